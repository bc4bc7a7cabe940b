/*
 * Shows a paged list of meeting rooms that can be refreshed by pulling down or up. About 500 ms
 * after bindView, the list starts refreshing by itself, which runs the pull-down path and loads
 * page 1. Pull-down replaces the list and the adapter, while pull-up requests the next page and
 * appends it to the current list. The title button opens MeetingRoomEditActivity in "add" mode,
 * and tapping a row opens MeetingRoomDetailActivity with the room's sid. When either screen
 * returns RESULT_OK, page 1 is loaded again.
 */
package com.pridavo.oa.activity.meeting.room;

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
import com.pridavo.oa.adapter.MeetingRoomListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.RoomBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

public class MeetingRoomListActivity extends BaseActivity {
    private PullToRefreshListView pListView;
    private TextView title;
    private TextView addRoom;
    private LinearLayout ll_nodata;
    /**
     * Pages are counted from 1. Pull-down sets page back to 1, pull-up raises it before the
     * request, and a failed pull-up lowers it again.
     */
    private int page;                                //当前页面
    /**
     * This is the same list object the adapter displays. Pull-up adds items to the list that the
     * last pull-down created.
     */
    private List<RoomBean> roomBeanList;
    private MeetingRoomListAdapter adapter;

    //添加事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request code 0 is not checked anywhere. onActivityResult looks only at the
            // result code.
            startActivityForResult(new Intent(MeetingRoomListActivity.this, MeetingRoomEditActivity.class)
                    .putExtra("flag", "add"), 0);
        }
    };

    /*
    列表item监听事件
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RoomBean bean = (RoomBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(MeetingRoomListActivity.this, MeetingRoomDetailActivity.class);
            // Only the sid is passed to the detail screen.
            intent.putExtra("sid", bean.getSid());
            startActivityForResult(intent, 0);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_meeting_room_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        Intent intent = getIntent();
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(intent.getStringExtra("title"));
        //title右侧 icon 和 事件
        addRoom = (TextView) findViewById(R.id.textTitleRight2);
        addRoom.setBackgroundResource(R.mipmap.ic_title_add);
        addRoom.setOnClickListener(onClickListener);
        //无数据界面
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        //会议室列表配置
        pListView = (PullToRefreshListView) findViewById(R.id.room_list_view);
        // BOTH enables the pull-down and pull-up gestures. The next line relabels only the bottom
        // loading layout (includeStart false, includeEnd true).
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        //监听事件
        pListView.setOnItemClickListener(onItemClickListener);
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) shows the refresh header and runs the refresh listener, so
                // the first page is fetched through onPullDownToRefresh.
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    /*
   刷新回调
    */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getRoomJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page += 1;
            getRoomJson(pullUp);
        }
    };

    /**
     * 获取会议室列表
     */
    private void getRoomJson(RequestListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // Each request asks for 20 rooms from the page held in the page field. Both values are
        // sent as strings.
        params.put("pageSize", "20");
        params.put("useFlag", "true");
        RequestGet(Info.MeetingRoomInfo, params, requestListener);
    }

    /*
   下拉刷新，回调更新列表
    */
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            // Pull-down replaces both the list and the adapter. The no-data view appears when
            // roomBeanList is null or empty.
            roomBeanList = JSON.parseArray(jsonObject.getString("obj"), RoomBean.class);
            adapter = new MeetingRoomListAdapter(MeetingRoomListActivity.this, roomBeanList);
            pListView.setAdapter(adapter);
            if (roomBeanList != null && !roomBeanList.isEmpty()) {
                ll_nodata.setVisibility(View.GONE);
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
            }
            pListView.onRefreshComplete();
            // This closes the progress dialog that onActivityResult opens before a reload.
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object object) {
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };

    /*
    上拉刷新，回调更新列表
     */
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            JSONArray array = jsonObject.getJSONArray("obj");
            // An empty "obj" array means there are no more rooms, and a message is shown. page is
            // not lowered here: if page 3 comes back empty, the next pull-up asks for page 4.
            if (array.size() == 0) {
                T.showShort(R.string.err_msg_over);
            } else {
                // New rows are appended to the list the adapter already holds, so
                // notifyDataSetChanged is enough and no new adapter is needed.
                roomBeanList.addAll(JSON.parseArray(array.toString(), RoomBean.class));
                adapter.notifyDataSetChanged();
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object object) {
            // The increment from onPullUpToRefresh is undone, so the same page is requested again.
            // For example, page goes 2→3, the request fails, page returns to 2, and the next
            // pull-up asks for 3 again.
            page -= 1;
            pListView.onRefreshComplete();
        }
    };

    //编辑回调刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK causes a reload of page 1 behind a progress
        // dialog, which the pullDown callbacks then close.
        if (resultCode == RESULT_OK){
            DialogUtil.getInstance().showProgressDialog(this);
            page = 1;
            getRoomJson(pullDown);
        }
    }
}
