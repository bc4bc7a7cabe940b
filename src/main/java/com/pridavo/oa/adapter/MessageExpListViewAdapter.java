/*
 * Feeds a two-level ExpandableListView of messages. Each group is a header MessageBean, and its
 * getType() string is the key to that group's list of child MessageBeans in a HashMap.
 * setParentData and setChildData must both run before the list queries counts, because both fields
 * start null. Group rows show an icon, name, child count and a read_tag button whose clicks go to
 * the MessageItem callback. Child rows show the sender's avatar, name, subject, date and an
 * attachment marker. remove drops a group from both structures and refreshes.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.MessageBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.HashMap;
import java.util.List;

/**
 * Description : MessageExpListViewAdapter为消息界面ExpListView的适配器
 */

public class MessageExpListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Header list; its order defines group positions.
     */
    private List<MessageBean> listDataHeader;
    /**
     * Child lists are keyed by header type. Every header's type needs an entry, or
     * getChildrenCount and getChild throw NullPointerException. Two headers with the same type
     * share one child list.
     */
    private HashMap<String, List<MessageBean>> listDataChild;
    /**
     * Held as a field and reassigned on every getGroupView call, so it only describes the row
     * currently being bound.
     */
    private ViewGroupHolder groupHolder;
    private MessageItem messageItem;

    /**
     * The MessageItem callback is stored for read_tag clicks in group rows.
     */
    public MessageExpListViewAdapter(Context mContext, MessageItem mMyItem) {
        super();
        this.mContext = mContext;
        this.messageItem = mMyItem;
    }

    public void setChildData(HashMap<String, List<MessageBean>> childData) {
        this.listDataChild = childData;
    }

    public void setParentData(List<MessageBean> parentData) {
        this.listDataHeader = parentData;
    }

    @Override
    public int getGroupCount() {
        // Throws NullPointerException if setParentData has not been called yet.
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is found by mapping the group position to its header's type and then looking
        // up that type's list.
        return listDataChild.get(listDataHeader.get(groupPosition).getType())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public MessageBean getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition).getType())
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so children of different groups share ids. This
        // is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public List<MessageBean> getGroupList() {
        return listDataHeader;
    }

    public List<MessageBean> getChildrenList(int groupPos) {
        // Returns the list object held in the map, so changes made to it change what the adapter
        // shows.
        return listDataChild.get(listDataHeader.get(groupPos).getType());
    }

    public interface MessageItem {
        /**
         * Receives the header's type, its group position and the header's getNum() value.
         */
        public void onItemClick(String data, int groupPosition, int children);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView != null) {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_message_title, null);
            groupHolder = new ViewGroupHolder();
            groupHolder.iv_email = (ImageView) convertView
                    .findViewById(R.id.civ_titlePic);
            groupHolder.down_email = (ImageView) convertView
                    .findViewById(R.id.down);
            groupHolder.tv_email_count = (TextView) convertView
                    .findViewById(R.id.tv_messageCounts);
            groupHolder.tv_email = (TextView) convertView
                    .findViewById(R.id.tv_messageType);
            groupHolder.rlayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
            groupHolder.read_tag = (ImageView) convertView
                    .findViewById(R.id.read_tag);
            convertView.setTag(groupHolder);
        }

        // 图标状态
        if (!isExpanded) {
            groupHolder.down_email.setImageResource(R.mipmap.message_up);
            groupHolder.tv_email_count
                    .setBackgroundResource(R.drawable.bg_round_gray_num);
            groupHolder.rlayout.setBackgroundResource(R.color.white);
        } else {
            groupHolder.down_email.setImageResource(R.mipmap.message_down);
            groupHolder.tv_email_count.setBackgroundResource(R.drawable.bg_round_red_num);
            groupHolder.rlayout.setBackgroundResource(R.color.message_bg_title);
        }
        //标题图片
        UtilsTool.imageload(mContext, groupHolder.iv_email, Cfg.loadStr("regUrl", "") + listDataHeader.get(groupPosition).getImg());
        groupHolder.tv_email.setText(listDataHeader.get(groupPosition).getName());
        // The badge shows the current size of this group's child list.
        groupHolder.tv_email_count.setText(String.valueOf(this
                .getChildrenCount(groupPosition)));

        // 所有已读
        listDataHeader.get(groupPosition).getType();
        // A fresh listener is set on every bind, capturing groupPosition, so a recycled row
        // reports the group it is showing now.
        groupHolder.read_tag.setVisibility(View.VISIBLE);
        groupHolder.read_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageItem.onItemClick(listDataHeader.get(groupPosition).getType(), groupPosition, listDataHeader.get(groupPosition).getNum());
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The child bean is fetched first. Every later branch binds from it.
        MessageBean mb = getChild(groupPosition, childPosition);
        ViewHolderValues values = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_message_center, null);
            values = new ViewHolderValues();
            values.relat_messageValues = (RelativeLayout) convertView
                    .findViewById(R.id.relat_messageValues);
            values.tv_message_comefrom = (TextView) convertView
                    .findViewById(R.id.tv_message_comefrom);
            values.tv_message_theme = (TextView) convertView
                    .findViewById(R.id.tv_message_theme);
            values.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            values.iv_message_accessory = (ImageView) convertView
                    .findViewById(R.id.iv_message_accessory);
            values.civ_message_headPic = (ImageView) convertView
                    .findViewById(R.id.civ_message_headPic);
            values.swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
            values.dealLayout = (LinearLayout) convertView.findViewById(R.id.dealLayout);
            convertView.setTag(values);
        } else {
            values = (ViewHolderValues) convertView.getTag();
        }
        // 初始化item数据
        UtilsTool.imageload_Circle(mContext, values.civ_message_headPic, mb.getAvater(), mb.getUserName(), mb.getUid());
        values.tv_message_comefrom.setText(mb.getUserName());
        //初始化item标题
        if (mb.getContent() == null) {
            values.tv_message_theme.setText(mContext.getString(R.string.noSubject));
        } else {
            values.tv_message_theme.setText(mContext.getString(R.string.msgSubject) + mb.getContent());
        }
        // A null or empty send time clears the date text, so a recycled row does not show a stale
        // date.
        if (mb.getSendTimeStr() == null || mb.getSendTimeStr().isEmpty()) {
            values.tv_date.setText("");
        } else {
            values.tv_date.setText(DateUtils.getWhichDay(mb.getSendTimeStr(), mContext));
        }
        //有没有附件
        if (mb.getIsAttach() == null || mb.getIsAttach().equals("0")) {
            values.iv_message_accessory.setVisibility(View.INVISIBLE);
        } else {
            values.iv_message_accessory.setVisibility(View.VISIBLE);
        }
        // dealLayout is forced to GONE on every bind, whatever state the recycled view had.
        values.dealLayout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 一级item
     */
    class ViewGroupHolder {
        private ImageView iv_email;
        private ImageView down_email;
        private TextView tv_email_count;
        private TextView tv_email;
        private RelativeLayout rlayout;
        private ImageView read_tag;
    }

    /**
     * 二级item
     */
    class ViewHolderValues {
        private RelativeLayout relat_messageValues;
        private TextView tv_message_comefrom;
        private TextView tv_message_theme;
        private TextView tv_date;
        private ImageView iv_message_accessory;
        private ImageView civ_message_headPic;
        private ZSwipeItem swipeItem;
        private LinearLayout dealLayout;
        private ImageView read_tag;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView deliver child click events.
        return true;
    }

    /**
     * 删除一级Item
     *
     * @param groupPos
     */
    public void remove(int groupPos) {
        // The map entry must be removed before the header, because its key is read from the
        // header. Reversing the order would read the next header's type or throw on the last
        // index.
        listDataChild.remove(listDataHeader.get(groupPos).getType());
        listDataHeader.remove(groupPos);
        notifyDataSetChanged();
    }

}
