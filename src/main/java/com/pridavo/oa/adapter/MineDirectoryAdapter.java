/*
 * Lists files for file-manager and file-picker screens. items supplies the count and getItem
 * values, while path supplies the file shown at the same index, so path needs at least as many
 * entries as items. Each row shows the file name, a readable size and the last-modified date. The
 * icon comes from the extension via UtilsTool.getDrawable: image files get a loaded thumbnail, APK
 * files get the icon read from the archive, and other types get a resource or the default icon.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.FileUtil;
import com.pridavo.oa.utils.ImageTools;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.util.List;

/**
 * Description : 文件管理和文件选择界面的适配器
 */
@SuppressLint("DefaultLocale")
public class MineDirectoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private List<String> path;


    public MineDirectoryAdapter(Context context, List<String> items, List<String> path) {
        this.context = context;
        this.items = items;
        this.path = path;
    }

    @Override
    public int getCount() {
        // Both branches return items.size(), so an empty list gives 0 rows.
        if (items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder constructor looks up the child views and stores itself as the view's tag,
        // which is what the else branch reads back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filemanager_list, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        File file = new File(path.get(position));
        // The text after the last dot is lowercased, so "Photo.JPG" gives "jpg". A name with no
        // dot yields the whole name, so "README" gives "readme".
        String type = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        viewHolder.tv_fileName.setText(file.getName());
        viewHolder.tv_fileSize.setText(FileUtil.prettyBytes(file.length()));
        // The last-modified milliseconds are turned into a string for formatDate.
        // File.lastModified returns 0 for a missing file.
        viewHolder.tv_fileStyle.setText(DateUtils.formatDate("" + file.lastModified()));
        // getDrawable's result is read as follows: 1 means an image, 0 means unknown, and any
        // other value is a drawable resource id. The apkicon id triggers reading the real icon.
        int fileType = UtilsTool.getDrawable(type);
        if (fileType == 1) {//图片据初始化为缩略图
            UtilsTool.imageload(context, viewHolder.iv_fileImage, path.get(position));
        } else if (fileType == 0) {//其他文件格式为默认图片
            viewHolder.iv_fileImage.setImageResource(R.mipmap.filemanager_default);
        } else if (fileType == R.mipmap.apkicon) {
            viewHolder.iv_fileImage.setImageBitmap(apkInfo(file.getPath()));
        } else {
            viewHolder.iv_fileImage.setImageResource(fileType);
        }

        return view;
    }

    @SuppressLint("NewApi")
    public Bitmap apkInfo(String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = archiveFilePath;
            appInfo.publicSourceDir = archiveFilePath;
            Drawable apk_icon = pm.getApplicationIcon(appInfo);
            return ImageTools.drawableToBitmap(apk_icon);
        } else {
            return ImageTools.drawableToBitmap(context.getResources().getDrawable(R.mipmap.apkicon));
        }
    }

    /**
     * Caches the row's four views. Its constructor tags the view itself, so recycling depends on
     * that constructor running.
     */
    class ViewHolder {
        TextView tv_fileName;
        TextView tv_fileSize;
        TextView tv_fileStyle;
        ImageView iv_fileImage;

        public ViewHolder(View v) {
            tv_fileName = (TextView) v.findViewById(R.id.tv_fileName);
            tv_fileSize = (TextView) v.findViewById(R.id.tv_fileSize);
            tv_fileStyle = (TextView) v.findViewById(R.id.tv_fileStyle);
            iv_fileImage = (ImageView) v.findViewById(R.id.iv_fileImage);
            v.setTag(this);
        }
    }
}
