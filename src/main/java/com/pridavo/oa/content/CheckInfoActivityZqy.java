/*
 * Drives an Android form for one inspection record: it fills the fields, collects two photo groups
 * ("before" and "after"), uploads any new photos and then posts the record. bindView runs initView
 * and initData, then either loads an existing record or stamps the current time, and finally wires
 * listeners according to the flag extra. Save and submit both go through CheckInfo, which
 * validates and then chains upLoadData, upLoadData2 and sendCheckData, each step starting the next
 * from its success callback. The shared field picType decides which photo group a photo result or
 * loaded attachment list goes into, so it must be set before either arrives.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.CheckInfoBeanZqy;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 巡查记录
 */

public class CheckInfoActivityZqy extends BaseActivity implements OnClickListener {

    // UI references.
    private TextView title, save, submit;
    /**
     * grid holds the community name, which CheckInfo requires to be non-empty before anything is
     * sent.
     */
    private EditText grid, desribe, beizhu;
    private TextView pic1, pic3;// 照片组件
    private ImageView pic2, pic4, location;// 拍照
    private TextView time, personnl, address;// 普通布局
    private List<String> mItems = new ArrayList<>();

    /**
     * Attachments shown in the "before" container, kept in the same order as that container's
     * child rows. An entry with an empty aid is a local file still to upload, while one with an
     * aid is already stored on the server.
     */
    private List<Attachment> picList1 = new ArrayList<>();
    /**
     * Same as picList1 for the "after" container (check_info_attachment2).
     */
    private List<Attachment> picList2 = new ArrayList<>();
    private PhotoUtils photoUtils;
    /**
     * Local files awaiting upload, rebuilt from scratch on every CheckInfo call.
     */
    private List<File> files = new ArrayList<>();
    private List<File> files2 = new ArrayList<>();
    /**
     * "before" sends photos to group 1 and any other value sends them to group 2.
     */
    private String picType;// 控制图片是哪类 before/after
    private boolean EventType;// 状态
    private ArrayAdapter<String> adapter;
    private JSONArray array;
    /**
     * flag comes from the intent and must be present, since bindView calls equals on it. "detail"
     * and "search" load an existing record, "search" is read-only, and "detail" saves through the
     * update endpoint instead of insert.
     */
    private String flag, checkid;
    private LinearLayout check_info_attachment1, check_info_attachment2;
    /**
     * Each list stays null until its upload succeeds; sendCheckData uses null versus non-null to
     * choose how to build that group's attachment parameters.
     */
    private List<Attachment> uploadedList1, uploadedList2;
    private CheckInfoBeanZqy checkInfoBean;

    /**
     * grid_id is only filled from a loaded record, so a new record sends it as null.
     */
    private String type_id, grid_id;

