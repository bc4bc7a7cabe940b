/*
 * Shows a patrol record form that is either read-only or editable. It is read-only when the intent
 * flag is "detail" or "search", and the record is then loaded by checkId. Otherwise it is
 * editable: it loads the user's default sub-community and grid and the patrol types for the
 * spinner, and it starts a one-shot AMap location fix once coarse-location permission is granted.
 * Photos live in two groups, "before" and "after", and picType decides which group a picker result
 * or a setPicListView call fills. Save and submit both validate the form, upload new local photos
 * group by group, and then post the record through sendCheckData; submit also opens
 * EventInfoActivity afterwards.
 */
package com.pridavo.oa.content.cahe;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.GpsActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.GridGetBean;
import com.pridavo.oa.model.cahe.CheckInfoBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the form views, but setListener only wires them in editable
 * mode.
 */
public class CheckInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, save, submit;
    private TextView subCommunity, grid, time, personnl, address;
    private Spinner grid_type;
    private ImageView location, pic2, pic4;
    private EditText desribe, beizhu;
    private TextView pic1, pic3;
    private ArrayAdapter<String> adapter;
    /**
     * Spinner labels, built in the same order as array so a spinner position also indexes the
     * matching code object.
     */
    private List<String> mItems = new ArrayList<>();
    /**
     * checkid comes from the intent and is replaced by the server value in detail mode; grid_id
     * and subCommunity_id are set by getGrid, setCheckInfo or picker results 105 and 104; type_id
     * is set by the spinner.
     */
    private String checkid, grid_id, subCommunity_id, type_id;
    private LinearLayout check_info_attachment1, check_info_attachment2;
    /**
     * Attachments currently shown in each group, kept in the same order as the rows of the
     * matching container; entries without an aid are local files not yet uploaded.
     */
    private List<Attachment> picList1 = new ArrayList<>();
    private List<Attachment> picList2 = new ArrayList<>();
    private PhotoUtils photoUtils;
    /**
     * Local files of each group that still need uploading, rebuilt by CheckInfo on every save.
     */
    private List<File> files = new ArrayList<>();
    private List<File> files2 = new ArrayList<>();
    /**
     * Server records returned by the last upload of each group; null means that group uploaded
     * nothing in the current save.
     */
    private List<Attachment> uploadedList1,uploadedList2;
    /**
     * Code objects from getCheckType; onItemSelected reads codeNo from it by spinner position.
     */
    private JSONArray array;
    /**
     * Either "before" or "after"; set before the picker opens and before each setPicListView call,
     * because both route entries into picList1 or picList2 by it.
     */
    private String picType;
    private CheckInfoBean checkInfoBean;
    GridGetBean bean;
    /**
     * Intent extra compared with "detail", "search" and "add" to pick read-only mode, attachment
     * controls and the save endpoint.
     */
    private String flag;
    LinearLayout check_linear;
    /**
     * True for submit and false for save; read only after the record has been posted successfully.
     */
    private boolean EventType;

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        initData();
        if (flag.equals("detail")||flag.equals("search")) {
            save.setVisibility(View.GONE);
            beizhu.setEnabled(false);
            desribe.setEnabled(false);
            grid_type.setEnabled(false);
            getCheckDetail();
        } else {
            setListener();
            time.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
            getGrid();
            getCheckType();
            PermissionGen.needPermission(CheckInfoActivity.this, 100, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
    /**
     * Fetches the user's default grid: the level-2 name and id fill the sub-community, and the
     * level-1 name and id fill the grid. When obj is null only the message is logged, and a
     * failure leaves the fields empty.
     */
    public void getGrid() {
        RequestGet("/gridInfo/selectGrid", null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                bean = JSON.parseObject(o.toString(),GridGetBean.class);
                if (bean.getObj()!=null){
                    subCommunity.setText(bean.getObj().getGridName2());
                    subCommunity_id =bean.getObj().getGridId2();
                    grid.setText(bean.getObj().getGridName1());
                    grid_id =bean.getObj().getGridId1();
                }else {
                    LogUtil.i("info",bean.getMsg());
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }
    /**
     * Besides binding views, creates the location client and option that setUpMap configures later
     * and onDestroy releases.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText("巡查记录表");
        save = (TextView) findViewById(R.id.check_info_save);
        submit = (TextView) findViewById(R.id.check_info_submit);
        subCommunity = (TextView) findViewById(R.id.check_info_subcommunity);
        grid = (TextView) findViewById(R.id.check_info_grid);
        time = (TextView) findViewById(R.id.check_info_time);
        personnl = (TextView) findViewById(R.id.check_info_per);

        grid_type = (Spinner) findViewById(R.id.check_info_type);
        // The listener is attached before the adapter is set in initData, so any selection made
        // once the items load reaches type_id.
        grid_type.setOnItemSelectedListener(selectedListener);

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
        check_linear = (LinearLayout) findViewById(R.id.linear_check);

        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
    }

    /**
     * Maps a spinner position to a codeNo, relying on mItems having been built from array in the
     * same order.
     */
    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            type_id=array.getJSONObject(position).getString("codeNo");
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Reads the record id and mode from the intent, shows the stored user name as the inspector,
     * and creates the PhotoUtils helper that reports picks to photoResultListener.
     */
    private void initData() {
        checkid = getIntent().getStringExtra("checkId");
        flag = getIntent().getStringExtra("flag");
        personnl.setText(Cfg.loadStr("userName", ""));
        adapter = new ArrayAdapter<>(CheckInfoActivity.this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grid_type.setAdapter(adapter);
        photoUtils = new PhotoUtils(photoResultListener);
    }

    /**
     * Only editable mode calls this, so in read-only mode every form view ignores taps.
     */
    private void setListener() {
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
        subCommunity.setOnClickListener(this);
        grid.setOnClickListener(this);
        time.setOnClickListener(this);
        personnl.setOnClickListener(this);
        address.setOnClickListener(this);
        location.setOnClickListener(this);

        pic1.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic4.setOnClickListener(this);
    }
    /**
     * Loads the stored record's "data" object, fills the form, and only then loads the patrol
     * types so the stored codeName can be matched; a failure is ignored.
     */
    private void getCheckDetail() {
        RequestParams params = new RequestParams();
        params.put("checkId", checkid);
        RequestGet("/gridCheck/selectByPrimaryKey", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                checkInfoBean = JSON.parseObject(o.toString()).getObject("data", CheckInfoBean.class);
                setCheckInfo();
                getCheckType();
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }
    /**
     * Copies the stored ids back into the fields, so a later post refers to the same record, grid
     * and sub-community.
     */
    private void setCheckInfo() {
        checkid=checkInfoBean.getCheckId();
        grid_id=checkInfoBean.getGridId();
        subCommunity_id=checkInfoBean.getSubCommunity();

        subCommunity.setText(checkInfoBean.getInfoName());
        // Runs asynchronously, so the label set on the line above is shown first and replaced once
        // a matching grid is found.
        getGridName();
        grid.setText(checkInfoBean.getGridName());
        time.setText(checkInfoBean.getCheckTime());
        address.setText(checkInfoBean.getLocation());
        desribe.setText(checkInfoBean.getCheckInfo());
        personnl.setText(checkInfoBean.getUserName());
        beizhu.setText(checkInfoBean.getMark());
        List<Attachment> attachmentList1=JSON.parseArray(checkInfoBean.getAttachments1(),Attachment.class);
        List<Attachment> attachmentList2=JSON.parseArray(checkInfoBean.getAttachments2(),Attachment.class);
        // Set before each call because setPicListView decides by picType whether entries go to
        // picList1 or picList2.
        picType="before";
        if (attachmentList1!=null)
        setPicListView(attachmentList1,check_info_attachment1);
        picType="after";
        if (attachmentList2!=null)
        setPicListView(attachmentList2,check_info_attachment2);
    }
    /**
     * Loads the grid tree with typeId=0 and scans obj for the entry whose gridId equals the stored
     * sub-community id, showing its gridName; with several matches the last one wins.
     */
    private void getGridName() {
        RequestGet("/gridInfo/gridSettingsTree?deptId=0&typeId=0", null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                JSONArray jsonArrayData = jsonObject.getJSONArray("obj");
                for (Object data : jsonArrayData) {
                    if(checkInfoBean.getSubCommunity().equals(JSON.parseObject(data.toString()).getString("gridId"))){
                        subCommunity.setText(JSON.parseObject(data.toString()).getString("gridName"));
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }
    /**
     * Reloads the patrol type codes. The label list is cleared first so repeated calls don't
     * append duplicates, and array is replaced so positions stay aligned.
     */
    private void getCheckType() {
        RequestGet("/code/getCode?parentNo=GRID_CHECK", null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                if(mItems!=null&&mItems.size()>0){
                    mItems.clear();
                }
                JSONObject jsonObject = JSON.parseObject(o.toString());
                array=jsonObject.getJSONArray("obj");
                for (Object data : array) {
                    JSONObject jsonObject1 = JSON.parseObject(data.toString());
                    mItems.add(jsonObject1.getString("codeName"));
                }
                adapter.notifyDataSetChanged();
                // checkInfoBean is only set by getCheckDetail, so matching a stored type happens
                // only for a loaded record; setSelection then makes the listener set type_id.
                if (checkInfoBean!=null)
                for (int i = 0; i < mItems.size(); i++) {
                    if (checkInfoBean.getCodeName().equals(mItems.get(i))){
                        grid_type.setSelection(i);
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
            }
        });
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * On a fix with a non-empty address, stores latitude and longitude as strings for gridLocation
     * and shows the address; otherwise shows a short message and keeps the previous values.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                lat = String.valueOf(aMapLocation.getLatitude());
                lon = String.valueOf(aMapLocation.getLongitude());
                address.setText(aMapLocation.getAddress());
            } else {
                T.showShort("定位信息获取失败,请稍后再试");
            }
        }
    };
    /**
     * Filled only by the location listener; sendCheckData joins them as "lat,lon".
     */
    String lat,lon;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_info_location:
            case R.id.check_info_add:
                Intent intent = new Intent(mContext, GpsActivity.class);
                intent.putExtra("state", 4);
                startActivityForResult(intent, 0);
                break;
            case R.id.check_info_save:
                EventType=false;
                CheckInfo();
                break;
            case R.id.check_info_submit:
                EventType=true;
                CheckInfo();
                break;
            case R.id.check_info_subcommunity:
                Intent subCommunityIntent = new Intent(mContext, CheckGridActivity.class);
                subCommunityIntent.putExtra("url", "/gridInfo/gridSettingsTree?deptId=0&typeId=1");
                startActivityForResult(subCommunityIntent, 104);
                break;
            case R.id.check_info_grid:
                Intent gridIntent = new Intent(mContext, CheckGridActivity.class);
                // A null id would be concatenated as "null", so it is turned into "" and the URL
                // then ends with "typeId=".
                if(TextUtils.isEmpty(subCommunity_id)){
                    subCommunity_id = "";
                }
                gridIntent.putExtra("url", "/gridInfo/gridSettingsTree?deptId=0&typeId="+subCommunity_id);
                startActivityForResult(gridIntent, 105);
                break;
            case R.id.check_info_time:
                new SelectTime(this).showTimerPicker(R.layout.dialog_timepicker,time);
                break;
            case R.id.check_info_pic1:
            case R.id.check_info_pic2:
                picType = "before";
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.check_info_pic3:
            case R.id.check_info_pic4:
                picType = "after";
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0: //定位
                String location = data.getStringExtra("data");
                // A reply with three or more comma-separated parts shows only the third, so
                // "a,b,c,d" shows "c"; a shorter reply is shown whole. Only the address text
                // changes, not lat or lon.
                if (location.split(",").length>=3){
                    address.setText(location.split(",")[2]);
                }else {
                    address.setText(location);
                }

                break;
            case 104:
                subCommunity_id = data.getStringExtra("gridId");
                subCommunity.setText(data.getStringExtra("gridName"));
                break;
            case 105:
                grid_id = data.getStringExtra("gridId");
                grid.setText(data.getStringExtra("gridName"));
                break;
            // EventInfoActivity returning RESULT_OK also closes this form.
            case 10:
                AppManager.getAppManager().finishActivity();
                break;
            case 4:
                // PhotoUtils processes the pick and reports through photoResultListener, which
                // then uses picType.
                photoUtils.onActivityResult(CheckInfoActivity.this, requestCode, resultCode, data);
                break;

        }
    }
    /**
     * Shows the progress dialog first, so each validation exit dismisses it again. The
     * sub-community and the grid share one message. Only attachments without an aid are treated as
     * new and collected by their local path. The upload chain then runs group 1, then group 2,
     * then the post, and skips straight to a later step when an earlier group has nothing new.
     */
    private void CheckInfo() {
        DialogUtil.getInstance().showProgressDialog(this);
        if (TextUtils.isEmpty(subCommunity_id)) {
            T.showShort("网格名称不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
            return;
        }
        if (TextUtils.isEmpty(grid_id)) {
            T.showShort("网格名称不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
            return;
        }
        if (TextUtils.isEmpty(time.getText().toString().trim())) {
            T.showShort("巡查时间不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
            return;
        }
        // start from empty lists so a repeated save does not upload the same files twice
        files.clear();
        files2.clear();
        uploadedList1 = null;
        uploadedList2 = null;
        for (int i = 0; i < picList1.size(); i++) {
            // An attachment with an aid is already stored on the server, so it is not uploaded
            // again.
            if(TextUtils.isEmpty(picList1.get(i).getAid()))
            files.add(new File(picList1.get(i).getAttUrl()));
        }
        for (int i = 0; i < picList2.size(); i++) {
            if(TextUtils.isEmpty(picList2.get(i).getAid()))
            files2.add(new File(picList2.get(i).getAttUrl()));
        }
        if (files.size() > 0) {
            upLoadData(files.toArray(new File[files.size()]));//上传文件
        } else if (files2.size() > 0) {
            upLoadData2(files2.toArray(new File[files2.size()]));//上传文件
        } else {
            sendCheckData();
        }
    }

    /**
     * Each returned URL becomes an Attachment holding only attUrl and no aid, which marks it as a
     * local file for the next upload. A null or empty map adds nothing.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> map) {
            if (map == null || map.size() == 0) {
                return;
            }
            List<Attachment> fileList = new ArrayList<>();
            for (String url : map.values()) {
                Attachment files = new Attachment();
                files.setAttUrl(url);
                fileList.add(files);
            }
            Log.i("info", "fileList" + fileList.size());
            if (picType.equals("before")) {
                setPicListView(fileList, check_info_attachment1);
            } else {
                setPicListView(fileList, check_info_attachment2);
            }
        }

        @Override
        public void onPhotoCancel() {

        }
    };

    /**
     * Finds the row whose second child is the tapped delete icon and removes the same index from
     * picList1 and from the container. This keeps the list and the rows aligned, and it only
     * removes when their sizes agree.
     */
    View.OnClickListener pic1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < check_info_attachment1.getChildCount(); i++) {
                RelativeLayout ll = (RelativeLayout) check_info_attachment1.getChildAt(i);
                if (v==ll.getChildAt(1)){
                    if (picList1.size() == check_info_attachment1.getChildCount()) {
                        picList1.remove(i);
                        check_info_attachment1.removeViewAt(i);
                    }
                }
            }


        }
    };
    /**
     * Same removal as pic1Listener, for the "after" group, its list picList2 and its container.
     */
    View.OnClickListener pic2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < check_info_attachment2.getChildCount(); i++) {
                RelativeLayout ll = (RelativeLayout) check_info_attachment2.getChildAt(i);
                if (v==ll.getChildAt(1)){
                    if (picList2.size() == check_info_attachment2.getChildCount()) {
                        picList2.remove(i);
                        check_info_attachment2.removeViewAt(i);
                    }
                }
            }


        }
    };
    /**
     * Adds one row per attachment to the given container and appends the attachment to the group
     * that picType selects, so callers set picType first. Local files load from their path, while
     * stored ones load from regUrl + "/xs?" + attUrl; a regUrl of "R" and attUrl "p" give
     * "R/xs?p". Delete icons are hidden in read-only modes.
     */
    private void setPicListView(final List<Attachment> fileList, LinearLayout check_info_attachment) {
        for (int i = 0; i < fileList.size(); i++) {
            View view = View.inflate(this, R.layout.item_check_attachment_item, null);
            ImageView checkAttachmentIv = (ImageView) view.findViewById(R.id.gapp_item_iv);
            ImageView checkAttachmentDel = (ImageView) view.findViewById(R.id.gapp_item_del);

            String regUrl= Cfg.loadStr("regUrl", "");
            String  picUrl = regUrl+"/xs?";
            if(TextUtils.isEmpty(fileList.get(i).getAid())) {
                UtilsTool.imageload(mContext,checkAttachmentIv,fileList.get(i).getAttUrl());
            }else {
                UtilsTool.imageload(mContext,checkAttachmentIv,picUrl+fileList.get(i).getAttUrl());
            }

            if (picType.equals("before")) {
                picList1.add(fileList.get(i));
                checkAttachmentDel.setOnClickListener(pic1Listener);
            } else {
                picList2.add(fileList.get(i));
                checkAttachmentDel.setOnClickListener(pic2Listener);
            }
            if (flag.equals("search") || flag.equals("detail"))
                checkAttachmentDel.setVisibility(View.GONE);
            else
                checkAttachmentDel.setVisibility(View.VISIBLE);

            if (flag.equals("add")){
                checkAttachmentIv.setEnabled(false);
            }else {
                checkAttachmentIv.setEnabled(true);
            }
            // The tag is the index inside this call's fileList, which the click handler captured,
            // not the index inside picList1 or picList2.
            checkAttachmentIv.setTag(i);
            checkAttachmentIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Intent intent = new Intent(CheckInfoActivity.this, ImageActivity.class);
                    if(TextUtils.isEmpty(fileList.get(position).getAid())) {
                        intent.putExtra("picurl", fileList.get(position).getAttUrl());
                    }else {
                        String  picUrl = Cfg.loadStr("regUrl", "")+"/xs?";
                        intent.putExtra("picurl", picUrl + fileList.get(position).getAttUrl());
                    }
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            check_info_attachment.addView(view);
        }
    }

    /**
     * Posts the first group's files as module "grid" with company "xoa" plus the stored company
     * id. A failure dismisses the dialog and ends the chain, so no record is posted.
     */
    private void upLoadData(File[] file) {
        RequestParams params = new RequestParams();
        params.put("module", "grid");
        params.put("file", file);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject data = JSON.parseObject(o.toString());
                JSONArray array = data.getJSONArray("obj");
                // uploadedList1 holds the server's records for the uploaded first-group files.
                // sendCheckData merges them with the attachments already stored.
                uploadedList1 = JSON.parseArray(array.toString(), Attachment.class);
                // Uploads the second group, if any, before sending the record, so uploadedList2 is set
                // too.
                if (files2.size() > 0) {
                    upLoadData2(files2.toArray(new File[files2.size()]));//上传文件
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
     * Posts the second group's files with the same parameters; its success always ends the chain
     * in sendCheckData.
     */
    private void upLoadData2(File[] file) {
        RequestParams params = new RequestParams();
        params.put("module", "grid");
        params.put("file", file);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject data = JSON.parseObject(o.toString());
                JSONArray array = data.getJSONArray("obj");
                // uploadedList2 is filled before sendCheckData runs. The order must stay this way, because
                // sendCheckData reads uploadedList2.
                uploadedList2 = JSON.parseArray(array.toString(), Attachment.class);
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
     * 数据请求
     */
    public void sendCheckData() {
        RequestParams params = new RequestParams();
        params.put("checkId", checkid);
        params.put("gridId", grid_id);//网格
        params.put("subCommunity", subCommunity_id);
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("checkTime", time.getText().toString().trim());
        params.put("location", address.getText().toString().trim());
        // Uses the last fix from the location listener, for example "31.2,121.4", independent of
        // the address picked in GpsActivity.
        params.put("gridLocation",lat+","+lon);
        params.put("checkType", type_id);
        params.put("checkInfo", desribe.getText().toString().trim());
        params.put("mark", beizhu.getText().toString());//备注

        // After an upload this round, uploadedList1 holds only the new server records, so attachments
        // already stored (those with an aid) are appended here and both kinds are sent together.
        // Each stored attachment adds "aid@ym_attachId," to the id string and "name*" to the name
        // string; aid 5, ym 7, attachId 9 and then aid 6, ym 8, attachId 10 give "5@7_9,6@8_10,",
        // keeping the trailing separator.
        if (uploadedList1!=null&&uploadedList1.size()!=0&&picList1.size()>0) {
            StringBuilder arr1 = new StringBuilder();
            StringBuilder arrName1 = new StringBuilder();
            // Stored entries are appended after the uploaded records, so new photos come first in
            // both strings.
            for (int j=0;j<picList1.size();j++) {
                if (!TextUtils.isEmpty(picList1.get(j).getAid()))
                    uploadedList1.add(picList1.get(j));
            }
            for (int i = 0; i < uploadedList1.size(); i++) {
                if (!TextUtils.isEmpty(uploadedList1.get(i).getAid())) {
                    arr1.append(uploadedList1.get(i).getAid() + "@" + uploadedList1.get(i).getYm() + "_" + uploadedList1.get(i).getAttachId() + ",");
                    arrName1.append(uploadedList1.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName", arrName1);
            params.put("attachmentId", arr1);
        }else if(uploadedList1==null&&picList1.size()>0){
            StringBuilder arr1 = new StringBuilder();
            StringBuilder arrName1 = new StringBuilder();
            for (int i = 0; i < picList1.size(); i++) {
                if (!TextUtils.isEmpty(picList1.get(i).getAid())) {
                    arr1.append(picList1.get(i).getAid() + "@" + picList1.get(i).getYm() + "_" + picList1.get(i).getAttachId() + ",");
                    arrName1.append(picList1.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName", arrName1);
            params.put("attachmentId", arr1);
        }else{
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        // Same three branches for the "after" group, sent as attachmentId2 and attachmentName2.
        if (uploadedList2!=null&&uploadedList2.size()!=0&&picList2.size()>0) {
            StringBuilder arr2 = new StringBuilder();
            StringBuilder arrName2 = new StringBuilder();
            for (int j=0;j<picList2.size();j++) {
                if (!TextUtils.isEmpty(picList2.get(j).getAid()))
                    uploadedList2.add(picList2.get(j));
            }
            for (int i = 0; i < uploadedList2.size(); i++) {
                if (!TextUtils.isEmpty(uploadedList2.get(i).getAid())) {
                    arr2.append(uploadedList2.get(i).getAid() + "@" + uploadedList2.get(i).getYm() + "_" + uploadedList2.get(i).getAttachId() + ",");
                    arrName2.append(uploadedList2.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName2", arrName2);
            params.put("attachmentId2", arr2);
        }else if (uploadedList2==null&&picList2.size()>0){
            StringBuilder arr2 = new StringBuilder();
            StringBuilder arrName2 = new StringBuilder();
            for (int i = 0; i < picList2.size(); i++) {
                if (!TextUtils.isEmpty(picList2.get(i).getAid())) {
                    arr2.append(picList2.get(i).getAid() + "@" + picList2.get(i).getYm() + "_" + picList2.get(i).getAttachId() + ",");
                    arrName2.append(picList2.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentName2", arrName2);
            params.put("attachmentId2", arr2);
        }else {
            params.put("attachmentName2", "");
            params.put("attachmentId2", "");
        }
        String interFaceName="";
        // A flag of "detail" updates the record by its key, and every other flag inserts a new
        // one.
        if (flag.equals("detail"))
            interFaceName="/gridCheck/updateByPrimaryKeySelective";
        else
        interFaceName="/gridCheck/insertSelective";
        RequestPost_Host(interFaceName, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                // Only a response that reports flag true is treated as success.
                if (jsonObject.getBooleanValue("flag")){
                    // Submit carries the grid, place, description, time and "before" photos into
                    // EventInfoActivity with request 10, and that activity's OK result then closes
                    // this form. Save returns RESULT_OK and closes at once.
                    if (EventType){
                        Intent eventIntent = new Intent(mContext, EventInfoActivity.class);
                        eventIntent.putExtra("flag","turn");
                        eventIntent.putExtra("gridId",grid_id);
                        eventIntent.putExtra("gridName",subCommunity.getText().toString());
                        eventIntent.putExtra("address",address.getText().toString().trim());
                        eventIntent.putExtra("desribe",desribe.getText().toString().trim());
                        eventIntent.putExtra("time",time.getText().toString());
                        // picList1 is created as an ArrayList, which is Serializable, so the cast
                        // holds; only the "before" group is passed on.
                        eventIntent.putExtra("piclist", (Serializable) picList1);
                        startActivityForResult(eventIntent,10);
                        DialogUtil.getInstance().dismissProgressDialog();
                    }else {
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity();
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                }else {
                    DialogUtil.getInstance().dismissProgressDialog();
                    T.showShort(getResources().getString(R.string.err_msg_upload));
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
     * PermissionGen calls this once request 100 from bindView is granted. It asks for one latest
     * high-accuracy fix with an address, allows mock locations, uses a 5000 ms timeout and
     * disables the cache.
     */
    @PermissionSuccess(requestCode=100)
    private void setUpMap() {
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(5000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // The listener is attached after startLocation; the first reported fix fills lat, lon and
        // the address.
        mLocationClient.setLocationListener(mLocationListener);
    }

    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        T.showShort("定位权限获取失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
