/*
 * Shared base for the app's screens. onCreate stores a default language, applies the saved locale,
 * registers the screen with AppManager and passes intent extras to getIntentValue. It then
 * inflates getContentLayout() through createView, which also binds the title-bar fields, registers
 * with EventBus and may overlay a watermark. Subclasses then use the title-bar setters, which
 * throw when the layout has no titlebar view, and helpers that put the saved "regUrl" base in
 * front of request paths and attachment URLs. Events of type E reach doEvent on the main thread,
 * and onDestroy undoes the binding and the EventBus registration made in onCreate.
 */
package com.pridavo.oa;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvino.permissiongen.PermissionGen;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.factory.enclosure.EnclosureFactory;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.inferface.IBase;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.ContextUtils;
import com.pridavo.oa.utils.HanziToPinyin;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.StatusBarUtils;
import com.pridavo.oa.utils.WaterMarkUIUtil;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.http.cookie.DbCookieStore;

public abstract class BaseActivity<E extends EvBase> extends AbsBaseFuncActivity implements IBase {

    public static final int ADD_COPY_CODE = 2;
    public static final int ADD_RECEIVER_CODE =1;

    public static final int REQUEST_NEW_SAY = 0X1;
    public static final int REQUEST_SNS_DETAIL = 0X2;
    public static final int REQUEST_WRITE_COMMENT = 0X3;
    /**
     * 4.4及以上版本的选择照片，
     */
    public static final int SEL_PIC_KITKAT = 0X6;

    public Context mContext;
    /**
     * Five rectangle drawables, so valid indexes are 0 to 4.
     */
    public int[] background = {R.drawable.widget_rect,R.drawable.widget_rect2,R.drawable.widget_rect3,R.drawable.widget_rect4,R.drawable.widget_rect5};
    protected View mRootView;
    public static final int REQUEST_EVENT_BUS = 0x88;

    /**
     * Maps the short saved keys en, tw and zh to locale tags. setLang fills it in onCreate, and
     * getCurrentLang reads it, so getCurrentLang must not run before onCreate.
     */
    public Map<String,String> langMap;

    /**
     * While true, onKeyDown consumes every key press. It changes only through setPrintFingerLocked
     * or a direct write.
     */
    public boolean isPrintFingerLocked = false;

    @BindView(R.id.titlebar)
    @Nullable
    public View titlebar;//标题栏视图容器

    @BindView(R.id.imageTitleBack)
    @Nullable
    public ImageView ivBack;//返回按钮

    @BindView(R.id.textTitleName)
    @Nullable
    public TextView tvTitle;//标题名称

    @BindView(R.id.textTitle_next)
    @Nullable
    public TextView tvSummary;//标题简介

    @BindView(R.id.textTitleRight)
    @Nullable
    public TextView tvRight1;//标题右侧按钮1

    @BindView(R.id.textTitleRight2)
    @Nullable
    public TextView tvRight2;//标题右侧按钮2

    @BindView(R.id.iv_right)
    @Nullable
    public ImageView ivRight;//标题右侧按钮

    @BindView(R.id.ll_right)
    @Nullable
    public LinearLayout llRight;

    @BindView(R.id.iv_llright)
    @Nullable
    public ImageView ivLlright;

    @BindView(R.id.tv_llright)
    @Nullable
    public TextView tvLlright;

