/*
 * Builds an event timeline in which some entries act as year headers and the rest as dated events.
 * A bean with a non-empty compare-year string is drawn as a header showing that year. Any other
 * bean shows its start date, title and content. Rows are recycled through a holder kept in the
 * view's tag, so each branch sets the visibility of every child view.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.BigEventsBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

public class BigEventTimeAdapter extends BaseAdapter {

    private List<BigEventsBean> mList;


    private Context mContext;

    public BigEventTimeAdapter(Context mContext, List<BigEventsBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view may have shown either kind of row before, so nothing about its
        // visibility can be assumed.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_bigevents, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        BigEventsBean bigEventsBean = mList.get(position);
        // The compare-year value must not be null; an empty string selects the event layout.
        if (!bigEventsBean.getCompareYear().isEmpty()) {
            holder.icon_time.setVisibility(View.VISIBLE);
            holder.yearTime.setVisibility(View.VISIBLE);
            holder.yearTime.setText(bigEventsBean.getCompareYear());

            // Hides every event part so a recycled event row does not show through a header.
            holder.eventTime.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.icon_dian.setVisibility(View.GONE);
        } else {  //  yyyy-MM-dd HH:mm:ss
            holder.eventTime.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.icon_dian.setVisibility(View.VISIBLE);
            // Hides the year parts so a recycled header row does not show over the event.
            holder.icon_time.setVisibility(View.GONE);
            holder.yearTime.setVisibility(View.GONE);
            // The start time is parsed with the full date-time pattern and shown as month and day
            // only, which drops the year and the clock time.
            holder.eventTime.setText(DateUtils.StringToFormat(bigEventsBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
            holder.content.setText(bigEventsBean.getContent());
            holder.title.setText(bigEventsBean.getTitle());
        }
        return v;
    }

    public class ViewHolder {

        private TextView eventTime;


        private TextView content;


        private TextView yearTime;


        private TextView title;


        private ImageView icon_time;

        private ImageView icon_dian;


        /**
         * The view with id R.id.view; it shows only on event rows.
         */
        private View view;


        public ViewHolder(View view) {
            this.eventTime = (TextView) view.findViewById(R.id.eventTime);
            this.content = (TextView) view.findViewById(R.id.content);
            this.yearTime = (TextView) view.findViewById(R.id.yearTime);
            this.title = (TextView) view.findViewById(R.id.title);
            this.icon_time = (ImageView) view.findViewById(R.id.icon_time);
            this.icon_dian = (ImageView) view.findViewById(R.id.icon_dian);
            this.view = view.findViewById(R.id.view);
        }
    }
}
