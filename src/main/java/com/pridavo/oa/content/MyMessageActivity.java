/*
 * Shows one user's profile and lets it be edited and saved. bindView wires the title bar (its save
 * action calls sendMsg), reads the "uid" extra and calls getMyMessage, which fetches the profile
 * and fills the views through setUserMsg. Click handlers and onActivityResult then change the
 * shared fields sexstr, status and mCurrentPhotoFile: the sign editor returns under request 1001,
 * the camera under 5 (cropped under 7), and the gallery under 4 or 6. sendMsg checks the email and
 * mobile fields, posts everything with the optional picture as a file upload, redraws from the
 * reply and closes. The chat, sign and email handlers read bean, so they need the profile load to
 * have succeeded first.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.ImageTools;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.icon_layout)
    RelativeLayout icon_avatar;
    @BindView(R.id.avatar)
    ImageView icon;
    @BindView(R.id.icon_sign)
    ImageView icon_sign;
    @BindView(R.id.arrow_right)
    ImageView arrow_right;
    @BindView(R.id.rel_mystuts)
    RelativeLayout rel_mystuts;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.myName)
    EditText myName;
    @BindView(R.id.qq)
    EditText qq;
    @BindView(R.id.mydept)
    TextView mydept;
    @BindView(R.id.dept)
    TextView dept;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.sex)
    RadioGroup sexGroup;
    @BindView(R.id.male)
    RadioButton button1;
    @BindView(R.id.female)
    RadioButton button2;
    @BindView(R.id.mtv_phone)
    TextView mtv_phone;
    @BindView(R.id.mtv_email)
    TextView mtv_email;
    @BindView(R.id.mtv_sns)
    TextView mtv_sns;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.linear_Bottom)
    LinearLayout linear_Bottom;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.mystuts)
    TextView mtv_mystuts;
    @BindView(R.id.birth)
    TextView birth;
    @BindString(R.string.pho)
    String pho;
    @BindString(R.string.more_msg)
    String more_msg;
    @BindString(R.string.save)
    String save;
    @BindString(R.string.str_takephoto)
    String str_takephoto;
    @BindString(R.string.str_choosephoto)
    String str_choosephoto;
    @BindString(R.string.lookavater)
    String lookavater;
    @BindString(R.string.text_cancel)
    String text_cancel;
    @BindString(R.string.callPhone)
    String callPhone;
    @BindString(R.string.phoneErr)
    String phoneErr;
    @BindString(R.string.updateMsg)
    String updateMsg;
    @BindString(R.string.email_addfile)
    String email_addfile;
    @BindString(R.string.msgTip)
    String msgTip;
    @BindString(R.string.emailTip)
    String emailTip;
    @BindString(R.string.phTip)
    String phTip;
    @BindString(R.string.write_phonenum)
    String write_phonenum;
    @BindString(R.string.rc_permission_grant_needed)
    String rc_permission_grant_needed;
    @BindString(R.string.no_sdcard)
    String no_sdcard;
    /**
     * Uid of the profile to show, taken from the intent's "uid" extra and used only for the GET
     * request; saving uses the stored login uid instead.
     */
    private String getUid = "";
    private UserBean bean;
    /**
     * Sex code sent on save: "0" checks the male button, any other value the female one; the radio
     * clicks set it back to "0" or "1".
     */
    private String sexstr;

    /**
     * Picture to upload on save: the camera target file (later overwritten by the crop) or a
     * gallery file resolved to a path. It stays null until one is chosen, and then no file is
     * sent.
     */
    private File mCurrentPhotoFile;
    private String iconPath = "";
    private String iconUid = "";
    private String iconUserName = "";
    /**
     * Avatar path passed to LookAvatarActivity: the 128 variant when the server gives one,
     * otherwise the plain avatar.
     */
    private String iconPath2 = "";

    /**
     * Full sign string in the form "text/image.png", loaded from the profile or set by the sign
     * editor, and posted unchanged as myStatus.
     */
    String status = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_mymessage;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Bundle savedInstanceState) {
        // The title bar must exist before the request starts; the load needs getUid, so initData
        // runs before getMyMessage.
        initTitleBar();
        initData();
        getMyMessage();
    }

    private void initTitleBar() {
        setBack(v -> back(v));
        setTitlebarTitle(more_msg);

        setTvRight1(save, v -> {
            sendMsg();
        });

    }

    void initData() {
        getUid = getIntent().getStringExtra("uid");
        linear_Bottom.setVisibility(View.GONE);
        qq.setFocusable(true);
        email.setFocusable(true);
        tel.setFocusable(true);
        phone.setFocusable(true);

    }

    public void getMyMessage() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("uid", getUid);
        // The reply's "object" member is parsed into bean and drawn. On failure the progress
        // dialog is closed and finishActivity is called on the AppManager, so the screen does not
        // stay empty.
        RequestGet(Info.userUrl, params, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(response.toString());
                bean = JSON.parseObject(object.getJSONObject("object").toString(), UserBean.class);
                setUserMsg(bean);
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    /**
     * 显示个人信息
     *
     * @param bean
     */
    public void setUserMsg(UserBean bean) {
        name.setText(bean.getUserName());
        dept.setText(bean.getUserPrivName());
        qq.setText(bean.getOicqNo());

        mydept.setText(bean.getDeptName());
        tel.setText(bean.getTelNoDept());
        phone.setText(bean.getMobilNo());
        email.setText(bean.getEmail());
        myName.setText(bean.getUserName());
        tv_role.setText(bean.getUserPrivName());
        if (!TextUtils.isEmpty(bean.getMyStatus())) {
            // Shows only the text before the last "/", so "认真办公中/1.png" shows "认真办公中"; the full
            // string is kept in status for saving.
            mtv_mystuts.setText(bean.getMyStatus().substring(0, bean.getMyStatus().lastIndexOf("/")));
            status = bean.getMyStatus();

            selectImg(bean.getMyStatus());


        }
        // Moves the cursor of the name field to the end of the loaded text.
        Editable etext = myName.getText();
        Selection.setSelection(etext, etext.length());
        sexstr = bean.getSex();
        iconPath = bean.getAvatar();

        iconPath2 = bean.getAvatar128();
        if (TextUtils.isEmpty(iconPath2)) {
            iconPath2 = iconPath;
        }
        
        iconUid = bean.getUid();
        iconUserName = bean.getUserName();
        // Draws the round avatar; the name and uid are also passed to the loader along with the
        // image path.
        UtilsTool.imageload_Circle(getApplicationContext(), icon, bean.getAvatar(), bean.getUserName(),
               bean.getUid());
        
         

        if (sexstr.equalsIgnoreCase("0")) {
            button1.setChecked(true);
        } else {
            button2.setChecked(true);
        }

        // Only when the shown profile is the logged-in user's own (the extra matches the stored
        // "uid") are the avatar and name cached back into Cfg.
        if (getIntent().getStringExtra("uid").equals(
                Cfg.loadStr("uid", ""))) {
            Cfg.saveStr("avatar", bean.getAvatar());
            Cfg.saveStr("userName", bean.getUserName());
        }
        birth.setText(bean.getBirthday());


    }

    private void selectImg(String s) {
        // Takes the part between the first "/" and the first ".", so "认真办公中/1.png" gives "1". The
        // digits are tested from 1 to 7 in order, so a name holding several digits, such as "12",
        // picks the lowest one (icon_sign1). A name with no digit from 1 to 7 leaves the current
        // icon as it is. An empty name, as in "忙碌/", gives "1", the default the sign editor uses.
        String[] split = s.split("/", -1);
        String substring = split[1].isEmpty() ? "1" : split[1].split("\\.")[0];//截取需要的图片名
        if (substring.contains("1"))
            icon_sign.setImageResource(R.mipmap.icon_sign1);
        else if (substring.contains("2"))
            icon_sign.setImageResource(R.mipmap.icon_sign2);
        else if (substring.contains("3"))
            icon_sign.setImageResource(R.mipmap.icon_sign3);
        else if (substring.contains("4"))
            icon_sign.setImageResource(R.mipmap.icon_sign4);
        else if (substring.contains("5"))
            icon_sign.setImageResource(R.mipmap.icon_sign5);
        else if (substring.contains("6"))
            icon_sign.setImageResource(R.mipmap.icon_sign6);
        else if (substring.contains("7"))
            icon_sign.setImageResource(R.mipmap.icon_sign7);
    }

    @OnClick(R.id.mtv_sns)
    public void mtv_sns() {
        Intent intent = new Intent(getApplicationContext(),
                ChatActivity.class);
        // The chat peer name is the company id with the uid appended as plain text, with no
        // separator.
        intent.putExtra("userName", ChatConst.companyId + bean.getUid());
        intent.putExtra("useRealName", bean.getUserName());
        intent.putExtra("chatflag", 1);
        startActivity(intent);
    }


    /**
     * The sex buttons only change sexstr here; nothing is sent until save. The sign editor gets
     * the current sign, or "认真办公中/1.png" when there is none, and answers under request 1001.
     */
    @OnClick({R.id.icon_layout, R.id.avatar, R.id.mtv_email, R.id.male, R.id.female, R.id.rel_mystuts})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.mtv_email:
                ToEmail();
                break;
            case R.id.female:
                sexstr = "1";
                break;
            case R.id.male:
                sexstr = "0";
                break;
            case R.id.avatar:
                startActivity(new Intent(this, LookAvatarActivity.class).putExtra("path", iconPath2).
                        putExtra("uid", iconUid).putExtra("userName", iconUserName));
                break;
            case R.id.icon_layout:
                addimage();
                break;
            case R.id.rel_mystuts:
                Intent intent_sign = new Intent(this, UserSignEditActivity.class);
                if (!TextUtils.isEmpty(bean.getMyStatus())) {
                    intent_sign.putExtra("signs", bean.getMyStatus());
                } else {
                    intent_sign.putExtra("signs", "认真办公中/1.png");
                }
                startActivityForResult(intent_sign, 1001);
                break;
            case R.id.birth:
                showOnlyDatedialog(birth).show();
                break;
        }
    }

    /**
     * Builds, but does not show, a date picker that opens on today in the China locale. It writes
     * the chosen date as year-month-day into the given view; the caller must call show().
     */
    public DatePickerDialog showOnlyDatedialog(final TextView birthday) {
        final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                dateAndTime.set(Calendar.YEAR, year);
                dateAndTime.set(Calendar.MONTH, month);
                dateAndTime.set(Calendar.DAY_OF_MONTH, day);
                dateAndTime.setTimeInMillis(dateAndTime.getTime().getTime());
                dateAndTime.get(Calendar.DAY_OF_WEEK);
                // Calendar months start at 0, so one is added. Month 0 and day 5 give "-1-5" after
                // the year, with no zero padding.
                birthday.setText(year + "-" + (month + 1) + "-" + day);
            }
        };
        return new DatePickerDialog(this, d,
                dateAndTime.get(Calendar.YEAR), dateAndTime
                .get(Calendar.MONTH), dateAndTime
                .get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 发送个人信息的修改
     */
    public void sendMsg() {
        // Local part of letters, digits, "_", "-" and "."; then "@" and either a "[" followed by
        // three dotted 1–3 digit groups, or one or more dotted labels; then a final part of 2–4
        // letters or 1–3 digits and an optional "]". A five-letter ending fails.
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m;
        m = p.matcher(email.getText().toString().trim());

        Pattern pat = Pattern.compile("[0-9]*");

        // An empty email skips the pattern and is sent as an empty value; only a non-empty one
        // must match.
        if (!email.getText().toString().trim().equals("")) {
            if (!m.matches()) {
                T.showShort(emailTip);
                return;
            }
        }

        // A non-empty mobile number must be exactly 11 characters after trimming; only the length
        // is checked, not that they are digits.
        if (!phone.getText().toString().trim().equals("")) {
            if (phone.getText().toString().trim().length() != 11) {
                T.showShort(phoneErr);
                return;
            }
        }
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("birthday", birth.getText().toString());
        params.put("email", email.getText().toString().trim());
        params.put("mobilNo", phone.getText().toString().trim());
        params.put("oicqNo", qq.getText().toString());
        params.put("sex", sexstr);
        params.put("telNoDept", tel.getText().toString());
        params.put("userName", myName.getText().toString());
        params.put("myStatus", status);
        // The update is always posted for the stored login uid, not for getUid.
        params.put("uid", Cfg.loadStr("uid", ""));
        if (mCurrentPhotoFile != null)
            params.put("imgFile", mCurrentPhotoFile);
        // Posted as a file upload so that imgFile can travel with the fields. A reply without
        // "object" shows msgTip and keeps the screen open for another try.
        RequestPost_UpLoadFile(Info.updateMsg, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                LogUtil.i("info_json", response.toString());
                JSONObject json = JSON.parseObject(response.toString());
                if (json.getJSONObject("object") != null) {
                    UserBean bean = JSON.parseObject(json.getJSONObject("object")
                            .toString(), UserBean.class);
                    setUserMsg(bean);
                    T.showShort(updateMsg);
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(msgTip);
                }
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 添加附件
     */
    public void addimage() {
        // The list positions 0, 1 and 2 match the switch cases below: camera, gallery, view
        // avatar.
        String itemsList[] = {str_takephoto, str_choosephoto, lookavater};
        MyDialogTool.showCustomDialog(MyMessageActivity.this,
                email_addfile, itemsList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int index, long itemId) {
                        switch (index) {
                            case 0:
                                // 拍照
                                if (FileUtil.checkSDCardAvailable()) {
                                    // Request code 100 ties this to the annotated methods below:
                                    // granting the permission runs doTakePhoto, refusing it runs
                                    // PermissionERROR.
                                    PermissionGen.needPermission(MyMessageActivity.this, 100, Manifest.permission.CAMERA);
                                } else {
                                    T.showShort(no_sdcard);
                                }

                                break;
                            case 1:
                                // 从相册选择
                                Intent intent_image = new Intent(Intent.ACTION_GET_CONTENT);
                                intent_image.setType("image/*");
                                // Both request codes are handled the same way in onActivityResult:
                                // the returned Uri is resolved to a file path through
                                // ImageTools.getPath.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    startActivityForResult(intent_image, 6);
                                } else {
                                    startActivityForResult(intent_image, 4);
                                }
                                break;
                            case 2:
                                startActivity(new Intent(MyMessageActivity.this, LookAvatarActivity.class).putExtra("path", iconPath2).
                                        putExtra("uid", iconUid).putExtra("userName", iconUserName));
                                break;

                        }
                    }
                });
    }

    /**
     * 通过权限管理框架提醒用户权限申请失败，关闭当前页面
     */
    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        // Called when the camera permission for request 100 is refused, and also from
        // onActivityResult.
        AppManager.getAppManager().finishActivity();
    }

    @PermissionSuccess(requestCode = 100)
    protected void doTakePhoto() {
        try {
            // The file must be created before buildUri, which reads mCurrentPhotoFile to build the
            // output Uri the camera writes into.
            mCurrentPhotoFile = ImageTools.createFilePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(this));
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
            T.showShort(no_sdcard);
        }
    }

    private Uri buildUri(Activity activity) {
        Uri imgUri;
        if (ImageTools.checkSDCardAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(activity, "com.pridavo.oa.fileprovider", mCurrentPhotoFile);
            } else {
                imgUri = Uri.fromFile(mCurrentPhotoFile);
            }
        } else {
            imgUri = Uri.fromFile(mCurrentPhotoFile);
        }
        return imgUri;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK does any work; a cancelled result leaves every field as it was.
        switch (resultCode) {
            case RESULT_OK:

                if (requestCode == 100) {
                    // From M on, the camera permission is checked again and the photo is taken if
                    // it is granted. Otherwise, including below M, a hint is shown and
                    // PermissionERROR runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        doTakePhoto();
                    else {
                        T.showShort(rc_permission_grant_needed);
                        PermissionERROR();
                    }
                }
                switch (requestCode) {
                    case 4:// 从
                        // 本地获取图片
                        if (data != null) {
                            if (data.getData() != null) {
                                String filePath = ImageTools.getPath(this,
                                        data.getData());
                                // The picked image replaces any earlier photo as the upload file
                                // and is shown at once as a square preview.
                                mCurrentPhotoFile = new File(filePath);
                                UtilsTool.imageload(this, icon, filePath);
                            }

                        }
                        break;
                    case 5:// 拍照
                        // The camera wrote straight into mCurrentPhotoFile, so it is previewed and
                        // then handed to the crop step, which answers under request 7.
                        UtilsTool.imageload(mContext, icon, mCurrentPhotoFile.getAbsolutePath());
                        startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));

                        break;

                    case 6:
                        if (data != null && data.getData() != null) {
                            String file_tempath = ImageTools.getPath(this, data.getData());
                            mCurrentPhotoFile = new File(file_tempath);
                            UtilsTool.imageload(this, icon, file_tempath);
                        }
                        break;
                    // The crop wrote over the same file, so the preview is reloaded from its path;
                    // mCurrentPhotoFile still points at it for upload.
                    case 7:
                        LogUtil.i("info_image", mCurrentPhotoFile.getAbsolutePath());
                        UtilsTool.imageload(mContext, icon, mCurrentPhotoFile.getAbsolutePath());

                        break;
                    case 1001:
                        if (data != null) {
                            // The returned sign has the same "text/image" form: the text before
                            // the last "/" is shown, the image part picks the icon, and the full
                            // string is stored for save.
                            mtv_mystuts.setText(data.getStringExtra("sign").substring(0, data.getStringExtra("sign").lastIndexOf("/")));
                        }
                        selectImg(data.getStringExtra("sign"));
                        status = data.getStringExtra("sign");
                        break;
                }
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * 裁剪头像
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Asks an activity for the "com.android.camera.action.CROP" action to crop to 512 by 512
        // JPEG. The result is written over the source file through EXTRA_OUTPUT, with return-data
        // false, so no bitmap comes back in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on, the file Uri is turned back into a FileProvider content Uri through its path,
        // and read access is granted to the crop app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.pridavo.oa.fileprovider"
                    , new File(uri.getPath())), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
         
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 512);
        // outputY是裁剪图片宽高
        intent.putExtra("outputY", 512);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // If no activity handles the crop action, phTip is shown and the uncropped photo stays as
        // the upload file.
        try {
            startActivityForResult(intent, 7);
        } catch (ActivityNotFoundException e) {
            T.showShort(phTip);
        }
    }

    private void ToEmail() {
        Intent mIntent = new Intent(this, EmailWriteActivity.class);
        // chooseintent 2 is passed together with this user's id and name, for EmailWriteActivity
        // to use.
        mIntent.putExtra("chooseintent", 2);
        mIntent.putExtra("user_id", bean.getUserId());
        mIntent.putExtra("user_name", bean.getUserName());
        startActivity(mIntent);
    }

    /**
     * 拨打电话dialog
     */
    private void MyDialog(final String phone) {
        // Dialog text is the pho label followed by the number. The callback named
        // setOnCancelListener opens the dialer with the number filled in, and the confirm callback
        // does nothing.
        MyDialogTool.showCustomDialog(MyMessageActivity.this, pho + phone, text_cancel,
                callPhone, new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnCancelListener() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void setOnConfrimListener() {
                    }
                });
    }

    /**
     * 拨打电话dialog
     */
    private void MyDialogMenu(final String phone) {
        // Menu dialog whose phone entry opens the dialer and whose SMS entry opens a message to
        // the number through an "smsto:" Uri; cancel does nothing.
        MyDialogTool.showCustomDialog(MyMessageActivity.this, true,
                new MyDialogTool.MyDialogCallBack() {

                    @Override
                    public void setOnPhoneListener() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void setOnSmsListener() {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void setOnCancelListener() {
                    }
                });
    }
}
