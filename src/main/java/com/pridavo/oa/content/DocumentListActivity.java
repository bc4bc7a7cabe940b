/*
 * Shows a paged, searchable list of documents, 10 rows per request, with the endpoint picked from
 * the "type" extra (to-do, done or mine). The page, keyword and list fields are shared by the text
 * watcher, the pull-to-refresh listener, onResume and workFlowBack. Each of these either resets to
 * page 1 and calls getData with load_first, or asks for the next page with load_more. getData's
 * callback replaces the list and builds a new adapter on load_first, appends on load_more, and
 * rolls the page back when load_more returns nothing or fails. Row callbacks let a flow be
 * recalled after confirmation, or opened in WorkFlowWebActivity after bundled "dianju" assets are
 * copied to Constant.PROJECT_PATH.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.DocumentPublishAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DocumentBean;
import com.pridavo.oa.qianzhang.utils.ClfUtil;
import com.pridavo.oa.qianzhang.utils.Constant;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.ImageTools;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 公文列表
 */
public class DocumentListActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private EditText et_search;
    private TextView title;
    private RelativeLayout nodata;
    private TextView tv_nodata;
    /**
     * One-based; its string form is sent as the "page" parameter and later compared in
     * rollbackPage.
     */
    private int page = 1;//当前页码
    private String keyword = "";
    /**
     * The two load flags are compared with equals in getData to choose between replacing and
     * appending.
     */
    private String strFirst = "load_first";
    private String strmore = "load_more";
    /**
     * Replaced by a new list on each non-empty first load and appended to on each non-empty
     * load_more.
     */
    private List<DocumentBean> documentBeanList = new ArrayList<>();//公文列表实体
    private Boolean isRefresh = false;//是否在搜索
    private DocumentPublishAdapter adapter;
    /**
     * Read from the intent in initView; getData calls equals on it, so the extra must be present.
     */
    private String type = "";

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // Initial request for page 1 with no keyword.
        getData(page + "", strFirst, "");//获取数据
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_document_list;
    }

    /**
     * False at creation, so the first onResume does not repeat the request from bindView. onPause
     * sets it, so returning from another screen reloads page 1.
     */
    Boolean isFirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Reloads page 1 with the current keyword and resets the page field to match.
            page = 1;//重置页码
            getData(page + "", strFirst, keyword);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = true;
    }

    private void initView() {
        setBack(view -> back(view));
        type = getIntent().getStringExtra("type");
        listview = findViewById(R.id.daily_listview);
        et_search = findViewById(R.id.et_search);
        nodata = findViewById(R.id.daily_empty_list);
        title = findViewById(R.id.textTitleName);
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_document_data);
        title.setText(getIntent().getStringExtra("title"));
        // BOTH enables pull-down refresh and pull-up loading of the next page through listener2.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(listener2);
        et_search.addTextChangedListener(textWatcher);
    }

    /**
     * 搜索监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so each keystroke sends a new page-1 request with the whole
            // field text as the keyword. An empty field sends no title filter.
            isRefresh = true;//标记在搜索
            keyword = s.toString();
            page = 1;//重置页码
            getData(page + "", strFirst, keyword);//获取公文
        }
    };

    /**
     * 下拉刷新/上拉加载监听
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // During a search, clearing the field makes afterTextChanged reload page 1 with an
            // empty keyword, so no direct getData call is made here.
            if (isRefresh) {//判断是否在搜索
                isRefresh = false;
                et_search.setText("");
            } else {
                keyword = "";
                page = 1;//重置页码
                getData(page + "", strFirst, keyword);//获取公文
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is raised before the request and is lowered again if the request fails or
            // returns nothing.
            page++;//下一页
            getData(page + "", strmore, keyword);//获取公文
        }
    };


    /**
     * 获取公文列表
     */
    public void getData(final String page, final String loadflag, String keyword) {
        // The page parameter shadows the field: this string is what is sent and what rollbackPage
        // compares against the field.
        RequestParams params = new RequestParams();
        params.put("documentType", getIntent().getStringExtra("documentType"));
        String url = "";
        // A type that matches none of these pairs leaves url empty.
        if (type.equals("outdaiban") || type.equals("receive")) {//待办
            url = Info.DocumentPublish;
        } else if (type.equals("yishou") || type.equals("yifa")) {//已办
            url = Info.DocumentYiFa;
        } else if (type.equals("mine") || type.equals("mineReceive")) {//我的
            url = Info.DocumentMine;
        }
        params.put("page", page);
        params.put("pageSize", "10");
        // The title filter is only sent for a non-empty keyword.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("title", keyword);
        }
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                JSONArray datas = jsonObject.getJSONArray("datas");
                // Four cases by flag and result size: a non-empty first load replaces, a non-empty
                // load_more appends, an empty first load shows the empty view, and an empty
                // load_more toasts and rolls back the page.
                if (loadflag.equals(strFirst) && datas.size() != 0) {
                    // A fresh list and a fresh adapter with its listeners are built on every
                    // non-empty first load.
                    documentBeanList = JSONArray.parseArray(datas.toString(), DocumentBean.class);
                    nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new DocumentPublishAdapter(DocumentListActivity.this, documentBeanList);
                    adapter.setType(type);//设置不同的类型
                    adapter.setListener(new DocumentPublishAdapter.FlowListener() {
                        @Override
                        public void recoveryFlow(final DocumentBean bean) {
                            AlertUtil.tips(DocumentListActivity.this, "您确定要收回该流程吗?", new AlertUtil.AlertCallBack() {
                                @Override
                                public void ok() {
                                    workFlowBack(bean);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }

                        @Override
                        public void goDetail(DocumentBean bean) {
                            // The asset copy runs on the calling thread before the detail screen
                            // is started.
                            setMyData();
                            Intent intent = new Intent(DocumentListActivity.this, WorkFlowWebActivity.class);
                            String url = "";
                            intent.putExtra("title", "");
                            if (type.equals("outdaiban") || type.equals("receive")) {
                                // To-do rows open WorkFlowDetail with the row's opFlag and status
                                // "0"; every other type opens WorkFlowDetail2 with no opFlag and
                                // status "1". For example, flowId 5 and runId 9 give
                                // "…&flowId=5&prcsId=…&runId=9&…".
                                url = Info.WorkFlowDetail + "&flowId="+bean.getFlowId()+"&prcsId="+bean.getRealPrcsId()+"&flowStep="+bean.getStep()+"&runId="+bean.getRunId()+"&tabId="+bean.getId()+"&tableName="+bean.getTableName()+"&isNomalType=false"+"&opFlag="+bean.getOpFlag();
                                intent.putExtra("status", "0");
                            } else {
                                url = Info.WorkFlowDetail2 + "&flowId="+bean.getFlowId()+"&prcsId="+bean.getRealPrcsId()+"&flowStep="+bean.getStep()+"&runId="+bean.getRunId()+"&tabId="+bean.getId()+"&tableName="+bean.getTableName()+"&isNomalType=false";
                                intent.putExtra("status", "1");
                            }
                            intent.putExtra("title", "");
                            intent.putExtra("runId", bean.getRunId());
                            intent.putExtra("url", url);
                            intent.putExtra("type", "form");
                            intent.putExtra("id", bean.getId());

                            intent.putExtra("flowPrcs", bean.getFlowPrcs());
                            intent.putExtra("flowId", bean.getFlowId());

                            startActivity(intent);
                        }
                    });
                    listview.setAdapter(adapter);
                } else if (loadflag.equals(strmore) && datas.size() != 0) {
                    // Appends to the same list the current adapter was built over, then notifies
                    // it; this assumes an earlier non-empty first load created that adapter.
                    documentBeanList.addAll(JSONArray.parseArray(datas.toString(), DocumentBean.class));
                    nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (loadflag.equals(strFirst) && datas.size() == 0) {
                    // The previous list and adapter are left as they are and only hidden.
                    nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else if (loadflag.equals(strmore) && datas.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                    // Passes the page string that was requested, not the current field.
                    rollbackPage(page);
                }
                // Reached on every success branch, so the pull indicator always stops.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (loadflag.equals(strmore)) {
                    rollbackPage(page);
                }
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * Lowers the page counter when the requested load_more page was not loaded.
     */
    private void rollbackPage(String requestedPage) {
        // Lowers the page only if no reset happened meanwhile. For example, a failed request for
        // "3" while page is still 3 sets it to 2; if a search has reset page to 1, "1" does not
        // match "3" and nothing changes.
        if (String.valueOf(page).equals(requestedPage)) {
            page--;
        }
    }

    /**
     * 收回
     */
    private void workFlowBack(DocumentBean bean) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("prcsId", bean.getRealPrcsId());
        params.put("runId", bean.getRunId());
        params.put("flowPrcs", bean.getFlowPrcs());
        // The signed-in user id is read from stored config, with "" as the default.
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("tabId", bean.getId());
        params.put("tableName", bean.getTableName());
        RequestGet(Info.WorkFlowBack, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(o.toString());
                if (jsonObject.getBoolean("flag")) {
                    T.showShort("收回成功");
                    // After a successful recall the list reloads from page 1 without a keyword; on
                    // failure the server's "msg" is shown and the list is kept.
                    keyword = "";
                    page = 1;//重置页码
                    getData(page + "", strFirst, keyword);//获取公文
                } else {
                    T.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 复制assets里的数据到SD卡
     * Constant.PROJECT_PATH
     */
    public void setMyData() {
        try {
            // The cache folder is created if missing, but the files are copied to
            // Constant.PROJECT_PATH, not into it.
            File cacheFolder = new File(FileManagerTool.instance().getCachePath());
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }

            // An IOException from listing or copying is only printed, so the detail screen still
            // opens.
            String[] fileNames = mContext.getAssets().list("dianju");
            copyFiles(fileNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*仅复制SD卡中还不存在的文件*/
    void copyFiles(String[] fileNames) throws IOException {
        for (String name : fileNames) {
            // Each asset name is appended to Constant.PROJECT_PATH with no separator added, and
            // only files not already found there are copied.
            if (!ImageTools.findPhotoFromSDCard(Constant.PROJECT_PATH, name)) {
                ClfUtil.saveTo(mContext.getAssets().open("dianju" +File.separator +  name), Constant.PROJECT_PATH + name);
            }

        }
    }
}
