package com.pridavo.oa.activity.web;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvBase;

/**
 * 网页基类：标题栏下的容器里放一个 AgentWeb 页面（外包 WebLayout），页面脚本通过 "Android" 调用 AndroidInterface。
 * 子类给出页面地址和标题栏。
 */
public abstract class AbsXWebActivity<E extends EvBase> extends BaseActivity<E> {

    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    protected AgentWeb mAgentWeb;

    @Override
    public int getContentLayout() {
        return R.layout.activity_x_web;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitleAndBack();
        String url = getUrl();
        synCookies(url);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new WebViewClient())
                .setWebLayout(new WebLayout(this))
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new AndroidInterface(mAgentWeb, this));
    }

    /**
     * 页面地址
     */
    public abstract String getUrl();

    /**
     * 标题栏：标题与返回
     */
    public abstract void setTitleAndBack();
}
