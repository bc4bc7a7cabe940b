package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ReadNotAnyAdataer;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ReadToAnythingBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 待阅文件：待阅 / 已阅 两个列表，点开查看流程表单，待阅的打开后记为已阅；已阅的可删除、查看传阅情况
 */
public class ReadToAnyThingActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private RadioButton no_approvel;
    private RadioButton approveled;
    private PullToRefreshListView plistview;
    private TextView nodata;
    /**
     * "0" 待阅，"1" 已阅
     */
    private String isRead = "0";
    private List<ReadToAnythingBean.DataBean> list = new ArrayList<ReadToAnythingBean.DataBean>();
    private ReadNotAnyAdataer adapter;
    private int page = 1;
    private String pageSize = "15";

    @Override
    public int getContentLayout() {
        return R.layout.activity_public_radiogroup;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle("待阅文件");
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        no_approvel = (RadioButton) findViewById(R.id.no_approvel);
        approveled = (RadioButton) findViewById(R.id.approveled);
        plistview = (PullToRefreshListView) findViewById(R.id.plistview);
        nodata = (TextView) findViewById(R.id.nodata);
        no_approvel.setText("待阅");
        approveled.setText("已阅");
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setOnRefreshListener(listener2);
        ILoadingLayout endLabels = plistview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.text_pull_up));
        plistview.setOnItemClickListener((parent, view, position, id) -> {
            // 列表头占一行
            ReadToAnythingBean.DataBean bean = list.get(position - 1);
            if (isRead.equals("0")) {
                setRead(bean);
            } else {
                openDetail(bean);
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            isRead = checkedId == R.id.no_approvel ? "0" : "1";
            page = 1;
            getJsonData("load_first");
        });
        getJsonData("load_first");
    }

    public void getJsonData(final String flag) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("isRead", isRead);
        params.put("page", "" + page);
        params.put("pageSize", pageSize);
        params.put("useFlag", "true");
        RequestGet(Info.ReadToAny, params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<ReadToAnythingBean.DataBean> data = JSON.parseArray(jsonArray.toString(), ReadToAnythingBean.DataBean.class);
                if (flag.equals("load_first")) {
                    list = data;
                    adapter = new ReadNotAnyAdataer(ReadToAnyThingActivity.this, list, Info.ReadToAnyDelete);
                    adapter.ReadType(isRead);
                    plistview.setAdapter(adapter);
                    nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    plistview.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                } else if (data.size() != 0) {
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    T.showShort(getString(R.string.err_msg_over));
                }
                plistview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (flag.equals("load_more") && page > 1) {
                    page--;
                }
                plistview.onRefreshComplete();
            }
        });
    }

    /**
     * 记为已阅，成功后打开
     */
    private void setRead(final ReadToAnythingBean.DataBean bean) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("updateStr", bean.getRunId());
        RequestGet(Info.ReadToAnyUpdate, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (jsonObject.getBoolean("flag")) {
                    openDetail(bean);
                } else {
                    T.showShort(getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 打开流程表单（只读）
     */
    private void openDetail(ReadToAnythingBean.DataBean bean) {
        Intent intent = new Intent(ReadToAnyThingActivity.this, WorkFlowWebActivity.class);
        intent.putExtra("type", "form");
        intent.putExtra("title", bean.getRunName());
        intent.putExtra("runId", bean.getRunId());
        intent.putExtra("flowPrcs", bean.getFlowPrcs());
        intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=&flowStep=" + bean.getFlowPrcs()
                + "&prcsId=" + bean.getPrcsId() + "&runId=" + bean.getRunId() + "&opFlag=");
        startActivityForResult(intent, 1);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getJsonData("load_first");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            getJsonData("load_more");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        getJsonData("load_first");
    }
}
