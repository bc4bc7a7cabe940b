/*
 * Shows one mailbox at a time (inbox, outbox, drafts or recycle) as a paged, pull-to-refresh list,
 * with a search box, a popup for switching boxes and a button to compose. Every load goes through
 * getJson, which sends the page, page size, box name, optional search text and stored user ID to
 * the showEmail endpoint. Full reloads land in mRequestCallBack, which replaces the contents of
 * the shared emailBean list, while pull-up loads land in mRequestCallBack2, which appends to it.
 * Box switching, searching, pull-down and returning to the screen all reset page to 1 before
 * reloading. Tapping a row opens the detail screen, or the compose screen for drafts, and
 * returning from the detail screen marks that row read locally.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.EmailAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.model.EmailIdBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: EmailActivity
 * @Description:邮件模块主页面
 */
public class EmailActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pListView;
    /**
     * Backing list for the adapter; it is only cleared and refilled, never reassigned, so every
     * EmailAdapter built in getJson is given this same object.
     */
    private List<EmailBean> emailBean = new ArrayList<>();
    private EmailAdapter mEmailAdapter;
    private TextView noData;
    /**
     * Set once a non-empty search keyword is typed; while set, pull-up paging sends the keyword,
     * and pull-down or a box switch clears the search box before reloading.
     */
    private boolean isQuery = false;

    private PopupWindow popupWindow;

    private String flag_loadlist = "loadlist";
    private String flag_getmore = "getmore";
    private int pageSize = 10;
    /**
     * 1-based number of the page last requested; pull-up increments it before requesting and a
     * failed pull-up decrements it again.
     */
    private int page = 1;

    private TextView menuText, editText;
    private RelativeLayout layout1, layout2, nodata_layout;

    /**
     * Popup rows in the order inbox, outbox, drafts, recycle; initPopuptWindow indexes this by the
     * position of the matching title in email_array.
     */
    private View[] layoutId = new View[4];
    private String text = "";

    private EditText editView;

    private String inbox = "inbox";
    private String drafts = "drafts";
    private String Outbox = "outbox";
    private String recycle = "recycle";

    /**
     * Current mailbox name, sent as the flag parameter; the item click and activity result
     * handlers compare it against string literals, so those literals must stay equal to the field
     * values above.
     */
    private String boxFlag = inbox;
    private String keyword = "";
    /**
     * Counter for full reloads; each loadlist request captures the incremented value, and its
     * callback is dropped if a newer reload has started since.
     */
    private int loadSeq = 0;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        // Views and listeners must be set up before the first getJson, because getJson sets the
        // adapter on pListView; either callback dismisses the progress dialog.
        initView();
        DialogUtil.getInstance().showProgressDialog(this, getString(R.string.loading));
        getJson(flag_loadlist, boxFlag, "" + pageSize, "" + page, null);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_email;
    }

    /*title栏*/
    private void initTitleBar() {
        text = getString(R.string.email_text_inbox);
        setTitlebarTitle(text);
        setBack(view -> AppManager.getAppManager().finishActivity());
        clearEdtFocus();
    }

    void initView() {
        menuText = (TextView) findViewById(R.id.tv_email_menu);
        editText = (TextView) findViewById(R.id.tv_email_edit);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        pListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        noData = (TextView) findViewById(R.id.tv_nodata);
        noData.setText(R.string.no_email_data);
        editView = (EditText) findViewById(R.id.et_search);
        layout2.setOnClickListener(this);
        layout1.setOnClickListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
        // listener2 handles both gestures.
        pListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // Every change to the search text triggers a reload, including the setText("") calls used
        // to clear a search.
        editView.addTextChangedListener(textWatcher);

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Drafts open in the compose screen for editing; every other box opens the detail
            // screen.
            if (!boxFlag.equals("drafts")) {

                Intent intent = new Intent(getApplicationContext(), EmailDetailsActivity.class);
                intent.putExtra("mtype", boxFlag);
                if (boxFlag.equals("recycle") || boxFlag.equals("inbox")) {
                    // Positions from the pull-to-refresh list are one higher than emailBean
                    // indexes, so tapping the first email (position 1) reads index 0; each email's
                    // first emailList entry supplies its read flag and IDs.
                    intent.putExtra("read", emailBean.get(arg2 - 1).getEmailList().get(0).getReadFlag());
                } else {
                    // Outbox mail is passed as already read.
                    intent.putExtra("read", "1");
                }

                if (boxFlag.equals("outbox")) {
                    // Sent mail is identified by its body ID rather than by the email ID used for
                    // the other boxes.
                    intent.putExtra("emailId", emailBean.get(arg2 - 1).getEmailList().get(0).getBodyId());
                } else {
                    intent.putExtra("emailId", emailBean.get(arg2 - 1).getEmailList().get(0).getEmailId());
                }

                intent.putExtra("emailList", JSON.toJSONString(emailBean));
                intent.putExtra("position", arg2 - 1);
                intent.putExtra("emillist", "");

                // The index is stored so onActivityResult can find the same row when the detail
                // screen returns; request code 10 is the value that handler checks.
                Cfg.saveInt("position", arg2 - 1);

                startActivityForResult(intent, 10);
            } else {
                Intent intent = new Intent(EmailActivity.this, EmailWriteActivity.class);
                List<Attachment> attachment = emailBean.get(arg2 - 1).getAttachment();
                dealFile(attachment);
                intent.putExtra("emailinfo", (Serializable) attachment);
                intent.putExtra("chooseintent", 5);
                intent.putExtra("emailbean", (Serializable) emailBean.get(arg2 - 1));
                intent.putExtra("mtype", boxFlag);
                startActivity(intent);
            }
        }
    };
    RequestListener mRequestCallBack = new RequestListener() {

        @Override
        public void onSuccess(Object response) {
            // The response must hold a string flag and an obj array; when flag is not "true", the
            // no-data layout is shown and emailBean keeps its previous contents.
            JSONObject json = JSON.parseObject(response.toString());
            String flag = json.getString("flag");
            if (flag.equalsIgnoreCase("true")) {
                pListView.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
                if (emailBean != null && emailBean.size() > 0) {
                    // Cleared and refilled in place so the list object held by the adapter stays
                    // the one being updated.
                    emailBean.clear();
                }
                emailBean.addAll(JSON.parseArray(json.getJSONArray("obj").toString(), EmailBean.class));
                if (emailBean.size() != 0) {
                    try {
                        // Each parsed bean takes the sender name from users.userName in the
                        // matching obj entry, with a blank name stored as "". An exception stops
                        // the loop and is only logged, so beans after the failing entry keep
                        // whatever name parsing gave them.
                        for (int i = 0; i < emailBean.size(); i++) {
                            JSONObject user = json.getJSONArray("obj").getJSONObject(i);
                            JSONObject users = user.getJSONObject("users");
                            if (!TextUtils.isEmpty(users.getString("userName"))) {
                                emailBean.get(i).setUserName(users.getString("userName"));
                            } else {
                                emailBean.get(i).setUserName("");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("TAG_GSB", "EMAIL-OBJ-ERR-msg==" + e.getMessage());
                    }
                } else {
                    pListView.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                }
            } else {
                pListView.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }

            // Runs on every successful response so the list redraws, the pull animation stops and
            // the progress dialog closes.
            mEmailAdapter.notifyDataSetChanged();
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object error) {
            // A failure leaves emailBean and the view visibility unchanged.
            DialogUtil.getInstance().dismissProgressDialog();
            pListView.onRefreshComplete();
        }
    };

    public void dealFile(List<Attachment> list) {
        if (list != null && list.size() != 0) {
            Attachment att = null;
            Map<String, String> map = null;
            List<Map<String, String>> info = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                att = setAttachment(list.get(i));// 文件参数对象设置值
                map = new HashMap<>();
                map.put("fileName", att.getAttachName());
                map.put("filePath", att.getFile_real_path());
                info.add(map);

            }

        }
    }

    RequestListener mRequestCallBack2 = new RequestListener() {

        @Override
        public void onSuccess(Object response) {
            JSONObject json = JSON.parseObject(response.toString());
            // Pull-up page: a non-empty obj array is parsed and appended after the rows already
            // shown, while an empty one only shows the no-more-mail toast.
            JSONArray array = json.getJSONArray("obj");
            if (array.size() != 0) {
                List<EmailBean> bean;
                bean = new ArrayList<>();
                bean = JSON.parseArray(array.toString(), EmailBean.class);

                for (int i = 0; i < bean.size(); i++) {
                    JSONObject user = array.getJSONObject(i);
                    JSONObject b = user.getJSONObject("users");
                    // Unlike the full reload, this copies userName as given, with no blank check
                    // and no exception handling.
                    bean.get(i).setUserName(b.getString("userName"));
                }
                emailBean.addAll(bean);
                mEmailAdapter.notifyDataSetChanged();
            } else {
                T.showShort(getString(R.string.err_msg_over));
            }

            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object error) {
            // Undoes the increment from onPullUpToRefresh: after a failed request for page 3, page
            // is back to 2 and the next pull-up asks for 3 again.
            page = page - 1;
            DialogUtil.getInstance().dismissProgressDialog();
            pListView.onRefreshComplete();
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing the text fires textWatcher, which starts its own reload; the explicit
            // reload below then bumps loadSeq, so only its response is applied.
            if (isQuery) {
                isQuery = false;
                editView.setText("");
            }
            page = 1;
            getJson(flag_loadlist, boxFlag, String.valueOf(pageSize), String.valueOf(page), null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the request, so with page at 2 this pull-up requests
            // page 3 with pageSize 10.
            page = page + 1;
            if (isQuery) {
                getJson(flag_getmore, boxFlag, String.valueOf(pageSize), String.valueOf(page), keyword);
            } else {
                getJson(flag_getmore, boxFlag, String.valueOf(pageSize), String.valueOf(page), null);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit empties the list at once, restarts at page 1 and reloads with the current
            // text as queryField, even when the text is empty. Typing quickly starts one request
            // per change, and loadSeq keeps only the latest response.
            keyword = s.toString();
            emailBean.clear();
            if (!keyword.isEmpty()) {
                isQuery = true;
            }
            page = 1;
            getJson(flag_loadlist, boxFlag, "" + pageSize, "" + page, keyword);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only inbox and recycle rows carry a read flag here; the row stored by the item click is
        // marked "1" locally, without checking resultCode or reloading.
        if ((boxFlag.equals("recycle") || boxFlag.equals("inbox"))) {
            switch (requestCode) {
                case 10:
                    int pos = Cfg.loadInt("position", 0);
                    emailBean.get(pos).getEmailList().get(0).setReadFlag("1");
                    mEmailAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void getJson(String loadMode, String box, String pageSize, String page, String keyword) {
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize);
        params.put("page", page);
        params.put("flag", box);
        params.put("useFlag", "true");
        if (keyword != null) {
            params.put("queryField", keyword);
        }
        params.put("userID", Cfg.loadStr("userId", ""));
        LogUtil.e("TAG_GSB", "EMAIL-params==" + params.JsonParams.toString());
        if (loadMode.equals(flag_loadlist)) {
            // seq is captured per request so both callbacks can compare it against loadSeq when
            // the response arrives.
            final int seq = ++loadSeq;
            RequestGet(Info.Email + "/showEmail", params, new RequestListener() {

                @Override
                public void onSuccess(Object response) {
                    if (seq == loadSeq) {
                        mRequestCallBack.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Object error) {
                    if (seq == loadSeq) {
                        mRequestCallBack.onFailure(error);
                    }
                }
            });
        } else if (loadMode.equals(flag_getmore)) {
            // Pull-up responses are not sequence-checked; they append to whatever emailBean holds
            // when they arrive.
            RequestGet(Info.Email + "/showEmail", params, mRequestCallBack2);
        }
        // A new adapter is built on every call, right after the request is sent, wrapping
        // emailBean with the box that was requested.
        mEmailAdapter = new EmailAdapter(this, emailBean, box);
        pListView.setAdapter(mEmailAdapter);

    }

    private String email_str[];

    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View v) {

        // 为了避免布局重复可以在这里创建View
        View view = View.inflate(this, R.layout.pop_email_menu, null);
        // 创建PopupWindow对象,指定宽度和高度
        popupWindow = new PopupWindow(view, android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        // 设置点击外部可以消失
        popupWindow.setBackgroundDrawable(new PaintDrawable());

        // 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置popupwindow里的按钮的事件
        RelativeLayout layout_inbox = (RelativeLayout) view.findViewById(R.id.ll_pop_layout1);
        RelativeLayout layout_outbox = (RelativeLayout) view.findViewById(R.id.ll_pop_layout2);
        RelativeLayout layout_draftbox = (RelativeLayout) view.findViewById(R.id.ll_pop_layout4);
        RelativeLayout layout_deletebox = (RelativeLayout) view.findViewById(R.id.ll_pop_layout5);
        layoutId[0] = layout_inbox;
        layoutId[1] = layout_outbox;
        layoutId[2] = layout_draftbox;
        layoutId[3] = layout_deletebox;
        // The current title is matched against email_array to highlight the open box, so
        // email_array entries must follow the layoutId order and number no more than four.
        email_str = getResources().getStringArray(R.array.email_array);
        for (int i = 0; i < email_str.length; i++) {
            if (email_str[i].equals(getTitlebarTitle())) {
                layoutId[i].setBackgroundColor(Color.parseColor("#EBEAEA"));
            }
        }
        layout_inbox.setOnClickListener(popupclick);
        layout_outbox.setOnClickListener(popupclick);
        layout_draftbox.setOnClickListener(popupclick);
        layout_deletebox.setOnClickListener(popupclick);

    }

    View.OnClickListener popupclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each choice sets text and boxFlag before calling changeState, so the reload there
            // requests the new box.
            switch (v.getId()) {
                case R.id.ll_pop_layout1:// 收件箱
                    text = getString(R.string.email_text_inbox);
                    boxFlag = inbox;
                    changeState(text);
                    break;

                case R.id.ll_pop_layout2:// 发件箱

                    text = getString(R.string.email_text_outbox);
                    boxFlag = Outbox;
                    changeState(text);
                    break;

                case R.id.ll_pop_layout4:// 草稿箱
                    text = getString(R.string.email_text_draftbox);
                    boxFlag = drafts;
                    changeState(text);
                    break;

                case R.id.ll_pop_layout5:// 删除箱
                    boxFlag = recycle;
                    text = getString(R.string.email_text_deletebox);
                    changeState(text);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // layout1 opens an empty compose screen and layout2 opens the box menu.
        switch (v.getId()) {
            case R.id.layout1:
                startActivity(new Intent(getApplicationContext(), EmailWriteActivity.class));
                break;
            case R.id.layout2:
                initPopuptWindow(v);
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void changeState(String text) {
        // If a search was active, clearing it fires textWatcher, which already reloads the new
        // box; the explicit getJson then supersedes that request through loadSeq. The dismiss call
        // relies on popupWindow existing, which holds because only popupclick calls this method.
        page = 1;
        setTitlebarTitle(text);

        if (isQuery) {
            editView.setText("");
            isQuery = false;
        }
        getJson(flag_loadlist, boxFlag, String.valueOf(pageSize), String.valueOf(page), null);
        popupWindow.dismiss();
    }

    /**
     * Set by onPause so that every later onResume reloads the list, but the first onResume after
     * creation does not.
     */
    Boolean isFirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen, the compose screen or another app reloads page 1 of
        // the current box, keeping the keyword while a search is active, so changes made elsewhere
        // show up.
        if (isFirst) {
            isFirst = false;
            // This asks for page 1 and resets the page field to match.
            page = 1;
            getJson(flag_loadlist, boxFlag, "" + pageSize, "1", isQuery ? keyword : null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = true;
    }
}
