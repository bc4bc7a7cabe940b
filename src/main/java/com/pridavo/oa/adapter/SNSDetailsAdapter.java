/*
 * Shows the comments and replies of one post from a list of ReplyBean, prefixing each reply with
 * the name it answers. A non-empty toName is the only sign that an entry is a reply, and the same
 * test picks the server endpoint when the author deletes an entry. A delete is posted through the
 * host BaseActivity. On success the entry is dropped from the list, and for a comment
 * SNSDetailsActivity is asked to update its count. Tapping a row opens the write screen with flag
 * 6 to answer that entry.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.SNSDetailsActivity;
import com.pridavo.oa.content.SNSWriteCommentActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ReplyBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 说明：SNS评论列表适配器
 */
public class SNSDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ReplyBean> mList;
    private LayoutInflater inflater;

    public SNSDetailsAdapter(Context context, ArrayList<ReplyBean> plist) {
        this.mContext = context;
        this.mList = plist;
        inflater = LayoutInflater.from(mContext);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params of item_sns_details are not
            // applied.
            convertView = inflater.inflate(R.layout.item_sns_details, null);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ReplyBean replyBean = mList.get(position);
        UtilsTool.imageload_Circle(mContext, vh.picture,replyBean.getUserAvatar(), replyBean.getUserName(), replyBean.getUid());

        //name
        vh.name.setText(replyBean.getUserName());
        //time
        vh.time.setText(DateUtils.getTime(replyBean.getTime()));

        String message = replyBean.getMessage();
        
        // An empty toName marks a top-level comment. Otherwise the text is prefixed, e.g. toName
        // "A" and message "ok" give "回复@A:ok". toName must not be null.
        if (replyBean.getToName().equals("")) {
            vh.content.setText(message);
        } else {
        	vh.content.setText("回复@" + replyBean.getToName() + ":" + message);
        }
        
        // Only the author of the entry gets the delete control; userPriv is not checked here.
        if (replyBean.getUid().equals(Cfg.loadStr("uid", ""))) {
            vh.del.setVisibility(View.VISIBLE);
            vh.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comments are deleted by cid with flag "8", replies by rid with flag "9". The
                    // id that is not needed is passed as an empty string.
                    if (replyBean.getToName().equals("")) {
                        // 评论
                        deleteData("8", replyBean.getCid(), "", position);
                    } else {
                        // 回复
                        deleteData("9", "", replyBean.getRid(), position);
                    }
                }
            });
        } else {
            vh.del.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击回复
                Intent intent = new Intent(mContext, SNSWriteCommentActivity.class);
                intent.putExtra("data", replyBean);
                intent.putExtra("flag", 6);
                // Started with plain startActivity, so no result comes back to this adapter.
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Deletes a comment or a reply on the server, then drops the item that was at the given
     * position when the delete was requested.
     */
    private void deleteData(final String flag, String cid, String rid, final int position) {
        // The entry object is captured rather than the index, so remove(item) still finds it if
        // the list changed while the request was in flight.
        final ReplyBean item = mList.get(position);
        RequestParams params = new RequestParams();
        String uri = "";
        // Any flag other than "8" is treated as a reply delete. The context must be a BaseActivity
        // for the request to be sent.
        if (flag.equals("8")) {
            params.put("cid", cid);
            uri = "/weChatComment/deleteByPrimaryKey";
        } else {
            params.put("rid", rid);
            uri = "/weChatCommentReply/deleteByPrimaryKey";
        }
        ((BaseActivity) mContext).RequestPost_Host(uri, params, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                // 删除本类数据
                mList.remove(item);
                // The comment count on the detail screen is updated only for comments, and for
                // that the context must also be a SNSDetailsActivity. Deleting a reply leaves the
                // count unchanged.
                notifyDataSetChanged();
                if (flag.equals("8")) {
                    ((SNSDetailsActivity) mContext).upDateNum();
                }

            }

            // A failed request leaves the list as it was.
            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * Caches the five views of a row and tags itself on the row for reuse.
     */
    class ViewHolder {
        private CircleImageView picture;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView del; // 删除

        public ViewHolder(View view) {
            picture = (CircleImageView) view.findViewById(R.id.sns_details_item_picture);
            name = (TextView) view.findViewById(R.id.sns_details_item_name);
            content = (TextView) view.findViewById(R.id.sns_details_item_content);
            time = (TextView) view.findViewById(R.id.sns_details_item_time);
            del = (TextView) view.findViewById(R.id.sns_details_item_del);
            view.setTag(this);
        }
    }
}
