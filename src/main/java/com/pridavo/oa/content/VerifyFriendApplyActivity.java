/*
 * Shows one pending friend application and lets the user answer it. bindView reads the "uid"
 * intent extra. init wires the two answer views and calls getUserInfo. getUserInfo posts that
 * value as frdId and, when the reply's flag is "true", stores the returned record in the fields
 * and fills in the avatar, name and message. Either answer view calls agree, which posts the
 * stored frdId with a pass code and closes the screen once the server reports success.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

public class VerifyFriendApplyActivity extends BaseActivity implements View.OnClickListener{

    private CircleImageView iv_verify_avatar;
    private TextView tv_verify_name,tv_verify_msg,tv_verify_agress,tv_verify_noagress;

    /**
     * Holds the "uid" extra, which is sent as the frdId lookup key. The frdId field below is
     * filled from the server reply instead.
     */
    private String userid = "";
    private String avatar = "";
    private String frdId = "";
    private String fuid = "";
    private String message = "";
    private String pass = "";
    private String uid = "";
    private String userName = "";

    @Override
    public void bindView(Bundle savedInstanceState) {
        // If the extra is absent this is null, and it is passed to the request unchanged.
        userid = getIntent().getStringExtra("uid");
        init();
    }

    private void init(){
        iv_verify_avatar=(CircleImageView)findViewById(R.id.iv_verify_avatar);
        tv_verify_name=(TextView)findViewById(R.id.tv_verify_name);
        tv_verify_msg=(TextView)findViewById(R.id.tv_verify_msg);

        tv_verify_agress=(TextView)findViewById(R.id.tv_verify_agress);
        tv_verify_agress.setOnClickListener(this);

        tv_verify_noagress=(TextView)findViewById(R.id.tv_verify_noagress);
        tv_verify_noagress.setOnClickListener(this);

        getUserInfo();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_verify_friend_apply;
    }



    @Override
    public void onClick(View v) {
        // The first view sends pass "1" and the second sends "2". Any other id does nothing.
        switch (v.getId()){
            case R.id.tv_verify_agress:
                agree("1");
                break;
            case R.id.tv_verify_noagress:
                agree("2");
                break;
        }
    }

    private void getUserInfo(){
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("frdId", userid);
        RequestPost_Host("/imfriends/geImfriendsById", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String flag = jsonObject.getString("flag");
                // TextUtils.equals accepts a null flag, so a reply without the key falls through
                // to the failure toast.
                if(TextUtils.equals("true",flag)){
                    JSONObject objectObj = jsonObject.getJSONObject("object");
                    avatar = objectObj.getString("avatar");
                    frdId = objectObj.getString("frdId");
                    fuid = objectObj.getString("fuid");
                    message = objectObj.getString("message");
                    pass = objectObj.getString("pass");
                    uid = objectObj.getString("uid");
                    userName = objectObj.getString("userName");

                    UtilsTool.imageload(VerifyFriendApplyActivity.this, iv_verify_avatar,avatar);
                    tv_verify_name.setText(userName);
                    tv_verify_msg.setText(message);
                }else {
                    T.showShort("获取信息失败");
                }
                // Runs after both branches, so the dialog closes whether or not the record was
                // usable.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                // A network failure only closes the dialog. No message is shown and the views keep
                // their layout defaults.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * The parameter shadows the pass field, so the value sent is the argument from onClick, not
     * the one loaded by getUserInfo. frdId comes from the loaded record, so it holds its empty
     * initial value until getUserInfo has succeeded.
     */
    private void agree(String pass){
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("frdId", frdId);
        params.put("pass", pass);
        RequestPost_Host("/imfriends/updatePass", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String flag = jsonObject.getString("flag");
                if(TextUtils.equals("true",flag)){
                    T.showShort("操作成功");
                    // The activity closes only on a "true" flag. On any other reply it stays open
                    // so the user can tap again.
                    finish();
                }else {
                    T.showShort("操作失败,请重试");
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                T.showShort("操作失败,请重试");
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
