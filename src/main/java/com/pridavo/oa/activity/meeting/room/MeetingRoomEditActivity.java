/*
 * Lets the user create or edit a meeting room, depending on the "flag" extra read in bindView. In
 * "edit" mode the form is filled from the RoomBean passed in the intent; any other flag starts
 * from an empty bean. The picker buttons open chooser screens, and onActivityResult writes the
 * chosen ids into roomBean and the chosen names into the matching text views. Save checks that the
 * name and address are filled, copies the text fields into roomBean through SetRoomBean, and sends
 * an add or an edit request. When the server answers with a true "flag", the screen sets RESULT_OK
 * and closes. roomBean, the three selection lists and equipId are shared between these steps, and
 * the selections are handed back to the pickers.
 */
package com.pridavo.oa.activity.meeting.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.meeting.equip.MeetingDeviceActivity;
import com.pridavo.oa.content.ChooseDepActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.RoomBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingRoomEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView roomManager;
    private TextView roomDept;
    private TextView roomPerson;
    private EditText roomName;
    private EditText roomNum;
    private TextView roomDevice;
    private EditText roomDesc;
    private TextView save;
    /**
     * Holds "edit" or "add" from the intent. bindView treats only "edit" specially, while
     * RequestRoom sends nothing unless the value is one of these two.
     */
    private String flag;
    private EditText roomAddrese;
    private ImageView roomManager_btn;
    private ImageView roomDept_btn;
    private ImageView roomPerson_btn;
    private ImageView roomDevice_btn;
    /**
     * Carries ids that only the picker callbacks or the incoming bean set. On save, SetRoomBean
     * overwrites just the text-based fields.
     */
    private RoomBean roomBean;
    private EditText roomDevice_statu;
    //会议室管理员集合
    private List<UserBean> roomManagerlist = new ArrayList<>();
    /**
     * Previous user selections, sent back to ChoosePeoActivity under "userBeanPeo" so the chooser
     * opens with them.
     */
    private List<UserBean> roomPersonlist = new ArrayList<>();
    private List<UserDeptBean> dept2Beans = new ArrayList<>();
    /**
     * Current equipment id string, given to MeetingDeviceActivity as "equipDevice". It stays empty
     * for a new room until devices are picked.
     */
    private String equipId = "";


    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        initView();
        flag = getIntent().getStringExtra("flag");
        // Only "edit" loads existing data. Any other value, including "add", starts from a fresh
        // RoomBean.
        if (flag.equals("edit")) {
            initData();
            title.setText(R.string.editorMsg);
        } else {
            roomBean = new RoomBean();
            title.setText(R.string.meeting_create);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_room_edit;
    }

    /*
    初始化布局
     */
    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        //icon 和 事件
        save = (TextView) findViewById(R.id.textTitleRight2);
        save.setText(R.string.save);
        roomManager = (TextView) findViewById(R.id.room_edit_roomManager);
        roomDept = (TextView) findViewById(R.id.room_edit_roomDept);
        roomPerson = (TextView) findViewById(R.id.room_edit_roomPerson);
        roomDevice = (TextView) findViewById(R.id.room_edit_roomDevice);
        roomName = (EditText) findViewById(R.id.room_edit_roomName);
        roomDesc = (EditText) findViewById(R.id.room_edit_roomDesc);
        roomNum = (EditText) findViewById(R.id.room_edit_roomNum);
        roomDevice_statu = (EditText) findViewById(R.id.room_edit_roomDevice_statu);
        roomAddrese = (EditText) findViewById(R.id.room_edit_roomAddrese);

        roomManager_btn = (ImageView) findViewById(R.id.room_edit_roomManager_btn);
        roomDept_btn = (ImageView) findViewById(R.id.room_edit_roomDept_btn);
        roomPerson_btn = (ImageView) findViewById(R.id.room_edit_roomPerson_btn);
        roomDevice_btn = (ImageView) findViewById(R.id.room_edit_roomDevice_btn);
        //save done
        save.setOnClickListener(this);
        //add btn click
        roomManager_btn.setOnClickListener(this);
        roomDept_btn.setOnClickListener(this);
        roomPerson_btn.setOnClickListener(this);
        roomDevice_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each picker uses its own request code: 10 for managers, 20 for users, 40 for departments
        // and 30 for devices. onActivityResult matches these, except the department result, which
        // it recognises by result code 202 instead.
        switch (v.getId()) {
            case R.id.textTitleRight2:
                RequestRoom();
                break;
            case R.id.room_edit_roomManager_btn:
                //会议室管理员加载
                Intent roomManager_intent = new Intent(this, ChoosePeoActivity.class);
                roomManager_intent.putExtra("request", 1);
                // The cast is needed because putExtra takes a Serializable, while the field is
                // declared as a List.
                roomManager_intent.putExtra("userBeanPeo", (Serializable) roomManagerlist);
                startActivityForResult(roomManager_intent, 10);
                break;
            case R.id.room_edit_roomPerson_btn:
                //会议室使用权加载
                Intent roomPerson_intent = new Intent(this, ChoosePeoActivity.class);
                roomPerson_intent.putExtra("request", 1);
                roomPerson_intent.putExtra("userBeanPeo", (Serializable) roomPersonlist);
                startActivityForResult(roomPerson_intent, 20);
                break;
            case R.id.room_edit_roomDept_btn:
                //会议室使用部门加载
                Intent roomDept_intent = new Intent(this, ChooseDepActivity.class);
                roomDept_intent.putExtra("flag", 2);
                roomDept_intent.putExtra("copyDept", (Serializable) dept2Beans);
                startActivityForResult(roomDept_intent, 40);
                break;
            case R.id.room_edit_roomDevice_btn:
                //设备加载
                Intent device_intent = new Intent(this, MeetingDeviceActivity.class);
                // Passes the current equipment ids so the device screen receives the existing
                // selection.
                device_intent.putExtra("equipDevice", equipId);
                startActivityForResult(device_intent, 30);
                break;
            default:
                break;
        }
    }

    /*
    数据初始化
     */
    private void initData() {
        // If the extra is missing, the method returns and roomBean stays null. SetRoomBean and
        // onActivityResult then create a bean when they need one.
        roomBean = (RoomBean) getIntent().getSerializableExtra("roombean");
        if (roomBean == null) {
            return;
        }
        roomName.setText(roomBean.getMrName());
        //会议室描述
        roomDesc.setText(roomBean.getMrDesc());
        //管理人员姓名
        roomManager.setText(roomBean.getManagetnames());
        //使用部门名称
        roomDept.setText(roomBean.getMeetroomdeptName());
        //使用人员名称
        roomPerson.setText(roomBean.getMeetroompersonName());
        //会议室容纳人数
        roomNum.setText(roomBean.getMrCapacity());
        //设备名称
        roomDevice.setText(roomBean.getEquipmentNames());
        //设备Id
        equipId = roomBean.getEquipmentIds();
        //会议室状态
        roomDevice_statu.setText(roomBean.getMrDevice());
        //会议室地址
        roomAddrese.setText(roomBean.getMrPlace());
    }

    /*
    数据提交
     */
    private void RequestRoom() {
        // Name and address are required. Because the text is trimmed, input made only of spaces is
        // rejected too.
        if (TextUtils.isEmpty(roomName.getText().toString().trim())) {
            T.showShort(getString(R.string.meeting_room_name_isnull));
            return;
        }
        if (TextUtils.isEmpty(roomAddrese.getText().toString().trim())) {
            T.showShort(getString(R.string.meetingTop5));
            return;
        }
        // The text fields must be copied into roomBean before either request, because both
        // requests read every value from the bean.
        SetRoomBean();
        if (flag.equals("edit")) {
            RequestRoom_Edit();
        } else if (flag.equals("add")) {
            RequestRoom_Add();
        }
    }

    /*
    保存数据
     */
    private void SetRoomBean() {
        //判断是否为空
        if (roomBean == null) {
            roomBean = new RoomBean();
        }
        //会议室名称
        roomBean.setMrName(roomName.getText().toString().trim());
        //会议室描述
        roomBean.setMrDesc(roomDesc.getText().toString().trim());
        //会议室容纳人数
        roomBean.setMrCapacity(roomNum.getText().toString().trim());
        //设备名称
        roomBean.setEquipmentNames(roomDevice.getText().toString().trim());
        //管理人员姓名
        roomBean.setManagetnames(roomManager.getText().toString().trim());
        //使用部门名称
        roomBean.setMeetroomdeptName(roomDept.getText().toString().trim());
        //使用人员名称
        roomBean.setMeetroompersonName(roomPerson.getText().toString().trim());
        //会议室状态
        roomBean.setMrDevice(roomDevice_statu.getText().toString().trim());
        //会议室地址
        roomBean.setMrPlace(roomAddrese.getText().toString().trim());
    }

    /*
    Room网络添加
     */
    private void RequestRoom_Add() {
        // The progress dialog is dismissed in both onSuccess and onFailure, so it closes whatever
        // the outcome.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("mrName", roomBean.getMrName());
        params.put("mrDesc", roomBean.getMrDesc());
        params.put("mrCapacity", roomBean.getMrCapacity());
        params.put("equipmentIds", roomBean.getEquipmentIds());
        params.put("equipmentNames", roomBean.getEquipmentNames());
        params.put("managerids", roomBean.getManagerids());
        params.put("meetroomdept", roomBean.getMeetroomdept());
        params.put("meetroomperson", roomBean.getMeetroomperson());
        params.put("mrDevice", roomBean.getMrDevice());
        params.put("mrPlace", roomBean.getMrPlace());
        RequestGet(Info.MeetingRoomAdd, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.e("room_add", object.toString());
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // A true "flag" returns RESULT_OK to the caller. MeetingRoomListActivity reacts to
                // that by reloading page 1. Otherwise the server's "msg" is shown if present, and
                // the form stays open for another try.
                if (jsonObject.getBoolean("flag")) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    if (jsonObject.containsKey("msg")) {
                        T.showShort(jsonObject.getString("msg"));
                    }
                }
                // The dialog closes after the result is handled, on both the success and the
                // rejection branches.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    /*
    Room网络修改
     */
    private void RequestRoom_Edit() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("mrName", roomBean.getMrName());
        params.put("mrDesc", roomBean.getMrDesc());
        params.put("mrCapacity", roomBean.getMrCapacity());
        params.put("equipmentIds", roomBean.getEquipmentIds());
        params.put("equipmentNames", roomBean.getEquipmentNames());
        params.put("managerids", roomBean.getManagerids());
        params.put("meetroomdept", roomBean.getMeetroomdept());
        params.put("meetroomperson", roomBean.getMeetroomperson());
        params.put("mrDevice", roomBean.getMrDevice());
        params.put("mrPlace", roomBean.getMrPlace());
        // The edit request repeats the add parameters and adds sid, which names the room to
        // change.
        params.put("sid", roomBean.getSid());
        RequestGet(Info.MeetingRoomEdit, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.e("room_edit", object.toString());
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // Handled the same way as the add response: success closes the screen with
                // RESULT_OK, and rejection shows "msg" and keeps the form.
                if (jsonObject.getBoolean("flag")) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    if (jsonObject.containsKey("msg")) {
                        T.showShort(jsonObject.getString("msg"));
                    }
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /*
    选择结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results can arrive in edit mode when no bean came with the intent, so a bean is
        // created here before ids are stored.
        if (roomBean == null) {
            roomBean = new RoomBean();
        }
        // The department chooser is identified by result code 202 rather than by request code 40.
        // It is checked before the RESULT_OK test because 202 differs from RESULT_OK. For example,
        // departments A (id 3) and B (id 7) give the id string "3,7," and the name text "A,B,",
        // each ending with a comma.
        if (resultCode == 202) {
            dept2Beans = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
            StringBuilder id = new StringBuilder();
            StringBuilder name = new StringBuilder();
            if (dept2Beans != null) {
                for (int i = 0; i < dept2Beans.size(); i++) {
                    name.append(dept2Beans.get(i).getDeptName()).append(",");
                    id.append(dept2Beans.get(i).getDeptId()).append(",");
                }
            }
            roomBean.setMeetroomdept(id.toString());
            roomDept.setText(name.toString());
        }
        // Any result other than RESULT_OK, such as a cancelled chooser, stops here and leaves the
        // earlier people and device selections unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 10:
                // The "user" extra is turned into text and parsed as a JSON array of UserBean. The
                // parsed list replaces roomManagerlist, so the next time the chooser opens it gets
                // this selection.
                List<UserBean> room_manager_list = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                roomManagerlist = room_manager_list;
                StringBuilder room_manager_idset = new StringBuilder();
                StringBuilder room_manager_nameset = new StringBuilder();
                if (roomManagerlist != null) {
                    for (int i = 0; i < roomManagerlist.size(); i++) {
                        room_manager_nameset.append(roomManagerlist.get(i).getUserName()).append(",");
                        // Names go to the screen and uids go to roomBean, each followed by a
                        // comma. For example, uids 5 and 9 give "5,9,".
                        room_manager_idset.append(roomManagerlist.get(i).getUid()).append(",");
                    }
                }
                //管理人员ID
                roomBean.setManagerids(room_manager_idset.toString());
                roomManager.setText(room_manager_nameset.toString());
                break;
            case 20:
                // Handled the same way as the managers result, but the ids end up in
                // meetroomperson.
                List<UserBean> room_person_list = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                roomPersonlist = room_person_list;
                StringBuilder room_person_idset = new StringBuilder();
                StringBuilder room_person_nameset = new StringBuilder();
                if (roomPersonlist != null) {
                    for (int i = 0; i < roomPersonlist.size(); i++) {
                        room_person_nameset.append(roomPersonlist.get(i).getUserName()).append(",");
                        room_person_idset.append(roomPersonlist.get(i).getUid()).append(",");
                    }
                }
                //使用人员ID
                roomBean.setMeetroomperson(room_person_idset.toString());
                roomPerson.setText(room_person_nameset.toString());
                break;
            case 30:
                //设备ID
                roomBean.setEquipmentIds(data.getStringExtra("strId"));
                // equipId is kept equal to the ids stored in roomBean, so reopening the device
                // picker passes the new selection. "str" holds the display names for the text
                // view.
                equipId = data.getStringExtra("strId");
                roomDevice.setText(data.getStringExtra("str"));
                break;
            default:
                break;
        }
    }
}
