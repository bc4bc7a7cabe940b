/*
 * Binds a list of schedule entries to rows, each either a date header (type 1) or an event row
 * (type 0), using one row layout and showing one of its two inner LinearLayouts. The caller
 * supplies the list and the adapter only reads it. getView looks each row up through getItem and
 * caches the row's child views in a ViewHolder stored as the view tag. Every row also gets an add
 * button that opens ScheduleNewActivity.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.fragment.ScheduleListFragment;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Caller-owned backing list; getCount and getItem read it directly on every call, so it must
     * not be null.
     */
    private List<ScheduleListFragment.Item> item;

    public ScheduleAdapter(Context context, List<ScheduleListFragment.Item> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public ScheduleListFragment.Item getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row inflates item_sche_list and looks up each child once. A recycled row reuses
        // the holder from its tag, so the branches below must set every view they rely on.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_sche_list, null);
            vh.layout = (LinearLayout) convertView.findViewById(R.id.ll_sche_linear);
            vh.layout2 = (LinearLayout) convertView.findViewById(R.id.ll_sche_linear2);
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_sche_icon);
            vh.icon2 = (ImageView) convertView.findViewById(R.id.tv_sche_icon);
            vh.mtitle = (TextView) convertView.findViewById(R.id.tv_sche_mtitle);
            vh.mtitle2 = (TextView) convertView.findViewById(R.id.tv_sche_mytitle);
            vh.time = (TextView) convertView.findViewById(R.id.tv_sche_time);
            vh.title = (TextView) convertView.findViewById(R.id.tv_sche_title);
            vh.add2 = (ImageView) convertView.findViewById(R.id.tv_sche_add);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //绘制item的数据
        ScheduleListFragment.Item entry = getItem(position);
        // Header rows compare the yyyy-MM-dd date in entry.title with today's date. Offsets 0, -1
        // and -2 pick the today, tomorrow and acquired strings, and any other offset shows the
        // date text as stored. A type other than 0 or 1 leaves the recycled row's visibility and
        // texts as they were.
        if (entry.type == 1) {
            vh.layout.setVisibility(View.GONE);
            vh.layout2.setVisibility(View.VISIBLE);
            int dayOffset = DateUtils.daysBetween(DateUtils.stringToDate(entry.title, "yyyy-MM-dd"), DateUtils.stringToDate(DateUtils.getNowDate("yyyy-MM-dd"), "yyyy-MM-dd"));
            if (dayOffset == 0) {
                vh.title.setText(R.string.today);
            } else if (dayOffset == -1) {
                vh.title.setText(R.string.tomorrow);
            } else if (dayOffset == -2) {
                vh.title.setText(R.string.acquired);
            } else {
                vh.title.setText(entry.title);
            }
        } else if (entry.type == 0) {
            vh.layout.setVisibility(View.VISIBLE);
            vh.layout2.setVisibility(View.GONE);
            // When the message has an empty calendar id, the row shows a placeholder with the
            // noplan text and no time line.
            if (!TextUtils.isEmpty(entry.message.getCalId())) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.icon2.setVisibility(View.VISIBLE);
                // A calType of "2" selects the daily_self icon and every other value selects
                // daily_work; a null calType throws here.
                if (entry.message.getCalType().equals("2"))
                    vh.icon.setBackgroundResource(R.mipmap.daily_self);
                else
                    vh.icon.setBackgroundResource(R.mipmap.daily_work);
                vh.mtitle.setVisibility(View.VISIBLE);
                vh.mtitle.setText(entry.message.getContent());
                vh.mtitle2.setVisibility(View.GONE);
                vh.time.setVisibility(View.VISIBLE);
                // Appending "000" to the time text scales it by 1000 before getGapDate, e.g.
                // 1700000000 becomes 1700000000000. A null or non-numeric value makes the Long
                // constructor throw NumberFormatException.
                String begin = DateUtils.getFormatDate(DateUtils.getGapDate(new Long(entry.message.getCalTime() + "000")), "MM-dd HH:mm");
                String end = DateUtils.getFormatDate(DateUtils.getGapDate(new Long(entry.message.getEndTime() + "000")), "MM-dd HH:mm");
                // The line reads schBeg, the start, schEnd and then the end, with both times
                // formatted as MM-dd HH:mm.
                vh.time.setText(context.getString(R.string.schBeg) + begin + context.getString(R.string.schEnd) + end);
            } else {
                vh.icon.setVisibility(View.INVISIBLE);
                vh.icon2.setVisibility(View.GONE);
                vh.mtitle.setVisibility(View.GONE);
                vh.mtitle2.setVisibility(View.VISIBLE);
                vh.mtitle2.setText(context.getString(R.string.noplan));
                vh.time.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind, so a recycled row never keeps an earlier one. It
        // starts the activity from the adapter's context, not the parent's.
        vh.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建日程
                context.startActivity(new Intent(context, ScheduleNewActivity.class));
            }
        });
        return convertView;
    }

    class ViewHolder {
        private LinearLayout layout, layout2;
        private ImageView icon, icon2, add2;
        private TextView mtitle, mtitle2, time, title;
    }

}
