/*
 * Shows the meeting rooms for a time window and lets the user pick one free room to return to the
 * calling screen. The room id, start date and end date come in through the launch bundle. bindView
 * sets up the list and the title buttons, then requests the rooms for that window. When the
 * response arrives, roomBeenList is filled and wrapped in ApplyAdapter, and the room whose sid
 * matches the passed id starts out checked. Taps change the selection flags on that same shared
 * list. The "finish" button sends the checked room's name and sid back through setResult.
 */
package com.pridavo.oa.activity.meeting.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.RoomBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.List;

public class MeetingRoomActivity extends BaseActivity {

    private ListView lv_listview;
    private TextView titleRight;
    private TextView title;

    /**
     * Created only after the first successful load, so it is null until the server answers.
     */
    private ApplyAdapter adapter;
    private LinearLayout ll_nodata;
    /**
     * 返回的roombean
     */
    private List<RoomBean> roomBeenList;
    /**
     * Sid of the room already chosen by the caller; a room with an equal sid starts checked after
     * loading.
     */
    private String bdRoomId;
    /**
     * Start and end of the requested period, sent unchanged as the startDate and endDate query
     * parameters.
     */
    private String bdStartDate;
    private String bdEndDate;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        // The request runs after initView so that ll_nodata and lv_listview exist when the
        // response callback touches them.
        getRoomData();
    }

    /**
     * 获取Intent传过来的数据
     *
     * @param bundle
     */
    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdRoomId = bundle.getString("roomId");
        bdStartDate = bundle.getString("startDate");
        bdEndDate = bundle.getString("endDate");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

        title.setText(R.string.meetingRoomChice);
        titleRight.setText(R.string.finish);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes roomBeenList directly, because the adapter renders this
                // same list in the same order.
                RoomBean bean = roomBeenList.get(position);
                //该时间段会议室是空状态
                if (bean.getRoomStatus() == 0) {
                    //原来的选择的设为不选择
                    for (int i = 0; i < roomBeenList.size(); i++) {
                        if (position != i) {
                            roomBeenList.get(i).setSelect(false);
                        }
                    }
                    // This is a toggle rather than a set, so tapping the checked room again leaves
                    // no room selected.
                    bean.setSelect(!bean.getSelect());
                }
                roomBeenList.set(position, bean);
                // setList calls notifyDataSetChanged, which redraws the checkboxes from the
                // updated flags.
                adapter.setList(roomBeenList);
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has loaded yet (or the request failed), so the button does nothing and
                // the screen stays open.
                if (roomBeenList == null) {
                    return;
                }
                // Empty strings are returned when no room is checked; if several were flagged, the
                // last one in list order would win.
                String roomName = "";
                String roomId = "";
                for (int i = 0; i < roomBeenList.size(); i++) {
                    if (roomBeenList.get(i).getSelect()) {
                        roomName = roomBeenList.get(i).getMrName();
                        roomId = roomBeenList.get(i).getSid();
                    }
                }
                Intent intent = new Intent();
                // The extras are keyed deviceName and deviceId even though they carry the room
                // name and room sid.
                intent.putExtra("deviceName", roomName);
                intent.putExtra("deviceId", roomId);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(MeetingRoomActivity.this);
            }
        });
    }

    /**
     * 获取该时间段的会议室列表
     */
    public void getRoomData() {

        DialogUtil.getInstance().showProgressDialog(MeetingRoomActivity.this);
        RequestParams params = new RequestParams();
        params.put("startDate", bdStartDate);
        params.put("endDate", bdEndDate);

        RequestGet(Info.MeetingGetRoom, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject obj = JSON.parseObject(o.toString());
                JSONArray roomArray = obj.getJSONArray("obj");
                // The room list is under the "obj" key of the response and is parsed straight into
                // RoomBean objects.
                roomBeenList = JSON.parseArray(roomArray.toString(), RoomBean.class);

                if (roomBeenList != null) {
                    ll_nodata.setVisibility(View.GONE);
                    lv_listview.setVisibility(View.VISIBLE);
                    for (int i = 0; i < roomBeenList.size(); i++) {
                        // TextUtils.equals accepts null on either side, so a missing roomId extra
                        // does not throw here.
                        if (TextUtils.equals(bdRoomId, roomBeenList.get(i).getSid())) {
                            roomBeenList.get(i).setSelect(true);
                        } else {
                            roomBeenList.get(i).setSelect(false);
                        }
                    }
                    // A new adapter is built on each load, and it shares roomBeenList with the
                    // activity instead of copying it.
                    adapter = new ApplyAdapter(getApplicationContext(), roomBeenList);
                    lv_listview.setAdapter(adapter);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                }
                // The progress dialog is dismissed on both the success and failure paths, so it
                // never stays up after a response.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 会议室列表适配器
     */
    class ApplyAdapter extends BaseAdapter {

        private Context mContext;
        private List<RoomBean> roomBeen;

        public ApplyAdapter(Context mContext, List<RoomBean> roomBeen) {
            this.roomBeen = roomBeen;
            this.mContext = mContext;
        }

        public void setList(List<RoomBean> roomBeen) {
            this.roomBeen = roomBeen;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // getCount reads the list size directly, so the list handed to the adapter must not be
            // null.
            return roomBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return roomBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position, since the list has no stable per-room numeric id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so every field below is reset
            // on each bind to avoid leftovers from another room.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.roomName = (TextView) view.findViewById(R.id.company);
                holder.meetingOccupyName = (TextView) view.findViewById(R.id.companyId);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.roomName.setText(roomBeen.get(i).getMrName());
            holder.checkBox.setChecked(roomBeen.get(i).getSelect());

            int roomStatus = roomBeen.get(i).getRoomStatus();
            // Busy rooms get a disabled checkbox and gray text, which matches the click handler
            // ignoring them.
            holder.checkBox.setEnabled(roomStatus == 0);

            int finalColor;
            if (roomStatus == 0) {
                finalColor = mContext.getResources().getColor(R.color.textcolor_black);
            } else {
                finalColor = mContext.getResources().getColor(R.color.middle_gray_1);
            }
            holder.roomName.setTextColor(finalColor);
            // Only status 1 shows the applicant line; any other non-zero status is grayed out but
            // shows no applicant.
            if (roomStatus == 1) {
                holder.meetingOccupyName.setText("当前时间段已有人申请：" + roomBeen.get(i).getApplyUser());
                holder.meetingOccupyName.setVisibility(View.VISIBLE);
                holder.meetingOccupyName.setTextColor(finalColor);
            } else {
                holder.meetingOccupyName.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView roomName;
            TextView meetingOccupyName;
        }
    }
}
