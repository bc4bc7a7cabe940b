/*
 * Hosts a two-page pager: a message list plus either a friend list or an organization page,
 * depending on the stored "isFriends" flag. bindView shows a progress layout and fetches the user
 * list, then caches its "obj" value under "addressbook". Whether that fetch succeeds or fails, a
 * background thread resolves the XMPP host name to an IP address and then signals the main-thread
 * handler. The handler hides the progress layout and calls setTop to build the pages. Two title
 * tabs switch pages and restyle themselves, and the "new" button opens one of two popups chosen by
 * the mode setTop recorded.
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ChooseFriendActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.content.ChoosePeoNoWxActivity;
import com.pridavo.oa.content.OrgnizePeopleActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.StatusBarUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatFragment extends BaseFragment implements View.OnClickListener {

    private List<Fragment> mFragments;

    private RelativeLayout progressLayout;
    private MessageListFragment chatFragment;
    private FriendListFragment friendListFragment;
    private OrganizeFragment commFragment;
    private ViewPager vp;
    private TextView mChat, mFrame, search;
    /**
     * Saved in onAttach and used by setTop to read string resources.
     */
    Context mContext;
    private ImageView comm_new;
    private PopupWindow mPopupWindow, mPopupWindowNew;
    /**
     * Set by setTop. It stays false until the pages are built, so the "new" button shows the
     * organization popup before then.
     */
    private boolean isShowAddFriend = false;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_communicate;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getAllUser();
    }

    private void initView() {
        progressLayout = (RelativeLayout) mRootView.findViewById(R.id.progressLayout);
        vp = (ViewPager) mRootView.findViewById(R.id.commun_vp);
        mChat = (TextView) mRootView.findViewById(R.id.commun_chat);
        mFrame = (TextView) mRootView.findViewById(R.id.commun_address_book);
        search = (TextView) mRootView.findViewById(R.id.search);
        comm_new = (ImageView) mRootView.findViewById(R.id.comm_new);
        progressLayout.setVisibility(View.VISIBLE);
        vp.setVisibility(View.GONE);
        search.setBackgroundResource(R.mipmap.ic_title_search);
        mChat.setOnClickListener(this);
        mFrame.setOnClickListener(this);
        search.setOnClickListener(this);
        comm_new.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // Both ends are the same color, so the gradient fills the toolbar with one solid color.
        int startColor = 0xff3b8ff0;
        int endColor = 0xff3b8ff0;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
                .LEFT_RIGHT, new int[]{startColor, endColor});
        toolbar.setBackground(gradientDrawable);
        StatusBarUtils.setGradientColor(getActivity(), toolbar);
    }

    /**
     * Creates new page fragments on each call. Only "isFriends" equal to "1" selects the friend
     * list, and any other value, including empty, selects the organization page. The pager is
     * wired and the first tab highlighted only while the fragment is added; otherwise the list is
     * built but the pager gets no adapter.
     */
    public void setTop() {
        mFragments = new ArrayList<Fragment>();
        chatFragment = new MessageListFragment();
        mFragments.add(chatFragment);
        if (TextUtils.equals("1", Cfg.loadStr("isFriends", ""))) {
            isShowAddFriend = true;
            friendListFragment = new FriendListFragment();
            mFragments.add(friendListFragment);
            mFrame.setText(mContext.getResources().getString(R.string.friend_list));
        } else {
            isShowAddFriend = false;
            commFragment = new OrganizeFragment();
            mFragments.add(commFragment);
            mFrame.setText(mContext.getResources().getString(R.string.oOrganize));
        }
        if (isAdded()) {
            MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
            vp.setPageMargin(10);
            vp.setAdapter(adapter);
            vp.setOnPageChangeListener(pageChangeListener);
            vp.setOffscreenPageLimit(2);
            changeTextViewColor();
            changeSelectedTabState(0);
        }
    }

    public void getAllUser() {
        // A stored flag of exactly "0" selects the IM user endpoint; any other value, including
        // empty, selects the other one. No request parameters are sent.
        RequestGet(Cfg.loadStr("isFriends", "").equals("0") ? Info.AllUserForIM : Info.AllUserMsg, null, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                ACache.get(getActivity()).put("addressbook", json.getString("obj"));
                // Both callbacks start the same runnable, so the pages appear even when the user
                // fetch fails.
                new Thread(runnable).start();
            }

            @Override
            public void onFailure(Object obj) {
                new Thread(runnable).start();
            }
        });
    }

    /**
     * Runs off the main thread because a DNS lookup is network I/O, which Android forbids on the
     * main thread. Each path, including a failed lookup, posts one message, so the progress layout
     * is always replaced. On failure the host value stays as it was.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isIP(ChatConst.XMPP_HOSTOUT)) {
                    // Overwrites the shared static host with its resolved address, so later users
                    // of ChatConst see the IP.
                    ChatConst.XMPP_HOSTOUT = InetAddress.getByName(ChatConst.XMPP_HOSTOUT).getHostAddress();
                }
                handler.sendMessage(new Message());
            } catch (Exception e) {
                handler.sendMessage(new Message());
            }
        }
    };
    /**
     * Created with no looper argument, so it runs on the thread that built the fragment, where the
     * views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressLayout.setVisibility(View.GONE);
            vp.setVisibility(View.VISIBLE);
            setTop();
        }
    };

    public boolean isIP(String addr) {
        if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
            return false;
        }
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(addr);
        return mat.find();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets both tabs to the unselected style first, so only the new page's tab ends up
            // highlighted.
            changeTextViewColor();
            changeSelectedTabState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        mChat.setTextColor(getResources().getColor(R.color.title_button_white));
        mChat.setBackgroundResource(R.drawable.apphub_top_left);
        mFrame.setTextColor(getResources().getColor(R.color.title_button_white));
        mFrame.setBackgroundResource(R.drawable.apphub_top_right);
    }

    @SuppressLint("NewApi")
    private void changeSelectedTabState(int position) {
        // Only positions 0 and 1 exist; the search button is hidden on both pages.
        switch (position) {
            case 0:
                mChat.setTextColor(getResources().getColor(R.color.textcolor1));
                mChat.setBackgroundResource(R.drawable.apphub_top_left_focused);
                search.setVisibility(View.GONE);
                break;
            case 1:
                mFrame.setTextColor(getResources().getColor(R.color.textcolor1));
                mFrame.setBackgroundResource(R.drawable.apphub_top_right_focused);
                search.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commun_chat:
                // Only the page changes here; the page-change listener restyles the tabs.
                vp.setCurrentItem(0);
                search.setVisibility(View.GONE);
                break;
            case R.id.commun_address_book:
                search.setVisibility(View.GONE);
                vp.setCurrentItem(1);
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), OrgnizePeopleActivity.class));
                break;
            case R.id.comm_new:
                if (isShowAddFriend) {
                    showPopNew();
                } else {
                    showPop();
                }
                break;
        }
    }

    @SuppressLint({"RtlHardcoded", "InflateParams"})
    private void showPop() {
        // Built on first use and reused afterwards. Both options open the same chooser activity
        // and differ only in the "request" extra.
        if (mPopupWindow == null) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chat, null);
            TextView pwSingle = (TextView) customView.findViewById(R.id.pw_framework_single);
            TextView pwAddChat = (TextView) customView.findViewById(R.id.pw_framework_addchat);
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A bitmap drawable with no bitmap gives a transparent background that still lets
            // outside touches dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
            pwSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChoosePeoActivity.class);
                    intent.putExtra("request", 9);
                    startActivity(intent);
                    mPopupWindow.dismiss();
                }
            });
            pwAddChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChoosePeoActivity.class);
                    intent.putExtra("request", 7);
                    startActivity(intent);
                    mPopupWindow.dismiss();
                }
            });
        }
        // Converts 50 dp to pixels (150 px at density 3.0) and adds the status bar height. The
        // popup is then placed that far down from the top-right corner.
        int offsetY = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50, getResources().getDisplayMetrics());
        mPopupWindow.showAtLocation(comm_new, Gravity.TOP | Gravity.RIGHT, 0, offsetY + DisplayUtil.getStatusBarHeight(getActivity()));
    }

    @SuppressLint({"RtlHardcoded", "InflateParams"})
    private void showPopNew() {
        // Friend-mode variant, also built once. The first option opens the non-WeChat chooser with
        // "add" set to "1", and the second opens the friend chooser.
        if (mPopupWindowNew == null) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chat_new, null);
            TextView pwSingle = (TextView) customView.findViewById(R.id.pw_framework_single_new);
            TextView pwAddChat = (TextView) customView.findViewById(R.id.pw_framework_addchat_new);
            mPopupWindowNew = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowNew.setFocusable(true);
            mPopupWindowNew.setOutsideTouchable(true);
            mPopupWindowNew.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
            pwSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChoosePeoNoWxActivity.class);
                    intent.putExtra("request", 7);
                    intent.putExtra("add", "1");
                    startActivity(intent);
                    mPopupWindowNew.dismiss();
                }
            });
            pwAddChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ChooseFriendActivity.class);
                    intent.putExtra("request", 7);
                    startActivity(intent);
                    mPopupWindowNew.dismiss();
                }
            });
        }
        int offsetY = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50, getResources().getDisplayMetrics());
        mPopupWindowNew.showAtLocation(comm_new, Gravity.TOP | Gravity.RIGHT, 0, offsetY + DisplayUtil.getStatusBarHeight(getActivity()));
    }

    /**
     * Reads mFragments at call time, so it serves whatever list the latest setTop built.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }
    }
}
