/*
 * Shows the list of detail items under one big event. The event uuid from the starting intent is
 * sent to the server, and the returned items go to an adapter that also gets the delete endpoint;
 * an empty result shows the no-data panel instead. The title-bar button opens the editor screen in
 * "new" mode with the parent event uuid, and a row tap opens the same editor in "detail" mode for
 * that row. Any return from either screen reloads the list.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.BigEventsAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BigEventsBean;
import com.pridavo.oa.utils.DialogUtil;

import java.util.List;

/**
 * 我为大事件-明细事务
 *
 */
public class BigEventsThingActivity extends BaseActivity {

    private ListView pListView;
    private BigEventsAdapter adapter;
    private TextView title,tv_nodata,titleRight;
    private LinearLayout linearLayout;
    private List<BigEventsBean> bigEventsBeen;
    private String type;
    private String url = "";
    private String titleName="";
    @Override
    public void bindView(Bundle savedInstanceState) {
        // The "type" extra is not used here except to be forwarded to the detail screen on row
        // taps.
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        titleName = getIntent().getStringExtra("title");
        // initView has to run before the request is sent, because the request callback writes into
        // the views and list it looks up.
        initView();
        getBigEvent();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        pListView = (ListView) findViewById(R.id.lv_listview);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        linearLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        //无数据时显示。。。
        tv_nodata.setText(R.string.no_things_data);
        title.setText(titleName);
        titleRight.setText(getString(R.string.email_create));
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigEventsThingActivity.this, BigEventsThingsNewActivity.class);
                // In "new" mode the editor shows a save button and posts to the add endpoint,
                // using the parent event uuid given under "eventUuid".
                intent.putExtra("flag", "new");
                intent.putExtra("isEvent", "isEvent");
                intent.putExtra("title", getString(R.string.new_event_thing));
                intent.putExtra("eventUuid", getIntent().getStringExtra("uuid"));
                // Neither request code 1 nor 2 is checked; onActivityResult reloads the list for
                // both.
                startActivityForResult(intent, 1);
            }
        });
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //明细
                Intent intent = new Intent(BigEventsThingActivity.this, BigEventsThingsNewActivity.class);
                intent.putExtra("flag", "detail");
                intent.putExtra("type",type);
                intent.putExtra("title", getString(R.string.detail));
                // "prove" carries the item's right flag, which getBigEvent sets to "true" on every
                // item, so the editor offers its edit button once details are loaded.
                intent.putExtra("prove", bigEventsBeen.get(position).getRight());
                intent.putExtra("uuid", bigEventsBeen.get(position).getUuid());
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * 获取明细列表
     */
    public void getBigEvent() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("uuid", getIntent().getStringExtra("uuid"));
        RequestGet("/timeLineEvent/getEventList", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The server wraps the items in an "obj" array.
                JSONArray array = jsonObject.getJSONArray("obj");
                if (array.size() != 0) {
                    bigEventsBeen = JSON.parseArray(array.toString(), BigEventsBean.class);
                    for (int i = 0; i < bigEventsBeen.size(); i++) {
                        // Each item is marked "true" so the detail screen lets the user edit it.
                        bigEventsBeen.get(i).setRight("true");
                    }
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every load and is given the path it uses to delete
                    // a row.
                    adapter = new BigEventsAdapter(BigEventsThingActivity.this, bigEventsBeen, "/timeLineEvent/deleteEventByUuid");
                    pListView.setAdapter(adapter);
                } else {
                    // An empty reply hides the list and shows the panel whose text was set in
                    // initView.
                    pListView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object error) {
                // On failure only the dialog is closed, and the list keeps whatever it showed
                // before.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, including when the user backs out of the
        // editor without saving.
        getBigEvent();
    }
}
