/*
 * Process-wide singleton that keeps one JSON object per key as a UTF-8 file in an FCache folder
 * under the app cache directory. put, getAsJSONObject and clear synchronize on the single
 * instance, so reads and writes through it do not overlap. I/O and parse problems are not thrown:
 * they are printed and end as a skipped write or a null result.
 */
package com.pridavo.oa.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个键一个文件，放在应用缓存目录的 FCache 下，退出应用后仍然保留
 */
public class FCache {

    private static FCache mInstance;

    private final File mCacheDir;

    private FCache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static synchronized FCache get(Context ctx) {
        if (mInstance == null) {
            // Uses the application context's cache directory; the first call fixes the location
            // for the rest of the process.
            mInstance = new FCache(new File(ctx.getApplicationContext().getCacheDir(), "FCache"));
        }
        return mInstance;
    }

    private File getFile(String key) {
        // The file name is the decimal hashCode of the key, so keys with equal hash codes share
        // one file. For example, "Aa" and "BB" both map to 2112.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, JSONObject value) {
        // The folder is created on the first write, and again if it has been removed since.
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so put replaces any earlier value for the key.
            out = new FileOutputStream(getFile(key));
            out.write(value.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存或缓存读不出时返回 null
     */
    public synchronized JSONObject getAsJSONObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // Reads until the buffer holds the file's length or the stream ends. A short read is
            // parsed from only the bytes actually read.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return JSON.parseObject(new String(data, 0, off, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 清空全部缓存
     */
    public synchronized void clear() {
        // Deletes only direct children and keeps the folder itself. listFiles returns null when
        // the folder does not exist, leaving nothing to delete.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
