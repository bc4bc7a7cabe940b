/*
 * Lists the sign-in records of one meeting. It fetches the records for the "meetingId" extra once
 * on creation and shows them in a ListView, or shows a no-data panel when the list is empty.
 */
package com.pridavo.oa.activity.meeting.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MeetingSignAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.MeetingSignBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.List;

public class MeetingSignDetailActivity extends BaseActivity {
    private ListView listview;
    private LinearLayout ll_nodata;
    private List<MeetingSignBean> meetingSignBeen;
    private MeetingSignAdapter adapter;
    private TextView title;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        getData();
    }

    private void initView() {
        title = findViewById(R.id.textTitleName);
        title.setText(R.string.meetingsigndetail);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        listview = (ListView) findViewById(R.id.lv_listview);
    }

    public void getData() {
        RequestParams params = new RequestParams();
        // The sign screen fills this extra with its mId, which is empty before its own detail
        // request succeeds.
        params.put("meetingId", getIntent().getStringExtra("meetingId"));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingSignDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject josn = JSON.parseObject(response.toString());
                // Records come from the "obj" array of the response, each mapped to a
                // MeetingSignBean.
                meetingSignBeen = JSON.parseArray(josn.getJSONArray("obj").toString(), MeetingSignBean.class);
                // Exactly one of the list and the no-data panel ends up visible; a new adapter is
                // built only for a non-empty result.
                if (meetingSignBeen.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new MeetingSignAdapter(getApplicationContext(), meetingSignBeen);
                    listview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Object response) {
                // On failure only the dialog closes; both views keep the visibility they had.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
