/*
 * Collects filters for searching events by transfer status and opens EventSubmitActivity with them
 * under type "search". The person and grid fields start picker activities for a result (request
 * codes 101 and 105). onActivityResult stores each reply as userId or gridId and shows the name.
 * The date fields are handed to SelectTime, and the spinner listener sets typeId. The search
 * button reads all of these at the moment it is tapped, so an id that was never picked is sent as
 * an empty string.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.util.ArrayList;
import java.util.List;

public class EventSeachActivity extends BaseActivity implements View.OnClickListener{

    private TextView title;
    private TextView check;
    private TextView userName;
    private TextView gridName;
    private TextView startime;
    private TextView endtime;
    private Spinner statusType;
    private ArrayAdapter<String> adapterStatus;
    String mTitle;
    /**
     * These ids change only through a picker result or the spinner listener, and each keeps its
     * last value while the screen is open.
     */
    private String gridId = "";
    private String typeId = "";
    private String userId = ""; // 用户id

    // 状态类型
    private List<String> mItemStatus = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_seach;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView(){
        title = (TextView) findViewById(R.id.textTitleName);
        mTitle = getIntent().getStringExtra("title");
        title.setText(mTitle);
        check = (TextView) findViewById(R.id.event_seach);
        // All clickable fields share this activity as their listener, and onClick tells them apart
        // by view id.
        check.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.event_seach_per);
        userName.setOnClickListener(this);
        gridName = (TextView) findViewById(R.id.event_seach_gridname);
        gridName.setOnClickListener(this);
        startime  = (TextView) findViewById(R.id.event_seach_startime);
        startime.setOnClickListener(this);
        endtime = (TextView) findViewById(R.id.event_seach_endtime);
        endtime.setOnClickListener(this);

        // The order of these entries fixes the codes. Position 0 sends "1" (已转交) and position 1
        // sends "0".
        mItemStatus.add("已转交");
        mItemStatus.add("未转交");
        statusType = (Spinner) findViewById(R.id.event_seach_status);
        // Setting the adapter selects position 0, so typeId is "1" until the spinner is changed.
        statusType.setOnItemSelectedListener(selectedListener);
        // The listener is attached before the adapter so that the selection made by setAdapter
        // reaches it. It is a field set at construction, so it already exists when initView runs.
        adapterStatus = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mItemStatus);
        adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusType.setAdapter(adapterStatus);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.event_seach:
                // The dates are the trimmed text of the two time fields at the moment of the tap,
                // so an untouched field sends whatever text the layout gives it.
                Intent intent = new Intent(mContext,EventSubmitActivity.class);
                intent.putExtra("type","search");
                intent.putExtra("title",mTitle);
                intent.putExtra("gridId",gridId);
                intent.putExtra("flowStatus",typeId);
                intent.putExtra("beginDate",startime.getText().toString().trim()); // 开始时间
                intent.putExtra("endDate",endtime.getText().toString().trim()); // 结束时间
                intent.putExtra("userId",userId); // 用户id
                startActivity(intent);
                break;
            case R.id.event_seach_per: // 人员选择
                // Request code 101 must match the user case in onActivityResult.
                Intent intentUser = new Intent(mContext, ChoosePeoActivity.class);
                intentUser.putExtra("select", "true");
                startActivityForResult(intentUser, 101);
                break;
            case R.id.event_seach_gridname:// 网格选择
                Intent intentGrid = new Intent(mContext,CheckGridActivity.class);
                // The relative tree URL goes to CheckGridActivity unchanged, and request code 105
                // pairs with the grid case in onActivityResult.
                intentGrid.putExtra("url","/gridInfo/gridSettingsTree?deptId=0&typeId=1");
                startActivityForResult(intentGrid,105);
                break;
            case R.id.event_seach_startime: // 开始时间
                // The TextView itself is handed to SelectTime, so the search later reads the time
                // back from that view.
                new SelectTime(EventSeachActivity.this).showTimerPicker(R.layout.dialog_timepicker, startime);
                break;
            case R.id.event_seach_endtime: // 结束时间
                new SelectTime(EventSeachActivity.this).showTimerPicker(R.layout.dialog_timepicker, endtime);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier choice and its label in place.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 101:
                // ChoosePeoActivity returns the picked people as a JSON array under "user".
                // Here the id comes from getUid, unlike the assign search, which uses getUserId.
                String item = JSON.parseArray(data.getStringExtra("user")).getString(0);
                // Only element 0 of the array is read, so choosing several people searches by the
                // first one.
                UserBean userBean = JSON.parseObject(item, UserBean.class);
                userId = userBean.getUid();
                userName.setText(userBean.getName());
                break;

            case 105: //跳转选择网格
                // Only the id goes into the search; the name is used only for display.
                gridId = data.getStringExtra("gridId");
                String name = data.getStringExtra("gridName");
                gridName.setText(name);
                break;
        }
    }

    // Spinner 选择监听
    Spinner.OnItemSelectedListener selectedListener = new Spinner.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position n maps to the string n - 1, and position 0 to "1". For example, 未转交 at
            // position 1 gives "0".
            if (position > 0)
                typeId = String.valueOf(position - 1);
            else
                typeId = "1";


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
