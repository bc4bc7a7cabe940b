/*
 * Lets the user browse external storage from its root in a list, pick up to size files, and return
 * the chosen paths to the caller. getFileDir refills the parallel items and paths lists for one
 * directory and hands them, with the shared CheckPath set, to a new FileManagerAdapter.
 * onListItemClick either goes into a directory through getFileDir or adds or removes a file in
 * CheckPath. Because CheckPath belongs to the activity, choices survive moving between
 * directories. Tapping the right title text returns CheckPath under the file extra, and copies
 * col_id through when the caller sent one.
 */
package com.jalnelor.chatdemo.ui.activity_tool;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnelor.chatdemo.R;
import com.pridavo.oa.adapter.FileManagerAdapter;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.pridavo.oa.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 本地文件浏览器
 */
public class FileManagerActivity extends ListActivity {

    /**
     * Display labels, kept index-aligned with paths, so entry i of one list belongs with entry i
     * of the other.
     */
    private List<String> items = new ArrayList<String>();
    // 用来保存要显示的item对应的路径
    private List<String> paths = new ArrayList<String>();
    private TextView mPath, toptext;
    private ImageView mBack;
    /**
     * Absolute paths of the selected files; it is given to every adapter instance and returned as
     * the result, and onListItemClick never lets it grow past size entries.
     */
    private HashSet<String> CheckPath = new HashSet<>();
    /**
     * Selection limit taken from the fileSize extra; it is 9 when the caller sends none.
     */
    private int size;
    private FileManagerAdapter mFileManagerAdapter;
    private String rootPath = "";
    private TextView righttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_v_file);

        toptext = (TextView) findViewById(R.id.textTitleName);
        toptext.setText(getString(R.string.local_file));

        mBack = (ImageView) findViewById(R.id.imageTitleBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPath = (TextView) findViewById(R.id.mPath);
        righttext =  (TextView) findViewById(R.id.textTitleRight2);

        size = getIntent().getIntExtra("fileSize",9);

        // Shows the selected count against the limit, 0 of size at start; onListItemClick
        // refreshes it after each selection change.
        righttext.setText(getString(R.string.finish,CheckPath.size(),size));
        righttext.setOnClickListener(clickListener);
        // Browsing starts here, and getFileDir compares against this value to decide whether to
        // add the root and parent entries.
        rootPath = Environment.getExternalStorageDirectory().toString();
        getFileDir(rootPath);

    }

    private void getFileDir(String filePath) {

        // When storage is missing or read-only, a dialog is shown and the current list stays as it
        // was.
        if (!FileUtil.checkSDCardAvailable()||FileUtil.isSdCardReadOnly()) {
            MyDialogTool.showSigleDialog(this,getString(R.string.sd_fail),getString(R.string.right),false);
            return;
        }

        mPath.setText(filePath);

        // Both lists are cleared together so their indices stay paired.
        items.clear();
        paths.clear();

        File f = new File(filePath);
        File[] files = f.listFiles();
        // 目录不可读时按空目录处理
        if (files == null) {
            files = new File[0];
        }

        sortFiles(files);
        // Outside the root, two leading entries, b1 and b2, point at rootPath and at the parent
        // directory so the user can jump back; at the root they are left out.
        if (!filePath.equals(rootPath)) {
            // 添加根目录的路径
            items.add("b1");
            paths.add(rootPath);
            // 添加父目录的路径
            items.add("b2");
            paths.add(f.getParent());
        }

        for (File file : files) {
            items.add(file.getName());
            paths.add(file.getPath());

        }

        // A new adapter is made for each directory but shares CheckPath, so earlier selections
        // still show.
        mFileManagerAdapter = new FileManagerAdapter(this, items, paths, CheckPath);
        setListAdapter(mFileManagerAdapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // 取得绝对路径
        String file = (String) l.getAdapter().getItem(position);

        // 判断是目录还是文件
        if (new File(file).isDirectory() || file.equals("sd/")) {
            // 显示子目录及文件
            getFileDir(file);
        } else {
            //切换文件的选中状态，最多选择size个
            if (!CheckPath.contains(file)) {
                // At the limit, adding is refused. For example, with size 1 and one file already
                // chosen, tapping a second file only shows the max_pick toast, while tapping the
                // chosen file again removes it.
                if (CheckPath.size() < size) {
                    CheckPath.add(file);
                } else {
                    Toast.makeText(this, getString(R.string.max_pick, size), Toast.LENGTH_SHORT).show();
                }
            } else {
                CheckPath.remove(file);
            }
            righttext.setText(getString(R.string.finish, CheckPath.size(), size));

            // Redraws the rows so the adapter shows the changed selection.
            mFileManagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 文件排序：目录在前，同类按名称忽略大小写排序
     *
     * @param files
     */
    private void sortFiles(File[] files) {
        // 实例化一个文件名称排序器
        Comparator<File> cmp = new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Directories come before files; for example, b.txt, Music and a.pdf sort as
                // Music, a.pdf, b.txt.
                if (file1 != null && file2 != null) {
                    if (file1.isDirectory() && file2.isDirectory()) {
                        return file1.getName().compareToIgnoreCase(file2.getName());
                    } else if (file1.isDirectory() && !file2.isDirectory()) {
                        return -1;
                    } else if (file2.isDirectory() && !file1.isDirectory()) {
                        return 1;
                    } else {
                        return file1.getName().compareToIgnoreCase(file2.getName());
                    }
                } else {
                    // 若file1是null则排在前面
                    if (file1 == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        };
        // 进行排序
        Arrays.sort(files, cmp);

    }

    /**
     * Returns the selection to the caller even when it is empty, then closes; col_id is passed
     * back only if it came in the starting intent.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
}
