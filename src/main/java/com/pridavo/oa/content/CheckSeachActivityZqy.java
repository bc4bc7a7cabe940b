/*
 * Collects search criteria for check records (grid, check type, time range, person and free text)
 * and opens CheckListActivityZqy in search mode with them as intent extras. At start the check
 * types are fetched from "/code/getCode?parentNo=GRID_CHECK": their names fill the spinner and the
 * raw array is kept, so that a selected position maps back to its codeNo. Grid and person are
 * picked in other screens and come back through onActivityResult with codes 105 and 101. The two
 * times are chosen with a picker that is bound to their text views.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.util.ArrayList;
import java.util.List;

public class CheckSeachActivityZqy extends BaseActivity implements View.OnClickListener {
    private TextView title, check, gridName, startime, endtime, userName;
    private EditText checkInfo;
    private Spinner checkType;
    /**
     * typeId is the codeNo of the selected spinner entry; userId is the uid of the chosen person
     * and stays null until one is picked.
     */
    private String typeId, gridId, userId;
    private ArrayAdapter<String> adapter;
    /**
     * Shared with the spinner adapter and filled in place, so notifying the adapter shows the
     * loaded types.
     */
    private List<String> mItems = new ArrayList<>();

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // The types are requested after initView so the adapter normally exists when the response
        // arrives; onSuccess still checks it for null.
        getCheckType();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        check = (TextView) findViewById(R.id.check_seach);
        check.setOnClickListener(this);
        gridName = (TextView) findViewById(R.id.check_seach_gridname);
        gridName.setOnClickListener(this);
        startime = (TextView) findViewById(R.id.check_seach_startime);
        startime.setOnClickListener(this);
        endtime = (TextView) findViewById(R.id.check_seach_endtime);
        endtime.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.check_seach_per);
        userName.setOnClickListener(this);
        checkInfo = (EditText) findViewById(R.id.check_seach_Info);
        checkType = (Spinner) findViewById(R.id.check_seach_type);
        checkType.setOnItemSelectedListener(selectedListener);
        adapter = new ArrayAdapter<>(CheckSeachActivityZqy.this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checkType.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_seach_gridname:
                startActivityForResult(new Intent(mContext, CheckGridActivityZqy.class), 105);
                break;
            case R.id.check_seach:
                Intent intent = new Intent(mContext, CheckListActivityZqy.class);
                intent.putExtra("search", true);
                intent.putExtra("title", "巡检查询");
                intent.putExtra("uid", Cfg.loadStr("userId", ""));
                // The grid is sent by the name shown in its view, not by gridId.
                intent.putExtra("subCommunity", gridName.getText().toString());
                // typeId is the type shown in the spinner, the first one once the types have loaded.
                intent.putExtra("checkType", typeId);
                // The time range is sent as the text of the two time views, whatever the picker
                // last put there.
                intent.putExtra("newsTime", startime.getText().toString());
                intent.putExtra("lastEditTime", endtime.getText().toString());
                intent.putExtra("userId", userId);
                intent.putExtra("checkInfo", checkInfo.getText().toString());
                startActivity(intent);
                break;
            case R.id.check_seach_startime:
                SelectTime startPicker = new SelectTime(this);
                startPicker.showTimerPicker(R.layout.dialog_timepicker, startime);
                break;
            case R.id.check_seach_endtime:
                SelectTime endPicker = new SelectTime(this);
                endPicker.showTimerPicker(R.layout.dialog_timepicker, endtime);
                break;
            case R.id.check_seach_per:
                Intent intentUser = new Intent(mContext, ChoosePeoActivity.class);
                intentUser.putExtra("select", "true");
                startActivityForResult(intentUser, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                // ChoosePeoActivity returns the picked people as a JSON array under "user".
                UserBean userBean = JSON.parseArray(data.getStringExtra("user"), UserBean.class).get(0);
                userId = userBean.getUid();
                userName.setText(userBean.getName());
                break;
            case 105:
                gridId = data.getStringExtra("gridId");
                gridName.setText(data.getStringExtra("gridName"));
                break;
        }
    }

    /**
     * Raw type list from the server; because names are added to mItems in the same order, spinner
     * position i matches element i here.
     */
    private JSONArray array;

    private void getCheckType() {
        RequestGet("/code/getCode?parentNo=GRID_CHECK", null, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.toString());
                array = jsonObject.getJSONArray("obj");
                // Each element's codeName becomes one spinner entry, appended in array order.
                for (Object o : array) {
                    mItems.add(JSON.parseObject(o.toString()).getString("codeName"));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }

    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the saved array directly; for example, picking the third entry
            // reads element 2 and stores its codeNo.
            com.alibaba.fastjson.JSONObject object = array.getJSONObject(position);
            typeId = object.getString("codeNo");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_seach;
    }

}
