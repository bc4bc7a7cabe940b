/*
 * Shows one salary record as a list of label/value rows inside the RecyclerView set up by
 * BaseTListFragment. getInstance stores a type and, optionally, a period string in the arguments;
 * bindView reads them back, falls back to a DateUtils value when no period was given, and calls
 * getMySalary. getMySalary requests /personBonusmsg/personQuery, keeps only the first element of
 * the "object" array and hands it to toFixData, which turns each filled label slot into a row. An
 * EvSalary event with action "action_refresh_salary" swaps the period and reloads, and onRetryData
 * reloads the stored period. Refresh and load-more do nothing, so all data comes from one request.
 */
package com.pridavo.oa.fragment.mysalary;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvSalary;
import com.pridavo.oa.fragment.base.BaseTListFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.mysalary.MySalaryDTO;
import com.pridavo.oa.utils.DateUtils;

public class MySalaryFragment extends BaseTListFragment<EvSalary> {

    /**
     * Period sent as the "head" parameter; refresh events update it, so a retry asks for the
     * latest period.
     */
    private String dataBean;
    /**
     * Sent as "wageDifference". bindView reads it with a default of 1 when the "type" key is
     * missing, and it stays 0 if there are no arguments at all.
     */
    private int bdType;

    /**
     * Factory for a given period and type; both travel in the arguments Bundle so that bindView
     * can read them back.
     */
    static public MySalaryFragment getInstance(String data, int type) {
        MySalaryFragment fragment = new MySalaryFragment();
        Bundle args = new Bundle();
        args.putString("dataBean", data);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Factory without a period: dataBean stays null, so bindView falls back to the DateUtils
     * value.
     */
    static public MySalaryFragment getInstance(int bdType) {
        MySalaryFragment fragment = new MySalaryFragment();
        Bundle args = new Bundle();
        args.putInt("type", bdType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getMySalaryAdapter(mContext);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void bindView() {
        if (getArguments() != null) {
            // Keys must match those written in getInstance; a mismatch would leave bdType at 1 and
            // dataBean null.
            bdType = getArguments().getInt("type",1);
            dataBean = getArguments().getString("dataBean");
        }
        if (TextUtils.isEmpty(dataBean)) {
            // A null or empty period falls back to DateUtils.getLastMonthDate with pattern
            // "yyyy-M" and offset -1.
            dataBean = DateUtils.getLastMonthDate("yyyy-M", -1);
        }
        getMySalary(dataBean);

    }

    /**
     * Left empty, so a refresh from the base list sends no request; reloading happens only through
     * onRetryData or a refresh event.
     */
    @Override
    protected void onRefreshData() {
    }

    /**
     * No paging here: the whole record arrives in one response.
     */
    @Override
    protected void onLoadMoreData(int page) {

    }

    @Override
    protected void onRetryData() {
        // Retries the period last stored in dataBean, whether it came from the arguments, the
        // fallback or a refresh event.
        getMySalary(dataBean);
    }

    @Override
    public void doEvent(EvSalary eventData) {
        super.doEvent(eventData);
        // TextUtils.equals tolerates a null action; any other action is handled only by super.
        if (TextUtils.equals(eventData.getAction(), "action_refresh_salary")) {
            // Stored before the request so that onRetryData repeats this period.
            dataBean = eventData.getDataBean();
            getMySalary(eventData.getDataBean());
        }
    }

    private void getMySalary(String dataBean) {
        RequestParams params = new RequestParams();
        // bdType is boxed to Integer, and type is always the string "2".
        params.put("wageDifference", Integer.valueOf(bdType));
        params.put("type", "2");
        params.put("head", dataBean);

        XutilsTool.Get("/personBonusmsg/personQuery", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Cleared first so rows from an earlier period never mix with the new ones, even
                // when the new reply is empty.
                clearItems();
                JSONObject json = JSON.parseObject(result.toString());
                if (json.getBoolean("flag")) {
                    // Only element 0 of "object" is read; any further elements are ignored.
                    if (json.getJSONArray("object").size() > 0) {
                        MySalaryDTO dto = JSON.parseObject(json.getJSONArray("object").get(0).toString(), MySalaryDTO.class);
                        if (dto != null) {
                            ItemData mSalaryDatas = toFixData(dto);
                            // pageSize is set one above the row count: 12 filled labels give 13.
                            // With no filled label it is 1, and fetchItems receives an empty
                            // ItemData.
                            pageSize = mSalaryDatas.size() + 1;
                            fetchItems(mSalaryDatas);
                        }


                    } else {
                        // A successful reply with an empty array and a reply with flag false both
                        // end in fetchNoItem.
                        fetchNoItem();
                    }
                } else {
                    fetchNoItem();
                }
            }

            @Override
            public void onFailure(Object result) {
                // This path shows the no-item state without calling clearItems first.
                fetchNoItem();
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_salary;
    }

    /**
     * Converts the record's 49 numbered slots into rows. Slot N becomes Salary(label, value), with
     * the label from getBonus().getDataN() and the value from dto.getDataN(). A slot is skipped
     * only when its label is null or empty; the value is not checked. Rows keep slot order, so
     * when only slots 1, 2 and 5 have labels, the result holds three rows in that order.
     */
    private ItemData toFixData(MySalaryDTO dto) {
        ItemData mSalaryDatas = new ItemData();
        if (!TextUtils.isEmpty(dto.getBonus().getData1())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData1(), dto.getData1()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData2())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData2(), dto.getData2()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData3())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData3(), dto.getData3()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData4())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData4(), dto.getData4()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData5())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData5(), dto.getData5()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData6())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData6(), dto.getData6()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData7())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData7(), dto.getData7()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData8())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData8(), dto.getData8()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData9())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData9(), dto.getData9()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData10())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData10(), dto.getData10()));
        }

        // A row's position equals the number of earlier filled slots, not its slot number; in the
        // example above, slot 5 ends up third.
        if (!TextUtils.isEmpty(dto.getBonus().getData11())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData11(), dto.getData11()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData12())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData12(), dto.getData12()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData13())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData13(), dto.getData13()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData14())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData14(), dto.getData14()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData15())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData15(), dto.getData15()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData16())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData16(), dto.getData16()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData17())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData17(), dto.getData17()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData18())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData18(), dto.getData18()));
        }

        // Adding a slot needs matching getDataN methods on both the bonus object and the DTO, plus
        // another block here.
        if (!TextUtils.isEmpty(dto.getBonus().getData19())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData19(), dto.getData19()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData20())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData20(), dto.getData20()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData21())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData21(), dto.getData21()));
        }

        if (!TextUtils.isEmpty(dto.getBonus().getData22())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData22(), dto.getData22()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData23())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData23(), dto.getData23()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData24())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData24(), dto.getData24()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData25())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData25(), dto.getData25()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData26())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData26(), dto.getData26()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData27())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData27(), dto.getData27()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData28())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData28(), dto.getData28()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData29())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData29(), dto.getData29()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData30())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData30(), dto.getData30()));
        }

        if (!TextUtils.isEmpty(dto.getBonus().getData31())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData31(), dto.getData31()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData32())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData32(), dto.getData32()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData33())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData33(), dto.getData33()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData34())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData34(), dto.getData34()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData35())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData35(), dto.getData35()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData36())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData36(), dto.getData36()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData37())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData37(), dto.getData37()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData38())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData38(), dto.getData38()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData39())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData39(), dto.getData39()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData40())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData40(), dto.getData40()));
        }

        if (!TextUtils.isEmpty(dto.getBonus().getData41())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData41(), dto.getData41()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData42())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData42(), dto.getData42()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData43())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData43(), dto.getData43()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData44())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData44(), dto.getData44()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData45())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData45(), dto.getData45()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData46())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData46(), dto.getData46()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData47())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData47(), dto.getData47()));
        }
        if (!TextUtils.isEmpty(dto.getBonus().getData48())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData48(), dto.getData48()));
        }
        // Slot 49 is the last one read; MySalaryDTO data beyond it never becomes a row.
        if (!TextUtils.isEmpty(dto.getBonus().getData49())) {
            mSalaryDatas.add(new MySalaryDTO.Salary(dto.getBonus().getData49(), dto.getData49()));
        }


        // May be empty when no label is filled; getMySalary still passes it to fetchItems.
        return mSalaryDatas;
    }

    @Override
    protected int addItemHorizontalDecoration() {
        // 0 is handed to the base class for both decoration hooks; BaseTListFragment decides what
        // that value draws.
        return 0;
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }
}
