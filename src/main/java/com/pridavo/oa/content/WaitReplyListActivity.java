/*
 * Loads the friends awaiting verification and shows them in a pull-to-refresh list, or shows a
 * no-data panel instead. bindView calls init, which binds the two views and starts getData. The
 * request callback decides which of the two views is visible. When there are users, it installs a
 * new WaitReplyListAdapter over the parsed list.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WaitReplyListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待回复页面
 */

public class WaitReplyListActivity extends BaseActivity{

    private PullToRefreshListView lv_wait_reply;
    private RelativeLayout rl_wait_reply_nodata;
    /**
     * Starts empty and is replaced by the parsed list on a successful response, so the adapter
     * gets the list object from that response.
     */
    private List<UserBean> userList = new ArrayList<>();
    private WaitReplyListAdapter adapter;

    @Override
    public void bindView(Bundle savedInstanceState) {
        init();
    }

    private void init(){
        ((TextView) findViewById(R.id.textTitleName)).setText("待验证");
        lv_wait_reply = (PullToRefreshListView)findViewById(R.id.lv_wait_reply);
        rl_wait_reply_nodata = (RelativeLayout)findViewById(R.id.rl_wait_reply_nodata);
        getData();
    }

    private void getData(){
        RequestParams params = new RequestParams();
        // The dialog is dismissed at the end of both callbacks, after visibility has been set.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/imfriends/getWyzFriends",params,new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // Only the string "true" in "flag" counts as success; a missing flag or any other
                // value takes the no-data branch.
                if (TextUtils.equals("true",jsonObject.getString("flag"))){
                    userList = JSON.parseArray(jsonObject.getString("obj"),UserBean.class);
                    // A null list and an empty list are treated alike and show the no-data panel.
                    if (userList==null||userList.size()==0){
                        lv_wait_reply.setVisibility(View.GONE);
                        rl_wait_reply_nodata.setVisibility(View.VISIBLE);
                    }else {
                        lv_wait_reply.setVisibility(View.VISIBLE);
                        rl_wait_reply_nodata.setVisibility(View.GONE);
                        // A new adapter is built for each successful load rather than refreshing
                        // an existing one.
                        adapter = new WaitReplyListAdapter(userList,WaitReplyListActivity.this);
                        lv_wait_reply.setAdapter(adapter);
                    }
                }else {
                    lv_wait_reply.setVisibility(View.GONE);
                    rl_wait_reply_nodata.setVisibility(View.VISIBLE);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object response) {
                // A failed request is shown the same way as an empty result.
                lv_wait_reply.setVisibility(View.GONE);
                rl_wait_reply_nodata.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_wait_reply_list;
    }
}
