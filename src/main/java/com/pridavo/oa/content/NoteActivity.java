/*
 * Shows the notes for the stored userId ten per page from /Notes/selectNotesPagination in a
 * pull-to-refresh list. It opens NoteNewActivity to add a note (flag "2") or view a tapped one
 * (flag "3"). requestData sends the current page field with whichever listener it is given:
 * pullDown replaces mList and the adapter, and pullUp appends to them. Pull gestures and a return
 * with request code 10 drive every load, so the page field must be set before each requestData
 * call.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.NoteAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NoteBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记事本首页
 */


public class NoteActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    private TextView mTitleTV,mAddTV,tv_nodata;
    private PullToRefreshListView pListView;
    private NoteAdapter adapter;
    /**
     * Page last requested; it starts at 0, and every path that calls requestData(pullDown) sets it
     * to 1 first.
     */
    private int page;
    /**
     * Stays null until a pull-down response arrives; onPullUpToRefresh checks this to choose
     * between the first page and the next page.
     */
    private ArrayList<NoteBean>mList;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);

        initView();
        setListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.textTitleName);
        mAddTV = (TextView) findViewById(R.id.textTitleRight2);
        tv_nodata= (TextView) findViewById(R.id.tv_nodata);

        pListView = (PullToRefreshListView)findViewById(R.id.pullListView);
        pListView.setScrollbarFadingEnabled(true);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);


        mTitleTV.setText(getIntent().getStringExtra("title"));
        tv_nodata.setText(R.string.msg_note_data);

        mAddTV.setBackgroundResource(R.mipmap.ic_title_add);

        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));

        // bindView sends no request itself; after 500 ms the list enters its refreshing state, and
        // the first page comes through the refresh callback this triggers, with onPullUpToRefresh
        // falling back to page 1 while mList is null.
        pListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);

        // Empty view the list shows by itself when it has no rows.
        pListView.setEmptyView(findViewById(R.id.ll_nodata));
    }

    private void setListener() {
        mTitleTV.setOnClickListener(this);
        mAddTV.setOnClickListener(this);
        pListView.setOnRefreshListener(this);

        pListView.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent mIntent = new Intent(NoteActivity.this, NoteNewActivity.class);
            mIntent.putExtra("flag", "3");
            // Item positions are one above mList indices, hence position - 1; the note is passed
            // whole as a Serializable extra.
            mIntent.putExtra("data", (Serializable) mList.get(position-1));
            // Request code 10 is the one onActivityResult reloads on, and the add button shares
            // it.
            startActivityForResult(mIntent, 10);
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.textTitleRight2:
                Intent mIntent = new Intent(NoteActivity.this, NoteNewActivity.class);
                mIntent.putExtra("flag", "2");
                startActivityForResult(mIntent, 10);
                break;
            default:
                break;
        }
    }


    RequestListener pullDown = new RequestListener() {

        @Override
        public void onFailure(Object response) {
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();

        }

        @Override
        public void onSuccess(Object response) {
            JSONObject jsonObject = JSON.parseObject(response.toString());
            // Replaces the list reference, so a new adapter is built around it rather than
            // notifying the old one.
            mList = (ArrayList<NoteBean>) JSON.parseArray(jsonObject.getString("obj"),NoteBean.class);
            adapter = new NoteAdapter(mList, NoteActivity.this);

            // An empty first page hides the list and shows tv_nodata instead; the earlier adapter
            // stays on the hidden list.
            if (mList.size() != 0) {
                tv_nodata.setVisibility(View.GONE);
                pListView.setVisibility(View.VISIBLE);
                pListView.setAdapter(adapter);
            } else{
                tv_nodata.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }

            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();

        }
    };

    RequestListener pullUp = new RequestListener() {
        @Override
        public void onFailure(Object response) {
            // Undo the increment from onPullUpToRefresh so a retry asks for the same page; for
            // example a failed page 2 leaves page at 1.
            page = page - 1;
            pListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(Object response) {
            JSONObject jsonObject = JSON.parseObject(response.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("obj");

            // An empty page only shows the end-of-data message; otherwise rows are appended to
            // mList, which the existing adapter already holds.
            if (jsonArray.size() == 0) {
                T.showShort(getString(R.string.err_msg_over));
            } else {
                mList.addAll(JSON.parseArray(jsonArray.toString(),NoteBean.class));
                adapter.notifyDataSetChanged();
            }
            pListView.onRefreshComplete();

        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_note;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1 and rebuilds the list through pullDown.
        page = 1;
        requestData(pullDown);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //PULLUP模式
        if (mList == null) {
            // No first page has loaded yet, so load page 1 through the pull-down path.
            page = 1;
            requestData(pullDown);
            return;
        }
        // page holds the last loaded page here, so adding one requests the next; pullUp rolls it
        // back on failure.
        page = page+ 1;
        requestData(pullUp);
    }

    private void requestData(RequestListener listener){
        RequestParams params = new RequestParams();
        // Notes are filtered by the stored userId; if none is stored, the empty default is sent.
        params.put("uid", Cfg.loadStr("userId",""));
        params.put("page", page);
        params.put("pageSize", "10");
        params.put("useFlag", "true");
        // The page field is read at call time, so callers assign it first.
        RequestGet("/Notes/selectNotesPagination",params,listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen and the item screen both use code 10, so any result from either,
        // including a cancel, reloads page 1.
        if(requestCode == 10){
            page = 1;
            requestData(pullDown);
        }
    }
}
