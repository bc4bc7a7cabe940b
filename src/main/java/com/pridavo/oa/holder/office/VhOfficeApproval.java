/*
 * Shows one office-supply request in a list: item name, quantity, creation date, applicant and the
 * request's state text. onBindViewHolder fills the ViewHolder from an OfficeApprovalDTO and wires
 * a tap on the row to OfficeApprovalDetailActivity with isToApproval set to false.
 * VhOfficeToApproval uses the same layout and detail screen, but it hides the state and passes
 * true.
 */
package com.pridavo.oa.holder.office;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.officesupplies.approval.OfficeApprovalDetailActivity;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.officeapply.OfficeApprovalDTO;

public class VhOfficeApproval extends AbsItemHolder<OfficeApprovalDTO, VhOfficeApproval.ViewHolder> {

    public VhOfficeApproval(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final OfficeApprovalDTO dto) {

        // Each label is a fixed Chinese prefix (requested item, quantity, created, applicant)
        // joined to the raw DTO value, so a null value prints as "null".
        holder.content.setText("申领物品："+dto.getProName());
        holder.title.setText("数量："+dto.getTransQty());
        holder.tvTime.setText("创建时间："+dto.getTransDate());
        holder.stept.setText("申请人："+dto.getBorrowerName());
        holder.state.setText(dto.getTransStateName());
        holder.rlRoot.setOnClickListener(v -> {
            // The whole DTO is sent as an extra, so OfficeApprovalDTO must be Serializable or
            // Parcelable for this putExtra to compile. The false flag is the only difference from
            // the intent built by VhOfficeToApproval.
            mContext.startActivity(new Intent(mContext, OfficeApprovalDetailActivity.class).putExtra("OfficeAllApprovalDTO",dto).putExtra("isToApproval",false));
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_office_approval;
    }


    /**
     * Uses the same ids and types as VhOfficeToApproval.ViewHolder, since both inflate
     * vh_office_approval; a layout change affects both lists.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.stept)
        TextView stept;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.fromName)
        TextView fromName;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
        }
    }
}
