/*
 * A form for applying for office supplies. The user picks a registration type from an action
 * sheet, chooses an item and a department approver on other screens, types a quantity and a
 * reason, and submits. Choices made on other screens come back as events to doEvent, which keeps
 * their ids in fields and shows their names in the text views. Submitting runs checkParams, then a
 * stock-check request, and the insert request starts only from that check's success callback. A
 * successful insert clears every field and view. The clear callbacks given to initTextWatcher
 * reset the id that belongs to each view.
 */
package com.pridavo.oa.fragment.officesupplies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.choose.ChooseSinglePeoByUrlActivity;
import com.pridavo.oa.activity.officesupplies.OfficeChooseTypeActivity;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.fragment.BaseTextWatchFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.DrEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyOfficeSuppliesFragment extends BaseTextWatchFragment<EvBase> {
    @BindView(R.id.tv_dj_type)
    TextView tvDjType;
    @BindView(R.id.iv_dj_type)
    ImageView ivDjType;
    @BindView(R.id.ll_dj_type)
    LinearLayout llDjType;
    @BindView(R.id.tv_bgyp)
    TextView tvBgyp;
    @BindView(R.id.iv_bgyp)
    ImageView ivBgyp;
    @BindView(R.id.ll_bgyp)
    LinearLayout llBgyp;
    @BindView(R.id.edt_apply_num)
    DrEditText edtApplyNum;
    @BindView(R.id.iv_apply_num)
    ImageView ivApplyNum;
    @BindView(R.id.ll_apply_num)
    LinearLayout llApplyNum;
    @BindView(R.id.tv_reviewer)
    TextView tvReviewer;
    @BindView(R.id.iv_reviewer)
    ImageView ivReviewer;
    @BindView(R.id.ll_reviewer)
    LinearLayout llReviewer;
    @BindView(R.id.edt_tips)
    TextView edtTips;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.btn_search)
    Button btnSearch;

    /**
     * dj_type_key and dj_type_value are read as parallel arrays. The key at an index is shown to
     * the user and the value at the same index is sent as transFlag, so both arrays need the same
     * length and order.
     */
    @BindArray(R.array.dj_type_key)
    String[] dj_type_key;
    @BindArray(R.array.dj_type_value)
    String[] dj_type_value;

    /**
     * The value of the chosen registration type, sent as transFlag. It is null until a type is
     * picked or after the form is cleared.
     */
    private String mDjType;
    /**
     * The three ids of the chosen item, taken from EvOffice and sent as depositoryId, typeId and
     * proId. Only mBgypType3 is checked, and it is also the id sent in the stock check.
     */
    private String mBgypType1, mBgypType2, mBgypType3;

    /**
     * The approvers currently chosen. The list is handed to the picker screen and replaced when
     * that screen sends its selection back.
     */
    private List<UserBean> mApplyPeos = new ArrayList<>();
    /**
     * The approver ids string sent as deptManager; checkParams rejects the form while it is empty.
     */
    private String mReviewerIds;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_office_supplies;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Each clear callback resets the stored value behind its view, so a cleared view does not
        // leave an old id to be submitted.
        initTextWatcher(tvDjType, ivDjType, () -> {
            mDjType = null;
            tvDjType.setText("");
        });
        // Resetting the three item ids makes checkParams reject the form until an item is chosen
        // again.
        initTextWatcher(tvBgyp, ivBgyp, () -> {
            mBgypType1 = null;
            mBgypType2 = null;
            mBgypType3 = null;
        });
        // The quantity and the reason are read straight from their views when the form is
        // submitted, so there is no stored value to reset.
        initTextWatcher(edtApplyNum, ivApplyNum, () -> {
        });
        initTextWatcher(tvReviewer, ivReviewer, () -> {
            mReviewerIds = null;
            mApplyPeos.clear();//人员参数
        });
        initTextWatcher(edtTips, ivTips, () -> {
        });
    }

    @OnClick({R.id.ll_dj_type, R.id.ll_bgyp, R.id.ll_reviewer, R.id.ll_tips, R.id.btn_search})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_dj_type://登记类型
                showDjTypeList();
                break;
            case R.id.ll_bgyp://办公用品
                // The chosen item arrives in doEvent as an EvOffice event with the action
                // action_choose_office_type, and that code fills the three item ids.
                intent = new Intent(mContext, OfficeChooseTypeActivity.class);
                intent.putExtra("title", "办公用品选择");
                mContext.startActivity(intent);
                break;
            case R.id.ll_reviewer://部门审批人
                intent = new Intent(mContext, ChooseSinglePeoByUrlActivity.class);// 单选通讯录人员
                intent.putExtra("bdNetUrl", "/officetransHistory/selNewNowUsers2");// 数据
                intent.putExtra("request", 136);// 数据
                // The cast picks the Serializable overload of putExtra; the list behind mApplyPeos
                // is an ArrayList, which is Serializable.
                intent.putExtra("userBeanPeo", (Serializable) mApplyPeos);// 联系人参数 是否选中
                startActivity(intent);
                break;
            case R.id.btn_search://申请订单
                // Checks the form locally first. The insert request is started only from
                // checkKeepStock's success callback.
                if (checkParams()) {//检查提交参数
                    checkKeepStock();//检查库存
                }
                break;
        }
    }

    @Override
    public void doEvent(EvBase mEv) {
        super.doEvent(mEv);
        String action = mEv.getAction();
        // The two instanceof checks are independent. An event that matches neither check, or has a
        // different action, changes nothing here after super.doEvent.
        if (mEv instanceof EvPeoDeptActor) {
            if (TextUtils.equals("action_notice_peos", action)) {// 选择人员返回
                EvPeoDeptActor current = (EvPeoDeptActor) mEv;
                mReviewerIds = current.getPeoIds();//ids
                tvReviewer.setText(current.getPeoNames());
                // Replaces the list instead of adding to it, so the list holds only the picker's
                // latest selection.
                mApplyPeos.clear();
                mApplyPeos.addAll(current.getPeos());

            }
        }
        if (mEv instanceof EvOffice) {//办公用品
            if (TextUtils.equals("action_choose_office_type", action)) {
                EvOffice current = (EvOffice) mEv;
                mBgypType1 = current.getOfficeType().getOfficeType1();
                mBgypType2 = current.getOfficeType().getOfficeType2();
                mBgypType3 = current.getOfficeType().getOfficeType3();
                tvBgyp.setText(current.getOfficeType().getOfficeName());
            }
        }
    }

    /*
     *弹框选择登记类型
     */
    public void showDjTypeList() {
        mAlertView = new AlertView("登记类型", null, getString(R.string.text_cancel), null, dj_type_key, mActivity,
                AlertView.Style.ActionSheet, (o, position) -> {
            // -1 is the cancel case, so the current choice stays as it was.
            if (position == -1) {
                return;
            }
            tvDjType.setText(dj_type_key[position]);
            // Reads the same index from the value array: picking the second key shown stores
            // dj_type_value[1].
            mDjType = String.valueOf(dj_type_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 检查库存 /officetransHistory/getJingao
     */
    private void checkKeepStock() {
        RequestParams requestParams = new RequestParams();
        // The stock check sends only the third-level item id and the trimmed quantity.
        requestParams.put("proId", mBgypType3);
        requestParams.put("transQty", edtApplyNum.getText().toString().trim());
        RequestGet("/officetransHistory/getJingao", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject object = JSON.parseObject(o.toString());
                String code = object.getString("object");
                // Only the code "0" blocks the application, and it shows the over-stock message. A
                // null code or any other value goes on to the insert.
                if (code == null) {
                    getApplyOffice();
                } else {
                    switch (code) {
                        case "0"://申请数量超过库存
                            T.showShort("申请数量超过库存");
                            break;
                        default:
                            getApplyOffice();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                // The failure body is parsed as JSON and its "msg" field is shown as a toast.
                JSONObject object = JSON.parseObject(o.toString());
                String msg = object.getString("msg");
                T.showShort(msg);
            }
        });
    }

    /**
     * 办公用品申请接口 /officetransHistory/insertObject
     */
    private void getApplyOffice() {
        RequestParams requestParams = new RequestParams();
        // The reason (remark) may be empty because checkParams does not require it. Every other
        // value sent here has passed checkParams.
        requestParams.put("transFlag", mDjType);// 登记类型
        requestParams.put("depositoryId", mBgypType1);// 物品one
        requestParams.put("typeId", mBgypType2);// 物品2
        requestParams.put("proId", mBgypType3);// 物品3
        requestParams.put("transQty", edtApplyNum.getText().toString().trim());// 申请数量
        requestParams.put("remark", edtTips.getText().toString().trim());// 申请理由
        requestParams.put("deptManager", mReviewerIds);// 部门负责人ids人员
        requestParams.put("flag", "1");
        // The progress dialog wraps only the insert, not the stock check, and both callbacks
        // dismiss it.
        DialogUtil.getInstance().showProgressDialog(mActivity);
        RequestPost_Host("/officetransHistory/insertObject", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                T.showShort("申请成功");
                DialogUtil.getInstance().dismissProgressDialog();
                // Clears every stored id and every view, so checkParams rejects another tap on
                // submit until a new form is filled in.
                mDjType = null;
                tvDjType.setText("");
                mBgypType1 = null;
                mBgypType2 = null;
                mBgypType3 = null;
                tvBgyp.setText("");
                edtApplyNum.setText("");
                tvReviewer.setText("");
                mReviewerIds = null;
                mApplyPeos.clear();
                edtTips.setText("");
            }

            @Override
            public void onFailure(Object o) {
                JSONObject object = JSON.parseObject(o.toString());
                T.showShort(object.getString("msg"));
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 提交参数检查
     */
    private boolean checkParams() {
        // Checks run in the order of the form and stop at the first missing value with a toast.
        // The reason is never checked, and of the three item ids only the third is.
        if (TextUtils.isEmpty(mDjType)) {
            T.showShort("请选择登记类型");
            return false;
        }
        if (TextUtils.isEmpty(mBgypType3)) {
            T.showShort("请选择办公用品");
            return false;
        }
        if (TextUtils.isEmpty(edtApplyNum.getText().toString().trim())) {
            T.showShort("请输入申请数量");
            return false;
        }
        if (TextUtils.isEmpty(mReviewerIds)) {
            T.showShort("请选择部门审批人");
            return false;
        }
        return true;
    }
}
