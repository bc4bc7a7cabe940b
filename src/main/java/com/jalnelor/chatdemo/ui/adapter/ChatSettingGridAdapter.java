/*
 * Feeds a member grid of at most six cells from a list of UserBean records. It shows up to five
 * avatars and, when the list holds more than five, a sixth cell with "..." instead of an avatar.
 * Avatar URLs join a prefix, read from the stored regUrl setting at construction, with the user's
 * avatar value. Avatar values "0" and "1", or no value, load with an empty URL plus the user's
 * name and uid. Cells are recycled through a ViewHolder kept as the view's tag.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.utils.Cfg;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.util.List;

public class ChatSettingGridAdapter extends BaseAdapter {
    private List<UserBean> list;
    private Context context;
    private String path;

    public ChatSettingGridAdapter(Context context, List<UserBean> list) {
        this.list = list;
        this.context = context;
        // Read once here, so a later change to the regUrl setting is not seen by this adapter.
        path = Cfg.loadStr(context, "regUrl", "") + "/img/user/";
    }

    @Override
    public int getCount() {
        // Caps the count at six: a list of 8 gives 6 cells and a list of 3 gives 3, so getView and
        // getItem never index past the list.
        return list.size() > 5 ? 6 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The cached ViewHolder set as the tag below is what the recycle branch reads back.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_chat_item_gridview, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The sixth cell, index 5, is the overflow marker. Its avatar is hidden and "..." is shown
        // as text, with no user data read.
        if (position == 5) {
            holder.iv_avatar.setVisibility(View.GONE);
            holder.tv_username.setVisibility(View.VISIBLE);
            holder.tv_username.setText("...");
        } else {
            holder.iv_avatar.setVisibility(View.VISIBLE);
            holder.tv_username.setVisibility(View.GONE);
            // The name at position 0 is red and the others are grey, although the name view stays
            // hidden in these avatar cells.
            if (position == 0) {
                holder.tv_username.setTextColor(Color.RED);
            } else {
                holder.tv_username.setTextColor(Color.parseColor("#AAAAAA"));
            }
            // An empty name leaves whatever text the recycled view last held.
            if (!TextUtils.isEmpty(list.get(position).getName())) {
                holder.tv_username.setText(list.get(position).getName());
            }
            try{
                if (list.get(position) != null && list.get(position).getAvatar() != null){
                    // Avatar values "0" and "1" are treated like a missing avatar: the URL is
                    // empty and only the name and uid go to the loader.
                    if ("0".equals(list.get(position).getAvatar()) || "1".equals(list.get(position).getAvatar())){
                        UtilsTool.imageload_Circle(context, holder.iv_avatar, "",
                                list.get(position).getName(), list.get(position).getUid());
                    }else {
                        UtilsTool.imageload_Circle(context, holder.iv_avatar, path +list.get(position).getAvatar(),
                                list.get(position).getName(), list.get(position).getUid());
                    }
                }else {
                    UtilsTool.imageload_Circle(context, holder.iv_avatar, "",
                            list.get(position).getName(), list.get(position).getUid());
                }
            }catch (Exception e){
                // Any exception from the lookups or the image load falls back to the default
                // avatar drawable.
                holder.iv_avatar.setImageResource(R.drawable.default_user);
            }

        }
        return convertView;
    }

    class ViewHolder {
        // 头像
        ImageView iv_avatar;
        // 名字
        TextView tv_username;
        // 删除
        ImageView badge_delete;
    }

}
