/*
 * Lists meeting or activity reports in item_info rows, showing theme, place, meeting time and
 * submitter, built the same way as the pollution report list.
 */
package com.pridavo.oa.adapter.cahe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.InfoSendBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class InfoListAdapter extends BaseAdapter {

    private List<InfoSendBean.ObjBean> mList;
    private Context context;

    public InfoListAdapter(Context context, List<InfoSendBean.ObjBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; reused rows get the holder back
        // from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info,
                    parent, false);

            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Text slots do not follow field order: text3 takes the meeting time and text4 the
        // submitter, so layout changes must keep that mapping.
        holder.text1.setText("会议(活动)主题：" + mList.get(position).getConferenceTheme());
        holder.text2.setText("会议(活动)地点：" + mList.get(position).getMeetingPlace());
        holder.text4.setText("报送人：" + mList.get(position).getUserName());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The meeting time is wrapped with Long.valueOf and read as epoch milliseconds. The
        // pattern gives a 24-hour time such as 14:05:09 and uses the device's default time zone.
        String datetext = sdf.format(Long.valueOf(mList.get(position).getMeetingTime()));

        holder.text3.setText("会议(活动)时间：" + datetext);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView text1,text2,text3,text4;
    }
}
