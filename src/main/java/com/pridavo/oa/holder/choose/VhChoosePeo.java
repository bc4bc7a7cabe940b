/*
 * Binds one UserBean to a person row that shows an avatar, a name, a privilege name, a department
 * and a check box. The base AbsItemHolder takes the layout from getLayoutResId and asks
 * createViewHolder for a holder around the row. It then passes each item to onBindViewHolder. The
 * holder's fields carry @BindView ids that must exist in vh_choose_peo.
 */
package com.pridavo.oa.holder.choose;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

public class VhChoosePeo extends AbsItemHolder<UserBean, VhChoosePeo.ViewHolder> {

    public VhChoosePeo(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBean data) {
        UtilsTool.imageload_Circle(mContext, holder.civAvatar, data.getAvatar(), data.getUserName(), data.getUid());
        holder.tvUserPrivName.setText(data.getUserPrivName());
        holder.tvUserName.setText(data.getUserName());
        holder.tvDeptName.setText(data.getDeptName());
        // The check box only mirrors the item's select flag. No listener is attached here, so
        // ticking it does not change the UserBean in this class.
        holder.cbChoosePeople.setChecked(data.getSelectflag());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_choose_peo;
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_priv_name)
        TextView tvUserPrivName;
        @BindView(R.id.tv_dept_name)
        TextView tvDeptName;
        @BindView(R.id.cb_choose_people)
        CheckBox cbChoosePeople;
        @BindView(R.id.cb_chitem_iv)
        CircleImageView civAvatar;
        @BindView(R.id.textview)
        TextView textview;
        @BindView(R.id.relayout)
        RelativeLayout relayout;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