    /**
     * Set by createView and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimaryDark);
        // 语言
        if (TextUtils.isEmpty(Cfg.loadStr("lang", ""))) {
            // On first launch "auto" is stored, so changeAppLanguage follows the device locale.
            Cfg.saveStr("lang", "auto");
        }
        mContext = this;
        // Must run before anything that reads langMap.
        setLang();//初始化语言集合
        changeAppLanguage();//设定当前语言
        // Registration lets back() and onBackPressed finish this screen through AppManager.
        AppManager.getAppManager().addActivity(this);
        // getIntentValue runs before the layout exists, so overrides cannot touch views there.
        if (getIntent().getExtras() != null) {//上一个页面传值到本页面
            getIntentValue(getIntent().getExtras());
        }
        // createView ignores both arguments and inflates with this activity. The returned root is
        // what getView later returns.
        mRootView = createView(null, null, savedInstanceState);
        setContentView(mRootView);
        // Runs after setContentView, so subclass setup can rely on bound views.
        bindView(savedInstanceState);
        // EventBus needs at least one @Subscribe method on the instance; onEventMainThread
        // supplies it.
        EventBus.getDefault().register(this);//动态注册
        // A watermark appears only when the owner opts in and a non-empty "waterMarkStr" is saved.
        if (getOwner().showActivityWaterMark()) {//水印
            String waterMarkStr = Cfg.loadStr("waterMarkStr", "");
            if (!TextUtils.isEmpty(waterMarkStr)) {
                WaterMarkUIUtil.WaterMarkParam waterMarkParam = new WaterMarkUIUtil.WaterMarkParam(waterMarkStr, 50, 0x33808080);
                WaterMarkUIUtil.getInstance()
                        .setText(waterMarkParam.getTextContent())//水印内容
                        .setTextColor(waterMarkParam.getTextColor())//水印颜色
                        .setTextSize(waterMarkParam.getTextSize())//字体大小
                        .setRotation(waterMarkParam.getTextRotation())//水印倾斜度数
                        .show(this);//展示水印
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Binding against the inflated view rather than the window fills the fields before
        // setContentView is called.
        View v = ContextUtils.inflate(this, getContentLayout());
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 比较版本
     * @param version 服务器版本号
     * @param localVersion    本地版本号
     */
    public boolean compareVerson(String version,String localVersion){
        // The dotted parts are compared as integers one by one (a missing part counts as 0), e.g.
        // "2024.1.8.1" is newer than "2023.11.30.1". A null value, or a non-numeric or
        // out-of-int-range part before the first differing one, returns false.
        try {
            // The dot is escaped because split takes a regex, and a bare "." would match every
            // character.
            String[] a = version.split("\\."), b = localVersion.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) {
                    // Example: "1.2" against "1.2.0" compares 1=1, 2=2 and 0=0, so the loop ends
                    // and false is returned.
                    return x > y;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public String getAppId() {
        // Returns the application's process name, which is the package name unless the manifest
        // sets another.
        String currentProcessName = getApplicationInfo().processName;
        return currentProcessName;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // canBackPressed lets a subclass block the back key. When back is allowed, AppManager is
        // also told to finish this screen.
        if (canBackPressed()) {
            super.onBackPressed();
            AppManager.getAppManager().finishActivity(this);
        }

    }

    public void back(View view) {
        // The keyboard is hidden before the screen is finished.
        CloseKeyBoard();
        AppManager.getAppManager().finishActivity(this);

    }



    /**
     * All three request helpers put the saved "regUrl" in front of codeUrl, so codeUrl is a path.
     * An unset base leaves only the path.
     */
    public void RequestGet(String codeUrl, RequestParams params, RequestListener iXCallBack) {
        XutilsTool.Get(Cfg.loadStr("regUrl", "") + codeUrl, params, iXCallBack);
    }

    public void RequestPost_Host(String codeUrl, RequestParams params, RequestListener iXCallBack) {
        XutilsTool.Post(Cfg.loadStr("regUrl", "") + codeUrl, params, iXCallBack);
    }

    public void RequestPost_UpLoadFile(String codeUrl, RequestParams params, RequestListener iXCallBack) {
        XutilsTool.UpLoadFile(Cfg.loadStr("regUrl", "") + codeUrl, params, iXCallBack);
    }

    public void erralert(String msg) {
        MyDialogTool.showSigleDialog(this, msg, getString(R.string.text_right), false);
    }

    //根据文件后缀判断是不是图片
    public boolean isImage(Attachment att){
        // The test is case-sensitive and matches anywhere in the name, so "a.PNG" is not an image
        // while "x.png.txt" is. attachName must not be null.
        boolean isImage = false;
        String attachName = att.getAttachName();
        if(attachName.contains(".bmp")||
                attachName.contains(".jpg")||
                attachName.contains(".jpeg")||
                attachName.contains(".png")||
                attachName.contains(".gif")){
            isImage = true;
        }
        return isImage;
    }

    //图片显示绝对路径
    public String getFileUrl(Attachment att){
        String attUrl = null;
        // Images go through /xs and all other files through /download, with the attachment's
        // attUrl after "?". is_image must not be null.
        if (att.getIs_image().equals("1")) {
            attUrl = Cfg.loadStr("regUrl","") + "/xs?" + att.getAttUrl();
        }else{
            attUrl = Cfg.loadStr("regUrl","") + "/download?" + att.getAttUrl();
        }
        return attUrl;
    }
    /**
     * 关闭输入法
     */
    public void CloseKeyBoard() {
        // peekDecorView does not create the decor view, so before a window exists there is nothing
        // to hide from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 拼接负文本
     */
    public String getNewContent(String content) {
        // Turns quoted relative links into absolute ones: src="/xs?id=5" becomes
        // src="<regUrl>/xs?id=5". Only "/xs" right after a double quote matches.
        if (content.contains("\"/xs")) {
            content = content.replace("\"/xs", "\""+Cfg.loadStr("regUrl", "") + "/xs");
        }
        // Jsoup.parse wraps the fragment in a full html/head/body document, and doc.toString()
        // returns that whole document.
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Each img gets full container width and automatic height. display is written as a
            // plain attribute, not as a style.
            element.attr("width", "100%")
                    .attr("height", "auto")
                    .attr("display", "block");
        }
        return doc.toString();
    }

    /**
     * Uses the same extension test as isImage but stores the result on the attachment. It then
     * sets the real path the way getFileUrl does and returns the same object.
     */
    public  Attachment setAttachment(Attachment enclosure){
        String name = enclosure.getAttachName();
        if (name.contains(".bmp") ||
                name.contains(".jpg") ||
                name.contains(".jpeg") ||
                name.contains(".png") ||
                name.contains(".gif") ) {
            enclosure.setIs_image("1");
        } else {
            enclosure.setIs_image("0");
        }
        if (enclosure.getIs_image().equals("1")) {
            enclosure.setFile_real_path(Cfg.loadStr("regUrl","") + "/xs?" + enclosure.getAttUrl());
        }else{
            enclosure.setFile_real_path(Cfg.loadStr("regUrl","") + "/download?" + enclosure.getAttUrl());
        }
        if(enclosure.getAttachName().contains(".")){
            // Stores the text after the last dot: "report.v2.pdf" gives "pdf". split drops
            // trailing empty strings, so "a." gives "a".
            enclosure.setFile_mimetype(enclosure.getAttachName().split("\\.")[enclosure.getAttachName().split("\\.").length-1]);
        }else{
            enclosure.setFile_mimetype(".png");
        }
        return enclosure;
    }


    /**
     *   语言切换
     */
    public void changeAppLanguage() {
        //获取系统当前语言(的API版本中以Locale类代表了语言地区类)
        String lang = Cfg.loadStr("lang", "");
        // myLocale is used only in the final branch. "auto" takes the device default and "tw" maps
        // to Locale.TAIWAN.
        Locale myLocale = new Locale(lang);

        // 本地语言设置
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (TextUtils.equals("auto", lang)){//系统语言
            conf.locale = Locale.getDefault();
        }else if(lang.equals("tw")){
            conf.locale = Locale.TAIWAN;//台湾繁体支持
        }else{
            conf.locale = myLocale;
        }
        // This updates this activity's Resources. Because onCreate calls it before inflating, the
        // layout and later getString calls use the chosen locale.
        res.updateConfiguration(conf, dm);
    }

    /**
     * 获取当前语言的值
     */
    public String getCurrentLang(String value){
        String lang = null;
        // For "auto", the device locale string is mapped and also saved, replacing "auto" in
        // storage. Example: zh_HK gives "tw" and so "zh_TW". Any locale not listed falls back to
        // "zh".
        if(value.equals("auto")){//如果是系统语言 ，根据值返回类型
            String script = Locale.getDefault().toString();

            if (script.equalsIgnoreCase("en")
                    || script.equalsIgnoreCase("en_US")
                    || script.equalsIgnoreCase("en_Ar")) {//英文
                lang = "en";
                Cfg.saveStr("lang", lang);
            } else if (script.equalsIgnoreCase("zh_HK") || script.equalsIgnoreCase("zh_TW")) {//繁体
                lang = "tw";
                Cfg.saveStr("lang", lang);
            } else if(script.equalsIgnoreCase("zh_CN") || script.equalsIgnoreCase("zh")){//简体
                lang = "zh";
                Cfg.saveStr("lang", lang);
            }else{
                lang = "zh";
                Cfg.saveStr("lang", lang);
            }
        }else{
            // Other values are used as given, so a key not in langMap returns null.
            lang = value;
        }
        String language = langMap.get(lang);
        return language;
    }

    public void setLang(){
        langMap = new HashMap<String, String>();
        langMap.put("en","en_US");
        langMap.put("tw","zh_TW");
        langMap.put("zh","zh_CN");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to PermissionGen so it can dispatch them.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 获取流程的状态
     */
    public String getState(String state){
        String stateStr = "";
        // Codes "1" to "6" map to workflow state strings, and any other code gives "". A null
        // state throws, because switching on a null String does.
        switch (state) {
            case "1":
                stateStr = mContext.getString(R.string.workFlowState1);
                break;
            case "2":
                stateStr = mContext.getString(R.string.workFlowState2);
                break;
            case "3":
                stateStr = mContext.getString(R.string.workFlowState3);
                break;
            case "4":
                stateStr = mContext.getString(R.string.workFlowState4);
                break;
            case "5":
                stateStr = mContext.getString(R.string.workFlowState5);
                break;
            case "6":
                stateStr = mContext.getString(R.string.workFlowState6);
                break;
        }
        return stateStr;
    }

    /**
     * 获取中文拼音
     */
    public String getPinYin(String chinese){
        StringBuilder pinyin = new StringBuilder();
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(chinese);
        // A null or empty token list yields "".
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型2的片段取拼音，其余取原文
                if (2 == token.type) {
                    pinyin.append(token.target);
                } else {
                    pinyin.append(token.source);
                }
            }
        }
        //不区分大小写索引
        return pinyin.toString().toLowerCase();
    }

    /**
     * 验证名字是否全部为中文
     */

    public boolean checkname(String username) {
        // Returns true only when every char lies in [0x4e00, 0x9fa5). An empty name returns true.
        char[] username_ = username.toCharArray();
        for (int i = 0; i < username_.length; i++) {
            char name = username_[i];
            if ((char) 0x4e00 <= name && name < (char) 0x9fa5) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 标题栏
     */

    /**
     * 标题栏：设置标题栏标题
     *
     * @param strId
     */
    protected void setTitlebarTitle(int strId) {
        // Resolves the string resource, then uses the String overload.
        setTitlebarTitle(getString(strId));
    }

    /**
     * 标题栏：设置标题栏标题
     *
     * @param str
     */
    protected void setTitlebarTitle(String str) {
        // The guard tests titlebar but the text goes to tvTitle, so the layout must contain both
        // ids.
        if (titlebar != null) {
            tvTitle.setText(str);
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    /**
     * 标题栏：获取标题栏标题
     */
    protected String getTitlebarTitle() {
        if (titlebar != null) {
            return tvTitle.getText().toString();
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }


    /**
     * 标题栏：清除输入框焦点
     */
    protected void clearEdtFocus() {
        if (this.titlebar != null) {
            // Making the title bar focusable in touch mode lets it take focus from an input field.
            titlebar.setFocusable(true);
            titlebar.setFocusableInTouchMode(true);
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }


    /**
     * Unlike the setters, this returns null instead of throwing when there is no title bar.
     */
    protected View getTitlebar() {
        return (titlebar != null) ? titlebar : null;
    }

    /**
     * 标题栏：设置返回点击事件
     *
     * @param listener
     */
    protected void setBack(View.OnClickListener listener) {
        if (titlebar != null) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(listener);
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    /**
     * 标题栏：设置右边按钮的文字和点击事件
     *
     * @param strId
     * @param listener
     */
    protected void setTvRight1(int strId, View.OnClickListener listener) {
        // The text and visibility are set first. The listener is attached only when tvRight1 is
        // bound.
        setTvRight1(strId);
        if (tvRight1 != null) {
            tvRight1.setOnClickListener(listener);
        }
    }
    protected void setTvRight1(int strId){
        if (titlebar != null) {
            if (tvRight1 != null) {
                tvRight1.setText(strId);
                tvRight1.setVisibility(View.VISIBLE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    protected void setTvRight1(String strId, View.OnClickListener listener) {
        setTvRight1(strId);
        if (tvRight1 != null) {
            tvRight1.setOnClickListener(listener);
        }
    }
    /**
     * This overload does not test titlebar, so a layout without one is silently ignored here.
     */
    protected void setTvRight1(View.OnClickListener listener) {
        if (tvRight1 != null) {
            tvRight1.setOnClickListener(listener);
        }
    }
    protected void setTvRight1(String strId) {
        if (titlebar != null) {
            if (tvRight1 != null) {
                tvRight1.setText(strId);
                tvRight1.setVisibility(View.VISIBLE);

            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    /**
     * Each tvRight2 setter shows the button, and a missing tvRight2 is skipped while a missing
     * titlebar throws.
     */
    protected void setTvRight2(String strId) {
        if (titlebar != null) {
            if (tvRight2 != null) {
                tvRight2.setText(strId);
                tvRight2.setVisibility(View.VISIBLE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    protected void setTvRight2(int strId) {
        if (titlebar != null) {
            if (tvRight2 != null) {
                tvRight2.setText(strId);
                tvRight2.setVisibility(View.VISIBLE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    protected void setTvRight2(int strId,View.OnClickListener listener) {
        if (titlebar != null) {
            if (tvRight2 != null) {
                tvRight2.setText(strId);
                tvRight2.setVisibility(View.VISIBLE);
                tvRight2.setOnClickListener(listener);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    protected void setTvRight2(View.OnClickListener listener) {
        if (titlebar != null) {
            if (tvRight2 != null) {
                tvRight2.setOnClickListener(listener);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    /**
     * The drawable is set as the background, not as the image source.
     */
    protected void setIvRight(int drawableId,View.OnClickListener listener) {
        if (titlebar != null) {
            if (ivRight != null) {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setBackgroundResource(drawableId);
                ivRight.setOnClickListener(listener);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    /**
     * 标题栏： 隐藏右边第一个按钮
     *
     */
    protected void setTvRight1Gone() {
        if (titlebar != null) {
            if (tvRight1 != null) {
                tvRight1.setVisibility(View.GONE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }
    protected void setTvRight1Show() {
        if (titlebar != null) {
            if (tvRight1 != null) {
                tvRight1.setVisibility(View.VISIBLE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    protected void setTvRight2Gone() {
        if (titlebar != null) {
            if (tvRight2 != null) {
                tvRight2.setVisibility(View.GONE);
            }
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }


    /**
     * 标题栏：设置右边2按钮的文字和点击事件
     *
     * @param str
     * @param listener
     */
    protected void setTvRight2(String str, View.OnClickListener listener) {
        // Unlike the other tvRight2 setters, this one needs tvRight2 bound whenever titlebar is.
        if (titlebar != null) {
            tvRight2.setText(str);
            tvRight2.setVisibility(View.VISIBLE);
            tvRight2.setOnClickListener(listener);
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    public TextView getTvRight2() {
        if (titlebar != null) {
            return tvRight2;
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    /**
     * 标题栏： 设置右边最外层容器的图标和文字
     *
     * @param text 文字
     * @param imgeId 图标
     * @param listener 点击监听
     */
    protected void setLlIvTvRight(String text,int imgeId,View.OnClickListener listener) {
        if (titlebar != null) {
            // Empty text or a zero drawable id hides the whole container. The listener is attached
            // in either case.
            if(TextUtils.isEmpty(text)||imgeId == 0){
                llRight.setVisibility(View.GONE);
            }else{
                llRight.setVisibility(View.VISIBLE);
                tvLlright.setText(text);
                ivLlright.setBackgroundResource(imgeId);
            }
            llRight.setOnClickListener(listener);
        } else {
            throw new RuntimeException("titlebar is null!");
        }
    }

    /**
     * 处理事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//MainThread ： UI线程执行
    public void onEventMainThread(E event){
        doEvent(event);
    }

    /**
     * 处理事件
     * @param event
     */
    public void doEvent(E event){

    }

    /**
     * Empty hook, called from onCreate only when the intent carries extras.
     */
    protected void getIntentValue(Bundle bundle) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if createView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onCreate, so EventBus no longer holds the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        EnclosureFactory.destroy();
    }

    //同步Cookies
    public static void synCookies(String url) {
        // Clears the WebView's session cookies, then writes a uid cookie from the saved
        // "clear_uid". It also copies each cookie in xUtils' DbCookieStore under url, so WebView
        // pages carry the same session as the HTTP helpers.
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and above use removeSessionCookies and flush, while older versions go through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        final String uid = "uid=" + Cfg.loadStr("clear_uid", "");
        cookieManager.setCookie(url, uid);
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        for (HttpCookie cookie : cookies) {
            // Only name=value is copied, so each cookie takes the scope of url rather than its own
            // domain and path.
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
        }
    }

    /**
     * 设置是否禁止打印指纹口令
     * @param locked
     */
    public void setPrintFingerLocked(boolean locked){
        this.isPrintFingerLocked = locked;
    }

    /**
     * 是否禁止打印指纹口令
     * @return true-禁止 false-不禁止
     */
    public boolean isPrintFingerLocked(){
        return this.isPrintFingerLocked;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so even back is ignored while locked.
        if (isPrintFingerLocked){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
