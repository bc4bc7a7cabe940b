/*
 * Static helpers for camera and picker images: checking external storage, making a timestamped jpg
 * path in the cache folder, testing for an existing file, drawing a Drawable into a Bitmap and
 * turning a picker Uri into a file path. getPath picks its method by Uri kind. Document Uris from
 * the external-storage, downloads and media providers each use their own docId format. Other
 * content Uris are queried directly, and file Uris return their path. Every provider query goes
 * through getDataColumn, which reads the DATA column of the first row.
 */
package com.pridavo.oa.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pridavo.oa.FileManagerTool;

import java.io.File;

/**
 * 图片与存储工具
 */
public final class ImageTools {

    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 拍照用的新文件：缓存文件夹下以当前毫秒数命名的 jpg（文件本身还不存在）
     */
    public static File createFilePath() {
        File dir = new File(FileManagerTool.instance().getCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Uniqueness relies on the millisecond clock; two calls in the same millisecond return the
        // same file.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 文件夹 path 下是否已有名为 fileName 的文件
     */
    public static boolean findPhotoFromSDCard(String path, String fileName) {
        return new File(path, fileName).exists();
    }

    /**
     * 将drawable变为bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable that reports no intrinsic size (-1, as a plain colour drawable does) makes
        // createBitmap throw IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at two bytes per pixel. Anything with transparency needs
        // ARGB_8888 to keep its alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawables paint into their bounds; without this call, drawing would use whatever bounds
        // were set before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把相册、文件选择器返回的 Uri 转成文件路径；找不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        // DocumentsContract exists from KitKat onward; older devices go to the plain content and
        // file branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // primary:DCIM/a.jpg
                String[] split = docId.split(":");
                // Only the primary volume is mapped, e.g. "primary:DCIM/a.jpg" becomes the
                // external storage root + "/DCIM/a.jpg". Other volumes end at the final null. The
                // docId must contain ':' because split[1] is read.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // "raw:" ids already carry an absolute path after the 4-character prefix.
                    return docId.substring(4);
                }
                try {
                    // Numeric ids are looked up in public downloads. A non-numeric id makes
                    // Long.valueOf throw, which yields null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // image:123
                String[] split = docId.split(":");
                Uri contentUri = null;
                // "image:123" selects the images table and queries _id=123. An unknown type leaves
                // contentUri null, and getDataColumn then returns null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris are asked directly for their DATA column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used. A missing DATA column throws inside the try and
                // becomes null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
