/*
 * Lists files of one kind for the chooser. onCreateView reads file_type, then loadFiles runs the
 * lookup on a new thread. Types 0 to 6 index TYPE_EXTENSIONS and query the external MediaStore
 * files table by path suffix, while type 7 lists the Download folder under ChatConst.PATH. Both
 * lookups return newest first, and the result is swapped into mFiles on the UI thread, where the
 * adapter and the empty label read it.
 */
package com.jalnelor.chatdemo.ui.activity_tool.fileChoose;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.pridavo.oa.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件选择的一页：参数 file_type 为 0 图片、1 word、2 xls、3 ppt、4 pdf、5 txt、6 ofd 时列出
 * 手机里（媒体库中）这类文件，7 为文件中心，列出本应用下载目录里的文件。点一个文件交给所在
 * Activity（须实现 OnFileChooseListener）。
 */
public class FolderDataFragment extends Fragment {

    /**
     * The row index is the file_type value, so row order must match the type numbers; type 7 has
     * no row and is handled separately.
     */
    private static final String[][] TYPE_EXTENSIONS = {
            {"jpg", "jpeg", "png", "gif", "bmp"},
            {"doc", "docx"},
            {"xls", "xlsx"},
            {"ppt", "pptx"},
            {"pdf"},
            {"txt"},
            {"ofd"}
    };
    private static final int TYPE_FILE_CENTER = 7;

    private int fileType;
    private List<FileInfo> mFiles = new ArrayList<>();
    private FileAdapter mAdapter;
    private TextView mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_data, container, false);
        // Defaults to 0, the image type, when the key is missing from the arguments.
        fileType = getArguments().getInt("file_type");
        ListView listView = (ListView) view.findViewById(R.id.folder_data_list);
        mEmpty = (TextView) view.findViewById(R.id.folder_data_empty);
        mAdapter = new FileAdapter();
        listView.setAdapter(mAdapter);
        // The host activity must implement OnFileChooseListener, or the cast throws on the first
        // tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnFileChooseListener) getActivity()).chooseFile(mFiles.get(position));
            }
        });
        loadFiles(view);
        return view;
    }

    /**
     * 在后台线程查找文件，完成后在界面线程刷新列表
     */
    private void loadFiles(final View view) {
        // Taken on the main thread so the worker never calls getActivity, which returns null once
        // the fragment is detached.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Valid values are 0 to 7; any other value indexes outside TYPE_EXTENSIONS.
                final List<FileInfo> files = fileType == TYPE_FILE_CENTER
                        ? findDownloadedFiles() : findMediaFiles(context, TYPE_EXTENSIONS[fileType]);
                // Posting to the view brings the result back to the UI thread, and mFiles changes
                // only there, so the adapter never sees it half-filled.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mFiles.clear();
                        mFiles.addAll(files);
                        mAdapter.notifyDataSetChanged();
                        mEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * 媒体库里扩展名属于 extensions 的文件，新的在前
     */
    private static List<FileInfo> findMediaFiles(Context context, String[] extensions) {
        List<FileInfo> files = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extensions.length];
        // Builds one "DATA LIKE ?" clause per extension, joined by OR, e.g. {"xls","xlsx"} gives
        // two clauses with the arguments "%.xls" and "%.xlsx".
        for (int i = 0; i < extensions.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // The leading dot matches only a real extension, so "adoc" does not match "%.doc";
            // SQLite LIKE ignores ASCII case, so "A.DOC" does.
            args[i] = "%." + extensions[i];
        }
        Cursor cursor = context.getContentResolver().query(uri, projection, selection.toString(), args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 path, 1 size, 2 modified time.
                String path = cursor.getString(0);
                FileInfo info = new FileInfo();
                info.setFilePath(path);
                info.setFileName(new File(path).getName());
                info.setFileSize(cursor.getLong(1));
                // MediaStore stores DATE_MODIFIED in seconds, so it is scaled to the milliseconds
                // File.lastModified uses in the download branch, e.g. 90 becomes 90000.
                info.setTime(cursor.getLong(2) * 1000);
                files.add(info);
            }
        } finally {
            // The finally closes the cursor even if reading a row throws.
            cursor.close();
        }
        return files;
    }

    /**
     * 下载目录（ChatConst.PATH/Download）里的文件，新的在前
     */
    private static List<FileInfo> findDownloadedFiles() {
        List<FileInfo> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which gives an
        // empty list.
        File[] list = new File(ChatConst.PATH + "Download").listFiles();
        if (list == null) {
            return files;
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(list));
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // The arguments are swapped so the larger time sorts first, giving newest first;
                // Long.compare avoids the overflow that subtracting could hit.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File file : sorted) {
            // Subfolders are sorted but then skipped; only plain files at this level are listed,
            // with no recursion.
            if (file.isFile()) {
                FileInfo info = new FileInfo();
                info.setFilePath(file.getPath());
                info.setFileName(file.getName());
                info.setFileSize(file.length());
                info.setTime(file.lastModified());
                files.add(info);
            }
        }
        return files;
    }

    public interface OnFileChooseListener {
        void chooseFile(FileInfo file);
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; its child views are looked up again each time,
            // because no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_file, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.folder_file_icon);
            TextView name = (TextView) convertView.findViewById(R.id.folder_file_name);
            TextView info = (TextView) convertView.findViewById(R.id.folder_file_info);
            FileInfo file = mFiles.get(position);
            name.setText(file.getFileName());
            info.setText(FileUtil.prettyBytes(file.getFileSize()) + "  " + TimeUtil.getTime(file.getTime(), "yyyy-MM-dd HH:mm"));
            // Only the image type gets a Glide thumbnail; every other type shows an icon picked by
            // extension.
            if (fileType == 0) {
                Glide.with(parent.getContext()).load(file.getFilePath()).centerCrop().into(icon);
            } else {
                String fileName = file.getFileName();
                // Cancels any Glide request bound to this view, so no pending load can replace the
                // resource icon set next.
                Glide.clear(icon);
                // The extension is the text after the last dot; with no dot, lastIndexOf gives -1
                // and the whole name is used, e.g. "notes" passes "notes" and "a.b.pdf" passes
                // "pdf".
                icon.setImageResource(UtilsTool.setfileicon(fileName.substring(fileName.lastIndexOf(".") + 1)));
            }
            return convertView;
        }
    }
}
