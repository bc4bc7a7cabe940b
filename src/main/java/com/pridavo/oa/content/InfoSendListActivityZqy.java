/*
 * Paged list of information-transfer items with pull-to-refresh in both directions. A pull-down
 * resets page to 1 and pullDown replaces the list, while a pull-up advances page and pullUp
 * appends to it. Both listeners share getCheckJson and the page field, which the callbacks roll
 * back when a pull-up fails. The add button and item taps open InfoSendNewActivityZqy, and on
 * return onActivityResult reloads from page 1.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.pridavo.oa.adapter.InfoListAdapterZqy;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.InfoSendBeanZqy;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/*信息传送列表页面*/
public class InfoSendListActivityZqy extends BaseActivity {
    private TextView title;
    private String type="";
    private Button add;
    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;
    /**
     * Backing list shared with mAdapter, so it is cleared and filled in place and never replaced;
     * the adapter is then told to redraw.
     */
    List<InfoSendBeanZqy.ObjBean> mList;
    InfoListAdapterZqy mAdapter;
    /**
     * Page last requested; it starts at 0 and each pull-down sets it to 1.
     */
    private int page;
    @Override
    public void bindView(Bundle v) {
        initView();
    }

    private void initView() {
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        title=(TextView)findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add=(Button)findViewById(R.id.check_list_add);
        pListView=(PullToRefreshListView)findViewById(R.id.check_list_activity);
        type=getIntent().getStringExtra("type");
        add.setVisibility(View.VISIBLE);
        mList = new ArrayList<InfoSendBeanZqy.ObjBean>();
        mAdapter = new InfoListAdapterZqy(this,mList);
        pListView.setAdapter(mAdapter);
        add.setOnClickListener(mOnClickListener);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        pListView= (PullToRefreshListView) findViewById(R.id.check_list_activity);
        // BOTH enables pull-down at the top and pull-up at the bottom, which route to the two
        // callbacks of listener2.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // The list enters its refreshing state 500 ms after setup, posted on the list view so it
        // runs on the UI thread.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page=1;
            getCheckJson(pullDown);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is raised before the request, for example from 1 to 2, and the pullUp
            // callbacks lower it again if that page could not be loaded.
            page=page+1;
            getCheckJson(pullUp);
        }
    };
    View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(InfoSendListActivityZqy.this,InfoSendNewActivityZqy.class);
            intent.putExtra("flag","add");
            // Request code 10 marks a return from the add screen, and onActivityResult reloads the
            // list for it.
            startActivityForResult(intent, 10);
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InfoSendBeanZqy.ObjBean item=(InfoSendBeanZqy.ObjBean) parent.getAdapter().getItem(position);
            Intent intent=new Intent(InfoSendListActivityZqy.this,InfoSendNewActivityZqy.class);
            intent.putExtra("infoId",item.getId());
            intent.putExtra("flag","detail");
            // Request code 111 marks a return from the detail screen, passing the item id as
            // infoId.
            startActivityForResult(intent, 111);
        }
    };
    RequestListener pullDown=new RequestListener(){

        @Override
        public void onSuccess(Object o) {
            JSONObject object= JSON.parseObject(o.toString());
            if(object.getBoolean("flag")){
                // The old rows are dropped only after a successful reply, so a failed refresh
                // leaves the current list on screen.
                if(mList != null && mList.size() > 0){
                    mList.clear();
                }
                mList.addAll(JSON.parseArray(object.getString("obj"), InfoSendBeanZqy.ObjBean.class));
                // An empty first page shows the ll_nodata view and hides the list; otherwise the
                // list is shown and the no-data view hidden.
                if(mList != null && mList.size() > 0){
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }else{
                // A false flag shows the server's msg text and leaves the current rows unchanged.
                T.showShort(object.getString("msg"));
            }
            // The refresh indicator and the progress dialog are cleared whether or not the flag
            // was true.
            pListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object o) {
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };
    RequestListener pullUp=new RequestListener(){

        @Override
        public void onSuccess(Object o) {
            JSONObject object = JSON.parseObject(o.toString());
            if(object.getBoolean("flag")){
                JSONArray json =object.getJSONArray("obj");
                // An empty page shows the end-of-data message and adds nothing.
                if(json.size() == 0){
                    T.showShort(getString(R.string.err_msg_over));
                }else{
                    mList.addAll(JSON.parseArray(json.toString(), InfoSendBeanZqy.ObjBean.class));
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                page=page-1;
            }
            // When flag is false, nothing is shown; the page counter is restored and the pull-up indicator is stopped.
            pListView.onRefreshComplete();

        }

        @Override
        public void onFailure(Object o) {
            // A failed request undoes the increment, so the next pull-up asks for the same page
            // again; for example, page 3 becomes 2 and the retry sends 3.
            page=page-1;
            pListView.onRefreshComplete();
        }
    };

    /**
     * Sends whatever is in page at call time, so callers must set page before calling; every
     * request asks for 20 rows and passes userFlag true.
     */
    private void getCheckJson(RequestListener requestListener){
        RequestParams params=new RequestParams();
        params.put("page",String.valueOf(page));//页面数
        params.put("pageSize","20");//每页数据数
        params.put("userFlag",true);
        RequestGet("/infomation/getInformationList",params,requestListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload page 1 through pullDown, whatever result code the child screen
        // returned.
        if(requestCode==10||requestCode==111){
            page=1;
            getCheckJson(pullDown);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_info_send_list;
    }
}
