/*
 * Lists published workflow documents, one recycled row per DocumentBean. Each row shows the run
 * number, step and process name, title, creator, print date, a status badge and an urgency label.
 * The badge text comes from getState, which maps the prFlag code to a string resource. How urgency
 * appears depends on AppOwnerTool's owner check: the matching owner gets a colored tag from the
 * form level, and everyone else gets a bracketed work-level label. A recall button appears only
 * for the list types set through setType, and both row taps and recall taps go to the FlowListener
 * set through setListener.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.model.DocumentBean;

import java.util.List;

/**
 * 已经发布
 */
public class DocumentPublishAdapter extends BaseAdapter {
    private List<DocumentBean> mList;
    private Activity context;
    /**
     * Null until setType is called. Only "yishou" and "yifa" enable the recall button, and because
     * TextUtils.equals is used, a null value simply leaves it off.
     */
    private String type;
    private FlowListener listener;

    public DocumentPublishAdapter(Activity context, List<DocumentBean> list) {
        this.mList = list;
        this.context = context;
    }

    public void setType(String v) {
        this.type = v;
    }

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // Equal to mList.size() in every case, so the list must be non-null.
        return mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DocumentBean, and getView reads rows straight from mList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, so its root layout parameters are supplied by
            // the ListView when the row is added.
            convertView = View.inflate(context, R.layout.item_document_mine, null);
            viewHolder.tv_work_level = convertView.findViewById(R.id.tv_work_level);
            viewHolder.tv_runid = convertView.findViewById(R.id.tv_runid);
            viewHolder.tv_form_type = convertView.findViewById(R.id.tv_form_type);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.step = (TextView) convertView.findViewById(R.id.stept);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.btn_recovery = convertView.findViewById(R.id.btn_recovery);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_runid.setText("NO:" + mList.get(position).getRunId());
        if (mList.get(position).getPrcsName() != null && mList.get(position).getStep() != null) {
            // Both step and process name must be present: step "2" and name "Review" give
            // 第2步:Review. If either is null the title is cleared, so a recycled row does not keep
            // its old title.
            viewHolder.title.setText("第" + mList.get(position).getStep() + "步:" + mList.get(position).getPrcsName());
        } else {
            viewHolder.title.setText("");
        }

        if (!TextUtils.isEmpty(mList.get(position).getTitle())) {
            viewHolder.content.setText(mList.get(position).getTitle());
        } else {
            viewHolder.content.setText(context.getString(R.string.tip5));
        }
        viewHolder.step.setText(context.getString(R.string.out_peo) + mList.get(position).getCreaterName());
        viewHolder.time.setText(mList.get(position).getPrintDate());
        // A prFlag outside 1 to 4 yields an empty string, which makes the badge background fully
        // transparent (alpha 0) and its text empty. A known code sets alpha 230 of 255, which is
        // nearly opaque.
        if (getState(mList.get(position).getPrFlag()).isEmpty()) {
            viewHolder.state.getBackground().setAlpha(0);
            viewHolder.state.setText("");
        } else {
            viewHolder.state.getBackground().setAlpha(230);
            viewHolder.state.setText(getState(mList.get(position).getPrFlag()));
        }

        //将紧急程度显示在纸条上面
        if (AppOwnerTool.getInstance().isTargetOwner("NLGJBHQGLJ")) {
            // Cleared first so a recycled row shows nothing when the level is empty or is 平件,
            // which the switch leaves blank. An unlisted level also stays blank.
            viewHolder.tv_form_type.setText("");
            if (!TextUtils.isEmpty(mList.get(position).getFormLevel())) {
                switch (mList.get(position).getFormLevel()) {
                    case "平件":
                        break;
                    case "急件":
                        viewHolder.tv_form_type.setText("【急件】");
                        viewHolder.tv_form_type.setTextColor(Color.parseColor("#ffa541"));
                        break;
                    case "特急":
                        viewHolder.tv_form_type.setText("【特急】");
                        viewHolder.tv_form_type.setTextColor(Color.parseColor("#ff5b12"));
                        break;
                    case "加急":
                        viewHolder.tv_form_type.setText("【加急】");
                        viewHolder.tv_form_type.setTextColor(Color.parseColor("#ff0d1e"));
                        break;
                }
            }
        } else {
            if (!TextUtils.isEmpty(mList.get(position).getWorkLevelCHN())) {
                viewHolder.tv_work_level.setVisibility(View.VISIBLE);
                viewHolder.tv_work_level.setText("[" + mList.get(position).getWorkLevelCHN() + "]");
                int normalColor = context.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
                int importColor = context.getResources().getColor(R.color.red);
                // Work level "0" uses the normal toolbar color, and any other value, including
                // null, uses red.
                int finalColor = TextUtils.equals("0", mList.get(position).getWorkLevel()) ? normalColor : importColor;
                viewHolder.tv_work_level.setTextColor(finalColor);
            } else {
                viewHolder.tv_work_level.setVisibility(View.GONE);
            }
        }

        //撤回按钮
        if ((TextUtils.equals("yishou", type) || TextUtils.equals("yifa", type)) && !TextUtils.equals("4", mList.get(position).getPrFlag())) {
            viewHolder.btn_recovery.setVisibility(View.VISIBLE);
            viewHolder.btn_recovery.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is captured at bind time, and the bean is read from mList only
                    // when the button is tapped.
                    listener.recoveryFlow(mList.get(position));
                }
            });
        } else {
            viewHolder.btn_recovery.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(v -> listener.goDetail(mList.get(position)));
        return convertView;
    }

    /**
     * 获取流程状态对应的显示文字
     */
    public String getState(String state) {
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // prFlag.
        switch (state) {
            case "1":
                return context.getString(R.string.document_no);
            case "2":
                return context.getString(R.string.workFlowState2);
            case "3":
                return context.getString(R.string.workFlowState3);
            case "4":
                return context.getString(R.string.workFlowState4);
            default:
                return "";
        }
    }


    /**
     * Holds a row's views in the convertView tag so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        private TextView tv_work_level;
        private TextView tv_runid;
        private TextView tv_form_type;
        private TextView title, content, step, time, state;
        private Button btn_recovery;
    }

    //点击Item 监听
    public interface FlowListener {
        /**
         * goDetail receives the bean of a tapped row, and recoveryFlow receives the bean of a row
         * whose recall button was tapped.
         */
        void goDetail(DocumentBean documentBean);

        void recoveryFlow(DocumentBean documentBean);
    }
}
