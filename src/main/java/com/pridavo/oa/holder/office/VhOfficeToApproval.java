/*
 * Shows one office-supply request awaiting the user's approval: item name, quantity, creation date
 * and applicant, with the state label hidden. onBindViewHolder fills the ViewHolder from an
 * OfficeApprovalDTO and wires a tap on the row to OfficeApprovalDetailActivity with isToApproval
 * set to true. It shares the vh_office_approval layout and the detail screen with
 * VhOfficeApproval, which shows the state and passes false.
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

public class VhOfficeToApproval extends AbsItemHolder<OfficeApprovalDTO, VhOfficeToApproval.ViewHolder> {

    public VhOfficeToApproval(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final OfficeApprovalDTO dto) {

        // Labels are fixed Chinese prefixes (requested item, quantity, created, applicant)
        // concatenated with the DTO values, so a null value appears as the text "null".
        holder.content.setText("申领物品："+dto.getProName());
        holder.title.setText("数量："+dto.getTransQty());
        holder.tvTime.setText("创建时间："+dto.getTransDate());
        holder.stept.setText("申请人："+dto.getBorrowerName());
        // Set to GONE on every bind, so, unlike VhOfficeApproval, no state text appears in this
        // list.
        holder.state.setVisibility(View.GONE);
        holder.rlRoot.setOnClickListener(v -> {
            // The DTO travels as an extra, which requires OfficeApprovalDTO to be Serializable or
            // Parcelable. The true flag is what separates this entry into the detail screen from
            // the one built by VhOfficeApproval.
            mContext.startActivity(new Intent(mContext, OfficeApprovalDetailActivity.class).putExtra("OfficeAllApprovalDTO",dto).putExtra("isToApproval",true));
        });


    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_office_approval;
    }


    /**
     * Same ids and view types as VhOfficeApproval.ViewHolder, since both use vh_office_approval;
     * keep the two in step with the layout.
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
