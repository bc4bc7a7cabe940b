/*
 * Binds UserBean rows from item_choose_list, the layout ChoosePeoAdapter also uses, but without
 * that adapter's selection map or listener. A row whose userId is "type100" becomes a group
 * header: all person views are hidden and the group name goes into the department text view. Other
 * rows show a checkbox, name, privilege name, department and avatar. The tick comes only from each
 * bean's selectflag. Passing "show" to the second constructor hides the checkbox.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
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

// 单选人员的Adapter
public class ChooseSinglePeoAdapter extends BaseAdapter {

    private LayoutInflater mInflater; //得到一个LayoutInlfater对象用来导入布局
    /**
     * Held by reference; UpdataAdapter replaces it and getListUserBeans returns the same list.
     */
    private List<UserBean> listUserBeans;
    private Context context;
    private String show;//为"show"时隐藏CheckBox


    /**
     * 构造器
     * @param context
     * @param listUserBeans
     */
    public ChooseSinglePeoAdapter(Context context, List<UserBean> listUserBeans) {
        this.mInflater = LayoutInflater.from(context);
        this.listUserBeans = listUserBeans;
        this.context = context;
    }

    /**
     * 构造器
     * @param context
     * @param listUserBeans
     * @param show
     */
    public ChooseSinglePeoAdapter(Context context, List<UserBean> listUserBeans,String show) {
        this.mInflater = LayoutInflater.from(context);
        this.listUserBeans = listUserBeans;
        this.context = context;
        this.show = show;
    }

    /**
     * 更新Adapter
     * @param list
     */
    public void UpdataAdapter(List<UserBean> list) {
        this.listUserBeans = list;
        // Makes the ListView redraw its rows from the list just assigned.
        notifyDataSetChanged();
    }

    /**
     * 获取人员列表
     * @return
     */
    public List<UserBean> getListUserBeans() {
        return listUserBeans;
    }

    @Override
    public Object getItem(int position) {
        return listUserBeans.get(position);
    }

    @Override
    public int getCount() {
        return listUserBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id is not tied to a person across updates.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and found only once per new row; later binds use the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_choose_list, parent,false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_chitem_checkBox1);
            holder.textView1 = (TextView) convertView.findViewById(R.id.tv_chitem_textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.tv_chitem_textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.tv_chitem_textView5);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.relayout = (RelativeLayout) convertView.findViewById(R.id.relayout);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.cb_chitem_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserBean userBean = listUserBeans.get(position);
        // "type100"为分组标题行
        if(listUserBeans.get(position).getUserId().equals("type100")){
            // Header rows hide every person view and show the group name in textView3.
            holder.checkBox.setVisibility(View.GONE);
            holder.relayout.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.textView1.setVisibility(View.GONE);
            holder.textView2.setVisibility(View.GONE);
            holder.textView3.setText(userBean.getUserName());
        }else{
            // All person views are reset to visible because the recycled view may have been a
            // header row.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.relayout.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.textView1.setVisibility(View.VISIBLE);
            holder.textView2.setVisibility(View.VISIBLE);
            // selectOFF beans get the vote_off image and their tick is left as the recycled view
            // had it. The rest use cb_selector with the tick from selectflag.
            if (listUserBeans.get(position).isSelectOFF()) {
                holder.checkBox.setButtonDrawable(R.mipmap.vote_off);
            }else {
                holder.checkBox.setButtonDrawable(R.drawable.cb_selector);
                holder.checkBox.setChecked(userBean.getSelectflag());
            }
            holder.textView1.setText(userBean.getUserName());
            holder.textView2.setText(userBean.getUserPrivName());
            holder.textView3.setText(userBean.getDeptName());
            //头像
            UtilsTool.imageload_Circle(context, holder.icon, userBean.getAvatar(), userBean.getUserName(),userBean.getUid());
        }
        // Checked after the row branches so it overrides the VISIBLE set for person rows; other
        // values leave the box as set above.
        if (!TextUtils.isEmpty(show)) {
            if (show.equals("show")) {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 列表项的控件
     */
    class ViewHolder {
        CheckBox checkBox;
        CircleImageView icon;
        TextView textView3,textView,textView1,textView2;
        RelativeLayout relayout;
    }

}
