/*
 * Shows a server-hosted workflow form in a WebView and links the page's JavaScript to native
 * features such as title-bar actions, date and option pickers, file upload, attachment viewing and
 * handwritten signatures. The page calls the @JavascriptInterface methods exposed as "Android";
 * these run on a WebView worker thread, so most of them only post a Message to the main-thread
 * handler, which does the UI work. Native results go back to the page through evaluateJS, which
 * loads a javascript: URL with escaped, single-quoted string arguments. The "type" intent extra
 * ("work" or "form") picks which title bar is used, and "form" mode also hosts a TbsFragment
 * behind a second tab. Fields such as transmitMethod, runId, addFileName, sendFileType and
 * Djposition are set by page callbacks and read later, when a click, upload or signature result
 * arrives.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.sign.WriteSignPlusActivity;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvWriteSign;
import com.pridavo.oa.fragment.TbsFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.JSBean;
import com.pridavo.oa.qianzhang.popact.PopDjSignActivity;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.FileUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.OnMultiClickListener;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the two TbsFragment listener interfaces so the embedded fragment can read the
 * document id and status and ask for the right-hand title button to be shown again.
 */
@SuppressLint("JavascriptInterface")
public class WorkFlowWebActivity extends BaseActivity implements View.OnClickListener, TbsFragment.DataLinster, TbsFragment.ViewUpLinster {

