/*
 * Binds a list of VoteBean records to rows of item_vote_list, one row per vote, for votes the user
 * can still open or act on. Each row shows the sender's avatar, name, send time and subject, a
 * participant count, a label for the vote type and up to four option names. The vote button's text
 * depends on the bean's have flag. A click on it hands that flag and the vote id to the VoteClick
 * callback given at construction, so the hosting screen decides what happens next. setVoteList
 * must be called before the list view asks for a count, because getCount reads the list without a
 * null check.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 投票
 */
public class VoteAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Receives every vote-button click from every row; the adapter itself does nothing else with a
     * click.
     */
    private VoteClick voteClick;

    public VoteAdapter(Activity context,VoteClick voteClick) {
        this.mContext = context;
        this.voteClick = voteClick;
    }

    /**
     * Stores the caller's list by reference and redraws; later changes to that list show only
     * after another notifyDataSetChanged.
     */
    public void setVoteList(List<VoteBean> voteBeenList) {
        this.voteBeenList = voteBeenList;
        notifyDataSetChanged();
    }

    private List<VoteBean> voteBeenList;

    /**
     * Callback for the vote button; have is the bean's raw have string, compared elsewhere only
     * against "false", and voteId identifies the vote.
     */
    public interface VoteClick{
        void getData(String have,String voteId);
    }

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
        // Standard holder pattern: views are looked up once per inflated row and cached in the
        // tag, so a recycled row reuses its holder instead of calling findViewById again.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_vote_list, null);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.vote_tv = (TextView) view.findViewById(R.id.vote_tv);
            holder.count_peo = (TextView) view.findViewById(R.id.count_peo);

            holder.vote = (TextView) view.findViewById(R.id.vote);
            holder.choose_tv1 = (TextView) view.findViewById(R.id.choose_tv1);
            holder.choose_tv2 = (TextView) view.findViewById(R.id.choose_tv2);
            holder.choose_tv3 = (TextView) view.findViewById(R.id.choose_tv3);
            holder.choose_tv4 = (TextView) view.findViewById(R.id.choose_tv4);

            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);
            holder.layout4 = (LinearLayout) view.findViewById(R.id.layout4);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture the bean bound to this position.
        final VoteBean voteBean = voteBeenList.get(i);
        UtilsTool.imageload_Circle(mContext, holder.avatar,
                voteBean.getAvatar(),voteBean.getUserName(),voteBean.getUid());
        holder.name.setText(voteBean.getUserName());
        holder.time.setText(voteBean.getSendTime());
        holder.content.setText(voteBean.getSubject());
        // An empty or null vote count is shown as "0" followed by the same suffix, so the row
        // never shows the suffix alone.
        if (!TextUtils.isEmpty(voteBean.getVoteCount())) {
            holder.count_peo.setText(voteBean.getVoteCount()+mContext.getString(R.string.vote_tip2));
        }else{
            holder.count_peo.setText("0"+mContext.getString(R.string.vote_tip2));
        }
        // Type "0" and "1" map to string resources, and "2" to a fixed literal label; getType must
        // not return null, since equals is called on it.
        if(voteBean.getType().equals("0")){
            holder.vote_tv.setText(mContext.getString(R.string.vote_tip3));
        }else if(voteBean.getType().equals("1")){
            holder.vote_tv.setText(mContext.getString(R.string.vote_tip4));
        }else if(voteBean.getType().equals("2")){
            holder.vote_tv.setText("\u6295\u7968\u9009\u9879(\u6587\u672c)");  //文本
        }
        int length = voteBean.getVoteItemList().size();
        // Forced visible on every bind, because a recycled row may come from any earlier state.
        holder.layout.setVisibility(View.VISIBLE);
        holder.vote.setVisibility(View.VISIBLE);
        // Only the exact string "false" selects vote_tip5; any other value, including "true",
        // selects vote_tip7.
        if(voteBean.getHave().equals("false")){
            holder.vote.setText(mContext.getResources().getString(R.string.vote_tip5));
        }else{
            holder.vote.setText(mContext.getResources().getString(R.string.vote_tip7));
        }
        // The four option slots are filled in order from the item list, and each slot beyond the
        // list's size is hidden. For example, with two items, slots 1 and 2 show item names and
        // slots 3 and 4 are GONE; a fifth or later item is never shown.
        if (length>0 ){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.choose_tv1.setText(voteBean.getVoteItemList().get(0).getItemName());
        }else{
            holder.layout1.setVisibility(View.GONE);
        }
        if (length>1 ){
            holder.layout2.setVisibility(View.VISIBLE);
            holder.choose_tv2.setText(voteBean.getVoteItemList().get(1).getItemName());
        }else{
            holder.layout2.setVisibility(View.GONE);
        }
        if (length>2){
            holder.layout3.setVisibility(View.VISIBLE);
            holder.choose_tv3.setText(voteBean.getVoteItemList().get(2).getItemName());
        }else{
            holder.layout3.setVisibility(View.GONE);
        }
        if(length>3){
            holder.layout4.setVisibility(View.VISIBLE);
            holder.choose_tv4.setText(voteBean.getVoteItemList().get(3).getItemName());
        }else{
            holder.layout4.setVisibility(View.GONE);
        }

        // Set again on each bind, so a recycled row reports the bean now at this position, not the
        // one it showed before.
        holder.vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteClick.getData(voteBean.getHave(),voteBean.getVoteId());
            }
        });

        return view;
    }

    /**
     * Caches the row's child views; the four choose/layout pairs match option slots 1 to 4.
     */
    class ViewHolder {
        TextView content; //内容
        TextView time; //时间
        TextView name; //用户名
        TextView vote_tv; //投票类型
        TextView count_peo; //已参与投票人数
        TextView vote; //投票按钮
        TextView choose_tv1; //选项名称
        TextView choose_tv2;
        TextView choose_tv3;
        TextView choose_tv4;
        ImageView avatar; //头像
        RelativeLayout layout; //整个布局
        LinearLayout layout1; //第一项选择布局
        LinearLayout layout2;
        LinearLayout layout3;
        LinearLayout layout4;
    }
}
