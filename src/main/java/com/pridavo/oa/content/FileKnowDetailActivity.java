/*
 * Shows one file-knowledge entry: its title, time, creator, an HTML body (in a WebView, or a plain
 * text view when the body is empty) and a grid of attachments. The data comes from intent extras
 * and is drawn by setViewData, or, when a "url" extra holds a query string, from a server request
 * whose fields getFileDetail stores and setViewData1 draws, after which isUpdate asks the server
 * whether editing is allowed. Edit permission controls the right-hand title button, which opens
 * FileNewActivity with the fetched values, or the intent extras when those are empty. Network
 * callbacks write the shared fields that the click handlers later read.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FileKnowDetailActivity extends BaseActivity {

    private TextView titleName, titleRight;
    private TextView title;
    private TextView time;
    private TextView create_people;
    private GridView gridView;
    private TextView content;
    private List<Attachment> fileBeans;
    /**
     * Rows for MyAttachAdapter, one map per attachment with keys fileName, filePath and size;
     * cleared and rebuilt on every render so repeated renders do not duplicate rows.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<Map<String, String>>();
    private WebView webview;
    /**
     * Decides whether the edit button is visible and is passed to the editor as "1" or "0"; set
     * from the intent's type/editPriv or from the server's updatePriv.
     */
    private Boolean updatePriv = false;
    /**
     * Query part after the '?' of the "url" extra, appended to Info.FILE_DETAIL to fetch the
     * entry.
     */
    private String atrrs = "";
    /**
     * Fields below stay empty until getFileDetail fills them; the edit click treats an empty value
     * as not fetched and falls back to the matching intent extra.
     */
    private String contentStr = "";
    private String sortId;
    private String contentId = "";
    private String contentNo = "";
    private String creater = "";
    private String createrName = "";
    private String sendTime = "";
    private String subject = "";
    /**
     * Only consulted when the intent's type is "1", where a value of 1 grants editing.
     */
    private int editPriv = 0;
    private String getType;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_file_know_detail;
    }

    private void initView() {
        setBack(view -> back(view));
        webview = findViewById(R.id.webview);
        titleName = findViewById(R.id.textTitleName);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        create_people = findViewById(R.id.create_people);
        gridView = findViewById(R.id.gv_notice);
        titleRight = findViewById(R.id.textTitleRight);
        content = findViewById(R.id.content);
        sortId = getIntent().getStringExtra("sortId");
        titleRight.setText("编辑");
        getType = getIntent().getStringExtra("sortType");
        editPriv = getIntent().getIntExtra("editPriv", 0);
        // For sortType "5" the edit right comes only from the server through isUpdate, and nothing
        // here sets the button's visibility before that reply.
        if ("5".equals(getType)) {
            if (!TextUtils.isEmpty(sortId)) {
                isUpdate(sortId);
            }
        } else {
            // Type "1" grants editing only when editPriv is 1; any other type, or no type at all,
            // grants it. Example: type "1" with editPriv 0 hides the button.
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    updatePriv = editPriv == 1 ? true : false;
                } else {
                    updatePriv = true;
                }
            } else {
                updatePriv = true;
            }
            if (updatePriv) {
                titleRight.setVisibility(View.VISIBLE);
            } else {
                titleRight.setVisibility(View.GONE);
            }


        }
        if (getIntent().hasExtra("url") && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String url = getIntent().getStringExtra("url");
            // Example: "detail?id=5" splits into ["detail", "id=5"], so "id=5" is fetched; a url
            // with no '?' or with two of them gives a length other than 2 and nothing is fetched.
            String[] urls = url.split("\\?");
            if (urls.length == 2) {
                atrrs = urls[1];
                getFileDetail(atrrs);
            }
        }
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileKnowDetailActivity.this, FileNewActivity.class);
                // Each extra below prefers the value fetched by getFileDetail and falls back to
                // the one this screen was opened with.
                if (TextUtils.isEmpty(contentId)) {
                    intent.putExtra("contentId", getIntent().getStringExtra("contentId"));
                } else {
                    intent.putExtra("contentId", contentId);
                }
                intent.putExtra("type", "edit");
                intent.putExtra("sortType", getType);
                intent.putExtra("sortId", sortId);
                if (TextUtils.isEmpty(sendTime)) {
                    intent.putExtra("time", getIntent().getStringExtra("time"));
                } else {
                    intent.putExtra("time", sendTime);
                }
                if (TextUtils.isEmpty(contentStr)) {
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                } else {
                    intent.putExtra("content", contentStr);
                }
                if (TextUtils.isEmpty(subject)) {
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                } else {
                    intent.putExtra("title", subject);
                }
                if (TextUtils.isEmpty(contentNo)) {
                    intent.putExtra("contentNo", getIntent().getStringExtra("contentNo"));
                } else {
                    intent.putExtra("contentNo", contentNo);
                }
                if (updatePriv)
                    intent.putExtra("updatePriv", "1");
                else
                    intent.putExtra("updatePriv", "0");
                // This list may be the fetched one, the one from the intent, or null when neither
                // supplied attachments.
                intent.putExtra("fileBeans", (Serializable) fileBeans);
                startActivity(intent);
                // Closes this detail screen so the editor replaces it instead of sitting above it.
                finish();
            }
        });
        gridView.setOnItemClickListener(clickListener);
        titleName.setText(R.string.lookFile);
        // The choice here follows the intent's content extra; on the fetch path setViewData1 makes
        // the choice again from the server's content.
        if (TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            content.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }
        WebSettings settings = webview.getSettings();
        settings.getTextSize();
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // Runs only when the intent carries content; if a url was also given, the later fetch
        // redraws the same views with server data.
        if (getIntent().hasExtra("content")) {
            setViewData();
        }
    }

    /**
     * The body goes through getNewContent and is loaded as UTF-8 HTML with no base URL; name2,
     * when present, is shown as the creator instead of name.
     */
    private void setViewData() {
        webview.loadDataWithBaseURL(null, getNewContent(getIntent().getStringExtra("content")), "text/html", "utf-8", null);
        title.setText(getIntent().getStringExtra("title"));
        time.setText(getIntent().getStringExtra("time"));
        if (TextUtils.isEmpty(getIntent().getStringExtra("name2"))) {
            create_people.setText(getString(R.string.createPeo) + getIntent().getStringExtra("name"));
        } else {
            create_people.setText(getString(R.string.createPeo) + getIntent().getStringExtra("name2"));
        }
        //附件展示
        fileBeans = (List<Attachment>) getIntent().getSerializableExtra("fileBeans");
        // Each attachment goes through setAttachment before its name, real path and size are
        // copied into a row.
        if (fileBeans != null) {
            if (attachList.size() != 0) attachList.clear();
            for (int i = 0; i < fileBeans.size(); i++) {
                Attachment fileBean = setAttachment(fileBeans.get(i));
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", fileBean.getAttachName());
                map.put("filePath", fileBean.getFile_real_path());
                map.put("size", fileBean.getSize());
                attachList.add(map);
            }
            MyAttachAdapter myNoticeAdapter = new MyAttachAdapter(this, attachList, null, false, "detail");
            gridView.setAdapter(myNoticeAdapter);
        }
    }

    /**
     * Sends a GET to Info.IsDeleteFile with the sort id; updatePriv changes only when the reply
     * has flag true and a data object, otherwise the earlier value stays and still decides the
     * button.
     */
    private void isUpdate(String sortId) {
        String url = Info.IsDeleteFile;
        RequestParams params = new RequestParams();
        params.put("sortId", sortId);
        ((BaseActivity) mContext).RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("info", result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                Boolean aBoolean = jsonObject.getBoolean("flag");
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                if (Boolean.TRUE.equals(aBoolean) && jsonObject1 != null) {
                    updatePriv = jsonObject1.getBooleanValue("updatePriv");
                }
                if (updatePriv) {
                    titleRight.setVisibility(View.VISIBLE);
                } else {
                    titleRight.setVisibility(View.GONE);
                }
                // Closes the progress dialog that getFileDetail leaves open while this second
                // request runs.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a progress dialog that every path closes: missing data, a JSON error or a failure
     * close it here, and a successful parse leaves it for isUpdate to close.
     */
    private void getFileDetail(String atrrs) {
        DialogUtil.getInstance().showProgressDialog(this, getResources().getString(R.string.loading));
        String url = Info.FILE_DETAIL + atrrs;
        RequestParams params = new RequestParams();
        ((BaseActivity) mContext).RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("info", result.toString());
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result.toString());
                    org.json.JSONObject object = jsonObject.optJSONObject("data");
                    if (object == null) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        return;
                    }
                    // The outer reply is read with org.json, but the attachment array is parsed
                    // from its string with fastjson into Attachment objects.
                    fileBeans = JSON.parseArray(object.optString("attachmentList"), Attachment.class);
                    contentStr = object.optString("content");
                    contentId = object.optString("contentId");
                    contentNo = object.optString("contentNo");
                    creater = object.optString("creater");
                    createrName = object.optString("createrName");
                    sendTime = object.optString("sendTime");
                    // The server's sortId replaces the intent's, so both the permission check
                    // below and the editor use the fetched one.
                    sortId = object.optString("sortId");
                    subject = object.optString("subject");
                    setViewData1();
                    // Called after rendering, so the page appears before the edit right is known.
                    isUpdate(sortId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Same rendering as setViewData but from the fetched fields; createrName is preferred, and
     * creater is shown when it is empty.
     */
    private void setViewData1() {
        if (TextUtils.isEmpty(contentStr)) {
            content.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }
        webview.loadDataWithBaseURL(null, getNewContent(contentStr), "text/html", "utf-8", null);
        title.setText(subject);
        time.setText(sendTime);
        if (TextUtils.isEmpty(createrName)) {
            create_people.setText(getString(R.string.createPeo) + creater);
        } else {
            create_people.setText(getString(R.string.createPeo) + createrName);
        }
        //附件展示
        if (fileBeans != null) {
            if (attachList.size() != 0) attachList.clear();
            for (int i = 0; i < fileBeans.size(); i++) {
                Attachment fileBean = setAttachment(fileBeans.get(i));
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", fileBean.getAttachName());
                map.put("filePath", fileBean.getFile_real_path());
                map.put("size", fileBean.getSize());
                attachList.add(map);
            }
            MyAttachAdapter myNoticeAdapter = new MyAttachAdapter(this, attachList, null, false, "detail");
            gridView.setAdapter(myNoticeAdapter);
        }
    }

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes fileBeans by grid position, which matches because attachList is built from
            // fileBeans in the same order; the attachment's real path is handed to openEnclosure.
            Attachment attachment = fileBeans.get(position);
            String url = attachment.getFile_real_path();
            openEnclosure(url);
        }
    };
}