    /**
     * 照片选取回调
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        // Each map value becomes an Attachment with only a URL and no aid, so CheckInfo will treat
        // it as a local file to upload. A null or empty map is ignored.
        @Override
        public void onPhotoResult(Map<String, String> map) {
            if (map == null || map.size() == 0) {
                return;
            }
            List<Attachment> list = new ArrayList<>();
            for (String s : map.values()) {
                Attachment attachment = new Attachment();
                attachment.setAttUrl(s);
                list.add(attachment);
            }
            if (picType.equals("before")) {
                setPicListView(list, check_info_attachment1);
            } else {
                setPicListView(list, check_info_attachment2);
            }
        }

        @Override
        public void onPhotoCancel() {
        }
    };

    /**
     * Handles the delete button of a "before" row by finding the row whose child at index 1 is the
     * clicked view. It then removes that index from both picList1 and the container. The cast
     * assumes each row's root is a RelativeLayout.
     */
    OnClickListener pic1Listener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            for (int i = 0; i < check_info_attachment1.getChildCount(); i++) {
                RelativeLayout parentLayout = (RelativeLayout) check_info_attachment1.getChildAt(i);
                View view1 = parentLayout.getChildAt(1);
                if (arg0 == view1) {
                    // Removal happens only while list and container sizes match, so the shared
                    // index points at the same photo in both.
                    if (picList1.size() == check_info_attachment1.getChildCount()) {
                        picList1.remove(i);
                        check_info_attachment1.removeViewAt(i);
                    }
                }
            }
        }
    };
    /**
     * Same removal logic as pic1Listener, applied to picList2 and the "after" container.
     */
    OnClickListener pic2Listener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            for (int i = 0; i < check_info_attachment2.getChildCount(); i++) {
                RelativeLayout parentLayout = (RelativeLayout) check_info_attachment2.getChildAt(i);
                View view1 = parentLayout.getChildAt(1);
                if (arg0 == view1) {
                    if (picList2.size() == check_info_attachment2.getChildCount()) {
                        picList2.remove(i);
                        check_info_attachment2.removeViewAt(i);
                    }
                }
            }

        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_info_zqy;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        initData();
        // An existing record is fetched asynchronously; a new record instead gets the current time
        // as its default inspection time.
        if (flag.equals("detail") || flag.equals("search")) {
            getCheckDetail();
        } else {
            time.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        }

        setListener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText("巡查记录表");
        save = (TextView) findViewById(R.id.check_info_save);
        submit = (TextView) findViewById(R.id.check_info_submit);
        grid = (EditText) findViewById(R.id.check_info_grid);
        time = (TextView) findViewById(R.id.check_info_time);
        personnl = (TextView) findViewById(R.id.check_info_per);
        address = (TextView) findViewById(R.id.check_info_add);
        location = (ImageView) findViewById(R.id.check_info_location);
        desribe = (EditText) findViewById(R.id.check_info_desribe);
        beizhu = (EditText) findViewById(R.id.check_info_beizhu);
        pic1 = (TextView) findViewById(R.id.check_info_pic1);
        pic3 = (TextView) findViewById(R.id.check_info_pic3);
        pic2 = (ImageView) findViewById(R.id.check_info_pic2);
        pic4 = (ImageView) findViewById(R.id.check_info_pic4);
        check_info_attachment1 = (LinearLayout) findViewById(R.id.check_info_attachment1);
        check_info_attachment2 = (LinearLayout) findViewById(R.id.check_info_attachment2);
    }

    private void initData() {
        // checkId is null for a new record and is then sent as such to the insert endpoint.
        checkid = getIntent().getStringExtra("checkId");
        flag = getIntent().getStringExtra("flag");
        // The person field shows the stored userName, defaulting to an empty string.
        personnl.setText(Cfg.loadStr("userName", ""));
        photoUtils = new PhotoUtils(photoResultListener);
    }


    private void setListener() {
        // In search mode the buttons are hidden and no click handlers are attached, so none of the
        // pickers, photo or location actions respond.
        if (flag.equals("search")) {
            save.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else {
            save.setOnClickListener(this);
            submit.setOnClickListener(this);
            time.setOnClickListener(this);
            personnl.setOnClickListener(this);
            address.setOnClickListener(this);
            location.setOnClickListener(this);
            pic1.setOnClickListener(this);
            pic3.setOnClickListener(this);
            pic2.setOnClickListener(this);
            pic4.setOnClickListener(this);
        }
    }

    /**
     * 查看详情
     */
    private void getCheckDetail() {
        // Loads the record by checkId. On success the "data" object is mapped to CheckInfoBeanZqy
        // and shown; on failure a toast is shown and the screen closes.
        RequestParams params = new RequestParams();
        params.put("checkId", checkid);
        RequestGet("/gridCheck/selectByPrimaryKey", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                checkInfoBean = JSON.parseObject(response.toString()).getObject("data", CheckInfoBeanZqy.class);
                setCheckInfo();
            }

            @Override
            public void onFailure(Object error) {
                T.showShort("获取详情失败");
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    private void setCheckInfo() {
        // checkid and grid_id are replaced with the server's values so a later save updates this
        // same record.
        checkid = checkInfoBean.getCheckId();
        grid_id = checkInfoBean.getGridId();
        grid.setText(checkInfoBean.getSubCommunity());
        time.setText(checkInfoBean.getCheckTime());
        address.setText(checkInfoBean.getLocation());
        desribe.setText(checkInfoBean.getCheckInfo());
        beizhu.setText(checkInfoBean.getMark());
        // Both attachment fields arrive as JSON array strings and are parsed into Attachment
        // lists.
        List<Attachment> attachmentList1 = JSON.parseArray(checkInfoBean.getAttachments1(), Attachment.class);
        List<Attachment> attachmentList2 = JSON.parseArray(checkInfoBean.getAttachments2(), Attachment.class);
        // picType is set before each call because setPicListView decides the target list and
        // delete handler from it.
        picType = "before";
        setPicListView(attachmentList1, check_info_attachment1);
        picType = "after";
        setPicListView(attachmentList2, check_info_attachment2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_info_save:
                // Save and submit follow the same path and differ only in the value given to
                // EventType.
                EventType = false;
                CheckInfo();
                break;
            case R.id.check_info_submit:
                EventType = true;
                CheckInfo();
                break;
            case R.id.check_info_time:
                SelectTime stime = new SelectTime(this);
                // The picker writes the chosen time straight into the time view.
                stime.showTimerPicker(R.layout.dialog_timepicker, time);
                break;
            case R.id.check_info_pic1:
            case R.id.check_info_pic2:
                picType = "before";
                // Request code 4 is routed to photoUtils in onActivityResult, which then calls
                // photoResultListener.
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.check_info_pic3:
            case R.id.check_info_pic4:
                picType = "after";
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.check_info_add:
            case R.id.check_info_location:
                Intent intent = new Intent(mContext, GpsActivity.class);
                // Request code 0 returns the chosen location in the "data" extra.
                intent.putExtra("state", 4);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                String result = data.getStringExtra("data");
                // The location string is comma-separated, and when it has three or more parts only
                // the third is shown; for example "a,b,Main St" shows "Main St". Otherwise the
                // whole string is shown.
                if (result.split(",").length >= 3) {
                    address.setText(result.split(",")[2]);
                } else {
                    address.setText(result);
                }
                break;
            case 4:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 10:
                // A successful result for request code 10 closes this screen.
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void CheckInfo() {
        // The grid text is checked untrimmed while the time is trimmed, so a name made only of
        // spaces still passes.
        if (TextUtils.isEmpty(grid.getText().toString())) {
            T.showShort("社区名称不能为空");
            return;
        } else if (TextUtils.isEmpty(time.getText().toString().trim())) {
            T.showShort("巡查时间不能为空");
            return;
        }
        // Clearing first keeps a retry after a failed upload from queuing the same files twice.
        files.clear();
        files2.clear();
        for (int i = 0; i < picList1.size(); i++) {//上传图片1
            // Only entries without an aid are new local photos; stored ones are sent later by id,
            // not re-uploaded.
            if (TextUtils.isEmpty(picList1.get(i).getAid())) {
                files.add(new File(picList1.get(i).getAttUrl()));
            }
        }
        for (int i = 0; i < picList2.size(); i++) {//上传图片2
            if (TextUtils.isEmpty(picList2.get(i).getAid())) {
                files2.add(new File(picList2.get(i).getAttUrl()));
            }
        }
        // Starts the chain with group 1 if it has new files. Otherwise it starts with group 2, or
        // sends the record directly when neither group has new files.
        if (files.size() > 0) {
            upLoadData(files.toArray(new File[files.size()]));
        } else if (files2.size() > 0) {
            upLoadData2(files2.toArray(new File[files2.size()]));
        } else {
            sendCheckData();
        }
    }

    /**
     * 添加照片列表
     */
    private void setPicListView(List<Attachment> attachmentList, final LinearLayout attachment) {
        // Each attachment gets an inflated row that is appended to both the container and the
        // matching picList, in the same order, keeping the index alignment the delete listeners
        // rely on.
        for (int i = 0; i < attachmentList.size(); i++) {
            View viewItem = View.inflate(this, R.layout.item_check_attachment_item, null);
            ImageView iv = (ImageView) viewItem.findViewById(R.id.gapp_item_iv);
            ImageView del = (ImageView) viewItem.findViewById(R.id.gapp_item_del);
            String regUrl = Cfg.loadStr("regUrl", "") + "/xs?";
            // A local photo loads from its path, while a stored one loads from the saved regUrl
            // with "/xs?" and its attUrl appended.
            if (TextUtils.isEmpty(attachmentList.get(i).getAid())) {
                UtilsTool.imageload(mContext, iv, attachmentList.get(i).getAttUrl());
            } else {
                UtilsTool.imageload(mContext, iv, regUrl + attachmentList.get(i).getAttUrl());
            }
            if (picType.equals("before")) {
                picList1.add(attachmentList.get(i));
                del.setOnClickListener(pic1Listener);
            } else {
                picList2.add(attachmentList.get(i));
                del.setOnClickListener(pic2Listener);
            }
            // Delete buttons are hidden in search mode, so shown photos cannot be removed there.
            if (flag.equals("search")) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    for (int i = 0; i < attachment.getChildCount(); i++) {
                        RelativeLayout parentLayout = (RelativeLayout) attachment.getChildAt(i);
                        parentLayout.getChildAt(0);
                    }
                }
            });
            attachment.addView(viewItem);
        }
    }

    /**
     * 上传照片1
     */
    private void upLoadData(File[] fileArr) {
        // The progress dialog stays open through the whole chain and is dismissed by whichever
        // step fails or by sendCheckData's callback. A failure here stops the chain and nothing is
        // sent.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // Both uploads use the same module and the company value "xoa" followed by the stored
        // companyId.
        params.put("module", "grid");
        params.put("file", fileArr);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        // On success, uploadedList1 holds the server records for the new "before" photos. The chain goes
        // on to the "after" upload or straight to sending.
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                uploadedList1 = JSON.parseArray(jsonArray.toString(), Attachment.class);
                if (files2.size() > 0) {
                    upLoadData2(files2.toArray(new File[files2.size()]));
                } else {
                    sendCheckData();
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    /**
     * 上传照片2
     */
    private void upLoadData2(File[] fileArr) {
        // Runs either after a successful group 1 upload or first when only group 2 has new files.
        // A failure ends the chain without sending the record.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "grid");
        params.put("file", fileArr);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                // uploadedList2 holds the server records for the new "after" photos.
                uploadedList2 = JSON.parseArray(jsonArray.toString(), Attachment.class);
                sendCheckData();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    /**
     * 巡查上传
     */
    public void sendCheckData() {
        // Builds the record fields from the form and then adds two attachment parameters per photo
        // group. Names are joined with "*" and ids are written as aid@ym_attachId followed by a
        // comma.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("checkId", checkid);
        params.put("gridId", grid_id);
        params.put("subCommunity", grid.getText().toString());
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("checkTime", time.getText().toString());
        params.put("location", address.getText().toString());
        params.put("checkInfo", desribe.getText().toString());
        params.put("mark", beizhu.getText().toString());

        //照片1变更处理
        if (uploadedList1 != null && uploadedList1.size() != 0 && picList1.size() > 0) {
            StringBuilder attachIds = new StringBuilder();//attachId
            StringBuilder attachNames = new StringBuilder();//attachmentName
            for (int i = 0; i < picList1.size(); i++) {//将已上传的照片加入返回列表
                if (!TextUtils.isEmpty(picList1.get(i).getAid())) {
                    uploadedList1.add(picList1.get(i));
                }
            }
            for (int m = 0; m < uploadedList1.size(); m++) {
                // Entries lacking an aid are skipped, so only server-known photos reach the id and
                // name strings.
                if (!TextUtils.isEmpty(uploadedList1.get(m).getAid())) {
                    attachIds.append(uploadedList1.get(m).getAid() + "@" + uploadedList1.get(m).getYm() + "_" + uploadedList1.get(m).getAttachId() + ",");
                    attachNames.append(uploadedList1.get(m).getAttachName() + "*");
                }
            }
            params.put("attachmentName", attachNames);
            params.put("attachmentId", attachIds);
        } else if (uploadedList1 == null && picList1.size() > 0) {
            StringBuilder attachIds = new StringBuilder();//attachId
            StringBuilder attachNames = new StringBuilder();//attachmentName
            for (int m = 0; m < picList1.size(); m++) {
                if (!TextUtils.isEmpty(picList1.get(m).getAid())) {
                    attachIds.append(picList1.get(m).getAid() + "@" + picList1.get(m).getYm() + "_" + picList1.get(m).getAttachId() + ",");
                    attachNames.append(picList1.get(m).getAttachName() + "*");
                }
            }
            params.put("attachmentName", attachNames);
            params.put("attachmentId", attachIds);
        } else {
            // Empty strings are sent when the group has no photos, which also happens after every
            // photo was deleted.
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }

        //照片2变更处理
        if (uploadedList2 != null && uploadedList2.size() != 0 && picList2.size() > 0) {
            StringBuilder attachIds = new StringBuilder();//attachId
            StringBuilder attachNames = new StringBuilder();//attachmentName
            for (int i = 0; i < picList2.size(); i++) {//将已上传的照片加入返回列表
                if (!TextUtils.isEmpty(picList2.get(i).getAid())) {
                    uploadedList2.add(picList2.get(i));
                }
            }
            for (int n = 0; n < uploadedList2.size(); n++) {
                if (!TextUtils.isEmpty(uploadedList2.get(n).getAid())) {
                    attachIds.append(uploadedList2.get(n).getAid() + "@" + uploadedList2.get(n).getYm() + "_" + uploadedList2.get(n).getAttachId() + ",");
                    attachNames.append(uploadedList2.get(n).getAttachName() + "*");
                }
            }
            params.put("attachmentName2", attachNames);
            params.put("attachmentId2", attachIds);
        } else if (uploadedList2 == null && picList2.size() > 0) {
            StringBuilder attachIds = new StringBuilder();//attachId
            StringBuilder attachNames = new StringBuilder();//attachmentName
            for (int n = 0; n < picList2.size(); n++) {
                if (!TextUtils.isEmpty(picList2.get(n).getAid())) {
                    attachIds.append(picList2.get(n).getAid() + "@" + picList2.get(n).getYm() + "_" + picList2.get(n).getAttachId() + ",");
                    attachNames.append(picList2.get(n).getAttachName() + "*");
                }
            }
            params.put("attachmentName2", attachNames);
            params.put("attachmentId2", attachIds);
        } else {
            // Group 2 sends empty strings when no "after" photos remain.
            params.put("attachmentName2", "");
            params.put("attachmentId2", "");
        }

        // Detail mode updates the record by checkId, while every other mode inserts a new one.
        RequestPost_Host(flag.equals("detail") ? "/gridCheck/updateByPrimaryKeySelective" : "/gridCheck/insertSelective", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The server's boolean "flag" decides success. On true the screen returns
                // RESULT_OK and closes; otherwise it shows the upload error message. The dialog is
                // dismissed in both cases.
                if (jsonObject.getBoolean("flag")) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(getResources().getString(R.string.err_msg_upload));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

}
