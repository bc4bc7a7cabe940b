/*
 * Lets the user pick meeting devices from a list and hands the choice back to the caller as
 * comma-separated names and ids. bindView builds the views, then getDeviceData loads all devices
 * in one GET and marks those whose ids arrive in the "equipDevice" extra. Item clicks flip each
 * bean's select flag in the shared meetingEquipBeen list, and the title-bar finish button reads
 * those flags to build the result. The list stays null until the first successful load, so the
 * finish button returns nothing before then.
 */
package com.pridavo.oa.activity.meeting.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MeetingEquipAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.MeetingEquipBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.List;

public class MeetingDeviceActivity extends BaseActivity {
    /**
     * 标题栏
     */
    private TextView title, titleRight;

    private TextView no_data;
    private LinearLayout ll_nodata;

    /**
     * 设备Bean
     */
    private List<MeetingEquipBean> meetingEquipBeen;
    /**
     * 设备适配器
     */
    private MeetingEquipAdapter adapter;

    private ListView lv_listview;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        initView();
        getDeviceData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        no_data = (TextView) findViewById(R.id.tv_nodata);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

        title.setText(R.string.meeting_device2);
        titleRight.setText(R.string.finish);
        no_data.setText(R.string.no_msg_meetingdevice);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the clicked bean's flag in place; positions map straight onto
                // meetingEquipBeen because the adapter was built from that same list.
                if (meetingEquipBeen.get(position).getSelect()) {
                    meetingEquipBeen.get(position).setSelect(false);
                } else {
                    meetingEquipBeen.get(position).setSelect(true);
                }
                adapter.setList(meetingEquipBeen);
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the device list has loaded there is nothing to return, so the screen
                // stays open and no result is set.
                if (meetingEquipBeen == null) {
                    return;
                }
                String equipNames = "";
                String equipIds = "";
                // Each selected item adds its name and sid followed by a comma, so selecting items
                // with sids 3 and 7 gives strId "3,7,"; with nothing selected both extras are
                // empty strings.
                for (int i = 0; i < meetingEquipBeen.size(); i++) {
                    if (meetingEquipBeen.get(i).getSelect()) {
                        equipNames += meetingEquipBeen.get(i).getEquipmentName() + ",";
                        equipIds += meetingEquipBeen.get(i).getSid() + ",";
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("str", equipNames);
                intent.putExtra("strId", equipIds);
                // The result is set before finishing because Android delivers it when the activity
                // finishes; the caller reads the "str" and "strId" extras.
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(MeetingDeviceActivity.this);
            }
        });

    }

    /***
     * 获取设备列表
     */
    public void getDeviceData() {

        DialogUtil.getInstance().showProgressDialog(this);
        // Requests the whole device list with no paging parameters and reads the array under
        // "obj".
        RequestGet(Info.MeetingGetRoomDevice, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jb = JSON.parseObject(result.toString());
                meetingEquipBeen = JSON.parseArray(jb.getJSONArray("obj")
                        .toString(), MeetingEquipBean.class);

                if (meetingEquipBeen.size() != 0) {
                    ll_nodata.setVisibility(View.GONE);
                    lv_listview.setVisibility(View.VISIBLE);
                    // Clears every flag first so that only ids passed in by the caller end up
                    // selected.
                    for (int i = 0; i < meetingEquipBeen.size(); i++) {
                        meetingEquipBeen.get(i).setSelect(false);
                    }
                    //如果会议详情有设备，则选中
                    if (getIntent().hasExtra("equipDevice")) {
                        String selectedIds = getIntent().getStringExtra("equipDevice");
                        // Example: an extra of "3,7" against beans with sids 3, 5 and 7 selects 3
                        // and 7, and the inner break stops at the first matching id. A trailing
                        // comma adds no empty key, since String.split drops trailing empty
                        // strings.
                        String[] keys = selectedIds.split(",");
                        for (int i = 0; i < meetingEquipBeen.size(); i++) {
                            for (int j = 0; j < keys.length; j++) {
                                if (meetingEquipBeen.get(i).getSid().equals(keys[j])) {
                                    meetingEquipBeen.get(i).setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                    // The adapter is only created here, after a non-empty load; an empty response
                    // leaves it null and shows the no-data layout instead.
                    adapter = new MeetingEquipAdapter(getApplicationContext(), meetingEquipBeen);
                    lv_listview.setAdapter(adapter);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_listview.setVisibility(View.GONE);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                // On failure only the dialog closes; meetingEquipBeen keeps its earlier value,
                // which is null on a first load, so the finish button then does nothing.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


}
