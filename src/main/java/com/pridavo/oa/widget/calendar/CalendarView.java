/*
 * Draws a month as a grid of six rows and seven columns (42 cells), each showing a day number
 * above lunar text, and lets the user pick a single day or a range by tapping. onMeasure and
 * Surface.init fix the size and cell geometry. Each onDraw rebuilds the day numbers in date[] from
 * curDate, then paints selection backgrounds, day text, event dots from calendarInfos and finally
 * the highlighted selection text. The lunar strings come from dayNumber[], which getCalendar
 * rebuilds whenever clickLeftMonth, clickRightMonth or setCalendarData changes the shown month.
 * Touches turn into downDate and, on ACTION_UP, into selectedStartDate and selectedEndDate for the
 * OnItemClickListener.
 */
package com.pridavo.oa.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridavo.oa.R;
import com.pridavo.oa.model.CalendarInfo;
import com.pridavo.oa.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CalendarView extends View implements View.OnTouchListener {
    /**
     * Shared scratch calendar; most methods call setTime first because the previous user leaves it
     * on an arbitrary day or month.
     */
    private Calendar calendar;
    /**
     * Any day of the month being shown; its time of day carries into every date derived from it,
     * such as the grid bounds and the pressed date.
     */
    private Date curDate;
    /**
     * Index of the first next-month cell, equal to curStartIndex plus the month length.
     */
    private int curEndIndex;
    /**
     * Index of the cell holding day 1; calculateDate keeps it between 1 and 7, because a month
     * starting on Sunday gets a full leading row.
     */
    private int curStartIndex;
    /**
     * Date of the last cell pressed; null until the first press inside the grid.
     */
    private Date downDate;
    private int downIndex;
    /**
     * False when the last ACTION_DOWN hit the weekday header, so the following ACTION_UP is
     * ignored.
     */
    private boolean downInGrid = false;
    private OnItemClickListener onItemClickListener;
    /**
     * The selected range; both ends start as today, giving a one-day selection.
     */
    private Date selectedEndDate;
    private Date selectedStartDate;
    /**
     * Dates of cell 0 and cell 41, used to skip selection drawing when the range lies entirely
     * outside the grid.
     */
    private Date showFirstDate;
    private Date showLastDate;
    private Surface surface;
    /**
     * Set once at construction and not reassigned in this class.
     */
    private Date today;
    /**
     * Day-of-month number of each cell, refilled by calculateDate on every draw.
     */
    private int[] date = new int[42];
    /**
     * In range mode, true after a tap has closed a range, so the next tap starts a new one.
     */
    private boolean completed = false;
    private boolean isSelectMore = false;
    /**
     * Chooses drawDecors instead of drawDecor in onDraw.
     */
    private boolean isWriteWeek = false;
    private String currentDate = "";
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private boolean isLeapyear = false;
    private SpecialCalendar sc = null;
    private LunarCalendar lc = null;
    private int daysOfMonth = 0;
    private int dayOfWeek = 0;
    private int lastDaysOfMonth = 0;
    // Entries of the form "month.day.lunarText" for each of the 42 grid cells
    private String[] dayNumber = new String[42];
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";
    private int currentFlag = -1;
    private String showYear = "";
    private String showMonth = "";
    private String animalsYear = "";
    private String leapMonth = "";
    private String cyclical = "";
    /**
     * Event entries that produce dots; null is allowed and hides all dots.
     */
    protected List<CalendarInfo> calendarInfos = new ArrayList<>();

    public interface OnItemClickListener {
        void OnItemClick(Date startDate, Date endDate, Date pressedDate);
    }

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Points today, curDate and both selection ends at the same Date object, so the exact
     * comparisons in findSelectedIndex match the initial selection. getCurrentTime must run first
     * because it creates the SpecialCalendar and LunarCalendar helpers that fill dayNumber.
     */
    private void init() {
        getCurrentTime();
        this.curDate = new Date();
        this.today = this.curDate;
        this.selectedEndDate = this.today;
        this.selectedStartDate = this.selectedEndDate;
        this.curDate = this.today;
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(this.curDate);
        this.surface = new Surface();
        this.surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(this.surface.bgColor);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.surface.width = getResources().getDisplayMetrics().widthPixels;
        this.surface.height = (getResources().getDisplayMetrics().heightPixels * 2) / 5;
        int widthMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(this.surface.width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(this.surface.height, View.MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec2, heightMeasureSpec2);
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Surface.init builds every paint and path onDraw uses, so the view must be laid out
        // before it draws; a layout with unchanged bounds keeps the current geometry.
        if (changed) {
            this.surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(this.surface.boxPath, this.surface.borderPaint);
        // Weekday labels sit at 65 percent of the header height, each centred in its column by
        // subtracting its measured width from the cell width.
        float y = this.surface.monthHeight + (this.surface.weekHeight * 0.65f);
        for (int i = 0; i < this.surface.weekText.length; i++) {
            canvas.drawText(this.surface.weekText[i], (this.surface.cellWidth * i) + ((this.surface.cellWidth - this.surface.weekPaint.measureText(this.surface.weekText[i])) / 2.0f), y, this.surface.weekPaint);
        }
        // date[] and the grid bounds must be current before backgrounds and text are drawn, since
        // both read them.
        calculateDate();
        // Backgrounds go first so day text lands on top of them.
        drawDownOrSelectedBg(canvas);
        this.calendar.setTime(this.curDate);
        // Today is marked only if it falls in the shown month; its cell is curStartIndex plus day
        // minus one, so start index 3 and day 10 give cell 12.
        String showDate = this.calendar.get(Calendar.YEAR) + "" + this.calendar.get(Calendar.MONTH);
        int todayIndex = -1;
        this.calendar.setTime(this.today);
        if (showDate.equals(this.calendar.get(Calendar.YEAR) + "" + this.calendar.get(Calendar.MONTH))) {
            int day = this.calendar.get(Calendar.DAY_OF_MONTH);
            todayIndex = (this.curStartIndex + day) - 1;
        }
        for (int i = 0; i < 42; i++) {
            boolean isCurMonth = true;
            int color = this.surface.textColor;
            // Days of the neighbouring months are greyed with the border colour, and today's cell
            // then overrides either colour.
            if (isLastMonth(i)) {
                isCurMonth = false;
                color = this.surface.borderColor;
            } else if (isNextMonth(i)) {
                isCurMonth = false;
                color = this.surface.borderColor;
            }
            if (todayIndex != -1 && i == todayIndex) {
                color = this.surface.selctbg;
            }
            // The lunar label is the third dot-separated field; dayNumber[i] is paired with
            // date[i] only by index.
            String lunarCalendar = this.dayNumber[i].split("\\.")[2];
            drawCellText(canvas, i, this.date[i] + "", lunarCalendar, color);
            if (this.isWriteWeek) {
                drawDecors(canvas, i, this.date[i] + "", isCurMonth);
            } else {
                drawDecor(canvas, i, this.date[i] + "", isCurMonth);
            }
        }
        // The pressed cell's text is repainted with its lunar label; with nothing pressed, today's
        // lunar text is looked up by a month.day key instead.
        if (this.downDate != null) {
            drawSelectText(canvas, getToday(this.downDate)[0], getToday(this.downDate)[1]);
        } else {
            Calendar calendar = Calendar.getInstance();
            String todayDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
            String month = (calendar.get(Calendar.MONTH) + 1) + "";
            String todayKey = month + "." + todayDay;
            String lunar = "";
            int i = 0;
            // The scan does not stop at a match, so the last matching entry wins; lunar stays
            // empty when today's key is not in the grid.
            while (true) {
                if (i >= this.dayNumber.length) {
                    break;
                }
                String cellKey = this.dayNumber[i].split("\\.")[0] + "." + this.dayNumber[i].split("\\.")[1];
                if (cellKey.equals(todayKey)) {
                    lunar = this.dayNumber[i].split("\\.")[2];
                }
                i++;
            }
            drawSelectText(canvas, todayDay, lunar);
        }
        super.onDraw(canvas);
    }

    // Fills the 42-cell grid with day numbers of the previous, current and next month.
    private void calculateDate() {
        this.calendar.setTime(this.curDate);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so day 1 goes in column DAY_OF_WEEK minus one; Sunday
        // becomes 8, pushing day 1 to cell 7. A Wednesday (4) puts day 1 in cell 3.
        int firstWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        if (firstWeek == 1) {
            firstWeek = 8;
        }
        int firstDayIndex = firstWeek - 1;
        this.curStartIndex = firstDayIndex;
        this.date[firstDayIndex] = 1;
        if (firstDayIndex > 0) {
            // Day 0 rolls back to the previous month's last day, so with day 1 in cell 3 and a
            // 30-day previous month, cells 2, 1 and 0 get 30, 29 and 28.
            this.calendar.set(Calendar.DAY_OF_MONTH, 0);
            int lastDays = this.calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = firstDayIndex - 1; i >= 0; i--) {
                this.date[i] = lastDays;
                lastDays--;
            }
            // The calendar is now in the previous month, so this yields the date of cell 0.
            this.calendar.set(Calendar.DAY_OF_MONTH, this.date[0]);
        }
        this.showFirstDate = this.calendar.getTime();
        this.calendar.setTime(this.curDate);
        // Day 0 of the following month is the last day of the shown month, giving its length.
        this.calendar.add(Calendar.MONTH, 1);
        this.calendar.set(Calendar.DAY_OF_MONTH, 0);
        int nextDays = this.calendar.get(Calendar.DAY_OF_MONTH);
        int offset = 1;
        // offset is incremented before the store, so cell firstDayIndex plus n gets day n plus
        // one; a 31-day month starting in cell 3 fills cells 4 to 33 with 2 to 31.
        while (offset < nextDays) {
            int cellIndex = firstDayIndex + offset;
            offset++;
            this.date[cellIndex] = offset;
        }
        // With 31 days from cell 3, curEndIndex is 34 and cells 34 to 41 get 1 to 8. The largest
        // possible value, 7 plus 31, is 38, so at least four next-month cells remain.
        this.curEndIndex = firstDayIndex + nextDays;
        for (int i = this.curEndIndex; i < 42; i++) {
            this.date[i] = (i - this.curEndIndex) + 1;
        }
        if (this.curEndIndex < 42) {
            // Steps from the shown month's last day into the next month, so setting day date[41]
            // below gives the date of cell 41.
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        this.calendar.set(Calendar.DAY_OF_MONTH, this.date[41]);
        this.showLastDate = this.calendar.getTime();
    }

    /**
     * x and y are the 1-based column and row. The day number's baseline sits at 42 percent of the
     * cell height and the lunar text at 75 percent, both centred horizontally.
     */
    private void drawCellText(Canvas canvas, int index, String text, String lunarText, int color) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        this.surface.datePaint.setColor(color);
        canvas.drawText(text, (this.surface.cellWidth * (x - 1)) + ((this.surface.cellWidth - this.surface.datePaint.measureText(text)) / 2.0f), this.surface.monthHeight + this.surface.weekHeight + ((y - 1) * this.surface.cellHeight) + (this.surface.cellHeight * 0.42f), this.surface.datePaint);
        this.surface.lunarPaint.setColor(color);
        canvas.drawText(lunarText, (this.surface.cellWidth * (x - 1)) + ((this.surface.cellWidth - this.surface.lunarPaint.measureText(lunarText)) / 2.0f), this.surface.monthHeight + this.surface.weekHeight + ((y - 1) * this.surface.cellHeight) + (this.surface.cellHeight * 0.75f), this.surface.lunarPaint);
    }

    /**
     * Dots only current-month cells outside columns 0 and 6. The dot is decorColor when
     * calendarInfos has an entry for that day and orange otherwise, placed at 90 percent of the
     * cell height with a 2 dp radius.
     */
    protected void drawDecor(Canvas canvas, int index, String day, boolean isCurMonth) {
        if (this.calendarInfos != null && isCurMonth && !isWeek(index)) {
            int x = getXByIndex(index);
            int y = getYByIndex(index);
            if (iscalendarInfo(day)) {
                this.surface.decorPaint.setColor(this.surface.decorColor);
            } else {
                this.surface.decorPaint.setColor(Color.parseColor("#FF7200"));
            }
            canvas.drawCircle((this.surface.cellWidth * (x - 1)) + (this.surface.cellWidth / 2.0f), this.surface.monthHeight + this.surface.weekHeight + ((y - 1) * this.surface.cellHeight) + (this.surface.cellHeight * 0.9f), DensityUtil.dip2px(2.0f), this.surface.decorPaint);
        }
    }

    /**
     * Unlike drawDecor, this includes weekend columns and draws a red dot only on days that have
     * an entry.
     */
    protected void drawDecors(Canvas canvas, int index, String day, boolean isCurMonth) {
        if (this.calendarInfos != null && isCurMonth) {
            int x = getXByIndex(index);
            int y = getYByIndex(index);
            if (iscalendarInfo(day)) {
                this.surface.decorPaint.setColor(Color.RED);
                canvas.drawCircle((this.surface.cellWidth * (x - 1)) + (this.surface.cellWidth / 2.0f), this.surface.monthHeight + this.surface.weekHeight + ((y - 1) * this.surface.cellHeight) + (this.surface.cellHeight * 0.9f), DensityUtil.dip2px(2.0f), this.surface.decorPaint);
            }
        }
    }

    /**
     * Matches the day's decimal text against entries for curDate's year and 1-based month,
     * returning false for a null or empty list. It resets the shared calendar to curDate on every
     * pass, overwriting whatever the caller left in it.
     */
    protected boolean iscalendarInfo(String day) {
        List<CalendarInfo> list = this.calendarInfos;
        if (list == null || list.size() == 0) {
            return false;
        }
        for (CalendarInfo calendarInfo : this.calendarInfos) {
            this.calendar.setTime(this.curDate);
            int yearc = this.calendar.get(Calendar.YEAR);
            int monthc = this.calendar.get(Calendar.MONTH) + 1;
            int index = yearc == calendarInfo.year && monthc == calendarInfo.month && Integer.valueOf(day).intValue() == calendarInfo.day ? 1 : 0;
            if (index != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the caller's list itself rather than a copy and schedules a redraw; null hides all
     * dots.
     */
    public void setDecorList(List<CalendarInfo> mCalendarInfos) {
        this.calendarInfos = mCalendarInfos;
        invalidate();
    }

    /**
     * Fills a circle with a radius of half the cell height, centred near the middle of the cell
     * inset by the border width; the colour is set on the shared cellBgPaint on each call.
     */
    private void drawCellBg(Canvas canvas, int index, int color) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        this.surface.cellBgPaint.setColor(color);
        float left = (this.surface.cellWidth * (x - 1)) + this.surface.borderWidth;
        float right = (this.surface.cellWidth + left) - this.surface.borderWidth;
        float top = this.surface.monthHeight + this.surface.cellHeight + ((y - 1) * this.surface.cellHeight) + this.surface.borderWidth;
        float bottom = (this.surface.cellHeight + top) - this.surface.borderWidth;
        canvas.drawCircle((left + right) / 2.0f, (top + bottom) / 2.0f, this.surface.cellHeight / 2.0f, this.surface.cellBgPaint);
    }

    /**
     * Repaints the text of each cell in the selected range in selectTodayNumberColor, over the
     * backgrounds drawn earlier; day and lunar are used only for the pressed cell.
     */
    public void drawSelectText(Canvas canvas, String day, String lunar) {
        if (this.downDate != null) {
            drawCellText(canvas, this.downIndex, day, lunar, this.surface.cellDownColor);
        }
        // There is nothing to highlight when the whole range ends before cell 0 or starts after
        // cell 41.
        if (this.selectedEndDate.before(this.showFirstDate) || this.selectedStartDate.after(this.showLastDate)) {
            return;
        }
        // a holds the start and end cell indices; the leading, current and trailing spans are
        // searched with the calendar set to the matching month, stopping once the end date is
        // found.
        int[] a = {-1, -1};
        this.calendar.setTime(this.curDate);
        this.calendar.add(Calendar.MONTH, -1);
        findSelectedIndex(0, this.curStartIndex, this.calendar, a);
        if (a[1] == -1) {
            this.calendar.setTime(this.curDate);
            findSelectedIndex(this.curStartIndex, this.curEndIndex, this.calendar, a);
        }
        if (a[1] == -1) {
            this.calendar.setTime(this.curDate);
            this.calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(this.curEndIndex, 42, this.calendar, a);
        }
        // A start that is not visible falls back to cell 0 and an end to cell 41, so a range
        // crossing the grid edge is clipped to the visible cells.
        if (a[0] == -1) {
            a[0] = 0;
        }
        if (a[1] == -1) {
            a[1] = 41;
        }
        for (int i = a[0]; i <= a[1]; i++) {
            drawCellText(canvas, i, this.date[i] + "", this.dayNumber[i].split("\\.")[2], this.surface.selectTodayNumberColor);
        }
    }

    /**
     * Returns the day of month as text and the lunar label of the dayNumber entry whose month.day
     * key matches downDate, or an empty string when none matches; the year is not compared.
     */
    public String[] getToday(Date downDate) {
        String[] retData = new String[2];
        String downDay = DateUtils.getFormatDate(downDate, "yyyy-M-d");
        String selectDate = downDay.split("-")[2];
        String str = downDay.split("-")[1] + "." + selectDate;
        retData[0] = selectDate + "";
        int j = 0;
        while (true) {
            if (j >= this.dayNumber.length) {
                break;
            }
            String month = this.dayNumber[j].split("\\.")[0] + "." + this.dayNumber[j].split("\\.")[1];
            if (month.equals(str)) {
                String lunar = this.dayNumber[j].split("\\.")[2];
                retData[1] = lunar;
            }
            j++;
        }
        if (retData[1] == null) {
            retData[1] = "";
        }
        return retData;
    }

    /**
     * Compares year, month and day strings joined with dashes, for example "2024-11-5" against the
     * same fields of the current date.
     */
    public boolean isToday(Date curDownDate) {
        String downDate = DateUtils.getFormatDate(curDownDate, "yyyy-M-d");
        Calendar c = Calendar.getInstance();
        String date = c.get(Calendar.DAY_OF_MONTH) + "";
        String year = c.get(Calendar.YEAR) + "";
        String month = (c.get(Calendar.MONTH) + 1) + "";
        return downDate.equals(year + "-" + month + "-" + date);
    }

    /**
     * Parses year, month and day from today's yyyy-M-d text, creates the helper calendars and
     * fills dayNumber for today's month.
     */
    public void getCurrentTime() {
        Date todayDate = new Date();
        this.currentDate = new SimpleDateFormat("yyyy-M-d").format(todayDate);
        this.year_c = Integer.parseInt(this.currentDate.split("-")[0]);
        this.month_c = Integer.parseInt(this.currentDate.split("-")[1]);
        this.day_c = Integer.parseInt(this.currentDate.split("-")[2]);
        this.sc = new SpecialCalendar();
        this.lc = new LunarCalendar();
        getCalendar(this.year_c, this.month_c);
    }

    /**
     * Gathers the month length, the leading-cell count used by getweek, and the previous month's
     * length, where January looks back to December of the prior year, then fills dayNumber.
     */
    public void getCalendar(int year, int month) {
        boolean isLeapYear = this.sc.isLeapYear(year);
        this.isLeapyear = isLeapYear;
        this.daysOfMonth = this.sc.getDaysOfMonth(isLeapYear, month);
        this.dayOfWeek = this.sc.getWeekdayOfMonth(year, month);
        this.lastDaysOfMonth = month == 1 ? this.sc.getDaysOfMonth(this.sc.isLeapYear(year - 1), 12) : this.sc.getDaysOfMonth(this.isLeapyear, month - 1);
        getweek(year, month);
    }

    /**
     * Fills each entry from three spans: the last dayOfWeek days of the previous month, the shown
     * month, then next-month days counting from 1. With dayOfWeek 3 and a 30-day previous month,
     * cells 0 to 2 hold days 28, 29 and 30.
     */
    private void getweek(int year, int month) {
        int j = 1;
        for (int i = 0; i < this.dayNumber.length; i++) {
            String lunarDay = "";
            if (i < this.dayOfWeek) {
                int temp = this.lastDaysOfMonth - this.dayOfWeek;
                // January's leading cells belong to December of the previous year.
                int lastYear = month == 1 ? year - 1 : year;
                int lastMonth = month == 1 ? 12 : month - 1;
                String lunarDate = this.lc.getLunarDate(lastYear, lastMonth, temp + 1 + i, false);
                lunarDay = lastMonth + "." + (temp + 1 + i) + "." + lunarDate;
            } else if (i < this.daysOfMonth + this.dayOfWeek) {
                String day = (i - this.dayOfWeek) + 1 + "";
                String lunarDate = this.lc.getLunarDate(year, month, (i - this.dayOfWeek) + 1, false);
                lunarDay = month + "." + ((i - this.dayOfWeek) + 1) + "." + lunarDate;
                if (this.sys_year.equals(String.valueOf(year)) && this.sys_month.equals(String.valueOf(month)) && this.sys_day.equals(day)) {
                    this.currentFlag = i;
                }
                // Records the shown year and month along with the animalsYear, leapMonth and
                // cyclical values from LunarCalendar; leapMonth becomes empty when LunarCalendar
                // reports 0.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
                setAnimalsYear(this.lc.animalsYear(year));
                setLeapMonth(this.lc.leapMonth == 0 ? "" : String.valueOf(this.lc.leapMonth));
                setCyclical(this.lc.cyclical(year));
            } else {
                // j2 is j plus one, so the next-month day advances by one for each cell after j is
                // used; December's trailing cells roll into January of the next year.
                int j2 = j + 1;
                int nextYear = month == 12 ? year + 1 : year;
                int nextMonth = month == 12 ? 1 : month + 1;
                String lunarDate = this.lc.getLunarDate(nextYear, nextMonth, j, false);
                lunarDay = nextMonth + "." + j + "." + lunarDate;
                j = j2;
            }
            this.dayNumber[i] = lunarDay;
        }
        String joinedDays = "";
        for (int i = 0; i < this.dayNumber.length; i++) {
            joinedDays = joinedDays + this.dayNumber[i] + ":";
        }
    }

    public String getShowYear() {
        return this.showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getAnimalsYear() {
        return this.animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return this.leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getCyclical() {
        return this.cyclical;
    }

    public void setCyclical(String cyclical) {
        this.cyclical = cyclical;
    }

    public String getShowMonth() {
        return this.showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    /**
     * Uses the same range search as drawSelectText. Range cells get todayRed when nothing is
     * pressed or the pressed date is today, and selctbg otherwise.
     */
    private void drawDownOrSelectedBg(Canvas canvas) {
        if (this.downDate != null) {
            drawCellBg(canvas, this.downIndex, this.surface.cellDownColor);
        }
        if (this.selectedEndDate.before(this.showFirstDate) || this.selectedStartDate.after(this.showLastDate)) {
            return;
        }
        int[] a = {-1, -1};
        this.calendar.setTime(this.curDate);
        this.calendar.add(Calendar.MONTH, -1);
        findSelectedIndex(0, this.curStartIndex, this.calendar, a);
        if (a[1] == -1) {
            this.calendar.setTime(this.curDate);
            findSelectedIndex(this.curStartIndex, this.curEndIndex, this.calendar, a);
        }
        if (a[1] == -1) {
            this.calendar.setTime(this.curDate);
            this.calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(this.curEndIndex, 42, this.calendar, a);
        }
        if (a[0] == -1) {
            a[0] = 0;
        }
        if (a[1] == -1) {
            a[1] = 41;
        }
        for (int i = a[0]; i <= a[1]; i++) {
            if (this.downDate == null) {
                drawCellBg(canvas, i, this.surface.todayRed);
            } else if (isToday(this.downDate)) {
                drawCellBg(canvas, i, this.surface.todayRed);
            } else {
                drawCellBg(canvas, i, this.surface.selctbg);
            }
        }
    }

    /**
     * Rebuilds each cell's date by setting day date[i] on c and compares timestamps exactly,
     * including time of day, which the derived dates take from curDate. It returns once the end is
     * found, keeping any a[0] set earlier.
     */
    private void findSelectedIndex(int fromIndex, int endIndex, Calendar c, int[] a) {
        for (int i = fromIndex; i < endIndex; i++) {
            c.set(Calendar.DAY_OF_MONTH, this.date[i]);
            Date date = c.getTime();
            if (date.compareTo(this.selectedStartDate) == 0) {
                a[0] = i;
            }
            if (date.compareTo(this.selectedEndDate) == 0) {
                a[1] = i;
                return;
            }
        }
    }

    public Date getSelectedStartDate() {
        return this.selectedStartDate;
    }

    public Date getSelectedEndDate() {
        return this.selectedEndDate;
    }

    /**
     * Columns 0 and 6, which under calculateDate's layout hold Sundays and Saturdays.
     */
    private boolean isWeek(int index) {
        int totalX = index % 7;
        return totalX == 0 || totalX == 6;
    }

    /**
     * Cells are split into previous month [0, curStartIndex), shown month, and next month
     * [curEndIndex, 42).
     */
    private boolean isLastMonth(int index) {
        return index < this.curStartIndex;
    }

    private boolean isNextMonth(int index) {
        return index >= this.curEndIndex;
    }

    /**
     * 1-based column and row: cell 16 is column 3 in row 3.
     */
    private int getXByIndex(int index) {
        return (index % 7) + 1;
    }

    private int getYByIndex(int index) {
        return (index / 7) + 1;
    }

    /**
     * Returns y-M- text, or y-M-d when dayFlag is non-empty, such as 2024-3-. It also refreshes
     * dayNumber for that month, which the month-change methods rely on.
     */
    public String getYearAndmonth(String dayFlag) {
        this.calendar.setTime(this.curDate);
        int year = this.calendar.get(Calendar.YEAR);
        int month = this.calendar.get(Calendar.MONTH) + 1;
        String yearAndmonth = "";
        if (!dayFlag.isEmpty()) {
            yearAndmonth = year + "-" + month + "-" + this.calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            yearAndmonth = year + "-" + month + "-";
        }
        getCalendar(year, month);
        return yearAndmonth;
    }

    /**
     * Calendar.add clamps the day to the target month, so March 31 becomes the last day of
     * February. invalidate only schedules a draw, so dayNumber is refreshed by getYearAndmonth
     * before onDraw reads it.
     */
    public String clickLeftMonth() {
        this.calendar.setTime(this.curDate);
        this.calendar.add(Calendar.MONTH, -1);
        this.curDate = this.calendar.getTime();
        invalidate();
        return getYearAndmonth("");
    }

    public String clickRightMonth() {
        this.calendar.setTime(this.curDate);
        this.calendar.add(Calendar.MONTH, 1);
        this.curDate = this.calendar.getTime();
        invalidate();
        return getYearAndmonth("");
    }

    /**
     * Keeps the given Date as curDate; its time of day then applies to every grid date and so to
     * the exact matches in findSelectedIndex.
     */
    public void setCalendarData(Date date) {
        this.calendar.setTime(date);
        this.curDate = date;
        getYearAndmonth("");
        invalidate();
    }

    public void getCalendatData() {
        this.calendar.getTime();
    }

    public boolean isSelectMore() {
        return this.isSelectMore;
    }

    public void setSelectMore(boolean selectMore) {
        this.isSelectMore = selectMore;
    }

    public void setWriteWeek(boolean isWriteWeek) {
        this.isWriteWeek = isWriteWeek;
    }

    /**
     * Touches on or above the weekday header are ignored. With cellWidth 100 and cellHeight 60, a
     * touch at x 250 and 130 pixels below the header gives column 3, row 3 and downIndex 16.
     */
    private void setSelectedDateByCoor(float touchX, float touchY) {
        if (touchY <= this.surface.monthHeight + this.surface.weekHeight) {
            this.downInGrid = false;
            return;
        }
        int row = (int) (Math.floor(touchX / this.surface.cellWidth) + 1.0d);
        int line = (int) (Math.floor((touchY - (this.surface.monthHeight + this.surface.weekHeight)) / Float.valueOf(this.surface.cellHeight).floatValue()) + 1.0d);
        this.downIndex = (((line - 1) * 7) + row) - 1;
        this.calendar.setTime(this.curDate);
        // Cells outside the shown month's span belong to a neighbouring month, so the month is
        // shifted before setting the day.
        if (isLastMonth(this.downIndex)) {
            this.calendar.add(Calendar.MONTH, -1);
        } else if (isNextMonth(this.downIndex)) {
            this.calendar.add(Calendar.MONTH, 1);
        }
        this.calendar.set(Calendar.DAY_OF_MONTH, this.date[this.downIndex]);
        this.downDate = this.calendar.getTime();
        this.downInGrid = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelectedDateByCoor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Only an ACTION_UP that follows an ACTION_DOWN inside the grid commits a
                // selection.
                if (this.downDate != null && this.downInGrid) {
                    if (this.isSelectMore) {
                        // In range mode the first tap closes a range from the current anchor,
                        // swapping ends when the tapped day is earlier, and reports it.
                        if (!this.completed) {
                            if (this.downDate.before(this.selectedStartDate)) {
                                this.selectedEndDate = this.selectedStartDate;
                                this.selectedStartDate = this.downDate;
                            } else {
                                this.selectedEndDate = this.downDate;
                            }
                            this.completed = true;
                            // The listener is called without a null check, so
                            // setOnItemClickListener must run before the first committing tap.
                            this.onItemClickListener.OnItemClick(this.selectedStartDate, this.selectedEndDate, this.downDate);
                        } else {
                            // A tap after a completed range collapses it to the tapped day and
                            // reports nothing; the next tap closes a range from that day.
                            this.selectedEndDate = this.downDate;
                            this.selectedStartDate = this.downDate;
                            this.completed = false;
                        }
                    } else {
                        this.selectedEndDate = this.downDate;
                        this.selectedStartDate = this.downDate;
                        this.onItemClickListener.OnItemClick(this.selectedStartDate, this.selectedEndDate, this.downDate);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming ACTION_DOWN by returning true ensures the ACTION_UP of the same gesture
        // reaches this listener.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds geometry and paints derived from the measured size; they stay null or zero until init
     * runs from onLayout.
     */
    private class Surface {
        public Paint borderPaint;
        public float borderWidth;
        public Path boxPath;
        public Paint cellBgPaint;
        public float cellHeight;
        public float cellWidth;
        public Paint datePaint;
        public Paint decorPaint;
        public float density;
        public int height;
        public Paint lunarPaint;
        public Paint monthChangeBtnPaint;
        public float monthChangeWidth;
        public float monthHeight;
        public Paint monthPaint;
        public Path nextMonthBtnPath;
        public Path preMonthBtnPath;
        public float weekHeight;
        public Paint weekPaint;
        public int width;
        public int bgColor = Color.parseColor("#FFFFFF");
        public int textColor = Color.BLACK;
        private int btnColor = Color.parseColor("#666666");
        private int borderColor = Color.parseColor("#CCCCCC");
        public int selctbg = Color.BLACK;
        public int selectTodayNumberColor = Color.WHITE;
        public int todayRed = Color.RED;
        public int decorColor = Color.parseColor("#00FF00");
        public int cellDownColor = Color.parseColor("#00000000");
        /**
         * Read once when Surface is created during the view's init; onDraw draws one label per
         * column for each entry.
         */
        public String[] weekText = CalendarView.this.getContext().getResources().getStringArray(R.array.Calendar);

        public Surface() {
        }

        /**
         * For a 1080 by 936 view, yMargin is about 133.7, weekHeight is 1.44 times that times 0.7,
         * about 134.8, cellHeight about 133.5 and cellWidth about 154.3. monthHeight is 0, so
         * there is no title strip and the arrow paths have zero size.
         */
        public void init() {
            float yMargin = this.height / 7.0f;
            this.monthHeight = 0.0f;
            this.monthChangeWidth = this.monthHeight * 1.5f;
            this.weekHeight = (0.44f * yMargin) + yMargin;
            this.weekHeight = (float) (this.weekHeight * 0.7d);
            this.cellHeight = ((this.height - this.monthHeight) - this.weekHeight) / 6.0f;
            this.cellWidth = this.width / 7.0f;
            // Half a density-independent pixel, but at least one pixel; density 3 gives 1.5.
            this.borderWidth = (float) (0.5d * this.density);
            this.borderWidth = this.borderWidth < 1.0f ? 1.0f : this.borderWidth;
            this.borderPaint = new Paint();
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.monthPaint = new Paint();
            this.monthPaint.setColor(this.textColor);
            this.monthPaint.setAntiAlias(true);
            this.monthPaint.setTextSize(this.cellHeight * 0.4f);
            this.monthPaint.setTypeface(Typeface.DEFAULT_BOLD);
            this.weekPaint = new Paint();
            this.weekPaint.setColor(this.textColor);
            this.weekPaint.setAntiAlias(true);
            this.weekPaint.setTextSize(this.weekHeight * 0.4f);
            this.weekPaint.setTypeface(Typeface.DEFAULT);
            this.datePaint = new Paint();
            this.datePaint.setColor(this.textColor);
            this.datePaint.setAntiAlias(true);
            this.datePaint.setTextSize(this.cellHeight * 0.32f);
            this.datePaint.setTypeface(Typeface.DEFAULT_BOLD);
            this.lunarPaint = new Paint();
            this.lunarPaint.setColor(this.textColor);
            this.lunarPaint.setAntiAlias(true);
            this.lunarPaint.setTextSize(this.cellHeight * 0.25f);
            this.lunarPaint.setTypeface(Typeface.DEFAULT_BOLD);
            this.decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.decorPaint.setStyle(Paint.Style.FILL);
            this.boxPath = new Path();
            // Six horizontal lines at multiples of cellHeight and six vertical column dividers,
            // the verticals starting at y equal to cellHeight.
            for (int row = 1; row < 7; row++) {
                this.boxPath.moveTo(0.0f, this.monthHeight + (this.cellHeight * row));
                this.boxPath.rLineTo(this.width, 0.0f);
                this.boxPath.moveTo(this.cellWidth * row, this.cellHeight);
                this.boxPath.rLineTo(0.0f, this.height - this.cellHeight);
            }
            this.preMonthBtnPath = new Path();
            int len = (int) (this.monthHeight * 0.6f);
            this.preMonthBtnPath.moveTo(this.monthChangeWidth / 2.0f, this.monthHeight / 2.0f);
            this.preMonthBtnPath.rLineTo(len / 2.0f, (-len) / 2.0f);
            this.preMonthBtnPath.rLineTo(0.0f, len);
            this.preMonthBtnPath.close();
            this.nextMonthBtnPath = new Path();
            this.nextMonthBtnPath.moveTo(this.width - (this.monthChangeWidth / 2.0f), this.monthHeight / 2.0f);
            this.nextMonthBtnPath.rLineTo((-len) / 2.0f, (-len) / 2.0f);
            this.nextMonthBtnPath.rLineTo(0.0f, len);
            this.nextMonthBtnPath.close();
            this.monthChangeBtnPaint = new Paint();
            this.monthChangeBtnPaint.setAntiAlias(true);
            this.monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.monthChangeBtnPaint.setColor(this.btnColor);
            this.cellBgPaint = new Paint();
            this.cellBgPaint.setAntiAlias(true);
            this.cellBgPaint.setStyle(Paint.Style.FILL);
            this.cellBgPaint.setColor(this.todayRed);
        }
    }
}
