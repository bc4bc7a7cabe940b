/*
 * Shows each MettingBean in a recycled row with room name, subject, user name, a day label built
 * from the start time, and status name. Child views are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.MettingBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

public class MeetingAdapter extends BaseAdapter {
    private List<MettingBean> mettingBeen;
    private Context context;

    public MeetingAdapter(Context mContext, List<MettingBean> list) {
        mettingBeen = list;
        context = mContext;
    }

    @Override
    public Object getItem(int position) {
        return mettingBeen.get(position); //返回某一行的对应数据
    }

    @Override
    public int getCount() {
        return mettingBeen.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // Inflates with parent and false, so the row gets the parent's layout params without being
        // attached; reused views take their holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_metting, parent, false);
            holder.meeting_room = (TextView) view.findViewById(R.id.meeting_room);
            holder.meeting_title = (TextView) view.findViewById(R.id.meeting_title);
            holder.meeting_peo = (TextView) view.findViewById(R.id.meeting_peo);
            holder.meeting_time = (TextView) view.findViewById(R.id.meeting_time);
            holder.meeting_num = (TextView) view.findViewById(R.id.meeting_num);
            holder.meeting_state = (TextView) view.findViewById(R.id.meeting_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // Each bind sets all five shown texts, so a reused row does not keep values from the item
        // it showed before.
        holder.meeting_room.setText(mettingBeen.get(position).getMeetRoomName());
        holder.meeting_title.setText(mettingBeen.get(position).getSubject());
        holder.meeting_peo.setText(mettingBeen.get(position).getUserName());
        // The start time is turned into text by DateUtils.getWhichDay, which is also given the
        // context.
        holder.meeting_time.setText(DateUtils.getWhichDay(mettingBeen.get(position).getStartTime(), context));
        holder.meeting_state.setText(mettingBeen.get(position).getStatusName());

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's text views; meeting_num is found at inflate time but no value is written to
     * it here.
     */
    class ViewHolder {
        TextView meeting_room;
        TextView meeting_title;
        TextView meeting_peo;
        TextView meeting_time;
        TextView meeting_num;
        TextView meeting_state;
    }

}
