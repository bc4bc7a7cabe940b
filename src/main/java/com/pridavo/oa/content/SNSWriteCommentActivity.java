/*
 * Posts either a new comment on a post or a reply to an existing comment, then returns the
 * caller's list position. The "flag" extra picks the mode when the screen opens: 4 means a comment
 * on the post in "wid", and any other value reads a ReplyBean from "data" to get the post, comment
 * and target user. requestData picks the endpoint from whether tid is empty. Leaving with typed
 * text asks for confirmation.
 */
package com.pridavo.oa.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ReplyBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

public class SNSWriteCommentActivity extends BaseActivity {
    private TextView mTitle, mSend;
    private EditText mInput;
    /**
     * An empty tid is what marks comment mode for requestData; in reply mode tid holds the replied
     * user's uid.
     */
    private String wid, tid, cid;
    private ReplyBean mReplyBean;
    private int flag, position;

    @Override
    public int getContentLayout() {
        return R.layout.activity_sns_write_comment;
    }

    @Override
    public void bindView(Bundle bundle) {
        setBack(v -> back(v));
        mTitle = findViewById(R.id.textTitleName);
        mSend = findViewById(R.id.textTitleRight);
        mSend.setText("发表");
        mInput = findViewById(R.id.sns_write_comment);
        mSend.setOnClickListener(mOnClickListener);
        // With no "flag" extra the default 1 selects reply mode, so a "data" ReplyBean extra must
        // then be present.
        flag = getIntent().getIntExtra("flag", 1);
        position = getIntent().getIntExtra("position", 0);
        if (flag == 4) {
            mTitle.setText("写评论");
            mInput.setHint("我也说一句...");
            wid = getIntent().getStringExtra("wid");
            tid = "";
            cid = "";
        } else {
            mReplyBean = (ReplyBean) getIntent().getSerializableExtra("data");
            wid = mReplyBean.getWid();
            tid = mReplyBean.getUid();
            cid = mReplyBean.getCid();
            mTitle.setText("回复" + mReplyBean.getUserName());
            mInput.setHint("回复@" + mReplyBean.getUserName() + ":");
        }
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    /** 返回按钮 */
    @Override
    public void onBackPressed() {
        // Only typed text triggers the discard dialog; an empty box closes directly.
        if (!mInput.getText().toString().equals("")) {
            MyDialogTool.showCustomDialog(this, "是否退出编辑?", new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    AppManager.getAppManager().finishActivity(SNSWriteCommentActivity.this);
                }

                @Override
                public void setOnCancelListener() {
                }
            });
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the exact empty string is rejected; any other text is sent.
            if (mInput.getText().toString().equals("")) {
                T.showShort("说点什么吧");
            } else {
                requestData();
            }
        }
    };

    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("wid", wid);
        String url;
        // In reply mode, a ReplyBean whose uid is empty is also posted as a plain comment.
        if (tid.isEmpty()) {
            url = "/weChatComment/insertWeChatComment";
        } else {
            url = "/weChatCommentReply/insertWeChatCommentReply";
            params.put("wid", wid);
            params.put("cid", cid);
            params.put("tid", tid);
        }
        params.put("message", mInput.getText().toString());
        RequestPost_Host(url, params, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    Intent intent = new Intent();
                    // The position received on start is echoed back so the caller can update that
                    // row.
                    intent.putExtra("position", position);// 把返回数据存入Intent
                    setResult(Activity.RESULT_OK, intent);// 设置返回数据
                    AppManager.getAppManager().finishActivity(SNSWriteCommentActivity.this);
                } else {
                    T.showShort(JSON.parseObject(result.toString()).getString("msg"));
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

}
