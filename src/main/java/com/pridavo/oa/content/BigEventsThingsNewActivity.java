/*
 * Single form screen that creates, shows and edits one detail item of a big event, steered by the
 * "flag" extra. In "new" mode the fields are editable and the title-bar button saves at once. In
 * any other mode the fields start gray and unfocusable, and in "detail" mode the record is fetched
 * by uuid; the title-bar button then appears only if the "prove" extra is "true". In "detail" mode
 * the first tap on that button unlocks the form and relabels it as save, and the next tap calls
 * sendData. sendData checks the fields and posts to the add or update endpoint, and closes the
 * screen when the server replies with flag "true".
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.pickerview.SelectTime;

/**
 * 我为大事件-明细事务新建
 *
 */
public class BigEventsThingsNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, titleRight;

    private TextView mTimeStart, mTimeEnd;

    private EditText mTitle, mDescribe;

    private LinearLayout edit_layout, check_layout, typeLayout;

    private View view;

    private Button event_look, event_manager;

    /**
     * flag's default is replaced in bindView by the extra. uuidStr is filled only in "detail" mode
     * and is the record id sent to the detail and update endpoints.
     */
    private String flag = "detail", uuidStr = "";

    /**
     * A value of "true" from the list screen makes the edit button visible once details have
     * loaded.
     */
    private String haveProEdit = "";
    // 设置是否变成可修改
    private Boolean isEdit = true;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // flag has to be read before initView, because initView branches on it.
        flag = getIntent().getStringExtra("flag");
        initView();
        // This runs after initView, so the intent's title replaces the generic detail label set at
        // the end of initView.
        title.setText(getIntent().getStringExtra("title"));
        if (flag.equals("detail")) {
            uuidStr = getIntent().getStringExtra("uuid");
            haveProEdit = getIntent().getStringExtra("prove");
            getEventDetails();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_bigevent_new;
    }

    void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        mTimeStart = (TextView) findViewById(R.id.mTimeStart);
        mTimeEnd = (TextView) findViewById(R.id.mTimeEnd);
        mTitle = (EditText) findViewById(R.id.mTitle);
        mDescribe = (EditText) findViewById(R.id.mDescribe);
        edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
        check_layout = (LinearLayout) findViewById(R.id.check_layout);
        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        event_look = (Button) findViewById(R.id.event_look);
        event_manager = (Button) findViewById(R.id.event_manager);

        view = findViewById(R.id.view1);
        // In every mode the divider, both buttons and all three layouts start hidden.
        view.setVisibility(View.GONE);
        event_manager.setVisibility(View.GONE);
        event_look.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        check_layout.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);

        titleRight.setOnClickListener(this);
        mTimeStart.setOnClickListener(this);
        mTimeEnd.setOnClickListener(this);
        event_look.setOnClickListener(this);

        if (flag.equals("new")) {
            titleRight.setText(R.string.save);
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setText(R.string.editorMsg);
            titleRight.setVisibility(View.GONE);
            // Read-only look: gray text, and none of the four fields can take focus.
            setMyTextColor(getResources().getColor(R.color.textcolor_gray), false);
        }
        title.setText(R.string.detail);
    }

    /**
     * 设置可编辑
     *
     * @param color
     * @param canEdit
     */
    public void setMyTextColor(int color, Boolean canEdit) {
        // The same color and focus state go to all four fields; with canEdit false, both focus
        // flags are cleared, so the EditTexts cannot receive typed input.
        mTitle.setTextColor(color);
        mTitle.setFocusable(canEdit);
        mTitle.setFocusableInTouchMode(canEdit);

        mTimeEnd.setTextColor(color);
        mTimeEnd.setFocusable(canEdit);
        mTimeEnd.setFocusableInTouchMode(canEdit);

        mTimeStart.setTextColor(color);
        mTimeStart.setFocusable(canEdit);
        mTimeStart.setFocusableInTouchMode(canEdit);

        mDescribe.setTextColor(color);
        mDescribe.setFocusable(canEdit);
        mDescribe.setFocusableInTouchMode(canEdit);
    }


    /**
     * Fills the form from the record with uuidStr; it is called only in "detail" mode.
     */
    public void getEventDetails() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("uuid", uuidStr);
        RequestGet("/timeLineEvent/getEventDetailByUuid", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The detail record sits under "object", while the list screen reads its items
                // from "obj".
                JSONObject obj = jsonObject.getJSONObject("object");
                mTitle.setText(obj.getString("title"));
                mTimeStart.setText(obj.getString("startTime"));
                mTimeEnd.setText(obj.getString("endTime"));
                mDescribe.setText(obj.getString("content"));

                // The edit button is shown only after the fields are filled, and only when "prove"
                // is "true".
                if (haveProEdit.equals("true")) {
                    titleRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTimeStart:
                // The picker writes the chosen time into the TextView it is given.
                new SelectTime(this).showTimerPicker(R.layout.dialog_timepicker, mTimeStart);
                break;
            case R.id.mTimeEnd:
                new SelectTime(this).showTimerPicker(R.layout.dialog_timepicker, mTimeEnd);
                break;
            case R.id.textTitleRight:
                // In "new" mode the flag check fails, so the first tap saves; in "detail" mode the
                // first tap only unlocks the fields.
                if (flag.equals("detail") && isEdit) {
                    isEdit = false;
                    titleRight.setText(R.string.save);
                    setMyTextColor(getResources().getColor(R.color.textcolor_black), true);
                } else {
                    sendData();
                }
                break;
            case R.id.event_look:
                // Opens the timeline screen for this record's uuid.
                Intent intent = new Intent(BigEventsThingsNewActivity.this, BigEventTimeActivity.class);
                intent.putExtra("uuid", uuidStr);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void sendData() {
        // The checks run in order: title, then start not after end, then both times present, then
        // description. Each failure shows a toast and returns before any request is sent.
        if (mTitle.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.toastTip));
            return;
        }
        // Both times are parsed with the same DateUtils format code, and a start later than the
        // end is rejected.
        if (DateUtils.getStringToDate(mTimeStart.getText().toString(), 11) > DateUtils.getStringToDate(mTimeEnd.getText().toString(), 11)) {
            T.showShort(getString(R.string.schTip1));
            return;
        }
        if (mTimeStart.getText().toString().trim().isEmpty() || mTimeEnd.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.chooseTime));
            return;
        }
        if (mDescribe.getText().toString().isEmpty()) {
            T.showShort(getString(R.string.schTip3));
            return;
        }

        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        String url;
        // New items are posted to the add endpoint under the parent event's uuid; existing ones go
        // to the update endpoint under their own uuid.
        if (flag.equals("new")) {
            params.put("uuid", getIntent().getStringExtra("eventUuid"));
            url = "/timeLineEvent/addEventInfor";
        } else {
            params.put("uuid", uuidStr);
            url = "/timeLineEvent/updateInfor";
        }
        params.put("title", mTitle.getText().toString());
        params.put("startTime", mTimeStart.getText().toString());
        params.put("endTime", mTimeEnd.getText().toString());
        params.put("content", mDescribe.getText().toString());
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // Only a "true" flag finishes the activity through AppManager; any other reply
                // closes the dialog and leaves the form open with its input.
                if (jsonObject.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

}
