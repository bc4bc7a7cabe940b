/*
 * Fetches a server attachment and displays it, either in a TbsReaderView or, when the reader
 * cannot open the file type, in an AgentWeb page that points at a preview service. onCreateView
 * inflates the layout once, rebuilds the reader in initView and then calls getFile. getFile asks
 * the API for the attachment URL, using the id that the host activity supplies. It downloads the
 * file into the sign folder, and displayFile then picks the reader or the web fallback. The
 * layouts nodata, tbsLayout and webLayout are switched to show the empty state, the reader or the
 * web page, and the host activity must implement both listener interfaces.
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.tencent.smtt.sdk.TbsReaderView;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.web.AndroidInterface;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TbsFragment extends Fragment implements View.OnClickListener, TbsReaderView.ReaderCallback {
    TextView nodata;
    LinearLayout llContainer;
    RelativeLayout webLayout;
    private static final String SDPATH = FileManagerTool.instance().getCachePath();
    /**
     * Folder that downloads are written into; getFile refuses any target path that resolves
     * outside it.
     */
    private String filePathPublic = FileManagerTool.instance().getSignPath();
    TbsReaderView mTbsReaderView;
    InputMethodManager imm;
    DataLinster dataLinster;
    ViewUpLinster viewUpLinster;
    RelativeLayout tbsView;
    RelativeLayout tbsLayout;
    /**
     * Local download target, built from filePathPublic and the mainAipFileName in the response.
     */
    private String filePath = "";
    /**
     * Attachment query string from the response; displayFile reuses it to build the web fallback
     * URL.
     */
    private String atturl = "";
    private String apiName;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

    };

    protected AgentWeb mAgentWeb;

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    };

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so repeated onCreateView calls reuse the same inflated
        // hierarchy instead of inflating it again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_tabs_view, container, false);
        }

        // A cached view can still be attached to the previous container, and returning a view that
        // has a parent makes the framework throw, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView: the earlier TbsReaderView is stopped and replaced, and getFile
        // sends a new request.
        initView();

        getFile();
        return view;
    }

    /**
     * The url must contain "&ATTACHMENT_NAME=", otherwise splitAttr[1] throws. For
     * "...?ID=5&ATTACHMENT_NAME=a b.pdf" the name is encoded twice, "a b.pdf" to "a+b.pdf" to
     * "a%2Bb.pdf". The rebuilt URL is then encoded once more as the atturl query value, and the
     * result is "" if encoding fails.
     */
    private String buildFileUrl(String url, String fileName) {
        String[] splitAttr;
        try {
            splitAttr = url.split("&ATTACHMENT_NAME=");
            String encodedName = URLEncoder.encode(URLEncoder.encode(splitAttr[1], "UTF-8"), "UTF-8");
            String atturl = splitAttr[0] + "&ATTACHMENT_NAME=" + encodedName;
            // Preview endpoint that takes the original attachment URL and file name as query
            // parameters.
            String urlAsNet = "https://filepreview.example:9001/show/saveUrlRespStreamFile";

            return new StringBuffer()
                    .append(urlAsNet)
                    .append("?")
                    .append("atturl=")
                    .append(URLEncoder.encode(atturl, "UTF-8"))
                    .append("&")
                    .append("attachmentName=")
                    .append(URLEncoder.encode(fileName, "UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Any earlier WebView is destroyed and the container cleared, so each fallback leaves just one
     * page in llContainer.
     */
    private void initAgentWeb(String atturl) {
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
            llContainer.removeAllViews();
        }
        mAgentWeb = AgentWeb.with(this.getActivity())
                .setAgentWebParent(this.llContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready().go(atturl);

        // Zoom and wide viewport let full-width documents fit the screen and be pinch-zoomed.
        mAgentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        // Exposes AndroidInterface to page scripts under the JavaScript name "Android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new AndroidInterface(mAgentWeb, this.getActivity()));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the activity does not implement DataLinster and
        // ViewUpLinster.
        dataLinster = (DataLinster) activity;
        viewUpLinster = (ViewUpLinster) activity;
    }

    void initView() {
        nodata = (TextView) view.findViewById(R.id.nodata);
        tbsLayout = (RelativeLayout) view.findViewById(R.id.layout);
        tbsView = (RelativeLayout) view.findViewById(R.id.tbsView);
        // On a repeat call the old reader is stopped and removed before a new one is added, so
        // tbsView holds one reader.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            tbsView.removeView(mTbsReaderView);
        }
        mTbsReaderView = new TbsReaderView(getActivity(), this);
        tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        webLayout = (RelativeLayout) view.findViewById(R.id.webLayout);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    /**
     * The request URL is the stored "regUrl" plus Info.GetApi, with the id taken from the host
     * activity. The progress dialog shown here is closed in the callbacks below.
     */
    public void getFile() {
        // aipAttUrl
        RequestParams params = new RequestParams();
        params.put("id", dataLinster.getData());
        String urlPath = Cfg.loadStr("regUrl", "") + Info.GetApi;
        DialogUtil.getInstance().showProgressDialog(getActivity());
        XutilsTool.Get(urlPath, params,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        LogUtil.e("hpp", object.toString());
                        JSONObject responseJson;
                        try {
                            // Expects {"object":{"aipAttUrl":...,"mainAipFileName":...}}; a
                            // missing key throws JSONException and is handled like an empty URL.
                            responseJson = new JSONObject(object.toString());
                            atturl = responseJson.getJSONObject("object")
                                    .getString("aipAttUrl");
                            // An empty URL means there is no attachment, so only the nodata text
                            // is shown.
                            if (atturl.isEmpty()) {
                                nodata.setVisibility(View.VISIBLE);
                                tbsLayout.setVisibility(View.GONE);
                                webLayout.setVisibility(View.GONE);
                                DialogUtil.getInstance().dismissProgressDialog();
                            } else {
                                nodata.setVisibility(View.GONE);
                                tbsLayout.setVisibility(View.GONE);
                                apiName = responseJson.getJSONObject("object")
                                        .getString("mainAipFileName");
                                filePath = filePathPublic + "/" + apiName;
                                // A name such as "../x" would resolve outside filePathPublic, so
                                // the canonical check rejects it and the empty state is shown.
                                if (!isInsideFolder(filePathPublic, filePath)) {
                                    nodata.setVisibility(View.VISIBLE);
                                    tbsLayout.setVisibility(View.GONE);
                                    webLayout.setVisibility(View.GONE);
                                    DialogUtil.getInstance().dismissProgressDialog();
                                    return;
                                }
                                // The download URL is regUrl + "/download?" + the attachment
                                // query, which displayFile rebuilds the same way for the web
                                // fallback.
                                DownLoadMyFile(Cfg.loadStr("regUrl", "") + "/download?" + atturl, filePath);
                            }
                        } catch (JSONException e) {
                            nodata.setVisibility(View.VISIBLE);
                            tbsLayout.setVisibility(View.GONE);
                            webLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                            DialogUtil.getInstance().dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(Object object) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                });
    }

    /**
     * A separator is appended so that base "/a/sign" does not accept "/a/signX/f". Any IOException
     * while resolving paths counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public void DownLoadMyFile(String url,
                               final String Lfilepath) {
        // mkdir creates a single directory level, so this succeeds only if the parent already
        // exists.
        File dirFile = new File(FileManagerTool.instance().getDownloadPath());
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // A bare query string is given the regUrl download prefix; a URL that already starts with
        // "http" is used as is.
        if (!url.startsWith("http")) {
            url = Cfg.loadStr("regUrl", "") + "/download?" + url;
        }
        XutilsTool.DownLoadFile(url, Lfilepath, new RequestFileListener() {
            @Override
            public void onSuccess(Object t) {
                DialogUtil.getInstance().dismissProgressDialog();
                nodata.setVisibility(View.GONE);
                // The same path serves both as the file to open and as the source of its
                // extension.
                displayFile(Lfilepath, Lfilepath);
            }

            @Override
            public void onFailure(Object errorMsg) {
                nodata.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void progress(long current, long total) {
            }


        });
    }

    /**
     * Temp folder for TbsReaderView; it is the same sign folder that downloads go into.
     */
    private String tbsReaderTemp = FileManagerTool.instance().getSignPath();

    private void displayFile(String Lfilepath, String localPath) {
        File bsReaderTempFile = new File(tbsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            boolean created = bsReaderTempFile.mkdir();
            if (!created) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", Lfilepath);
        localBundle.putString("tempPath", tbsReaderTemp);
        // preOpen is given the extension; false means the reader cannot show this type, which
        // selects the web branch.
        boolean result = mTbsReaderView.preOpen(getFileType(localPath), false);
        Log.d("print", "查看文档---" + result);
        if (result) {
            if (this.mTbsReaderView != null) {
                this.mTbsReaderView.openFile(localBundle);
                tbsLayout.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.GONE);
            }
        } else {
            tbsLayout.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            // The fallback works from the server URL rather than the local file, because the
            // preview service fetches the attachment itself.
            String fileUrl = Cfg.loadStr("regUrl", "") + "/download?" + atturl;
            String fileName = FileNameDecode.getNetFileNameFromNetUrl(fileUrl);
            fileUrl = buildFileUrl(fileUrl, fileName);
            initAgentWeb(fileUrl);
        }
    }

    /**
     * Returns the text after the last dot, so "report.v2.docx" gives "docx"; empty or dotless
     * input gives "".
     */
    private String getFileType(String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    public interface DataLinster {
        public String getData();

        public String getStatus();
    }

    public interface ViewUpLinster {
        public void upView();

    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    @Override
    public void onResume() {
        // Forwards the fragment lifecycle to the WebView so page timers and scripts pause and
        // resume with the screen.
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTbsReaderView is created in initView, so this relies on onCreateView having run.
        mTbsReaderView.onStop();
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
        }
    }
}
