/*
 * Shows chat messages found by a history search as rows with an avatar, a name, a time and the
 * message text. The text is passed through StringUtil.getEmotionContent and the time through
 * TimeUtil.getTime. The sender shown depends on the message's user name. One containing "@" takes
 * the group user name and the message's own avatar. Otherwise the sender is looked up with
 * MessageListFragment.getUserbean, and the row falls back step by step when the name, avatar or
 * uid is missing.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.utils.StringUtil;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录搜索页面  adapter
 */

public class HistorySearchAdapter extends BaseAdapter{

    /**
     * The constructor replaces this with the caller's list. The adapter then reads the caller's
     * list directly, and the caller must call notifyDataSetChanged after changing it.
     */
    private List<ChatMessageBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public HistorySearchAdapter(Context context, List<ChatMessageBean> mList) {
        this.mContext = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.fragment_chat_item_listview, parent, false);
            // The ViewHolder constructor stores itself as the view's tag, which is what the
            // recycle branch reads back.
            holder = new ViewHolder(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ChatMessageBean msg = mList.get(position);
        // The unread-count badge from the shared row layout is hidden on every row.
        holder.tv.setVisibility(View.GONE);
        holder.time.setText(TimeUtil.getTime(msg.getTime()));
        holder.comment.setText(StringUtil.getEmotionContent(mContext,
                holder.comment, msg.getUserContent()));

        // getUserName must be non-null here, since contains is called on it.
        if (!msg.getUserName().contains("@")) {
            UserBean userbean = MessageListFragment.getUserbean(mContext, msg.getUserName());
            // Sent messages show ChatConst's username and avatar.
            if (msg.getType() == ChatAdapter.TO_USER_MSG || msg.getType() == ChatAdapter.TO_USER_IMG
                    || msg.getType() == ChatAdapter.TO_USER_VOICE || msg.getType() == ChatAdapter.TO_FILE) {
                holder.name.setText(ChatConst.username);
                UtilsTool.imageload_Circle(mContext, holder.iv, ChatConst.avatar);
            } else {
                // Received messages land here, and so do TO_POSITION and TO_TECH because the check
                // above leaves them out. Without both a name and an avatar, a user with a uid and
                // a name gets an avatar loaded from the name and uid. Otherwise the row shows
                // getUserId with the default drawable.
                if (userbean == null || TextUtils.isEmpty(userbean.getName()) || TextUtils.isEmpty(userbean.getAvatar())) {
                    if (userbean != null && !TextUtils.isEmpty(userbean.getUid()) && !TextUtils.isEmpty(userbean.getName())) {
                        // Writes the display name into the message bean's user id. Later binds of
                        // the same bean therefore show the name, even through the fallback branch
                        // that shows getUserId.
                        msg.setUserId(userbean.getName());
                        holder.name.setText(userbean.getName());
                        UtilsTool.imageload_Circle(mContext, holder.iv, "",
                                userbean.getName(), userbean.getUid());
                    } else {
                        holder.name.setText(msg.getUserId());
                        UtilsTool.imageload_Circle(mContext, holder.iv, R.drawable.default_user);
                    }
                } else {
                    msg.setUserId(userbean.getName());
                    holder.name.setText(userbean.getName());
                    UtilsTool.imageload_Circle(mContext, holder.iv, userbean.getAvatar(),
                            userbean.getName(), userbean.getUid());
                }
            }

        } else {
            // Group messages take their name and avatar from the message itself, with no user
            // lookup.
            holder.name.setText(msg.getGUserName());
            UtilsTool.imageload_Circle(mContext, holder.iv, msg.getAvatar());
        }
        return view;
    }

    class ViewHolder {
        public ViewHolder(View rootView) {
            iv = (ImageView) rootView.findViewById(R.id.circleImageView1);
            tv = (TextView) rootView.findViewById(R.id.topview_message_count);
            name = (TextView) rootView.findViewById(R.id.tv_name);
            time = (TextView) rootView.findViewById(R.id.tv_time);
            comment = (TextView) rootView.findViewById(R.id.tv_comment);
            rl = (LinearLayout) rootView.findViewById(R.id.relativeLayout1);
            rootView.setTag(this);
        }

        private ImageView iv;
        private TextView tv;
        private TextView name;
        private TextView time;
        private TextView comment;
        private LinearLayout rl;

    }
}
