/*
 * Lets the user browse external storage in a list, tick up to a limited number of files, and
 * return their paths to the caller. onCreate reads the limit from the "fileSize" extra and asks
 * for storage permission. On a grant, initView lists the storage root through getFileDir, which
 * sorts the entries and rebuilds the adapter. Taps on folders navigate, and taps on files toggle
 * membership in CheckPath, the set shared with FileManagerAdapter. The title-bar button puts that
 * set, plus any col_id extra, into the result and finishes.
 */
package com.pridavo.oa.widget.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.FileManagerAdapter;
import com.pridavo.oa.utils.ImageTools;
import com.pridavo.oa.utils.MyDialogTool;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 手机文件管理器
 */

public class FileManagerActivity extends ListActivity {
    private FileManagerAdapter mFileManagerAdapter;
    private List<String> items;// 文件名
    private List<String> paths;// 文件路径
    private String rootPath;
    private String parentPath;
    private TextView mPath, toptext, righttext;
    private ImageView mBack;//返回
    private String[] sdPaths;
    /**
     * Selected file paths. Every adapter built here shares it, so selections survive moving
     * between folders, and as a set it cannot count one path twice.
     */
    private HashSet<String> CheckPath = new HashSet<>();

    /**
     * Maximum number of selectable files; 9 when the caller passes no "fileSize" extra.
     */
    private int size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file);
        items = new ArrayList<>();
        paths = new ArrayList<>();
        rootPath = "";
        parentPath = "";

        toptext = findViewById(R.id.textTitleName);
        toptext.setText(getString(R.string.filemanager_native));
        mBack = findViewById(R.id.imageTitleBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPath = findViewById(R.id.mPath);
        righttext = findViewById(R.id.textTitleRight2);
        size = getIntent().getIntExtra("fileSize", 9);
        // The count starts at 0 of size and is refreshed after each selection change.
        righttext.setText(getString(R.string.text_complete) + "(" + CheckPath.size() + "/" + size + ")");
        righttext.setOnClickListener(clickListener);


        // Request code 100 routes a grant to initView and a denial to PermissionERROR, through
        // their annotations.
        PermissionGen.needPermission(FileManagerActivity.this, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result with code 100 repeats the permission check: on API 23+ with write
        // access it lists the root; otherwise it shows a message and closes.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                Toast.makeText(this, getString(R.string.rc_permission_grant_needed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(FileManagerActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        FileManagerActivity.this.finish();
    }

    @PermissionSuccess(requestCode = 100)
    private void initView() {
        // rootPath also marks the top level: getFileDir adds no navigation entries when listing
        // it.
        rootPath = Environment.getExternalStorageDirectory().toString();
        getFileDir(rootPath);
    }

    /**
     * 获取内置可插拔 SD/TF 卡根路径 (反射)
     */
    public String[] getVolumePaths() {
        // Calls StorageManager.getVolumePaths by reflection. Any failure, including the method
        // being absent, is swallowed and null is returned, so callers must handle null.
        String[] paths = null;
        // 得到 StorageManager 对象
        StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
        try {
            // 通过反射调用系统 hind 的 getVolumePaths() 方法
            Class<?> clazz = storageManager.getClass();
            Class[] argsClass = new Class[0];
            Method method = clazz.getMethod("getVolumePaths", argsClass);
            method.setAccessible(true);
            // 不传递参数调用此方法
            paths = (String[]) method.invoke(storageManager);
        } catch (Exception e) {
        }
        return paths;
    }

    /**
     * Replaces the list with one entry per volume path, named by the path's last segment; sdPaths
     * must be non-null or the loop throws.
     */
    private void getParentPath(String[] sdPaths) {
        mPath.setText(parentPath);
        items.clear();
        paths.clear();

        for (int i = 0; i < sdPaths.length; i++) {
            File file = new File(sdPaths[i]);
            items.add(file.getName());// 文件名
            paths.add(file.getPath());// 文件路径
        }
        mFileManagerAdapter = new FileManagerAdapter(FileManagerActivity.this, items, paths, CheckPath);
        setListAdapter(mFileManagerAdapter);
    }

    private void getFileDir(String filePath) {

        // When storage is missing or read-only, a dialog is shown and the current list is left as
        // it was.
        if (ImageTools.checkSDCardAvailable() && !isSdCardReadOnly()) {
            mPath.setText(filePath);
            items.clear();
            paths.clear();
            File f = new File(filePath);
            File[] files = f.listFiles();
            // listFiles returns null for a non-directory or an I/O error; an empty array keeps the
            // sort and the loop working and shows an empty folder.
            if (files == null) {
                files = new File[0];
            }
            sortFiles(files);
            // Below the root, two entries named "b1" and "b2" are put first, paired with rootPath
            // and the parent folder, so tapping them lists those directories. Example: at
            // /storage/x/y they point to rootPath and /storage/x.
            if (!filePath.equals(rootPath)) {
                items.add("b1");
                paths.add(rootPath);
                items.add("b2");
                paths.add(f.getParent());
            }
            for (File file : files) {
                items.add(file.getName());
                paths.add(file.getPath());
            }
            mFileManagerAdapter = new FileManagerAdapter(FileManagerActivity.this, items, paths, CheckPath);
            setListAdapter(mFileManagerAdapter);
        } else {
            MyDialogTool.showSigleDialog(this, getString(R.string.insert_attachfailed), getString(R.string.text_right), false);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter item is used as a path, so FileManagerAdapter.getItem must return the entry
        // from paths.
        String path = (String) l.getAdapter().getItem(position);
        File file = new File(path);
        if (file.isDirectory() || path.equals("sd/")) {// 判断当前文件是否为文件夹
            // "sd/" or parentPath shows the volume list from sdPaths instead of a folder listing;
            // other folders are listed with getFileDir.
            if (path.equals("sd/") || path.equals(parentPath)) {// 如果当前点击的是根路径返回sd路径
                getParentPath(sdPaths);
            } else {
                getFileDir(path);
            }
        } else {
            // A tap toggles the file: a selected path is removed, and an unselected one is added
            // only while fewer than size are chosen. Example: with size 9 and 9 chosen, a new file
            // shows the limit toast, while tapping a chosen one drops the count to 8.
            if (!CheckPath.contains(path)) {
                if (CheckPath.size() < size) {
                    CheckPath.add(path);
                } else {
                    Toast.makeText(FileManagerActivity.this, getString(R.string.fileTip) + size + getString(R.string.fileTip2), Toast.LENGTH_SHORT).show();
                }
            } else {
                CheckPath.remove(path);
            }
            righttext.setText(getString(R.string.text_complete) + "(" + CheckPath.size() + "/" + size + ")");
            // Lets the adapter redraw its checks from the shared CheckPath set.
            mFileManagerAdapter.notifyDataSetChanged();
        }
    }

    /********************************************文件排序**********************************************************************/

    private void sortFiles(File[] files) {
        // Sorts in place: folders before files, each group by name ignoring case, and a null entry
        // before any non-null one. Example: [b.txt, Docs/, a.txt] becomes [Docs/, a.txt, b.txt].
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file, File file1) {
                if (file != null && file1 != null) {
                    if (file.isDirectory() && file1.isDirectory()) {
                        return file.getName().compareToIgnoreCase(file1.getName());
                    } else if (file.isDirectory() && !file1.isDirectory()) {
                        return -1;
                    } else if (file1.isDirectory() && !file.isDirectory()) {
                        return 1;
                    } else {
                        return file.getName().compareToIgnoreCase(file1.getName());
                    }
                } else if (file == null) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Static comparator with the same ordering as sortFiles: folders first, then names ignoring
     * case, with nulls first.
     */
    static Comparator<File> comparator = new Comparator<File>() {
        @Override
        public int compare(File file, File file1) {
            if (file != null && file1 != null) {
                if (file.isDirectory() && file1.isDirectory()) {
                    return file.getName().compareToIgnoreCase(file1.getName());
                } else if (file.isDirectory() && !file1.isDirectory()) {
                    return -1;
                } else if (file1.isDirectory() && !file.isDirectory()) {
                    return 1;
                } else {
                    return file.getName().compareToIgnoreCase(file1.getName());
                }
            } else if (file == null) {
                return -1;
            } else {
                return 1;
            }
        }
    };


    /********************************************文件排序**********************************************************************/


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The HashSet goes into the result as a Serializable under "file"; col_id is passed
            // back only when the caller supplied it.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("file", CheckPath);
            if (getIntent().hasExtra("col_id")) {
                bundle.putString("col_id", getIntent().getStringExtra("col_id"));
            }
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    };

    public static boolean isSdCardReadOnly() {
        String storageState = Environment.getExternalStorageState();

        // True only when the media is mounted read-only. An unmounted card returns false here, so
        // getFileDir also relies on ImageTools.checkSDCardAvailable.
        return storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

}
