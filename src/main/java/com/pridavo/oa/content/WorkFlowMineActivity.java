/*
 * Shows the signed-in user's workflow list as tabs (pending, finished, all, and for one owner code
 * "in progress" and "ended"), paged ten per request. It supports pull-to-refresh, keyword search
 * and a dropdown filter by flow type. Every reload goes through getWorkFlowData. It reads shared
 * fields for tab type, endpoint url, page, keyword, select and flowId, so each handler sets those
 * fields before it calls getWorkFlowData. Tapping an item either opens a web detail screen or,
 * when launched from the chat function screen, returns the item's identifiers as this screen's
 * result and closes it.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnelor.chatdemo.ui.fragment.ChatFunctionFragment;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WorkFlowMineAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WorkAllName;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowMineActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void bindView(Bundle savedInstanceState) {
        // getBundleData must run before initView, because initView reads jumpFrom to decide which
        // tabs to show and whether to auto-select the finished tab.
        getBundleData();
        initView();
        // The flow-type request runs asynchronously and fills mList, which initView has just
        // created and handed to the dropdown. The dropdown therefore sees the entries once the
        // response arrives, and stays empty if it fails.
        getAllType();
        // In the chat-launched case initView has already clicked textView2, which switched url to
        // the finished endpoint, so this initial load also uses that endpoint.
        getWorkFlowData(url, "1", strFirst, keyword);
    }

    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;

    @OnClick(R.id.imageTitleBack)
    public void onViewClicked() {
        back(mRootView);
    }

    /**
     * jumpFrom is set only when the "from" extra equals the chat function screen's simple class
     * name; for any other caller, or no extras, it stays null and the normal tab layout is used.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (TextUtils.equals(ChatFunctionFragment.class.getSimpleName(), extras.getString("from"))) {
                jumpFrom = extras.getString("from");
            }
        }
    }

    private List<WorkFlowBean> workFlowBeen;

    private void getAllType() {
        // The response is expected to carry a boolean flag and an "obj" array of flow types; a
        // null parse or a false flag shows an error toast and leaves mList unchanged.
        RequestGet("/flow/selAllType", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                mWorkName = JSON.parseObject(response.toString(), WorkAllName.class);
                if (mWorkName == null || !mWorkName.isFlag()) {
                    T.showShort(R.string.process_error);
                    return;
                }
                // Clearing before adding keeps the dropdown from listing duplicates if this
                // callback ever runs more than once.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                mList.addAll(mWorkName.getObj());
                // The synthetic entry uses flowId -1, which getWorkFlowData turns into an empty
                // flowId parameter, meaning no filter.
                WorkAllName.ObjBean allEntry = new WorkAllName.ObjBean();
                allEntry.setFlowName(getString(R.string.all_work_name));
                allEntry.setFlowId(-1);
                //首项为“全部”
                mList.add(0, allEntry);
            }

            @Override
            public void onFailure(Object code) {

            }
        });

    }

    WorkAllName mWorkName;

    LinearLayout work_sx;

    List<WorkAllName.ObjBean> mList;
    /**
     * mList is created here and passed by reference to SpinerPopWindow, so later additions in
     * getAllType reach the dropdown without rebuilding it.
     */
    private void initView() {
        mList = new ArrayList<>();
        title = (LinearLayout) findViewById(R.id.title);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        frm = findViewById(R.id.frm);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        v_divider_1 = findViewById(R.id.v_divider_1);
        v_divider_2 = findViewById(R.id.v_divider_2);
        v_divider_3 = findViewById(R.id.v_divider_3);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        pop_open1 = (ImageView) findViewById(R.id.pop_open1);
        pop_text1 = (TextView) findViewById(R.id.pop_text1);
        work_name = (RelativeLayout) findViewById(R.id.work_name);
        work_sx = (LinearLayout) findViewById(R.id.work_sx);

        tv_nodata.setText(R.string.no_flow_msg);
        et_search = (EditText) findViewById(R.id.et_search);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), both handled by
        // listener2.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(listener2);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        work_name.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action triggers a reload, restarting from page 1 with the
                // trimmed text; returning true consumes every editor action, including ones that
                // do not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString().trim();
                    page = 1;
                    getWorkFlowData(url, page + "", strFirst, keyword);
                }
                return true;
            }
        });
        // In the chat-launched case only the finished tab stays visible, and performClick runs
        // onClick so that url, type and highlight are set for that tab.
        if (TextUtils.equals(ChatFunctionFragment.class.getSimpleName(), jumpFrom)) {
            title.setBackground(null);
            textView2.setTextColor(getResources().getColor(R.color.textcolor1));
            textView2.setBackgroundResource(R.drawable.apphub_focused);
            textView1.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            v_divider_1.setVisibility(View.GONE);
            v_divider_2.setVisibility(View.GONE);
            textView2.performClick();
        } else {
            textView1.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
            v_divider_1.setVisibility(View.VISIBLE);
            v_divider_2.setVisibility(View.VISIBLE);
            // For this owner code a fourth tab is shown and textView3 is relabelled "in progress".
            // Both tabs call the same all-flows endpoint and are told apart by the extra
            // parameters added in getWorkFlowData.
            if (getOwner().isTargetOwner("SWJWRCFWZX")) {
                v_divider_3.setVisibility(View.VISIBLE);
                textView3.setText("办理中");
                textView4.setVisibility(View.VISIBLE);
                textView4.setText("已结束");
            }
        }
        mSpinerPopWindow = new SpinerPopWindow<WorkAllName.ObjBean>(this, mList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);


        mSpinerPopWindow.setAnimationStyle(R.style.popmenu_animation);

    }

    SpinerPopWindow<WorkAllName.ObjBean> mSpinerPopWindow;

    int flowId = -1;

    /**
     * 流程列表
     *
     * @param url     列表接口地址
     * @param page    页码
     * @param flag    load_first 或 load_more
     * @param keyword 搜索条件
     */
    public void getWorkFlowData(final String url, String page, final String flag, final String keyword) {
        RequestParams params = new RequestParams();
        // page arrives as a string; callers convert the int field with page + "".
        params.put("page", page);
        params.put("pageSize", "10");
        params.put("useFlag", "true");
        // The flow filter is sent only after the dropdown has been opened (select "1"); every tab
        // click resets select to "0". If the dropdown closes without a pick, flowId keeps its last
        // value, -1 (no filter) before any pick.
        if (select.equals("1")) {
            if (-1 == flowId) {
                params.put("flowId", "");
            } else {
                params.put("flowId", flowId);
            }

        }
        // userId comes from stored config and defaults to an empty string when nothing has been
        // saved.
        params.put("userId", Cfg.loadStr("userId", ""));
        // A blank or whitespace-only keyword adds no search parameter, so the full list for the
        // tab comes back.
        if (!keyword.trim().isEmpty()) {
            params.put("myworkconditions", keyword.trim());
        }
        // type 3 and 4 share Info.WorkFlowAll for this owner. Example: tapping textView4 sets type
        // 4, so the request carries endFlag=4 and no inPrcess.
        if (getOwner().isTargetOwner("SWJWRCFWZX")) {
            if (type == 3) {//办理中，已结束
                params.put("inPrcess", "1");
            } else if (type == 4) {
                params.put("endFlag", "4");
            }
        }
        // The progress dialog is dismissed in both callbacks, so every request path closes it.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(url, params, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                JSONArray data = json.getJSONArray("obj");
                // flag and data size pick one of four branches. A first load with rows rebuilds
                // the adapter from scratch, which also discards any previously appended pages.
                if (flag.equals(strFirst) && data.size() != 0) {
                    workFlowBeen = JSON.parseArray(data.toString(), WorkFlowBean.class);
                    nodata_layout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new WorkFlowMineAdapter(WorkFlowMineActivity.this, workFlowBeen);
                    // The adapter receives the tab type at creation; switching tabs always goes
                    // through a first load, so a new adapter with the new type replaces the old
                    // one.
                    adapter.setType(type);
                    adapter.setListener(new WorkFlowMineAdapter.FlowListener() {
                        @Override
                        public void recoveryFlow(final WorkFlowBean bean) {
                            // The recall runs only after the user confirms; cancel does nothing.
                            AlertUtil.tips(WorkFlowMineActivity.this, "您确定要收回该流程吗?", new AlertUtil.AlertCallBack() {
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
                        public void goDetail(WorkFlowBean bean) {
                            // The local flowId strings shadow the flowId field, so the dropdown
                            // filter value is not touched here.
                            if (TextUtils.equals(ChatFunctionFragment.class.getSimpleName(), jumpFrom)) {
                                Intent intent = new Intent();
                                intent.putExtra("type", "work");
                                // runId is put twice; the later putExtra with the runId parsed
                                // from flowRun replaces this one under the same key.
                                intent.putExtra("runId", bean.getRunId());
                                intent.putExtra("flowPrcs", bean.getFlowPrcs());
                                // getFlowRun is a JSON string; runId, flowId and runName are read
                                // from it rather than from the bean's own fields.
                                JSONObject json = JSON.parseObject(bean.getFlowRun());
                                String runId = json.getString("runId");
                                String flowId = json.getString("flowId");
                                String runName = json.getString("runName");
                                intent.putExtra("flowId", flowId);
                                intent.putExtra("flowStep", bean.getPrcsId());
                                intent.putExtra("prcsId", bean.getFlowPrcs());
                                intent.putExtra("runId", runId);
                                intent.putExtra("opflag", bean.getOpFlag());
                                intent.putExtra("runName", runName);
                                intent.putExtra("JSESSIONID", Cfg.loadStr("JSESSIONID1", ""));
                                // The caller receives everything it needs, including the stored
                                // session id, as result extras, and this screen finishes instead
                                // of opening a detail page.
                                setResult(RESULT_OK, intent);
                                AppManager.getAppManager().finishActivity(WorkFlowMineActivity.this);
                            } else {
                                Intent intent = new Intent(WorkFlowMineActivity.this, WorkFlowWebActivity.class);
                                intent.putExtra("type", "work");
                                intent.putExtra("runId", bean.getRunId());
                                intent.putExtra("flowPrcs", bean.getFlowPrcs());
                                JSONObject json = JSON.parseObject(bean.getFlowRun());
                                String runId = json.getString("runId");
                                String flowId = json.getString("flowId");
                                // Only the pending tab (type 1) uses the first detail address and
                                // passes opflag; every other tab uses the second address without
                                // it.
                                if (type == 1) {
                                    intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=" + bean.getPrcsId() +
                                            "&prcsId=" + bean.getFlowPrcs() + "&runId=" + runId + "&opflag=" + bean.getOpFlag() + "&JSESSIONID1=" + Cfg.loadStr("JSESSIONID1", ""));
                                } else {
                                    intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + flowId + "&flowStep=" + bean.getPrcsId() +
                                            "&prcsId=" + bean.getFlowPrcs() + "&runId=" + runId + "&JSESSIONID1=" + Cfg.loadStr("JSESSIONID1", ""));
                                }
                                intent.putExtra("title", json.getString("runName"));
                                intent.putExtra("flowId", flowId);
                                // Request code 1 matters only loosely: onActivityResult reloads
                                // for the pending tab whatever code or result comes back.
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
                    listview.setAdapter(adapter);
                } else if (flag.equals(strmore) && data.size() != 0) {
                    // Load-more appends to the list the adapter already holds, so
                    // notifyDataSetChanged is enough to show the new rows.
                    workFlowBeen.addAll(JSON.parseArray(data.toString(), WorkFlowBean.class));
                    nodata_layout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (flag.equals(strFirst) && data.size() == 0) {
                    nodata_layout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else if (flag.equals(strmore) && data.size() == 0) {
                    // No further items; page steps back so the next pull-up asks for the same page.
                    WorkFlowMineActivity.this.page--;
                    T.showShort(getString(R.string.err_msg_over));
                }
                // onRefreshComplete runs after every branch, so the pull indicator always stops
                // even when nothing changed.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object code) {
                DialogUtil.getInstance().dismissProgressDialog();
                // A failed load-more rolls page back in the same way as an empty one, so the next
                // pull-up retries that page; a failed first load leaves the list as it was.
                if (flag.equals(strmore)) {
                    WorkFlowMineActivity.this.page--;
                }
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * The recall request identifies the step with prcsId, runId and flowPrcs, and the row with the
     * bean's id sent as tabId.
     */
    private void workFlowBack(WorkFlowBean bean) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("prcsId", bean.getPrcsId());
        params.put("runId", bean.getRunId());
        params.put("flowPrcs", bean.getFlowPrcs());
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("tabId", bean.getId());
        RequestGet(Info.WorkFlowBack, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                boolean flag = json.getBoolean("flag");
                // After a successful recall the screen resets to the pending tab, following the
                // same steps as a textView1 click: clear highlights, keyword, filter and label,
                // then load page 1.
                if (flag) {
                    T.showShort("收回成功");
                    changeTextViewColor();
                    keyword="";
                    et_search.setText("");
                    select = "0";
                    pop_text1.setText(getString(R.string.work_name));
                    type = 1;
                    page = 1;
                    url = Info.WorkFlowNotDone;
                    textView1.setTextColor(getResources().getColor(R.color.textcolor1));
                    textView1.setBackgroundResource(R.drawable.apphub_top_left_focused);
                    getWorkFlowData(url, page + "", strFirst, keyword);
                } else {
                    T.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object code) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    private LinearLayout title;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private EditText et_search;
    private TextView tv_nodata;
    private List<WorkFlowBean> SearchWorkFlowBeen = new ArrayList<>();
    private WorkFlowMineAdapter adapter;
    private RelativeLayout nodata_layout;
    private View v_divider_1;
    private View v_divider_2;
    private View v_divider_3;
    RelativeLayout work_more, work_name;

    ImageView pop_open1;//下拉箭头

    TextView pop_text1;//标题

    /**
     * getWorkFlowData compares its flag argument with these two strings to choose between
     * replacing and appending rows.
     */
    private String strFirst = "load_first";
    private String strmore = "load_more";
    /**
     * 1-based page for the current list; pull-up increments it and an empty or failed load-more
     * decrements it.
     */
    private int page = 1;


    @Override
    public void onClick(View v) {
        // Every click first resets all tabs to unselected and clears the search text; each case
        // then highlights what it needs.
        changeTextViewColor();
        keyword = "";
        et_search.setText("");
        switch (v.getId()) {
            case R.id.work_name://选择流程

                // changeTextViewColor has just cleared the highlight, so ColorType restores it on
                // the current tab, since opening the dropdown does not change tabs.
                ColorType();

                // With select at "1", later loads send the dropdown's flowId; it stays "1" until a
                // tab click or a reset sets it to "0".
                select = "1";//开启下拉列表

                // The popup is sized to the filter row's current width so it drops down flush
                // beneath it.
                mSpinerPopWindow.setWidth(work_sx.getWidth());
                mSpinerPopWindow.showAsDropDown(work_sx);

                pop_open1.setImageResource(R.mipmap.icon_click);
                //显示透明背景
                frm.setVisibility(View.VISIBLE);
                break;
            case R.id.textView1:
                // Switching tabs drops the flow filter (select "0") and restores the dropdown
                // label, but the flowId field keeps its last value for when the dropdown is next
                // opened.
                select = "0";
                pop_text1.setText(getString(R.string.work_name));
                type = 1;
                page = 1;
                url = Info.WorkFlowNotDone;
                textView1.setTextColor(getResources().getColor(R.color.textcolor1));
                textView1.setBackgroundResource(R.drawable.apphub_top_left_focused);
                getWorkFlowData(url, page + "", strFirst,keyword);
                break;
            case R.id.textView2:
                type = 2;
                pop_text1.setText(getString(R.string.work_name));
                select = "0";
                page = 1;
                url = Info.WorkFlowEnd;
                textView2.setTextColor(getResources().getColor(R.color.textcolor1));
                textView2.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                getWorkFlowData(url, page + "", strFirst,keyword);
                break;
            case R.id.textView3:
                type = 3;
                pop_text1.setText(getString(R.string.work_name));
                select = "0";
                page = 1;
                url = Info.WorkFlowAll;
                textView3.setTextColor(getResources().getColor(R.color.textcolor1));
                // With four tabs textView3 sits in the middle and gets the middle focused shape;
                // with three tabs it is the right-hand end.
                if (getOwner().isTargetOwner("SWJWRCFWZX")) {
                    textView3.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                } else {
                    textView3.setBackgroundResource(R.drawable.apphub_top_right_focused);
                }
                getWorkFlowData(url, page + "", strFirst,keyword);
                break;
            case R.id.textView4:
                type = 4;
                pop_text1.setText(getString(R.string.work_name));
                select = "0";
                page = 1;
                url = Info.WorkFlowAll;
                textView4.setTextColor(getResources().getColor(R.color.textcolor1));
                textView4.setBackgroundResource(R.drawable.apphub_top_right_focused);
                getWorkFlowData(url, page + "", strFirst,keyword);
                break;
        }

    }

    /**
     * Re-applies the focused colour and shape to the tab matching type; other values of type leave
     * every tab unhighlighted.
     */
    private void ColorType() {
        switch (this.type) {
            case 1:
                textView1.setTextColor(getResources().getColor(R.color.textcolor1));
                textView1.setBackgroundResource(R.drawable.apphub_top_left_focused);
                break;
            case 2:
                textView2.setTextColor(getResources().getColor(R.color.textcolor1));
                textView2.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                break;
            case 3:
                textView3.setTextColor(getResources().getColor(R.color.textcolor1));
                if (getOwner().isTargetOwner("SWJWRCFWZX")) {
                    textView3.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                } else {
                    textView3.setBackgroundResource(R.drawable.apphub_top_right_focused);
                }
                break;
            case 4:
                textView4.setTextColor(getResources().getColor(R.color.textcolor1));
                textView4.setBackgroundResource(R.drawable.apphub_top_right_focused);
                break;
        }
    }

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        // Resets all four tabs to the unselected look, textView4 included even when it is hidden;
        // textView3's shape again depends on whether it is a middle or end tab.
        textView1.setTextColor(getResources().getColor(R.color.title_button_white));
        textView1.setBackgroundResource(R.drawable.apphub_top_left);
        textView2.setTextColor(getResources().getColor(R.color.title_button_white));
        textView2.setBackgroundResource(R.drawable.apphub_top_middle);
        if (getOwner().isTargetOwner("SWJWRCFWZX")) {
            textView3.setTextColor(getResources().getColor(R.color.title_button_white));
            textView3.setBackgroundResource(R.drawable.apphub_top_middle);
        } else {
            textView3.setTextColor(getResources().getColor(R.color.title_button_white));
            textView3.setBackgroundResource(R.drawable.apphub_top_right);
        }
        textView4.setTextColor(getResources().getColor(R.color.title_button_white));
        textView4.setBackgroundResource(R.drawable.apphub_top_right);
    }

    private PullToRefreshListView listview;
    private int type = 1;//1:待办，2:已办，3:全部（或办理中），4:已结束
    /**
     * Endpoint for the current tab, starting with pending to match type 1; each tab click and the
     * recall reset reassign it.
     */
    private String url = Info.WorkFlowNotDone;
    private String keyword = "";
    View frm;//透明背景


    @Override
    public int getContentLayout() {
        return R.layout.activity_workflow_mine;
    }

    /**
     * Closing the popup, whether by picking an item or tapping outside, hides the dim background
     * and sets the arrow back to its closed icon.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            frm.setVisibility(View.GONE);
            pop_open1.setImageResource(R.mipmap.icon_noclick);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            pop_open1.setImageResource(R.mipmap.icon_click);
            mSpinerPopWindow.dismiss();
            // position indexes mList directly, so position 0 is the synthetic "all" entry.
            // Example: picking it sets flowId to -1, and the request then sends an empty flowId.
            flowId = mList.get(position).getFlowId();
            pop_text1.setText(mList.get(position).getFlowName());
            page = 1;
            // The reload keeps the current tab's url and keyword; select is still "1" from opening
            // the dropdown, so the picked flowId is applied.
            getWorkFlowData(url, "1", strFirst,keyword);

        }
    };

    /**
     * Starts empty, so loads before the dropdown is ever opened or a tab is clicked send no
     * flowId.
     */
    String select = "";

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down clears the search and reloads page 1, but keeps the current tab and flow
            // filter.
            page = 1;
            keyword="";
            et_search.setText("");
            getWorkFlowData(url, page + "", strFirst,keyword);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the next page with load_more. Example: at page 2 this requests page
            // 3; if it comes back empty or fails, page returns to 2, so the next pull-up asks for
            // 3 again.
            page = page + 1;
            getWorkFlowData(url, page + "", strmore,keyword);

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            page = 1;
            getWorkFlowData(url, page + "", strFirst,keyword);
        }
    };

    private String jumpFrom;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pending tab reloads on return from the detail screen, with search and flow
        // filter cleared; other tabs keep their current rows.
        if (type == 1) {
            page = 1;
            keyword = "";
            select = "0";
            pop_text1.setText(getString(R.string.work_name));
            et_search.setText("");
            getWorkFlowData(url, page + "", strFirst,keyword);
        }
    }

}
