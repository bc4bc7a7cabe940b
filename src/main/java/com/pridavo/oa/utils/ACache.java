/*
 * Each call to get builds a new instance on the same folder, so instances share data only through
 * the files. A key becomes a file name through String.hashCode, so two keys with equal hashes
 * share one file, and the later put overwrites the earlier one. The two put overloads write
 * different formats under the same name, so a key must be read back with the reader that matches
 * how it was stored.
 */
package com.pridavo.oa.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个key一个文件，放在应用缓存目录的ACache文件夹下。
 * 字符串按UTF-8文本保存，对象按Java序列化保存。
 */
public class ACache {
    private static final String CACHE_DIR = "ACache";

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The folder is created up front so the put methods can open files in it directly.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), CACHE_DIR));
    }

    /**
     * 保存字符串
     */
    public void put(String key, String value) {
        // Overwrites any earlier file for this key. The stream is opened before getBytes, so a
        // null value leaves an empty file, and the exception is only printed.
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存可序列化对象
     */
    public void put(String key, Serializable value) {
        // A String argument picks the other overload, which is more specific, so strings are
        // stored as text; a String is written here only when its static type is Serializable.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有缓存时返回null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The file length sizes the buffer, the loop stops early at end of stream, and only
            // the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // An empty file gives an empty string, not null.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取JSON数组，没有缓存时返回null
     */
    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            // Text that fails to parse gives null, just like a missing key.
            return JSON.parseArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取对象，没有缓存或不是序列化对象时返回null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        // Class-not-found and incompatible-class errors are caught here too and give null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return newFile(key).delete();
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private File newFile(String key) {
        // For example, key "a" becomes a file named 97, which is "a".hashCode(); a negative hash
        // gives a name that starts with "-".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