    /**
     * Main page view; child windows opened by the page are added to it and removed from it again
     * in MyWebChromeClient.
     */
    private WebView webView;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.title)
    LinearLayout llTitleContainer;
    @BindView(R.id.v_top_divider)
    View vTopDivider;

    private String title;
    private String url;
    private String flowPrcs;

    private String rightTitleName = "";
    private TextView bTitleRight;
    private String transmitMethod = "";
    /**
     * Default document id, replaced by the "id" intent extra when present; handed to the fragment
     * through getData.
     */
    public String gongwenId = "334";

    /**
     * Names of page-side JavaScript functions that evaluateJS calls.
     */
    interface IEvaluateJs {
        String CLOSE = "close";
        String READY = "ready";
        String  ANDROID_CALLBACK_SELECTION_OPTION = "androidCallBackSelectOption";
        String TIME_CLICK_JS = "timeclickjs";
        String DJ_SIGN = "DjSign";
    }

    private String isRightExpose;
    /**
     * Makes READY go to the page only after the first finished load; onPageFinished flips it, so
     * later loads do not send it again.
     */
    private Boolean isFirst = true;
    /**
     * Holds the files from the most recent photo or file pick; it is cleared and refilled on each
     * result and then read by upFile.
     */
    private List<Attachment> fileBeans = new ArrayList<Attachment>();
    /**
     * File type sent by the page through addImage; upFile uploads to Info.UpFileWork when it is 0
     * and to Info.UpFile for any other value.
     */
    private int sendFileType;
    private String runId = "";
    private String statusFlag = "";
    /**
     * Name of the page function that receives the upload result; the value "imgupload3" also
     * changes how upFile builds the file URLs.
     */
    private String addFileName = "";
    /**
     * Set once the flow reports "end"; after that, back always closes the screen instead of going
     * back through web history.
     */
    private Boolean isHaveTitle = false;
    private RelativeLayout FormLayout;
    private TextView tv_form;
    private TextView tv_format;
    private RelativeLayout webLayout;
    private RelativeLayout signLayout;
    /**
     * Argument passed in by handWriteMobile and returned unchanged with the signature image when
     * request 501 completes.
     */
    String Djposition;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSBean jsBean = (JSBean) msg.obj;

                    // The literal "end" marks a finished flow. In form mode the right button text
                    // is cleared; in work mode the title shows the success text and the right text
                    // is cleared.
                    if (jsBean.getIsRightExpose().equals("end")) {
                        //流程状态正常结束
                        if (getIntent().getStringExtra("type").equals("form")) {
                            bTitleRight.setText("");
                        } else {
                            setTitlebarTitle(R.string.success_turn);
                            setTvRight1("");
                        }
                        isHaveTitle = true;
                    } else {
                        if (getIntent().getStringExtra("type").equals("form")) {
                            bTitleRight.setText(jsBean.getRight());
                        } else {
                            if (titlebar != null) {
                                setTvRight1(jsBean.getRight());
                            }
                        }
                    }
                    break;
                case 3:

                    // Stores the target JS function and the file type before the picker opens,
                    // because upFile reads both only after the pick returns.
                    addFileName = msg.obj.toString();
                    sendFileType = msg.arg1;
                    showPopd(photoUtils, msg.arg1);
                    break;
                case 5:
                    // Wraps the single attachment from overLookFile in a list and passes its path
                    // to openEnclosure.
                    Attachment file = (Attachment) msg.obj;
                    List<Attachment> fileList = new ArrayList<>();
                    fileList.add(file);
                    openEnclosure(fileList.get(0).getFile_real_path());
                    break;
                case 8:
                    // arg1 holds the run id created by getRunIdFrom; it is stored before the page
                    // loads so that later uploads send it.
                    runId = String.valueOf(msg.arg1);
                    setData(msg.obj.toString());
                    break;
                //流程图
                case 9:
                    Intent intent = new Intent(WorkFlowWebActivity.this, LookFlowChartActivity.class);
                    intent.putExtra("url1", msg.obj.toString());
                    startActivity(intent);
                    break;
                case 11:
                    // "0" asks for a date only and returns "yyyy-MM-dd"; any other value opens a
                    // date-and-time picker and returns "yyyy-MM-dd HH:mm:ss". Either way the text
                    // goes to timeclickjs.
                    if (msg.obj.equals("0")) {
                        TimeUtilTool.getDefault().withOldTime(true).withListener(time -> evaluateJS(IEvaluateJs.TIME_CLICK_JS, TimeUtil.longToString(time, "yyyy-MM-dd"))).build(WorkFlowWebActivity.this);
                    } else {
                        TimeUtilTool.getDefault().withOldTime(true).withListener(time -> evaluateJS(IEvaluateJs.TIME_CLICK_JS, TimeUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"))).buildHm(WorkFlowWebActivity.this);

                    }
                    break;
                case 12:
                    showSelectDialog((String[]) msg.obj);
                    break;
                case 15:
                    // Form mode uses INVISIBLE, so the button keeps its layout space; work mode
                    // shows or hides the title bar's own right text.
                    boolean visibility = (boolean) msg.obj;
                    if (getIntent().getStringExtra("type").equals("form")) {
                        bTitleRight.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        if (visibility) {
                            setTvRight1Show();
                        } else {
                            setTvRight1Gone();
                        }
                    }
                    break;
            }
        }
    };
    private PhotoUtils photoUtils;
    private View titleBarView;
    private ProgressBar pb_load;

    @Override
    public int getContentLayout() {
        return R.layout.activity_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void bindView(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so form fields
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getIntent().hasExtra("id")) {
            gongwenId = getIntent().getStringExtra("id");
        }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // The "url" extra is a path relative to the stored "regUrl" base and is joined to it with
        // no separator: base B and path P give B followed directly by P.
        String regUrl = Cfg.loadStr("regUrl", "");
        url = regUrl + url;
        flowPrcs = getIntent().getStringExtra("flowPrcs");
        titleBarView = findViewById(R.id.titlebar);
        FormLayout = (RelativeLayout) findViewById(R.id.rlayout);
        signLayout= (RelativeLayout)findViewById(R.id.signLayout);
        webLayout= (RelativeLayout)findViewById(R.id.webLayout);
        webView = (WebView) findViewById(R.id.activity_webview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);
        setBack(v -> {
            back(v);
        });
        if (getIntent().getStringExtra("type").equals("work")) {
            titleBarView.setVisibility(View.VISIBLE);
            FormLayout.setVisibility(View.GONE);
            setTitlebarTitle(title);
            //右上角标题点击事件
            setTvRight1(v -> {
                evaluateJS(transmitMethod);
            });
        } else if (getIntent().getStringExtra("type").equals("form")) {
            imageBack.setOnClickListener(v -> {
                back(v);
            });
            titleBarView.setVisibility(View.GONE);
            FormLayout.setVisibility(View.VISIBLE);
            bTitleRight = findViewById(R.id.bTextTitleRight);
            statusFlag = getIntent().getStringExtra("status");
            // In form mode the fragment is placed in signLayout, which the tv_format tab shows and
            // the tv_form tab hides.
            TbsFragment fragment = new TbsFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.signLayout, fragment);
            transaction.commit();
            tv_form = (TextView) findViewById(R.id.tv_form);
            tv_format = (TextView) findViewById(R.id.tv_format);
            tv_form.setBackgroundResource(R.drawable.apphub_top_left_focused);
            tv_form.setOnClickListener(this);
            tv_format.setOnClickListener(this);
            //右上角标题点击事件
            bTitleRight.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    evaluateJS(transmitMethod);
                }
            });
            // For the "NJWJS" owner target, the second tab is hidden and the first tab takes the
            // single-tab background with no divider.
            if (getOwner().isTargetOwner("NJWJS")) {
                tv_format.setVisibility(View.GONE);
                tv_form.setBackgroundResource(R.drawable.apphub_ltrb_focused);
                vTopDivider.setVisibility(View.GONE);
                llTitleContainer.setBackgroundResource(0);
            }

        }
        // A run id of "no" means the run does not exist yet, so getRunIdFrom creates it before
        // loading; any other value, including none, loads the URL directly.
        runId = getIntent().getStringExtra("runId");
        if (!TextUtils.isEmpty(runId) && runId.equals("no")) {
            getRunIdFrom(url);
        } else {
            setData(url);
        }
    }

    /**
     * Saves and restores the WebView's history so it survives the activity being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    /**
     * Appends the current language and opflag=1 before loading. For example, a URL with "?x=1"
     * becomes "…?x=1&lang=L&opflag=1", and a URL without "?" gets "?&lang=L&opflag=1". The same
     * path also handles the reload from handler case 8.
     */
    public void setData( String url) {

        url = url.contains("?") ? (url + "&lang=" + getCurrentLang(Cfg.loadStr("lang", "")) + "&opflag=1")
                : url + "?&lang=" + getCurrentLang(Cfg.loadStr("lang", "")) + "&opflag=1" ;
        WebSettings webSettings = webView.getSettings();
        webSettings.getTextSize();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(true);     // 设置支持javascript脚本

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
        // Turns off the cache so each load fetches the form fresh from the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setDisplayZoomControls(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(false);

        // Exposes this activity as window.Android; the page can reach only the methods marked
        // @JavascriptInterface.
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        // Creates the PhotoUtils result listener before the page can call addImage, which uses
        // photoUtils.
        setPortraitChangeListener();//图片选择
        // Starts at 25% scale, which works with the wide viewport and overview mode to fit the
        // page to the screen.
        webView.setInitialScale(25);
        webView.loadUrl(url);
    }

    @JavascriptInterface
    @Override
    public void onClick(View v) {
        // Handles the right button and the two form-mode tabs. Each tab first resets both styles,
        // then highlights itself and shows its own panel: tv_form shows the web form and the right
        // button, and tv_format shows the fragment and hides that button.
        switch (v.getId()) {
            case R.id.bTextTitleRight:
                evaluateJS(transmitMethod);
                break;
            case R.id.tv_form:
                setTextColor();
                tv_form.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_form.setBackgroundResource(R.drawable.apphub_top_left_focused);
                webLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
                bTitleRight.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_format:
                setTextColor();
                tv_format.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_format.setBackgroundResource(R.drawable.apphub_top_right_focused);
                webLayout.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                signLayout.setVisibility(View.VISIBLE);
                bTitleRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Puts both tabs back in their unfocused style; onClick then highlights one of them.
     */
    public void setTextColor() {
        tv_form.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_form.setBackgroundResource(R.drawable.apphub_top_left);
        tv_format.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_format.setBackgroundResource(R.drawable.apphub_top_right);
    }

    @JavascriptInterface
    public void rightTitle(String rightTitleName, String isRightExpose, String transmitMethod) {

        // Stores the page's button text, state and callback name in fields, because the click
        // handlers read transmitMethod later; the UI change is posted to the handler.
        this.isRightExpose = isRightExpose;
        this.rightTitleName = rightTitleName;
        this.transmitMethod = transmitMethod;
        Message message = new Message();
        message.what = 1;
        JSBean jsBean = new JSBean();
        jsBean.setMyMethod(this.transmitMethod);
        jsBean.setRight(this.rightTitleName);
        jsBean.setIsRightExpose(this.isRightExpose);
        message.obj = jsBean;

        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void rightTitleVisibility(boolean visibility) {
        Message message = new Message();
        message.what = 15;
        // The boolean is boxed into msg.obj and unboxed again in handler case 15.
        message.obj = visibility;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void finishWebActivity() {
        if (pb_load.isActivated()) {
            pb_load.setVisibility(View.GONE);
        }
        // Closes this screen through AppManager when the page asks for it.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the flow has ended or there is no history, the page gets "close" and the screen
        // finishes. Otherwise the WebView goes back one page and "ready" is sent again.
        if (isHaveTitle || !webView.canGoBack()) {
            evaluateJS(IEvaluateJs.CLOSE);
            AppManager.getAppManager().finishActivity(this);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                evaluateJS(IEvaluateJs.READY);
            }
        }
    }

    /**
     * Keeps navigation to the configured server inside the WebView and hands every other link to
     * the system.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link outside the server is opened with ACTION_VIEW; if no app handles it, it is
            // only logged. Returning true in both cases stops the WebView from loading it.
            if (!isServerUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w("WorkFlowWebActivity", "no activity for " + url);
                }
                return true;
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // Loads the link itself so it can add the current page as the Referer header.
            extraHeaders.put("Referer", view.getUrl());
            view.loadUrl(url, extraHeaders);// 带上当前页面作为 Referer 加载
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pb_load.setVisibility(View.GONE);
            Toast.makeText(WorkFlowWebActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb_load.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb_load.setVisibility(View.GONE);
            if (isFirst) {
                evaluateJS(IEvaluateJs.READY);
                isFirst = !isFirst;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Handles child windows, JavaScript alerts and load progress for the main view and for any
     * child views.
     */
    class MyWebChromeClient extends WebChromeClient {
        //新开webview窗口
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // The child view gets the same bridge, clients and settings as the main view, so pages
            // in it can also call Android methods.
            WebView newWebView = new WebView(WorkFlowWebActivity.this);
            newWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            WebSettings settings = newWebView.getSettings();
            settings.setJavaScriptEnabled(true);  //支持js
            settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSupportMultipleWindows(true);
            settings.setSupportZoom(true);//支持缩放
            settings.setBuiltInZoomControls(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);//自适应屏幕
            settings.setDisplayZoomControls(false);
            newWebView.addJavascriptInterface(WorkFlowWebActivity.this, "Android");

            newWebView.setWebViewClient(new MyWebViewClient());
            newWebView.setWebChromeClient(new MyWebChromeClient());

            newWebView.setInitialScale(25);

            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();

            view.setWebViewClient(new MyWebViewClient());
            return true;
        }

        //拦截该webcilent所调用的js的alert()弹出框，并添加到自己的显示框里
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

            // Shows the page's alert() as a native dialog that cannot be cancelled. result.confirm
            // runs only on OK, so the page's alert call waits until the user taps it. Returning
            // true tells the WebView the alert is handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(WorkFlowWebActivity.this)
                    .setMessage(message)
                    .setPositiveButton(R.string.text_right, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            builder.setCancelable(false);
            builder.create();
            builder.show();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // Removes a child window from the main view when the page closes it.
            webView.removeView(window);

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            // Confirm and prompt dialogs use the WebView's default handling.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Window progress runs from 0 to 10000 and page progress from 0 to 100, so the value
            // is scaled by 100; for example 50 becomes 5000.
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // On Android M and later a granted CAMERA permission opens the camera; below M the
            // check is skipped and the permission message is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        // Codes 3, 4 and 5 are PhotoUtils' own pick and capture requests; it turns them into the
        // onPhotoResult callback.
        if (requestCode == 3 || requestCode == 4 || requestCode == 5) {
            photoUtils.onActivityResult(WorkFlowWebActivity.this, requestCode, resultCode, data);
        }

        //电子签章
        if (requestCode == 501) {
            // The signature screen leaves its image in preferences under "DJpng64" as base64 text;
            // this sends it with Djposition to DjSign.
            String imgBase64 = Cfg.loadStr("DJpng64", "");//签字成功的图片
            if (!TextUtils.isEmpty(imgBase64)) {
                evaluateJS(IEvaluateJs.DJ_SIGN, imgBase64, Djposition);
            } else {
                T.showShort("手写失败");
            }
        }

    }

    @Override
    public String getData() {
        return gongwenId;
    }

    @Override
    public String getStatus() {
        return statusFlag;
    }

    /**
     * Called by the fragment to show the right title button again after the tv_format tab hid it.
     */
    @Override
    public void upView() {
        bTitleRight.setVisibility(View.VISIBLE);
    }

    //增加附件
    @JavascriptInterface
    public void addImage(String action, String fileType) {
        Message message = new Message();
        message.what = 3;
        message.obj = action;
        // Integer.valueOf throws NumberFormatException for a non-numeric fileType before any
        // message is sent.
        message.arg1 = Integer.valueOf(fileType);

        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void lookFlowChart(String workFlowId) {
        Message message = new Message();
        message.what = 9;
        // The id is passed to LookFlowChartActivity as the "url1" extra.
        message.obj = workFlowId;
        handler.sendMessage(message);
    }

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> imagePath) {
                // An empty or null result does nothing. Otherwise the previous batch is dropped
                // and each path becomes an attachment named by the text after its last "/" (for
                // example ".../DCIM/a.jpg" gives "a.jpg"), then upFile sends them all.
                if (imagePath != null && imagePath.size() != 0) {
                    if (fileBeans.size() != 0) {
                        fileBeans.clear();
                    }
                    Collection<String> pathCollection;
                    pathCollection = imagePath.values();
                    for (String path : pathCollection) {
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        Attachment attach = new Attachment();
                        attach.setFile_real_path(path);
                        attach.setAttachName(fileName);
                        fileBeans.add(attach);
                    }
                    upFile();
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }


    /**
     * Uploads every file in fileBeans in one multipart request with the run id, flowPrcs and
     * company key. It then passes comma-joined URLs and names to the page function stored in
     * addFileName. The progress dialog closes on both success and failure.
     */
    public void upFile() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();

        if (getIntent().getStringExtra("type").equals("work")) {
            params.put("module", "workflow");
        } else {
            params.put("module", "workflow");
        }
        // Builds one File per picked attachment, in list order, for the multipart "file" field.
        File[] files = new File[fileBeans.size()];
        for (int i = 0; i < fileBeans.size(); i++) {
            files[i] = new File(fileBeans.get(i).getFile_real_path().toString());
        }
        params.put("file", files);
        params.put("runId", runId);
        params.put("flowPrcs", flowPrcs);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        String upFileUrl = "";
        if (sendFileType == 0) {
            upFileUrl = Info.UpFileWork;
        } else {
            upFileUrl = Info.UpFile;
        }
        RequestPost_UpLoadFile(upFileUrl, params, new RequestListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray obj = jsonObject.getJSONArray("obj");
                List<Attachment> fileBeanList = JSON.parseArray(obj.toString(), Attachment.class);
                String fileUrl = "";
                String fileName = "";
                String isImg = "";
                // Each name and URL is followed by a comma, and isImg keeps only the last file's
                // flag. For example, uploads a.png and b.pdf give "a.png,b.pdf," and isImg "0".
                for (int i = 0; i < fileBeanList.size(); i++) {
                    Attachment fileBean = fileBeanList.get(i);
                    String s_fileName = fileBean.getAttachName();
                    // The image test is a case-sensitive substring match, so "A.JPG" counts as a
                    // non-image and gets "0".
                    if (s_fileName.contains(".bmp") || s_fileName.contains(".jpg") || s_fileName.contains(".jpeg") || s_fileName.contains(".png") || s_fileName.contains(".gif")) {
                        fileBean.setIs_image("1");
                    } else {
                        fileBean.setIs_image("0");
                    }
                    // The "imgupload3" target always gets download links; other targets use
                    // getFileUrl, which gives image links for images.
                    if (!TextUtils.isEmpty(addFileName) && addFileName.equals("imgupload3")) {
                        //主办二维码上传
                        String regUrl = Cfg.loadStr("regUrl", "");
                        fileUrl = fileUrl + regUrl + "/download" + "?" + fileBean.getAttUrl() + ",";
                    } else {
                        fileUrl = fileUrl + getFileUrl(fileBean) + ",";
                    }
                    fileName = fileName + fileBean.getAttachName() + ",";
                    isImg = fileBean.getIs_image();
                }
                // An empty "obj" array leaves fileUrl empty, and then the page is not called.
                if (!fileUrl.isEmpty()) {
                    // Every value is escaped so that quotes or line breaks in names cannot break
                    // out of the single-quoted JS string.
                    webView.evaluateJavascript("javascript:" + addFileName + "('" + escapeJs(fileUrl) + "','" + escapeJs(fileName) + "','" + escapeJs(isImg) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @JavascriptInterface
    public void overLookFile(String fileUrl, String fileName) {
        LogUtil.i("info_fileurl", fileUrl);
        LogUtil.i("info_filename", fileName);
        Attachment fileItem = new Attachment();
        fileItem.setAttachName(fileName);
        fileItem.setFile_real_path(fileUrl);
        String s_fileName = fileItem.getAttachName();
        if (s_fileName.contains(".bmp") || s_fileName.contains(".jpg") || s_fileName.contains(".jpeg") || s_fileName.contains(".png") || s_fileName.contains(".gif")) {
            fileItem.setIs_image("1");
        } else {
            fileItem.setIs_image("0");
        }
        // The type is the text after the last dot, so "report.final.pdf" gives "pdf"; a name
        // without a dot gets ".png".
        if (fileItem.getAttachName().contains(".")) {
            String[] split = fileItem.getAttachName().split("\\.");
            fileItem.setFile_mimetype(split[split.length - 1]);
        } else {
            fileItem.setFile_mimetype(".png");
        }
        Message msg = new Message();
        msg.obj = fileItem;
        msg.what = 5;
        handler.sendMessage(msg);
    }

    //查看传阅
    @JavascriptInterface
    public void overLookCirculation(String runName, int runId, String flowPrcs, String prcsId) {
        // Starts the circulation screen with the run's details; runId arrives here as an int and
        // is passed on as an int extra.
        Intent toread = new Intent(WorkFlowWebActivity.this, ReadInfoActivity.class);
        toread.putExtra("runId", runId);
        toread.putExtra("prcsId", prcsId);
        toread.putExtra("flowPrcs", flowPrcs);
        toread.putExtra("runName", runName);
        startActivity(toread);
    }

    @JavascriptInterface
    public void jsOpenSelectOption(String options) {
        // Splits the page's comma-separated list, so "a,b,c" becomes three sheet entries; the
        // chosen entry's text is sent back.
        String[] optionsList = options.split(",");
        Message msg = new Message();
        msg.obj = optionsList;
        msg.what = 12;
        handler.sendMessage(msg);
    }

    public void showSelectDialog(String[] options) {
        mAlertView = new AlertView(null, null,
                getString(R.string.text_cancel), null,
                options,
                this,
                AlertView.Style.ActionSheet, (o, position) -> {
            //点击事件回调方法
            //hint:  当选择位置点时，点击事件position从0开始，点击取消时，position为-1
            if (position > -1) {
                evaluateJS(IEvaluateJs.ANDROID_CALLBACK_SELECTION_OPTION, options[position]);
            }
        });
        mAlertView.setCancelable(true).show();
    }

    public void showPopd(PhotoUtils photoUtils, int sendFileType) {
        // Closes the keyboard first so the action sheet is not covered.
        CloseKeyBoard();

        String[] fileType = {
                getString(R.string.str_choosephoto),
                getString(R.string.str_takephoto),
                getString(R.string.str_takefile)
        };
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null,
                fileType,
                this,
                AlertView.Style.ActionSheet, (o, position) -> {
            //点击事件回调方法
            //hint:  当选择位置点时，点击事件position从0开始，点击取消时，position为-1
            switch (position) {
                case 0:
                    //选择图片
                    photoUtils.selectActivity(WorkFlowWebActivity.this);
                    break;
                case 1:
                    //拍照
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(WorkFlowWebActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2:
                    //选择文件
                    photoUtils.selectFileActivity(WorkFlowWebActivity.this);
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }


    /**
     * Runs when the permission library reports that request 100 was granted; onActivityResult also
     * calls it for request 100.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(this);
    }

    @Override
    public String getFileUrl(Attachment fileBean) {
        String fileUrl = "";
        if (fileBean.getIs_image().equals("1")) {
            fileUrl = Cfg.loadStr("regUrl", "") + "/xs?" + fileBean.getAttUrl();
        } else {
            fileUrl = Cfg.loadStr("regUrl", "") + "/download?" + fileBean.getAttUrl();
        }
        return fileUrl;
    }

    /**
     * Asks the server to create a new run for the "flowId" extra at step 1, then puts the returned
     * runId into the URL and posts message 8 so the page loads on the main thread.
     */
    public void getRunIdFrom(String url) {
        RequestParams data = new RequestParams();
        data.put("flowId", getIntent().getStringExtra("flowId"));
        data.put("runId", "");
        data.put("prcsId", "1");
        data.put("flowStep", "1");

        RequestGet(Info.workFastAdd, data, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsObj = JSON.parseObject(response.toString());
                JSONObject object = jsObj.getJSONObject("object");
                JSONObject flowRun = object.getJSONObject("flowRun");
                String s_runId = flowRun.getString("runId");
                String s_url;
                // "&runId=no" is replaced, for example with run 57 it becomes "&runId=57"; a URL
                // without "&runId=" gets the parameter appended. A "&runId=" followed by any value
                // other than "no" leaves the URL unchanged.
                if (url.contains("&runId=")) {
                    s_url = url.replace("&runId=no", "&runId=" + s_runId);
                } else {
                    s_url = url + "&runId=" + s_runId;
                }
                Message msg = new Message();
                msg.what = 8;
                msg.obj = s_url;
                // Integer.valueOf needs a numeric runId from the server; any other value throws
                // before the message is sent.
                msg.arg1 = Integer.valueOf(s_runId);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Object error) {
                Toast.makeText(WorkFlowWebActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @JavascriptInterface
    public void setSelectTime(String timeType) {
        Message msg = new Message();
        msg.what = 11;
        // The type string is read in handler case 11, where "0" means a date only.
        msg.obj = timeType;
        handler.sendMessage(msg);
    }

    /**
     * 表单内url链接点击响应
     */
    @JavascriptInterface
    public void formInfoUrlLink(String url, String title) {
        Log.i("info=", url);
        String regUrl = Cfg.loadStr("regUrl", "");
        Intent intent = new Intent();
        // Links in the form are relative to the "regUrl" base and open in a separate WebActivity.
        intent.putExtra("url", regUrl + url);
        intent.setClass(WorkFlowWebActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 电子签章手写
     */
    @JavascriptInterface
    public void handWriteMobile(String Url) {
        // Stores the page's argument so onActivityResult can return it with the signature for
        // request 501.
        Djposition = Url;
        Intent intent = new Intent();
        intent.setClass(WorkFlowWebActivity.this, PopDjSignActivity.class);
        intent.putExtra("type", "SIGN_AUTO");
        startActivityForResult(intent, 501);
    }

    /**
     * 二人二步 本人签章
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void editERenEBenSign() {
        // The signature screen reports back through an EvWriteSign event with type "SignName",
        // which doEvent sends to setErEbSign.
        startActivity(new Intent(this, WriteSignPlusActivity.class).putExtra("SignType", "SignName"));
    }

    /**
     * 手写意见签名
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void editWriteopinion() {
        // Type "SignIdea" comes back through doEvent and goes to the page's setOpinion.
        startActivity(new Intent(this, WriteSignPlusActivity.class).putExtra("SignType", "SignIdea"));
    }


    /**
     * 本人签章上传
     */
    public void uploadERenEBenSign(Attachment attachment) {
        // Uploads the signature image, if one is given, and passes the returned signUrl and isErEb
        // flag to setErEbSign. The local image file is deleted on both success and failure.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "workflow");
        if (attachment != null) {
            params.put("imagefile", new File(attachment.getFile_real_path()));
        }
        params.put("runId", runId);
        params.put("flowPrcs", flowPrcs);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        XutilsTool.UpLoadFile("/workflow/work/uploadErEbSignImg", params, new RequestListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String signUrl = jsonObject.getString("signUrl");
                // A missing isErEb becomes the string "null" through String.valueOf.
                Integer isErEb = jsonObject.getInteger("isErEb");
                if (!signUrl.isEmpty()) {
                    evaluateJS("setErEbSign", signUrl, String.valueOf(isErEb));
                }
                DialogUtil.getInstance().dismissProgressDialog();
                if (attachment != null) {
                    FileUtil.deleteFile(attachment.getFile_real_path());
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (attachment != null) {
                    FileUtil.deleteFile(attachment.getFile_real_path());
                }
            }
        });
    }

    /**
     * 判断链接是否属于配置的服务器地址
     */
    private static boolean isServerUrl(String url) {
        // With no host in the stored base URL, every link counts as a server link and stays in the
        // WebView.
        String baseHost = Uri.parse(Cfg.loadStr("regUrl", "")).getHost();
        if (TextUtils.isEmpty(baseHost)) {
            return true;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        // Only http or https links whose host matches the base host, ignoring case, count as
        // server links; ports and paths are not compared, and schemes such as tel or mailto go to
        // the system.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && baseHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * 转义 js 单引号字符串中的特殊字符
     */
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; for example "it's" becomes "it\'s". A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Android 调用 js方法
     *
     * @param methodName js方法名
     * @param args       参数集合
     */
    private void evaluateJS(String methodName, String... args) {
        // Builds and loads a javascript: URL, for example evaluateJS("DjSign", "X", "p") loads
        // "javascript:DjSign('X','p')" and no arguments give "name()". Only the arguments are
        // escaped; the method name is inserted as given.
        StringBuffer wholeFunction = new StringBuffer();
        wholeFunction.append("javascript");
        wholeFunction.append(":");
        wholeFunction.append(methodName);
        wholeFunction.append("(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                wholeFunction.append("'");
                wholeFunction.append(escapeJs(args[i]));
                wholeFunction.append("'");
                if (i < args.length - 1) {
                    wholeFunction.append(",");
                }
            }
        }

        wholeFunction.append(")");
        webView.loadUrl(wholeFunction.toString());
    }

    @Override
    public void doEvent(EvBase event) {
        super.doEvent(event);
        event.getAction();
        // Only EvWriteSign events are handled, and only the "SignName" and "SignIdea" types; each
        // sends the base64 image to its page function.
        if (event instanceof EvWriteSign) {
            EvWriteSign evWriteSign = (EvWriteSign) event;
            switch (evWriteSign.getSignType()) {
                case "SignName":
                    //二人二步签名
                    evaluateJS("setErEbSign", evWriteSign.getImgBase64());
                    break;
                case "SignIdea":
                    //手写签名
                    evaluateJS("setOpinion",evWriteSign.getImgBase64());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache, removes the "Android" bridge and destroys the main view.
        webView.clearCache(true);
        webView.removeJavascriptInterface("Android");
        webView.destroy();
    }
}
