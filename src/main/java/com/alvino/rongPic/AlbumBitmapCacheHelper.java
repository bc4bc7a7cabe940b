/*
 * Loads image files as small thumbnails for grid cells and keeps them in a shared memory cache.
 * Each display request first checks the cache. On a miss, one of three worker threads decodes the
 * file at a reduced sample size, caches it, and posts it back to the main thread. The view's tag
 * records the latest path, and that check rejects results that arrive late. init must run once
 * before getInstance is used.
 */
package com.alvino.rongPic;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of album thumbnails. Thumbnails are decoded off the main thread, down-sampled to
 * about the requested size, and kept in an LRU cache of an eighth of the app's memory class.
 */
public class AlbumBitmapCacheHelper {

    /**
     * volatile makes the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private static volatile AlbumBitmapCacheHelper instance;

    private final LruCache<String, Bitmap> cache;

    /**
     * At most three decodes run at once; further requests wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AlbumBitmapCacheHelper(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is in bytes. For example, a memory class of 128 gives 128 * 1024 * 1024 / 8 =
        // 16777216 bytes, or 16 MB.
        cache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measuring entries in bytes makes eviction follow the byte budget rather than an
                // entry count.
                return value.getByteCount();
            }
        };
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AlbumBitmapCacheHelper.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity that
                    // may be destroyed.
                    instance = new AlbumBitmapCacheHelper(context.getApplicationContext());
                }
            }
        }
    }

    public static AlbumBitmapCacheHelper getInstance() {
        // Returns null until init has run.
        return instance;
    }

    /**
     * Shows the thumbnail of path in imageView. The view's tag holds the path it waits for, so a
     * recycled view never gets an older image.
     */
    public void displayThumbnail(final ImageView imageView, final String path, final int size) {
        imageView.setTag(path);
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clears any image a recycled view still shows while the new one decodes.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = decodeThumbnail(path, size);
                if (thumbnail == null) {
                    // A failed decode caches nothing and leaves the view blank; the next display
                    // of the path tries again.
                    return;
                }
                cache.put(path, thumbnail);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(thumbnail);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Halves while both sides stay at least size. For example, a 4000x3000 file with size 270
        // stops at 8 (500x375), since 16 would give 250 < 270.
        while (options.outWidth / (inSampleSize * 2) >= size && options.outHeight / (inSampleSize * 2) >= size) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
