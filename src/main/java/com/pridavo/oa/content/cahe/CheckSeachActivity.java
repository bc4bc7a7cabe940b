/*
 * Collects inspection search criteria and opens CheckListActivity with them as extras. The grid
 * comes back from CheckGridActivity under request 105, and the person comes back from
 * ChoosePeoActivity under request 101, both through onActivityResult. SelectTime writes the two
 * times straight into their TextViews. The check type comes from a spinner filled by getCheckType.
 * The spinner's item list and the JSON array it was built from share indexes, so the selection
 * listener turns a position into a type code by looking it up in that array.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.util.ArrayList;
import java.util.List;

public class CheckSeachActivity extends BaseActivity implements View.OnClickListener{
    private TextView title, check, gridName, startime, endtime, userName;
    /**
     * typeId and userId stay null until the spinner or the person picker sets them, and a search
     * started before that sends them as null extras.
     */
    private String gridId, typeId, userId;
    private EditText checkInfo;
    private Spinner checkType;
    /**
     * Raw code list from the server; element i is the entry whose codeName is item i of mItems.
     */
    private JSONArray array;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the spinner adapter and is filled only by getCheckType, so the spinner starts empty.
     */
    private List<String> mItems = new ArrayList<>();
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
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
        adapter = new ArrayAdapter<>(CheckSeachActivity.this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checkType.setAdapter(adapter);
    }
    @Override
    public int getContentLayout() {
        return R.layout.activity_check_seach;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_seach_gridname :
                Intent intent = new Intent(mContext, CheckGridActivity.class);
                // The grid tree is always requested with deptId 0 and typeId 1; its result is read
                // under request 105 as gridId and gridName.
                intent.putExtra("url", "/gridInfo/gridSettingsTree?deptId=0&typeId=" + 1);
                startActivityForResult(intent, 105);
                break;
            case R.id.check_seach_startime :
                SelectTime selectTime = new SelectTime(CheckSeachActivity.this);
                selectTime.showTimerPicker(R.layout.dialog_timepicker, startime);
                break;
            case R.id.check_seach_endtime:
                SelectTime selectTime2 = new SelectTime(CheckSeachActivity.this);
                selectTime2.showTimerPicker(R.layout.dialog_timepicker, endtime);
                break;
            case R.id.check_seach_per :
                Intent intentUser = new Intent(mContext, ChoosePeoActivity.class);
                intentUser.putExtra("select", "true");
                startActivityForResult(intentUser, 101);
                break;
            case R.id.check_seach :
                // The search runs when both times are empty or both are set; if only one is set it
                // stops with a prompt naming the missing one, e.g. a start time with a blank end
                // time asks for the end time.
                if (!TextUtils.isEmpty(startime.getText().toString()) && TextUtils.isEmpty(endtime.getText().toString())) {
                    T.showShort("请选择结束时间");
                    return;
                } else if (TextUtils.isEmpty(startime.getText().toString()) && !TextUtils.isEmpty(endtime.getText().toString())) {
                    T.showShort("请选择开始时间");
                    return;
                }
                Intent intentList = new Intent(mContext, CheckListActivity.class);
                intentList.putExtra("search", true);
                intentList.putExtra("title", "巡检查询");
                // uid is the value stored under the userId key (empty if none), separate from the
                // person picked on this screen, which goes out as userId below.
                intentList.putExtra("uid", Cfg.loadStr("userId", ""));
                // The grid is passed by its displayed name, not by gridId.
                intentList.putExtra("gridName", gridName.getText().toString().trim());
                intentList.putExtra("checkType", typeId);
                intentList.putExtra("newsTime", startime.getText().toString().trim());
                intentList.putExtra("lastEditTime", endtime.getText().toString().trim());
                intentList.putExtra("userId", userId);
                intentList.putExtra("checkInfo", checkInfo.getText().toString().trim());
                startActivity(intentList);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection in place.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 101 :
                    // ChoosePeoActivity returns the picked people as a JSON array under "user".
                    UserBean userBean = JSON.parseArray(data.getStringExtra("user"), UserBean.class).get(0);
                    userId = userBean.getUid();
                    userName.setText(userBean.getUserName());
                    break;
                case 105 :
                    gridId = data.getStringExtra("gridId");
                    gridName.setText(data.getStringExtra("gridName"));
                    break;
            }
        }
    }
    /**
     * Loads the GRID_CHECK code list, keeps the array for position lookups, appends each codeName
     * to mItems in order, then refreshes the spinner. On failure nothing changes, so the spinner
     * stays empty and typeId stays null.
     */
    private void getCheckType(){
        RequestGet("/code/getCode?parentNo=GRID_CHECK", null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject object = JSON.parseObject(result.toString());
                array = object.getJSONArray("obj");
                for (Object o : array) {
                    JSONObject codeObject = JSON.parseObject(o.toString());
                    mItems.add(codeObject.getString("codeName"));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }
    AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A selection can only happen once items exist, and items are added only after array
            // is assigned, so array is set here; for example, position 2 reads the codeNo of the
            // third array entry.
            JSONObject object = array.getJSONObject(position);
            typeId = object.getString("codeNo");
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
