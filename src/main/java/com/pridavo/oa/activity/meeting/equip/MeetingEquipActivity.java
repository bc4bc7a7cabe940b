/*
 * Shows the meeting-device list with paging and opens MeetingEquipEditActivity to add or edit
 * entries. Pull-down resets page to 1 and pullDown replaces the list and adapter; pull-up
 * increments page and pullUp appends to the same list, so a pull-up relies on an earlier pull-down
 * having filled meetingEquipBeen and adapter. Both pulls go through getEquipJson, which sends the
 * current page with a page size of 20. When the edit screen returns RESULT_OK, onActivityResult
 * reloads from page 1 behind a progress dialog.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MeetingEquipAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.MeetingEquipBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

public class MeetingEquipActivity extends BaseActivity {

    private TextView title, addEquip;

    private PullToRefreshListView pListView;
    private MeetingEquipAdapter adapter;
    private List<MeetingEquipBean> meetingEquipBeen;

    private LinearLayout ll_nodata;
    /**
     * Number of the page last requested; it starts at 0 and is set to 1 by every pull-down or
     * reload before the request is sent.
     */
    private int page;


    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_equip;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        Intent intent = getIntent();
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(intent.getStringExtra("title"));
        addEquip = (TextView) findViewById(R.id.textTitleRight2);
        addEquip.setBackgroundResource(R.mipmap.ic_title_add);
        addEquip.setOnClickListener(onClickListener);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.equip_list_view);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);//设置可下拉，可上拉
        pListView.setOnRefreshListener(listener2);
        // getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layout, so
        // only that one gets the custom pull label.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // Starts the first load: setRefreshing(true) puts the list into its refreshing state and
        // the library calls listener2, whose pull-down branch fetches page 1.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    /***
     * 添加按钮监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(MeetingEquipActivity.this, MeetingEquipEditActivity.class)
                    .putExtra("flag", "add"), 0);
        }
    };

    /***
     * item监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean is taken from the adapter the ListView reports, which resolves the position
            // against any header rows the pull-to-refresh list adds in front of the data.
            MeetingEquipBean bean = (MeetingEquipBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(MeetingEquipActivity.this, MeetingEquipEditActivity.class);
            intent.putExtra("sid", bean.getSid());
            intent.putExtra("name", bean.getEquipmentName());
            intent.putExtra("flag", "detail");
            // Detail mode passes sid and name so the edit screen can rename or delete this device;
            // the request code 0 matches the add button, and onActivityResult handles both alike.
            startActivityForResult(intent, 0);
        }
    };

    /***
     * 监听上拉下拉
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getEquipJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advances before the request; pullUp's onFailure steps it back so the next pull-up
            // asks for the same page again. Example: with page 2 loaded, a pull-up asks for 3, and
            // a failure returns page to 2.
            page++;
            getEquipJson(pullUp);
        }
    };

    /***
     * 获取设备列表
     */
    private void getEquipJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // Fixed page size of 20, and "useFlag" is sent as "true" on every request.
        params.put("pageSize", "20");
        params.put("useFlag", "true");

        RequestGet(Info.MeetingGetRoomDevice, params, listener);
    }

    /**
     * 下拉监听
     */
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            JSONObject jb = JSON.parseObject(result.toString());
            meetingEquipBeen = JSON.parseArray(jb.getString("obj"), MeetingEquipBean.class);

            // A fresh adapter is set on every pull-down, so earlier pages are dropped and the list
            // starts over from page 1.
            adapter = new MeetingEquipAdapter(MeetingEquipActivity.this, meetingEquipBeen, true);
            pListView.setAdapter(adapter);
            // A null or empty array shows the empty view.
            if (meetingEquipBeen != null && !meetingEquipBeen.isEmpty()) {
                ll_nodata.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }
            //刷新完成
            pListView.onRefreshComplete();
            // Closes the dialog that onActivityResult opens before its reload; the pulls
            // themselves open none.
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object error) {
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };

    /***
     * 上拉监听
     */
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            JSONObject jb = JSON.parseObject(result.toString());
            JSONArray array = jb.getJSONArray("obj");
            // An empty page means there is nothing more to load, which is reported with a toast.
            if (array.size() == 0) {
                T.showShort(getString(R.string.err_msg_over));
            } else {
                // New items are appended to the list the adapter already holds, so
                // notifyDataSetChanged is enough; this needs pullDown to have set meetingEquipBeen
                // and adapter first.
                meetingEquipBeen.addAll(JSON.parseArray(array.toString(), MeetingEquipBean.class));
                adapter.notifyDataSetChanged();
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object error) {
            page--;
            pListView.onRefreshComplete();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MeetingEquipEditActivity sets RESULT_OK only after a successful add, rename or delete;
        // any other result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            DialogUtil.getInstance().showProgressDialog(this);
            page = 1;
            getEquipJson(pullDown);
        }
    }
}
