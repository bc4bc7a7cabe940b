/*
 * Lists the files in the app's download directory once a storage permission request succeeds, with
 * folders first and newest first, and shows an empty-state text when there are none. Names and
 * full paths sit in two parallel lists indexed by list position. Tapping a row opens an action
 * sheet that opens the file, shows its path, deletes it or shares it. A delete updates both lists
 * at the same index and then the adapter, so positions stay aligned.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelor.chatdemo.utils.FileUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MineDirectoryAdapter;
import com.pridavo.oa.factory.enclosure.EnclosureFactory;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 我的目录
 */

public class MineDirectoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.mListView)
    ListView mListView;

    @BindView(R.id.mEmptyView)
    TextView mEmptyView;

    private MineDirectoryAdapter listAdapter;
    /**
     * Parallel to paths: a given index refers to the same file in both lists.
     */
    private List<String> items = null;  //用来存放文件名
    private List<String> paths = null;//用来存放文件路径

    @Override
    public int getContentLayout() {
        return R.layout.activity_mine_directory;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        mListView.setOnItemClickListener(this);
        //授权目录存储权限
        getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
            @Override
            public void onNext() {
                //加载下载目录文件
                getFileDir(FileManagerTool.instance().getDownloadPath());
            }

            @Override
            public void onError(Throwable e) {
                T.showShort(R.string.rc_permission_grant_needed);
            }
        }, Arrays.asList("android.permission.MANAGE_EXTERNAL_STORAGE"));
    }

    private void initTitleBar() {
        setBack(view -> back(view));
        setTitlebarTitle(R.string.filemanager_mobile);
        clearEdtFocus();
    }

    //得到下载目录内容并读入到ListView中显示
    private void getFileDir(String filePath) {
        // Stops with a single-button dialog when external storage is missing or read-only.
        if (!FileUtil.checkSDCardAvailable() || FileUtil.isSdCardReadOnly()) {
            MyDialogTool.showSigleDialog(this, getString(R.string.insert_attachfailed), getString(R.string.text_right), false);
            return;
        }
        items = new ArrayList<>();
        paths = new ArrayList<>();
        File f = new File(filePath);
        File[] files = f.listFiles();
        // 目录不存在或无法读取时按空目录处理
        if (files == null) {
            files = new File[0];
        }
        sortFiles(files);
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            items.add(file.getName());
            paths.add(file.getPath());
        }
        // An adapter is set only when there are entries; otherwise the list is hidden and the
        // empty view shown.
        if (items.size() > 0) {
            listAdapter = new MineDirectoryAdapter(this, items, paths);
            mListView.setAdapter(listAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void sortFiles(File[] files) {
        // Directories sort before files. Within each group, entries are ordered by their formatted
        // last-modified text, compared case-insensitively in reverse, so later dates come first
        // when DateUtils.formatDate yields text that sorts in date order. A null entry sorts
        // before a non-null one.
        Arrays.sort(files, (Comparator<File>) (o1, o2) -> {
            if (o1 != null && o2 != null) {
                if (o1.isDirectory() && o2.isDirectory()) {
                    return DateUtils.formatDate(o2.lastModified() + "").compareToIgnoreCase(DateUtils.formatDate(o1.lastModified() + ""));
                } else if (o1.isDirectory() && !o2.isDirectory()) {
                    return -1;
                } else if (o2.isDirectory() && !o1.isDirectory()) {
                    return 1;
                } else {
                    return DateUtils.formatDate(o2.lastModified() + "").compareToIgnoreCase(DateUtils.formatDate(o1.lastModified() + ""));
                }
            } else if (o1 == null) {
                return -1;
            } else {
                return 1;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The option index passed back as position2 picks the action: 0 opens the file, 1 shows
        // its path, 2 deletes it, 3 shares it.
        String[] options = new String[]{"\u67e5\u770b", "\u6587\u4ef6\u8def\u5f84", "\u5220\u9664", "\u5206\u4eab\u5230"};
        // position is the tapped row captured by the lambda; it indexes both paths and items.
        mAlertView = new AlertView(null, null, getString(R.string.text_cancel), null, options, MineDirectoryActivity.this, AlertView.Style.ActionSheet, (o, position2) -> {
            switch (position2) {
                case 0:
                    EnclosureFactory.createNode(this).doOpenLocalFile(paths.get(position), paths.get(position));
                    break;
                case 1:
                    T.showShort(paths.get(position));
                    break;
                case 2:
                    File file = new File(paths.get(position));
                    // If the delete fails, a toast is shown and the lists are left unchanged.
                    if (!file.delete()) {
                        T.showShort("删除失败");
                        break;
                    }
                    // Removes the entry from both lists at the same index before notifying the
                    // adapter, so rows and paths stay aligned.
                    items.remove(position);
                    paths.remove(position);
                    listAdapter.notifyDataSetChanged();
                    if (items.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Shares the file, passing the app cache path as the second argument.
                    EnclosureFactory.createNode(this).doSystemShare(paths.get(position), FileManagerTool.instance().getCachePath());
                    break;
                default:
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    //获得文件类型
    private String getFileType(String path) {
        String type = "";
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex != -1) {
            type = path.substring(dotIndex + 1, path.length());
        }
        return type;
    }
}
