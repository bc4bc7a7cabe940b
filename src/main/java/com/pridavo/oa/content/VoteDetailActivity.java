/*
 * Shows a vote with its sub-votes and submits the user's answers. getVoteData fetches the record
 * for the voteId extra and puts the main vote first in sortVoteBeanList. setData appends the
 * voteTitleList entries and adds one VoteWidget per vote plus a submit view. Each widget reports
 * choices through getItemData into map and registers its text fields through getItemDatas. The
 * submit view calls judge, which checks that every vote is answered, builds the option and text
 * strings and calls sendData. The submitting flag blocks repeat submits while a request is
 * pending.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.model.VoteBean2;
import com.pridavo.oa.model.VoteItemBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.mywidget.VoteWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetailActivity extends BaseActivity implements VoteWidget.GetItemDataListener {
    private String voteId = "";
    private String chosenOptions = "";
    private TextView name, time;
    private ImageView avatar;
    private LinearLayout layout;
    /**
     * Holds the main vote first, then the sub-votes in server order. judge walks this list, so it
     * also fixes the order of the submitted options.
     */
    private List<VoteBean> sortVoteBeanList;

    /**
     * Runs parallel to voteEditIds: index j in both lists gives one text field and the id of the
     * vote it belongs to.
     */
    private List<EditText> voteEdits = new ArrayList<>();
    private List<String> voteEditIds = new ArrayList<>();

    /**
     * Maps each vote id to its current choice string, with "" meaning unanswered. setData seeds
     * every id, so judge's lookups always find an entry.
     */
    private Map<String, String> map = new HashMap<>();

    private String voteContents = "";

    /** True while a submission is waiting for its response. */
    private boolean submitting = false;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vote_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getVoteData();
    }

    public void initView() {
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        avatar = (ImageView) findViewById(R.id.avatar);
        layout = (LinearLayout) findViewById(R.id.layout);
        setTitlebarTitle(R.string.vote);
        setBack(v -> back(v));
        voteId = getIntent().getStringExtra("voteId");
    }

    public void getVoteData() {
        RequestParams params = new RequestParams();
        params.put("voteId", voteId);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/vote/manage/getChildVoteList", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(response.toString());
                JSONObject jsonObject = object.getJSONObject("object");
                sortVoteBeanList = new ArrayList<>();
                // The main vote arrives under "object", and both voteItemList and voteTitleList
                // must be present in it, since toString is called on them.
                UtilsTool.imageload_Circle(mContext,avatar, jsonObject.getString("avatar"),jsonObject.getString("userName"),jsonObject.getString("uid"));
                time.setText(jsonObject.getString("beginDate"));
                name.setText(jsonObject.getString("fromName"));

                VoteBean voteBean = new VoteBean();
                voteBean.setSubject(jsonObject.getString("subject"));
                voteBean.setContent(jsonObject.getString("content"));
                voteBean.setType(jsonObject.getString("type"));
                voteBean.setVoteId(jsonObject.getString("voteId"));
                voteBean.setVoteItemList(JSON.parseArray(jsonObject.getJSONArray("voteItemList").toString(), VoteItemBean.class));
                // Added before setData so it becomes the first widget and the first entry judge
                // checks.
                sortVoteBeanList.add(voteBean);
                map.put(jsonObject.getString("voteId"), "");
                List<VoteBean2> voteBeanList = JSON.parseArray(jsonObject.getJSONArray("voteTitleList").toString(), VoteBean2.class);
                setData(voteBeanList);
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    public void setData(List<VoteBean2> list_vote) {

        // Copies each VoteBean2 into a VoteBean so that the main vote and the sub-votes share one
        // type for the widgets and for judge.
        for (int i = 0; i < list_vote.size(); i++) {
            VoteBean voteBean = new VoteBean();
            voteBean.setSubject(list_vote.get(i).getSubject());
            voteBean.setContent(list_vote.get(i).getContent());
            voteBean.setType(list_vote.get(i).getType());
            voteBean.setVoteId(list_vote.get(i).getVoteId());
            voteBean.setVoteItemList(list_vote.get(i).getVoteItemList());
            sortVoteBeanList.add(voteBean);
        }

        for (int i = 0; i < sortVoteBeanList.size(); i++) {
            VoteWidget voteWidget = new VoteWidget(getApplicationContext(), sortVoteBeanList.get(i), this);
            // Seeds an empty answer for each vote id, the main one included. The widget is built
            // with this activity as its listener.
            map.put(sortVoteBeanList.get(i).getVoteId(), "");
            layout.addView(voteWidget);
        }
        // The submit view is added only when there is at least one vote to answer.
        if (sortVoteBeanList.size() >0 ) {
            View view = View.inflate(getApplicationContext(), R.layout.view_vote, null);
            TextView tv = (TextView) view.findViewById(R.id.vote_tv);
            layout.addView(view);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a submission is in flight.
                    if (!submitting) {
                        judge();
                    }
                }
            });
        }
    }





    public void sendData() {
        submitting = true;
        RequestParams params = new RequestParams();
        // Only the top-level voteId is sent. Sub-vote answers travel inside options and voteCon.
        params.put("options", chosenOptions);
        params.put("voteId", voteId);
        params.put("voteCon", voteContents);
        RequestPost_Host("/vote/manage/addVoteTitle", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = JSON.parseObject(response.toString());
                if (object.getBoolean("flag")) {
                    //成功
                    Intent intent = new Intent(VoteDetailActivity.this, VoteDetailActivity2.class);
                    intent.putExtra("voteId", voteId);
                    startActivity(intent);
                    // On success, VoteDetailActivity2 is started for the same id before AppManager
                    // finishes an activity. The "true" flag then replaces the "false" that
                    // VoteActivity stored.
                    AppManager.getAppManager().finishActivity();
                    Cfg.saveStr("voteId" + voteId, "true");
                } else {
                    //失败
                    submitting = false;
                    T.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                submitting = false;
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    /**
     * Stops with a toast at the first unanswered vote and sends nothing. Types "0" and "1" need a
     * non-empty map value, appended with no separator. Type "2" needs every text field registered
     * for that vote to be non-blank, and each is written as vote id, comma, trimmed text, bar.
     * Other types are skipped. For example, vote "7" with fields " x " and "y" gives voteContents
     * "7,x|7,y|".
     */
    public void judge() {
        StringBuffer optionsBuffer = new StringBuffer();
        StringBuffer contentsBuffer = new StringBuffer();
        for (int i = 0; i < sortVoteBeanList.size(); i++) {
            String type = sortVoteBeanList.get(i).getType();
            switch (type) {
                case "0":
                case "1":
                    // map.get is non-null here because setData seeded every id in
                    // sortVoteBeanList.
                    if (map.get(sortVoteBeanList.get(i).getVoteId()).isEmpty()) {
                        T.showShort(getString(R.string.vote_tip));
                        return;
                    }
                    optionsBuffer.append(map.get(sortVoteBeanList.get(i).getVoteId()));
                    break;
                case "2":
                    VoteBean votesBean = sortVoteBeanList.get(i);
                    for (int j = 0; j < voteEditIds.size(); j++) {
                        if (TextUtils.equals(voteEditIds.get(j), votesBean.getVoteId())) {
                            EditText voteEdit = voteEdits.get(j);
                            String editId = voteEditIds.get(j);
                            if (TextUtils.isEmpty(voteEdit.getText().toString().trim())) {
                                T.showShort(getString(R.string.vote_tipx1));
                                return;
                            }
                            contentsBuffer.append(editId);//存ID
                            contentsBuffer.append(",");
                            contentsBuffer.append(voteEdit.getText().toString().trim());//存填的值
                            contentsBuffer.append("|");//分割
                        }
                    }
                    break;
            }
        }
        chosenOptions = optionsBuffer.toString();
        voteContents = contentsBuffer.toString();
        sendData();
    }

    @Override
    public void getItemData(String id, String data) {
        // A later call for the same id overwrites the earlier choice.
        map.put(id, data);
    }

    @Override
    public void getItemDatas(EditText edit, String id) {

        // Appended in step with voteEditIds, so index j stays matched across both lists.
        voteEdits.add(edit);
        voteEditIds.add(id);
    }
}
