package com.pridavo.oa.content;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ReadOrUnReadAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ReadOrUnReadBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.List;

/**
 * 查看传阅：一个流程的已读 / 未读人员
 */
public class ReadInfoActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private RadioButton no_approvel;
    private RadioButton approveled;
    private PullToRefreshListView plistview;
    private TextView nodata;
    private String runId;
    private String prcsId;
    private String flowPrcs;
    /**
     * "1" 已读，"0" 未读
     */
    private String isRead = "1";

    @Override
    public int getContentLayout() {
        return R.layout.activity_public_radiogroup;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(getIntent().getStringExtra("runName"));
        // 流程页面传 int，列表传 String
        runId = String.valueOf(getIntent().getExtras().get("runId"));
        prcsId = getIntent().getStringExtra("prcsId");
        flowPrcs = getIntent().getStringExtra("flowPrcs");
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        no_approvel = (RadioButton) findViewById(R.id.no_approvel);
        approveled = (RadioButton) findViewById(R.id.approveled);
        plistview = (PullToRefreshListView) findViewById(R.id.plistview);
        nodata = (TextView) findViewById(R.id.nodata);
        no_approvel.setText("已读");
        approveled.setText("未读");
        plistview.setMode(PullToRefreshBase.Mode.DISABLED);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            isRead = checkedId == R.id.no_approvel ? "1" : "0";
            getJsonData();
        });
        getJsonData();
    }

    public void getJsonData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("runId", runId);
        params.put("prcsId", prcsId);
        params.put("flowPrcs", flowPrcs);
        params.put("isRead", isRead);
        RequestGet(Info.ReadToAnyString, params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(json.toString());
                List<ReadOrUnReadBean.DataBean> list = JSON.parseArray(jsonObject.getJSONArray("data").toString(), ReadOrUnReadBean.DataBean.class);
                plistview.setAdapter(new ReadOrUnReadAdapter(ReadInfoActivity.this, list));
                nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                plistview.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
