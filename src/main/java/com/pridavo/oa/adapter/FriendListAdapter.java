/*
 * Shows users in a recycled list row with name, privilege name, department and a circular avatar.
 * Each row's checkbox is hidden, but its drawable and checked state are still set from the user's
 * flags. UpdataAdapter swaps in a new list and redraws it, and getListUserBeans returns whichever
 * list is current.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private List<UserBean> listUserBeans;
    private LayoutInflater mInflater;
    private Context context;

    public FriendListAdapter(Context mContext, List<UserBean> userBeans) {
        mInflater = LayoutInflater.from(mContext);
        listUserBeans = userBeans;
        context = mContext;
    }

    /**
     * Stores the given list as is and triggers a redraw, so later changes to that list show on the
     * next refresh.
     */
    public void UpdataAdapter(List<UserBean> userBeans) {
        listUserBeans = userBeans;
        notifyDataSetChanged();
    }

    public List<UserBean> getListUserBeans() {
        return listUserBeans;
    }

    @Override
    public Object getItem(int position) {
        return listUserBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listUserBeans.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        View v = view;
        ViewHolder h;
        // A new row is inflated only when there is no reusable view; its child views are cached in
        // a ViewHolder set as the tag, so reused rows skip findViewById.
        if (v == null) {
            h = new ViewHolder();
            v = mInflater.inflate(R.layout.item_friend_list, arg2, false);
            h.checkBox = (CheckBox) v.findViewById(R.id.cb_chitem_checkBox1);
            h.textView1 = (TextView) v.findViewById(R.id.tv_chitem_textView1);
            h.textView2 = (TextView) v.findViewById(R.id.tv_chitem_textView2);
            h.textView3 = (TextView) v.findViewById(R.id.tv_chitem_textView5);
            h.textView = (TextView) v.findViewById(R.id.textview);
            h.relayout= (RelativeLayout) v.findViewById(R.id.relayout);
            h.icon = (CircleImageView) v.findViewById(R.id.cb_chitem_iv);

            v.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();

        }
        UserBean user = listUserBeans.get(position);
         // Visibility is set on every bind, so a reused view always ends up with the checkbox
         // hidden and the other parts shown, whatever its previous row did.
         h.checkBox.setVisibility(View.GONE);
        h.relayout.setVisibility(View.VISIBLE);
        h.icon.setVisibility(View.VISIBLE);
        h.textView1.setVisibility(View.VISIBLE);
        h.textView2.setVisibility(View.VISIBLE);
        // When isSelectOFF is true only the vote_off drawable is applied and the checked state is
        // not touched; otherwise the selector drawable is used and the checked state follows
        // getSelectflag.
        if (user.isSelectOFF()) {

            h.checkBox.setButtonDrawable(R.mipmap.vote_off);
        } else {

            h.checkBox.setButtonDrawable(R.drawable.cb_selector);
            h.checkBox.setChecked(user.getSelectflag());
        }

        h.textView1.setText(user.getUserName());
        h.textView2.setText(user.getUserPrivName());
        h.textView3.setText(user.getDeptName());
        // Avatar loading is handed to UtilsTool.imageload_Circle, which receives the avatar, the
        // user name and the uid.
        UtilsTool.imageload_Circle(context,h.icon,user.getAvatar(),user.getUserName(),user.getUid());
        return v;
    }

    class ViewHolder {
        RelativeLayout relayout;
        CheckBox checkBox;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        CircleImageView icon;
        TextView textView;
    }
}
