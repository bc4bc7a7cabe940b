/*
 * Feeds a ranked list of attendance entries into a list view, one row per entry with avatar, name
 * and a clock time, plus medal images on the first three rows. The list starts out null and stays
 * empty until setDate hands one over and triggers a redraw. Rows come out in the list's own order,
 * since nothing here sorts, so position alone decides who gets a medal. Row views are recycled
 * through a tagged ViewHolder, so every per-row field is set again on each bind.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.Attend_Statistic_RankBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class StatisticRankAdapter extends BaseAdapter {

    /**
     * Null until setDate is called; getCount treats null as zero rows, so getView is not reached
     * before data arrives.
     */
    private List<Attend_Statistic_RankBean> attendStatisticRankBeenList;
    private LayoutInflater inflater;
    private Context mcontext;

    public StatisticRankAdapter(Context context) {
        mcontext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attendStatisticRankBeenList == null ? 0 : attendStatisticRankBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendStatisticRankBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list only show up after
     * another notifyDataSetChanged.
     */
    public void setDate(List<Attend_Statistic_RankBean> attendStatisticRankBeenList) {
        this.attendStatisticRankBeenList = attendStatisticRankBeenList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic_rank, parent, false);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.statistic_rank_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.statistic_rank_name);
            holder.time = (TextView) convertView.findViewById(R.id.statistic_rank_time);
            holder.TOP = (ImageView) convertView.findViewById(R.id.statistic_rank_TOP);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Attend_Statistic_RankBean rankBean = attendStatisticRankBeenList.get(position);
        UtilsTool.imageload_Circle(mcontext, holder.avatar, rankBean.getAva(), rankBean.getSname(), rankBean.getUid());

        holder.name.setText(rankBean.getSname());
        // Cleared first because the row may be recycled: an entry with an empty time would
        // otherwise show the previous occupant's time.
        holder.time.setText("");
        // timestamps shorter than 13 digits are in seconds, pad them to milliseconds
        if (!TextUtils.isEmpty(rankBean.getAtime()))
            if (rankBean.getAtime().length() < 13)
                holder.time.setText(DateUtils.formatDate(rankBean.getAtime() + "000", "HH:mm:ss"));
            else holder.time.setText(DateUtils.formatDate(rankBean.getAtime(), "HH:mm:ss"));

        // Positions 0, 1 and 2 get the first, second and third medal; every other row must hide
        // the image explicitly, or a recycled top-three row would carry its medal further down the
        // list.
        switch (position) {
            case 0:
                holder.TOP.setBackgroundResource(R.mipmap.ic_rank_top1);
                holder.TOP.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.TOP.setBackgroundResource(R.mipmap.ic_rank_top2);
                holder.TOP.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.TOP.setBackgroundResource(R.mipmap.ic_rank_top3);
                holder.TOP.setVisibility(View.VISIBLE);
                break;
            default:
                holder.TOP.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView time;
        private ImageView TOP;
    }

}
