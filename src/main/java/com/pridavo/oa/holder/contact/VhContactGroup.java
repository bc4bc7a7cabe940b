/*
 * Shows a ContactGroupBean as a row that holds the group's name, using the vh_contact_group
 * layout. AbsItemHolder takes the layout id from getLayoutResId and wraps the row with
 * createViewHolder. It then passes each item to onBindViewHolder.
 */
package com.pridavo.oa.holder.contact;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.contact.ContactGroupBean;

public class VhContactGroup extends AbsItemHolder<ContactGroupBean, VhContactGroup.ViewHolder> {

    public VhContactGroup(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ContactGroupBean data) {
        holder.tvGroupName.setText(data.getGroupName());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_contact_group;
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
