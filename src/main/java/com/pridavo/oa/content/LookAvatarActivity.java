/*
 * Shows a user's avatar as a square image centred in the layout, with each side equal to the
 * screen width. The image path, user id and user name come from intent extras and are passed to
 * UtilsTool.imageload_Rect, which loads the image.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.UtilsTool;

/**
 * 查看头像
 */

public class LookAvatarActivity extends BaseActivity {

    private RelativeLayout layout;
    private TextView titleName;
    private TextView textRight;

    @Override
    public int getContentLayout() {
        return R.layout.activity_look_avatar;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // 返回事件
        setBack(v -> back(v));
        titleName = (TextView) findViewById(R.id.textTitleName);
        layout = (RelativeLayout) findViewById(R.id.layout);

        ImageView imageView = new ImageView(this);
        int mWidth = DisplayUtil.getScreenWidth(getApplicationContext());
        // Width and height are both the screen width, so the image is square, e.g. 1080×1080
        // pixels on a screen 1080 pixels wide.
        RelativeLayout.LayoutParams props = new RelativeLayout.LayoutParams(mWidth, mWidth);
        props.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(props);
        layout.addView(imageView);

        String path = getIntent().getStringExtra("path");
        String uid = getIntent().getStringExtra("uid");
        String userName = getIntent().getStringExtra("userName");
        UtilsTool.imageload_Rect(getApplicationContext(), imageView, path, userName, uid);
    }
}
