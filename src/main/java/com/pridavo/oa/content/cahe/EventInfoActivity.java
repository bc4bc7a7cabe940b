/*
 * Creates, converts or edits an event report and either saves it or reports it. bindView reads
 * flag and the defaults in initData, wires listeners in initEvent, fills the form for detail or
 * turn mode, then requests the event types. The two type spinners are chained: loading the big
 * types may preselect one, each big selection reloads the small types for big_id, and each small
 * list sets small_id. Pictures follow the picList/row pairing of setPicListView. Save and submit
 * both go through CheckInfo, then upLoadData for local pictures, then sendEventData, which posts
 * with flowStatus "0" or "1".
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 事件上报单：新建（flag "add"）、由巡查记录转来（flag "turn"，带 gridId、gridName、address、
 * desribe、time、piclist）或查看并修改未发起的事件（flag "detail"，带 EventInfoBean "eventInfo"）。
 * 保存（flowStatus "0"）留在未发起列表，上报（flowStatus "1"）进入已发起列表；返回时 item 为对应的页。
 */
public class EventInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    TextView mEventPerson;
    TextView mEventTime;
    Spinner mBigEvent;
    Spinner mSmallEvent;
    TextView mEventClub;
    EditText mEventInfo;
    TextView mEventAddr;
    ImageView mEventAddrIv;
    TextView mEventPicTv;
    ImageView mEventPicIv;
    TextView mEventSave;
    TextView mEventSubmit;
    private LinearLayout event_info_attachment;
    /**
     * big_id and small_id hold the codeNo of the chosen types, and small_id is cleared whenever
     * the big type changes. grid_id comes from the event bean, the turn extras or the grid picker
     * result.
     */
    private String big_id, small_id, grid_id;
    /**
     * Raw server arrays whose positions match the spinner items, so a spinner position indexes
     * straight into them.
     */
    private JSONArray mEventBigArray, mEventSmallArray;
    private ArrayAdapter<String> mEventBigAdapter, mEventSmallAdapter;
    /**
     * The adapters wrap these lists, so they are cleared and refilled in place and then notified.
     */
    private List<String> mEventBigItems = new ArrayList<>(), mEventSmallItems = new ArrayList<>();
    /**
     * Set only in detail mode; it drives type preselection and supplies eventId for the update.
     */
    private EventInfoBean mEventBean;
    /**
     * Attachments returned by the upload in the current submit, sent together with the stored
     * ones.
     */
    private List<Attachment> uploadedList;
    /**
     * Shown attachments, index-aligned with the rows of event_info_attachment; an empty aid means
     * a local file not yet uploaded.
     */
    private List<Attachment> picList = new ArrayList<>();
    private PhotoUtils photoUtils;
    /**
     * "detail", "turn" or any other value for a new event, read in initData.
     */
    String flag;

    /**
     * 选出的图片没有 aid，提交时作为本地文件先上传
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> maps) {
            // Null or empty results add nothing; each path becomes an Attachment with only attUrl.
            if (maps != null && maps.size() != 0) {
                List<Attachment> attachmentList = new ArrayList<>();
                Collection<String> list = maps.values();
                for (String path : list) {
                    Attachment attachment = new Attachment();
                    attachment.setAttUrl(path);
                    attachmentList.add(attachment);
                }
                setPicListView(attachmentList);
            }
        }

        @Override
        public void onPhotoCancel() {
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initData must run before the mode check because it reads flag. It must also create the
        // adapters before any type response can notify them.
        initView();
        initData();
        initEvent();
        if ("detail".equals(flag)) {
            mEventBean = (EventInfoBean) getIntent().getSerializableExtra("eventInfo");
            // mEventBean is set before getEventType("1") returns, so the big-type response can
            // match the stored type.
            setEventInfo();
        } else if ("turn".equals(flag)) {
            setTurnEventInfo();
        }
        // Only the big types are requested here; the small types load once the big spinner reports
        // a selection.
        getEventType("1");
    }

    private void initView() {
        setBack(view -> back(view));
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText("事件上报单");
        mEventPerson = (TextView) findViewById(R.id.event_info_person);
        mEventTime = (TextView) findViewById(R.id.event_info_time);
        mBigEvent = (Spinner) findViewById(R.id.event_info_big);
        mSmallEvent = (Spinner) findViewById(R.id.event_info_small);
        mEventClub = (TextView) findViewById(R.id.event_info_club);
        mEventInfo = (EditText) findViewById(R.id.event_info_content);
        mEventAddr = (TextView) findViewById(R.id.event_info_addr);
        mEventAddrIv = (ImageView) findViewById(R.id.event_info_location);
        mEventPicTv = (TextView) findViewById(R.id.event_info_pic_tv);
        mEventPicIv = (ImageView) findViewById(R.id.event_info_pic_iv);
        mEventSave = (TextView) findViewById(R.id.event_info_save);
        mEventSubmit = (TextView) findViewById(R.id.event_info_submit);
        event_info_attachment = (LinearLayout) findViewById(R.id.event_info_attachment);
    }

    private void initData() {
        flag = getIntent().getStringExtra("flag");
        mEventPerson.setText(Cfg.loadStr("userName", ""));
        mEventTime.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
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
        mBigEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position indexes mEventBigArray because mEventBigItems was built from it in
                // the same order.
                big_id = mEventBigArray.getJSONObject(position).getString("codeNo");
                // Clearing small_id stops the small type of the previous big type from being sent
                // while the new list loads; if that list comes back empty, CheckInfo blocks
                // submission.
                small_id = null;
                getEventType("2");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSmallEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position alignment as the big spinner, using mEventSmallArray.
                small_id = mEventSmallArray.getJSONObject(position).getString("codeNo");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mEventSave.setOnClickListener(this);
        mEventSubmit.setOnClickListener(this);
        mEventPicTv.setOnClickListener(this);
        mEventPicIv.setOnClickListener(this);
        mEventClub.setOnClickListener(this);
        mEventAddrIv.setOnClickListener(this);
        mEventAddr.setOnClickListener(this);
    }

    /**
     * 事件大类（type "1"）和所选大类下的小类（type "2"）；修改时选中事件原来的类型
     */
    private void getEventType(final String type) {
        String url;
        if (type.equals("1")) {
            url = "/code/selectBT?typr=1";
        } else {
            url = "/code/selectBT?typr=2&parentNo=" + big_id;
        }
        RequestGet(url, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (type.equals("1")) {
                    mEventBigArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                    mEventBigItems.clear();
                    for (Object object : mEventBigArray) {
                        mEventBigItems.add(JSON.parseObject(object.toString()).getString("codeName"));
                    }
                    mEventBigAdapter.notifyDataSetChanged();
                    // In detail mode, selects the big type whose codeNo equals the stored
                    // eventTypeParent, which in turn fires the listener that loads its small
                    // types.
                    if (mEventBean != null) {
                        for (int i = 0; i < mEventBigArray.size(); i++) {
                            if (mEventBigArray.getJSONObject(i).getString("codeNo").equals(mEventBean.getEventTypeParent())) {
                                mBigEvent.setSelection(i);
                            }
                        }
                    }
                } else {
                    mEventSmallArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                    mEventSmallItems.clear();
                    for (Object object : mEventSmallArray) {
                        mEventSmallItems.add(JSON.parseObject(object.toString()).getString("codeName"));
                    }
                    mEventSmallAdapter.notifyDataSetChanged();
                    // Defaults to the first small type, so small_id is never left null when the
                    // list has entries.
                    if (mEventSmallArray.size() > 0) {
                        small_id = mEventSmallArray.getJSONObject(0).getString("codeNo");
                        mSmallEvent.setSelection(0);
                    }
                    // Runs on every small-list load, so the stored eventType overrides the default
                    // only while the big type that contains it is selected.
                    if (mEventBean != null) {
                        for (int i = 0; i < mEventSmallArray.size(); i++) {
                            if (mEventSmallArray.getJSONObject(i).getString("codeNo").equals(mEventBean.getEventType())) {
                                mSmallEvent.setSelection(i);
                                small_id = mEventSmallArray.getJSONObject(i).getString("codeNo");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }

    private void setEventInfo() {
        // Null bean fields keep the defaults from initData, such as the current time.
        if (mEventBean.getLocation() != null) {
            mEventAddr.setText(mEventBean.getLocation());
        }
        if (mEventBean.getEventInfo() != null) {
            mEventInfo.setText(mEventBean.getEventInfo());
        }
        if (mEventBean.getGridName() != null) {
            mEventClub.setText(mEventBean.getGridName());
        }
        if (mEventBean.getDateTime() != null) {
            mEventTime.setText(mEventBean.getDateTime());
        }
        // The grid id is kept as a string, the form in which gridId is sent.
        grid_id = String.valueOf(mEventBean.getGridId());
        // attachments2 holds a JSON array of attachments, parsed straight into Attachment objects.
        if (!TextUtils.isEmpty(mEventBean.getAttachments2())) {
            setPicListView(JSON.parseArray(mEventBean.getAttachments2(), Attachment.class));
        }
    }

    private void setTurnEventInfo() {
        grid_id = getIntent().getStringExtra("gridId");
        mEventClub.setText(getIntent().getStringExtra("gridName"));
        mEventAddr.setText(getIntent().getStringExtra("address"));
        mEventInfo.setText(getIntent().getStringExtra("desribe"));
        // The current time is replaced only when the turned record provides a non-empty time.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("time"))) {
            mEventTime.setText(getIntent().getStringExtra("time"));
        }
        List<Attachment> mAttachments = (List<Attachment>) getIntent().getSerializableExtra("piclist");
        if (mAttachments != null) {
            setPicListView(mAttachments);
        }
    }

    /**
     * 每张图一行（item_check_attachment_item：子视图 0 为图片，1 为删除）；picList 与行的顺序一致
     */
    private void setPicListView(List<Attachment> mAttachments) {
        // Stored images load from regUrl + "/xs?" + attUrl, while local picks load from their
        // path.
        final String ip = Cfg.loadStr("regUrl", "") + "/xs?";
        for (int i = 0; i < mAttachments.size(); i++) {
            View delView = LayoutInflater.from(mContext).inflate(R.layout.item_check_attachment_item, null);
            ImageView iv = (ImageView) delView.findViewById(R.id.gapp_item_iv);
            ImageView del = (ImageView) delView.findViewById(R.id.gapp_item_del);
            // 没有 aid 的是本机选出的图片，按本地路径加载
            if (TextUtils.isEmpty(mAttachments.get(i).getAid())) {
                UtilsTool.imageload(mContext, iv, mAttachments.get(i).getAttUrl());
            } else {
                UtilsTool.imageload(mContext, iv, ip + mAttachments.get(i).getAttUrl());
            }
            // Appending here, in the same loop as addView, keeps picList indexes equal to row
            // indexes.
            picList.add(mAttachments.get(i));
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searches the rows at click time because earlier deletions shift the indexes,
                    // then removes the same index from picList and the layout.
                    for (int k = 0; k < event_info_attachment.getChildCount(); k++) {
                        if (v == ((RelativeLayout) event_info_attachment.getChildAt(k)).getChildAt(1)) {
                            picList.remove(k);
                            event_info_attachment.removeViewAt(k);
                            break;
                        }
                    }
                }
            });
            event_info_attachment.addView(delView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code: 0 for location, 4 for pictures and
        // 105 for the grid.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // 定位结果以逗号分隔，三段以上时显示第三段（地址）
                String addr = data.getStringExtra("data");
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
                // The grid picker returns both the id that is submitted and the name that is
                // displayed.
                grid_id = data.getStringExtra("gridId");
                mEventClub.setText(data.getStringExtra("gridName"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_info_addr:
            case R.id.event_info_location:
                //定位地址
                Intent intent = new Intent(this, GpsActivity.class);
                // Passes state 4 to GpsActivity, and the result comes back as request code 0.
                intent.putExtra("state", 4);
                startActivityForResult(intent, 0);
                break;
            case R.id.event_info_save:
                CheckInfo("0");
                break;
            case R.id.event_info_submit:
                CheckInfo("1");
                break;
            case R.id.event_info_pic_iv:
            case R.id.event_info_pic_tv:
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.event_info_club:
                Intent gridIntent = new Intent(mContext, CheckGridActivity.class);
                // The grid picker is given the tree URL it loads, and its result returns as
                // request code 105.
                gridIntent.putExtra("url", "/gridInfo/gridSettingsTree?deptId=0&typeId=1");
                startActivityForResult(gridIntent, 105);
                break;
        }
    }

    /**
     * isSave 即 flowStatus："0" 保存，"1" 上报。本地图片先上传，再提交事件
     */
    private void CheckInfo(final String isSave) {
        DialogUtil.getInstance().showProgressDialog(this);
        if (TextUtils.isEmpty(grid_id)) {
            T.showShort("社区名称不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        } else if (TextUtils.isEmpty(small_id)) {
            T.showShort("事件类型不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        } else {
            List<File> files = new ArrayList<>();
            // Only entries without an aid are uploaded; stored pictures are referenced by id in
            // sendEventData.
            for (int i = 0; i < picList.size(); i++) {
                if (TextUtils.isEmpty(picList.get(i).getAid())) {
                    files.add(new File(picList.get(i).getAttUrl()));
                }
            }
            if (files.size() > 0) {
                upLoadData(files.toArray(new File[files.size()]), isSave);
            } else {
                // Without uploads, uploadedList is reset so results from an earlier attempt are
                // not sent again; in the upload path a successful upload replaces it.
                uploadedList = null;
                sendEventData(isSave);
            }
        }
    }

    /**
     * Uploads under module "grid" and company "xoa" + companyId. On success the "obj" array
     * becomes uploadedList and sendEventData follows; on failure the dialog closes with an error.
     */
    private void upLoadData(File[] files, final String isSave) {
        RequestParams params = new RequestParams();
        params.put("module", "grid");
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONArray jsonArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                uploadedList = JSON.parseArray(jsonArray.toString(), Attachment.class);
                sendEventData(isSave);
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    private void sendEventData(final String isSave) {
        RequestParams params = new RequestParams();
        params.put("flowStatus", isSave);
        params.put("gridId", grid_id);
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("dateTime", mEventTime.getText().toString().trim());
        params.put("location", mEventAddr.getText().toString().trim());
        params.put("eventTypeParent", big_id);
        params.put("eventType", small_id);
        params.put("eventInfo", mEventInfo.getText().toString().trim());
        // 已在服务器上的图片（有 aid）与本次上传的图片一起编码为 aid@ym_attachId, 和 name*
        List<Attachment> all = new ArrayList<>();
        // Uploaded attachments come first, followed by the stored ones in picList order.
        if (uploadedList != null) {
            all.addAll(uploadedList);
        }
        for (int i = 0; i < picList.size(); i++) {
            if (!TextUtils.isEmpty(picList.get(i).getAid())) {
                all.add(picList.get(i));
            }
        }
        StringBuilder aids = new StringBuilder();
        StringBuilder aids_name = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            // Each attachment adds aid@ym_attachId plus a comma, and its name plus "*". One
            // attachment gives "a@y_i," and "n*"; none gives empty strings.
            aids.append(all.get(i).getAid() + "@" + all.get(i).getYm() + "_" + all.get(i).getAttachId() + ",");
            aids_name.append(all.get(i).getAttachName() + "*");
        }
        params.put("attachmentId", aids);
        params.put("attachmentName", aids_name);
        String url;
        // Only detail mode updates, using the bean's eventId; new and turned events are both
        // added.
        if ("detail".equals(flag)) {
            params.put("eventId", mEventBean.getEventId());
            url = "/gridEvent/updateByPrimaryKeySelective";
        } else {
            url = "/gridEvent/addGridEvent";
        }
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                if (jsonObject.getBoolean("flag")) {
                    T.showShort(isSave.equals("0") ? "已保存" : "已上报");
                    // putExtra changes this activity's own intent and returns it, so the result
                    // carries isSave as "item" with the original extras.
                    setResult(RESULT_OK, getIntent().putExtra("item", isSave));
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }
}
