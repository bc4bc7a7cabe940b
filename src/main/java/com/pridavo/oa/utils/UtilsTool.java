/*
 * Static helpers shared across the app. They load images into ImageView widgets through Glide with
 * placeholder and error drawables, and they build avatar addresses for those loads, either from a
 * stored server prefix or from a generated text avatar, before drawing them with rounded corners
 * or as a circle. Other helpers map a file extension to an icon resource or a numeric type code,
 * build device and version strings, highlight a keyword through HTML, convert characters, decode
 * backslash-u escapes, set margins and query installed packages. The class holds no fields, so no
 * state is shared between calls.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnelor.chatdemo.app.ChatConst;
import com.pridavo.oa.R;

/**
 * 扩展类
 */
public class UtilsTool {


    //显示图片
    public static void imageload(Context context, ImageView imageView, String img){
        // Glide.with(context) ties the request to that context's lifecycle. If the address fails
        // to load, the default_photo_o mipmap is shown instead.
        Glide.with(context).load(img)
                .error(R.mipmap.default_photo_o)
                .into(imageView);
    }

    /**
     * The same resource id is passed as the error drawable, so a failed load still shows that
     * image.
     */
    public static void imageload(Context context, ImageView imageView, int img){
        Glide.with(context).load(img)
                .error(img)
                .into(imageView);
    }

    /**
     * Same as the String overload above, except a failed load shows the workflow mipmap.
     */
    public static void imageload2(Context context, ImageView imageView, String img){
        Glide.with(context).load(img)
                .error(R.mipmap.workflow)
                .into(imageView);
    }


