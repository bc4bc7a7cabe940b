// Stand-in for the AdvancedLuban library (me.shaohui.advancedluban), not served by Maven Central: only the members this app calls.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images to JPEG files in the app's cache folder ("luban"), off the main thread, and
 * reports on the main thread. The gear sets the size: gear 4 keeps the long side up to 1920 px at
 * quality 75, any other gear (3 is the default) up to 1280 px at quality 60. Smaller images keep
 * their size.
 */
public class Luban {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    private final List<File> mFiles = new ArrayList<>();

    private int mGear = 3;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFiles.add(file);
        return this;
    }

    public Luban load(List<File> files) {
        mFiles.addAll(files);
        return this;
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    /**
     * Compresses the first loaded image.
     */
    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(mFiles.get(0));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Compresses every loaded image; one failure fails the whole batch.
     */
    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> files = new ArrayList<>();
                    for (File file : mFiles) {
                        files.add(compress(file));
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(files);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress(File file) throws IOException {
        int maxSide = mGear == 4 ? 1920 : 1280;
        int quality = mGear == 4 ? 75 : 60;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + file);
        }
        // Decoding at a power-of-two fraction saves memory; the exact size comes from scaling.
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }

        File dir = new File(mContext.getCacheDir(), "luban");
        dir.mkdirs();
        File out = File.createTempFile("luban_", ".jpg", dir);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
