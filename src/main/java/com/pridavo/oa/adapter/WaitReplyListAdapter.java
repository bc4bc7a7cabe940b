/*
 * Shows a list of users who have not yet replied, one item_wait_reply_list row per UserBean. Each
 * row gets the user's name, position name and circular avatar, plus the same fixed state label on
 * every row.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WaitReplyListAdapter extends BaseAdapter {
/**
 * The initial empty list is always replaced by the constructor argument, which may be null.
 */
private List<UserBean> list = new ArrayList<UserBean>();
private Context context;

    public WaitReplyListAdapter(List<UserBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
        return  list == null  ? 0 :  list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Holder pattern: child views are looked up once per inflated row and cached in the view's
        // tag.
        ViewHolderWaitReply holder;
        if (view == null) {
            holder = new ViewHolderWaitReply();
            view = LayoutInflater.from(context).inflate(R.layout.item_wait_reply_list, null);
            holder.tv_wait_name = view.findViewById(R.id.tv_wait_name);
            holder.tv_wait_position = view.findViewById(R.id.tv_wait_position);
            holder.cb_chitem_iv_wait = view.findViewById(R.id.cb_chitem_iv_wait);
            holder.tv_wait_state = view.findViewById(R.id.tv_wait_state);
            view.setTag(holder);

        } else {
            holder = (ViewHolderWaitReply) view.getTag();
        }
        UserBean person = list.get(i);
        holder.tv_wait_name.setText(person.getUserName());
        holder.tv_wait_position.setText(person.getUserPrivName());
        // A fixed literal, identical for every row, whatever the user's data.
        holder.tv_wait_state.setText("\u5f85\u9a8c\u8bc1");
        // Loads the avatar into the circular image view; the user name and uid are also passed to
        // the loader.
        UtilsTool.imageload_Circle(context, holder.cb_chitem_iv_wait,
                person.getAvatar(), person.getUserName(), person.getUid());
        return view;
    }
    private class ViewHolderWaitReply {
          private TextView tv_wait_name, tv_wait_position, tv_wait_state;
          private CircleImageView cb_chitem_iv_wait;
    }
}
