/*
 * Hosts a workflow or official-document web page in a WebView and bridges it to native features.
 * bindView reads the intent extras, shows either the "work" header or the tabbed "form" header
 * with a FormatFragment, configures the WebView, registers this activity as the page's "Android"
 * object and loads the URL with a lang parameter. Page script calls the @JavascriptInterface
 * methods, which post numbered messages to a Handler that sets the right title button, stores the
 * workflow runId, opens attachments or the flow chart, or starts a file pick. Picked files pass
 * through PhotoUtils into upFile, and the server's answer goes back to a script function the page
 * named earlier.
 */
package com.pridavo.oa.content.cahe.city;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.LookFlowChartActivity;
import com.pridavo.oa.fragment.FormatFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.JSBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.AndroidBug5497Workaround;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

///工作流和公文的webView
@SuppressLint("JavascriptInterface")
public class WorkFlowWebActivity extends BaseActivity implements View.OnClickListener,FormatFragment.DataLinster, FormatFragment.ViewUpLinster {
    private WebView webView;
    private TextView WorkTitle;
    private TextView WorkRight;
    private String title;
    private String url;
    private String rightTitleName="";
    private String jsTitle ;
    private RelativeLayout webLayout,FormLayout;
    private TextView tv_form, tv_format;
    private View view;
    /**
     * Used when the intent has no "id" extra; getData hands this value to the FormatFragment.
     */
    public  String gongwenId="334";
    private ProgressBar pb_load;
    private PhotoUtils photoUtils;
    /**
     * Name of a page script function, set by rightTitle and called with no arguments when the
     * right title button is tapped.
     */
    private String transmitMethod="";
   private RelativeLayout signLayout;
   private TextView bTitleRight;
   /**
    * True while the next finished page load should trigger the page's ready() function; reset on
    * back navigation so the previous page is initialised again.
    */
   private Boolean isFirst=true;
    /**
     * Holds only the files from the latest pick; onPhotoResult clears it before refilling, and
     * upFile sends all of it.
     */
    private List<Attachment> fileBeans = new ArrayList<>();
    /**
     * Stays empty until the page calls getRunIdStr, and is sent as the runId field of every
     * upload.
     */
    private String runId="";
    /**
     * Script callback named by the page in addImage, called once the upload finishes.
     */
    private String addFileName="";


    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_webview;
    }

   @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
   @RequiresApi(api = Build.VERSION_CODES.KITKAT)
   @Override
    public void bindView(Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
       if(getIntent().hasExtra("id")){
       // Without an "id" extra the default in gongwenId is kept.
       gongwenId=getIntent().getStringExtra("id");
       }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
       // The language is always appended as a query parameter: "a/b?x=1" becomes
       // "a/b?x=1&lang=..." and "a/b" becomes "a/b?&lang=...". The value comes from getCurrentLang
       // applied to the stored "lang" setting, with "" as its default. The "url" extra must be
       // present, because contains is called on it directly.
       if(url.contains("?")){
           url+= "&lang=" + getCurrentLang(Cfg.loadStr("lang",""));
       }else {
           url+= "?&lang=" + getCurrentLang(Cfg.loadStr("lang",""));
       }
        view=findViewById(R.id.top);
        FormLayout=findViewById(R.id.rlayout);
        signLayout=findViewById(R.id.signLayout);
        webLayout=findViewById(R.id.webLayout);
        webView=findViewById(R.id.activity_webview);
        pb_load=findViewById(R.id.pb_load);
        // The "type" extra must be present, because equals is called on it directly. "work" uses
        // the simple header and "form" uses the two-tab header; any other value leaves both header
        // views as the layout defines them.
        if(getIntent().getStringExtra("type").equals("work")){
            view.setVisibility(View.VISIBLE);
            FormLayout.setVisibility(View.GONE);
            WorkRight=findViewById(R.id.textTitleRight);
            WorkTitle=findViewById(R.id.textTitleName);
            WorkRight.setOnClickListener(this);
            WorkTitle.setText(title);
        }else if(getIntent().getStringExtra("type").equals("form")){
            view.setVisibility(View.GONE);
            FormLayout.setVisibility(View.VISIBLE);
            bTitleRight= findViewById(R.id.bTextTitleRight);
            // The fragment goes into signLayout, which stays hidden until the second tab is
            // chosen; it reads gongwenId through getData and calls upView.
            FormatFragment sideFragment  = new FormatFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.signLayout,sideFragment );
            transaction.commit();
            tv_form = findViewById(R.id.tv_form);
            tv_format = findViewById(R.id.tv_format);
            tv_form.setBackgroundResource(R.drawable.apphub_top_left_focused);
            tv_form.setOnClickListener(this);
            tv_format.setOnClickListener(this);
            bTitleRight.setOnClickListener(this);
        }
        /**页面多窗口通知浏览器支持多窗口*/
        WebSettings webSettings = webView.getSettings();
        webSettings.getTextSize();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportMultipleWindows(true);//开启多窗口功能
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(true);

        //使JS和Android互相调用。
        webView.addJavascriptInterface(this, "Android");

        webView.setWebViewClient(new MyWebViewClient());
       webView.setWebChromeClient(new MyWebChromeClient());
        webView.setInitialScale(25);
        // photoUtils must exist before the page can ask for an upload, since the Handler passes it
        // to showPopd.
        setPortraitChangeListener();
        webView.loadUrl(url);
    }

    @JavascriptInterface
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textTitleRight:
            case R.id.bTextTitleRight:
                // Runs the page function the page registered through rightTitle; both header
                // variants share this button action.
                webView.loadUrl("javascript:"+transmitMethod+"()");
                break;
            case R.id.tv_form:
                 // Both tabs are reset to the unselected look first, and then the tapped one is
                 // highlighted.
                 setTextColor();
                tv_form.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_form.setBackgroundResource(R.drawable.apphub_top_left_focused);
                webLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                // The form tab shows the web page and hides the fragment area; the other tab does
                // the reverse and hides the right button, which upView can show again.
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

    public void  setTextColor(){
        tv_form.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_form.setBackgroundResource(R.drawable.apphub_top_left);
        tv_format.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_format.setBackgroundResource(R.drawable.apphub_top_right);
    }

    //网页回传删除结果
    @JavascriptInterface
    public void Delete(String result) {
        // Only the exact string "1" counts as success and closes the current activity; null, empty
        // or any other value shows the no-permission message.
        if (!TextUtils.isEmpty(result) && result.equals("1")) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity();
        } else {
            Toast.makeText(this, "您没有权限执行删除操作", Toast.LENGTH_SHORT).show();
        }
    }
    @JavascriptInterface
    public void rightTitle(String rightTitleName, String jsTitle,String transmitMethod) {
        this.jsTitle = jsTitle;
        this.rightTitleName = rightTitleName;
        this.transmitMethod=transmitMethod;
        Message message = new Message() ;
        message.what=1;
        JSBean jsBean=new JSBean();
        jsBean.setMyMethod(this.transmitMethod);
        jsBean.setRight(this.rightTitleName);
        jsBean.setTitle(this.jsTitle);
        message.obj =jsBean;
        handler.sendMessage(message);
    }

    /**
     * Created while the activity is built, so it runs on the main thread. Codes 1, 3, 4, 5 and 9
     * are sent by rightTitle, addImage, getRunIdStr, overLookFile and lookFlowChart; other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                   JSBean jsBean= (JSBean) msg.obj;
                    // Each header variant has its own right button, so the "type" extra decides
                    // which one gets the text.
                    if(getIntent().getStringExtra("type").equals("form")){
                        bTitleRight.setText(jsBean.getRight());
                    }else {
                        WorkRight.setText(jsBean.getRight());
                    }
                    break;
                case 3:  //调用上传文件
                  // Remembers which page callback receives the upload result before the chooser
                  // opens.
                  addFileName=msg.obj.toString();
                    showPopd(photoUtils);
                    break;
                case 4:  //拿到工作流runId
                    runId = msg.obj.toString();
                    break;
                case 5://打开附件
                    Attachment bean = (Attachment) msg.obj;
                    List<Attachment> list = new ArrayList<>();
                    list.add(bean);
                    // Opens the attachment by its file path; the image flag and type that
                    // overLookFile set are not read here.
                    openEnclosure(list.get(0).getFile_real_path());
                    break;
                case 9:
                    Intent intent = new Intent(WorkFlowWebActivity.this, LookFlowChartActivity.class);
                    // The flow chart page receives the URL that the page passed in the "url1"
                    // extra.
                    intent.putExtra("url1",msg.obj.toString());
                    startActivity(intent);
                    break;
            }
        }

    };

    @JavascriptInterface
    public void finishWebActivity() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            isFirst=true;
            webView.goBack();
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result is dropped before the request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode== 100) {
            // Request 100 opens the camera only when CAMERA is granted on API 23 or higher; below
            // 23 this check fails and the permission message is shown.
            if (Build.VERSION.SDK_INT >= 23 && this.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }

        // These request codes belong to PhotoUtils, which turns the returned data into the map
        // given to onPhotoResult.
        if (requestCode == 3 || requestCode == 4 ||  requestCode == 5) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public String getData() {
        return  gongwenId;
    }

    @Override
    public void upView() {
        bTitleRight.setVisibility(View.VISIBLE);
    }

    @JavascriptInterface
    public void addImage(String callbackName){
        Message message = new Message() ;
        message.what=3;
        message.obj =callbackName;
        handler.sendMessage(message);
    }

    //上传附件
    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String,String> uri) {
                // A null or empty result is ignored, so the previous fileBeans and no upload
                // remain.
                if (uri == null ||uri.size() == 0) {
                    return;
                }
                if(fileBeans.size()!=0){
                    fileBeans.clear();
                }
                for(String filePath : uri.values()){
                    // The display name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg"; a path with no slash keeps the whole string.
                    String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                    Attachment bean = new Attachment();
                    bean.setFile_real_path(filePath);
                    bean.setAttachName(fileName);
                    fileBeans.add(bean);
                }
                upFile();
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    public void upFile() {
        RequestParams params = new RequestParams();
        // The upload's module field is "workflow" for the "work" type and "document" for any other
        // type.
        if(getIntent().getStringExtra("type").equals("work")){
            params.put("module","workflow");
        }else{
            params.put("module","document");
        }
        File[] files = new File[fileBeans.size()];
        for (int i = 0; i < fileBeans.size(); i++) {
            files[i] = new File(fileBeans.get(i).getFile_real_path().toString());
        }
        params.put("file",files);
        params.put("runId", runId);
        // The company field is "xoa" followed by the stored companyId, or just "xoa" if none is
        // stored.
        params.put("company", "xoa"+ Cfg.loadStr("companyId",""));
        RequestPost_UpLoadFile(Info.UpFileWork, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The response must be a JSON object whose "obj" array holds the saved
                    // attachments; a JSONException shows the upload error message.
                    List<Attachment> attachments =
                            JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Attachment.class);
                    String fileUrls="";
                    String ids="";
                    String isImage="";
                    for(int i=0;i<attachments.size();i++){
                        Attachment attachment=attachments.get(i);
                        if (isImage(attachment)) {
                            attachment.setIs_image("1");
                        } else {
                            attachment.setIs_image("0");
                        }

                        // Each entry adds a trailing comma, so two attachments give "u1,u2," and
                        // "n1,n2,". isImage keeps only the flag of the last attachment.
                        fileUrls +=getFileUrl(attachment)+",";
                        ids +=attachment.getAttachName()+",";
                        isImage=attachment.getIs_image();

                    }
                    if(!fileUrls.isEmpty()){
                        // The lists are passed as single-quoted script arguments to the callback
                        // from addImage; nothing is called when the response array is empty.
                        webView.loadUrl("javascript:"+addFileName+"('"+fileUrls+"','"+ids+"','"+isImage+"')");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(getResources().getString(R.string.err_msg_upload));
                }
                // The progress dialog is dismissed after both a parsed response and a JSON error,
                // and also on failure below.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    @JavascriptInterface
    public void lookFlowChart(String chartUrl) {
        Message message = new Message() ;
        message.what=9;
        message.obj =chartUrl;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void getRunIdStr(String workflowRunId) {
        Message message = new Message() ;
        message.what=4;
        message.obj =workflowRunId;
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void overLookFile(String filePath,String fileName) {
        Attachment bean = new Attachment();
        bean.setAttachName(fileName);
        bean.setFile_real_path(filePath);
        if (!TextUtils.isEmpty(filePath)) {
            // The image flag is set by substring, so ".jpg" anywhere in the path counts. An empty
            // path leaves the flag unset.
            if (filePath.contains(".bmp") || filePath.contains(".jpg") || filePath.contains(".jpeg") || filePath.contains(".png") || filePath.contains(".gif")) {
                bean.setIs_image("1");
            } else {
                bean.setIs_image("0");
            }
        }
        // The type is the text after the last dot, e.g. "report.v2.pdf" gives "pdf"; a name with
        // no dot gets ".png". fileName must not be null.
        if (bean.getAttachName().contains(".")) {
            String nameParts[] = bean.getAttachName().split("\\.");
            bean.setFile_mimetype(nameParts[nameParts.length - 1]);
        } else {
            bean.setFile_mimetype(".png");
        }
        Message msg = new Message();
        msg.obj = bean;
        msg.what = 5;
        handler.sendMessage(msg);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /**加载的url可能要需要添加请求头才可以访问，在此处处理*/
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", view.getUrl());
            view.loadUrl(url,extraHeaders);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The progress bar is hidden on error as well, so it does not stay on screen after a
            // failed load.
            pb_load.setVisibility(View.GONE);
            Toast.makeText(WorkFlowWebActivity.this, "加载失败",Toast.LENGTH_SHORT ).show();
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
            // ready() runs after the first load and after each back navigation; other loads inside
            // the page do not trigger it.
            if(isFirst){
                webView.loadUrl("javascript:ready()");
                isFirst=false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newWebView = new WebView(WorkFlowWebActivity.this);
            newWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            newWebView.getSettings().setJavaScriptEnabled(true);
            newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            newWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            newWebView.getSettings().setSupportMultipleWindows(true);//开启多窗口功能
            newWebView.getSettings().setSupportZoom(true); // 支持缩放
            newWebView.getSettings().setBuiltInZoomControls(true);
            newWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            newWebView.getSettings().setUseWideViewPort(true);
            newWebView.getSettings().setLoadWithOverviewMode(true);
            newWebView.getSettings().setDisplayZoomControls(false);
            newWebView.addJavascriptInterface(WorkFlowWebActivity.this, "Android");
            newWebView.setWebViewClient(new MyWebViewClient());
            newWebView.setInitialScale(25);
            // Adding the child inside the calling WebView lets onCloseWindow remove it again from
            // the main view.
            view.addView(newWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            newWebView.setWebViewClient(new MyWebViewClient());
            return true;
        }
        /**
         * web alert处理
         */

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.i("info", message);
            AlertDialog.Builder builder = new  AlertDialog.Builder
                    (WorkFlowWebActivity.this).setMessage(message).setPositiveButton(R.string.text_right, new
                    DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }

            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        /**
         * 窗口关闭
         */
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // Removes a child window that was added by onCreateWindow.
            webView.removeView(window);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean  onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The window progress scale runs from 0 to 10000, so WebView's 0 to 100 is multiplied
            // by 100: 50 becomes 5000.
            WorkFlowWebActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }

    public int getNum() {
        int num = 0;
        Random random = new Random();
        // nextInt gives 0 to 9999, the modulo gives 0 to 9900 (9950 gives 49), and adding 100
        // gives a result from 100 to 10000.
        num =  random.nextInt(10000)%(9901) + 100;
        return num;
    }

    public void showPopd(PhotoUtils photoUtils) {
        // The keyboard is closed first so that it does not cover the action sheet.
        CloseKeyBoard();
        String[] list;
        list = new String[]{ getString(R.string.str_choosephoto), getString(R.string.str_takephoto),
                    getString(R.string.str_takefile) };

        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, list, WorkFlowWebActivity.this,
                AlertView.Style.ActionSheet, (o, position) -> {

            // Positions match the list order: 0 picks a photo, 1 takes a photo after CAMERA is
            // granted, 2 picks a file. Every path returns through onActivityResult to
            // onPhotoResult.
            switch (position) {
                case 0:
                    photoUtils.selectActivity(WorkFlowWebActivity.this);
                    break;
                case 1:
                    getXxPermissions(WorkFlowWebActivity.this, new AbsBaseFuncActivity.CallBack() {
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
                    photoUtils.selectFileActivity(WorkFlowWebActivity.this);
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Called by the permission library when request 100 is granted, and directly by
     * onActivityResult for request 100.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(this);
    }


}
