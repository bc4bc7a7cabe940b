/*
 * Stamps a tiled, enlarged, rotated watermark picture over an image file and writes the result
 * back to the same path as a JPEG. If no watermark resource is configured, or no output file ends
 * up existing, it returns the original file instead. One shared instance holds the most recently
 * supplied Activity, which the read, watermark-decode and URI steps all use. So getInstance must
 * be called with a live Activity before makeFileWithWaterMark. The image is read through the URI
 * from buildUri, decoded, drawn onto a fresh canvas with the tiles on top, then written by
 * saveImage.
 */
package com.pridavo.oa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pridavo.oa.utils.ImageTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WaterMarkTool {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WaterMarkTool instance = null;
    private Activity activity;

    private WaterMarkTool() {
    }

    public static WaterMarkTool getInstance(Activity activity) {

        if (null == instance) {
            synchronized (WaterMarkTool.class) {
                if (null == instance) {
                    instance = new WaterMarkTool();
                }
            }
        }
        // Runs on every call, even when the instance already exists, so the Activity from the
        // latest caller replaces any earlier one.
        instance.setActivity(activity);
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 给图片文件添加 Water Mark，失败时返回原文件
     */
    public File makeFileWithWaterMark(File file) {
        // A value of 0 is treated as no watermark picture configured.
        int resId = AppOwnerTool.getInstance().getOwnerWaterPicture();

        //没有图片直接返回orignFile
        if (resId == 0) {
            return file;
        }
        // The directory is kept with its trailing slash, e.g. "/a/b/c.jpg" gives index 4 and path
        // "/a/b/". A path with no slash gives -1 and an empty directory.
        int length = file.getPath().lastIndexOf("/");
        String path = file.getPath().substring(0, length + 1);
        String fileName = file.getName();

        File resultFile = null;
        // Only IOException is caught here, and resultFile then stays null, so the original file is
        // returned.
        try (InputStream in = this.getActivity().getContentResolver().openInputStream(this.buildUri(path, fileName))) {
            // If the stream is not a decodable image, the merge returns null. The compress call in
            // saveImage then throws, saveImage returns null, and the original file is returned.
            Bitmap bitmap0 = MergeBitmapWithWaterMark(BitmapFactory.decodeStream(in), CreateWaterMarkImgBitmap(resId));
            // Writes over the source path, replacing the original image.
            resultFile = saveImage(bitmap0, file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (resultFile != null && resultFile.exists()) ? resultFile : file;
    }

    private Bitmap MergeBitmapWithWaterMark(Bitmap image, Bitmap watermark) {

        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int hw = watermark.getWidth();
        int hh = watermark.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(image, 0, 0, null);

        // Tile counts, e.g. w=1000 and hw=300 give numW=3, so i runs 0 to 5 and x runs from -100
        // to 1400. Tiles past the edge are clipped by the canvas.
        int numW = w / hw;
        int numH = h / hh;

        // 平铺水印
        for (int i = 0; i < 2 * numW; i++) {
            for (int j = 0; j < numH; j++) {
                cv.drawBitmap(watermark,
                        i * hw - hw / 3,
                        j * hh - hh / 3,
                        null);
            }
        }


        cv.save();
        cv.restore();
        return newb;
    }

    private Bitmap CreateWaterMarkImgBitmap(int resId) {

        Bitmap bitmap = BitmapFactory.decodeResource(
                this.getActivity().getResources(), resId);

        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();

        Matrix m = new Matrix();
        // Scales by 4 first, then rotates by 325 degrees. The rotated result is the bounding box
        // of the turned image, so it is larger than 4x the source. The true flag filters while
        // resampling.
        m.postScale(4.00f, 4.00f);
        m.postRotate(325f);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap_width, bitmap_height, m, true);
        return bitmap;
    }

    private File saveImage(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            // Creates the parent directory if it is missing, before the stream is opened.
            File pp = new File(file.getParent());
            if (!pp.exists()) {
                pp.mkdirs();
            }

            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // Always writes JPEG at quality 100, whatever format the source file had.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Uri buildUri(String mPath, String fileName) {
        if (ImageTools.checkSDCardAvailable()) {
            // From API 24, storage being available gives a content URI through the FileProvider
            // authority, which must match a declared provider. Every other case gives a file URI
            // with the name appended as one path segment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(this.getActivity(), "com.pridavo.oa.fileprovider", new File(mPath + fileName));
            }
            return Uri.fromFile(new File(mPath)).buildUpon().appendPath(fileName).build();
        } else {
            return Uri.fromFile(new File(mPath)).buildUpon().appendPath(fileName).build();
        }
    }
}
