/*
 * Edits one meeting device: adds a new name, renames an existing one, or deletes it, depending on
 * the "flag" extra. bindView reads the extras into flag and sid, and onClick routes the title-bar
 * buttons to addEquip, updateEqiuip or deleteEquip. Each of these shows a progress dialog, sends a
 * GET, closes the dialog, and on a true "flag" in the JSON reply sets RESULT_OK and calls
 * AppManager.finishActivity(); a false flag shows the reply's "msg" if present and keeps the
 * screen open. MeetingEquipActivity reloads its list when it sees that RESULT_OK.
 */
package com.pridavo.oa.activity.meeting.equip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

public class MeetingEquipEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView titlt, save, delete;
    /**
     * "add" for a new device; any other value (MeetingEquipActivity sends "detail") means an
     * existing device identified by sid.
     */
    private String flag;
    /**
     * Server id of the device being edited; set only when flag is not "add", so it stays null in
     * add mode.
     */
    private String sid;

    private EditText editText;

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_equip_edit;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        titlt = (TextView) findViewById(R.id.textTitleName);

        save = (TextView) findViewById(R.id.textTitleRight2);
        save.setText(R.string.save);
        save.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.textTitleRight);
        delete.setText(R.string.delete);
        delete.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.equip_edit);

        flag = getIntent().getStringExtra("flag");
        // The launching intent must carry "flag", since equals is called on it directly.
        if (flag.equals("add")) {
            titlt.setText(R.string.meeting_device2);
            // Delete is hidden in add mode because there is no sid to delete; INVISIBLE keeps its
            // space in the title bar.
            delete.setVisibility(View.INVISIBLE);
        } else {
            sid = getIntent().getStringExtra("sid");
            // Prefills the current name, so saving without edits sends the same name back.
            editText.setText(getIntent().getStringExtra("name"));
            titlt.setText(R.string.meeting_device2);
        }

    }

    @Override
    public void onClick(View v) {
        // Both title buttons share this listener and are told apart by view id: textTitleRight is
        // delete, textTitleRight2 is save.
        if (v.getId() == R.id.textTitleRight) {
            // Delete runs at once without the name check; it is only visible outside add mode,
            // where sid is set.
            deleteEquip();
        } else if (v.getId() == R.id.textTitleRight2) {
            // A name that is empty after trimming is rejected with a toast and no request is sent,
            // so "  " counts as empty.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                T.showShort(getString(R.string.meeting_not_null));
                return;
            }
            if (flag.equals("add")) {
                addEquip();
            } else {
                updateEqiuip();
            }

        }
    }

    /**
     * 获取设备详情
     */
    private void getEquipDetail() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("Sid", sid);
        RequestGet(Info.MeetingGetRoomDeviceDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jb = JSON.parseObject(result.toString());
                // Unlike the other requests this finishes without setResult, so the caller gets
                // the default RESULT_CANCELED and does not reload.
                if (jb.getBoolean("flag")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    if (jb.containsKey("msg")) {
                        T.showShort(jb.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /***
     * 更新设备名称
     */
    private void updateEqiuip() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        // Sends the trimmed name, the same value that passed the empty check in onClick.
        params.put("equipmentName", editText.getText().toString().trim());

        RequestGet(Info.MeetingGetRoomDeviceUpdate, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jb = JSON.parseObject(result.toString());
                if (jb.getBoolean("flag")) {
                    // setResult must come before finishing because the result is delivered when
                    // the activity finishes; MeetingEquipActivity reloads page 1 on RESULT_OK.
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    // On a false flag the screen stays open with the typed name so the user can
                    // retry; without a "msg" key nothing is shown.
                    if (jb.containsKey("msg")) {
                        T.showShort(jb.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /***
     * 添加设备名称
     */
    private void addEquip() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // No sid is sent for a new device; only the trimmed name goes out.
        params.put("equipmentName", editText.getText().toString().trim());

        RequestGet(Info.MeetingGetRoomDeviceADD, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jb = JSON.parseObject(result.toString());
                if (jb.getBoolean("flag")) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    if (jb.containsKey("msg")) {
                        T.showShort(jb.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /***
     * 删除设备
     */
    private void deleteEquip() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // The id goes out under "Sids", a different key from the "sid" used by the rename request.
        params.put("Sids",sid) ;
        RequestGet(Info.MeetingGetRoomDeviceDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jb = JSON.parseObject(result.toString());
                if (jb.getBoolean("flag")) {
                    // Same finish path as a save, so the list screen reloads from page 1 after a
                    // delete.
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    if (jb.containsKey("msg")) {
                        T.showShort(jb.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // On a network failure only the dialog closes; the screen stays open and no result
                // is set.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
