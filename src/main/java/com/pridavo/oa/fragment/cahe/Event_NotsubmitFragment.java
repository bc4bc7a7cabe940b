/*
 * Lists events twenty per page in a pull-to-refresh list whose query and tap action depend on
 * type. When type is "event", it queries selSendOrReceivetuis with timeType and opens a work-flow
 * web page. For any other or empty type, it queries with flowStatus 0 and opens EventInfoActivity
 * on the full record. setType and setTimeType must be called before the first refresh, because
 * getEventJson and the click handler read them on every call. A RESULT_OK return from the detail
 * screen reloads page 1 behind a progress dialog.
 */
package com.pridavo.oa.fragment.cahe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.cahe.EventListAdapter;
import com.pridavo.oa.content.cahe.EventInfoActivity;
import com.pridavo.oa.content.cahe.city.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * 事件待办
 */
public class Event_NotsubmitFragment extends BaseFragment {

    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;

    private List<EventInfoBean> notsubmitList;
    private EventListAdapter adapter;

    /**
     * Starts at 0; every load sequence begins with a pull-down or onActivityResult, both of which
     * set it to 1 first.
     */
    private int page;

    /**
     * Chooses both the request and the tap action; null or any value other than "event" selects
     * the flowStatus path.
     */
    String type;
    /**
     * Defaults to empty so the "event" request never sends a null timeType.
     */
    String timeType = "";

    /**
     * Read lazily, so changing it takes effect on the next refresh or tap rather than reloading
     * the list.
     */
    public void setType(String type){
        this.type = type;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    @Override
    public void bindView(Bundle bundle) {
        initView();
    }

    private void initView() {
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        pListView = mRootView.findViewById(R.id.event_list_view);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // After 500 ms this starts a refresh that listener2 treats as a pull-down, loading page 1.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    /**
     * Public reload used from outside; it behaves exactly like the initial delayed refresh.
     */
    public void setRefresh(){
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The "event" branch builds the URL from the row alone. It sends realPrcsId as prcsId
            // and eventId as tabId. For flowId 7, realPrcsId 3, flowStatus 1, rumId 30 and eventId
            // 9, the tail reads flowId=7&prcsId=3&flowStep=1&runId=30&tabId=9.
            if (!TextUtils.isEmpty(type) && type.equals("event")){
                EventInfoBean item = (EventInfoBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), WorkFlowWebActivity.class);
                intent.putExtra("title", item.getFlowRunName());
                intent.putExtra("type", "work");
                intent.putExtra("url", Cfg.loadStr("regUrl",
                        "") + Info.WorkAssignDetail + "flowId=" + item.getFlowId() + "&prcsId=" + item.getRealPrcsId() + "&flowStep=" + item.getFlowStatus() + "&runId=" + item.getRumId() + "&tabId=" + item.getEventId());
                startActivity(intent);
            }else {
                final EventInfoBean item = (EventInfoBean) parent.getAdapter().getItem(position);

                RequestParams params = new RequestParams();
                params.put("eventId",item.getEventId());
                // The other branch fetches the full record by eventId, then opens it with request
                // code 0. A RESULT_OK from that screen is caught in onActivityResult.
                RequestGet("/gridEvent/selectByPrimaryKey", params, new RequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        JSONObject object = JSON.parseObject(response.toString());
                        // A false flag opens nothing, and the user sees the same error string as
                        // on a failed request.
                        if (object.getBoolean("flag")) {
                            EventInfoBean eventInfoBean = object.getJSONObject("data").toJavaObject(EventInfoBean.class);
                            Intent intent = new Intent(getActivity(),EventInfoActivity.class);
                            intent.putExtra("flag","detail");
                            intent.putExtra("eventInfo",eventInfoBean);
                            startActivityForResult(intent, 0);
                        }else {
                            T.showShort(getString(R.string.err_msg_upload));
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        T.showShort(getString(R.string.err_msg_upload));
                    }
                });
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getEventJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            getEventJson(pullUp);
        }
    };

    /**
     * Replaces the whole list and adapter with page 1. It also dismisses the progress dialog that
     * onActivityResult shows, because both reloads use this listener.
     */
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            if (object.getBoolean("flag")) {
                notsubmitList = JSON.parseArray(object.getString("datas"), EventInfoBean.class);
                adapter = new EventListAdapter(getActivity(),notsubmitList);

                pListView.setAdapter(adapter);
                // Both a null parse and an empty page show the no-data layout.
                if (notsubmitList != null && notsubmitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            pListView.onRefreshComplete();
            // Dismissed on success and on failure alike, so a reload from onActivityResult never
            // leaves the dialog up.
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object response) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };

    /**
     * Appends a further page into the list pullDown created, so a successful pullDown must have
     * happened first. It does not touch the progress dialog, because only pull-down reloads show
     * one.
     */
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            if (object.getBoolean("flag")) {
                JSONArray array = object.getJSONArray("datas");
                // An empty page means no more rows; the list stays as it is and the "over" message
                // string is shown.
                if (array.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    notsubmitList.addAll(JSON.parseArray(array.toString(), EventInfoBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object response) {
            // Rolls back the increment from onPullUpToRefresh. If page 2 fails, page returns to 1,
            // and the next pull-up asks for page 2 again.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    // 刷新
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reloads, and it ignores requestCode. A cancelled detail screen leaves the
        // list and page as they were.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            DialogUtil.getInstance().showProgressDialog(getContext());
            getEventJson(pullDown);
        }

    }

    /**
     * page is read at call time. The type check here must match the one in the click handler, so
     * each list opens the matching detail screen.
     */
    private void getEventJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        // The "event" query sends prcsFlag 1, parting 1 and the chosen timeType to
        // selSendOrReceivetuis; the other branch sends flowStatus 0 and useFlag to
        // selectbYfLOWstuts.
        if (!TextUtils.isEmpty(type) && type.equals("event")){
            params.put("prcsFlag","1");
            params.put("timeType", timeType);
            params.put("parting","1");
            RequestGet("/gridEvent/selSendOrReceivetuis", params, listener);
        }else {
            params.put("flowStatus", "0");
            params.put("useFlag", true);
            RequestGet("/gridEvent/selectbYfLOWstuts", params, listener);
        }

    }

    /**
     * The layout must contain ll_nodata and event_list_view, because initView looks both up by id.
     */
    @Override
    public int getContentLayout() {
        return R.layout.fragment_event_list;
    }
}
