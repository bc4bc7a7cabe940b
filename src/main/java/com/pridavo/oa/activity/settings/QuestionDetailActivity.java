/*
 * Shows a single question page in a WebView with JavaScript turned on. The URL comes from the
 * QuestionBean passed in the "question" extra, so getIntentValue must set bean before bindView
 * runs.
 */
package com.pridavo.oa.activity.settings;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.QuestionBean;

/**
 * <p>
 * Description: [ 常见问题 ]
 */
public class QuestionDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    QuestionBean bean;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("常见问题");
        setBack(v -> back(v));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The URL can be an asset path of the form "file:android_asset/...".
        webView.loadUrl(bean.getUrl());
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bean = (QuestionBean) bundle.getSerializable("question");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_normal_question_detail;
    }

}
