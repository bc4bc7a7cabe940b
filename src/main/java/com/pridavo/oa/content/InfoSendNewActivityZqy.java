/*
 * Drives an information-report form that either composes a new report or shows an existing one
 * read-only. In detail mode it fetches the record by id and fills the views. In every mode it also
 * fetches the current user's department and user ids, which go into the submit request. Pickers
 * return departments, handlers, images and files through onActivityResult and the PhotoUtils
 * listener into fields that submission later reads. Submitting chains up to three requests: new
 * images are uploaded first, then the files in the grid, then the form fields and the returned
 * attachment ids are posted to the insert endpoint.
 */
package com.pridavo.oa.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.InfoSendBeanZqy;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtils;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;
import com.pridavo.oa.widget.pickerview.SelectTime;
import com.pridavo.oa.widget.view.MyGridView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own buttons through View.OnClickListener, and receives delete taps from the
 * attachment adapter through MyOnItemClick.onItemClick.
 */
public class InfoSendNewActivityZqy extends BaseActivity implements View.OnClickListener,MyOnItemClick{

    EditText edit1;
    EditText edit2;
    EditText edit3;

    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    ImageView iv_dept_add,iv_shr_add;
    MyGridView myGridView;
    MyAttachAdapter attachAdapter;
    String type;
    TextView mTitle;
    RadioGroup rg1;
    RadioButton rt1;
    RadioButton  rt2;
    TextView tv_dept;
    LinearLayout linear_pic,linear_file;
    RelativeLayout rl_pic,rl_file;
    InfoSendBeanZqy mBean;
    InfoSendBeanZqy.ObjectBean InfoDetailBeam;
    /**
     * list1 holds the image upload response and list2 the file upload response; sendCheckData
     * joins each into id and name strings. list1 stays null until an image upload succeeds.
     */
    private List<Attachment> list1,list2;
    /**
     * Display text built from chooser results, each name followed by a comma.
     */
    private String str_dept,str_user;
    private List<UserDeptBean> dept2Beans = new ArrayList<>();
    /**
     * Comma-terminated ids from the choosers: str_deptid is sent as deliveryDeptId and str_userid
     * as managerId; for example, departments 3 and 7 give "3,7,".
     */
    private String str_deptid ="";
    private String str_userid ="";
    /**
     * Filled from the getUsersInfo response and empty until it arrives; sendCheckData appends a
     * comma to each.
     */
    private String user_id ="";
    private String dept_id ="";
    /**
     * The value "detail" switches the screen to a read-only view of an existing record.
     */
    String flag;
    String deliveryDeptId = "";

