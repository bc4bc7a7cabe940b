/*
 * Builds the application menu screen. It applies the saved background, paints the toolbar and may
 * change the title for one owner. It then reads the app groups from the "appBean" cache, drops
 * hidden or excluded entries and adds one AppHubFavFragmentWidget per group. A tapped entry opens
 * ThreeMenuActivity when it has child entries, otherwise IntentUtils handles its url. With no
 * cache, getApp fetches the list, stores it under "appBean" and runs initDate again to build the
 * menu.
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.ThreeMenuActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.FavorBean;
import com.pridavo.oa.model.FavorBeanList;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.IntentUtils;
import com.pridavo.oa.utils.StatusBarUtils;
import com.pridavo.oa.widget.mywidget.AppHubFavFragmentWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppFragment extends BaseFragment implements AppHubFavFragmentWidget.AppOnClickListener {
    private LinearLayout layout;
    private LinearLayout app_fragment;
    @BindView(R.id.textTitleName)
    TextView textTitleName;
    /**
     * Replaced by a fresh parse each time the cache is read; each group's index in it is handed to
     * its widget.
     */
    private List<FavorBeanList> appGroups = new ArrayList<>();

    @Override
    public int getContentLayout() {

        return R.layout.fragment_application;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        initView();
        initDate();
    }

    @SuppressLint("NewApi")
    private void initView() {
        layout = (LinearLayout) mRootView.findViewById(R.id.app_layout);
        app_fragment = mRootView.findViewById(R.id.app_fragment);
        // "bg_count" is one-based, so the default "5" picks bg[4]. The stored value must be
        // numeric and between 1 and bg.length, or this line throws.
        app_fragment.setBackgroundResource(MainTabActivity.bg[Integer.valueOf(Cfg.loadStr("bg_count", "5")) - 1]);
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // Both gradient stops are the same colour, so the toolbar gets a solid fill.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff3b8ff0, 0xff3b8ff0});
        toolbar.setBackground(drawable);
        StatusBarUtils.setGradientColor(getActivity(), toolbar);
        // Only the "BGSBBZXT" owner gets this title; for every other owner the layout's title
        // stays.
        if (AppOwnerTool.getInstance().isTargetOwner("BGSBBZXT")) {
            textTitleName.setText("报障");
        }
    }

    private void initDate() {
        // Fills the inherited host field from the saved "regUrl", or an empty string when none is
        // saved.
        host = Cfg.loadStr("regUrl", "");
        ACache aCache = ACache.get(MyApplication.getInstance());
        List<FavorBean> list2 = new ArrayList<>();
        // The menu is built only from the cached "appBean" array. Without a cache, getApp fetches
        // and stores the list, then builds the menu from the stored copy.
        if (aCache.getAsJSONArray("appBean") != null) {
            appGroups = JSON.parseArray(aCache.getAsJSONArray("appBean").toString(), FavorBeanList.class);
            for (int i = 0; i < appGroups.size(); i++) {
                // Entries are removed through the iterator, which is the way to drop items from a
                // list while walking it without a ConcurrentModificationException.
                Iterator<FavorBean> childIterator = appGroups.get(i).getChild().iterator();
                while (childIterator.hasNext()) {
                    FavorBean child = childIterator.next();
                    // Entries with isShowFunc 1 are hidden, as are the three fixed urls compared
                    // below.
                    if (child.getIsShowFunc() == 1) {
                        childIterator.remove();
                    }else if (child.getUrl().equals("@workflowsetting") || child.getUrl().equals("zhihui")||child.getUrl().equals("grid/map")) {
                        childIterator.remove();
                    }

                }
                // The fragment is passed as the widget's click listener, so taps come back through
                // getData.
                AppHubFavFragmentWidget groupWidget = new AppHubFavFragmentWidget(getActivity(), appGroups.get(i), this, i);

                layout.addView(groupWidget);
            }
        } else {
            getApp();
        }

    }

    /**
     * A non-empty child list opens ThreeMenuActivity with the title and the list as a Serializable
     * extra; the cast fails at run time unless the list is Serializable. An empty list hands the
     * url and title to IntentUtils.
     */
    public void IntentApp(String url, String title, List<FavorBean> childdata) {
        Intent intent = new Intent();
        if (childdata.size() != 0) {
            intent.setClass(getActivity(), ThreeMenuActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("childData", (Serializable) childdata);
            startActivity(intent);
        } else {
            IntentUtils.showIntent(getActivity(), url, title);
        }
    }

    @Override
    public void getData(String url, String title, List<FavorBean> childdata) {
        IntentApp(url, title, childdata);
    }

    public void getApp() {
        RequestGet(Info.GETAPP, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // The response is used only when "flag" is the string "true". The "obj" array
                // replaces the cached "appBean", and initDate runs again only if that copy reads
                // back as an array; the cache is then present, so initDate builds the menu and
                // does not call getApp again.
                if (jsonObject.getString("flag").equals("true")) {
                    ACache.get(getActivity()).remove("appBean");
                    ACache.get(getActivity()).put("appBean", jsonObject.getJSONArray("obj").toString());
                    if (ACache.get(getActivity()).getAsJSONArray("appBean") != null) {
                        initDate();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                // On failure only the progress dialog is dismissed; no groups are added.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
