/*
 * Binds users and departments to rows of an organization list, in one of two modes chosen at
 * construction. With isOrganize false, department rows show a name, an arrow and a level icon
 * picked by tag, and person rows show the role under the name. With isOrganize true, every row is
 * drawn as a person with "department/role" text. Rows are recycled through a ViewHolder kept in
 * the view tag, so each branch sets the visibility of every view it uses.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 组织结构消息适配器
 */
public class OrganizeAdapter extends BaseAdapter {
    private List<UserBean> organizeBeen;
    private Context mContext;
    /**
     * Level of the department icon: 1 and 2 pick the two icons, and any other value leaves the
     * avatar as the recycled row had it.
     */
    private int tag = 0;
    /**
     * Chooses the layout mode. It is unboxed in getView, so it must not be null.
     */
    private Boolean isOrganize;

    public OrganizeAdapter(Context context, List<UserBean> organizeBeen, Boolean isOrganize, int Tag) {
        this.organizeBeen = organizeBeen;
        this.mContext = context;
        this.isOrganize = isOrganize;
        this.tag = Tag;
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_organize_list, null);
            viewHolder.arrow = convertView.findViewById(R.id.arrow);
            viewHolder.avatar = convertView.findViewById(R.id.avatar);

            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.dept = convertView.findViewById(R.id.dept);
            viewHolder.deptName = convertView.findViewById(R.id.deptName);
            viewHolder.view_organization_line1 = convertView.findViewById(R.id.view_organization_line1);
            viewHolder.view_organization_line2 = convertView.findViewById(R.id.view_organization_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null type is treated as a person row. Department rows get this layout only when
        // isOrganize is false.
        if (organizeBeen.get(position).getType() != null && organizeBeen.get(position).getType().equals("dep") && !isOrganize) {
            viewHolder.deptName.setVisibility(View.GONE);
            viewHolder.dept.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.name.setText(organizeBeen.get(position).getDeptName());
            if (1 == tag) {
                viewHolder.avatar.setImageResource(R.mipmap.img_organization_icon_l1);
            } else if (2 == tag) {
                viewHolder.avatar.setImageResource(R.mipmap.img_organization_icon_l2);
            }
            // Department rows use the second divider and person rows the first.
            viewHolder.view_organization_line1.setVisibility(View.GONE);
            viewHolder.view_organization_line2.setVisibility(View.VISIBLE);
        } else if (!isOrganize) {
            viewHolder.deptName.setVisibility(View.VISIBLE);
            viewHolder.dept.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
            // An empty or null role name falls back to the noRole text.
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
        } else if (isOrganize) {
            viewHolder.deptName.setVisibility(View.VISIBLE);
            viewHolder.dept.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
            // The hidden dept view only holds the role text here, so that it can be read back on
            // the next lines.
            if (TextUtils.isEmpty(organizeBeen.get(position).getUserPrivName())) {
                viewHolder.dept.setText(R.string.noRole);
            } else {
                viewHolder.dept.setText(organizeBeen.get(position).getUserPrivName());
            }
            // Joins department and role. For example, department "Sales" with role "Manager" gives
            // "Sales/Manager"; with no role, the noRole text follows the slash.
            viewHolder.deptName.setText(organizeBeen.get(position).getDeptName() + "/" + viewHolder.dept.getText());
            viewHolder.name.setText(organizeBeen.get(position).getUserName());
            UtilsTool.imageload_Circle(mContext, viewHolder.avatar, organizeBeen.get(position).getAvatar()
                    , organizeBeen.get(position).getUserName(), organizeBeen.get(position).getUid());
            viewHolder.view_organization_line1.setVisibility(View.VISIBLE);
            viewHolder.view_organization_line2.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView arrow, avatar;
        TextView name, dept, deptName;
        View view_organization_line1, view_organization_line2;
    }
}
