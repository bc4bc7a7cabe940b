/*
 * Loads one notice by the notifyId extra and shows its subject, type, publisher, time, HTML body
 * and attachment grid. bindView reads the id, initView wires the views and WebView settings, and
 * getNoticeData then requests Info.NoticeDetail and fills the views when the reply's flag is
 * "true". When a publishFlag extra of "0" or "1" is present, the title's right button opens
 * NoticeWriteActivity with the loaded bean. Returning from that screen with request code 1 reloads
 * the notice. Tapping the publisher name opens PersonalDetailActivity for the publisher recorded
 * by the last load.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView nTitle;
    private TextView nCode;
    private TextView nFname;
    private TextView nStime;
    private WebView webView1;
    private TextView toptext;
    private TextView titleRight;
    /**
     * Set by each successful load and passed to the editor, so it is null if the edit button is
     * tapped before a load completes.
     */
    private NoticeBean noticeBean;
    private GridView gridView;
    /**
     * Raw attachments from the last load. Grid positions match this list because attachList is
     * built from it in the same order.
     */
    private List<Attachment> fileBeans;
    private LinearLayout type_layout;
    /**
     * Backing list for the grid adapter, emptied and refilled on each load.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private String notifyId = "";
    /**
     * Filled from the loaded bean; the publisher link sends empty strings if it is tapped before a
     * load completes.
     */
    private String publishUserId = "";
    private String publishName = "";

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);
        notifyId = getIntent().getStringExtra("notifyId");
        initView();
        getNoticeData();
    }

    void initView() {
        toptext = findViewById(R.id.textTitleName);
        if (AppOwnerTool.getInstance().isTargetOwner("SWTZB"))
            setTitlebarTitle("通知详情");
        else
            toptext.setText(R.string.noticeDetail);

        nTitle = findViewById(R.id.tv_notice_ntitle);
        nCode = findViewById(R.id.tv_notice_code);
        nFname = findViewById(R.id.tv_notice_fname);
        nStime = findViewById(R.id.tv_notice_stime);
        titleRight = findViewById(R.id.textTitleRight);
        gridView = findViewById(R.id.gv_notice);
        gridView.setOnItemClickListener(clickListener);
        type_layout = findViewById(R.id.type_layout);

        //显示内容webView
        webView1 = findViewById(R.id.tv_notice_cont);

        // The edit button exists only when the caller passed publishFlag. For values other than
        // "0" and "1" the listener is still attached but does nothing.
        if (getIntent().hasExtra("publishFlag")) {

            final String publishFlag = getIntent().getStringExtra("publishFlag");
            switch (publishFlag) {
                case "0":
                case "1":
                    titleRight.setText(R.string.editorMsg);
                    break;
            }
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (publishFlag) {
                        case "0":
                        case "1":
                            // Opened with flag "2" and write "edit"; request code 1 makes
                            // onActivityResult reload the notice, and attachments are added only
                            // when a load supplied them.
                            Intent intent = new Intent(mContext, NoticeWriteActivity.class);
                            intent.putExtra("flag", "2");
                            intent.putExtra("write", "edit");
                            intent.putExtra("noticebean", noticeBean);
                            if (fileBeans != null) {
                                intent.putExtra("noticeinfo", (Serializable) fileBeans);
                            }
                            startActivityForResult(intent, 1);
                            break;
                    }
                }
            });
        }

        WebSettings settings = webView1.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // TEXT_AUTOSIZING needs API 19 (KITKAT); older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        //点击跳转到发布人详情
        nFname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeDetailActivity.this, PersonalDetailActivity.class);
                intent.putExtra("userId", publishUserId);
                intent.putExtra("username", publishName);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
    }


    public void getNoticeData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("notifyId", notifyId);
        RequestGet(Info.NoticeDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject data = JSON.parseObject(o.toString());
                String flag = data.getString("flag");
                // flag is compared as text, and any value other than "true" shows the server's msg
                // instead.
                if (flag.equals("true")) {
                    noticeBean = JSON.parseObject(data.getJSONObject("object").toString(), NoticeBean.class);

                    publishUserId = noticeBean.getFromId();
                    publishName = noticeBean.getName();

                    nTitle.setText(noticeBean.getSubject());
                    // An empty type name hides the whole type row rather than showing a blank
                    // label.
                    if (TextUtils.isEmpty(noticeBean.getTypeName())) {
                        type_layout.setVisibility(View.GONE);
                    } else {
                        type_layout.setVisibility(View.VISIBLE);
                        nCode.setText(noticeBean.getTypeName());
                    }
                    nFname.setText(noticeBean.getName());
                    nStime.setText(noticeBean.getNotifyDateTime());
                    // Uses a null base URL; the body passes through getNewContent before it is
                    // rendered as UTF-8 HTML.
                    webView1.loadDataWithBaseURL(null, getNewContent(noticeBean.getContent()), "text/html", "utf-8", null);

                    if (getIntent().hasExtra("publishFlag")) {
                        // The label is set again here only when the logged-in userId from Cfg
                        // equals the publisher's fromId.
                        if (Cfg.loadStr("userId", "").equals(noticeBean.getFromId())) {
                            final String publishFlag = getIntent().getStringExtra("publishFlag");
                            switch (publishFlag) {
                                case "0":
                                case "1":
                                    titleRight.setText(R.string.editorMsg);
                                    break;
                            }
                        }
                    }

                    fileBeans = noticeBean.getAttachment();
                    Attachment fileBean;
                    if (fileBeans != null) {
                        // Clearing earlier entries keeps a reload after editing from duplicating
                        // attachments.
                        if (attachList.size() != 0)
                            attachList.clear();
                        for (int i = 0; i < fileBeans.size(); i++) {
                            // Each entry passes through setAttachment before its name, real path
                            // and size are copied into a map for the adapter.
                            fileBean = setAttachment(fileBeans.get(i));
                            Map<String, String> map = new HashMap();
                            map.put("fileName", fileBean.getAttachName());
                            map.put("filePath", fileBean.getFile_real_path());
                            map.put("size",fileBean.getSize());
                            attachList.add(map);
                        }
                        // Rebuilt on every successful load; an empty list replaces any earlier grid.
                        gridView.setAdapter(new MyAttachAdapter(NoticeDetailActivity.this, attachList, null, false, "detail"));
                    } else {
                        attachList.clear();
                        gridView.setAdapter(new MyAttachAdapter(NoticeDetailActivity.this, attachList, null, false, "detail"));
                    }

                } else {
                    T.showShort(data.getString("msg"));
                }
                // Dismissed whether the flag was true or not.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the raw fileBeans entry rather than the adapter's map, relying on both lists
            // sharing the same order.
            openEnclosure(fileBeans.get(position).getFile_real_path());

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers a reload, including a cancelled edit.
        if (requestCode == 1) {
            getNoticeData();
        }

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_notice_detail;
    }
}
