/*
 * Loads one meeting by the integer "sid" from the launching intent and fills read-only detail
 * views from "/meeting/queryMeetingById". The response's "object" is parsed into detailDTO. Its
 * fields go straight into the text views, and its attachment list is turned into name/path/size
 * maps for the attachment grid. detailDTO is shared with the grid's click handler, which opens the
 * real file path of the attachment at the tapped position.
 */
package com.pridavo.oa.activity.meeting.query;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.meeting.MeetingDetailDTO;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeetingDetailActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_apply_name)
    TextView tvApplyName;
    @BindView(R.id.tv_meeting_recorder)
    TextView tvMeetingRecorder;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_meeting_room)
    TextView tvMeetingRoom;
    @BindView(R.id.tv_external_attendees)
    TextView tvExternalAttendees;
    @BindView(R.id.tv_internal_attendees)
    TextView tvInternalAttendees;
    @BindView(R.id.tv_approval_admin)
    TextView tvApprovalAdmin;
    @BindView(R.id.tv_meeting_device)
    TextView tvMeetingDevice;
    @BindView(R.id.tv_meeting_dec)
    TextView tvMeetingDec;
    @BindView(R.id.gv_attach)
    MyGridView gvAttach;

    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private MeetingDetailDTO detailDTO;
    /**
     * Read with getInt, so the launching intent has to carry "sid" as an int; a missing key yields
     * 0.
     */
    private int bdSid;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        getMeetingDetail();
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdSid = bundle.getInt("sid");
    }

    private void initTitleBar() {
        setBack(v -> back(v));
        setTitlebarTitle("会议详情");

        // Registered before the request returns, so taps are ignored until detailDTO is set.
        gvAttach.setOnItemClickListener((parent, view, position, id) -> {
            if (detailDTO == null) return;
            // The grid items are built in the same order as getAttachmentList, so the tapped
            // position indexes both.
            openEnclosure(detailDTO.getAttachmentList().get(position).getFile_real_path());
        });
    }

    private void getMeetingDetail() {
        RequestParams params = new RequestParams();
        params.put("sid", bdSid);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/meeting/queryMeetingById", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(response.toString());
                detailDTO = object.getObject("object", MeetingDetailDTO.class);
                tvName.setText(detailDTO.getMeetName());
                tvTheme.setText(detailDTO.getSubject());
                tvApplyName.setText(detailDTO.getUserName());
                tvMeetingRecorder.setText(detailDTO.getRecorderName());
                // Shows the start and end times joined in a "from ... to ..." phrase.
                tvTime.setText("从" + detailDTO.getStartTime() + "至" + detailDTO.getEndTime());
                tvMeetingRoom.setText(detailDTO.getMeetRoomName());
                tvExternalAttendees.setText(detailDTO.getAttendeeOut());
                tvInternalAttendees.setText(detailDTO.getAttendeeName());
                tvMeetingDevice.setText(detailDTO.getEquipmentNames());
                tvMeetingDec.setText(detailDTO.getMeetDesc());

                // Clearing first means a repeated response rebuilds the grid instead of
                // duplicating attachments.
                if (attachList.size() != 0) {
                    attachList.clear();
                }
                for (int i = 0; i < detailDTO.getAttachmentList().size(); i++) {
                    // Each entry passes through setAttachment before its name, path and size are
                    // copied into a map under the keys fileName, filePath and size, which
                    // MyAttachAdapter reads.
                    Attachment attachment = setAttachment(detailDTO.getAttachmentList().get(i));
                    Map<String, String> map = new HashMap<>();
                    map.put("fileName", attachment.getAttachName());
                    map.put("filePath", attachment.getFile_real_path());
                    map.put("size", attachment.getSize());
                    attachList.add(map);
                }
                // The grid gets a new adapter over attachList after each successful load.
                gvAttach.setAdapter(new MyAttachAdapter(MeetingDetailActivity.this, attachList,
                        null, false, "detail"));
            }

            @Override
            public void onFailure(Object response) {
                // On failure only the dialog closes; the views keep their layout defaults and grid
                // taps stay ignored.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_detail;
    }
}
