/*
 * Renders one VehicleAdminMangeDTO as a vehicle-use request row and opens
 * VehicleAdminManageDetailActivity when the row is tapped. onBindViewHolder turns the DTO's menu
 * type into a status label from menus. It then builds the time range, user, destination and
 * reason/remark texts from the DTO's getters. The click passes vuId and the unparsed menuType
 * string on as extras, and the row layout is vh_vehicle_admin_manage.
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
import com.pridavo.oa.activity.vehicle.adminManage.VehicleAdminManageDetailActivity;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.vehicleapply.VehicleAdminMangeDTO;

public class VhVehicleAdminMange extends AbsItemHolder<VehicleAdminMangeDTO, VhVehicleAdminMange.ViewHolder> {

    /**
     * Status labels indexed by the numeric menu type, 0 through 4. Their order must follow the
     * menu type numbers the DTO carries.
     */
    private static final String[] menus = new String[]{"待批", "已准", "使用中", "未准", "已结束"};


    public VhVehicleAdminMange(Context context) {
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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VehicleAdminMangeDTO dto) {
        // getMenuType must parse to an integer from 0 to 4. For example, "3" selects menus[3], a
        // non-numeric string throws NumberFormatException, and "5" throws
        // ArrayIndexOutOfBoundsException.
        holder.tvState.setText(menus[Integer.parseInt(dto.getMenuType())]);

        // The range is the start and end values concatenated as the getters return them, so a null
        // start prints as "null".
        holder.tvTime.setText("从" + dto.getVuStart() + "至" + dto.getVuEnd());
        holder.stept.setText("用车人:" + dto.getVuUserName());
        // A null or empty vehicle number leads to text naming only the destination plus a
        // bracketed note. Otherwise the vehicle number is placed before the destination.
        if(TextUtils.isEmpty(dto.getVIdNum())){
            holder.content.setText("申请去"+dto.getVuDestination()+"【暂未分配车辆】");
        }else{
            holder.content.setText("申请"+dto.getVIdNum()+"去"+dto.getVuDestination());
        }
        // A null or empty reason or remark each falls back to 无. For example, reason "" with
        // remark "x" gives 事由:无  备注：x.
        holder.title.setText("事由:"+(TextUtils.isEmpty(dto.getVuReason())?"无":dto.getVuReason())+
                "  备注："+(TextUtils.isEmpty(dto.getVuRemark())?"无":dto.getVuRemark()));

        // The listener is replaced on every bind, so a recycled row opens the request it currently
        // shows.
        holder.rlRoot.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, VehicleAdminManageDetailActivity.class)
                    .putExtra("vuId", dto.getVuId())
                    .putExtra("menuType",dto.getMenuType()));
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_vehicle_admin_manage;
    }
}
