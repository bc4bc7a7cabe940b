/*
 * Binds each conversation entry of a chat list into one row that shows an avatar, a name, a time,
 * a preview line, an unread badge and a pinned background. getView reuses recycled rows through
 * ViewHolder, which the row view carries as its tag. Because rows are reused, each branch that
 * hides a view or sets a color is paired with one that resets it. When the list is not the main
 * one, a first entry whose user name equals the create-new-chat string becomes a plain one-line
 * row. The unread badge reads counts from UnReadMessageHelp, and a ChatHelp cleanup call is
 * skipped while the adapter is marked busy.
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
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.utils.StringUtil;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.ChatHelp;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatMessageBean> mList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Shared across getView calls and reassigned at the start of each one, so it only refers to
     * the row being bound at that moment.
     */
    private ViewHolder holder;
    /**
     * 是否是主控页面过来的
     */
    private boolean isMainList = true;
    /**
     * While true, getView still shows unread counts but skips the ChatHelp cleanup call for
     * conversations that have unread messages.
     */
    private boolean isBusy = false;

    /**
     * This constructor leaves isMainList at true, which disables the forward placeholder row and
     * enables the "at me" highlight.
     */
    public MessageListAdapter(Context context, ArrayList<ChatMessageBean> mList) {
        this.mContext = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    public MessageListAdapter(Context context, List<ChatMessageBean> mList, boolean isMainList) {
        this.mContext = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
        this.isMainList = isMainList;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    /**
     * A null argument is ignored, so the current list stays in place and no refresh is triggered.
     */
    public void setmList(List<ChatMessageBean> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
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
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder from the ViewHolder constructor, which also sets it as the
        // view's tag; a recycled row reads that tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_chat_item_listview, parent, false);
            holder = new ViewHolder(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessageBean bean = mList.get(position);
        // A user name containing "@" selects type 2, the group branch; for example "team@host"
        // gives 2 and "alice" gives 1.
        int type = bean.getUserName().contains("@") ? 2 : 1; //如果是群则包含@
        // 打开主控的转发页面，第一条跳板
        if (!isMainList && position == 0 && bean.getUserName().equals(mContext.getString(R.string.chat_forward_create_new_chat))) {
            holder.time.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.iv.setVisibility(View.GONE);
            holder.msg_count.setVisibility(View.GONE); //消息数量
            holder.name.setText(mContext.getString(R.string.chat_forward_create_new_chat));
            return convertView;
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.msg_count.setVisibility(View.VISIBLE); //消息数量
        }

        // 超过13位的时间戳按微秒处理，换算为毫秒
        long time;
        // A value longer than 13 digits is divided by 1000: a 16-digit value becomes 13 digits,
        // and a 13-digit value passes through unchanged.
        if(TextUtils.isEmpty(bean.getTime() + "")) time = bean.getTime();
        else if((bean.getTime() + "").length() > 13) time =  bean.getTime() / 1000;
        else time = bean.getTime();

        String showTime = TimeUtil.getTime(time);
        holder.time.setText(showTime);
        // Avatar fallbacks in order: the stored avatar, then an image built from the name and uid
        // with an empty URL, then the default user drawable.
        if (type == 1) {
            //单聊
            UserBean userbean = MessageListFragment.getUserbean(mContext, bean.getUserName());
            if (userbean != null && !TextUtils.isEmpty(userbean.getAvatar())) {
                UtilsTool.imageload_Circle(mContext, holder.iv, userbean.getAvatar(), userbean.getName(), userbean.getUid());
            } else if (userbean != null && !TextUtils.isEmpty(userbean.getUid()) && !TextUtils.isEmpty(userbean.getName())) {
                UtilsTool.imageload_Circle(mContext, holder.iv, "", userbean.getName(), userbean.getUid());
            } else {
                UtilsTool.imageload_Circle(mContext, holder.iv, R.drawable.default_user);
            }
            // If no user record or name is found, the raw user id is shown instead.
            if (userbean != null && !TextUtils.isEmpty(userbean.getName())) {
                holder.name.setText(userbean.getName());
            } else {
                holder.name.setText(bean.getUserId());
            }
        } else {
            //群聊
            UtilsTool.imageload_Circle(mContext, holder.iv, R.drawable.img_im_group_icon);
            holder.name.setText(bean.getUserId());
        }

        // This first branch is taken for a single chat whose type is not 999, for any entry with a
        // null group sender, or for the group and withdrawal message types. Otherwise a group
        // entry whose type is not 999 shows "sender:content", and type 999 clears the preview.
        if (((type == 1) && (bean.getType() != 999)) || ((type == 2) && (bean.getGUserName() == null))
                || bean.getGUserName() == null || bean.getType() == ChatAdapter.GROUP_MES || bean.getType() == ChatAdapter.FROM_CHENHUI || bean.getType() == ChatAdapter.TO_CHENHUI) {
            // 内容为空时，类型 7 和 6 显示撤回提示
            if(TextUtils.isEmpty(bean.getUserContent())) {
                // An empty TO_CHENHUI entry prefixes the withdrawal text with "你" ("you"). An
                // empty FROM_CHENHUI entry prefixes it with the group sender, or with "对方" ("the
                // other side") when no sender is set.
                if(bean.getType() == ChatAdapter.TO_CHENHUI) {
                    holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, "你" + mContext.getResources().getString(R.string.withdraw_a_message)));
                } else if(bean.getType() == ChatAdapter.FROM_CHENHUI) {
                    if(TextUtils.isEmpty(bean.getGUserName())) {
                        holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, "对方" + mContext.getResources().getString(R.string.withdraw_a_message)));
                    } else {
                        holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, bean.getGUserName() + mContext.getResources().getString(R.string.withdraw_a_message)));
                    }
                } else {
                    holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, ""));
                }
            } else {
                holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, bean.getUserContent()));
            }
        } else if (type == 2 && bean.getType() != 999) {//群  fromUser  fromUserName
            //显示：发言人：xxxxx
            holder.comment.setText(StringUtil.getEmotionContent(mContext, holder.comment, bean.getGUserName() + ":" + bean.getUserContent()));

        } else if (bean.getType() == 999) {
            holder.comment.setText("");
        }

        // 根据fromuser 获得的数量
        int unreadCount = UnReadMessageHelp.getData(bean.getUserName());
        //未读消息数量.
        if (bean.getUserName() != null && unreadCount != 0) {
            holder.msg_count.setText(String.valueOf(unreadCount));
            if (!isBusy()) {
                ChatHelp.getInstance(mContext).removeHavedDeletedBean(bean.getUserName());
            }
        } else {
            holder.msg_count.setVisibility(View.GONE);
        }
        //置顶
        if (bean.getUserHeadIcon() != null && bean.getUserHeadIcon().equals("1")) {
            holder.rl.setBackgroundColor(0xffe8f3fb);
        } else {
            holder.rl.setBackgroundColor(0xffffffff);
        }
        holder.disturb.setVisibility(View.GONE);
        // This runs after the preview has been set, so on the main list it replaces the preview
        // with the "at me" text in red. The else branch restores gray for rows that were recycled
        // from a red one.
        if (isMainList && bean.getType() == ChatAdapter.FROM_USER_MSG && bean.getImageLocal() != null && bean.getImageLocal().equals("1")) {
            holder.comment.setText(R.string.chat_list_at_me);
            holder.comment.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.comment.setTextColor(mContext.getResources().getColor(R.color.gray1));
        }
        return convertView;
    }

    class ViewHolder {

        private ImageView iv;// 头像
        private TextView time;// 时间
        private TextView name;// 人
        private TextView comment;// 评论
        private TextView msg_count;// 未读消息数量
        private ImageView disturb;// 免打扰
        private LinearLayout rl;// 背景

        public ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.circleImageView1);// 头像
            msg_count = (TextView) view.findViewById(R.id.topview_message_count);// 消息数量
            name = (TextView) view.findViewById(R.id.tv_name);// 人
            time = (TextView) view.findViewById(R.id.tv_time);// 时间
            comment = (TextView) view.findViewById(R.id.tv_comment);// 评论
            rl = (LinearLayout) view.findViewById(R.id.relativeLayout1);// 背景
            disturb = (ImageView) view.findViewById(R.id.iv_mainlist_disturb);
            // Storing the holder as the tag is what lets getView fetch it again for recycled rows.
            view.setTag(this);
        }
    }
}
