/*
 * Search form that gathers filters for office-supply approval records and hands them back as an
 * event instead of querying itself. The filters are an initiator, a three-level chain of
 * depository, category and product, a status, and a start and end date. The depository list loads
 * when the screen binds. Choosing a depository fetches its categories, and choosing a category
 * fetches its products. Each level keeps a label array and an id array that match by index, and
 * clearing a level also resets the levels below it. Pressing search checks the date order, posts
 * an EvOffice query on EventBus and closes the screen.
 */
package com.pridavo.oa.activity.officesupplies.query;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.BaseTextWatchActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.officeapply.Deposttory2DTO;
import com.pridavo.oa.model.officeapply.Deposttory3DTO;
import com.pridavo.oa.model.officeapply.OfficePkDTO;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOfficeApprovalQueryActivity extends BaseTextWatchActivity<EvBase> {

    @BindView(R.id.tv_sqr)
    TextView tvSqr;

    @BindView(R.id.iv_sqr)
    ImageView ivSqr;

    @BindView(R.id.ll_sqr)
    LinearLayout llSqr;

    @BindView(R.id.tv_bgypk)
    TextView tvBgypk;

    @BindView(R.id.iv_bgypk)
    ImageView ivBgypk;

    @BindView(R.id.ll_bgypk)
    LinearLayout llBgypk;

    @BindView(R.id.tv_bgypl)
    TextView tvBgypl;

    @BindView(R.id.iv_bgypl)
    ImageView ivBgypl;

    @BindView(R.id.ll_bgypl)
    LinearLayout llBgypl;

    @BindView(R.id.tv_bgyp)
    TextView tvBgyp;

    @BindView(R.id.iv_bgyp)
    ImageView ivBgyp;

    @BindView(R.id.ll_bgyp)
    LinearLayout llBgyp;

    @BindView(R.id.tv_zt)
    TextView tvZt;

    @BindView(R.id.iv_zt)
    ImageView ivZt;

    @BindView(R.id.ll_zt)
    LinearLayout llZt;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.iv_start_time)
    ImageView ivStartTime;

    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.iv_end_time)
    ImageView ivEndTime;

    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;

    @BindView(R.id.btn_search)
    Button btnSearch;

    /**
     * Initiators picked so far. They are passed back into the people picker so it opens with the
     * current selection, and each new result replaces them.
     */
    private List<UserBean> mSqrUsers = new ArrayList<>();

    /**
     * Initiator id string that is sent as the sqr filter. It is taken as-is from the picker event,
     * or built as "<uid>," from a single returned user.
     */
    private String sqrIds;
    /**
     * Selected ids for depository, category and product. Null or empty means no choice, and the
     * category and product taps check the level above with TextUtils.isEmpty.
     */
    private String mBgypType1;
    private String mBgypType2;
    private String mBgypType3;
    private String ztId;

    /**
     * Label and id arrays for each cascade level, where key[i] is shown in the picker and value[i]
     * is the id it maps to. They are null until that level's request succeeds.
     */
    private String[] bgyp1_type_key;
    private String[] bgyp1_type_value;
    String[] bgyp2_type_key;
    String[] bgyp2_type_value;
    private String[] bgyp3_type_key;
    private String[] bgyp3_type_value;

    /**
     * Fixed status choices whose labels map by index to the ids "0" and "1".
     */
    private String[] zt_key = {"未处理", "已处理"};
    private String[] zt_value = {"0", "1"};

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_office_approval_query;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(R.string.search);
        // Listeners are registered before the first request, so field resets are in place before
        // any data arrives.
        initLisener();
        getDeposttory1();
    }

    private void initLisener() {
        //发起人
        initTextWatcher(tvSqr, ivSqr, () -> {
            sqrIds = "";
            mSqrUsers.clear();
        });
        //办公用品库
        initTextWatcher(tvBgypk, ivBgypk, () -> {
            mBgypType1 = "";
            mBgypType2 = "";
            bgyp2_type_key = null;
            bgyp2_type_value = null;
            tvBgypl.setText("");
            mBgypType3 = "";
            bgyp3_type_key = null;
            bgyp3_type_value = null;
            tvBgyp.setText("");
        });
        //办公用品类
        initTextWatcher(tvBgypl, ivBgypl, () -> {
            mBgypType2 = "";
            mBgypType3 = "";
            bgyp3_type_key = null;
            bgyp3_type_value = null;
            tvBgyp.setText("");
        });
        //办公用品
        initTextWatcher(tvBgyp, ivBgyp, () -> mBgypType3 = "");
        //状态
        initTextWatcher(tvZt, ivZt, () -> ztId = "");
        //开始时间
        initTextWatcher(tvStartTime, ivStartTime, () -> {
        });
        //结束时间
        initTextWatcher(tvEndTime, ivEndTime, () -> {
        });
    }

    @Override
    public void doEvent(EvBase evBase) {
        // The base class sees every event first, and this screen then acts only on a people-picker
        // result with action "action_notice_peos".
        super.doEvent(evBase);
        String action = evBase.getAction();
        if (evBase instanceof EvPeoDeptActor && TextUtils.equals("action_notice_peos", action)) {
            EvPeoDeptActor actor = (EvPeoDeptActor) evBase;
            // Replaces the previous initiator ids, names and users rather than merging with them.
            sqrIds = actor.getPeoIds();
            tvSqr.setText(actor.getPeoNames());
            mSqrUsers.clear();
            mSqrUsers.addAll(actor.getPeos());
        }
    }

    private void getDeposttory1() {
        XutilsTool.Get("/officeDepository/selAllDepository", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // The response's "obj" array is serialized back to text and then parsed into typed
                // DTOs.
                String json = JSON.parseObject(obj.toString()).getJSONArray("obj").toString();
                List<OfficePkDTO> productType = JSON.parseArray(json, OfficePkDTO.class);
                // An empty list gives zero-length arrays that are not null, so a later tap opens
                // an empty picker instead of fetching again.
                bgyp1_type_value = new String[productType.size()];
                bgyp1_type_key = new String[productType.size()];
                for (int i = 0; i < productType.size(); i++) {
                    bgyp1_type_value[i] = String.valueOf(productType.get(i).getId());
                    bgyp1_type_key[i] = productType.get(i).getDepositoryName();
                }
            }

            @Override
            public void onFailure(Object obj) {
                // On failure the arrays stay null, so the next depository tap retries the request.
                com.pridavo.oa.utils.T.showShort("获取办公用品库失败");
            }
        });
    }

    //获取办公用品2级
    private void getDeposttory2(String typeId) {
        RequestParams params = new RequestParams();
        // Uses the same endpoint as the product lookup, and the parameter name typeDepository is
        // what selects category results.
        params.put("typeDepository", typeId);
        XutilsTool.Post("/officetransHistory/getDownObjects", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                String json = JSON.parseObject(obj.toString()).getJSONArray("obj").toString();
                List<Deposttory2DTO> productType = JSON.parseArray(json, Deposttory2DTO.class);
                int length = productType.size();
                // New arrays replace the previous category options wholesale.
                bgyp2_type_key = new String[length];
                bgyp2_type_value = new String[length];
                for (int i = 0; i < length; i++) {
                    bgyp2_type_key[i] = productType.get(i).getTypeName();
                    bgyp2_type_value[i] = String.valueOf(productType.get(i).getId());
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }

    //获取办公用品3级
    private void getDeposttory3(String id) {
        RequestParams params = new RequestParams();
        // The parameter officeProductType makes the shared endpoint return products for the given
        // category id.
        params.put("officeProductType", id);
        XutilsTool.Post("/officetransHistory/getDownObjects", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                String json = JSON.parseObject(obj.toString()).getJSONArray("obj").toString();
                List<Deposttory3DTO> productType = JSON.parseArray(json, Deposttory3DTO.class);
                int length = productType.size();
                bgyp3_type_key = new String[length];
                bgyp3_type_value = new String[length];
                for (int i = 0; i < length; i++) {
                    bgyp3_type_key[i] = productType.get(i).getProName();
                    // Product ids come from getProId, not getId as at the other levels.
                    bgyp3_type_value[i] = String.valueOf(productType.get(i).getProId());
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }

    @OnClick({R.id.btn_search, R.id.tv_sqr, R.id.tv_bgypk, R.id.tv_bgypl, R.id.tv_bgyp, R.id.tv_zt, R.id.tv_start_time, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // When the dates pass the check, every filter is copied into the query, including
                // empty or null ones. The query is posted and the screen is closed.
                if (checkSearch()) {
                    EvOffice officeE = new EvOffice("action_query_office_approval_list");
                    EvOffice.OfficeQuery officeQuery = new EvOffice.OfficeQuery();
                    officeQuery.setSqr(sqrIds);
                    officeQuery.setDepositoryId(mBgypType1);
                    officeQuery.setTypeId(mBgypType2);
                    officeQuery.setProId(mBgypType3);
                    officeQuery.setState(ztId);
                    // Dates are the trimmed label text, which is either empty or the yyyy-MM-dd
                    // string set by the pickers.
                    String starttime = tvStartTime.getText().toString().trim();
                    String endtime = tvEndTime.getText().toString().trim();
                    officeQuery.setBeginTime(starttime);
                    officeQuery.setEndTime(endtime);
                    officeE.setOfficeQuery(officeQuery);
                    EventBus.getDefault().post(officeE);
                    AppManager.getAppManager().finishActivity();
                }
                break;
            case R.id.tv_sqr:
                //选择发起人
                Intent intent = new Intent(mContext, ChoosePeoActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) mSqrUsers);
                startActivity(intent);
                break;
            case R.id.tv_bgypk:
                // Until the depository list has loaded, a tap requests it again instead of opening
                // an empty picker.
                if (bgyp1_type_key == null) {
                    getDeposttory1();
                    return;
                }
                showOfficePkList();
                break;
            case R.id.tv_bgypl:
                // A category list exists only after a depository has been chosen.
                if (TextUtils.isEmpty(mBgypType1)) {
                    com.pridavo.oa.utils.T.showShort("请选择办公用品库");
                    return;
                }
                showOfficePk2List();
                break;
            case R.id.tv_bgyp:
                // A product list exists only after a category has been chosen.
                if (TextUtils.isEmpty(mBgypType2)) {
                    com.pridavo.oa.utils.T.showShort("请选择办公用品类");
                    return;
                }
                showOfficePk3List();
                break;
            case R.id.tv_zt:
                showZtList();
                break;
            case R.id.tv_start_time:
                // The picker returns epoch milliseconds as a string, which is parsed and formatted
                // as a yyyy-MM-dd label.
                TimeUtilTool.getDefault().withTitle("开始时间").withOldTime(true).withListener(time ->
                        tvStartTime.setText(TimeUtil.longToString(Long.valueOf(time), "yyyy-MM-dd"))).build(mContext);
                break;
            case R.id.tv_end_time:
                TimeUtilTool.getDefault().withTitle("结束时间").withOldTime(true).withListener(time ->
                        tvEndTime.setText(TimeUtil.longToString(Long.valueOf(time), "yyyy-MM-dd"))).build(mContext);
                break;
        }
    }

    public void showOfficePkList() {
        mAlertView = new AlertView("办公用品库", null, getString(R.string.text_cancel), null,
                bgyp1_type_key, mContext, AlertView.Style.ActionSheet, (object, position) -> {
            // Position -1 is the cancel entry, so it leaves everything unchanged.
            if (position == -1) {
                return;
            }
            tvBgypk.setText(bgyp1_type_key[position]);
            mBgypType1 = bgyp1_type_value[position];
            // Selecting a depository immediately requests that depository's category options.
            getDeposttory2(mBgypType1);
        });
        mAlertView.setCancelable(true).show();
    }

    public void showOfficePk2List() {
        mAlertView = new AlertView("办公用品类", null, getString(R.string.text_cancel), null,
                bgyp2_type_key, mContext, AlertView.Style.ActionSheet, (object, position) -> {
            if (position == -1) {
                return;
            }
            tvBgypl.setText(bgyp2_type_key[position]);
            mBgypType2 = bgyp2_type_value[position];
            // Selecting a category immediately requests that category's product options.
            getDeposttory3(mBgypType2);
        });
        mAlertView.setCancelable(true).show();
    }

    public void showOfficePk3List() {
        mAlertView = new AlertView("办公用品", null, getString(R.string.text_cancel), null,
                bgyp3_type_key, mContext, AlertView.Style.ActionSheet, (object, position) -> {
            if (position == -1) {
                return;
            }
            tvBgyp.setText(bgyp3_type_key[position]);
            // Product is the last level, so no further request is made.
            mBgypType3 = bgyp3_type_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    private boolean checkSearch() {
        // Both labels are converted with DateUtils.getStringToDate. The order is enforced only
        // when both results are positive, so a missing date never blocks the search.
        long startTime = DateUtils.getStringToDate(tvStartTime.getText().toString(), 13);
        long endTime = DateUtils.getStringToDate(tvEndTime.getText().toString(), 13);
        // Equal dates are rejected too. For example, a start and end both set to the same day give
        // startTime == endTime and fail the check.
        if (startTime > 0 && endTime > 0 && startTime >= endTime) {
            com.pridavo.oa.utils.T.showShort("结束时间需在开始时间之后");
            return false;
        }
        return true;
    }

    public void showZtList() {
        mAlertView = new AlertView("状态", null, getString(R.string.text_cancel), null,
                zt_key, mContext, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tvZt.setText(zt_key[position]);
            // Stores "0" or "1" according to the chosen label's index.
            ztId = zt_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no data Intent is delivered.
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            Object userBeanTemp = data.getSerializableExtra("userBean");
            // The extra is converted with toString and parsed as JSON into a UserBean. The single
            // user then replaces the selection, so uid 7 sets sqrIds to "7,".
            UserBean userBean = JSON.parseObject(userBeanTemp.toString(), UserBean.class);
            sqrIds = userBean.getUid() + ",";
            tvSqr.setText(userBean.getName());
            mSqrUsers.clear();
            mSqrUsers.add(userBean);
        }
    }
}