    /**
     * Images shown in linear_pic that were picked on this screen; entries without an aid are local
     * paths that submit uploads.
     */
    private List<Attachment> picList1 = new ArrayList<>();
    /**
     * Backs the attachment grid adapter. Each map has fileName and filePath; entries from a loaded
     * record also carry fileId, attachMentId and attachMentName, and upLoadFileData skips entries
     * that have a fileId.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    /**
     * Scratch list that submit clears and refills with local image files on each call.
     */
    private List<File> files = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_info_send_new_zqy;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // getInfo runs only in detail mode, but getCheckJson always runs. In detail mode
        // getCheckJson leaves text1, text2 and text4 to the detail response.
        setBack(view -> back(view));
        initView();
        // Defaults to 0 when the launching intent has no infoId.
        int infoId = getIntent().getIntExtra("infoId", 0);
        flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(flag) && flag.equals("detail")){
            getInfo(infoId);
        }
        initEvent();
        getCheckJson();
    }

    private void initData(InfoSendBeanZqy.ObjectBean infoDetailBeam) {
        edit1.setText(infoDetailBeam.getTitle());
        text1.setText(infoDetailBeam.getDeptName());
        text2.setText(infoDetailBeam.getUserName());
        text3.setText(infoDetailBeam.getManagerName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createTime must be a numeric string of epoch milliseconds; anything else makes
        // Long.valueOf throw NumberFormatException.
        String dataString = sdf.format(Long.valueOf(infoDetailBeam.getCreateTime()));
        text4.setText(dataString);
        edit2.setText(infoDetailBeam.getPhone());
        // The body is stored as HTML, so it is rendered as formatted text instead of raw tags.
        edit3.setText(Html.fromHtml(infoDetailBeam.getContext()));

        // "0" checks rt1 and any other non-empty value checks rt2, the same mapping sendCheckData
        // uses to send managerType; an empty value leaves both unchecked.
        if (!TextUtils.isEmpty(infoDetailBeam.getManagerType())){
            if (infoDetailBeam.getManagerType().equals("0")){
                rt1.setChecked(true);
            }else {
                rt2.setChecked(true);
            }
        }
        tv_dept.setText(infoDetailBeam.getDeliveryDeptName());

        // clickType is still empty here, so setPicListView shows these images without adding them
        // to picList1 or wiring their delete icons.
        List<Attachment> picList = infoDetailBeam.getImgattachments();
        if (picList != null){
            if (picList.size() > 0){
                setPicListView(picList, linear_pic);
            }
        }

        // The list is iterated without a null check, so the record must carry an attachment list,
        // even an empty one.
        List<Attachment> list2 = infoDetailBeam.getAttachmentList();
        for (int i=0 ;i<list2.size();i++){
            Map map = new HashMap<String, String>();
            map.put("fileName", list2.get(i).getAttachName());
            map.put("filePath", list2.get(i).getFile_real_path());
            map.put("fileId", list2.get(i).getAid());
            // Builds the id as aid@ym_attachId plus a comma; for example, aid 12, ym x and
            // attachId 5 give "12@x_5,". This is the same shape sendCheckData builds.
            map.put("attachMentId", list2.get(i).getAid() + "@" + list2.get(i).getYm() + "_" + list2.get(i).getAttachId()+ ",");
            map.put("attachMentName", list2.get(i).getAttachName()+ "*");
            attachList.add(map);
        }

        // A grid tap opens the attachment at the same index in the record's list, whose order
        // matches the maps added above.
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attachment attachment = list2.get(position);
                LogUtils.d("InfoSendNewActivityZqy", "attachment is null ?" + (attachment == null));
                LogUtils.d("InfoSendNewActivityZqy","attachment = ?" + attachment.toString());
                openEnclosure(attachment.getAttUrl());//打开附件
            }
        });
        // Redraws the grid after the new entries in attachList.
        attachAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the record by id and parses it with fastjson. The form is filled only when the
     * response flag is true; a failed request shows the network error toast.
     */
    private void getInfo(int infoId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", infoId);
        RequestGet("/infomation/getInformationDetail", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                mBean = JSONObject.parseObject(obj.toString(), InfoSendBeanZqy.class);
                InfoDetailBeam = mBean.getObject();
                // InfoDetailBeam is stored even when the flag is false, but the views are then
                // left untouched.
                if (mBean.isFlag()){
                    initData(InfoDetailBeam);
                }
            }

            @Override
            public void onFailure(Object msg) {
                T.showShort(getString(R.string.net_error));
            }
        });
    }

    //获取申请信息
    private void getCheckJson() {
        RequestParams params = new RequestParams();
        RequestGet("/infomation/getUsersInfo", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Runs in both modes, because user_id and dept_id are needed for submission even
                // when the header texts come from the detail record.
                JSONObject js = JSON.parseObject(response.toString());
                JSONObject js1 = js.getJSONObject("object");
                // The response must contain flag; getBoolean returns a Boolean, and a null value
                // would fail when unboxed here.
                if (js.getBoolean("flag")) {
                    if (!"detail".equals(flag)) {
                        text1.setText(js1.getString("deptName"));
                        text2.setText(js1.getString("userName"));
                        text4.setText(js1.getString("createTime"));
                    }
                    user_id = js1.getString("userId");
                    // deptId is read as an Integer and turned into text, so 4 becomes "4" and
                    // later "4,"; a missing key becomes "null".
                    dept_id = String.valueOf(js1.getInteger("deptId"));
                }else{
                    T.showShort(js.getString("msg"));
                }

            }
            @Override
            public void onFailure(Object msg) {
                T.showShort(getString(R.string.net_error));
            }
        });
    }

    /**
     * In detail mode the submit text is hidden, inputs are disabled and no click listeners are
     * registered, so the time picker and the image and file pickers stay inert. Otherwise every
     * clickable view routes to onClick.
     */
    private void initEvent() {
        if (!TextUtils.isEmpty(flag) && flag.equals("detail")){
            text5.setVisibility(View.GONE);
            edit1.setEnabled(false);
            edit2.setEnabled(false);
            edit3.setEnabled(false);
            iv_dept_add.setVisibility(View.GONE);
            iv_shr_add.setVisibility(View.GONE);
            rt1.setEnabled(false);
            rt2.setEnabled(false);
        }else {
            rt1.setEnabled(true);
            rt2.setEnabled(true);
            iv_dept_add.setOnClickListener(this);
            iv_shr_add.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            rl_pic.setOnClickListener(this);
            rl_file.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Request codes 0 (departments), 1 (handlers) and 4 (pictures) are matched again in
        // onActivityResult.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.iv_dept_add:
                intent.setClass(this, ChooseDepActivity.class);
                intent.putExtra("flag", 2);
                // Passes the current department selection to the chooser along with mode flag 2,
                // which onActivityResult expects back.
                intent.putExtra("copyDept", (Serializable) dept2Beans);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_shr_add:
                intent.setClass(this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.text4:
               new SelectTime(this).showTimerPicker(R.layout.dialog_timepicker,text4);
                break;
            case R.id.text5:
                submit();
                break;
            case R.id.rl_pic:
                // clickType tells photoResultListener whether returned paths are images or files,
                // so it must be set before the picker is launched.
                clickType = "pic";
                intent.setClass(mContext, PictureSelectorActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.rl_file:
                clickType = "file";
                photoUtils.selectFileActivity(this);
                break;
        }
    }

    private void submit() {
        // The title is the only required field; the toast says it cannot be empty.
        if(TextUtils.isEmpty(edit1.getText().toString())){
            T.showShort("标题不能为空");
            return;
        }
        //上传多张图片
        files.clear();
        // Only images without an aid, meaning local picks, are uploaded; ones already on the
        // server are reused by id.
        for (int i = 0; i < picList1.size(); i++) {
            if (TextUtils.isEmpty(picList1.get(i).getAid())) {
                files.add(new File(picList1.get(i).getAttUrl()));
            }
        }
        // Picks the first step of the chain: images, then files, then the insert request, skipping
        // any step that has nothing to send.
        if (files.size() > 0){
            upLoadData(files.toArray(new File[files.size()]));
        }else {
            if (attachList.size() > 0){
                upLoadFileData();
            }else {
                sendCheckData();
            }
        }
    }

    //发送请求数据
    public void sendCheckData() {
        // Builds the insert request from the form, the ids from getUsersInfo, the chooser ids and
        // the uploaded attachments.
        RequestParams params = new RequestParams();
        params.put("context", edit3.getText().toString().trim());
        params.put("title",edit1.getText().toString().trim());
        params.put("deptId", dept_id+",");
        params.put("userId", user_id+",");
        params.put("phone", edit2.getText().toString());
        // Maps the radio choice to "0" for rt1 and "1" for rt2, or "" when neither is checked.
        params.put("managerType", rt1.isChecked()?"0":rt2.isChecked()?"1":"");
        params.put("managerId", str_userid);
        params.put("createTime",text4.getText().toString().trim());
        params.put("deliveryDeptId",str_deptid);
        //编辑兼容
        if (list1 != null && list1.size() != 0) {
            if (picList1.size() > 0){
                String attId = "";
                String attNameId = "";
                if (list1 != null) {
                    for (int i = 0; i < picList1.size(); i++) {
                        if (!TextUtils.isEmpty(picList1.get(i).getAid())){
                            list1.add(picList1.get(i));
                        }
                    }
                    for (int i = 0; i < list1.size(); i++) {
                        if (!TextUtils.isEmpty(list1.get(i).getAid())) {
                            attId += list1.get(i).getAid() + "@" + list1.get(i).getYm() + "_" + list1.get(i).getAttachId() + ",";
                            attNameId += list1.get(i).getAttachName() + "*";
                        }
                    }
                    params.put("attachmentName2", attNameId);
                    params.put("attachmentId2", attId);
                }
            }
        }else if (list1==null && picList1.size()>0){
            String attId = "";
            String attNameId="";
            if (picList1 != null){
                for (int i=0;i<picList1.size();i++){
                    if (!TextUtils.isEmpty(picList1.get(i).getAid())){
                        attId+=picList1.get(i).getAid()+"@"+picList1.get(i).getYm()+ "_" + picList1.get(i).getAttachId()+",";
                        attNameId+=picList1.get(i).getAttachName()+"*";
                    }
                }
                params.put("attachmentName2", attNameId);
                params.put("attachmentId2", attId);
            }
        }
        // list2 is set only by a file upload, and every entry is joined with no aid filter.
        if (list2!=null && list2.size()!=0){
            String	attachmentId="";
            String	attachmentName="";
            if (list2!=null){
                for (int i=0;i<list2.size();i++){
                    attachmentId+=list2.get(i).getAid()+"@"+list2.get(i).getYm()+"_"+list2.get(i).getAttachId()+",";
                    attachmentName+=list2.get(i).getAttachName()+"*";
                }
            }
            params.put("attachmentName",attachmentName);
            params.put("attachmentId",attachmentId);
        }
        // The progress dialog is dismissed on success, on a false flag and on failure; a success
        // also finishes the screen.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestPost_Host("/infomation/insertInfo", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject js = JSON.parseObject(response.toString());
                if (js.getBoolean("flag")) {
                    // Reports RESULT_OK to the activity that started this one for a result, before
                    // closing this screen.
                    setResult(Activity.RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                    DialogUtil.getInstance().dismissProgressDialog();
                } else {
                    DialogUtil.getInstance().dismissProgressDialog();
                    T.showShort(js.getString("msg"));
                }
            }
            @Override
            public void onFailure(Object msg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads grid files under module "infomation". The array has one slot per attachList entry,
     * and entries that already have a fileId leave their slot null.
     */
    private void upLoadFileData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "infomation");
        File[] file = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                file[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", file);
        // The company value is "xoa" followed by the stored companyId, or just "xoa" when none is
        // stored.
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsn=JSON.parseObject(response.toString());
                // The uploaded files' records come back under "obj" and become list2, which
                // sendCheckData then turns into attachmentId and attachmentName.
                list2=JSON.parseArray(jsn.getJSONArray("obj").toString(),Attachment.class);
                sendCheckData();
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object msg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads local images under module "infomation_img". The records under "datas" become list1,
     * and the chain then continues with the files or the insert request. A failure only closes the
     * dialog and ends the chain.
     */
    private void upLoadData(File[] files) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "infomation_img");
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile("/flow/fileUpload", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsn=JSON.parseObject(response.toString());
                JSONArray upjsn =jsn.getJSONArray("datas");
                list1=JSON.parseArray(upjsn.toString(),Attachment.class);
                if (attachList.size() > 0){
                    upLoadFileData();
                }else {
                    sendCheckData();
                }
            }

            @Override
            public void onFailure(Object msg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        mTitle = ( TextView ) findViewById( R.id.textTitleName );
        mTitle.setText("信息报送单");
        edit1=(EditText)findViewById(R.id.edit1);
        edit2=(EditText)findViewById(R.id.edit2);
        edit3=(EditText)findViewById(R.id.edit3);

        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text3=(TextView)findViewById(R.id.text3);

        iv_shr_add=(ImageView)findViewById(R.id.iv_shr_add);

        text4=(TextView)findViewById(R.id.text4);
        text5=(TextView)findViewById(R.id.text5);
        myGridView=(MyGridView) findViewById(R.id.gridview);
        // The adapter is built on attachList and on this activity as its MyOnItemClick, so delete
        // taps in the grid come back to onItemClick.
        attachAdapter=new MyAttachAdapter(this, attachList, this, true,"write","edit");
        myGridView.setAdapter(attachAdapter);

        rg1=(RadioGroup)findViewById(R.id.rg1);
        rt1=(RadioButton)findViewById(R.id.rt1);
        rt2=(RadioButton)findViewById(R.id.rt2);
        tv_dept=(TextView)findViewById(R.id.tv_dept);
        iv_dept_add=(ImageView)findViewById(R.id.iv_dept_add);

        rl_pic=(RelativeLayout)findViewById(R.id.rl_pic);
        rl_file=(RelativeLayout)findViewById(R.id.rl_file);
        linear_pic=(LinearLayout)findViewById(R.id.info_attachment1);

        // photoUtils is created here, so onClick and onActivityResult depend on initView having
        // run in bindView.
        photoUtils = new PhotoUtils(photoResultListener);
    }

    private PhotoUtils photoUtils;
    String clickType = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The department result is handled whenever data is present and carries flag 2, whatever
        // the result code. The selection is rebuilt from scratch, so departments A (3) and B (7)
        // give "A,B," and "3,7,".
        if (requestCode == 0 && data != null) {
            int isfalg = data.getIntExtra("flag", 0);
            if (isfalg == 2) {
                dept2Beans= (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                if (dept2Beans != null) {
                    str_dept = "";
                    str_deptid = "";
                    for (int i=0;i<dept2Beans.size();i++){
                        str_dept += dept2Beans.get(i).getDeptName()+",";
                        str_deptid += dept2Beans.get(i).getDeptId()+",";
                    }
                }
                // When no department list is returned, the label keeps its previous text.
                tv_dept.setText(str_dept);
            }
        }
        // All other request codes are handled only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The "user" extra holds JSON text that is parsed into UserBean objects; the
                    // new handler list replaces the previous one.
                    List<UserBean> shrBeans = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                    if (shrBeans != null) {
                        str_user = "";
                        str_userid = "";
                        for (int i = 0; i < shrBeans.size(); i++) {
                            str_user += shrBeans.get(i).getUserName() + ",";
                            str_userid += shrBeans.get(i).getUserId() + ",";
                        }
                    }
                    text3.setText(str_user);
                    break;
                case 3:
                // Codes 3 and 4 go to PhotoUtils, which reports the chosen paths through
                // photoResultListener.
                case 4:
                    photoUtils.onActivityResult(this, requestCode, resultCode, data);
                    break;
            }

        }
    }

    /**
     * Turns picker results into attachments according to clickType. Images become Attachments
     * holding only a path, so submit treats them as local uploads; files become grid maps without
     * a fileId, so upLoadFileData sends them.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> map) {
            if (clickType.equals("pic")) {
                if (map != null && map.size() != 0) {
                    List<Attachment> fileList = new ArrayList<>();
                    for (String filepath : map.values()) {
                        Attachment bean = new Attachment();
                        bean.setAttUrl(filepath);
                        fileList.add(bean);
                    }
                    Log.i("info", "fileList" + fileList.size());
                    setPicListView(fileList,linear_pic);
                }
            } else {
                if (map != null && map.size() != 0) {
                    for (String path : map.values()) {
                        Map map1 = new HashMap<String, String>();
                        // The display name is the text after the last slash, so
                        // "/sdcard/docs/b.pdf" gives "b.pdf".
                        map1.put("fileName", path.substring(path.lastIndexOf("/") + 1));
                        map1.put("filePath", path);
                        attachList.add(map1);
                    }
                    attachAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPhotoCancel() {

        }
    };


    /**
     * Adds one thumbnail row to ll for each attachment. Local paths are loaded as they are, while
     * stored ones are prefixed with the saved regUrl plus "/xs?", and the full-screen viewer gets
     * the same URL.
     */
    private void setPicListView(List<Attachment> fileList,LinearLayout ll){
        for (int i=0;i<fileList.size();i++){
            View view = View.inflate(this, R.layout.item_check_attachment_item,null);
            ImageView iv_app_item = (ImageView) view.findViewById(R.id.gapp_item_iv);
            ImageView iv_app_del = (ImageView) view.findViewById(R.id.gapp_item_del);
            String url = Cfg.loadStr("regUrl", "") + "/xs?";
            if (TextUtils.isEmpty(fileList.get(i).getAid())){
                UtilsTool.imageload(mContext, iv_app_item, fileList.get(i).getAttUrl());
            }else {
                UtilsTool.imageload(mContext, iv_app_item, url + fileList.get(i).getAttUrl());
            }
            // Only images picked on this screen join picList1 and get a delete handler, so loaded
            // images cannot be removed.
            if (clickType.equals("pic")) {
                picList1.add(fileList.get(i));
                iv_app_del.setOnClickListener(pic1Listener);
            }
            // The tag is the index into this call's fileList, which the click listener uses to
            // find the image URL.
            iv_app_item.setTag(i);
            iv_app_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    Intent intent = new Intent(InfoSendNewActivityZqy.this, ImageActivity.class);
                    intent.putExtra("picurl", TextUtils.isEmpty(fileList.get(tag).getAid()) ? fileList.get(tag).getAttUrl() : url + fileList.get(tag).getAttUrl());
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            });
            ll.addView(view);
        }
    }

    //删除图片item
    View.OnClickListener pic1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finds the row whose second child is the tapped delete icon and removes the same
            // index from picList1 and linear_pic. It does this only when both counts match, that
            // is, when every shown row came from this screen's picks.
            for ( int i = 0; i < linear_pic.getChildCount(); i++ ) {
                RelativeLayout rl=(RelativeLayout)linear_pic.getChildAt(i);
                if ( view == rl.getChildAt(1) ){
                    if (picList1.size() == linear_pic.getChildCount()){
                        picList1.remove(i);
                        linear_pic.removeViewAt(i);
                    }
                }
            }
        }
    };


    /**回调接口使用
     * 真正的操作实现
     * @param itemId ：调用OnClick后返回事件的Id
     * @param position ：调用onClick后返回的位置信息
     */
    @Override
    public void onItemClick(int itemId, final int position) {
        switch (itemId) {
            case R.id.iv_file_del:
                // Asks for confirmation first; on confirm the map at that grid position is
                // removed, and the grid is hidden once it is empty.
                MyDialogTool.showCustomDialog(this, getResources().getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnConfrimListener() {
                        attachList.remove(position);
                        attachAdapter.notifyDataSetChanged();
                        if (attachList.size() == 0) {
                            myGridView.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void setOnCancelListener() {
                    }
                });
                break;
        }
    }
}
