/*
 * Fills rows of a meeting application list from MeetingDTO items. The constructor builds two
 * tables from status code to a text color and a background drawable. bindView reads the item at
 * position from the inherited list and writes its status, time span, applicant, meeting name and
 * room into the holder's five TextViews, styling the status from those tables. Rows use the
 * item_work layout, and getHolder supplies the holder type that bindView casts back to.
 */
package com.pridavo.oa.adapter.meeting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.impl.BaseViewHolder;
import com.pridavo.oa.adapter.impl.PBaseAdapter;
import com.pridavo.oa.model.meeting.MeetingDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议申请列表
 */
public class MeetingListAdapter extends PBaseAdapter<MeetingDTO> {


    /**
     * Maps status code 1 to 5 to the color resource id for the status text; statusBorderColors
     * maps the same codes to background drawable ids.
     */
    private Map<Integer, Integer> statusTxtColors = new HashMap<>();
    private Map<Integer, Integer> statusBorderColors = new HashMap<>();

    public MeetingListAdapter(Context context, List<MeetingDTO> list) {
        super(context, list);
        statusTxtColors.put(1, R.color.meeting_status1);
        statusTxtColors.put(2, R.color.meeting_status2);
        statusTxtColors.put(3, R.color.meeting_status3);
        statusTxtColors.put(4, R.color.meeting_status4);
        statusTxtColors.put(5, R.color.meeting_status5);
        statusBorderColors.put(1, R.drawable.bg_meeting_status1);
        statusBorderColors.put(2, R.drawable.bg_meeting_status2);
        statusBorderColors.put(3, R.drawable.bg_meeting_status3);
        statusBorderColors.put(4, R.drawable.bg_meeting_status4);
        statusBorderColors.put(5, R.drawable.bg_meeting_status5);

    }

    @Override
    public BaseViewHolder getHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MeetingDTO info = list.get(position);
        viewHolder.tv_state.setText(info.getStatusName());
        // The status must be one of the keys 1 to 5, because for any other value get returns null
        // and unboxing it to an int resource id throws. For status 3 the text takes
        // meeting_status3, and the next line sets bg_meeting_status3.
        viewHolder.tv_state.setTextColor(context.getResources().getColor(statusTxtColors.get(Integer.valueOf(info.getStatus()))));
        viewHolder.tv_state.setBackground(context.getResources().getDrawable(statusBorderColors.get(Integer.valueOf(info.getStatus()))));
        // Start and end are joined with 至 (to), e.g. start 09:00 and end 10:30 give 09:00至10:30.
        viewHolder.tv_time.setText(info.getStartTime() + "至" + info.getEndTime());
        viewHolder.stept.setText("申请人:" + info.getUserName());
        viewHolder.content.setText(info.getMeetName());
        viewHolder.title.setText("地点:" + info.getMeetRoomName());
    }


    @Override
    public int getContentLayout() {
        return R.layout.item_work;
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
