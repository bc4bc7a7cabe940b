/*
 * Renders one VehicleDeptMangeDTO as a request row in the department-management list and opens
 * VehicleDeptManageDetailActivity when the row is tapped. onBindViewHolder picks a status label
 * from menus by the numeric menu type and fills the time, user, destination and reason/remark
 * texts. The click forwards vuId and the unparsed menuType string. The row layout is
 * vh_vehicle_dept_manage.
 */
package com.pridavo.oa.holder.vehicle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindArray;
import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.vehicle.deptManage.VehicleDeptManageDetailActivity;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.vehicleapply.VehicleDeptMangeDTO;

public class VhVehicleDeptMange extends AbsItemHolder<VehicleDeptMangeDTO, VhVehicleDeptMange.ViewHolder> {

    /**
     * Only three labels here, so valid menu types run from 0 to 2. Index 2 does not hold the same
     * label as index 2 in VhVehicleAdminMange.
     */
    private static final String[] menus = new String[]{"待批", "已准", "未准"};
    public VhVehicleDeptMange(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.stept)
        TextView stept;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.fromName)
        TextView fromName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindArray(R.array.vehicle_state_key)
        String[] vehicle_state_key;
        @BindArray(R.array.vehicle_state_value)
        String[] vehicle_state_value;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VehicleDeptMangeDTO dto) {
        // getMenuType must parse to 0, 1 or 2. For example, "1" selects menus[1], "3" throws
        // ArrayIndexOutOfBoundsException, and a blank or non-numeric value throws
        // NumberFormatException.
        holder.tvState.setText(menus[Integer.parseInt(dto.getMenuType())]);

        holder.tvTime.setText("从" + dto.getVuStart() + "至" + dto.getVuEnd());
        holder.stept.setText("用车人:" + dto.getVuUserName());
        // With a null or empty vehicle number, only the destination is named and a bracketed note
        // follows. Otherwise the vehicle number comes first.
        if(TextUtils.isEmpty(dto.getVIdNum())){
            holder.content.setText("申请去"+dto.getVuDestination()+"【暂未分配车辆】");
        }else{
            holder.content.setText("申请"+dto.getVIdNum()+"去"+dto.getVuDestination());
        }
        // An empty or null reason or remark is shown as 无. For example, reason "a" with a null
        // remark gives 事由:a  备注：无.
        holder.title.setText("事由:"+(TextUtils.isEmpty(dto.getVuReason())?"无":dto.getVuReason())+
                "  备注："+(TextUtils.isEmpty(dto.getVuRemark())?"无":dto.getVuRemark()));

        // Rebinding a recycled row overwrites this listener, so the extras always belong to the
        // DTO currently displayed.
        holder.rlRoot.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, VehicleDeptManageDetailActivity.class)
                    .putExtra("vuId", dto.getVuId())
                    .putExtra("menuType",dto.getMenuType()));
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_vehicle_dept_manage;
    }
}
