/*
 * Image loading, device and file-type helpers for the chat screens, built mostly on Glide. The
 * avatar overloads of imageload_Circle crop bitmaps and wrap them in a circular
 * RoundedBitmapDrawable. When there is no usable URL they substitute a text avatar from
 * TextAvatar, and on a failed load they swap one in through a request listener. The other methods
 * are independent static utilities: a disk-cache clear, a device label, a file-extension-to-icon
 * map, the package name and a KB-to-MB formatter.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.pridavo.oa.utils.TextAvatar;

public class UtilsTool {

    /**
     * Loads url with a CustomShapeTransformation for the given shape and the default_photo
     * placeholder. The result goes into a SimpleTarget instead of the view directly, so the
     * drawable is applied only when mImageView is non-null.
     */
    public static void imageload(Context context, final ImageView mImageView, String url, int shape) {
        Glide.with(context).load(url).dontAnimate().skipMemoryCache(false).transform(new CustomShapeTransformation(context,shape)).placeholder(R.drawable.default_photo).
                into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The view reference is final and captured by the callback, so this guard
                        // keeps a null view from throwing when the load finishes.
                        if(mImageView!=null){
                            mImageView.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }



    /**
     * type 1 loads the URL straight into the view with no shape transform, and nothing is saved.
     * Any other type applies the shape and then writes a resized copy of the drawable to localpath
     * on every successful load.
     */
    public static void imageload(Context mContext, final ImageView mImageView, String url, int shape, final int type, final String localpath) {
        if(type == 1){
            Glide.with(mContext).load(url).dontAnimate().skipMemoryCache(false).into(mImageView);
        }else{
            Glide.with(mContext).load(url).transform(new CustomShapeTransformation(mContext,shape)).dontAnimate().skipMemoryCache(false).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if(mImageView!=null){
                        mImageView.setImageDrawable(resource);
                    }

                    // The bitmap saved to localpath comes from the transformed drawable that Glide
                    // delivered, so it is the shaped image, resized by ImageTools.
                    Bitmap resize_bitmap = ImageTools.resizeImage(ImageTools.drawableToBitmap(resource), mContext);
                    ImageTools.saveBitmapToSDcard(resize_bitmap, localpath);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        }

    }

    /**
     * Loads a drawable resource id, centre-crops it and replaces the bitmap with a circular
     * RoundedBitmapDrawable; default_user serves as both placeholder and error image.
     */
    public static void imageload_Circle(final Context mContext, final ImageView mImageView, int id) {

        Glide.with(mContext)
                .load(id)
                .asBitmap().centerCrop()
                .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                .into(new BitmapImageViewTarget(mImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }


    public static void imageload_Circle(final Context context, final ImageView mImageView, String url) {
        // Passes a fixed name and uid so that an empty or stock-avatar URL still gets a generated
        // text avatar instead of only the default background.
        imageload_Circle(context, mImageView, url, "无", "5");
    }

    public static void imageload_Circle(final Context mContext, final ImageView mImageView, String url, final String from_name, String uid) {
        // An empty URL, or one pointing at avatar0.png or avatar1.png, is treated as having no
        // real picture.
        if (TextUtils.isEmpty(url) || url.contains("avatar0.png") || url.contains("avatar1.png")) {
            if (!TextUtils.isEmpty(from_name) && !TextUtils.isEmpty(uid)) {
                // The company id prefix is stripped before the uid goes to the avatar generator,
                // so "<companyId>42" and "42" produce the same avatar.
                if (uid.contains(ChatConst.companyId)) {
                    uid = uid.replace(ChatConst.companyId, "");
                }
                url = TextAvatar.generateDefaultAvatar(from_name, uid);
            } else {
                // Without both a name and a uid, only the background is set; url keeps its empty
                // or stock value and Glide still loads it below.
                mImageView.setBackgroundResource(R.drawable.default_user);
            }

        }
        // uid may be reassigned above, so it is not effectively final; this copy lets the
        // anonymous listener capture it.
        final String finalUid = uid;
        Glide.with(mContext)
                .load(url)
                .asBitmap().centerCrop()
                .placeholder(R.drawable.default_user).error(R.drawable.default_user).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // The prefix is stripped again because finalUid keeps its original value whenever
                // the branch above was skipped; a null uid becomes "".
                String uid = "";
                if (finalUid != null && finalUid.contains(ChatConst.companyId)) {
                    uid = finalUid.replace(ChatConst.companyId, "");
                } else if (finalUid != null) {
                    uid = finalUid;
                }

                // The generated avatar string is loaded as a fresh Glide request into a new
                // circular target, replacing the failed image.
                String default_user = TextAvatar.generateDefaultAvatar(from_name, uid);
                Glide.with(mContext)
                        .load(default_user)
                        .asBitmap().centerCrop()
                        .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                        .into(new BitmapImageViewTarget(mImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mImageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                // Returning false leaves Glide's own failure handling in place, so the error
                // drawable may be set on the target before the fallback request finishes.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mImageView.setImageDrawable(circularBitmapDrawable);
                // Returning false lets Glide also pass the bitmap to the target below, which
                // applies the same circular drawable a second time.
                return false;
            }
        })
                .into(new BitmapImageViewTarget(mImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mImageView.setImageDrawable(circularBitmapDrawable);
                    }


                });

    }


    public static void GuideClearDiskCache(Context mContext) {
        // Glide requires clearDiskCache to run off the main thread, so callers must invoke this
        // from a background thread.
        Glide.get(mContext).clearDiskCache();
    }

    public static String getDevice() {
        // The label is the OS release, an underscore, the brand, a space and the model; release
        // "11", brand "b" and model "m" give "11_b m".
        String device = Build.VERSION.RELEASE + "_" + Build.BRAND + " "
                + Build.MODEL;
        return device;
    }

    /**
     * Matching ignores case, so "DOCX" and "docx" both give the Word icon, and anything unlisted
     * falls back to filemanager_default. fileType must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public static int setfileicon(String fileType) {
        int resid = R.drawable.filemanager_default;
        if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx"))
            resid = R.drawable.filemanager_word;
        else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx"))
            resid = R.drawable.filemanager_excel;
        else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx"))
            resid = R.drawable.filemanager_powerpoint;
        else if (fileType.equalsIgnoreCase("pdf"))
            resid = R.drawable.filemanager_pdf;
        else if (fileType.equalsIgnoreCase("txt"))
            resid = R.drawable.filemanager_txt;
        else if (fileType.equalsIgnoreCase("rar"))
            resid = R.drawable.filemanager_rar;
        else if (fileType.equalsIgnoreCase("zip"))
            resid = R.drawable.filemanager_zip;
        else if (fileType.equalsIgnoreCase("xmind"))
            resid = R.drawable.filemanager_xmind;
        else if (fileType.equalsIgnoreCase("html") || fileType.equalsIgnoreCase("htmls"))
            resid = R.drawable.filemanager_html;
        else if (fileType.equalsIgnoreCase("mail"))
            resid = R.drawable.filemanager_html;
        return resid;
    }

    public static String getAppInfo(Context mContext) {
        // Any exception from the context is swallowed, and the method then returns "".
        try {
            return mContext.getPackageName();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * KB转化成M，无法解析时原样返回
     *
     * @param fileS
     * @return
     */
    public static String KbtoMB(String fileS) {
        String fileSizeString = "";
        try {
            double fileSize = 0;
            fileSize = Double.parseDouble(fileS);
            // Only values strictly above 1024 are converted, with no rounding: "2048" gives
            // "2.0M", "1536" gives "1.5M", "1024" gives "1024.0KB" and "512" gives "512.0KB".
            if (fileSize > 1 * 1024) {
                fileSizeString = fileSize / (1 * 1024) + "M";
            } else {

                fileSizeString = fileSize + "KB";

            }
        } catch (Exception e) {
            Log.i("IM", String.valueOf(e.getMessage()));
            // When fileS cannot be parsed, or is null, it is returned unchanged, so "abc" yields
            // "abc".
            fileSizeString = fileS;
        }
        return fileSizeString;
    }

}
