/*
 * Shows one vote together with its child votes on a single screen. bindView wires the views and
 * reads the vote id from the launching intent, then getVoteData asks the server for the child vote
 * list. On success, the response's "object" fills the header (avatar, begin date, sender name) and
 * becomes the first VoteBean. setData then appends one VoteBean per entry of "voteTitleList" and
 * adds a VoteWidget2 for every bean to the layout, in list order. sortVoteBeanList and map are
 * shared between the callback and setData, so setData must only run after the callback has created
 * the list.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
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
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.mywidget.VoteWidget2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetailActivity2 extends BaseActivity {
    private ImageView avatar;
    private TextView name;
    private TextView time;
    /**
     * Starts as an empty string and is replaced in initView by the "voteId" intent extra, which is
     * null if the caller passed none.
     */
    private String voteId = "";
    private LinearLayout layout;
    /**
     * Parent vote first, then the children in server order; it is recreated on each successful
     * response before setData appends to it.
     */
    private List<VoteBean> sortVoteBeanList;

    private String voteContents = "";
    /**
     * Keys are vote ids and every value is an empty string; a repeated id just overwrites its
     * entry.
     */
    private Map<String, String> map = new HashMap<String, String>();


    @Override
    public void bindView(Bundle savedInstanceState) {
        // Order matters: getVoteData sends voteId, which initView reads from the intent.
        initView();
        getVoteData();
    }

    public void initView() {
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        avatar = (ImageView) findViewById(R.id.avatar);
        layout = (LinearLayout) findViewById(R.id.layout);

        setTitlebarTitle(R.string.detail);
        setBack(view -> {
            back(view);
        });


        voteId = getIntent().getStringExtra("voteId");
    }


    /**
     * 获取子投票
     */
    public void getVoteData() {

        RequestParams params = new RequestParams();
        params.put("voteId", voteId);
        // The progress dialog is dismissed in both callbacks.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/vote/manage/getChildVoteList", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONObject object = jsonObject.getJSONObject("object");
                sortVoteBeanList = new ArrayList<VoteBean>();
                UtilsTool.imageload_Circle(mContext, avatar, object.getString("avatar"), object.getString("userName"), object.getString("uid"));

                time.setText(object.getString("beginDate"));

                name.setText(object.getString("fromName"));

                VoteBean voteBean = new VoteBean();

                voteBean.setSubject(object.getString("subject"));
                voteBean.setContent(object.getString("content"));
                voteBean.setType(object.getString("type"));
                voteBean.setVoteId(object.getString("voteId"));
                voteBean.setSum(object.getString("sum"));
                // The item list is copied by turning the JSON array back into text and parsing it
                // into VoteItemBean objects.
                voteBean.setVoteItemList(JSON.parseArray(object.getJSONArray("voteItemList").toString(), VoteItemBean.class));

                sortVoteBeanList.add(voteBean);



                map.put(object.getString("voteId"), "");

                List<VoteBean2> sonList = JSON.parseArray(object.getJSONArray("voteTitleList").toString(), VoteBean2.class);

                // The parent's "sum" is passed down, so every child bean carries the same total as
                // the parent.
                setData(sonList, object.getString("sum"));
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Copies subject, content, type, id and items from each child into a new VoteBean, giving all
     * of them the supplied sum. It then adds a widget for every bean in sortVoteBeanList,
     * including the parent added by the caller. With a parent and two children, three widgets are
     * added with the parent on top; an empty beanList still shows the parent widget.
     */
    public void setData(List<VoteBean2> beanList,String sum) {

        for (int i = 0; i < beanList.size(); i++) {
            VoteBean voteBean = new VoteBean();

            voteBean.setSubject(beanList.get(i).getSubject());
            voteBean.setContent(beanList.get(i).getContent());
            voteBean.setType(beanList.get(i).getType());
            voteBean.setVoteId(beanList.get(i).getVoteId());
            voteBean.setVoteItemList(beanList.get(i).getVoteItemList());
            voteBean.setSum(sum);

            sortVoteBeanList.add(voteBean);
        }

        for (int i = 0; i < sortVoteBeanList.size(); i++) {
            VoteWidget2 voteWidget = new VoteWidget2(getApplicationContext(), sortVoteBeanList.get(i));

            map.put(sortVoteBeanList.get(i).getVoteId(), "");
            layout.addView(voteWidget);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_vote_listview;
    }
}
