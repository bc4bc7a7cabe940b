/*
 * Lets the user look up office supplies by name and pick one, then reports the choice to other
 * screens. Tapping search sends the trimmed text as depositoryName to the server. On success the
 * response's "obj" array is parsed into OfficeInfoDTO items, whose proName and proId fill two
 * parallel arrays, and an action sheet lists the names. Choosing an entry posts an EvOffice event
 * on the default EventBus carrying that item's depository id, office type id and proId, then
 * finishes the current activity through AppManager. mOfficeList and the two arrays are set
 * together in the request callback and read by index in the dialog callback, so they must keep the
 * same length and order.
 */
package com.pridavo.oa.fragment.officesupplies.choosetype;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.pridavo.oa.model.officeapply.OfficeInfoDTO;
import com.pridavo.oa.utils.AppManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchOfficeNameTypeFragment extends BaseTextWatchFragment<EvBase> {

    @BindView(R.id.edt_bgyp)
    EditText edtBgyp;
    @BindView(R.id.iv_bgyp)
    ImageView ivDjType;
    @BindView(R.id.ll_bgyp)
    LinearLayout llBgyp;
    @BindView(R.id.btn_search)
    Button btnSearch;

    /**
     * Hold the chosen item's depository id and office type id as strings. The request loop leaves
     * them holding the last item's values, and the dialog callback overwrites them with the
     * selected item's values.
     */
    private String mBgypType1;
    private String mBgypType2;
    private String mBgypType3;

    /**
     * Index-aligned with mOfficeList: key[i] is the name shown in the sheet and value[i] is the
     * proId later sent as type 3.
     */
    private String[] bgyp3_type_key;
    private Integer[] bgyp3_type_value;
    private List<OfficeInfoDTO> mOfficeList;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_office_name_type;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {// 绑定初始化
        // The lambda passed to the base watcher only empties the search box. When it runs is
        // decided by BaseTextWatchFragment.
        initTextWatcher(edtBgyp, ivDjType, () -> {
            edtBgyp.setText("");// 清空编辑框
        });
    }

    @OnClick(R.id.btn_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // The text is trimmed, so surrounding spaces do not change the query. An empty box
                // still sends a request with an empty name.
                getAllOfficeList(edtBgyp.getText().toString().trim()); // Type3
                break;
        }
    }

    /**
     * 事件处理
     * @param ev
     */
    @Override
    public void doEvent(EvBase ev) {
        super.doEvent(ev);
    }

    /**
     * 搜索-办公用品列表
     */
    private void getAllOfficeList(String officeName) {
        RequestParams params = new RequestParams();
        // proId and typeId go out as empty strings; only depositoryName carries the search text.
        params.put("proId", "");
        params.put("typeId", "");
        params.put("depositoryName", officeName);
        RequestGet("/officeSupplies/getOfficeTypeByNameList", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObj = JSON.parseObject(obj.toString());
                List<OfficeInfoDTO> officeList = JSON.parseArray(jsonObj.getJSONArray("obj").toString(), OfficeInfoDTO.class);
                mOfficeList = officeList;
                // For an empty result size is 0, both arrays are empty, and the sheet is still
                // shown with no items.
                int size = officeList.size();
                bgyp3_type_key = new String[size];
                bgyp3_type_value = new Integer[size];
                for (int i = 0; i < size; i++) {
                    mBgypType1 = officeList.get(i).getDepositoryId();
                    // Appending "" turns the type id into text, for example 7 becomes "7", to
                    // match the String field.
                    mBgypType2 = officeList.get(i).getOfficeTypeId() + "";
                    bgyp3_type_key[i] = officeList.get(i).getProName();
                    bgyp3_type_value[i] = officeList.get(i).getProId();
                }
                showBgypType3List();
            }

            @Override
            public void onFailure(Object obj) {
            }
        });
    }

    /**
     * Builds a fresh cancelable action sheet from bgyp3_type_key each time it is called. It must
     * run only after a successful search has filled the arrays and mOfficeList.
     */
    public void showBgypType3List() {
        mAlertView = new AlertView("请选择", null, getString(R.string.text_cancel), null, bgyp3_type_key, mActivity,
                AlertView.Style.ActionSheet,
                (o, position) -> {
                    // A position of -1 is treated as no item chosen, so nothing is posted and the
                    // activity stays open.
                    if (position != -1) {
                        EvOffice officeChooseEvent = new EvOffice("action_choose_office_type");
                        EvOffice.OfficeType officeType = new EvOffice.OfficeType();
                        officeType.setOfficeName(bgyp3_type_key[position]);
                        // The ids are re-read at the selected index because the fields still hold
                        // whatever the request loop last wrote.
                        mBgypType1 = mOfficeList.get(position).getDepositoryId();
                        mBgypType2 = mOfficeList.get(position).getOfficeTypeId() + "";
                        officeType.setOfficeType1(mBgypType1);
                        officeType.setOfficeType2(mBgypType2);
                        officeType.setOfficeType3(bgyp3_type_value[position] + "");
                        officeChooseEvent.setOfficeType(officeType);
                        EventBus.getDefault().post(officeChooseEvent);
                        // Finishing runs after the post, so the event is already on the bus when
                        // the screen closes.
                        AppManager.getAppManager().finishActivity();
                    }
                });
        mAlertView.setCancelable(true).show();
    }
}
