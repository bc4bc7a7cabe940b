/*
 * Sends a friend request with a typed message to the users whose UserBean list arrives in the
 * launching intent under "uids". The ids are flattened once in bindView into a comma-joined
 * string. The title bar's right-hand text is relabelled and acts as the send button, posting that
 * string together with the message.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 添加好友
 * </pre>
 */

public class FriendAddActivity extends BaseActivity {
    private EditText et_input_msg;
    private List<UserBean> userList = new ArrayList<>();
    private String uids = ""; //多个好友Id

    @Override
    public int getContentLayout() {
        return R.layout.activity_friend_add;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        userList = (List<UserBean>) getIntent().getSerializableExtra("uids");
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                // Each id is followed by a comma, so users 5 and 7 give "5,7,"; a null or empty
                // list leaves uids as "" and the request still goes out with no ids.
                uids = uids + userList.get(i).getUid() + ",";
            }
        }

        et_input_msg = (EditText) findViewById(R.id.et_input_msg);
        TextView tv_right = (TextView) findViewById(R.id.textTitleName);
        tv_right.setText("添加好友");
        TextView tv_send = (TextView) findViewById(R.id.textTitleRight2);
        tv_send.setText("发送");
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
    }


    private void addFriend() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("fuids", uids);
        // The message is sent as typed, untrimmed and possibly empty.
        params.put("message", et_input_msg.getText().toString());

        // The progress dialog shown above is dismissed in both callbacks. The activity finishes
        // only when "flag" is exactly "true"; otherwise it stays open so the user can send again.
        RequestPost_Host("/imfriends/addFriend", params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (TextUtils.equals("true", jsonObject.getString("flag"))) {
                    T.showShort("发送成功，请等待对方答复！");
                    finish();
                } else {
                    T.showShort("添加失败，请重试");
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort("添加失败，请重试");
            }
        });
    }
}
