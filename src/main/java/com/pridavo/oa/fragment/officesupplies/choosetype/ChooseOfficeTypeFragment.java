/*
 * Lets the user pick an office supply through three dependent levels: depository, category and
 * item. The choice is then posted on EventBus and the activity is finished. Each level's names and
 * ids are loaded from the server into a pair of parallel arrays. Picking an entry in a level's
 * action sheet stores its id as text and requests the next level's list. The callbacks given to
 * initTextWatcher clear the ids of the levels beneath their own. Only the depository list is
 * fetched when the views are bound; the other two are fetched after a choice above them.
 */
package com.pridavo.oa.fragment.officesupplies.choosetype;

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
import com.alibaba.fastjson.JSONObject;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.fragment.BaseTextWatchFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.officeapply.Deposttory1DTO;
import com.pridavo.oa.model.officeapply.Deposttory2DTO;
import com.pridavo.oa.model.officeapply.Deposttory3DTO;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述： 办公 - 领用 - 选择物品类型
 */
public class ChooseOfficeTypeFragment extends BaseTextWatchFragment<EvBase> {

    @BindView(R.id.tv_bgyp_store)
    TextView tvBgypStore;
    @BindView(R.id.iv_bgyp_store)
    ImageView ivBgypStore;
    @BindView(R.id.ll_bgyp_store)
    LinearLayout llBgypStore;
    @BindView(R.id.tv_bgyp_type)
    TextView tvBgypType;
    @BindView(R.id.iv_bgyp_type)
    ImageView ivBgypType;
    @BindView(R.id.ll_bgyp_type)
    LinearLayout llBgypType;
    @BindView(R.id.tv_bgyp)
    TextView tvBgyp;
    @BindView(R.id.iv_bgyp)
    ImageView ivBgyp;
    @BindView(R.id.ll_bgyp)
    LinearLayout llBgyp;
    @BindView(R.id.btn_search)
    Button btnSearch;
    /**
     * Selected ids are held as text made by String.valueOf from the Integer ids. Null or empty
     * means that level has not been chosen, which is what the click checks and checkParams test.
     */
    private String mBgypType1; //办公用品库
    private String mBgypType2; //办公用品类别
    private String mBgypType3; //办公用品

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The store callback nulls the category and item ids and clears both texts; the chained
        // assignment also sets mBgypType1 itself to null.
        initTextWatcher(tvBgypStore, ivBgypStore, () -> {
            mBgypType1 = mBgypType2 = null;
            tvBgypType.setText("");
            mBgypType3 = null;
            tvBgyp.setText("");
        });
        // The category callback drops the category and item ids and the item text, but leaves the
        // store choice as it is.
        initTextWatcher(tvBgypType, ivBgypType, () -> {
            mBgypType2 = null;
            mBgypType3 = null;
            tvBgyp.setText("");
        });
        // The item callback only drops the item id.
        initTextWatcher(tvBgyp, ivBgyp, () -> {
            mBgypType3 = null;
        });
        // Only the first level is preloaded; categories and items need a parent id before they can
        // be requested.
        getDeposttory1(); //用来获取办公用品库的类型 默认更新一次数据
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_choose_office_type;
    }

    @OnClick({R.id.ll_bgyp_store, R.id.ll_bgyp_type, R.id.ll_bgyp, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bgyp_store: //办公用品库
                showBgypStoreList();
                break;
            case R.id.ll_bgyp_type: //办公用品类别
                // The category sheet needs a chosen depository, because getDeposttory2 is only
                // called after one is picked; until then its arrays may still be unset.
                if (TextUtils.isEmpty(mBgypType1)) {
                    T.showShort("请选择办公用品库");
                    return;
                }
                showBgypTypeList();
                break;
            case R.id.ll_bgyp: //办公用品
                // Items need both parents; the checks run top-down, so the toast names the first
                // missing level.
                if (TextUtils.isEmpty(mBgypType1)) {
                    T.showShort("请选择办公用品库");
                    return;
                }
                if (TextUtils.isEmpty(mBgypType2)) {
                    T.showShort("请选择办公用品类别");
                    return;
                }
                showBgypType3List();
                break;
            case R.id.btn_search: //确定
                // The event carries the item's display text and all three ids. It is posted before
                // finishActivity is called, so the choice leaves this screen only through the
                // event.
                if (checkParams()) {
                    EvOffice event = new EvOffice("action_choose_office_type");
                    EvOffice.OfficeType officeType = new EvOffice.OfficeType();
                    officeType.setOfficeName(tvBgyp.getText().toString().trim());
                    officeType.setOfficeType1(mBgypType1);
                    officeType.setOfficeType2(mBgypType2);
                    officeType.setOfficeType3(mBgypType3);
                    event.setOfficeType(officeType);
                    EventBus.getDefault().post(event);
                    AppManager.getAppManager().finishActivity();
                }
                break;
        }
    }

    @Override
    public void doEvent(EvBase event) {
        // No event is handled here; each one goes straight to the base class.
        super.doEvent(event);
    }

    /**
     * 获取办公用品库的类型
     */
    private void getDeposttory1() {
        RequestParams params = new RequestParams();
        // No parameters are put, so the request carries only what RequestPost_Host adds itself.
        RequestPost_Host("/officeDepository/getDeposttoryByDept", params, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                List<Deposttory1DTO> list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Deposttory1DTO.class);
                int size = list.size();
                //创建两个和List长度一模一样的数组，目的是区分id和name
                bgyp1_type_key = new String[size];
                bgyp1_type_value = new Integer[size];
                //遍历list，将数据分拆到对应的数组内
                for (int i = 0; i < size; i++) {
                    bgyp1_type_key[i] = list.get(i).getDepositoryName();
                    bgyp1_type_value[i] = list.get(i).getId();
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * 获取办公用品类别的类型
     */
    private void getDeposttory2(String typeDepository) {
        RequestParams params = new RequestParams();
        params.put("typeDepository", typeDepository);
        // This is the same path the item lookup uses; only the parameter key differs,
        // typeDepository here and officeProductType there.
        RequestPost_Host("/officetransHistory/getDownObjects", params, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                List<Deposttory2DTO> list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Deposttory2DTO.class);
                int size = list.size();
                //创建两个和List长度一模一样的数组，目的是区分id和name
                bgyp2_type_key = new String[size];
                bgyp2_type_value = new Integer[size];
                //遍历list，将数据分拆到对应的数组内
                for (int i = 0; i < size; i++) {
                    bgyp2_type_key[i] = list.get(i).getTypeName();
                    bgyp2_type_value[i] = list.get(i).getId();
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * 获取办公用品
     */
    private void getDeposttory3(String officeProductType) {
        RequestParams params = new RequestParams();
        params.put("officeProductType", officeProductType);
        RequestPost_Host("/officetransHistory/getDownObjects", params, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                List<Deposttory3DTO> list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Deposttory3DTO.class);
                int size = list.size();
                //创建两个和List长度一模一样的数组，目的是区分id和name
                bgyp3_type_key = new String[size];
                bgyp3_type_value = new Integer[size];
                //遍历list，将数据分拆到对应的数组内
                for (int i = 0; i < size; i++) {
                    bgyp3_type_key[i] = list.get(i).getProName();
                    // Items take their id from getProId, while the other two levels use getId.
                    bgyp3_type_value[i] = list.get(i).getProId();
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * Parallel arrays filled by getDeposttory1; they stay null until that request succeeds.
     */
    String[] bgyp1_type_key;
    Integer[] bgyp1_type_value;
    public void showBgypStoreList() {
        mAlertView = new AlertView("办公用品库", null, getString(R.string.text_cancel), null,
                bgyp1_type_key, mActivity, AlertView.Style.ActionSheet, (o, position) -> {
            // Position -1 is treated as no selection, and the handler returns without changing
            // anything.
            if (position == -1)
                return;
            tvBgypStore.setText(bgyp1_type_key[position]);
            // The Integer id is stored as text, so 12 becomes "12". The same text is then sent as
            // typeDepository to load the categories.
            mBgypType1 = String.valueOf(bgyp1_type_value[position]);
            getDeposttory2(mBgypType1); //获取办公用品类别
        });
        mAlertView.setCancelable(true).show();
    }

    String[] bgyp2_type_key;
    Integer[] bgyp2_type_value;
    public void showBgypTypeList() {
        mAlertView = new AlertView("办公用品类别", null, getString(R.string.text_cancel), null,
                bgyp2_type_key, mActivity, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1)
                return;
            tvBgypType.setText(bgyp2_type_key[position]);
            // Stores the category id and requests its items; the item arrays are replaced only
            // when that request succeeds.
            mBgypType2 = String.valueOf(bgyp2_type_value[position]);
            getDeposttory3(mBgypType2); //获取办公用品
        });
        mAlertView.setCancelable(true).show();
    }

    String[] bgyp3_type_key;
    Integer[] bgyp3_type_value;
    public void showBgypType3List() {
        mAlertView = new AlertView("办公用品", null, getString(R.string.text_cancel), null,
                bgyp3_type_key, mActivity, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1)
                return;
            tvBgyp.setText(bgyp3_type_key[position]);
            // Last level: only the id and the text are stored, and no further request is made.
            mBgypType3 = String.valueOf(bgyp3_type_value[position]);
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 验证输入值
     */
    private boolean checkParams() {
        // The checks run top-down and stop at the first missing level, showing one short toast for
        // it.
        if (TextUtils.isEmpty(mBgypType1)) {
            T.showShort("请选择办公用品库");
            return false;
        }
        if (TextUtils.isEmpty(mBgypType2)) {
            T.showShort("请选择办公用品类别");
            return false;
        }
        if (TextUtils.isEmpty(mBgypType3)) {
            T.showShort("请选择办公用品");
            return false;
        }
        return true;
    }

}
