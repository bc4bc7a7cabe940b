/*
 * Profile tab that shows the stored user's avatar and name and opens other screens. bindView finds
 * the name view and toolbar, colors the toolbar and status bar, and registers this fragment as
 * click listener on four views. onResume reads the user name, avatar and uid from Cfg each time
 * the fragment comes back to the front. onClick picks the activity to start from the clicked
 * view's id.
 */
package com.pridavo.oa.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.YszcActivity;
import com.pridavo.oa.content.MineDirectoryActivity;
import com.pridavo.oa.content.MyMessageActivity;
import com.pridavo.oa.content.SettingActivity;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.StatusBarUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

/**
 * "我的"标签：当前用户的头像和姓名，进入个人信息、隐私政策、手机目录和设置。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    ImageView ivEditInfo;
    CircleImageView ivAvatar;
    LinearLayout llYszc;

    private TextView tvName;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tvName = (TextView) mRootView.findViewById(R.id.tv_mine_name);
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // Both stops carry the same color, so the toolbar gets a flat fill even though it is built
        // as a left-to-right gradient.
        toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff3b8ff0, 0xff3b8ff0}));
        StatusBarUtils.setGradientColor(getActivity(), toolbar);
        ivEditInfo.setOnClickListener(this);
        llYszc.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_mine_directory).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_mine_setting).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都刷新，在个人信息里改过的头像和姓名随之更新
        showUser();
    }

    /**
     * Reads all three values from Cfg on each call rather than keeping them, so values saved
     * elsewhere appear the next time the page resumes.
     */
    private void showUser() {
        // An absent key yields the empty default, so the name view shows blank text instead of
        // receiving null.
        String userName = Cfg.loadStr("userName", "");
        UtilsTool.imageload_Circle(getActivity(), ivAvatar, Cfg.loadStr("avatar", ""), userName, Cfg.loadStr("uid", ""));
        tvName.setText(userName);
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches no case are ignored.
        switch (v.getId()) {
            case R.id.iv_edit_info:
                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                // The stored uid goes in as the "uid" extra; when none is stored it is the empty
                // string.
                intent.putExtra("uid", Cfg.loadStr("uid", ""));
                startActivity(intent);
                break;
            case R.id.ll_yszc:
                startActivity(new Intent(getActivity(), YszcActivity.class));
                break;
            case R.id.tv_mine_directory:
                startActivity(new Intent(getActivity(), MineDirectoryActivity.class));
                break;
            case R.id.tv_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
