/*
 * Renders one VerhicleHistoryDTO as a row in the user's own vehicle-request history and opens
 * VehicleApplyHistoryDetailActivity on tap. Unlike the management rows, the status label is not
 * indexed by a menu type. It is found by matching vuStatus against the vehicle_state_value
 * resource array and showing the key at the same index. The remaining texts are built from the DTO
 * the same way, and the click passes only vuId. The row layout is item_office_apply_history.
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
import com.pridavo.oa.activity.vehicle.apply.VehicleApplyHistoryDetailActivity;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDTO;

public class VhVehicleMineHistory
        extends AbsItemHolder<VerhicleHistoryDTO, VhVehicleMineHistory.ViewHolder> {

    public VhVehicleMineHistory(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.state)
        TextView tv_state;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.stept)
        TextView stept;//用车人
        @BindView(R.id.content)
        TextView content;//申请内容
        @BindView(R.id.title)
        TextView title;//事由和备注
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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VerhicleHistoryDTO dto) {
        // vehicle_state_value and vehicle_state_key are paired by index, so both arrays must keep
        // the same length and order. The first equal value wins; if none matches, the label is
        // left empty.
        holder.tv_state.setText("");
        // The label is reset before the search so a recycled row never keeps an older status. For
        // example, with values {"p","q"} and keys {"P","Q"}, a status of "q" stops at i=1 and
        // shows "Q". TextUtils.equals also accepts a null status without throwing.
        for (int i = 0; i < holder.vehicle_state_value.length; i++) {
            if (TextUtils.equals(dto.getVuStatus(),holder.vehicle_state_value[i])) {
                holder.tv_state.setText(holder.vehicle_state_key[i]);
                break;
            }
        }
        // The start and end values are joined exactly as returned, so a null end shows as "null".
        holder.tv_time.setText("从" + dto.getVuStart() + "至" + dto.getVuEnd());
        holder.stept.setText("用车人:" + dto.getVuUserName());
        // A null or empty vehicle number yields the destination plus a bracketed note. Otherwise
        // the vehicle number precedes the destination.
        if(TextUtils.isEmpty(dto.getVIdNum())){
            holder.content.setText("申请去"+dto.getVuDestination()+"【暂未分配车辆】");
        }else{
            holder.content.setText("申请"+dto.getVIdNum()+"去"+dto.getVuDestination());
        }
        // Each empty or null reason or remark is replaced by 无. For example, both empty gives 事由:无
        // 备注：无.
        holder.title.setText("事由:"+(TextUtils.isEmpty(dto.getVuReason())?"无":dto.getVuReason())+
                "  备注："+(TextUtils.isEmpty(dto.getVuRemark())?"无":dto.getVuRemark()));
        // Setting the listener on each bind replaces the one from an earlier DTO. The detail
        // screen receives vuId only, with no menuType extra.
        holder.rlRoot.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, VehicleApplyHistoryDetailActivity.class);
            intent.putExtra("vuId",dto.getVuId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_office_apply_history;
    }
}
