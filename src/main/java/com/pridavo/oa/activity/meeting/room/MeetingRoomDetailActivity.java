/*
 * Shows one meeting room's details and the meetings booked in it, and offers edit and delete
 * actions. The room sid comes from the launch intent. getRoomDetail fetches the room and, when the
 * response flag is true, stores it in roomBean and fills the labels and meeting list through
 * initData. Edit opens MeetingRoomEditActivity with that bean; a RESULT_OK coming back triggers a
 * fresh fetch. Delete sends the same sid. On success it returns RESULT_OK to the caller and
 * closes; otherwise it shows the server's msg. Each request shows a progress dialog, and both
 * callbacks dismiss it.
 */
package com.pridavo.oa.activity.meeting.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.RoomBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.MyListView;

import java.util.List;

public class MeetingRoomDetailActivity extends BaseActivity {
    private TextView title, edit, delete;
    private String sid;
    private TextView roomName;
    private TextView roomDesc;
    private TextView roomManager;
    private TextView roomDept;
    private TextView roomPerson;
    private TextView roomNum;
    private TextView roomDevice;
    private TextView roomAdd;
    private MyListView myListView;
    /**
     * Filled only by a successful detail response; both the edit button and initData read it.
     */
    private RoomBean roomBean;

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_room_detail;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        // The sid is read before the first request because getRoomDetail and DeleteRoom both send
        // it as their only parameter.
        sid = getIntent().getStringExtra("sid");
        getRoomDetail();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(R.string.meeting_room_detail);
        edit = (TextView) findViewById(R.id.textTitleRight2);
        edit.setText(R.string.editorMsg);
        edit.setOnClickListener(onclick);
        delete = (TextView) findViewById(R.id.textTitleRight);
        delete.setText(R.string.delete);
        delete.setOnClickListener(deleteClick);

        roomName = (TextView)findViewById(R.id.room_detail_roomName);
        roomDesc = (TextView)findViewById(R.id.room_detail_roomDesc);
        roomManager = (TextView)findViewById(R.id.room_detail_roomManager);
        roomDept = (TextView)findViewById(R.id.room_detail_roomDept);
        roomPerson = (TextView)findViewById(R.id.room_detail_roomPerson);
        roomNum = (TextView)findViewById(R.id.room_detail_roomNum);
        roomDevice = (TextView)findViewById(R.id.room_detail_roomDevice);
        roomAdd = (TextView)findViewById(R.id.room_detail_roomAdd);
        myListView = (MyListView)findViewById(R.id.room_detail_room_list);
    }

    View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Deletion starts straight away on tap, with no confirmation step.
            DeleteRoom();
        }
    };

    /**
     * 点击编辑弹出编辑界面
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //跳转到会议室管理编辑
            Intent intent = new Intent(MeetingRoomDetailActivity.this, MeetingRoomEditActivity.class);
            intent.putExtra("flag", "edit");
            // Passes the loaded bean, so the edit screen opens pre-filled with the details
            // currently shown.
            intent.putExtra("roombean", roomBean);
            startActivityForResult(intent, 0);
        }
    };

    /**
     * 删除会议室
     */
    private void DeleteRoom() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("sid",sid);
        RequestGet(Info.MeetingRoomDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e("roomdelete",o.toString());
                JSONObject obj = JSON.parseObject(o.toString());
                if (obj.getBoolean("flag")){
                    // The result is set before the activity closes so that the caller is told the
                    // room was removed.
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                }else if (obj.containsKey("msg")){
                    T.showShort(obj.getString("msg"));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    private void initData() {
        roomName.setText(roomBean.getMrName());
        roomDesc.setText(roomBean.getMrDesc());
        roomManager.setText(roomBean.getManagetnames());
        roomDept.setText(roomBean.getMeetroomdeptName());
        roomPerson.setText(roomBean.getMeetroompersonName());
        roomNum.setText(roomBean.getMrCapacity());
        roomDevice.setText(roomBean.getMrDevice());
        roomAdd.setText(roomBean.getMrPlace());

        // meetingWithBLOBs holds a JSON array string; each element parses to a fastjson
        // JSONObject, which is a Map, and that is the row type SimpleAdapter needs.
        List list = JSON.parseArray(roomBean.getMeetingWithBLOBs()).toJavaObject(List.class);

        // Keys map to view ids by position: meetName to name, userName to manager, startTime to
        // begin, endTime to end, and statusName to status.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,list,R.layout.item_room_detail,new String[]{"meetName","userName","startTime","endTime","statusName"}
        ,new int[]{R.id.item_room_detail_name,R.id.item_room_detail_manager,R.id.item_room_detail_begin,R.id.item_room_detail_end,R.id.item_room_detail_status});

        myListView.setAdapter(simpleAdapter);
    }

    private void getRoomDetail(){
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("sid",sid);
        RequestGet(Info.MeetingRoomDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e("roomdetail",o.toString());
                JSONObject obj = JSON.parseObject(o.toString());
                // When the flag is false the screen keeps its previous or empty contents and shows
                // no message.
                if (obj.getBoolean("flag")){
                    roomBean = JSON.parseObject(obj.getString("object"), RoomBean.class);
                    initData();
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result returned with RESULT_OK reloads the details.
        super.onActivityResult(requestCode, resultCode, data);
        //编辑完成后重新加载详情
        if (resultCode == RESULT_OK) {
            getRoomDetail();
        }
    }

}
