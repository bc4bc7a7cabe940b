/*
 * Runs a form for creating, editing or forwarding an event assignment: it shows the assigner,
 * time, a two-level event type, a grid with its approver, an address and attached pictures, then
 * posts them to the server. bindView calls initView, then initData, then initEvent, then prefills
 * the form for the "detail" or "turn" flag, then loads the top-level event types. Choosing a
 * top-level type fetches its second-level types. Submitting calls CheckInfo, which validates the
 * form, then upLoadData for new local pictures, then sendCheckData. A save ("0") finishes right
 * away, while a commit ("1") passes the new event to the loaded web page through alldata, and the
 * page answers through EventCallback. picList is shared by the picture row builder, the delete
 * handlers and the submit encoding.
 */
package com.pridavo.oa.content.cahe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.GpsActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EventAssignAddActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    TextView mAssignName;
    TextView mAssignToPerson;
    TextView mAssignTime;
    TextView mEventPicTv;
    Spinner mBigEvent;
    Spinner mSmallEvent;
    TextView mEventClub;
    EditText mEventInfo;
    TextView mEventAddr;
    ImageView mEventAddrIv;
    TextView mAssignSave;
    TextView mAssignCommit;
    ImageView mEventPivIv;
    private LinearLayout event_info_attachment;
    /**
     * big_id and small_id hold the codeNo of the selected first- and second-level event type,
     * person_id holds the grid director sent as approver, and grid_id holds the chosen grid;
     * CheckInfo requires grid_id, small_id and person_id to be non-empty.
     */
    private String big_id, small_id, person_id, grid_id;
    /**
     * Each array is the server's "obj" list, and index i in it matches index i in the matching
     * item list shown by a spinner, so a spinner position can be used directly to read a codeNo.
     */
    private JSONArray ClubArray, mEventBigArray, mEventSmallArray;
    private ArrayAdapter<String> mClubAdapter, mEventBigAdapter, mEventSmallAdapter;
    private JSONObject mEventPersonObject;
    private EventInfoBean mEventBean;
    /**
     * Null until an upload in the current submit succeeds; it then holds the server records of the
     * files just uploaded.
     */
    private List<Attachment> uploadedList;
    /**
     * Holds every attachment shown, in the same order as the child rows of event_info_attachment;
     * entries with an empty aid are local file paths that still need uploading.
     */
    private List<Attachment> picList = new ArrayList<>();
    private PhotoUtils photoUtils;
    private WebView webView;
    private List<String> mClubItem = new ArrayList<>(), mEventSmallItems = new ArrayList<>(),
            mEventBigItems = new ArrayList<>();
    /**
     * Read from the intent extra "flag": "detail" edits an existing event, "turn" starts from a
     * grid and pictures passed in, and any other value creates a new event; bindView calls equals
     * on it, so the extra must be present.
     */
    String flag;

    /**
     * Each map value is a picked file path, wrapped in an Attachment that has only attUrl and no
     * aid, so CheckInfo later treats it as a local file and uploads it.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> maps) {
            if (maps != null && maps.size() != 0) {
                List<Attachment> attachmentList = new ArrayList<>();
                Collection<String> list = maps.values();
                for (String path : list) {
                    Attachment attachment = new Attachment();
                    attachment.setAttUrl(path);
                    attachmentList.add(attachment);
                }
                if (attachmentList.size() > 0) {
                    event_info_attachment.setVisibility(View.VISIBLE);
                    setPicListView(attachmentList);
                }
            }
        }

        @Override
        public void onPhotoCancel() {
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_assign_add;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
        // In detail mode the bean is read before getEventType runs, so the type callbacks can
        // match the bean's stored codes and select them in the spinners.
        if (flag.equals("detail")) {
            mEventBean = (EventInfoBean) getIntent().getSerializableExtra("eventInfo");
            setEventInfo();
        } else if (flag.equals("turn")) {
            setTurnEventInfo();
        }
        // Only the top-level list is requested here; the second-level list follows from the
        // selection listener on mBigEvent.
        getEventType("1");
    }

    /**
     * Type "1" requests the top-level list and type "2" the children of the current big_id; any
     * other value leaves url null. The query key "typr" is sent as written.
     */
    private void getEventType(final String type) {
        String url = null;
        if (type.equals("1")) {
            url = "/code/selectBT?typr=1";
        } else if (type.equals("2")) {
            url = "/code/selectBT?typr=2&parentNo="+big_id;
        }
        RequestGet(url, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (type.equals("1")) {
                    // The codeName of each entry is appended in array order, which keeps
                    // mEventBigItems aligned with mEventBigArray by index.
                    mEventBigArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                    for (Object object : mEventBigArray) {
                        String item = JSON.parseObject(object.toString()).getString("codeName");
                        mEventBigItems.add(item);
                    }
                    mEventBigAdapter.notifyDataSetChanged();
                    // When editing, the entry whose codeNo equals the bean's eventTypeParent is
                    // selected; if several match, the last one wins because the loop does not
                    // stop.
                    if (mEventBean != null) {
                        for (int i = 0; i < mEventBigItems.size(); i++) {
                            if (mEventBean.getEventTypeParent().equals(mEventBigArray.getJSONObject(i).getString("codeNo"))) {
                                mBigEvent.setSelection(i);
                            }
                        }
                    }
                } else if (type.equals("2")) {
                    mEventSmallArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                    // The second-level list is refetched on every top-level change, so the old
                    // items are cleared before the new ones are added.
                    if (mEventSmallItems.size() > 0) {
                        mEventSmallItems.clear();
                    }
                    for (Object object : mEventSmallArray) {
                        String item = JSON.parseObject(object.toString()).getString("codeName");
                        mEventSmallItems.add(item);
                    }
                    mEventSmallAdapter.notifyDataSetChanged();
                    if (mEventBean != null) {
                        for (int i = 0; i < mEventSmallItems.size(); i++) {
                            if (mEventBean.getEventType().equals(mEventSmallArray.getJSONObject(i).getString("codeNo"))) {
                                mSmallEvent.setSelection(i);
                            }
                        }
                    }
                    // small_id is read from the current position after the refill, so it follows
                    // the new list even when the spinner's position is unchanged and no selection
                    // callback comes. An empty list yields -1 or an out-of-range position, so
                    // small_id becomes null and CheckInfo rejects the form.
                    int smallPos = mSmallEvent.getSelectedItemPosition();
                    small_id = smallPos >= 0 && smallPos < mEventSmallArray.size()
                            ? mEventSmallArray.getJSONObject(smallPos).getString("codeNo") : null;
                }

            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }

    /**
     * Loads the grid's record; when "flag" is true, directorId becomes person_id and directorName
     * is shown. A failure or a false flag leaves person_id as it was.
     */
    private void getEventApply(String gridId) {
        RequestGet("/gridInfo/selectByPrimaryKey?gridInfo=" + gridId, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                boolean succeeded = jsonObject.getBoolean("flag");
                if (succeeded) {
                    mEventPersonObject = jsonObject.getJSONObject("data");
                    person_id = mEventPersonObject.getString("directorId");
                    mAssignToPerson.setText(mEventPersonObject.getString("directorName"));
                }
            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }

    /**
     * Fields that are null in the bean keep whatever the layout or initData set. For example, the
     * time stays at the current time that initData wrote when the bean has no dateTime.
     */
    private void setEventInfo() {
        if (mEventBean.getLocation() != null) {
            mEventAddr.setText(mEventBean.getLocation());
        }
        if (mEventBean.getEventInfo() != null) {
            mEventInfo.setText(mEventBean.getEventInfo());
        }
        if (mEventBean.getGridName() != null) {
            mEventClub.setText(mEventBean.getGridName());
        }
        mAssignName.setText(Cfg.loadStr("userName", ""));
        if (mEventBean.getDateTime() != null) {
            mAssignTime.setText(mEventBean.getDateTime());
        }

        // The grid is taken from the bean, and its director is fetched so that an edited event has
        // an approver without the user picking the grid again.
        grid_id = String.valueOf(mEventBean.getGridId());
        getEventApply(mEventBean.getGridId() + "");

        // The stored attachments come from a JSON string; entries carrying an aid load from the
        // server URL and are not uploaded again on submit.
        List<Attachment> mAttachments = JSON.parseArray(mEventBean.getAttachments2(), Attachment.class);
        setPicListView(mAttachments);
    }

    /**
     * In forward mode the grid id and name come from intent extras, and the list under "piclist"
     * is shown as the starting pictures.
     */
    private void setTurnEventInfo() {
        grid_id = getIntent().getStringExtra("gridId");
        mEventClub.setText(getIntent().getStringExtra("gridName"));
        getEventApply(grid_id);
        List<Attachment> mAttachments = (List<Attachment>) getIntent().getSerializableExtra("piclist");
        setPicListView(mAttachments);
    }

    /**
     * This has to run before the prefill in bindView, because it reads flag and creates the
     * adapters that the type callbacks later notify.
     */
    private void initData() {
        flag = getIntent().getStringExtra("flag");
        mAssignName.setText(Cfg.loadStr("userName", ""));
        mAssignTime.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        //事件类型
        mEventBigAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mEventBigItems);
        mEventBigAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBigEvent.setAdapter(mEventBigAdapter);

        mEventSmallAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mEventSmallItems);
        mEventSmallAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSmallEvent.setAdapter(mEventSmallAdapter);

        photoUtils = new PhotoUtils(photoResultListener);
    }

    private void initEvent() {
        //事件类型
        mBigEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position代表你选中的项,从0开始
                big_id = mEventBigArray.getJSONObject(position).getString("codeNo");
                getEventType("2");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //事件类型
        mSmallEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position代表你选中的项,从0开始
                small_id = mEventSmallArray.getJSONObject(position).getString("codeNo");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every clickable control routes to onClick, which switches on the view id.
        mAssignSave.setOnClickListener(this);
        mAssignCommit.setOnClickListener(this);
        mEventPicTv.setOnClickListener(this);
        mEventPivIv.setOnClickListener(this);
        mEventClub.setOnClickListener(this);
        mEventAddrIv.setOnClickListener(this);
        mEventAddr.setOnClickListener(this);

    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText("事件指派单");
        mAssignName = (TextView) findViewById(R.id.assign_person);
        mAssignToPerson = (TextView) findViewById(R.id.assign_to_person);

        mAssignTime = (TextView) findViewById(R.id.assign_time);
        mEventPicTv = (TextView) findViewById(R.id.assign_event_pic_tv);
        mBigEvent = (Spinner) findViewById(R.id.event_assign_big);
        mSmallEvent = (Spinner) findViewById(R.id.event_assign_small);
        mEventClub = (TextView) findViewById(R.id.event_assign_club);
        mEventInfo = (EditText) findViewById(R.id.assign_event_info);
        mEventAddr = (TextView) findViewById(R.id.assign_event_addr);
        mEventAddrIv = (ImageView) findViewById(R.id.event_info_location);
        mAssignSave = (TextView) findViewById(R.id.assign_info_save);
        mAssignCommit = (TextView) findViewById(R.id.assign_info_submit);
        mEventPivIv = (ImageView) findViewById(R.id.assign_event_pic_iv);
        event_info_attachment = (LinearLayout) findViewById(R.id.event_info_attachment);
        //webview
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to the page's JavaScript as "Android", so the page can call
        // EventCallback after a commit.
        webView.addJavascriptInterface(this, "Android");
        webView.setWebChromeClient(new MyWebChomeClient());
        String ip = Cfg.loadStr("regUrl", "");
        // The page under the stored server base regUrl provides the alldata function that
        // sendCheckData calls on commit.
        webView.loadUrl(ip + "/street/streetTwoH5");
    }

    /**
     * Shows page alerts as native dialogs, scales page progress for the window and relays window
     * closing.
     */
    class MyWebChomeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.text_right,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            });
            // The dialog cannot be cancelled, so the only way out is the button, which calls
            // confirm and lets the page's alert() return.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            webView.removeView(window);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView progress runs 0 to 100 while the window progress feature uses 0 to 10000, so
            // 50 becomes 5000.
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                    newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog,
                                      boolean userGesture, Message resultMsg) {
            return true;
        }

    }

    /**
     * The page calls this with its result after alldata. "ok" reports success, returns RESULT_OK
     * with item "1" and finishes; "errey" shows the upload error; any other text is shown as is.
     * The progress dialog is closed here because a commit leaves it open while waiting for the
     * page.
     */
    @JavascriptInterface
    public void EventCallback(String value) {
        DialogUtil.getInstance().dismissProgressDialog();
        if (value.equals("ok")) {
            T.showShort("已交办");
            setResult(RESULT_OK, getIntent().putExtra("item", "1"));
            AppManager.getAppManager().finishActivity();
        } else if (value.equals("errey")) {
            T.showShort(getString(R.string.err_msg_upload));
        } else {
            T.showShort(value);
        }

    }

    /**
     * Adds one row per attachment and appends the attachment to picList in the same step, so row i
     * and picList[i] refer to the same picture.
     */
    private void setPicListView(List<Attachment> mAttachments) {
        for (int i = 0; i < mAttachments.size(); i++) {
            View delView = LayoutInflater.from(mContext).inflate(R.layout.item_check_attachment_item, null);
            final ImageView iv = (ImageView) delView.findViewById(R.id.gapp_item_iv);
            ImageView del = (ImageView) delView.findViewById(R.id.gapp_item_del);
            final String ip = Cfg.loadStr("regUrl", "") + "/xs?";
            // An empty aid means a local path that is loaded directly; otherwise attUrl is a
            // server reference loaded under regUrl plus "/xs?".
            if (TextUtils.isEmpty(mAttachments.get(i).getAid())) {
                UtilsTool.imageload(mContext,iv, mAttachments.get(i).getAttUrl());
            } else {
                UtilsTool.imageload(mContext,iv, ip + mAttachments.get(i).getAttUrl());
            }
            picList.add(mAttachments.get(i));
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the row whose second child is the pressed delete icon, then removes
                    // that index from both picList and the layout. It does this only while their
                    // sizes match, since a shared index is valid only then. For example, with
                    // three pictures, deleting the middle one removes picList[1] and row 1.
                    for (int i = 0; i < event_info_attachment.getChildCount(); i++) {
                        if (v == ((RelativeLayout) event_info_attachment.getChildAt(i)).getChildAt(1)) {
                            if (picList.size() == event_info_attachment.getChildCount()) {
                                picList.remove(i);
                                event_info_attachment.removeViewAt(i);
                            }
                        }
                    }
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < event_info_attachment.getChildCount(); i++) {
                        if (v == ((RelativeLayout) event_info_attachment.getChildAt(i)).getChildAt(0)) {

                        }
                    }
                }
            });
            event_info_attachment.addView(delView);
        }

    }

    /**
     * Request codes: 0 is the GPS picker, 4 the picture selector and 105 the grid picker. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String addr = data.getStringExtra("data");
                    // The returned text is comma-separated, and the third field is shown when
                    // there are at least three fields, so "a,b,Main St" shows "Main St"; shorter
                    // text is shown whole.
                    if (addr.split(",").length >= 3) {
                        mEventAddr.setText(addr.split(",")[2]);
                    } else {
                        mEventAddr.setText(addr);
                    }
                    break;
                case 4:
                    photoUtils.onActivityResult(this, requestCode, resultCode, data);
                    break;
                case 105:
                    // A newly picked grid changes the approver, so the director is fetched again.
                    grid_id = data.getStringExtra("gridId");
                    mEventClub.setText(data.getStringExtra("gridName"));
                    getEventApply(grid_id);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_event_addr:
            case R.id.event_info_location:
                //定位地址
                Intent intent = new Intent(this, GpsActivity.class);
                intent.putExtra("state", 4);
                startActivityForResult(intent, 0);
                break;
            case R.id.assign_info_save:
                // Save and submit share one path; the "0" or "1" passed here becomes flowStatus
                // and decides the ending in sendCheckData.
                CheckInfo("0");
                break;
            case R.id.assign_info_submit:
                CheckInfo("1");
                break;
            case R.id.assign_event_pic_iv:
            case R.id.assign_event_pic_tv:
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.event_assign_club:
                // The grid picker gets the tree URL to load and answers with gridId and gridName
                // under request code 105.
                Intent gridIntent = new Intent(mContext, CheckGridActivity.class);
                gridIntent.putExtra("url", "/gridInfo/gridSettingsTree?deptId=0&typeId=1");
                startActivityForResult(gridIntent,105);
                break;
        }
    }

    /**
     * Shows the progress dialog first, then checks the grid, the event type and the approver in
     * that order. The first one missing shows its message and closes the dialog.
     */
    private void CheckInfo(final String isSave) {
        DialogUtil.getInstance().showProgressDialog(this);
        if (TextUtils.isEmpty(grid_id)) {
            T.showShort("社区名称不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        } else if (TextUtils.isEmpty(small_id)) {
            T.showShort("事件类型不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        } else if (TextUtils.isEmpty(person_id)) {
            T.showShort("审批人不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        } else {
            // Reset so that records from an earlier attempt are not sent again. Only pictures
            // without an aid are collected as files; when none are found, the form is sent at
            // once.
            uploadedList = null;
            List<File> files = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                if (TextUtils.isEmpty(picList.get(i).getAid())) {
                    files.add(new File(picList.get(i).getAttUrl()));
                }
            }
            if (files.size() > 0) {
                upLoadData(files.toArray(new File[files.size()]), isSave);
            } else {
                sendCheckData(isSave);
            }
        }
    }

    /**
     * Uploads all new files in one request under module "grid" and the company key "xoa" plus
     * companyId. On success the returned "obj" array becomes uploadedList before sending; on
     * failure the dialog closes and nothing is sent.
     */
    private void upLoadData(File[] files, final String isSave) {
        RequestParams params = new RequestParams();
        params.put("module", "grid");
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));

        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                uploadedList = JSON.parseArray(jsonArray.toString(), Attachment.class);
                sendCheckData(isSave);
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(EventAssignAddActivity.this.getResources()
                        .getString(R.string.err_msg_upload));
            }
        });


    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String jsEscape(String value) {
        // Because callers wrap the result in quotes, null arrives in the page as the text 'null'.
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; O'Brien becomes O\'Brien.
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Sends the form fields plus the encoded attachment ids and names. The URL depends on flag,
     * and the success handling depends on isSave.
     */
    public void sendCheckData(final String isSave) {
        RequestParams params = new RequestParams();
        params.put("flowStatus", isSave);
        params.put("gridId", grid_id);
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("dateTime", mAssignTime.getText().toString().trim());
        params.put("location", mEventAddr.getText().toString().trim());
        params.put("eventTypeParent", big_id);
        params.put("eventType", small_id);
        params.put("eventInfo", mEventInfo.getText().toString().trim());
        // uploadedList holds the server records of files uploaded in this submit. Pictures in picList
        // that already have an aid are already on the server, so they are appended to uploadedList before
        // encoding. Each entry is encoded as aid@ym_attachId followed by a comma, and each name is
        // followed by "*". For example, aid 12, ym m1 and attachId 7 give "12@m1_7,".
        if (uploadedList != null && uploadedList.size() != 0 && picList.size() > 0) {
            StringBuilder aids = new StringBuilder();
            StringBuilder aids_name = new StringBuilder();
            // Server-side pictures from picList are merged in here so the request lists both new
            // uploads and pictures that were kept.
            for (int j = 0; j < picList.size(); j++) {
                if (!TextUtils.isEmpty(picList.get(j).getAid())) {
                    uploadedList.add(picList.get(j));
                }
            }
            for (int i = 0; i < uploadedList.size(); i++) {
                if (!TextUtils.isEmpty(uploadedList.get(i).getAid())) {
                    aids.append(uploadedList.get(i).getAid() + "@" + uploadedList.get(i).getYm() + "_" + uploadedList.get(i).getAttachId() + ",");
                    aids_name.append(uploadedList.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName", aids_name);
            params.put("attachmentId", aids);
        } else if (uploadedList == null && picList.size() > 0) {
            StringBuilder aids = new StringBuilder();
            StringBuilder aids_name = new StringBuilder();

            for (int i = 0; i < picList.size(); i++) {
                if (!TextUtils.isEmpty(picList.get(i).getAid())) {
                    aids.append(picList.get(i).getAid() + "@" + picList.get(i).getYm() + "_" + picList.get(i).getAttachId() + ",");
                    aids_name.append(picList.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName", aids_name);
            params.put("attachmentId", aids);
        } else {
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        String url = null;
        // Editing sends the existing eventId to the update endpoint; every other flag creates a
        // new event.
        if (flag.equals("detail")) {
            params.put("eventId", Integer.valueOf(mEventBean.getEventId()));
            url = "/gridEventParting/updateByPrimaryKeySelective";
        } else {
            url = "/gridEventParting/addGridEvent";
        }
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // On success a save returns item "0" and finishes. A commit keeps the dialog open
                // and hands the event's id, approver, info, infoName, user, time and typed
                // description to the page, which answers later through EventCallback.
                if (jsonObject.getBoolean("flag")) {
                    if (isSave.equals("0")) {
                        setResult(RESULT_OK, getIntent().putExtra("item", "0"));
                        AppManager.getAppManager().finishActivity();
                        DialogUtil.getInstance().dismissProgressDialog();
                    } else {
                        // Each value is escaped because it is joined into single-quoted JavaScript
                        // literals; an unescaped quote in the description would end the literal
                        // early.
                        webView.loadUrl("javascript:alldata('" + jsEscape(jsonObject.getJSONObject("data").getString("eventId")) + "','"
                                + jsEscape(person_id) + "','" + jsEscape(jsonObject.getJSONObject("data").getString("eventInfo"))
                                + "','" + jsEscape(jsonObject.getJSONObject("data").getString("infoName")) + "','"
                                + jsEscape(jsonObject.getJSONObject("data").getString("userId")) + "','"
                                + jsEscape(jsonObject.getJSONObject("data").getString("dateTime")) + "','" + jsEscape(mEventInfo.getText().toString().trim()) + "'," + "'')");
                    }

                } else {
                    DialogUtil.getInstance().dismissProgressDialog();
                    T.showShort(EventAssignAddActivity.this.getResources()
                            .getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(EventAssignAddActivity.this.getResources()
                        .getString(R.string.err_msg_upload));
            }
        });

    }
}
