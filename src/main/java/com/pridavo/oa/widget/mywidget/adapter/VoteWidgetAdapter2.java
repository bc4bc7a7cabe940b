/*
 * Shows vote results as rows, each with the option name, its vote count followed by a string
 * resource, and a progress bar scaled against the total of all votes. The bar colour cycles
 * through five fixed colours by row position. When the vote type is "2", the count and bar are
 * hidden and only the option name remains.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteItemBean;
import com.pridavo.oa.widget.view.SaundProgressBar;

import java.util.List;

public class VoteWidgetAdapter2 extends BaseAdapter {

    List<VoteItemBean> voteItemList;
    private LayoutInflater mInflater;
    private Context context;
    private int colorIndex;
    /**
     * Five colours; row n uses bgColor[n % 5], so rows 0 and 5 share the first colour and row 6
     * takes the second.
     */
    int[] bgColor = {Color.parseColor("#4edbce"),Color.parseColor("#f7bd00"),Color.parseColor("#ed78a2"),Color.parseColor("#59bdf0"),Color.parseColor("#f8846a")};
    private String voteType;    // 投票类型
    private int allVoteCount;   // 所有的投票数

    public VoteWidgetAdapter2(Context context, List<VoteItemBean> beanList, String voteType, int allCount) {
        this.mInflater = LayoutInflater.from(context);
        this.voteItemList = beanList;
        this.context = context;
        this.colorIndex = 0;
        this.voteType = voteType;
        this.allVoteCount = allCount;
    }

    @Override
    public Object getItem(int i) {
        return voteItemList.get(i);
    }

    @Override
    public int getCount() {
        return voteItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.widget_vote_item2, arg2, false);
            holder.count1 = (TextView) convertView.findViewById(R.id.count1);
            holder.regularprogressbar1 = (SaundProgressBar) convertView.findViewById(R.id.regularprogressbar1);
            holder.vote_done_text1 = (TextView) convertView.findViewById(R.id.vote_done_text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.count1.setText(voteItemList.get(position).getVoteCount() + context.getString(R.string.vote_tip6));
        holder.vote_done_text1.setText(voteItemList.get(position).getItemName());
        // The maximum is the total vote count given at construction, so a bar's fill shows the
        // option's share: 3 of 12 votes fills a quarter. The total is not recomputed from the
        // list.
        holder.regularprogressbar1.setMax(allVoteCount);
        holder.regularprogressbar1.setProgress(Integer.valueOf(voteItemList.get(position).getVoteCount()));
        // The bar colour follows the row's position, so a row keeps its colour when rebound.
        holder.regularprogressbar1.setProgressColor(bgColor[position % bgColor.length]);
        if(colorIndex > 3){
            colorIndex = 0;
        }else {
            colorIndex ++;
        }

        /** 投票类型为 "2" 时隐藏投票数和进度 */
        holder.count1.setVisibility(TextUtils.equals("2",voteType) ? View.INVISIBLE : View.VISIBLE);
        // The count above becomes INVISIBLE and keeps its space, while the bar becomes GONE and
        // takes no space. Both are set on every bind, so recycled rows follow the current vote
        // type.
        holder.regularprogressbar1.setVisibility(TextUtils.equals("2",voteType) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView count1;
        TextView vote_done_text1;
        SaundProgressBar regularprogressbar1;
    }
}
