/*
 * Lists the user's workflow steps in one of three layouts chosen by type. Each row is filled from
 * the bean and from two JSON strings it carries: flowRun, which holds the run name, receiver, run
 * id and work level, and flowProcess, which holds the step name. UpdataAdapter and setType change
 * the data or the mode and then redraw. setListener supplies the FlowListener that receives row
 * taps through goDetail and recovery-button taps through recoveryFlow. Status text in modes other
 * than 2 comes from BaseActivity.getState, so the Activity passed in must be a BaseActivity.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkFlowBean;

import java.util.List;

public class WorkFlowMineAdapter extends BaseAdapter {

    private Activity context;
    private List<WorkFlowBean> mList;
    /**
     * Display mode. In mode 1 the row shows the created and received times, with the status from
     * the activity. Mode 2 adds the delivered time, the bean's own state and a recovery button.
     * Any other value hides both time rows and shows the status inside the received row.
     */
    private int type = 1;
    private FlowListener listener;
    /**
     * Step name of the row being bound. It is a field overwritten on each getView call and reset
     * to empty when it cannot be read.
     */
    String pracName = "";

    public void UpdataAdapter(List<WorkFlowBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        this.notifyDataSetChanged();
    }

    public WorkFlowMineAdapter(Activity context, List<WorkFlowBean> mlist) {
        this.mList = mlist;
        this.context = context;
    }

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_workflow_mine, null);
            mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.content = (TextView) convertView.findViewById(R.id.content);
            mViewHolder.step = (TextView) convertView.findViewById(R.id.stept);
            mViewHolder.fromName = (TextView) convertView.findViewById(R.id.fromName);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.state = (TextView) convertView.findViewById(R.id.state);
            mViewHolder.number = (TextView) convertView.findViewById(R.id.number);
            mViewHolder.tv_work_level = (TextView) convertView.findViewById(R.id.type);
            mViewHolder.receiveTime = (TextView) convertView.findViewById(R.id.receiveTime);
            mViewHolder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            mViewHolder.btn_recovery = (Button) convertView.findViewById(R.id.btn_recovery);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject obj = JSON.parseObject(mList.get(position).getFlowProcess());
        // flowRun is parsed again for each field read below; every parse works on the same text,
        // so the values agree.
        String runName = JSON.parseObject(mList.get(position).getFlowRun()).getString("runName");

        String userName = JSON.parseObject(mList.get(position).getFlowRun()).getString("userName");
        mViewHolder.step.setText(context.getString(R.string.receive_peo) + userName);

        String workLevelCHN = JSON.parseObject(mList.get(position).getFlowRun()).getString("workLevelCHN");
        String workLevel = JSON.parseObject(mList.get(position).getFlowRun()).getString("workLevel");
        // The work level label shows in brackets only when present. Level "0" takes the normal
        // send color, and any other level, including a missing one, is shown in red.
        if (!TextUtils.isEmpty(workLevelCHN)) {
            mViewHolder.tv_work_level.setVisibility(View.VISIBLE);
            mViewHolder.tv_work_level.setText("[" + workLevelCHN + "]");
            int commonColor = context.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
            int workColor = context.getResources().getColor(R.color.red);
            mViewHolder.tv_work_level.setTextColor(TextUtils.equals("0", workLevel) ? commonColor : workColor);
        } else {
            mViewHolder.tv_work_level.setVisibility(View.GONE);
        }
        mViewHolder.content.setText(runName);
        mViewHolder.number.setText("NO." + JSON.parseObject(mList.get(position).getFlowRun()).getString("runId"));
        try {
            try {
                // If flowProcess could not be read as an object, or the lookup throws, the title
                // falls back to an empty step name.
                pracName = obj.getString("prcsName");
            } catch (Exception e) {
                pracName = "";
            }
            if (type == 1) {
                mViewHolder.time.setVisibility(View.VISIBLE);
                // The title joins flow_msg6, the step number prcsId, flow_msg7 and the step name;
                // all three modes build it the same way.
                mViewHolder.title.setText(context.getString(R.string.flow_msg6) + mList.get(position).getPrcsId() + context.getString(R.string.flow_msg7) + pracName);
                mViewHolder.endTime.setVisibility(View.GONE);
                mViewHolder.time.setText(setTime(context.getString(R.string.flow_msg1), mList.get(position).getCreateTime(), context.getResources().getString(R.string.type1)));
                // In mode 1 the received row uses the receive field, while mode 2 uses prcsTime
                // instead.
                mViewHolder.receiveTime.setText(setTime(context.getString(R.string.flow_msg2), mList.get(position).getReceive(), context.getResources().getString(R.string.type2)));
                mViewHolder.state.setText(((BaseActivity) context).getState(mList.get(position).getPrcsFlag()));
            } else {
                if (type == 2) {
                    mViewHolder.title.setText(context.getString(R.string.flow_msg6) + mList.get(position).getPrcsId() + context.getString(R.string.flow_msg7) + pracName);
                    mViewHolder.endTime.setVisibility(View.VISIBLE);
                    mViewHolder.time.setVisibility(View.VISIBLE);
                    mViewHolder.receiveTime.setText(setTime(context.getString(R.string.flow_msg2), mList.get(position).getPrcsTime(), context.getResources().getString(R.string.type2)));
                    mViewHolder.time.setText(setTime(context.getString(R.string.flow_msg1), mList.get(position).getCreateTime(), context.getResources().getString(R.string.type1)));
                    mViewHolder.endTime.setText(setTime(context.getString(R.string.flow_msg3), mList.get(position).getDeliverTime(), context.getResources().getString(R.string.type3)));
                    mViewHolder.state.setText(mList.get(position).getState());

                    // Recovery is offered unless prcsFlag is "4". The click looks up the bean by
                    // the captured position when it is tapped, and it does nothing while no
                    // listener is set.
                    if (!TextUtils.equals("4", mList.get(position).getPrcsFlag())) {
                        mViewHolder.btn_recovery.setVisibility(View.VISIBLE);
                        mViewHolder.btn_recovery.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.recoveryFlow(mList.get(position));
                            }
                        });
                    } else {
                        mViewHolder.btn_recovery.setVisibility(View.GONE);
                    }
                } else {
                    mViewHolder.endTime.setVisibility(View.GONE);
                    mViewHolder.title.setText(context.getString(R.string.flow_msg6) + mList.get(position).getPrcsId() + context.getString(R.string.flow_msg7) + pracName);
                    mViewHolder.time.setVisibility(View.GONE);
                    mViewHolder.state.setText(mList.get(position).getState());
                    // With both time rows hidden, this mode puts the activity's status text,
                    // prefixed by flow_msg5, into the received row.
                    mViewHolder.receiveTime.setText(context.getString(R.string.flow_msg5) + ((BaseActivity) context).getState(mList.get(position).getPrcsFlag()));
                }
            }
        } finally {
        }
        // An alpha of 220 out of 255 leaves the status background about 86% opaque.
        mViewHolder.state.getBackground().setAlpha(220);
        // Each tap passes this row's bean to goDetail without checking the listener, so
        // setListener must be called before any row can be tapped.
        convertView.setOnClickListener(v -> listener.goDetail(mList.get(position)));
        return convertView;
    }

    /**
     * msg 内容
     * time 时间
     * type 默认值
     * 判断时间是否为空
     */
    public String setTime(String msg, String time, String type) {
        // Drops a trailing ".0" and then prefixes msg, so "10:05:00.0" with msg "A" becomes
        // "A10:05:00". A null or empty time returns the fallback text passed as type.
        if (!TextUtils.isEmpty(time)) {
            if (time.endsWith(".0")) {
                time = time.substring(0, time.length() - 2);
            }
            time = msg + time;
        } else {
            time = type;
        }
        return time;
    }

    /**
     * Views of one row, looked up once at inflation and kept in the row's tag.
     */
    class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView step;
        private TextView fromName;
        private TextView time;
        private TextView state;
        private TextView number;
        private TextView tv_work_level;
        private TextView receiveTime;
        private TextView endTime;
        private Button btn_recovery;
    }

    /**
     * Row callbacks: goDetail fires on a tap anywhere on a row, and recoveryFlow fires only from
     * the recovery button shown in mode 2.
     */
    public interface FlowListener {
        void goDetail(WorkFlowBean bean);

        void recoveryFlow(WorkFlowBean bean);
    }
}
