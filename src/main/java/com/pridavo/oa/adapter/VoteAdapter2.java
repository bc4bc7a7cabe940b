/*
 * Binds VoteBean records to rows of item_vote_list2, which show the tallies of a vote instead of a
 * button. Each row carries the same header fields as the other vote list: avatar, name, time,
 * subject, participant count and type label. Below the header sit up to four option rows, each
 * with the option name, a SaundProgressBar and a count text. Every bar shares the vote's total
 * from getSum as its maximum and uses the option's own count as its progress, so the bar lengths
 * compare options within one vote. setVoteList must be called before the list is shown, since
 * getCount reads the list unguarded.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.SaundProgressBar;

import java.util.List;

/**
 * 投票2
 */
public class VoteAdapter2 extends BaseAdapter {
    private Activity mContext;

    public VoteAdapter2(Activity context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference and triggers a redraw of all visible rows.
     */
    public void setVoteList(List<VoteBean> voteBeenList) {
        this.voteBeenList = voteBeenList;
        notifyDataSetChanged();
    }

    private List<VoteBean> voteBeenList;

    @Override
    public int getCount() {
        return voteBeenList.size();
    }

    @Override
    public Object getItem(int i) {
        return voteBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are resolved once per inflated row and cached in the tag for recycled rows.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_vote_list2, null);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.vote_tv = (TextView) view.findViewById(R.id.vote_tv);
            holder.count_peo = (TextView) view.findViewById(R.id.count_peo);

            holder.vote_done_text1 = (TextView) view.findViewById(R.id.vote_done_text1);
            holder.vote_done_text2 = (TextView) view.findViewById(R.id.vote_done_text2);
            holder.vote_done_text3 = (TextView) view.findViewById(R.id.vote_done_text3);
            holder.vote_done_text4 = (TextView) view.findViewById(R.id.vote_done_text4);

            holder.count1 = (TextView) view.findViewById(R.id.count1);
            holder.count2 = (TextView) view.findViewById(R.id.count2);
            holder.count3 = (TextView) view.findViewById(R.id.count3);
            holder.count4 = (TextView) view.findViewById(R.id.count4);

            holder.regularprogressbar1 = (SaundProgressBar) view.findViewById(R.id.regularprogressbar1);
            holder.regularprogressbar2 = (SaundProgressBar) view.findViewById(R.id.regularprogressbar2);
            holder.regularprogressbar3 = (SaundProgressBar) view.findViewById(R.id.regularprogressbar3);
            holder.regularprogressbar4 = (SaundProgressBar) view.findViewById(R.id.regularprogressbar4);

            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            // The option containers use the ids relayout1 to relayout4, not layout1 to layout4 as
            // in the other vote layout.
            holder.layout1 = (RelativeLayout) view.findViewById(R.id.relayout1);
            holder.layout2 = (RelativeLayout) view.findViewById(R.id.relayout2);
            holder.layout3 = (RelativeLayout) view.findViewById(R.id.relayout3);
            holder.layout4 = (RelativeLayout) view.findViewById(R.id.relayout4);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        VoteBean voteBean = voteBeenList.get(i);
        UtilsTool.imageload_Circle(mContext, holder.avatar,
                voteBean.getAvatar(),voteBean.getUserName(),voteBean.getUid());
        holder.name.setText(voteBean.getUserName());
        holder.time.setText(voteBean.getSendTime());
        holder.content.setText(voteBean.getSubject());
        // The vote count string is appended as is, with no fallback for an empty value.
        holder.count_peo.setText(voteBean.getVoteCount()+mContext.getString(R.string.vote_tip2));
        // Same type-to-label mapping as the other vote list: "0" and "1" use resources, "2" a
        // fixed literal; getType must not be null.
        if(voteBean.getType().equals("0")){
            holder.vote_tv.setText(mContext.getString(R.string.vote_tip3));
        }else if(voteBean.getType().equals("1")){
            holder.vote_tv.setText(mContext.getString(R.string.vote_tip4));
        }else if(voteBean.getType().equals("2")){
            holder.vote_tv.setText("\u6295\u7968\u9009\u9879(\u6587\u672c)");  //文本
        }
        int itemCount = voteBean.getVoteItemList().size();
        // A vote with no options hides the whole tally block; otherwise the block is shown again,
        // since a recycled row may have hidden it.
        if(itemCount == 0){
            holder.layout.setVisibility(View.GONE);
        }else{
            holder.layout.setVisibility(View.VISIBLE);
            // 总票数，作为各进度条的最大值
            int voteSum = Integer.valueOf(voteBean.getSum());
            // All four slots are hidden first so that a recycled row drops slots from a vote with
            // more options; the checks below then reveal only the slots this vote needs.
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.layout4.setVisibility(View.GONE);
            // Example: sum "10" and a first item count of "3" give a bar with max 10 and progress
            // 3, and count1 shows "3" followed by the vote_tip6 suffix. Each item count must also
            // parse as an integer.
            if(itemCount>0){
                holder.layout1.setVisibility(View.VISIBLE);
                holder.vote_done_text1.setText(voteBean.getVoteItemList().get(0).getItemName());
                holder.regularprogressbar1.setMax(voteSum);
                holder.regularprogressbar1.setProgress(Integer.valueOf(voteBean.getVoteItemList().get(0).getVoteCount()));
                holder.count1.setText(voteBean.getVoteItemList().get(0).getVoteCount()+mContext.getString(R.string.vote_tip6));
            }
            if(itemCount>1){
                holder.layout2.setVisibility(View.VISIBLE);
                holder.vote_done_text2.setText(voteBean.getVoteItemList().get(1).getItemName());
                holder.regularprogressbar2.setMax(voteSum);
                holder.regularprogressbar2.setProgress(Integer.valueOf(voteBean.getVoteItemList().get(1).getVoteCount()));
                holder.count2.setText(voteBean.getVoteItemList().get(1).getVoteCount()+mContext.getString(R.string.vote_tip6));
            }
            if(itemCount>2){
                holder.layout3.setVisibility(View.VISIBLE);
                holder.vote_done_text3.setText(voteBean.getVoteItemList().get(2).getItemName());
                holder.regularprogressbar3.setMax(voteSum);
                holder.regularprogressbar3.setProgress(Integer.valueOf(voteBean.getVoteItemList().get(2).getVoteCount()));
                holder.count3.setText(voteBean.getVoteItemList().get(2).getVoteCount()+mContext.getString(R.string.vote_tip6));
            }
            if(itemCount>3){
                holder.layout4.setVisibility(View.VISIBLE);
                holder.vote_done_text4.setText(voteBean.getVoteItemList().get(3).getItemName());
                holder.regularprogressbar4.setMax(voteSum);
                holder.regularprogressbar4.setProgress(Integer.valueOf(voteBean.getVoteItemList().get(3).getVoteCount()));
                holder.count4.setText(voteBean.getVoteItemList().get(3).getVoteCount()+mContext.getString(R.string.vote_tip6));
            }
        }
        return view;
    }

    /**
     * Holds the cached child views, with index 1 to 4 matching the option slot.
     */
    class ViewHolder {
        TextView content; //内容
        TextView time; //时间
        TextView name; //用户名
        TextView vote_tv; //投票类型
        TextView count_peo; //已参与投票人数
        TextView vote_done_text1; //选项名称
        TextView vote_done_text2;
        TextView vote_done_text3;
        TextView vote_done_text4;
        TextView count1;
        TextView count2;
        TextView count3;
        TextView count4;
        SaundProgressBar regularprogressbar1;
        SaundProgressBar regularprogressbar2;
        SaundProgressBar regularprogressbar3;
        SaundProgressBar regularprogressbar4;
        ImageView avatar; //头像
        RelativeLayout layout; //整个布局
        RelativeLayout layout1; //第一项选择布局
        RelativeLayout layout2;
        RelativeLayout layout3;
        RelativeLayout layout4;
    }
}
