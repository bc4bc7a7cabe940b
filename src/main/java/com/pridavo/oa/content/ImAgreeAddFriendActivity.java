/*
 * Screen for accepting an instant-messaging friend request; it inflates its layout and binds
 * nothing. Its private addFriend posts friend id, verification message and user id to
 * /imfriends/updatePass, and leaves both the success and the failure callbacks empty.
 */
package com.pridavo.oa.content;

import android.os.Bundle;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;

/**
 * 即时通讯 同意添加好友
 */
public class ImAgreeAddFriendActivity extends BaseActivity {
    @Override
    public void bindView(Bundle v) {

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_im_agree_add_friend;
    }
    private void addFriend() {
        RequestParams params = new RequestParams();
        params.put("fuids","fuids");//好友ID
        params.put("message","message");//验证消息
        params.put("userId","userId");//当前用户id
        RequestPost_Host("/imfriends/updatePass", null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
            }
            @Override
            public void onFailure(Object o) {

            }
        });
    }
}
