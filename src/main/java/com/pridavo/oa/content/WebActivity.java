/*
 * Opens a web page inside the AbsXWebActivity shell, adding the app language and a stored session
 * value to the URL. It also gives the title bar a "more" menu and a close button. getUrl builds
 * the address from the "url" extra. setTitleAndBack sets the title and wires the menu, whose
 * dialog can reload the page, copy the built URL to the clipboard, or clear web data and the cache
 * directory before reloading. The four menu fields are filled by WebActivity_ViewBinding and read
 * in setTitleAndBack.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.activity.web.AbsXWebActivity;
import com.pridavo.oa.dialog.WebViewOperateDialog;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;

@SuppressLint("JavascriptInterface")
public class WebActivity extends AbsXWebActivity {
    @Override
    public int getContentLayout() {
        return super.getContentLayout();
    }

    @BindView(R.id.ll_web_more)
    public LinearLayout ll_web_more;
    @BindView(R.id.ll_web_close)
    public LinearLayout ll_web_close;
    @BindView(R.id.ll_menu_container)
    public LinearLayout ll_menu_container;
    @BindView(R.id.rl_web_menu_container)
    public RelativeLayout rlWebMenuContainer;
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
    }
    @Override
    public String getUrl() {
        String url = getIntent().getStringExtra("url");
        // If the URL already has a query, the parameters are joined with "&"; otherwise "?&"
        // starts one, so "page" becomes "page?&lang=…&JSESSIONID1=…" and "page?a=1" becomes
        // "page?a=1&lang=…&JSESSIONID1=…".
        if (url.contains("?")){
            // Both stored values default to the empty string when unset; the language passes
            // through getCurrentLang first.
            return url + "&lang=" + getCurrentLang(Cfg.loadStr("lang",""))+ "&JSESSIONID1=" + Cfg.loadStr("JSESSIONID1","");
        }
        return url + "?&lang=" + getCurrentLang(Cfg.loadStr("lang",""))+ "&JSESSIONID1=" + Cfg.loadStr("JSESSIONID1","");
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. Children go before
     * their directory, and the directory passed in is removed too. listFiles returns null for a
     * plain file, which ends the recursion; failed deletions are ignored.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    @Override
    public void setTitleAndBack() {
        String title = getIntent().getStringExtra("title");

        setTitlebarTitle(title);
        setBack(view -> back(view));
        rlWebMenuContainer.setVisibility(View.VISIBLE);
        ll_menu_container.setBackground(getDrawable(R.drawable.shape_14dp_dark_webview_menu));

        ll_web_more.setOnClickListener(view -> {
            WebViewOperateDialog webViewOperateDialog = new WebViewOperateDialog(this);
            webViewOperateDialog.setListener(new WebViewOperateDialog.OnPrivacyPolicyLisenter() {
                @Override
                public void refreshUI() {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }

                @Override
                public void copyLink() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // getUrl is called again here, so the copied text includes the lang and
                    // session parameters as they are at copy time.
                    ClipData clipData = ClipData.newPlainText("Label", getUrl());
                    cm.setPrimaryClip(clipData);
                    T.showShort("链接已复制");
                }

                @Override
                public void clearCache() {
                    // Deletes the two WebView databases, clears history and form data, removes the
                    // app cache directory, then reloads so the page is fetched again.
                    deleteDatabase("webview.db");
                    deleteDatabase("webviewCache.db");
                    mAgentWeb.getWebCreator().getWebView().clearHistory();
                    mAgentWeb.getWebCreator().getWebView().clearFormData();
                    deleteDir(getCacheDir());
                    T.showShort("清除成功");
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
            });
            webViewOperateDialog.show();
        });
        // Close finishes the activity through AppManager instead of going back through the page
        // history.
        ll_web_close.setOnClickListener(view -> AppManager.getAppManager().finishActivity());
    }
}
