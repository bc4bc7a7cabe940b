/*
 * Screen for building a meeting search: the user enters a name, picks applicants, a state, a
 * meeting room and a start and end date, and the search button sends the result back over EventBus
 * as an EvFlowTree with action "action_get_params", then closes the screen. bindView starts a
 * request for the room list, which fills the parallel room name and id arrays that the room picker
 * reads. Applicants are chosen in ChoosePeoActivity and come back through doEvent, not through an
 * activity result. Each field whose shown label differs from its sent value keeps that value in a
 * separate field, and clearing the field resets it.
 */
package com.pridavo.oa.activity.meeting.query;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.BaseTextWatchActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.meeting.MeetingStateDTO;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The type argument is the event type delivered to doEvent below.
 */
public class MeetingQueryActivity extends BaseTextWatchActivity<EvPeoDeptActor> {
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.iv_name)
    ImageView ivName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.edt_applyer)
    EditText edtApplyer;
    @BindView(R.id.iv_applyer)
    ImageView ivApplyer;
    @BindView(R.id.ll_applyer)
    LinearLayout llApplyer;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.tv_hys_room)
    TextView tvHysRoom;
    @BindView(R.id.iv_hys)
    ImageView ivHys;
    @BindView(R.id.ll_hys)
    LinearLayout llHys;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.iv_start_time)
    ImageView ivStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_end_time)
    ImageView ivEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.btn_search)
    Button btnSearch;

    /**
     * Comma-separated applicant ids from the chooser with any trailing comma removed; null once
     * the applicant field is cleared.
     */
    private String mApplyerIds;
    /**
     * Codes sent to the server for the chosen state and room; the text views show only the labels.
     */
    private String mMeetingState, mHysRoom;
    /**
     * Parallel to meeting_state_value: the label at index i is shown, and the value at the same
     * index is sent as the state code.
     */
    @BindArray(R.array.meeting_state_key)
    String[] meeting_state_key;
    @BindArray(R.array.meeting_state_value)
    String[] meeting_state_value;
    /**
     * Room names and room sids (as strings) at matching indexes; they stay null until the room
     * request succeeds.
     */
    String[] hys_key, hys_value;

    /**
     * Current applicant selection, passed back into the chooser on each launch so it opens with
     * these people.
     */
    private List<UserBean> mApplyPeos = new ArrayList<>();
    private List<MeetingStateDTO> meetingStateDTOS = new ArrayList<>();

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(R.string.search);
        // The room request starts here, before any listener is set, so the room list can arrive
        // before the user opens the room picker.
        getMeetingRoomInfo();
        initLisener();
    }

    /**
     * Each callback resets the hidden value tied to its field (ids, state code, room id) so it
     * cannot outlive the shown text; the name and date fields have no hidden value, so their
     * callbacks are empty.
     */
    private void initLisener() {
        initTextWatcher(edtName, ivName, () -> {
        });
        initTextWatcher(edtApplyer, ivApplyer, () -> {
            mApplyerIds = null;
            mApplyPeos.clear();
        });
        initTextWatcher(tvState, ivState, () -> {
            mMeetingState = null;
        });
        initTextWatcher(tvHysRoom, ivHys, () -> {
            mHysRoom = null;
        });
        initTextWatcher(tvStartTime, ivStartTime, () -> {
        });
        initTextWatcher(tvEndTime, ivEndTime, () -> {
        });
        // Consumes a finger-up that moved more than 10 px sideways from the finger-down, so a
        // horizontal swipe on the applicant field does not act as a tap; e.g. down at x=100 and up
        // at x=115 gives 15 > 10, so it is consumed.
        edtApplyer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        if (upX - downX > 10 || downX - upX > 10) {
                            return true;
                        }
                        break;

                    default:
                        break;
                }

                // Returning false leaves the event to normal handling, so a tap still reaches the
                // click listener.
                return false;
            }
        });
    }

    private void getMeetingRoomInfo() {
        RequestParams params = new RequestParams();
        // The progress dialog is dismissed in both onSuccess and onFailure.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/meetingRoom/getAllMeetRoomInfo", params, new RequestListener() {
            @Override
            public void onSuccess(Object resp) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The room list is read from the "obj" array of the response.
                JSONArray jsonArray = JSON.parseObject(resp.toString()).getJSONArray("obj");
                // Cleared first so a repeated response replaces the list instead of appending to
                // it.
                meetingStateDTOS.clear();
                meetingStateDTOS.addAll(JSON.parseArray(jsonArray.toString(), MeetingStateDTO.class));
                // Both arrays are sized to the room count; e.g. two rooms give hys_key of room
                // names and hys_value of their sids, index for index.
                hys_key = new String[meetingStateDTOS.size()];
                hys_value = new String[meetingStateDTOS.size()];
                for (int i = 0; i < meetingStateDTOS.size(); i++) {
                    hys_key[i] = meetingStateDTOS.get(i).getMrName();
                    hys_value[i] = String.valueOf(meetingStateDTOS.get(i).getSid());
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @OnClick({R.id.edt_applyer, R.id.ll_applyer, R.id.ll_state, R.id.ll_hys, R.id.ll_start_time, R.id.ll_end_time, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edt_applyer:
            case R.id.ll_applyer: {
                Intent intent = new Intent(MeetingQueryActivity.this, ChoosePeoActivity.class);
                // The chosen people come back through doEvent with action "action_notice_peos",
                // because the chooser is started without a result request.
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mApplyPeos);
                startActivity(intent);
                break;
            }
            case R.id.ll_state:
                showMeetingState();
                break;
            case R.id.ll_hys:
                showHysRoom();
                break;
            case R.id.ll_start_time:
                // Only the date part of the picked time is kept, as yyyy-MM-dd, and checkSearch
                // later parses that text.
                TimeUtilTool.getDefault().withTitle("开始时间").withOldTime(true).withListener(time -> {
                    tvStartTime.setText(TimeUtil.longToString(time, "yyyy-MM-dd"));
                }).build(this);
                break;
            case R.id.ll_end_time:
                TimeUtilTool.getDefault().withTitle("结束时间").withOldTime(true).withListener(time -> {
                    tvEndTime.setText(TimeUtil.longToString(time, "yyyy-MM-dd"));
                }).build(this);
                break;
            case R.id.btn_search: {
                // checkSearch stops the search when both dates are set and the start is not before
                // the end.
                if (checkSearch()) {
                    // When every filter is empty, params stays null and the receiver gets null
                    // params instead of an empty map.
                    HashMap<String, String> params = null;
                    String name = edtName.getText().toString().trim();
                    String startTime = tvStartTime.getText().toString().trim();
                    String endTime = tvEndTime.getText().toString().trim();
                    // If any one filter is set, all six keys are put: unset text filters as empty
                    // strings and unset ids or codes as null; e.g. only a name "abc" gives
                    // meetName "abc", startTime "", endTime "" and null uid, status and
                    // meetRoomId.
                    if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(mApplyerIds) || !TextUtils.isEmpty(mMeetingState) || !TextUtils.isEmpty(mHysRoom)) {
                        params = new HashMap<>();
                        params.put("meetName", edtName.getText().toString().trim());
                        params.put("startTime", tvStartTime.getText().toString().trim());
                        params.put("endTime", tvEndTime.getText().toString().trim());
                        params.put("uid", mApplyerIds);
                        params.put("status", mMeetingState);
                        params.put("meetRoomId", mHysRoom);
                    }
                    // Parameters go back over EventBus rather than setResult, and the screen
                    // closes right after posting.
                    EvFlowTree eventModel = new EvFlowTree("action_get_params");
                    eventModel.setParams(params);
                    EventBus.getDefault().post(eventModel);
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void doEvent(EvPeoDeptActor event) {
        // The base handler sees the event first; this screen acts only on the applicant chooser's
        // action.
        super.doEvent(event);
        if (TextUtils.equals("action_notice_peos", event.getAction())) {
            mApplyerIds = event.getPeoIds();
            // Drops one trailing comma; e.g. "3,7," becomes "3,7".
            if (mApplyerIds.endsWith(",")) {
                mApplyerIds = mApplyerIds.substring(0, mApplyerIds.length() - 1);
            }
            edtApplyer.setText(event.getPeoNames());
            // Keeps the selection so the next chooser launch opens with it.
            mApplyPeos.clear();
            mApplyPeos.addAll(event.getPeos());
        }

    }

    /**
     * Dates are compared only when both are filled; if either is empty the search is allowed, and
     * because of >= picking the same day for start and end is rejected with schTip1.
     */
    private boolean checkSearch() {
        String st, et;
        if (!TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
            st = tvStartTime.getText().toString().trim();
        } else {
            st = null;
        }
        if (!TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            et = tvEndTime.getText().toString().trim();
        } else {
            et = null;
        }
        // Empty branches: a missing start or end date skips the comparison and falls through to
        // true.
        if (TextUtils.isEmpty(st)) {
        } else if (TextUtils.isEmpty(et)) {
        } else {
            if (DateUtils.getStringToDate(st, 11) >= DateUtils.getStringToDate(et, 11)) {
                T.showShort(R.string.schTip1);
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the state labels as an action sheet; position -1 is handled as no choice, and any
     * other position sets the shown label and the paired code from the same index.
     */
    public void showMeetingState() {
        mAlertView = new AlertView("状态", null, getString(R.string.text_cancel), null,
                meeting_state_key,
                this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tvState.setText(meeting_state_key[position]);
            mMeetingState = meeting_state_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Same pattern as the state picker, but reads the room arrays filled by the room request, so
     * the label and the sent room sid come from one index.
     */
    public void showHysRoom() {
        mAlertView = new AlertView("会议室", null, getString(R.string.text_cancel), null,
                hys_key,
                this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tvHysRoom.setText(hys_key[position]);
            mHysRoom = hys_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_query;
    }

    /**
     * Touch coordinates kept across calls of the applicant touch listener; only the X values
     * decide whether a finger-up is consumed.
     */
    float downX = 0;
    float downY = 0;
    float upX = 0;
    float upY = 0;
}
