package com.pridavo.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.meeting.sign.MeetingSignActivity;
import com.pridavo.oa.content.QRShowActivity;
import com.pridavo.oa.fragment.AppFragment;
import com.pridavo.oa.fragment.ChatFragment;
import com.pridavo.oa.fragment.HomeFragment;
import com.pridavo.oa.fragment.MineFragment;
import com.pridavo.oa.fragment.SNSFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.view.AppStoreViewpager;
import com.pridavo.oa.widget.view.DragPointView;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 主界面：首页、应用、沟通、同事圈、我的五个标签，底部标签切换 tab_viewpager 的页面。
 */
public class MainTabActivity extends BaseActivity {

    AppStoreViewpager tabViewpager;
    ImageView ivHome;
    TextView tvHome;
    RelativeLayout relayoutHome;
    ImageView ivApp;
    TextView tvApp;
    RelativeLayout relayoutApp;
    ImageView ivChat;
    TextView tvChat;
    RelativeLayout ll;
    DragPointView sealNum;
    RelativeLayout relayoutChat;
    ImageView ivTimeline;
    TextView tvTimeline;
    RelativeLayout relayoutTimeline;
    ImageView ivMine;
    TextView tvMine;
    RelativeLayout relayoutMine;
    LinearLayout mainBottom;
    FrameLayout FrameLayout1;

    /**
     * 首页和应用页的背景，Cfg "bg_count"(1 到 8) 减 1 为下标，与桌面设置里的 8 张缩略图一一对应
     */
    public static int[] bg = {R.drawable.widget_tab_bg1, R.drawable.widget_tab_bg2,
            R.drawable.widget_tab_bg3, R.drawable.widget_tab_bg4,
            R.drawable.widget_tab_bg5, R.drawable.widget_tab_bg6,
            R.drawable.widget_tab_bg7, R.drawable.widget_tab_bg8};

    private static final int REQUEST_HOME_WIDGET = 99;
    private static final int REQUEST_QRCODE = 100;

    private HomeFragment homeFragment;
    private AppFragment appFragment;
    private ChatFragment chatFragment;
    private SNSFragment snsFragment;
    private MineFragment mineFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    private long exitTime = 0;

    /**
     * 聊天模块收到消息(或会话有变化)时发出的广播，刷新沟通标签的未读数
     */
    private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showChatUnRead();
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_main_tab;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        homeFragment = new HomeFragment();
        appFragment = new AppFragment();
        chatFragment = new ChatFragment();
        snsFragment = new SNSFragment();
        mineFragment = new MineFragment();
        mFragments.add(homeFragment);
        mFragments.add(appFragment);
        // 不用聊天的单位不显示沟通标签
        if (getOwner().needChatMode()) {
            mFragments.add(chatFragment);
        } else {
            relayoutChat.setVisibility(View.GONE);
        }
        mFragments.add(snsFragment);
        mFragments.add(mineFragment);

        tabViewpager.setOffscreenPageLimit(mFragments.size());
        tabViewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        selectTab(homeFragment);

        IntentFilter filter = new IntentFilter("com.android.qq.addfriend");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(unReadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unReadReceiver, filter);
        }
        // 登录后绑定推送帐号(注销时按 Info.xGCount 解绑)
        Info.xGCount = Cfg.loadStr("userId", "");
        MyApplication.bindAccount(Info.xGCount);
        // Asked once the tabs are laid out, so the home tab is there to hear the count.
        tabViewpager.post(this::getMessageCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从会话返回时未读数已被清掉
        showChatUnRead();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.relayout_home:
                selectTab(homeFragment);
                break;
            case R.id.relayout_app:
                selectTab(appFragment);
                break;
            case R.id.relayout_chat:
                selectTab(chatFragment);
                break;
            case R.id.relayout_timeline:
                selectTab(snsFragment);
                break;
            case R.id.relayout_mine:
                selectTab(mineFragment);
                break;
        }
    }

    private void selectTab(Fragment fragment) {
        tabViewpager.setCurrentItem(mFragments.indexOf(fragment), false);
        setTabState(ivHome, tvHome, fragment == homeFragment);
        setTabState(ivApp, tvApp, fragment == appFragment);
        setTabState(ivChat, tvChat, fragment == chatFragment);
        setTabState(ivTimeline, tvTimeline, fragment == snsFragment);
        setTabState(ivMine, tvMine, fragment == mineFragment);
    }

    private void setTabState(ImageView iv, TextView tv, boolean selected) {
        iv.setSelected(selected);
        tv.setTextColor(getResources().getColor(selected ? R.color.textcolor1 : R.color.textcolor3));
    }

    /**
     * 取待办/未读消息数：首页角标(HomeFragment.updateNotify)、桌面角标
     */
    public void getMessageCount() {
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        RequestGet(Info.Message, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                int count = 0;
                JSONObject data = JSON.parseObject(response.toString()).getJSONObject("data");
                if (data != null) {
                    // 每一类消息是一个数组，条数之和为总数
                    for (Object value : data.values()) {
                        if (value instanceof JSONArray) {
                            count += ((JSONArray) value).size();
                        }
                    }
                }
                MyApplication.SubscriptCount = count;
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    ShortcutBadger.applyCount(getApplicationContext(), count);
                }
                MyApplication.getInstance().watched.notifyWatcher(count);
            }

            @Override
            public void onFailure(Object msg) {

            }
        });
    }

    /**
     * 沟通标签的未读数：聊天模块记下的各会话未读消息之和
     */
    private void showChatUnRead() {
        int count = 0;
        for (List<ChatMessageBean> list : UnReadMessageHelp.getMap().values()) {
            count += list.size();
        }
        if (count > 0) {
            sealNum.setText(count > 99 ? "99+" : String.valueOf(count));
            sealNum.setVisibility(View.VISIBLE);
        } else {
            sealNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 标签页自己发起的请求(如首页的桌面设置 600)由这里分发回去
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW_SAY:
                if (resultCode == RESULT_OK) {
                    snsFragment.refeshData();
                }
                break;
            case REQUEST_SNS_DETAIL:
                if (resultCode == RESULT_OK && data != null) {
                    snsFragment.upDateComAndLike(data);
                }
                break;
            case REQUEST_WRITE_COMMENT:
                if (resultCode == RESULT_OK && data != null) {
                    snsFragment.updateCommentNum(data);
                }
                break;
            case REQUEST_HOME_WIDGET:
                // 下拉刷新同时会重新取消息数
                homeFragment.refreash();
                break;
            case REQUEST_QRCODE:
                if (resultCode == RESULT_OK && data != null) {
                    showScanResult(data.getStringExtra("SCAN_RESULT"));
                }
                break;
        }
    }

    /**
     * 会议签到二维码 {"mark":"SID_MEETING","sid":...} 进入会议签到，其他内容直接显示
     */
    private void showScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String mark = null;
        try {
            mark = JSON.parseObject(result).getString("mark");
        } catch (Exception e) {
            // 不是 JSON
        }
        Intent intent;
        if ("SID_MEETING".equals(mark)) {
            intent = new Intent(this, MeetingSignActivity.class);
        } else {
            intent = new Intent(this, QRShowActivity.class);
        }
        intent.putExtra("data", result);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isPrintFingerLocked() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.text_exit), Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unReadReceiver);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
