/*
 * Creates a new pollution-source patrol record, or loads an existing one and saves changes to it.
 * bindView runs initView first, because that reads the type and id extras. It then either fetches
 * the record by patrolId into the form, or prefills the patrol user and the current time. Pictures
 * come back from PictureSelectorActivity through photoUtils into setPicListView. That method keeps
 * picList and the rows of air_attachment in the same order. Submitting runs checkInfo, then
 * upLoadData only when some pictures have no aid yet, then sendData, which posts every attachment
 * to the add or update endpoint.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pridavo.oa.model.cahe.AirWrBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * class info：巡检记录（污染源巡查）。type "add" 新建，type "detail" 按 id（patrolId）读出记录后可修改。
 * 保存成功后以 RESULT_OK 返回，列表从第一页重新加载。
 */
public class AirWrNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, reportTime, picTv, submit;
    private ImageView picIv;
    private EditText pollutionName, pollutionLocation, patrolUser, subCounty, subVillage, contact,
            problemType, existingProblem, situationDes, processResult;
    private LinearLayout air_attachment;
    /**
     * "detail" means edit the record named by patrolId; any other value, including a missing
     * extra, creates a new record.
     */
    private String type;
    /**
     * Read from the "id" extra and 0 when it is absent; it is sent to the server only in detail
     * mode.
     */
    private int patrolId;
    /**
     * Every attachment currently shown, index-aligned with the child rows of air_attachment;
     * entries without an aid are local file paths still waiting to be uploaded.
     */
    private List<Attachment> picList = new ArrayList<>();
    /**
     * Attachments the server returned for the current submit; checkInfo resets it to null so
     * results from an earlier attempt are not sent again.
     */
    private List<Attachment> uploadedList;
    private PhotoUtils photoUtils;

    /**
     * Turns each picked file into an Attachment that carries only attUrl, so later code treats it
     * as local by its empty aid.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> fileMap) {
            // A null or empty result adds nothing and leaves the existing rows alone.
            if (fileMap == null || fileMap.size() == 0) {
                return;
            }
            // 新选的图片只有本地路径、没有 aid，提交时先上传
            List<Attachment> fileList = new ArrayList<>();
            // Only the map values, the local paths, are used; the keys are ignored.
            for (String file : fileMap.values()) {
                Attachment attachment = new Attachment();
                attachment.setAttUrl(file);
                fileList.add(attachment);
            }
            // New pictures are appended after any rows already shown, not put in their place.
            setPicListView(fileList);
        }

        @Override
        public void onPhotoCancel() {
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_air_wr_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // type has to be read in initView before this check, or every screen would fall into the
        // new-record branch.
        if ("detail".equals(type)) {
            getDetail();
        } else {
            // New records default to the logged-in user name and the current time, in the same
            // pattern the time picker and setDetail use.
            patrolUser.setText(Cfg.loadStr("userName", ""));
            reportTime.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        }
    }

    private void initView() {
        setBack(view -> back(view));
        type = getIntent().getStringExtra("type");
        patrolId = getIntent().getIntExtra("id", 0);
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        pollutionName = (EditText) findViewById(R.id.air_pollution_name);
        pollutionLocation = (EditText) findViewById(R.id.air_pollution_location);
        patrolUser = (EditText) findViewById(R.id.air_patrol_user);
        reportTime = (TextView) findViewById(R.id.air_report_time);
        subCounty = (EditText) findViewById(R.id.air_sub_county);
        subVillage = (EditText) findViewById(R.id.air_sub_village);
        contact = (EditText) findViewById(R.id.air_contact);
        problemType = (EditText) findViewById(R.id.air_problem_type);
        existingProblem = (EditText) findViewById(R.id.air_existing_problem);
        situationDes = (EditText) findViewById(R.id.air_situation_des);
        processResult = (EditText) findViewById(R.id.air_process_result);
        picTv = (TextView) findViewById(R.id.air_pic_tv);
        picIv = (ImageView) findViewById(R.id.air_pic_iv);
        air_attachment = (LinearLayout) findViewById(R.id.air_attachment);
        submit = (TextView) findViewById(R.id.air_submit);

        reportTime.setOnClickListener(this);
        picTv.setOnClickListener(this);
        picIv.setOnClickListener(this);
        submit.setOnClickListener(this);
        photoUtils = new PhotoUtils(photoResultListener);
    }

    /**
     * Requests the record by patrolId. The form is filled only when the response flag is true and
     * data is present; otherwise the generic error toast is shown and the fields keep their
     * initial empty values.
     */
    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("patrolId", patrolId);
        RequestGet("/communitypatrol/getPatrolInfoById", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                AirWrBean bean = JSON.parseObject(result.toString(), AirWrBean.class);
                if (bean.isFlag() && bean.getData() != null) {
                    setDetail(bean.getData());
                } else {
                    T.showShort(getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object result) {
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    private void setDetail(AirWrBean.DataBean data) {
        pollutionName.setText(data.getPollutionName());
        pollutionLocation.setText(data.getPollutionLocation());
        patrolUser.setText(data.getPatrolUser());
        // Formats reportTime in the same yyyy-MM-dd HH:mm:ss pattern as new records, so it is sent
        // back in one consistent form.
        reportTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data.getReportTime()));
        subCounty.setText(data.getSubCounty());
        subVillage.setText(data.getSubVillage());
        contact.setText(data.getContact());
        problemType.setText(data.getProblemType());
        existingProblem.setText(data.getExistingProblem());
        situationDes.setText(data.getSituationDes());
        processResult.setText(data.getProcessResult());
        // A record with no attachment list leaves the picture area empty.
        if (data.getAttachmentList() != null) {
            setPicListView(data.getAttachmentList());
        }
    }

    /**
     * 每张图一行（item_check_attachment_item：子视图 0 为图片，1 为删除）；picList 与行的顺序一致
     */
    private void setPicListView(final List<Attachment> fileList) {
        final String url = Cfg.loadStr("regUrl", "") + "/xs?";
        for (int i = 0; i < fileList.size(); i++) {
            final Attachment attachment = fileList.get(i);
            View vpic = LayoutInflater.from(mContext).inflate(R.layout.item_check_attachment_item, null);
            ImageView gapp_item_iv = (ImageView) vpic.findViewById(R.id.gapp_item_iv);
            ImageView gapp_item_del = (ImageView) vpic.findViewById(R.id.gapp_item_del);
            // An empty aid marks a picture picked on this device, so its attUrl is a local path
            // that is loaded as is.
            final String picUrl = TextUtils.isEmpty(attachment.getAid()) ? attachment.getAttUrl() : url + attachment.getAttUrl();
            UtilsTool.imageload(mContext, gapp_item_iv, picUrl);
            // Appending to picList in the same loop as addView keeps the index of a list entry
            // equal to the index of its row.
            picList.add(attachment);
            gapp_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AirWrNewActivity.this, ImageActivity.class);
                    intent.putExtra("picurl", picUrl);
                    // The viewer gets a single URL, so position is always 0.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            });
            gapp_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is found at click time instead of being captured as i, because
                    // earlier deletions shift the rows. For example, with rows A, B and C,
                    // deleting A moves B to index 0, and deleting B then removes index 0 from both
                    // picList and the layout.
                    for (int k = 0; k < air_attachment.getChildCount(); k++) {
                        // Assumes each row root is a RelativeLayout whose child 1 is the delete
                        // icon.
                        if (v == ((RelativeLayout) air_attachment.getChildAt(k)).getChildAt(1)) {
                            picList.remove(k);
                            air_attachment.removeViewAt(k);
                            break;
                        }
                    }
                }
            });
            air_attachment.addView(vpic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.air_report_time:
                // The picker writes the chosen time straight into reportTime.
                new SelectTime(this).showTimerPicker(R.layout.dialog_timepicker, reportTime);
                break;
            case R.id.air_pic_tv:
            case R.id.air_pic_iv:
                // Request code 4 is the code onActivityResult forwards to photoUtils.
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.air_submit:
                checkInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 4) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void checkInfo() {
        // Only the pollution name and the report time are required; every other field may be
        // blank.
        if (TextUtils.isEmpty(pollutionName.getText().toString().trim())) {
            T.showShort("污染源名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(reportTime.getText().toString().trim())) {
            T.showShort("填报时间不能为空");
            return;
        }
        // The progress dialog opens only after validation passes; it is closed when the upload
        // fails or when the save request returns.
        DialogUtil.getInstance().showProgressDialog(this);
        List<File> files = new ArrayList<>();
        // Only entries without an aid are uploaded; pictures already stored on the server are sent
        // by reference in sendData.
        for (int i = 0; i < picList.size(); i++) {
            if (TextUtils.isEmpty(picList.get(i).getAid())) {
                files.add(new File(picList.get(i).getAttUrl()));
            }
        }
        uploadedList = null;
        // For example, two stored pictures and one newly picked picture upload a single file, then
        // send all three.
        if (files.size() > 0) {
            upLoadData(files.toArray(new File[files.size()]));
        } else {
            sendData();
        }
    }

    /**
     * Uploads the local files under module "communitypatrol" and company "xoa" + companyId. The
     * "obj" array of the response is parsed into uploadedList, and only on success does sendData
     * follow.
     */
    private void upLoadData(File[] files) {
        RequestParams params = new RequestParams();
        params.put("module", "communitypatrol");
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONArray jsonArray = JSON.parseObject(result.toString()).getJSONArray("obj");
                uploadedList = JSON.parseArray(jsonArray.toString(), Attachment.class);
                sendData();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    private void sendData() {
        RequestParams params = new RequestParams();
        params.put("pollutionName", pollutionName.getText().toString().trim());
        params.put("pollutionLocation", pollutionLocation.getText().toString().trim());
        params.put("patrolUser", patrolUser.getText().toString().trim());
        params.put("reportTime", reportTime.getText().toString().trim());
        params.put("subCounty", subCounty.getText().toString().trim());
        params.put("subVillage", subVillage.getText().toString().trim());
        params.put("contact", contact.getText().toString().trim());
        params.put("problemType", problemType.getText().toString().trim());
        params.put("existingProblem", existingProblem.getText().toString().trim());
        params.put("situationDes", situationDes.getText().toString().trim());
        params.put("processResult", processResult.getText().toString().trim());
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
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            // Each attachment adds aid@ym_attachId plus a trailing comma, and its name plus a
            // trailing "*". Two attachments give "a1@y1_i1,a2@y2_i2," and "n1*n2*"; with no
            // attachments both strings are empty.
            ids.append(all.get(i).getAid() + "@" + all.get(i).getYm() + "_" + all.get(i).getAttachId() + ",");
            names.append(all.get(i).getAttachName() + "*");
        }
        params.put("attachmentId", ids);
        params.put("attachmentName", names);
        String url;
        // Editing sends patrolId to the update endpoint, while a new record sends the current
        // userId to the add endpoint.
        if ("detail".equals(type)) {
            params.put("patrolId", patrolId);
            url = "/communitypatrol/updatePatrolInfo";
        } else {
            params.put("userId", Cfg.loadStr("userId", ""));
            url = "/communitypatrol/addPatrolInfo";
        }
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // Only a true flag closes the screen with RESULT_OK; a false flag keeps the form
                // open so it can be submitted again.
                if (jsonObject.getBoolean("flag")) {
                    T.showShort("保存成功");
                    setResult(RESULT_OK);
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
