/*
 * Loads the event list for the "uuid" extra from /timeLineEvent/getEventList and shows it grouped
 * by year. A progress dialog opens before the request and closes on both success and failure. An
 * empty result swaps the list for the no-data layout. Otherwise the events are copied into a new
 * row list in server order, with a header row inserted wherever the year key changes from the
 * previous event.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.BigEventTimeAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BigEventsBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事件详情
 */
public class BigEventTimeActivity extends BaseActivity {
    private ListView listView;
    private TextView title, tv_nodata;
    private LinearLayout ll_nodata;
    /**
     * Holds the parsed events in server order; the rows handed to the adapter are built from it in
     * onSuccess.
     */
    private List<BigEventsBean> list;
    private BigEventTimeAdapter adapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_bigeevent_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getBigEvent();
    }

    void initView() {
        listView = (ListView) findViewById(R.id.lv_listview);
        title = (TextView) findViewById(R.id.textTitleName);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        title.setText(R.string.big_event_time);
        tv_nodata.setText(R.string.no_things_data);
    }

    public void getBigEvent() {
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", getIntent().getStringExtra("uuid"));

        RequestGet("/timeLineEvent/getEventList", requestParams, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The "obj" array of the response is parsed into BigEventsBean objects.
                list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), BigEventsBean.class);
                if (list == null || list.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The key is taken from startTime using the "yyyy-MM-dd HH:mm:ss" input
                    // pattern and the "yyyy" output pattern. Seeding compare with the first event
                    // makes sure a header always comes first.
                    String compare = DateUtils.StringToFormat(list.get(0).getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy");
                    List<BigEventsBean> rows = new ArrayList<>();
                    // A header row has compareYear set and empty startTime, title and content.
                    // Event rows get an empty compareYear at the step below, so the two kinds of
                    // row can be told apart by that field.
                    BigEventsBean firstHeader = new BigEventsBean();
                    firstHeader.setCompareYear(compare);
                    firstHeader.setStartTime("");
                    firstHeader.setTitle("");
                    firstHeader.setContent("");
                    rows.add(firstHeader);
                    // Example: keys 2021, 2021, 2020 give rows H2021, e1, e2, H2020, e3. A header
                    // is added only when the key changes from the previous event, so a key that
                    // comes back later in the list gets a second header.
                    for (int i = 0; i < list.size(); i++) {
                        BigEventsBean bigEventsBean = list.get(i);
                        String compareYear = DateUtils.StringToFormat(bigEventsBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy");
                        if (!compare.equals(compareYear)) {
                            compare = compareYear;
                            BigEventsBean bean = new BigEventsBean();
                            bean.setCompareYear(compare);
                            bean.setStartTime("");
                            bean.setTitle("");
                            bean.setContent("");
                            rows.add(bean);
                        }
                        // This changes the parsed beans themselves, clearing any compareYear they
                        // carried.
                        bigEventsBean.setCompareYear("");
                        rows.add(bigEventsBean);
                    }
                    adapter = new BigEventTimeAdapter(getApplicationContext(), rows);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Object response) {
                // On failure the views keep their previous state; only the dialog is closed.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
