/*
 * Shows and submits one safety inspection record with hazard level, rectification status and
 * before and after photos. Without the "detail" flag it works as an entry form: the user's grid
 * and the current time are prefilled, clicks are wired, and saving validates the form, uploads any
 * local photos, then posts the record. With "detail" it fetches the record whose id came in the
 * intent, fills and locks the fields and shows its stored photos. picType tells the shared photo
 * code which side it is filling, and picList1/picList2 stay index-aligned with the rows in the two
 * attachment layouts.
 */
package com.pridavo.oa.content.cahe;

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
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.GridGetBean;
import com.pridavo.oa.model.cahe.SafeListBean;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SafeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * adapter feeds checklv_sp from mItems and adapter1 feeds checkqk_sp from mItems1; both are
     * built once in initView.
     */
    private ArrayAdapter<String> adapter,adapter1;
    private List<String> mItems = new ArrayList<String>();
    private List<String> mItems1 = new ArrayList<String>();
    /**
     * Codes sent as problemlev and reformsituation. The spinner listeners store the selected
     * position plus one as a string, so the first entry becomes "1". Each stays empty until a
     * selection event arrives.
     */
    String mLvItem = "",mqkItem="";

    private TextView pic1,pic3; //照片1
    private ImageView pic2,pic4; //照片2

    private LinearLayout check_info_attachment1,check_info_attachment2;//图片

    TextView title,submit,save,grid_tv,time_tv;
    EditText checkper_et,checkbm_et,checkcs_et,checksx_et,checkzr_et,checkdes_et;
    Spinner checklv_sp,checkqk_sp;

    /**
     * Every attachment shown in a row, in the same order as that row's child views. Entries with
     * an empty aid are local files picked on this device; the rest are already stored on the
     * server.
     */
    private List<Attachment> picList1 = new ArrayList<>(); //隐患前存放图片集合
    private List<Attachment> picList2 = new ArrayList<>();//隐患后存放图片集合
    /**
     * Rebuilt on each submit from the picList entries that have no aid; these are the files passed
     * to the upload requests.
     */
    private List<File> files = new ArrayList<>();//隐患前待上传图片
    private List<File> files2 = new ArrayList<>();//隐患后待上传图片
    /**
     * Server records returned by the latest upload. CheckInfo resets them to null, and
     * sendCheckData treats null as "nothing was uploaded this round".
     */
    private List<Attachment> uploadedList1;
    private List<Attachment> uploadedList2;

    /**
     * Mode passed in the intent extra "flag"; the code compares it with "detail", "search" and
     * "add".
     */
    String flag = "";
    private boolean EventType;
    private PhotoUtils photoUtils;

    GridGetBean bean;
    /**
     * Grid id sent as "areaname". It is filled by getGrid or by the grid picker result, and
     * CheckInfo refuses to submit while it is empty.
     */
    private String subCommunity_id;
    String grid;

    /**
     * Record id from the extra "safeId"; 0 means none was given, and getGson then shows the
     * network error toast instead of sending a request.
     */
    int SafeId = 0;
    LinearLayout check_linear;
    /**
     * initView runs first because it reads the flag and safeId extras that decide which branch
     * follows. In detail mode setListener is not called, so the form is display only. Otherwise
     * the current grid is fetched and the time field starts at the current time.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        if (flag.equals("detail")){
            getCheckDetail();
        }else {
            getGrid();
            setListener();
            time_tv.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        }
    }


    /**
     * Asks the server for the user's current grid, with no parameters. When obj is present, its
     * second grid id and name become the default selection, so a user who never opens the grid
     * picker can still pass validation. Otherwise the server message is only logged, and a failure
     * does nothing, which leaves subCommunity_id empty.
     */
    public void getGrid(){
        RequestGet("/gridInfo/selectGrid", null, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                bean = JSON.parseObject(response.toString(), GridGetBean.class);
                if (bean.getObj() != null){
                    subCommunity_id = bean.getObj().getGridId2();
                    grid_tv.setText(bean.getObj().getGridName2());
                }else {
                    LogUtil.i("info", bean.getMsg());
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    /**
     * 获取检查记录详情数据
     */
    private void getCheckDetail(){
        // Locks every text field and both spinners and clears their hints, so empty values show
        // blank rather than a prompt, then hides save before loading the record. The grid extra is
        // kept as a fallback name for initData.
        grid = getIntent().getStringExtra("grid");
        checkbm_et.setEnabled(false);
        checkbm_et.setHint("");
        checkcs_et.setEnabled(false);
        checkcs_et.setHint("");
        checkdes_et.setEnabled(false);
        checkdes_et.setHint("");
        checkper_et.setEnabled(false);
        checkper_et.setHint("");
        checksx_et.setEnabled(false);
        checksx_et.setHint("");
        checkzr_et.setEnabled(false);
        checkzr_et.setHint("");
        checklv_sp.setEnabled(false);
        checkqk_sp.setEnabled(false);
        save.setVisibility(View.GONE);
        getGson();
    }


    SafeListBean.DataBean SafeBean;
    /**
     * Loads the record by SafeId. Only when the response's "flag" is true does it store the data
     * object in SafeBean and fill the screen. A false flag leaves the screen unfilled, and a
     * failure is only logged.
     */
    private void getGson(){
        /**
         * 安全日常管理的id
         */
        RequestParams params = new RequestParams();
        if (SafeId!=0){
            params.put("id", SafeId);
            RequestGet("/inspectionrecord/getRecordsById", params, new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("info", response.toString());
                    JSONObject object= JSON.parseObject(response.toString());
                    if (object.getBoolean("flag")){
                        SafeBean = object.getObject("data", SafeListBean.DataBean.class);
                        initData();
                    }
                }

                @Override
                public void onFailure(Object error) {
                    LogUtil.i("info", error.toString());
                }
            });
        }else {
            T.showShort(getResources().getString(R.string.net_error));
        }

    }

    /**
     * Copies SafeBean into the views; nothing happens if it is null. Level and status codes map
     * back to spinner positions as code minus one, so problemlev "3" selects "重大隐患". A value
     * outside "1" to "3" leaves the spinner where it was.
     */
    private void initData(){
        if (SafeBean!=null){
            if (!TextUtils.isEmpty(SafeBean.getGridName())){
                grid_tv.setText(SafeBean.getGridName());
            }else {
                grid_tv.setText(grid);
            }
            // Uses the same pattern bindView uses for the default time, so stored and new times
            // display alike.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDateFormat.format(SafeBean.getChecktime());
            time_tv.setText(time);

            checkper_et.setText(SafeBean.getCheckusername());
            checkbm_et.setText(SafeBean.getCheckunitname());
            checkcs_et.setText(SafeBean.getReformtype());
            checksx_et.setText(SafeBean.getReformtime());
            checkzr_et.setText(SafeBean.getReformuser());
            checkdes_et.setText(SafeBean.getProblemdes());
            if (!TextUtils.isEmpty(SafeBean.getProblemlev())){
                String problemlev = SafeBean.getProblemlev();
                if (problemlev.equals("1")){
                    checklv_sp.setSelection(0);
                } else if (problemlev.equals("2")) {
                    checklv_sp.setSelection(1);
                } else if (problemlev.equals("3")) {
                    checklv_sp.setSelection(2);
                }
            }

            if (!TextUtils.isEmpty(SafeBean.getReformsituation())){
                String reformsituation = SafeBean.getReformsituation();
                if (reformsituation.equals("1")){
                    checkqk_sp.setSelection(0);
                } else if (reformsituation.equals("2")) {
                    checkqk_sp.setSelection(1);
                } else if (reformsituation.equals("3")) {
                    checkqk_sp.setSelection(2);
                }
            }

            /**
             * 处理图片
             */
            List<Attachment> fileList = SafeBean.getAttachmentListBefore();
            List<Attachment> fileList2 = SafeBean.getAttachmentListAfter();
            // setPicListView routes each attachment by picType, so picType is set before each
            // call; loading ends with picType left at "after".
            picType = "before";
            setPicListView(fileList, check_info_attachment1);
            picType = "after";
            setPicListView(fileList2, check_info_attachment2);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_safe_info;
    }


    /**
     * Reads the intent extras, finds the views and builds both spinners. The stored user name
     * prefills the inspector field and locks it when present, so only a user with no saved name
     * can type one.
     */
    private void initView() {
        SafeId = getIntent().getIntExtra("safeId",0);
        flag = getIntent().getStringExtra("flag");

        title = (TextView) findViewById(R.id.textTitleName);
        title.setText("安全日常管理记录表");
        save = (TextView)findViewById(R.id.check_info_save);
        submit = (TextView)findViewById(R.id.check_info_submit);

        grid_tv = (TextView) findViewById(R.id.grid_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        grid_tv = (TextView) findViewById(R.id.grid_tv);

        checkper_et = (EditText) findViewById(R.id.checkper_et); //检查人员
        checkper_et.setText(Cfg.loadStr("userName",""));
        if (!TextUtils.isEmpty(checkper_et.getText().toString())){
            checkper_et.setEnabled(false);
        }

        checkbm_et = (EditText) findViewById(R.id.checkbm_et); //检查单位
        checkdes_et = (EditText) findViewById(R.id.checkdes_et);
        checksx_et = (EditText) findViewById(R.id.checksx_et);
        checkzr_et = (EditText) findViewById(R.id.checkzr_et);
        checkcs_et = (EditText) findViewById(R.id.checkcs_et);

        checklv_sp = (Spinner) findViewById(R.id.checklv_sp);
        // The order of these entries fixes the codes: position 0 becomes level "1". Reordering
        // them changes what is stored and how initData shows saved records.
        mItems.add("一般隐患");
        mItems.add("突出隐患");
        mItems.add("重大隐患");

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checklv_sp.setAdapter(adapter);
        checklv_sp.setOnItemSelectedListener(selectedListener);


        checkqk_sp = (Spinner) findViewById(R.id.checkqk_sp);
        // Same rule for the rectification status: 当场整改 is "1", 整改中 "2", 已整改 "3".
        mItems1.add("当场整改");
        mItems1.add("整改中");
        mItems1.add("已整改");

        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mItems1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checkqk_sp.setAdapter(adapter1);
        checkqk_sp.setOnItemSelectedListener(selectedListener1);

        pic1 = (TextView) findViewById(R.id.check_info_pic1); //隐患前图片按钮
        pic3 = (TextView) findViewById(R.id.check_info_pic3);

        pic2 = (ImageView) findViewById(R.id.check_info_pic2); //隐患前大图片
        pic4 = (ImageView) findViewById(R.id.check_info_pic4);

        check_info_attachment1 = (LinearLayout) findViewById(R.id.check_info_attachment1);
        check_info_attachment2 = (LinearLayout) findViewById(R.id.check_info_attachment2);
        check_linear = (LinearLayout) findViewById(R.id.linear_check);

        // PhotoUtils reports picked photos to photoResultListener after onActivityResult forwards
        // request 4 to it.
        photoUtils = new PhotoUtils(photoResultListener);
    }

    /**
     * Wires clicks for save, the time and grid fields and both photo entry points; it is only
     * called outside detail mode.
     */
    private void setListener() {
        save.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        grid_tv.setOnClickListener(this);
        pic1.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic4.setOnClickListener(this);
    }

    /**
     * Both the small button and the large image of a photo side set picType before opening the
     * picker. The result arrives later, and photoResultListener reads picType then to choose the
     * row. The grid picker opens with a tree URL and returns under request code 104.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_info_submit:
            case R.id.check_info_save:
                CheckInfo();
                break;
            case R.id.time_tv:
                SelectTime selectTime = new SelectTime(SafeInfoActivity.this);
                selectTime.showTimerPicker(R.layout.dialog_timepicker,time_tv);
                break;
            case R.id.grid_tv://网格
                Intent intent = new Intent(mContext, CheckGridActivity.class);
                intent.putExtra("url","/gridInfo/gridSettingsTree?deptId=0&typeId=1");
                startActivityForResult(intent,104);
                break;
            case R.id.check_info_pic3:
            case R.id.check_info_pic4:
                picType = "after";
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
            case R.id.check_info_pic1:
            case R.id.check_info_pic2:
                picType = "before";
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
        }
    }


    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long l) {
            // Position 0 gives "1", 1 gives "2", 2 gives "3".
            mLvItem = position + 1 + "";
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    AdapterView.OnItemSelectedListener selectedListener1 = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            //arg2即代表选中的第几项,0代表第一项
            mqkItem = arg2 + 1 + "";
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }


    };



    /**
     * Any result other than RESULT_OK is dropped, which covers a cancelled picker. Code 4 goes to
     * PhotoUtils, 10 finishes this screen, and 104 takes the picked grid id and name; data is read
     * only for 104.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4://照片选择器返回
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 10:
                AppManager.getAppManager().finishActivity();
                break;
            case 104:
                subCommunity_id = data.getStringExtra("gridId");
                grid_tv.setText(data.getStringExtra("gridName"));
                break;
        }
    }

    /**
     * 提交记录信息
     */
    private void CheckInfo() {
        // The progress dialog is shown before validation, so each failed check dismisses it
        // itself. Checks run in the order grid, inspector, unit, and only the first failure is
        // reported. The unit is trimmed, so a value of only spaces fails; the inspector is not
        // trimmed.
        DialogUtil.getInstance().showProgressDialog(this);
        if (TextUtils.isEmpty(subCommunity_id)) {
            T.showShort("网格名称不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        }  else if (TextUtils.isEmpty(checkper_et.getText().toString())) {
            T.showShort("检查人员不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        }else if (TextUtils.isEmpty(checkbm_et.getText().toString().trim())) {
            T.showShort("检查单位不能为空");
            DialogUtil.getInstance().dismissProgressDialog();
        }
        else {
            // 重新提交时不重复上传之前收集的图片
            files.clear();
            files2.clear();
            // Reset to null so that, when no upload happens this time, sendCheckData builds the
            // ids from picList entries and not from an earlier attempt's records.
            uploadedList1 = null;
            uploadedList2 = null;
            // Only attachments without an aid are local files; those with one are already on the
            // server and are sent by id.
            for (int i = 0; i < picList1.size(); i++) {
                if (TextUtils.isEmpty(picList1.get(i).getAid())) {
                    files.add(new File(picList1.get(i).getAttUrl()));
                }
            }
            for (int i = 0; i < picList2.size(); i++) {
                if (TextUtils.isEmpty(picList2.get(i).getAid())) {
                    files2.add(new File(picList2.get(i).getAttUrl()));
                }
            }
            // Uploads are chained: before-photos go first, and their callback starts the
            // after-photo upload or the final post. With 2 new before-photos and 1 new
            // after-photo, upLoadData, upLoadData2 and sendCheckData run one after another. With
            // no new photos, the record is posted at once.
            if (files.size() > 0) {
                upLoadData(files.toArray(new File[files.size()]));
            } else if (files2.size() > 0) {
                upLoadData2(files2.toArray(new File[files2.size()]));
            }
            else {
                sendCheckData();
            }
        }
    }

    /**
     * Which photo side is being filled: "before" selects picList1 and check_info_attachment1, and
     * any other value selects the after side.
     */
    private String picType;

    /**
     * Appends one thumbnail row per attachment to the layout and adds the attachment to the
     * matching picList, which keeps list order and child view order the same for the delete
     * listeners. A local file loads from its path; a stored one loads from regUrl plus "/xs?" plus
     * its attUrl. The tag is the index within this call's fileList, which the click handler uses
     * to read that same list.
     */
    private void setPicListView(final List<Attachment> fileList, LinearLayout attachmentLayout){
        for (int i = 0; i < fileList.size(); i++) {
            View vpic = View.inflate(this, R.layout.item_check_attachment_item, null);
            ImageView gapp_item_iv = (ImageView)vpic.findViewById(R.id.gapp_item_iv);
            ImageView gapp_item_del = (ImageView)vpic.findViewById(R.id.gapp_item_del);

            String url = Cfg.loadStr("regUrl", "") + "/xs?";
            if (TextUtils.isEmpty(fileList.get(i).getAid())) {//判断是否新增图片
                UtilsTool.imageload(mContext, gapp_item_iv, fileList.get(i).getAttUrl());
            } else {
                UtilsTool.imageload(mContext, gapp_item_iv, url + fileList.get(i).getAttUrl());
            }
            if (picType.equals("before")){
                picList1.add(fileList.get(i));
                gapp_item_del.setOnClickListener(pic1Listener);
            }else {
                picList2.add(fileList.get(i));
                gapp_item_del.setOnClickListener(pic2Listener);
            }


            // Delete icons are hidden in search and detail modes, so photos cannot be removed
            // there.
            if (flag.equals("search") || flag.equals("detail")){
                gapp_item_del.setVisibility(View.GONE);
            }else {
                gapp_item_del.setVisibility(View.VISIBLE);
            }

            // A disabled view does not run its click listener, so in add mode tapping a thumbnail
            // does not open the preview.
            if (flag.equals("add")) {
                gapp_item_iv.setEnabled(false);
            } else {
                gapp_item_iv.setEnabled(true);
            }
            gapp_item_iv.setTag(i);
            gapp_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // ImageActivity gets a full URL for stored photos or the local path for new
                    // ones, plus the index.
                    Intent intent = new Intent(SafeInfoActivity.this, ImageActivity.class);
                    if (TextUtils.isEmpty(fileList.get(index).getAid())) {
                        intent.putExtra("picurl", fileList.get(index).getAttUrl());
                    } else {
                        String imurl = Cfg.loadStr("regUrl", "") + "/xs?";
                        intent.putExtra("picurl", imurl + fileList.get(index).getAttUrl());
                    }
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            });
            attachmentLayout.addView(vpic);
        }
    }

    /**
     * Turns the picker result into Attachments that carry only a path; the missing aid is what
     * later marks them for upload. A null or empty map adds nothing. The new rows go to the side
     * that picType chose when the picker was opened.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> fileMap) {
            if (fileMap == null || fileMap.size() == 0) {
                return;
            }
            List<Attachment> fileList = new ArrayList<>();
            for (String file : fileMap.values()) {
                Attachment attachment = new Attachment();
                attachment.setAttUrl(file);
                fileList.add(attachment);
            }
            Log.i("info", "fileList" + fileList.size());
            if (picType.equals("before")){
                setPicListView(fileList, check_info_attachment1);
            }else {
                setPicListView(fileList, check_info_attachment2);
            }

        }

        @Override
        public void onPhotoCancel() {

        }
    };
    //隐患前图片删除事件
    View.OnClickListener pic1Listener = new View.OnClickListener() {
        // Finds the row whose second child is the clicked delete icon, which assumes each item's
        // root is a RelativeLayout with that icon at index 1. It then removes both the row and the
        // picList1 entry at the same index. The removal only runs while picList1 and the row count
        // match, since that alignment is what makes one index valid for both.
        @Override
        public void onClick(View v) {
            for (int k = 0; k < check_info_attachment1.getChildCount(); k++) {
                RelativeLayout relativeLayout = (RelativeLayout) check_info_attachment1.getChildAt(k);
                if(v == relativeLayout.getChildAt(1)){
                    if (picList1.size()==check_info_attachment1.getChildCount()){
                        picList1.remove(k);
                        check_info_attachment1.removeViewAt(k);
                    }
                }
            }

        }
    };
    //隐患后图片删除事件
    View.OnClickListener pic2Listener = new View.OnClickListener() {
        // Same lookup and removal for the after row, using picList2 and check_info_attachment2.
        @Override
        public void onClick(View v) {
            for (int k = 0; k < check_info_attachment2.getChildCount(); k++) {
                RelativeLayout relativeLayout = (RelativeLayout) check_info_attachment2.getChildAt(k);
                if(v == relativeLayout.getChildAt(1)){
                    if (picList2.size()==check_info_attachment2.getChildCount()){
                        picList2.remove(k);
                        check_info_attachment2.removeViewAt(k);
                    }
                }
            }

        }
    };

    /**
     * Posts the before-photo files as one multipart upload, tagged with module "parameter" and
     * company "xoa" plus the stored companyId. The response's "datas" array becomes uploadedList1.
     * Inside onSuccess, the local JSONArray named files hides the field of the same name.
     */
    private void upLoadData(File[] file) {
        RequestParams params = new RequestParams();
        params.put("module", "parameter");
        params.put("file", file);
        params.put("company", "xoa" + Cfg.loadStr("companyId",""));
        RequestPost_UpLoadFile(Info.UpLoad, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonobject = JSON.parseObject(response.toString());
                JSONArray files = jsonobject.getJSONArray("datas");
                // uploadedList1 holds the server's attachment records for the new before-photos.
                // sendCheckData reads these records to build the id and name strings.
                uploadedList1 = JSON.parseArray(files.toString(), Attachment.class);
                if (files2.size() > 0) {
                    upLoadData2(files2.toArray(new File[files2.size()]));
                } else {
                    sendCheckData();
                }
            }

            @Override
            public void onFailure(Object error) {
                // A failed upload stops the chain: the dialog closes, an error toast shows and no
                // record is posted, so the user can press save again.
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    /**
     * Uploads the after-photo files the same way, stores the returned records in uploadedList2
     * and, on success, always ends the chain with sendCheckData.
     */
    private void upLoadData2(File[] file) {
        RequestParams params = new RequestParams();
        params.put("module", "parameter");
        params.put("file", file);
        params.put("company", "xoa" + Cfg.loadStr("companyId",""));
        RequestPost_UpLoadFile(Info.UpLoad, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonobject = JSON.parseObject(response.toString());
                JSONArray files = jsonobject.getJSONArray("datas");
                uploadedList2 = JSON.parseArray(files.toString(), Attachment.class);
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
     * 提交检查记录
     */
    public void sendCheckData() {

        // Sends the form fields plus two encoded attachment strings per side. For each attachment
        // with an aid, ids gets aid, "@", ym, "_", attachId and a comma, and names gets attachName
        // and an asterisk. Records A1/Y1/B1 and A2/Y2/B2 give "A1@Y1_B1,A2@Y2_B2,". Entries with
        // no aid are skipped.
        RequestParams params = new RequestParams();
        // The grid id travels in the areaname field.
        params.put("areaname", subCommunity_id);
        params.put("checktime",time_tv.getText().toString().trim());
        params.put("checkunitname",checkbm_et.getText().toString().trim());
        params.put("userId", Cfg.loadStr("userId",""));
        params.put("checkusername", checkper_et.getText().toString().trim());
        params.put("problemdes",checkdes_et.getText().toString().trim());
        params.put("problemlev",mLvItem);
        params.put("reformsituation", mqkItem);
        params.put("reformtime", checksx_et.getText().toString().trim());
        params.put("reformtype",checkcs_et.getText().toString().trim());
        params.put("reformuser",checkzr_et.getText().toString());

        // When before-photos were just uploaded, attachments that already had an aid are appended
        // to uploadedList1, so both new and existing pictures go into one string.
        if (uploadedList1!= null && uploadedList1.size() != 0 && picList1.size() > 0) {
            // The merge puts new uploads first and previously stored photos after them. If an
            // upload returned an empty list, this branch and the next are both skipped, and empty
            // strings are sent.
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (int j = 0; j < picList1.size(); j++) {
                if (!TextUtils.isEmpty(picList1.get(j).getAid())){
                    uploadedList1.add(picList1.get(j));
                }
            }
            for (int i = 0; i < uploadedList1.size(); i++) {
                if (!TextUtils.isEmpty(uploadedList1.get(i).getAid())) {
                    ids.append(uploadedList1.get(i).getAid() + "@" + uploadedList1.get(i).getYm() + "_" + uploadedList1.get(i).getAttachId() + ",");
                    names.append(uploadedList1.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentNameBefore", names);
            params.put("attachmentIdBefore", ids);
        } else if (uploadedList1 == null && picList1.size() > 0){
            //隐患前的图片
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            // No upload happened this round, so each before-photo with an aid is encoded straight
            // from picList1.
            for (int i = 0; i < picList1.size(); i++) {
                if (!TextUtils.isEmpty(picList1.get(i).getAid())) {
                    ids.append(picList1.get(i).getAid() + "@" + picList1.get(i).getYm()+"_"+picList1.get(i).getAttachId() + ",");
                    names.append(picList1.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentNameBefore", names);
            params.put("attachmentIdBefore", ids);
        } else{
            // Reached with no before-photos, or after an upload that returned nothing; both fields
            // are then sent empty.
            params.put("attachmentNameBefore", "");
            params.put("attachmentIdBefore", "");
        }

        // Same merge and encoding as the before-photos, using uploadedList2 and picList2.
        if (uploadedList2!= null && uploadedList2.size() != 0 && picList2.size() > 0) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (int j = 0; j < picList2.size(); j++) {
                if (!TextUtils.isEmpty(picList2.get(j).getAid())){
                    uploadedList2.add(picList2.get(j));
                }
            }
            for (int i = 0; i < uploadedList2.size(); i++) {
                if (!TextUtils.isEmpty(uploadedList2.get(i).getAid())) {
                    ids.append(uploadedList2.get(i).getAid() + "@" + uploadedList2.get(i).getYm() + "_" + uploadedList2.get(i).getAttachId() + ",");
                    names.append(uploadedList2.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentNameAfter", names);
            params.put("attachmentIdAfter", ids);
        } else if (uploadedList2 == null && picList2.size() > 0){
            //隐患后的图片
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < picList2.size(); i++) {
                if (!TextUtils.isEmpty(picList2.get(i).getAid())) {
                    ids.append(picList2.get(i).getAid() + "@" + picList2.get(i).getYm()+"_"+picList2.get(i).getAttachId() + ",");
                    names.append(picList2.get(i).getAttachName() + "*");
                }
            }
            params.put("attachmentNameAfter", names);
            params.put("attachmentIdAfter", ids);
        } else{
            // Same empty fallback for the after side.
            params.put("attachmentNameAfter", "");
            params.put("attachmentIdAfter", "");
        }

        String URL = "";
        // Detail mode targets the update endpoint and every other mode the add endpoint, with the
        // same parameters.
        if (flag.equals("detail")){
            URL = "/gridCheck/updateByPrimaryKeySelective";
        }else {
            URL = "/inspectionrecord/addRecord";
        }
        RequestPost_Host(URL, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Success is judged by the response's "flag"; only then is RESULT_OK returned to
                // the caller and the screen closed. Every path closes the progress dialog that
                // CheckInfo opened.
                if (JSON.parseObject(response.toString()).getBoolean("flag")) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                    DialogUtil.getInstance().dismissProgressDialog();
                } else {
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


}
