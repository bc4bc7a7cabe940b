/*
 * Builds and creates the app's folder layout under the external files directory: a VsOa root
 * holding CaChe, Download and Sign subfolders. One lazily created instance bound to the
 * application context is shared. initOaFileSys must run before any path getter or mkdirFolders,
 * because it sets the root they all append to.
 */
package com.pridavo.oa;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerTool {

    //SDCard格式
    private static final String FolderOa     = "VsOa";
    private static final String VsCache      = "CaChe";
    private static final String VsDownload   = "Download";
    private static final String VsSign       = "Sign";
    /**
     * Folders created by mkdirFolders, filled once in the static block; the path getters use the
     * constants directly, so a new folder needs an entry in both.
     */
    private static List<String> mFolders     = new ArrayList<>();

    // 当前根路径
    private String RootPath;
    private Context ctx;

    private static volatile FileManagerTool instance = null;

    static {
        mFolders.add(VsCache);
        mFolders.add(VsDownload);
        mFolders.add(VsSign);
    }

    private FileManagerTool(Context context) {
        super();
        this.ctx = context;
    }

    /**
     * Double-checked locking on a volatile field creates one instance; MyApplication.getInstance()
     * must already be set, as it is in MyApplication.onCreate before the first call.
     */
    public static FileManagerTool instance() {
        if (null == instance) {
            synchronized (FileManagerTool.class) {
                if (null == instance) {
                    instance = new FileManagerTool(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public FileManagerTool initOaFileSys() {
        // Yields "<external files dir>/VsOa/" with a trailing separator, so getters just append
        // the folder name and a separator.
        RootPath = ctx.getExternalFilesDir("").getAbsolutePath() + File.separator + FolderOa + File.separator;
        return this;
    }

    public String getRootPath() {
        return RootPath;
    }

    public String getCachePath() {
        return RootPath + VsCache + File.separator;
    }

    public String getDownloadPath() {
        return RootPath + VsDownload + File.separator;
    }

    public String getSignPath() {
        return RootPath + VsSign + File.separator;
    }

    public FileManagerTool mkdirFolders() {
        for (int i = 0; i < mFolders.size(); i++) {
            // mkdirs also creates the missing root; existing folders are skipped and the result of
            // mkdirs is not checked.
            File folder = new File(RootPath + mFolders.get(i) + File.separator);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        return this;
    }

}
