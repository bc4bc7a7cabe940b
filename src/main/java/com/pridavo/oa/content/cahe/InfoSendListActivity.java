/*
 * Lists information reports page by page with pull-to-refresh: all reports, or, when the "type"
 * extra is "search", only those matching filters passed in by the caller. A single list and
 * adapter are created once in initView; pullDown clears and refills that list, and pullUp appends
 * to it. The add button and item taps both open InfoSendNewActivity for a result, and a RESULT_OK
 * from either reloads the first page.
 */
package com.pridavo.oa.content.cahe;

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
import com.pridavo.oa.adapter.cahe.InfoListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.InfoSendBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 信息报送列表页
 */
public class InfoSendListActivity extends BaseActivity {

  private TextView title;
  private Button add;
  private LinearLayout ll_nodata;
  private PullToRefreshListView pListView;
  List<InfoSendBean.ObjBean> mList;
  InfoListAdapter mAdapter;
  /**
   * 1-based page number; it is set to 1 before reloads, incremented on pull-up and decremented
   * when a pull-up fails.
   */
  private int page;
  private String type = "";// 搜索界面标示

  // 搜索所需变量
  String infoType;// 信息分类
  String newtime;// 发布时间
  String oldtime;
  String gid;// 网格信息
  String gname;
  String meettingcontent;// 内容信息

  @Override
  public int getContentLayout() {
    return R.layout.activity_info_send_list;
  }

  @Override
  public void bindView(Bundle savedInstanceState) {
    initView();
  }

  private void initView() {
    title = (TextView) findViewById(R.id.textTitleName);
    String titleName = getIntent().getStringExtra("title");
    title.setText(titleName);

    add = (Button) findViewById(R.id.check_list_add);
    type = getIntent().getStringExtra("type");
    // Search mode hides the add button and reads the filter extras; in other modes these fields
    // stay null.
    if ("search".equals(type)) {
      add.setVisibility(View.GONE);
      meettingcontent = getIntent().getStringExtra("content");
      oldtime = getIntent().getStringExtra("oldtime");
      newtime = getIntent().getStringExtra("newtime");
      gid = getIntent().getStringExtra("gridId");
      gname = getIntent().getStringExtra("gridName");
      infoType = getIntent().getStringExtra("infoType");
    } else {
      add.setVisibility(View.VISIBLE);
    }
    add.setOnClickListener(mOnClickListener);

    ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

    pListView = (PullToRefreshListView) findViewById(R.id.check_list_activity);

    // The list and adapter are built once here and reused, so later loads only change mList and
    // notify the adapter.
    mList = new ArrayList<>();
    mAdapter = new InfoListAdapter(this, mList);
    pListView.setAdapter(mAdapter);

    pListView.setMode(PullToRefreshBase.Mode.BOTH);
    pListView.setOnRefreshListener(listener2);
    pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
    pListView.setOnItemClickListener(onItemClickListener);
    // After 500 ms the refreshing state is set, which calls the pull-down listener and loads page
    // 1.
    pListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        pListView.setRefreshing(true);
      }
    }, 500);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request code 10 comes from the add button and 0 from an item tap; any other code, or a
      // result other than RESULT_OK, leaves the list as it is.
      if (requestCode == 0 || requestCode == 10) {
        // 刷新列表
        page = 1;
        getCheckJson(pullDown);
      }
    }
  }

  private void getCheckJson(RequestListener listener) {
    RequestParams params = new RequestParams();
    params.put("page", page);
    // Twenty items per page, and userFlag is always sent as true.
    params.put("pageSize", "20");
    params.put("userFlag", true);
    if ("search".equals(type)) {
      // Filters are added only in search mode: newtime goes out as startTime, oldtime as endTime
      // and the grid id as sendCommunityCommunity.
      params.put("informationClassification", infoType);
      params.put("startTime", newtime);
      params.put("endTime", oldtime);
      params.put("sendCommunityCommunity", gid);
      params.put("meetingContent", meettingcontent);
    }
    // Search and the plain list use different endpoints but the same paging parameters.
    String url = "search".equals(type) ? "/InformationDelivery/selectInfoto" : "/InformationDelivery/selectInFo";
    RequestGet(url, params, listener);
  }

  /** 下拉刷新监听器 */
  PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
      page = 1;
      getCheckJson(pullDown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
      page = page + 1;
      getCheckJson(pullUp);
    }
  };

  View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Intent intent = new Intent(InfoSendListActivity.this, InfoSendNewActivity.class);
      // The flag "add" and request code 10 set this apart from opening an existing item, which
      // uses "detail" and code 0.
      intent.putExtra("flag", "add");
      startActivityForResult(intent, 10);
    }
  };

  /** 下拉刷新监听器 */
  RequestListener pullDown = new RequestListener() {
    @Override
    public void onSuccess(Object object) {
      // Old items are cleared before the response is checked, so a false flag shows an empty list
      // once the adapter is notified.
      if (mList != null && mList.size() > 0) {
        mList.clear();
      }

      JSONObject objectJson = JSON.parseObject(object.toString());
      if (objectJson.getBoolean("flag")) {
        mList.addAll(JSON.parseArray(objectJson.getString("obj"), InfoSendBean.ObjBean.class));

        if (mList != null && mList.size() > 0) {
          ll_nodata.setVisibility(View.GONE);
          pListView.setVisibility(View.VISIBLE);
        } else {
          ll_nodata.setVisibility(View.VISIBLE);
          pListView.setVisibility(View.GONE);
        }
      }
      // Runs outside the flag check so the adapter reflects the cleared or refilled list; the
      // shared progress dialog is dismissed on both success and failure.
      mAdapter.notifyDataSetChanged();
      pListView.onRefreshComplete();
      DialogUtil.getInstance().dismissProgressDialog();
    }

    @Override
    public void onFailure(Object object) {
      T.showShort(getString(R.string.err_msg_upload));
      pListView.onRefreshComplete();
      DialogUtil.getInstance().dismissProgressDialog();
    }
  };

  /** 上拉监听器 */
  RequestListener pullUp = new RequestListener() {
    @Override
    public void onSuccess(Object object) {
      JSONObject objectJson = JSON.parseObject(object.toString());
      if (objectJson.getBoolean("flag")) {
        JSONArray jsonArray = objectJson.getJSONArray("obj");
        // An empty obj array means there are no more pages; page keeps its incremented value.
        if (jsonArray.size() == 0) {
          T.showShort(getString(R.string.err_msg_over));
        } else {
          mList.addAll(JSON.parseArray(jsonArray.toString(), InfoSendBean.ObjBean.class));
          mAdapter.notifyDataSetChanged();
        }
      }
      pListView.onRefreshComplete();
    }

    @Override
    public void onFailure(Object object) {
      // Undoes the increment so the next pull-up asks for the same page again; for example, a
      // failed request for page 4 sets page back to 3.
      page--;
      T.showShort(getString(R.string.err_msg_upload));
      pListView.onRefreshComplete();
    }
  };

  /** 列表项点击事件 */
  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      InfoSendBean.ObjBean infoSendBean = (InfoSendBean.ObjBean) parent.getAdapter().getItem(position);

      // 跳转到详情页
      Intent intent = new Intent(InfoSendListActivity.this, InfoSendNewActivity.class);
      // Opens the report by its info id in detail mode; request code 0 makes a RESULT_OK reload
      // the list.
      intent.putExtra("id", infoSendBean.getInfoid());
      intent.putExtra("flag", "detail");
      startActivityForResult(intent, 0);
    }
  };
}
