/*
 * Fills rows of an office supplies application history from OfficeHistoryDTO items, using the
 * item_office_apply_history layout. bindView takes the item at position from the inherited list
 * and writes its state name, its date, the applicant and two text lines built from the request's
 * flag name and product name into the holder that getHolder made.
 */
package com.pridavo.oa.adapter.office;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.impl.BaseViewHolder;
import com.pridavo.oa.adapter.impl.PBaseAdapter;
import com.pridavo.oa.model.officeapply.OfficeHistoryDTO;
import com.pridavo.oa.utils.Cfg;

import java.util.List;

/**
 * 办公用品申请列表适配器
 */
public class OfficeHistoryListAdapter extends PBaseAdapter<OfficeHistoryDTO> {

    public OfficeHistoryListAdapter(Context context, List<OfficeHistoryDTO> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OfficeHistoryDTO dto = list.get(position);
        viewHolder.tv_state.setText(dto.getTransStateName());
        viewHolder.tv_time.setText(dto.getTransDate());
        // The applicant comes from the stored userName setting, not from the item, so every row
        // shows the same name; with no stored value, only the label 申请人： appears.
        viewHolder.stept.setText("申请人：" + Cfg.loadStr("userName", ""));
        // This line is the title's text followed directly by the date, with no separators: flag A,
        // product B and date D give AB for the title and ABD here.
        viewHolder.content.setText(dto.getTransFlagName() + dto.getProName() +dto.getTransDate());
        viewHolder.title.setText(dto.getTransFlagName() + dto.getProName());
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

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
