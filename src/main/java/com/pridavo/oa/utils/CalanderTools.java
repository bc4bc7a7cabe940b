package com.pridavo.oa.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.pridavo.oa.model.CalenderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历操作工具
 */

public class CalanderTools {

    /**
     * 向系统日历插入事件
     *
     * @param mContext  Context
     * @param title     标题
     * @param startmils 开始时间
     * @param endmils   结束时间
     * @param remind    指定的事件ID，可为空
     * @return 事件ID，无日历账户时返回 null，出错时返回 "-1"
     */
    public static String addEvent(Context mContext, String title, long startmils, long endmils,
                                  String remind) {

        // eventId stays null unless an insert succeeds, so the method returns null when the
        // calendars query yields no rows at all.
        String eventId = null;
        Cursor CalenderCursor = null;
        try {
            String CALENDER_URL = "content://calendar/calendars";
            String CALENDER_EVENT_URL = "content://calendar/events";
            String CALENDER_REMINDER_URL = "content://calendar/reminders";
            // 获取android版本号
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
                CALENDER_URL = "content://com.android.calendar/calendars";
                CALENDER_EVENT_URL = "content://com.android.calendar/events";
                CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
            }
            // A null cursor here makes moveToNext throw, and the catch below turns that into the
            // result "-1".
            CalenderCursor = mContext.getContentResolver().query(
                    Uri.parse(CALENDER_URL), null, null, null, null);

            // 使用第一个日历账户，没有账户时返回 null
            while (CalenderCursor.moveToNext()) {
                // The loop body ends in a return, so only the first calendar row is used and later
                // rows are never read.
                int accountColumnIndex = CalenderCursor.getColumnIndex("name");
                String calanderAccountName = CalenderCursor.getString(accountColumnIndex);
                int calanderAccountIDColumnIndex = CalenderCursor.getColumnIndex("_id");
                // The calendar's _id is read as a double and stored unchanged into CALENDAR_ID.
                double calenderID = CalenderCursor.getDouble(calanderAccountIDColumnIndex);

                    ContentValues values = new ContentValues();
                    values.put(Events.DTSTART, startmils);
                    values.put(Events.DTEND, endmils);
                    values.put(Events.TITLE, title);
                    values.put(Events.CALENDAR_ID, calenderID);
                    // When remind is given, it is written into the event row's _id column, asking
                    // the provider to use that value as the event id.
                    if (remind != null) {
                        values.put("_id", remind);
                    }
                    // HAS_ALARM is set because a reminder row for this event is inserted right
                    // after.
                    values.put(Events.HAS_ALARM, 1);
                    // The event time zone is fixed to GMT+8 whatever the device zone is.
                    values.put(Events.EVENT_TIMEZONE, "GMT+8");
                    Date date = new Date(startmils);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    ContentResolver cr = mContext.getContentResolver();
                    Uri UriContent = cr.insert(Uri.parse(CALENDER_EVENT_URL), values);
                    // The new event's id is the last path segment of the returned URI; a null URI
                    // throws here and the method returns "-1".
                    eventId = UriContent.getLastPathSegment();

                    ContentValues reminderValues = new ContentValues();

                    // 事件提醒的设定
                    reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
                    // 提前10分钟有提醒
                    reminderValues.put(CalendarContract.Reminders.MINUTES, 10);
                    // The reminder must be inserted after the event, since its EVENT_ID comes from
                    // the id that insert returned.
                    reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders
                            .METHOD_ALERT);
                    cr.insert(Uri.parse(CALENDER_REMINDER_URL), reminderValues);
                    return eventId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing provider or a permission exception, ends as "-1",
            // which is distinct from the null no-calendar result.
            return "-1";
        } finally {
            // Runs on every exit path, including the early return inside the loop, so the
            // calendars cursor is released.
            if (CalenderCursor != null) {
                CalenderCursor.close();
            }
        }
        return null;
    }

    /**
     * 查询所有的事件日程安排（备忘录）
     */
    public static List<CalenderModel> getAllEvents(Context mContext) {
        // Models keep the provider's row order; an empty events table gives an empty list.
        List<CalenderModel> list = new ArrayList<>();
        String CALENDER_URL = "content://calendar/calendars";
        String CALENDER_EVENT_URL = "content://calendar/events";
        // 获取android版本号
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
            CALENDER_URL = "content://com.android.calendar/calendars";
            CALENDER_EVENT_URL = "content://com.android.calendar/events";
        }
        Cursor calendarCursor = mContext.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                null, null, null);
        while (calendarCursor.moveToNext()) {
            int idIndex = calendarCursor.getColumnIndex("_id");
            String calId = calendarCursor.getString(idIndex);
            int nameIndex = calendarCursor.getColumnIndex("name");
            String calName = calendarCursor.getString(nameIndex);
        }
        calendarCursor.close();
        // No selection is passed, so events from every calendar are returned.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                null, null, null);
        while (cursor.moveToNext()) {
            CalenderModel model = new CalenderModel();
            String title = cursor.getString(cursor.getColumnIndex(Events.TITLE));
            String stim = cursor.getString(cursor.getColumnIndex(Events.DTSTART));
            String etim = cursor.getString(cursor.getColumnIndex(Events.DTEND));
            String content = cursor.getString(cursor.getColumnIndex(Events.DESCRIPTION));
            // The description is appended after a space only when it is non-empty and not the
            // literal text "null".
            if (content != null && !content.equals("") && !content.equals("null")) {
                title = title + " " + content;
            }
            // DTSTART and DTEND come back as millisecond strings; formatDate turns null into ""
            // and throws NumberFormatException on non-numeric text, which is not caught here.
            model.setStim(DateUtils.formatDate(stim));
            model.setEtim(DateUtils.formatDate(etim));
            model.setContent(title);
            // calData receives the same "yyyy-MM-dd HH:mm" start text as stim.
            model.setCalData(DateUtils.formatDate(stim));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据id删除日程事件
     */
    public static void deleteEventById(Context mContext, String eId) {
        String CALENDER_EVENT_URL = "content://calendar/events";
        // 获取android版本号
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
            CALENDER_EVENT_URL = "content://com.android.calendar/events";
        }
        ContentResolver cr = mContext.getContentResolver();
        // eId is bound as a selection argument; if no event has that _id, nothing is deleted.
        cr.delete(Uri.parse(CALENDER_EVENT_URL), Events._ID + "=?", new String[]{eId});
    }
}
