/*
 * Shows another user's profile fetched from the server and offers actions on it: chat, in-app
 * email, dialing or texting, and saving the person to the phone's contacts. bindView fills the
 * view fields through initView and reads the target id in initData. It then calls getMyMessage,
 * whose callback stores the parsed profile in bean and copies it into the views through
 * setUserMsg. Several click handlers read bean and do nothing while it is still null. Saving a
 * contact runs through a WRITE_CONTACTS request with code 200, a confirm dialog, a worker thread,
 * and finally handler message 101, which closes the progress dialog.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.ContactsTool;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView toptext, mydept, name, dept, birth, address, mtv_email, mtv_phone, mtv_sns, text_mysign;
    private ImageView imageTitleBack;
    private EditText email, tel, phone, qq;
    private UserBean bean;
    private RelativeLayout relyout1, relyout2, relyout3;
    private TextView titleRight;
    private ImageView icon, arrow_right, sex_imag;
    /**
     * flag enables the title-right save action only when it is "1". getUid is the id of the user
     * shown; initData reads it under the same intent key, "uid" or "userId", that it uses to load
     * myUid. setUserMsg fills the icon fields, and onClick hands them to LookAvatarActivity.
     */
    private String flag = "", getUid = "", myUid = "", iconPath = "", iconUid = "", iconUserName = "";
    private String sexstr;
    private LinearLayout linear_Bottom;
    private ContactsTool tool;
    ImageView icon_mysign;
    /**
     * The handler acts only on what == 101. The contact-saving worker in addContact sends that
     * message when it finishes, and the handler then closes the progress dialog that setdialog
     * opened.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
           if(msg.what==101){
               DialogUtil.getInstance().dismissProgressDialog();
           }
            super.handleMessage(msg);
        }
    };

    /**
     * Must run before initData and getMyMessage, which write to these views. Listeners set here
     * cover the avatar, chat row, phone row, email field and back arrow; initData wires the rest.
     */
    void initView() {
        toptext = findViewById(R.id.textTitleName);
        arrow_right = findViewById(R.id.arrow_right);
        dept = findViewById(R.id.dept);
        imageTitleBack = findViewById(R.id.imageTitleBack);
        mydept = findViewById(R.id.mydept);
        email = findViewById(R.id.email);
        tel = findViewById(R.id.tel);
        phone = findViewById(R.id.phone);
        qq = findViewById(R.id.qq);

        name = findViewById(R.id.name);
        titleRight = findViewById(R.id.textTitleRight);

        birth = findViewById(R.id.birth);

        address = findViewById(R.id.address);

        icon = findViewById(R.id.avatar);
        sex_imag = findViewById(R.id.sex_imag);

        mtv_email = findViewById(R.id.mtv_email);
        mtv_phone = findViewById(R.id.mtv_phone);
        mtv_sns = findViewById(R.id.mtv_sns);
        relyout1 = findViewById(R.id.relyout1);
        relyout2 = findViewById(R.id.relyout2);
        relyout3 = findViewById(R.id.relyout3);
        linear_Bottom = findViewById(R.id.linear_Bottom);
        icon_mysign=findViewById(R.id.icon_mysign);
        text_mysign=findViewById(R.id.mysign);

        icon.setOnClickListener(this);
        relyout1.setOnClickListener(this);
        relyout2.setOnClickListener(this);
        email.setOnClickListener(this);

        imageTitleBack.setOnClickListener(this);
        tool = new ContactsTool();
    }

    /**
     * The intent carries either "uid" or "userId". Whichever is present decides both the id to
     * show and the stored key read for the signed-in user. Making the four contact fields
     * non-focusable lets a tap reach onClick instead of opening the keyboard.
     */
    void initData() {
        flag = getIntent().getStringExtra("flag");
        toptext.setText(getString(R.string.more_msg));
        if (getIntent().hasExtra("uid")) {
            getUid = getIntent().getStringExtra("uid");
            myUid = Cfg.loadStr("uid", "");

        } else {
            getUid = getIntent().getStringExtra("userId");
            myUid = Cfg.loadStr("userId", "");
        }

        arrow_right.setVisibility(View.INVISIBLE);
        linear_Bottom.setVisibility(View.VISIBLE);
        titleRight.setText("保存到手机");
        email.setFocusable(false);
        tel.setFocusable(false);
        phone.setFocusable(false);
        qq.setFocusable(false);
        mtv_email.setOnClickListener(this);
        mtv_sns.setOnClickListener(this);
        relyout3.setOnClickListener(this);
        phone.setOnClickListener(this);
        tel.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        initData();
        getMyMessage();
        // The chat row shows only when the owner reports chat mode. The request from getMyMessage
        // is asynchronous, so this line runs before the profile arrives.
        relyout1.setVisibility(getOwner().needChatMode() ? View.VISIBLE : View.GONE);


    }
    /**
     * Uses the same key choice as initData: a "userId" extra selects the userId endpoint with that
     * value, otherwise the uid endpoint is called with getUid. Both callbacks close the progress
     * dialog opened here.
     */
    public void getMyMessage() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        String surl;
        if (getIntent().hasExtra("userId")) {
            params.put("userId", getIntent().getStringExtra("userId"));
            surl = Info.userIdUrl;
        } else {
            params.put("uid", getUid);
            surl = Info.userUrl;
        }
        RequestGet(surl, params, new RequestListener() {

            @Override
            public void onSuccess(Object t) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The profile is the "object" member of the response JSON. bean is assigned before
                // setUserMsg runs, because setUserMsg reads bean directly for the sex check.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(t.toString());
                bean = JSON.parseObject(jsonObject.getJSONObject("object").toString(), UserBean.class);
                setUserMsg(bean);
            }

            @Override
            public void onFailure(Object t) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * myStatus holds the signature text and an icon part joined by '/'. For "busy/sign3.png" the
     * label shows "busy", the text before the last '/', and selectImg picks the icon.
     */
    public void setUserMsg(UserBean object) {
        if (!TextUtils.isEmpty(object.getMyStatus())) {
            text_mysign.setText(object.getMyStatus().substring(0, object.getMyStatus().lastIndexOf("/")));
            selectImg(object.getMyStatus());
        }
        name.setText(object.getUserName());
        dept.setText(object.getUserPrivName());
        String qqStr = object.getOicqNo();
        qq.setText(qqStr);
        mydept.setText(object.getDeptName());
        address.setText(object.getAddHome());
        tel.setText(object.getTelNoDept());
        phone.setText(object.getMobilNo());
        email.setText(object.getEmail());
        sexstr = object.getSex();
        iconPath = object.getAvatar128();
        iconUid = object.getUid();
        iconUserName = object.getUserName();
        UtilsTool.imageload_Circle(getApplicationContext(), icon, object.getAvatar(), object.getUserName(), object.getUid());
        // A sex value of "0" shows the male icon; any other value shows the female one.
        if (bean.getSex().equals("0")) {
            sex_imag.setBackgroundResource(R.mipmap.icon_man);
        } else {
            sex_imag.setBackgroundResource(R.mipmap.icon_woman);
        }
        // Avatar and name are cached in Cfg only when the shown uid equals the signed-in uid, so
        // viewing someone else leaves the stored values alone.
        if (Cfg.loadStr("uid", "").equals(getIntent().getStringExtra("uid"))) {
            Cfg.saveStr("avatar", object.getAvatar());
            Cfg.saveStr("userName", object.getUserName());
        }
        birth.setText(object.getBirthday());


    }

    /**
     * The icon comes from the part after the first '/', cut at the first dot: "busy/sign3.png"
     * gives "sign3" and icon_sign3. Digits are tried from 1 to 7 and the first match wins. With no
     * digit the image is left unchanged. An empty icon part, as in "busy/", gives icon_sign1, the
     * default the sign editor uses.
     */
    private void selectImg(String mysignStr) {
        // The -1 limit keeps trailing empty strings, so "busy/" splits into ["busy", ""] and
        // split1[1] exists as an empty string instead of being dropped.
        String[] split1 = mysignStr.split("/", -1);
        String sign = split1[1].isEmpty() ? "1" : split1[1].split("\\.")[0];
        if (sign.contains("1")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign1);
        } else if (sign.contains("2")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign2);
        } else if (sign.contains("3")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign3);
        } else if (sign.contains("4")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign4);
        } else if (sign.contains("5")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign5);
        } else if (sign.contains("6")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign6);
        } else if (sign.contains("7")) {
            icon_mysign.setImageResource(R.mipmap.icon_sign7);
        }
    }


    @Override
    public void back(View v) {
        AppManager.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.out_right, R.anim.out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity(this);
            overridePendingTransition(R.anim.out_right, R.anim.out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageTitleBack:
                back(v);
                break;
            case R.id.avatar:
                startActivity(new Intent(this, LookAvatarActivity.class).putExtra("path", iconPath).putExtra("uid", iconUid)
                        .putExtra("userName", iconUserName));
                break;
            case R.id.mtv_email:
            case R.id.relyout3:
                if (bean == null) break;
                ToEmail();
                break;
            case R.id.email:
                sendEmail(email.getText().toString());
                break;
            case R.id.mtv_sns:
            case R.id.relyout1:
                if (bean == null) break;
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                // The chat user name is ChatConst.companyId followed by the profile uid. The real
                // name is passed separately for display, and chatflag 1 is passed along with it.
                intent.putExtra("userName", ChatConst.companyId + bean.getUid());
                intent.putExtra("useRealName", bean.getUserName());
                intent.putExtra("chatflag", 1);
                startActivity(intent);
                break;
            case R.id.phone:
            case R.id.relyout2:
                // An empty mobile number shows no menu. Otherwise the menu offers SMS or the
                // dialer for that number.
                if (bean != null && !bean.getMobilNo().isEmpty()) {
                    MyDialogMenu(bean.getMobilNo());
                }
                break;
            case R.id.tel:
                if (bean != null && !bean.getTelNoDept().isEmpty()) {
                    MyDialogMenu(bean.getTelNoDept());
                }
                break;

            case R.id.textTitleRight:
                 // Only flag "1" enables saving. At least one of the two numbers must be non-empty
                 // before WRITE_CONTACTS is requested with code 200. When the permission is
                 // granted, PermissionGen calls setdialog through its @PermissionSuccess
                 // annotation.
                 if ("1".equals(flag)) {
                    if(TextUtils.isEmpty(bean.getTelNoDept())&&TextUtils.isEmpty(bean.getMobilNo())){
                        T.showShort("当前人员没有填写电话号码");
                    }else{
                        PermissionGen.needPermission(this, 200, Manifest.permission.WRITE_CONTACTS);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                setdialog();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
    }

    @PermissionSuccess(requestCode = 200)
    public void setdialog() {
        MyDialogTool.showCustomDialog(this, "是否添加至本地通讯录？", new MyDialogTool.DialogCallBack() {

            @Override
            public void setOnCancelListener() {
            }

            @Override
            public void setOnConfrimListener() {
                DialogUtil.getInstance().showProgressDialog(PersonalDetailActivity.this);
                addContact();
            }
        });


    }

    public void addContact(){
        // The cache must be on while the bitmap is copied, because createBitmap reads the avatar's
        // drawing cache. Caching is switched off right after, and the worker uses the copy
        // together with bean.
        icon.setDrawingCacheEnabled(true);
        final Bitmap bitmap = Bitmap.createBitmap(icon.getDrawingCache());
        Runnable runnable = new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what=101;
                try {
                    tool.saveContactSafe(bean, PersonalDetailActivity.this, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        };
        icon.setDrawingCacheEnabled(false);
        // The save runs on a worker thread; message 101 goes back through the handler, which was
        // built on the thread that created the activity.
        new Thread(runnable).start();
    }

    /**
     * 跳转到Email编辑页
     */
    private void ToEmail() {
        // Opens the in-app mail editor in mode 2, with the shown user's userId and name as the
        // recipient.
        Intent emailIntent = new Intent(this, EmailWriteActivity.class);
        emailIntent.putExtra("chooseintent", 2);
        emailIntent.putExtra("user_id", bean.getUserId());
        emailIntent.putExtra("user_name", bean.getUserName());
        startActivity(emailIntent);
    }

    /**
     * Of the two callbacks only setOnCancelListener acts: it opens the dialer prefilled with the
     * number. ACTION_DIAL does not place the call.
     */
    private void MyDialog(final String phone) {
        MyDialogTool.showCustomDialog(this, getString(R.string.pho) + phone, getString(R.string.text_cancel), getString(R.string.callPhone), new MyDialogTool.DialogCallBack() {

            @Override
            public void setOnConfrimListener() {

            }

            @Override
            public void setOnCancelListener() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_persondetail;
    }

    /**
     * Offers SMS through smsto: and dialing through tel: for the given number. Both open the
     * system apps, and neither sends a message nor places a call by itself.
     */
    private void MyDialogMenu(final String phone) {
        MyDialogTool.showCustomDialog(this, true, new MyDialogTool.MyDialogCallBack() {

            @Override
            public void setOnCancelListener() {
            }

            @Override
            public void setOnSmsListener() {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                startActivity(intent);
            }

            @Override
            public void setOnPhoneListener() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    /**
     * 发送邮件
     */
    public void sendEmail(String rec) {
        // The address goes both into the mailto: URI and into EXTRA_CC along with a fixed subject
        // and body. The chooser then lets the user pick the mail app.
        Uri uri = Uri.parse("mailto:" + rec);

        String[] email = {rec};

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        intent.putExtra(Intent.EXTRA_CC, email); // 抄送人

        intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分"); // 主题

        intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分"); // 正文

        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }
}
