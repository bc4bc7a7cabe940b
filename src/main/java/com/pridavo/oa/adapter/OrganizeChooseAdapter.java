/*
 * Binds users and departments to a selectable list where person rows carry a check box and
 * department rows show an arrow. Check state is kept in map, keyed by user id. getView fills the
 * map from each bean's select flag, the check box listener updates it and reports the change to
 * the IPeoDataEvent given through setIpeoDataEvent, and the box is then checked from the map. A
 * show value of "show" hides every check box, so the list can only be browsed.
 */
package com.pridavo.oa.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.UtilsTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织结构消息适配器
 */
public class OrganizeChooseAdapter extends BaseAdapter {
    private List<UserBean> organizeBeen;
    private Context mContext;
    /**
     * User ids of checked rows. An absent key means unchecked, and beans with the same id share
     * one entry.
     */
    private Map<String, Boolean> map = new HashMap<>();
    private int tag = 0;
    /**
     * "show" hides all check boxes; null or any other value keeps them on person rows.
     */
    private String show;

    public OrganizeChooseAdapter(Context context, List<UserBean> organizeBeen) {
        this.organizeBeen = organizeBeen;
        this.mContext = context;
    }

    public OrganizeChooseAdapter(Context context, List<UserBean> organizeBeen,String show) {
        this.organizeBeen = organizeBeen;
        this.mContext = context;
        this.show=show;
    }

    /**
     * Must be set before any check box changes state, because the listener calls it directly.
     */
    public void setIpeoDataEvent(IPeoDataEvent iPeoDataEvent) {
        this.iPeoDataEvent = iPeoDataEvent;
    }

    /**
     * Swaps in a new list and redraws. Check states are rebuilt from each bean's select flag as
     * rows are bound.
     */
    public void UpdataAdapter(List<UserBean> organizeBeen) {
        this.organizeBeen = organizeBeen;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see the same beans the rows are drawn
     * from.
     */
    public List<UserBean> getListUserBeans() {
        return organizeBeen;
    }

    @Override
    public int getCount() {
        return organizeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return organizeBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    IPeoDataEvent iPeoDataEvent;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_organize_list, null);
            viewHolder.arrow = convertView.findViewById(R.id.arrow);
            viewHolder.avatar = convertView.findViewById(R.id.avatar);

            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.dept = convertView.findViewById(R.id.dept);
            viewHolder.deptName = convertView.findViewById(R.id.deptName);
            viewHolder.checkBox = convertView.findViewById(R.id.cb_chitem_checkBox1);
            viewHolder.view_organization_line1 = convertView.findViewById(R.id.view_organization_line1);
            viewHolder.view_organization_line2 = convertView.findViewById(R.id.view_organization_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserBean userBean = organizeBeen.get(position);

        // The bean's flag decides the state at bind time and overwrites whatever the map held for
        // this id.
        if (userBean.isSelectflag()) {
            map.put(userBean.getUserId(), true);
        } else {
            map.remove(userBean.getUserId());
        }

        if (organizeBeen.get(position).getType() != null && organizeBeen.get(position).getType().equals("dep")) {
            viewHolder.deptName.setVisibility(View.GONE);
            viewHolder.dept.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.name.setText(organizeBeen.get(position).getDeptName());
            if (1 == tag) {
                viewHolder.avatar.setImageResource(R.mipmap.img_organization_icon_l1);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.img_organization_icon_l2);
            }
            viewHolder.view_organization_line1.setVisibility(View.GONE);
            viewHolder.view_organization_line2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deptName.setVisibility(View.VISIBLE);
            viewHolder.dept.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.arrow.setVisibility(View.GONE);
            if (TextUtils.isEmpty(organizeBeen.get(position).getUserPrivName())) {
                viewHolder.deptName.setText(R.string.noRole);
            } else {
                viewHolder.deptName.setText(organizeBeen.get(position).getUserPrivName());
            }
            viewHolder.name.setText(organizeBeen.get(position).getUserName());
            UtilsTool.imageload_Circle(mContext, viewHolder.avatar, organizeBeen.get(position).getAvatar()
                    , organizeBeen.get(position).getUserName(), organizeBeen.get(position).getUid());
            viewHolder.view_organization_line1.setVisibility(View.VISIBLE);
            viewHolder.view_organization_line2.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a recycled box reports the position and
        // user of the row it now shows.
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports this position and the box's current state before the map is updated.
                iPeoDataEvent.onListClick(position, finalViewHolder.checkBox.isChecked());
                if (isChecked) {
                    map.put(userBean.getUserId(), true);
                } else {
                    map.remove(userBean.getUserId());
                }
            }
        });

        // The listener is already attached at this point, so this setChecked also reaches it
        // whenever it changes the box's state.
        if (null != map && map.containsKey(userBean.getUserId())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // Runs after the type branches and settles the check box visibility: hidden on every row
        // in show mode, otherwise shown only on person rows.
        if (!TextUtils.isEmpty(show)&&show.equals("show")){
            viewHolder.checkBox.setVisibility(View.GONE);
        }else {
            if (organizeBeen.get(position).getType() != null && organizeBeen.get(position).getType().equals("dep")) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView arrow, avatar;
        TextView name, dept, deptName;
        CheckBox checkBox;
        View view_organization_line1, view_organization_line2;
    }

}
