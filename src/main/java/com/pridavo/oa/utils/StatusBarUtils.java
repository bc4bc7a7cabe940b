/*
 * Colours the status bar, or makes it transparent so page content runs under it. setGradientColor
 * first makes the bar transparent, then gives a title view extra height and top padding equal to
 * the status bar height from DisplayUtil, so its background fills the space the bar used to hold.
 */
package com.pridavo.oa.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class StatusBarUtils {

    /**
     * 状态栏设为指定颜色（颜色资源 id）
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // setStatusBarColor exists only from Lollipop (API 21), so on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    /**
     * 状态栏透明，页面内容延伸到状态栏下面
     */
    public static void setWindowStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent status flag would override the transparent colour set below, so it
            // is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only the translucent flag is available, and older versions are left as
            // they are.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏透明，并让 view（标题栏）的背景延伸到状态栏下面：view 加高一个状态栏的高度，内容下移同样的距离
     */
    public static void setGradientColor(Activity activity, View view) {
        setWindowStatusBarTranslucent(activity);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed height grows, e.g. 48 px
        // plus a 24 px bar gives 72 px. The padding below is added in every case, and a second
        // call on the same view adds both again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
