/*
 * Works out and creates the app's folder layout under a VsOa root inside the app-specific external
 * files directory. One lazily created instance holds the context and the root path. initOaFileSys
 * must run before the path getters or mkdirFolders; until then RootPath is null and every path
 * begins with "null". The static folder list is filled once at class load and shared.
 */
package com.alvino;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerTool {
    private Context ctx;

    /** 文件列表 */
    private static List<String> mFolders = new ArrayList<>();

    private String RootPath;

    /** Cache */
    private static final String VsCache = "CaChe";
    /** download */
    private static final String VsDownload = "Download";
    /** signature */
    private static final String VsSign = "Sign";
    /** Vs OA */
    private static final String FolderOa = "VsOa";

    /**
     * Private so that instances come only from instance(ctx).
     */
    private FileManagerTool(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Volatile so the double-checked locking below publishes a fully built object to other
     * threads.
     */
    private static volatile FileManagerTool instance;

    /**
     * 获取单例对象
     *
     * @param ctx 上下文context
     * @return 单例对象
     */
    public static FileManagerTool instance(Context ctx) {
        if (instance == null) {
            synchronized (FileManagerTool.class) {
                if (instance == null) {
                    // Only the first context passed is kept; later calls ignore their argument.
                    instance = new FileManagerTool(ctx);
                }
            }
        }
        return instance;
    }

    static {
        mFolders.add(VsCache);
        mFolders.add(VsDownload);
        mFolders.add(VsSign);
    }


    /**
     * 初始化根目录，VsOA为虚拟根目录
     *
     * @return instance
     */
    public FileManagerTool initOaFileSys() {
        // With a files directory of /a/files, RootPath becomes /a/files/VsOa/; the trailing
        // separator lets the getters simply append a folder name.
        RootPath = ctx.getExternalFilesDir("").
                getAbsolutePath() + File.separator + FolderOa + File.separator;

        return this;
    }

    /**
     * 获取RootPath路径
     *
     * @return RootPath
     */
    public String getRootPath() {
        return RootPath;
    }

    /**
     * 获取缓存路径
     *
     * @return RootPath+cache 路径
     */
    public String getCachePath() {
        return RootPath + VsCache + File.separator;
    }

    /**
     * 获取下载路径
     *
     * @return RootPath+download 路径
     */
    public String getDownloadPath() {
        return RootPath + VsDownload + File.separator;
    }

    /**
     * 获取签名路径
     *
     * @return RootPath+sign 路径
     */
    public String getSignPath() {
        return RootPath + VsSign + File.separator;
    }

    /**
     * 创建文件夹
     *
     * @return instance
     */
    public FileManagerTool mkdirFolders() {
        // Creates the three listed folders; mkdirs also creates the missing VsOa parent, so it
        // needs no entry.
        for (int i = 0; i < mFolders.size(); i++) {
            File file = new File(RootPath + mFolders.get(i) + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this;
    }
}
