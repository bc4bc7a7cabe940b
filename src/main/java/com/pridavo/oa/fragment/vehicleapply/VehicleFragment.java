/*
 * Backs a vehicle-use application form: it loads plate choices and dispatcher choices from the
 * server, lets the user fill in times, places and people, and posts the application. Plates and
 * dispatchers are picked from in-place action sheets that read parallel name/id arrays filled by
 * the two startup requests. People and the department are picked in separate chooser activities,
 * whose choices return as EvPeoDeptActor events that doEvent matches by type tag. Each picker
 * field keeps its shown text, an id string sent to the server and, for choosers, a selection list
 * that is passed back as preselection. A successful submit resets all of these together.
 */
package com.pridavo.oa.fragment.vehicleapply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ChooseDepActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.fragment.BaseTextWatchFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.model.vehicleapply.VehicleNumDTO;
import com.pridavo.oa.utils.CheckFilterTool;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleFragment extends BaseTextWatchFragment<EvPeoDeptActor> {
    @BindView(R.id.tv_apply_car_num)
    TextView tvApplyCarNum;
    @BindView(R.id.edt_reason)
    EditText edtReason;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_depart_approver)
    TextView tvDepartApprover;
    @BindView(R.id.tv_apply_user)
    TextView tvApplyUser;
    @BindView(R.id.tv_csfzr_user)
    TextView tvCsfzrUser;
    @BindView(R.id.tv_accompanying_user)
    TextView tvAccompanyingUser;
    @BindView(R.id.tv_dispatcher)
    TextView tvDispatcher;
    @BindView(R.id.edt_tips)
    EditText edtTips;
    @BindView(R.id.iv_apply_car_num)
    ImageView ivApplyCarNum;
    @BindView(R.id.iv_reason)
    ImageView ivReason;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.iv_start_time)
    ImageView ivStartTime;
    @BindView(R.id.iv_end_time)
    ImageView ivEndTime;
    @BindView(R.id.iv_depart_approver)
    ImageView ivDepartApprover;
    @BindView(R.id.iv_apply_user)
    ImageView ivApplyUser;
    @BindView(R.id.iv_csfzr_user)
    ImageView ivCsfzrUser;
    @BindView(R.id.iv_accompanying_user)
    ImageView ivAccompanyingUser;
    @BindView(R.id.iv_dispatcher)
    ImageView ivDispatcher;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.edt_distance)
    EditText edtDistance;
    @BindView(R.id.iv_distance)
    ImageView ivDistance;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.ll_apply_car_num)
    LinearLayout llApplyCarNum;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.ll_depart_approver)
    LinearLayout llDepartApprover;
    @BindView(R.id.ll_apply_user)
    LinearLayout llApplyUser;
    @BindView(R.id.ll_csfzr_user)
    LinearLayout llCsfzrUser;
    @BindView(R.id.ll_accompanying_user)
    LinearLayout llAccompanyingUser;
    @BindView(R.id.ll_dispatcher)
    LinearLayout llDispatcher;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.ll_distance)
    LinearLayout llDistance;

    /**
     * Type tags sent to the chooser activities and returned in the events. They let doEvent route
     * one event action to the right field: contactType1 is the applicant, contactType2 the
     * accompanying people and contactType3 the department approver.
     */
    private String contactType1 = "contactType1";
    private String contactType2 = "contactType2";
    private String contactType3 = "contactType3";

    private String deptType1 = "deptType1";
    /**
     * Vehicle id string taken from apply_car_num_value at the picked index. It is null until a
     * plate is picked, and again after a clear or a successful submit.
     */
    private String mCarNumKey;
    /**
     * These four lists hold the last chooser results. They are passed back to the choosers as
     * preselection, so each one must stay in step with its matching id string below.
     */
    private List<UserBean> mApplyPeos = new ArrayList<>();//申请人
    private List<UserDeptBean> mDepts = new ArrayList<>();//部门
    private List<UserBean> mAccompanyPeos = new ArrayList<>();//陪同人
    private List<UserBean> mApproverPeos = new ArrayList<>();//部门负责人审批
    /**
     * Id strings copied as-is from the chooser events and sent unchanged as request parameters.
     * They stay null when nothing has been chosen.
     */
    private String applyUserIds;
    private String csfzrUserIds;
    private String accompanyingUserIds;
    private String departApproverIds;
    private String mDispatcherId;
    //调度员
    private String[] dispatcher_Names_key;
    /**
     * Filled only by getOperator. Index i here is the id for the name at index i of
     * dispatcher_Names_key, so both arrays must come from the same response.
     */
    private String[] dispatcher_Ids_value;
    /**
     * Parallel arrays filled only by getVehicleNum: plate text for display and vehicle id for the
     * request. Both stay null until that response arrives.
     */
    private String[] apply_car_num_key;
    private String[] apply_car_num_value;

    /**
     * 初始化界面
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        clearEdtFocus();
        // Both requests answer through callbacks, so the picker arrays hold data only once their
        // responses have been handled.
        getVehicleNum();//getDropDownBox
        getOperator();//getOperator
        // Each lambda resets the backing state of one field. For picker fields it nulls the id
        // and, for choosers, empties the preselection list, so the next chooser opens with nothing
        // selected.
        initTextWatcher(tvApplyCarNum, ivApplyCarNum, () -> {
            mCarNumKey = null;
            tvApplyCarNum.setText("");
        });
        initTextWatcher(tvApplyUser, ivApplyUser, () -> {
            applyUserIds = null;
            mApplyPeos.clear();
        });
        initTextWatcher(tvCsfzrUser, ivCsfzrUser, () -> {
            csfzrUserIds = null;
            mDepts.clear();
        });
        initTextWatcher(tvAccompanyingUser, ivAccompanyingUser, () -> {
            accompanyingUserIds = null;
            mAccompanyPeos.clear();
        });
        initTextWatcher(tvStartTime, ivStartTime, () -> tvStartTime.setText(""));
        initTextWatcher(tvEndTime, ivEndTime, () -> tvEndTime.setText(""));
        initTextWatcher(edtAddress, ivAddress, () -> edtAddress.setText(""));
        initTextWatcher(edtDistance, ivDistance, () -> edtDistance.setText(""));
        initTextWatcher(tvDepartApprover, ivDepartApprover, () -> {
            departApproverIds = null;
            mApproverPeos.clear();
        });
        initTextWatcher(tvDispatcher, ivDispatcher, () -> {
            mDispatcherId = null;
            tvDispatcher.setText("");
        });
        initTextWatcher(edtReason, ivReason, () -> edtReason.setText(""));
        initTextWatcher(edtTips, ivTips, () -> edtTips.setText(""));
    }


    @Override
    public void doEvent(EvPeoDeptActor evActor) {
        // Base handling runs first; the rest only copies chooser results into this form's fields.
        super.doEvent(evActor);
        String action = evActor.getAction();
        // Department results and people results come under different actions. The type check
        // inside each branch then ignores results meant for another field or form.
        if (TextUtils.equals("action_notice_depts", action)) {
            if (TextUtils.equals(evActor.getType(), deptType1)) {
                csfzrUserIds = evActor.getDeptIds();
                tvCsfzrUser.setText(evActor.getDeptNames());
                // Clearing before addAll replaces the selection instead of adding to it. Picking
                // A,B and then C leaves only [C], which matches the new id string.
                mDepts.clear();
                mDepts.addAll(evActor.getDepts());
            }
        } else if (TextUtils.equals("action_notice_peos", action)) {
            // The three people fields share one action, so only the type tag sent in onViewClicked
            // tells them apart.
            if (TextUtils.equals(evActor.getType(), contactType1)) {
                applyUserIds = evActor.getPeoIds();
                tvApplyUser.setText(evActor.getPeoNames());
                mApplyPeos.clear();
                mApplyPeos.addAll(evActor.getPeos());
            } else if (TextUtils.equals(evActor.getType(), contactType2)) {

                accompanyingUserIds = evActor.getPeoIds();
                tvAccompanyingUser.setText(evActor.getPeoNames());
                mAccompanyPeos.clear();
                mAccompanyPeos.addAll(evActor.getPeos());
            } else if (TextUtils.equals(evActor.getType(), contactType3)) {
                departApproverIds = evActor.getPeoIds();
                tvDepartApprover.setText(evActor.getPeoNames());
                mApproverPeos.clear();
                mApproverPeos.addAll(evActor.getPeos());
            }
        }
    }

    protected void clearEdtFocus() {
        // Lets the plate TextView take focus in touch mode, which plain TextViews do not do by
        // default.
        tvApplyCarNum.setFocusable(true);
        tvApplyCarNum.setFocusableInTouchMode(true);
    }


    @OnClick({R.id.tv_apply_car_num, R.id.tv_apply_user,
            R.id.tv_csfzr_user,
            R.id.tv_accompanying_user,
            R.id.tv_depart_approver,
            R.id.tv_dispatcher,
            R.id.tv_start_time,
            R.id.tv_end_time,
            R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_apply_car_num:
                showVehicleNumList();
                break;
            case R.id.tv_apply_user:
                // The chooser gets the current applicant list as preselection. The cast works
                // because the field is always the ArrayList created at declaration.
                Intent intent = new Intent(mContext, ChoosePeoActivity.class);
                // Every chooser launch here uses the same request value, so only the type tag
                // separates the results.
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mApplyPeos);
                intent.putExtra("peoType", contactType1);
                startActivity(intent);
                break;
            case R.id.tv_csfzr_user:
                Intent deptIntent = new Intent(mActivity, ChooseDepActivity.class);
                deptIntent.putExtra("request", 136);
                // The department chooser alone is opened in single-check mode. The people choosers
                // pass no such flag.
                deptIntent.putExtra("copyDept", (Serializable) mDepts);
                //传递部门回调区分
                deptIntent.putExtra("deptType", deptType1);
                //单选
                deptIntent.putExtra("singlecheck", true);
                startActivity(deptIntent);
                break;
            case R.id.tv_accompanying_user:
                Intent accompanyIntent = new Intent(mContext, ChoosePeoActivity.class);
                accompanyIntent.putExtra("request", 136);
                accompanyIntent.putExtra("userBeanPeo", (Serializable) mAccompanyPeos);
                accompanyIntent.putExtra("peoType", contactType2);
                startActivity(accompanyIntent);
                break;
            case R.id.tv_depart_approver:
                Intent intentDepartment = new Intent(mContext, ChoosePeoActivity.class);
                intentDepartment.putExtra("request", 136);
                intentDepartment.putExtra("userBeanPeo", (Serializable) mApproverPeos);
                intentDepartment.putExtra("peoType", contactType3);
                startActivity(intentDepartment);
                break;
            case R.id.tv_dispatcher:
                showOperatorList();
                break;
            case R.id.tv_start_time:
                // The picker's value arrives as a string holding a long and is formatted as
                // "yyyy-MM-dd HH:mm:ss". That text is what checkParams tests and what the requests
                // send as vuStart.
                TimeUtilTool.getDefault().withTitle("起始时间")
                        .withOldTime(false)
                        .withListener(now -> tvStartTime.setText(TimeUtil.longToString(Long.valueOf(now), "yyyy-MM-dd HH:mm:ss")))
                        .buildHm(mContext);
                break;
            case R.id.tv_end_time:
                TimeUtilTool.getDefault().withTitle("结束时间")
                        .withOldTime(false)
                        .withListener(now -> {
                            // Same format as the start time. Nothing here compares the end with
                            // the start.
                            tvEndTime.setText(TimeUtil.longToString(Long.valueOf(now), "yyyy-MM-dd HH:mm:ss"));
                        })
                        .buildHm(mContext);
                break;
            case R.id.btn_search:
                // The status query and the application are sent back to back. The application is
                // built from the form fields and does not use the status reply.
                if (checkParams()) {
                    //查询车辆状态
                    getToApply1();
                    //发送用车申请
                    getToApply2();
                }
                break;
        }
    }

    /**
     * 检查必填项
     */
    private boolean checkParams() {
        // Only the two times, the address and the dispatcher are checked. Plate, people,
        // department, reason, distance and remarks may go out empty or null. Only the address is
        // trimmed, so a blank of spaces fails there.
        return new CheckFilterTool.Builder()
                .addEmptyFilter(tvStartTime.getText().toString(), "请选择起始时间")
                .addEmptyFilter(tvEndTime.getText().toString(), "请选择结束时间")
                .addEmptyFilter(edtAddress.getText().toString().trim(), "请选择目的地")
                .addEmptyFilter(mDispatcherId, "请选择调度员")
                .checked();

    }

    //getDropDownBox
    private void getVehicleNum() {
        RequestParams requestParams = new RequestParams();
        // Sent with no parameters. Each success replaces both plate arrays as a whole.
        RequestGet("/veHicle/getDropDownBox", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The response wraps the plate list in an "obj" array whose items map to
                // VehicleNumDTO.
                JSONObject json = JSON.parseObject(result.toString());
                JSONArray array = json.getJSONArray("obj");
                List<VehicleNumDTO> vehicleNumDTOS = JSON.parseArray(array.toString(), VehicleNumDTO.class);
                int size = vehicleNumDTOS.size();
                apply_car_num_key = new String[size];
                apply_car_num_value = new String[size];
                for (int i = 0; i < size; i++) {
                    // For example, a DTO with plate text "P1" and id 7 gives key[i] = "P1" for
                    // display and value[i] = "7" for mCarNumKey.
                    apply_car_num_key[i] = vehicleNumDTOS.get(i).getVNum();
                    apply_car_num_value[i] = String.valueOf(vehicleNumDTOS.get(i).getVId());
                }
            }

            @Override
            public void onFailure(Object result) {
                T.showShort("获取车牌号失败");
            }
        });
    }

    //getOperator
    private void getOperator() {
        RequestParams requestParams = new RequestParams();
        // Asks the server for the system parameter that lists the dispatchers.
        String paraName = "OPERATOR_NAME";
        requestParams.put("paraName", paraName);
        RequestGet("/syspara/getOperator", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                // The "object" entry carries two comma-joined strings. paraValue "11,12" with
                // userName "u1,u2" splits into ids ["11","12"] and names ["u1","u2"]. Picking
                // position 1 then shows "u2" and stores "12", so both lists must be in the same
                // order and of the same length.
                JSONObject object = json.getJSONObject("object");
                String paraValue = object.getString("paraValue");
                dispatcher_Ids_value = paraValue.split(",");
                String userName = object.getString("userName");
                dispatcher_Names_key = userName.split(",");
            }

            @Override
            public void onFailure(Object result) {
                T.showShort("获取调度员失败");
            }
        });
    }

    //查询车辆状态
    private void getToApply1() {
        RequestParams requestParams = new RequestParams();
        // Asks about the picked vehicle over the chosen time range, using the same formatted time
        // strings as the application.
        requestParams.put("vId", mCarNumKey);
        requestParams.put("vuStart", tvStartTime.getText().toString());
        requestParams.put("vuEnd", tvEndTime.getText().toString());
        RequestPost_Host("/veHicle/getVeHicleStatus", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                String msg = json.getString("msg");
            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }

    //发送用车申请
    private void getToApply2() {
        // The progress dialog shown here is dismissed in both callbacks below.
        DialogUtil.getInstance().showProgressDialog(mActivity);
        RequestParams requestParams = new RequestParams();
        requestParams.put("vId", mCarNumKey);//车牌ID
        requestParams.put("vuStart", tvStartTime.getText().toString());//st
        requestParams.put("vuEnd", tvEndTime.getText().toString());//ed
        requestParams.put("vuDestination", edtAddress.getText().toString());//地址
        requestParams.put("vuMileage", edtDistance.getText().toString());//公里数
        requestParams.put("vuOperator", mDispatcherId);//调度员
        requestParams.put("vuReason", edtReason.getText().toString());//reason
        requestParams.put("vuRemark", edtTips.getText().toString());//remark
        requestParams.put("vuDept", csfzrUserIds);//处室
        requestParams.put("vuUser", applyUserIds);//申请人
        requestParams.put("vuSuite", accompanyingUserIds);//随行人员
        requestParams.put("deptManager", departApproverIds);//部门审批人
        RequestPost_Host("/veHicleUsage/addVeHicle", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // On success every field, id string and chooser list is reset together. The next
                // form starts blank and the choosers open with nothing preselected.
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(result.toString());
                T.showShort(json.getString("msg"));
                mCarNumKey = null;
                tvApplyCarNum.setText("");
                applyUserIds = null;
                tvApplyUser.setText("");
                csfzrUserIds = null;
                tvCsfzrUser.setText("");
                accompanyingUserIds = null;
                tvAccompanyingUser.setText("");
                tvStartTime.setText("");
                tvEndTime.setText("");
                edtAddress.setText("");
                edtDistance.setText("");
                departApproverIds = null;
                tvDepartApprover.setText("");
                mDispatcherId = null;
                tvDispatcher.setText("");
                edtReason.setText("");
                edtTips.setText("");
                mApplyPeos.clear();
                mDepts.clear();
                mAccompanyPeos.clear();
                mApproverPeos.clear();
            }

            @Override
            public void onFailure(Object result) {
                // On failure only the dialog goes away, and the entered values stay so the user
                // can submit again.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 显示 车牌数据
     */
    public void showVehicleNumList() {
        // Plate texts are the sheet items, so a tapped position indexes both plate arrays.
        mAlertView = new AlertView("车牌号", null, getString(R.string.text_cancel), null,
                apply_car_num_key,
                mActivity, AlertView.Style.ActionSheet, (o, position) -> {
            // A position of -1 is skipped and leaves the current choice as it was.
            if (position == -1) return;
            tvApplyCarNum.setText(apply_car_num_key[position]);
            // The same index in apply_car_num_value gives the vehicle id that matches the shown
            // plate.
            mCarNumKey = String.valueOf(apply_car_num_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 显示调度员
     */
    public void showOperatorList() {
        // Dispatcher names are the sheet items, so a tapped position indexes both dispatcher
        // arrays.
        mAlertView = new AlertView("调度员", null, getString(R.string.text_cancel), null,
                dispatcher_Names_key,
                mActivity, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) return;
            tvDispatcher.setText(dispatcher_Names_key[position]);
            // The id at the same index becomes mDispatcherId, the value checkParams requires
            // before submitting.
            mDispatcherId = String.valueOf(dispatcher_Ids_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    public int getContentLayout() {
        // Layout that holds every view bound above.
        return R.layout.fragment_apply_verhicle;
    }
}
