/*
 * Shows one member of a contact group as a round avatar, the person's name and a mobile number.
 * The avatar loader is given the name and user id along with the avatar value, the same call
 * pattern used by VhChoosePeo and VhNews. AbsItemHolder supplies the layout and the holder, then
 * calls onBindViewHolder for each item.
 */
package com.pridavo.oa.holder.contact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.contact.ContactGroupUserBean;
import com.pridavo.oa.utils.UtilsTool;

public class VhContactGroupUser extends AbsItemHolder<ContactGroupUserBean, VhContactGroupUser.ViewHolder> {

    public VhContactGroupUser(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ContactGroupUserBean data) {
        // mContext, inherited from AbsItemHolder, is passed to the loader together with the
        // avatar, the display name and the user id.
        UtilsTool.imageload_Circle(mContext,holder.img_avatar,data.getAvatar(),data.getPsnName(),data.getUserId());
        holder.tv_group_user_name.setText(data.getPsnName());
        holder.tv_group_user_phone.setText(data.getMobilNo());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_contact_group_user;
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_group_user_name)
        TextView tv_group_user_name;
        @BindView(R.id.tv_group_user_phone)
        TextView tv_group_user_phone;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
