/*
 * Static bitmap helpers: reading images from disk with fixed or computed downsampling, scaling a
 * bitmap to a fraction of the screen, correcting orientation from EXIF, shrinking JPEG output
 * below roughly 100 KB, and writing PNG files. compressSizeImage chains a bounds-only decode, a
 * sampled decode and then compressImage. resizeImage takes its target box from getBitmapWidth or
 * getBitmapHeight, which read the default display size through getScreenWidth and getScreenHeight.
 * The class has no fields, so calls need no particular order.
 */
package com.jalnelor.chatdemo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageTools {

    /**
     * Below API 12 the byte count is row stride times height, e.g. a 100x50 ARGB_8888 bitmap
     * usually has 400 bytes per row, giving 20000; newer versions ask the bitmap directly.
     */
    @SuppressLint("NewApi")
	public static int getImageSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		} else {
			return bitmap.getByteCount();
		}
	}

    /**
     * True only when the external storage state equals MEDIA_MOUNTED; a read-only mount reports a
     * different state and gives false.
     */
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Reads the whole file into memory in 2 KB chunks, then decodes with inSampleSize 3, which the
     * decoder may round down to a power of two. Returns null when the file is missing or a read
     * fails, and the decoder also gives null for bytes that are not an image.
     */
    public static Bitmap getLoacalBitmap(String fileName) {
        try {
            FileInputStream fis = new FileInputStream(fileName);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] tmpData = new byte[1024 * 2];
            int r;
            try {
                while ((r = bis.read(tmpData)) > 0) {
                    baos.write(tmpData, 0, r);
                    baos.flush();
                }
            } finally {
                // Closing the ByteArrayOutputStream has no effect, so its bytes stay readable
                // below; the file streams are released even if the read loop throws.
                baos.close();
                fis.close();
                bis.close();
            }
            byte[] buff = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            return BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Decodes at full resolution with no sampling; a missing or undecodable file gives null.
     */
    public static Bitmap getMyBitmapFromSDCard(String fileName,Context context) {
        Bitmap resizeBmp = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            resizeBmp = BitmapFactory.decodeFile(fileName, opts);

        return resizeBmp;
    }



    /**
     * 调整图片大小
     *
     * @param bitmap
     *            被调整的图片
     * @return Bitmap
     */
    public static Bitmap resizeImage(Bitmap bitmap,Context context) {
        // Fits the bitmap to a box tied to the screen while keeping aspect ratio: landscape or
        // square images get width screenWidth/3, portrait ones get height screenHeight/4. Example:
        // a 1080-wide screen and a 1200x800 image give reqWidth 360, scale 1.5 and reqHeight 240,
        // so both factors are 0.3.
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // 最终图片的宽度
        int reqWidth = 100;
        // 最终图片的高度
        int reqHeight = 100;
        // 取得原图片和最终图片的比例
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        // A zero height would divide by zero in the ratio, so the 100x100 defaults are kept in
        // that case.
        if (picHeight != 0) {
            double scale = (double) picWidth / (double) picHeight;
            if (picWidth >= picHeight) {
                reqWidth = getBitmapWidth(context);
                reqHeight = (int) (reqWidth / scale);
            } else {
                reqHeight = getBitmapHeight(context);
                reqWidth = (int) (reqHeight * scale);
            }
        }
        // 把原图按比例绘制到最终图片中
        float scaleWidth = ((float) reqWidth) / originWidth;
        float scaleHeight = ((float) reqHeight) / originHeight;
        Matrix matrix = new Matrix();
        // 缩放图片
        matrix.postScale(scaleWidth, scaleHeight);
        // 从给定的位图生成新的位图
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight,
                matrix, true);
        return bitmap;
    }

    /**
	 * 保存bitmap
	 * @param bitmap 位图
	 * @param filepath 文件路径
	 * @return 保存成功时返回文件路径，否则返回空串
	 */
	public static String saveBitmapToSDcard(Bitmap bitmap, String filepath) {// 然后将这个Bitmap压缩保存到指定路径
	    // Writes a PNG, for which the quality value 90 has no effect because PNG is lossless.
	    // Returns the path on success, or an empty string when compress reports failure or any
	    // exception occurs; on an exception the partly written file is deleted.
	    File file = null;
	    file = new File(filepath);
	    FileOutputStream out = null;
	    try {
	         out = new FileOutputStream(file);
	         if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
	             out.flush();
	             // The finally block still closes the stream after this return value is computed.
	             return file.toString();
	         }
	         return "";
	 } catch (Exception e) {
             //noinspection ResultOfMethodCallIgnored
             file.delete();
	     e.printStackTrace();
	 } finally {
	     try {
	          if (out != null) {
	              out.close();
	          }
	     } catch (IOException e) {
	          e.printStackTrace();
	      }
	  }
	 return "";
	}
    
	/**
	 * 保存Bitmap图片到sdcard上
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) { 
		// Deletes any existing file first, writes a PNG and returns compress's own result;
		// failures while opening or writing return false. Unlike saveBitmapToSDcard, a failed
		// write leaves the file in place.
		boolean flag = false; 
		try { 
			File tubiao = new File(path); 
			if (tubiao.exists()) { 
				tubiao.delete(); 
			} 
			FileOutputStream out = new FileOutputStream(tubiao); 
			try { 
				flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); 

				out.flush(); 
			} finally { 
				// Closing in finally releases the file handle even if compress or flush throws; an
				// exception from close itself reaches the IOException branch.
				out.close(); 
			} 

		} catch (FileNotFoundException e) { 
			flag = false; 

			e.printStackTrace(); 
		} catch (IOException e) { 
			flag = false; 

			e.printStackTrace(); 
		}
		return flag; 
	} 
    
       


	
		/**
	     * 将drawable变为bitmap
	     *
	     * @param drawable
	     *            图片
	     * @return Bitmap 位图
	     */
	    public static Bitmap drawableToBitmap(Drawable drawable) {
	        // Sizes the bitmap from the drawable's intrinsic size, which is -1 for drawables that
	        // have none, so such drawables make createBitmap throw.
	        int width = drawable.getIntrinsicWidth();
	        int height = drawable.getIntrinsicHeight();
	        // Translucent or transparent drawables get ARGB_8888 to keep alpha; fully opaque ones
	        // use RGB_565, which takes half the memory per pixel.
	        @SuppressWarnings("deprecation") Bitmap bitmap = Bitmap
	                .createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
	                        : Bitmap.Config.RGB_565);
	        Canvas canvas = new Canvas(bitmap);
	        // Bounds must be set before draw, otherwise the drawable paints into whatever bounds
	        // it held before.
	        drawable.setBounds(0, 0, width, height);
	        drawable.draw(canvas);
	        return bitmap;
	    }

	    
	    
	    /**
	     * 压缩size图片(质量和大小)
	     *
	     * @param pathName
	     *            图片的绝对路径
	     * @return Bitmap 位图
	     */
	    public static Bitmap compressSizeImage(String pathName) {
	        // Two-pass decode: first only the dimensions, then an integer sample size that brings
	        // the long side near 480 wide or 800 tall. E.g. a 3000x4000 photo gives be = 4000/800
	        // = 5, which the decoder may round to 4, giving 750x1000, and the result then goes
	        // through quality compression.
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();
	        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
	        newOpts.inJustDecodeBounds = true;
	        // With inJustDecodeBounds true, decodeFile returns null and fills only outWidth and
	        // outHeight.
	        Bitmap bitmap = BitmapFactory.decodeFile(pathName, newOpts);
	        newOpts.inJustDecodeBounds = false;
	        int w = newOpts.outWidth;
	        int h = newOpts.outHeight;
	        // 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
	        float hh = 800f;// 这里设置高度为800f
	        float ww = 480f;// 这里设置宽度为480f
	        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
	        int be = 1;// be=1表示不缩放
	        // Square images, where w equals h, match neither branch and are never sampled down.
	        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
	            be = (int) (newOpts.outWidth / ww);
	        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
	            be = (int) (newOpts.outHeight / hh);
	        }
	        // Each branch divides a side that already exceeds its limit, so be is at least 1
	        // there; the floor guards the value passed as inSampleSize.
	        if (be <= 0) {
	            be = 1;
	        }
	        newOpts.inSampleSize = be;// 设置缩放比例
	        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
	        bitmap = BitmapFactory.decodeFile(pathName, newOpts);
	        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	    }

	    
	    /**
	     * 压缩质量图片
	     *
	     * @param image
	     *            质量压缩取决于该图片的质量
	     * @return bitmap 位图
	     */
	    public static Bitmap compressImage(Bitmap image) {

	        // Re-encodes as JPEG, lowering quality by 10 per round while the output is 101 KB or
	        // more (integer KB, so anything under 101 KB passes). The first round repeats quality
	        // 100 and the last tries 0, after which options is -10 and the loop stops whatever the
	        // size. The bytes are decoded into a new Bitmap, so the reduction shows as JPEG
	        // artifacts, not as a smaller in-memory bitmap.
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
	        int options = 100;
	        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
	        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
	            baos.reset();// 重置baos即清空baos
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
	            options -= 10;// 每次都减少10
	        }
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
	        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 将byte数组转换成bitmap对象
	        return bitmap;
	    }




    /**
     * 检查并旋转bitmap
     *
     * @param bitmap
     *            被调整的图片
     * @param path
     *            图片的绝对路径
     * @return bitmap
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        // Rotates by the EXIF angle from getPicRotate; 90 or 270 swaps width and height in the
        // result. An angle of 0, including when EXIF cannot be read, returns the same bitmap
        // object.
        int degree = getPicRotate(path);
        if (degree != 0) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree); // 旋转angle度
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
        }

        return bitmap;
    }

    /**
     * 获取图片旋转角度
     *
     * @param path
     *            图片的绝对路径
     * @return degree 旋转角度
     */
    public static int getPicRotate(String path) {
        // Only the three pure rotation orientations are mapped; flipped or transposed values and a
        // missing tag leave 0, and an IOException while reading the file also gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Both screen readers query the default display's size in pixels through the window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Target sizes for resizeImage use integer division: a third of the screen width and a quarter
     * of the screen height, e.g. a width of 1080 gives 360.
     */
    public static int getBitmapWidth(Context context) {
        return getScreenWidth(context) / 3;
    }

    public static int getBitmapHeight(Context context) {
        return getScreenHeight(context) / 4;
    }
}
