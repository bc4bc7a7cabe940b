/*
 * List adapter that shows one WorkDTO per row through the shared PBaseAdapter base. The base class
 * inflates getContentLayout() for each row, gets a holder from getHolder, and then calls bindView
 * with the row position, which reads from the inherited list. The work-level label is the only
 * view that can be hidden, and its colour depends on the numeric level.
 */
package com.pridavo.oa.adapter.work;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.impl.BaseViewHolder;
import com.pridavo.oa.adapter.impl.PBaseAdapter;
import com.pridavo.oa.model.WorkDTO;

import java.util.List;

public class WorkListAdapter extends PBaseAdapter<WorkDTO> {

    public WorkListAdapter(Context context, List<WorkDTO> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(BaseViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        WorkDTO dto = list.get(position);
        // Adds fixed prefixes to the raw values, e.g. run id 42 and user "Li" show as "NO:42" and
        // "发起人:Li".
        holder.tv_runid.setText("NO:" + dto.getRunId());
        holder.tv_state.setText(dto.getStatus());
        holder.tv_time.setText(dto.getBeginTime());
        holder.stept.setText("发起人:" + dto.getUserName());
        holder.content.setText(dto.getRunName());
        holder.title.setText(dto.getFlowName());
        // The level label shows only when a Chinese level name is present, wrapped in brackets as
        // "[紧急]". It must be set back to GONE otherwise, so a reused row does not keep the label
        // from an earlier item.
        if (!TextUtils.isEmpty(dto.getWorkLevelCHN())) {
            holder.tv_work_level.setVisibility(View.VISIBLE);
            holder.tv_work_level.setText("[" + dto.getWorkLevelCHN() + "]");
            int normalColor = context.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
            int redColor = context.getResources().getColor(R.color.red);
            // Level 0 uses the normal toolbar colour; any other level, e.g. 1 or 2, is shown in
            // red.
            holder.tv_work_level.setTextColor(dto.getWorkLevel() == 0 ? normalColor : redColor);
        } else {
            holder.tv_work_level.setVisibility(View.GONE);
        }


    }

    @Override
    public int getContentLayout() {
        return R.layout.item_work;
    }

    /**
     * The field names must match those assigned in the generated ViewHolder_ViewBinding class,
     * which fills them from the row view.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_runid)
        TextView tv_runid;
        @BindView(R.id.tv_work_level)
        TextView tv_work_level;
        @BindView(R.id.state)
        TextView tv_state;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.stept)
        TextView stept;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