    /**
     * No error drawable is set here, so the caller's listener is the only place that learns of
     * success or failure.
     */
    public static void imageload(Context context, ImageView imageView, String img, RequestListener<String,GlideDrawable> listener){
        Glide.with(context).load(img)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Draws a square-cropped avatar with rounded corners. A stored icon name is turned into a
     * server address, and anything else falls back to a generated text avatar.
     */
    public static void  imageload_Rect(final Context mContext, final ImageView mImageView, String icon, String name, String uid) {
        String url="";
        // An empty icon, "0" or "1" all count as "no uploaded icon". In those cases the avatar is
        // generated from name and uid instead.
        if(!TextUtils.isEmpty(icon)&&!icon.equals("0")&&!icon.equals("1")){
            String regUrl = Cfg.loadStr("regUrl", "");
            // Example: icon "a.png" produces the saved "regUrl" value followed by Info.icon
            // followed by "a.png".
            url=regUrl + Info.icon +icon;
        }else{
            url=TextAvatar.generateDefaultAvatar(name, uid);
        }
        // asBitmap() is what makes setResource below receive a Bitmap that can be wrapped in a
        // RoundedBitmapDrawable. centerCrop runs before rounding so the corners land on the
        // cropped square.
        Glide.with(mContext).load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.default_photo_o)
                .error(R.mipmap.default_photo_o)
                .into(new BitmapImageViewTarget(mImageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                        // The corner radius is in pixels, so the visible rounding shrinks on
                        // higher-density screens.
                        circularBitmapDrawable.setCornerRadius(10);
                        circularBitmapDrawable.setAntiAlias(true);
                        mImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void  imageload_Circle(Context context, ImageView mImageView, String icon) {
       // The account passed here is fixed and non-empty, so the null-account early return never
       // fires. An empty icon then yields an avatar generated from these fixed values.
       imageload_Circle( context,mImageView,  icon,"无","5");
    }


    //头像
    public static void  imageload_Circle(final Context mContext, final ImageView mImageView, String icon, final String from_name, String from_account) {
        // A null account leaves the view untouched: no load is started and no background is set.
        if (from_account==null){return;}
        // The address starts as the raw icon. If the icon is empty and name or account is missing,
        // it stays that empty value and is still passed to Glide below.
        String url=icon;
        if(TextUtils.isEmpty(icon)){
            if( !TextUtils.isEmpty(from_name)&& !TextUtils.isEmpty(from_account)){
                // The literal account "email" selects the email avatar generator, always with the
                // fixed second argument "9".
                if (from_account.equals("email")) {
                    url=TextAvatar.generateDefaultAvatarForEmail(from_name, "9");
                } else {
                    // ChatConst.companyId is removed from the account before generating, so the
                    // avatar depends only on the remaining id. The reassigned value is also what
                    // the failure listener later sees through uid.
                    if (from_account.contains(ChatConst.companyId)){
                        from_account= from_account.replace(ChatConst.companyId,"");
                    }
                    url=TextAvatar.generateDefaultAvatar(from_name, from_account);
                }
            }else{
                // This sets the background, not the image, so the placeholder and error drawables
                // of the load below still appear above it.
                mImageView.setBackgroundResource(R.drawable.default_user);
            }
        }else if(!TextUtils.isEmpty(icon)){
            // As in imageload_Rect, "0" and "1" are treated like a missing icon and go to the
            // generated-avatar branches.
            if(!icon.equals("0")&&!icon.equals("1")){
                String regUrl = Cfg.loadStr("regUrl", "");
                url=regUrl + Info.icon +icon;
            }else{
                if( !TextUtils.isEmpty(from_name)&& !TextUtils.isEmpty(from_account)){
                    if (from_account.equals("email")) {
                        url=TextAvatar.generateDefaultAvatarForEmail(from_name, "9");
                    } else {
                        if (from_account.contains(ChatConst.companyId)){
                            from_account= from_account.replace(ChatConst.companyId,"");
                        }
                        url=TextAvatar.generateDefaultAvatar(from_name, from_account);
                    }
                }else{
                    mImageView.setBackgroundResource(R.drawable.default_user);
                }
            }
        }
        // The anonymous listener can only capture a final variable. This copy holds the account
        // after any companyId removal above.
        final String uid = from_account;

        Glide.with(mContext).load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        String uId = "";
                        // The company id is removed again here because uid may still contain it
                        // when the icon branch did not strip it.
                        if (uid.contains(ChatConst.companyId)){
                            uId = uid.replace(ChatConst.companyId,"");
                        }else{
                            uId = uid;
                        }
                        String avatarUrl = "";
                        if (!TextUtils.isEmpty(uId) && uId.equals("email")) {
                            avatarUrl = TextAvatar.generateDefaultAvatarForEmail(from_name, uId);
                        } else {
                            avatarUrl = TextAvatar.generateDefaultAvatar(from_name, uId);
                        }
                        Glide.with(mContext).load(avatarUrl)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                                .into(new BitmapImageViewTarget(mImageView) {
                                    @Override
                                    protected void setResource(Bitmap bitmap) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                                        // setCircular(true) clips the bitmap to a circle, which
                                        // suits the square bitmap produced by centerCrop.
                                        circularBitmapDrawable.setCircular(true);
                                        mImageView.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        // Returning false tells Glide the failure was not handled, so it still
                        // applies the default_user error drawable to the first target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false below lets Glide also hand the bitmap to the target's
                        // setResource, which builds the same circular drawable a second time.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mImageView.setImageDrawable(circularBitmapDrawable);
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(mImageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        mImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    //显示图片
    public static void imageloadnormal(Context context, ImageView imageView, String img) {
        // Plain load with no placeholder or error image, so a failed load leaves whatever the view
        // already showed.
        Glide.with(context).load(img).into(imageView);
    }

    public static void imageloadnormal(Context context, ImageView imageView, String url, int img) {
        // One resource serves as both placeholder and error image.
        Glide.with(context).load(url).placeholder(img).error(img).into(imageView);
    }


    public static void GuideClearDiskCache(Context context) {
        //清理磁盘缓存 需要在子线程中执行
        Glide.get(context).clearDiskCache();
    }

    //获取版本号
    public static String getVersionName(Context context) {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        String versionName = "";
        // A null context returns the empty string, with no call to the package manager.
        if (context == null) return versionName;
        packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageInfo.versionName;
        return versionName;

    }

    //手机Android版本系统(如4.4_HUAWEI PLK)
    public static String getDevice() {
        String version = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // Example: release "10", brand "B" and model "M" give "10_B M".
        return version + "_" + brand + " " + model;
    }

    public static String getDevice2() {
        String version = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // Same fields as getDevice but comma-separated with the release last, for example
        // "B,M,10".
        return brand + "," + model + "," + version;
    }


    /**
     * Colors only the first occurrence of keywords. Because the whole string is parsed by
     * Html.fromHtml, any markup characters elsewhere in myString are interpreted as HTML too.
     */
    public static void showTextHighlight(TextView myTextView, String myString, String keywords){
        if(myTextView==null||myString==null||keywords==null){
            return;
        }
        // An empty keyword gives index 0 and endindex 0, so an empty font span is inserted at the
        // start and the text is unchanged.
        int index=myString.indexOf(keywords);
        if(index<0){
            myTextView.setText(myString);
            return;
        }
        int endindex=index+keywords.length();
        // Example: "abcabc" with "bc" gives index 1 and endindex 3, which becomes "a" plus "bc"
        // inside the font tag plus "abc".
        Spanned spanned= Html.fromHtml(myString.substring(0,index)+"<font color=#1E90FF >"
                +myString.substring(index,endindex)+"</font>"+myString.substring(endindex,myString.length()));
        myTextView.setText(spanned);
    }


    /**
     * Expects a bare extension, compared case-insensitively. Image formats return 1 and unknown
     * extensions return 0, so callers must check for those two values before using the result as a
     * drawable resource id.
     */
    public static int getDrawable(String fileName) {
        String fileType = fileName;
        if (ContainsImgFormatUtil.newInstance().contains(fileType)) {// 图片
            return 1;
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {// word
            return R.mipmap.filemanager_word;
        } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {// excle
            return R.mipmap.filemanager_excel;
        } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {// ppt
            return R.mipmap.filemanager_powerpoint;
        } else if (fileType.equalsIgnoreCase("pdf")) {// pdf
            return R.mipmap.filemanager_pdf;
        } else if (fileType.equalsIgnoreCase("txt")) {// text
            return R.mipmap.filemanager_txt;
        } else if (fileType.equalsIgnoreCase("apk")) {// apk
            return R.mipmap.apkicon;
        } else if (fileType.equalsIgnoreCase("rar")) {// rar
            return R.mipmap.filemanager_rar;
        } else if (fileType.equalsIgnoreCase("zip")) {// zip
            return R.mipmap.filemanager_zip;
        } else if (fileType.equalsIgnoreCase("xmind")) {// xmind
            return R.mipmap.filemanager_xmind;
        } else if (fileType.equalsIgnoreCase("html") || fileType.equalsIgnoreCase("htmls")) {// html
            return R.mipmap.filemanager_html;
        } else if (fileType.equalsIgnoreCase("mail")) {// mail
            // "mail" shares the HTML icon.
            return R.mipmap.filemanager_html;
        } else if (fileType.equalsIgnoreCase("numbers")) {// numbers
            return R.mipmap.filemanager_numbers;
        } else if (fileType.equalsIgnoreCase("pages")) {// pages
            return R.mipmap.filemanager_pages;
        } else if (fileType.equalsIgnoreCase("keynote")) {// keynote
            return R.mipmap.filemanager_keynote;
        } else {
            return 0;
        }
    }


    public static String ToDBC(String input) {
        // Works on a copy of the characters and returns a new String, leaving the input unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A char of value 12288 becomes 32, and continue skips the range check for it.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Values 65281 through 65374 are shifted down by 65248. For example, 65281 becomes 33
            // and 65374 becomes 126.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


    /**
     * 动态设置view的外边距
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Nothing happens unless the view's params are MarginLayoutParams, for example when the
        // view has no layout params yet.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            // The params are changed in place, which does not by itself trigger a new layout pass,
            // so requestLayout is needed for the margins to appear.
            v.requestLayout();
        }
    }


    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception while reading
            // them is reported as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Replaces each backslash-u or backslash-U escape followed by four hex digits with that char.
     * Other characters are copied through unchanged.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null)
            return null;
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // i < maxLoop - 5 ensures the four hex digits after the u are inside the string. A
                // backslash too close to the end is copied as-is.
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        // Skipping 5 plus the loop's own increment moves past all six characters
                        // of the escape. For example, a six-character escape of 0041 at index 0
                        // appends 'A' and resumes at index 6.
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        // With invalid hex digits only the backslash is appended, and the
                        // following characters are copied one by one on later passes.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }



    // 检查是否安装了指定包名的应用
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name is reported as not installed, without asking the package manager.
        if (packageName == null || "".equals(packageName))  return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but whose data was
            // kept, so those count as installed here.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据文件扩展名返回对应的文件类型值
     */
    public static int getFileIntType(String fileName) {
        // Coarse codes: 1 for images, 2 for office and txt files, 5 for pdf, 4 for ofd and the web
        // or text formats listed, 3 for everything else. "gif" reaches 4 only if the image check
        // above does not already match it.
        String fileType = fileName;
        if (ContainsImgFormatUtil.newInstance().contains(fileType)) {    // 判断是否是图片
            return 1;
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) { // word
            return 2;
        } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {// excle
            return 2;
        } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {// ppt
            return 2;
        } else if (fileType.equalsIgnoreCase("pdf")) {// pdf
            return 5;
        } else if (fileType.equalsIgnoreCase("txt")) {// text
            return 2;
        } else if (fileType.equalsIgnoreCase("ofd")) {// ofd
            return 4;
        } else if (fileType.equalsIgnoreCase("html") ||
                fileType.equalsIgnoreCase("css") ||
                fileType.equalsIgnoreCase("conf") ||
                fileType.equalsIgnoreCase("log") ||
                fileType.equalsIgnoreCase("gif") ||
                fileType.equalsIgnoreCase("js")) {
            return 4;
        }
        return 3;
    }

    /**
     * 根据文件扩展名返回对应的文件类型值
     */
    public static int getFileIntType2(String fileName) {
        // Finer codes than getFileIntType: each office format and txt get their own number, ofd
        // and the web formats share 7, and anything unlisted is 8.
        String fileType = fileName;
        if (ContainsImgFormatUtil.newInstance().contains(fileType)) {    // 判断是否是图片
            return 1;
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) { // word
            return 2;
        } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {// excle
            return 3;
        } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {// ppt
            return 4;
        } else if (fileType.equalsIgnoreCase("pdf")) {// pdf
            return 5;
        } else if (fileType.equalsIgnoreCase("txt")) {// text
            return 6;
        } else if (fileType.equalsIgnoreCase("ofd")) {// ofd
            return 7;
        } else if (fileType.equalsIgnoreCase("html") ||
                fileType.equalsIgnoreCase("css") ||
                fileType.equalsIgnoreCase("conf") ||
                fileType.equalsIgnoreCase("log") ||
                fileType.equalsIgnoreCase("gif") ||
                fileType.equalsIgnoreCase("js")) {
            return 7;
        }
        return 8;
    }


    public static boolean isLocalImg(String url) {
        // Only paths starting with these two local prefixes count as local. A remote address or
        // any other path returns false.
        if (url.startsWith("/storage") || url.startsWith("/data/user/0/")) {
            return true;
        }
        return false;
    }

    public static void displayLocalImg(ImageView iv, int resId) {
        // A null view or resource id 0 is ignored. The drawable is set as the background, so it
        // sits behind any image the view already shows.
        if (null != iv && 0 != resId) {
            iv.setBackgroundResource(resId);
        }
    }




}
