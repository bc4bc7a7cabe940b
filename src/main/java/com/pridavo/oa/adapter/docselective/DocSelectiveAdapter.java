/*
 * Fills list rows from DocSelectiveDTO items on top of PBaseAdapter, which supplies the context
 * and list fields used here. getContentLayout names the row layout, getHolder wraps a row in a
 * ViewHolder whose fields ButterKnife fills, and bindView writes the DTO's work level, state,
 * date, creator, title, run id and flow name into that holder.
 */
package com.pridavo.oa.adapter.docselective;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.impl.BaseViewHolder;
import com.pridavo.oa.adapter.impl.PBaseAdapter;
import com.pridavo.oa.model.DocSelectiveDTO;

import java.util.List;

public class DocSelectiveAdapter extends PBaseAdapter<DocSelectiveDTO>{
    /**
     * Labels are indexed by prFlag minus one, so prFlag values 1 through 4 select these four
     * entries in order.
     */
    private static final String[] STATES = {"未接收", "办理中", "待接收", "已办结"};

    public DocSelectiveAdapter(Context context, List<DocSelectiveDTO> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindView(BaseViewHolder vH, final int position) {
        // The cast holds for holders created by getHolder in this class.
        final ViewHolder holder = (ViewHolder) vH;
        DocSelectiveDTO data = list.get(position);
        // A null or empty work-level label hides the tag instead of showing empty brackets.
        if (!TextUtils.isEmpty(data.getWorkLevelCHN())) {
            holder.tv_work_level.setVisibility(View.VISIBLE);
            holder.tv_work_level.setText("[" + data.getWorkLevelCHN() + "]");
            int normalColor = context.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
            int redColor = context.getResources().getColor(R.color.red);
            // A work level of exactly "0" gets the normal color. Any other value, including null,
            // shows red.
            holder.tv_work_level.setTextColor(TextUtils.equals("0", data.getWorkLevel()) ? normalColor : redColor);
        } else {
            holder.tv_work_level.setVisibility(View.GONE);
        }
        // Bounds check on the derived index. For example, prFlag 2 gives index 1, the second
        // label, while 0 or 5 falls outside the range and leaves the state text as it was.
        if (data.getPrFlag() - 1 >= 0 && data.getPrFlag() - 1 < STATES.length) {
            holder.tv_state.setText(STATES[data.getPrFlag() - 1]);
        }
        holder.tv_time.setText(data.getPrintDate());
        holder.stept.setText("发起人:" + data.getCreaterName());
        holder.content.setText(data.getTitle());
        holder.tv_runid.setText("NO." + data.getRunId());
        holder.title.setText(data.getFlowName());
    }

    @Override
    public int getContentLayout() {
        return R.layout.item_doc_selective;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.state)
        TextView tv_state;
        @BindView(R.id.tv_work_level)
        TextView tv_work_level;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.stept)
        TextView stept;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_runid)
        TextView tv_runid;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
