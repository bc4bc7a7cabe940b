/*
 * Fills rows of a vehicle use application list from VerhicleHistoryDTO items, reusing the
 * item_office_apply_history layout. bindView takes the item at position from the inherited list
 * and picks a state label through the holder's two parallel resource arrays. It then writes the
 * time span, the user, the destination with any assigned vehicle, and the reason plus remark into
 * the holder's TextViews.
 */
package com.pridavo.oa.adapter.verhicleapply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.impl.BaseViewHolder;
import com.pridavo.oa.adapter.impl.PBaseAdapter;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDTO;

import java.util.List;

/**
 * 用车申请列表
 */
public class VerhicleHistoryListAdapter extends PBaseAdapter<VerhicleHistoryDTO> {

    public VerhicleHistoryListAdapter(Context context, List<VerhicleHistoryDTO> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        VerhicleHistoryDTO dto = list.get(position);
        // deptReason is only a fallback: it stays when vuStatus matches no entry of
        // vehicle_state_value, which includes a null status.
        viewHolder.tv_state.setText(dto.getDeptReason());
        String[] value = viewHolder.vehicle_state_value;
        String[] key = viewHolder.vehicle_state_key;
        // key[i] is the label for value[i], so key must be at least as long as value, and the
        // first match wins; e.g. if value[1] equals the item's vuStatus, key[1] is shown.
        for (int i = 0; i < value.length; i++) {
            if (TextUtils.equals(dto.getVuStatus(), value[i])) {
                viewHolder.tv_state.setText(key[i]);
                break;
            }
        }
        viewHolder.tv_time.setText("从" + dto.getVuStart() + "至" + dto.getVuEnd());
        viewHolder.stept.setText("用车人:" + dto.getVuUserName());
        // An empty or null vehicle number means none is assigned yet, and the line notes this
        // after the destination.
        if (TextUtils.isEmpty(dto.getVIdNum())) {
            viewHolder.content.setText("申请去" + dto.getVuDestination() + "【暂未分配车辆】");
        } else {
            viewHolder.content.setText("申请" + dto.getVIdNum() + "去" + dto.getVuDestination());
        }
        // An empty or null reason or remark is shown as 无 (none), so both labels always have text
        // after them.
        viewHolder.title.setText("事由:" + (TextUtils.isEmpty(dto.getVuReason()) ? "无" : dto.getVuReason()) + "  备注："
                + (TextUtils.isEmpty(dto.getVuRemark()) ? "无" : dto.getVuRemark()));
    }

    @Override
    public int getContentLayout() {
        return R.layout.item_office_apply_history;
    }


    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.state)
        TextView tv_state;    //状态
        @BindView(R.id.tv_time)
        TextView tv_time;    //时间
        @BindView(R.id.stept)
        TextView stept;  //申请人
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.title)
        TextView title;

        @BindArray(R.array.vehicle_state_key)
        String[] vehicle_state_key;
        @BindArray(R.array.vehicle_state_value)
        String[] vehicle_state_value;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
