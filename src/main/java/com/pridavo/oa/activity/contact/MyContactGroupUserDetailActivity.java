/*
 * Shows one contact's profile, taken from the Serializable bean passed in by the group list
 * screen, and offers to dial three of its phone numbers. The bean is read in getIntentValue before
 * bindView copies its fields into the bound text views. Taps on the mobile, work and home phone
 * rows go through a shared click handler that shows a confirmation dialog before opening the
 * dialer.
 */
package com.pridavo.oa.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.contact.ContactGroupUserBean;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

public class MyContactGroupUserDetailActivity extends BaseActivity {
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.dept)
    TextView dept;
    @BindView(R.id.sex_imag)
    ImageView sexImag;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.arrow_right)
    ImageView arrowRight;
    @BindView(R.id.icon_layout)
    RelativeLayout iconLayout;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_work_phone)
    TextView tvWorkPhone;
    @BindView(R.id.tv_home_phone)
    TextView tvHomePhone;
    @BindView(R.id.tv_work_fax)
    TextView tvWorkFax;
    @BindView(R.id.tv_personal_home_page)
    TextView tvPersonalHomePage;
    @BindView(R.id.tv_msn)
    TextView tvMsn;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_work_address)
    TextView tvWorkAddress;
    @BindView(R.id.tv_home_address)
    TextView tvHomeAddress;
    @BindView(R.id.tv_zip_code)
    TextView tvZipCode;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    /**
     * Contact read from the intent; every text view and every dial action reads from this one
     * object.
     */
    private ContactGroupUserBean bdContactGroupUserBean;

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // Key must match the extra written by MyContactGroupActivity when a member row is tapped.
        bdContactGroupUserBean = (ContactGroupUserBean) bundle.getSerializable("ContactGroupUserBean");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle("个人资料");
        // Avatar loading also receives the name and user id along with the avatar address.
        UtilsTool.imageload_Circle(mContext, avatar, bdContactGroupUserBean.getAvatar(),
                bdContactGroupUserBean.getPsnName(), bdContactGroupUserBean.getUserId());
        name.setText(bdContactGroupUserBean.getPsnName());
        dept.setText(bdContactGroupUserBean.getDeptName());
        tvMyPhone.setText(bdContactGroupUserBean.getMobilNo());
        tvEmail.setText(bdContactGroupUserBean.getEmail());
        // The company row is filled from the department name as well, the same value as the dept
        // label above.
        tvCompany.setText(bdContactGroupUserBean.getDeptName());
        tvWorkPhone.setText(bdContactGroupUserBean.getTelNoDept());
        tvHomePhone.setText(bdContactGroupUserBean.getTelNoHome());
        tvWorkFax.setText(bdContactGroupUserBean.getFaxNoDept());
        tvPersonalHomePage.setText(bdContactGroupUserBean.getPerWeb());
        tvMsn.setText(bdContactGroupUserBean.getIcqNo());
        tvQq.setText(bdContactGroupUserBean.getOicqNo());
        // Only the exact string "0" selects the first label; any other value, including null,
        // shows the second.
        tvSex.setText(TextUtils.equals("0", bdContactGroupUserBean.getSex()) ? "男" : "女");
        tvBirthday.setText(bdContactGroupUserBean.getBirthday());
        tvNickname.setText(bdContactGroupUserBean.getNickName());
        tvWorkAddress.setText(bdContactGroupUserBean.getAddDept());
        tvHomeAddress.setText(bdContactGroupUserBean.getAddHome());
        tvZipCode.setText(bdContactGroupUserBean.getPostNoDept());
        tvNotes.setText(bdContactGroupUserBean.getNotes());
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_contact_group_user_detail;
    }

    /**
     * One handler serves the three phone rows, which the binding class wires to this method; the
     * view id picks which number is shown and dialed.
     */
    @OnClick({R.id.tv_my_phone, R.id.tv_work_phone, R.id.tv_home_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_phone:
                // Dialog arguments are the message (with the number), then the two button labels.
                MyDialogTool.showCustomDialog(MyContactGroupUserDetailActivity.this,
                        "电话:" + bdContactGroupUserBean.getMobilNo(), "取消",
                        "拨打", new MyDialogTool.DialogCallBack() {
                            @Override
                            public void setOnConfrimListener() {
                            }

                            @Override
                            public void setOnCancelListener() {
                                // The dialer is opened from the setOnCancelListener callback,
                                // while setOnConfrimListener does nothing; ACTION_DIAL only
                                // pre-fills the number and does not place the call.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bdContactGroupUserBean.getMobilNo())));
                            }
                        });
                break;
            case R.id.tv_work_phone:
                MyDialogTool.showCustomDialog(MyContactGroupUserDetailActivity.this,
                        "电话:" + bdContactGroupUserBean.getTelNoDept(), "取消",
                        "拨打", new MyDialogTool.DialogCallBack() {
                            @Override
                            public void setOnConfrimListener() {
                            }

                            @Override
                            public void setOnCancelListener() {
                                // Same flow as the mobile row, using the work phone number.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bdContactGroupUserBean.getTelNoDept())));
                            }
                        });
                break;
            case R.id.tv_home_phone:
                MyDialogTool.showCustomDialog(MyContactGroupUserDetailActivity.this,
                        "电话:" + bdContactGroupUserBean.getTelNoHome(), "取消",
                        "拨打", new MyDialogTool.DialogCallBack() {
                            @Override
                            public void setOnConfrimListener() {
                            }

                            @Override
                            public void setOnCancelListener() {
                                // Same flow as the mobile row, using the home phone number.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bdContactGroupUserBean.getTelNoHome())));
                            }
                        });
                break;
        }
    }
}
