/*
 * Shows attachments in a grid, one cell per map with "fileName", "filePath" and "size" entries.
 * Each cell has a square thumbnail a quarter of the screen width wide. Image files are loaded from
 * their path, and other types show a type icon. The name label is shown only while flag is empty.
 * The delete button's visibility follows attachDelete, and its clicks go to MyOnItemClick with the
 * button's view id and the row position. setEmailList swaps the list and refreshes, while setFlag
 * and delete only change state.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.pridavo.oa.R;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description : 附件列表的Adapter
 */
public class MyAttachAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Unboxed in getView, so a null passed to a constructor throws NullPointerException there.
     */
    private Boolean attachDelete = false;
    private ArrayList<Map<String, String>> attachList;
    private MyOnItemClick click;
    private String mode;
    private int widthPixels;
    private String edit;
    /**
     * Empty by default, which shows file names. Any non-empty value hides them.
     */
    private String flag = "";

    /**
     * An Activity is required to read display metrics. widthPixels becomes a quarter of the screen
     * width, for example 1080 becomes 270 px, and is used for each cell's square thumbnail. edit
     * stays null here, so paths are always decoded.
     */
    public MyAttachAdapter(Activity context, ArrayList<Map<String, String>> attachList, MyOnItemClick click, Boolean attachDelete, String mode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attachList = attachList;
        this.click = click;
        this.attachDelete = attachDelete;
        this.mode = mode;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        widthPixels = widthPixels / 4;
    }

    /**
     * Same as the constructor above, and also sets edit, which selects the raw file path when mode
     * is "write".
     */
    public MyAttachAdapter(Activity context, ArrayList<Map<String, String>> attachList, MyOnItemClick click, Boolean attachDelete, String mode, String edit) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attachList = attachList;
        this.click = click;
        this.attachDelete = attachDelete;
        this.mode = mode;
        this.edit = edit;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        widthPixels = widthPixels / 4;
    }

    public void setFlag(String flag) {
        // Does not call notifyDataSetChanged, so already visible cells change only on the next
        // bind.
        this.flag = flag;
    }

    public void setEmailList(ArrayList<Map<String, String>> attachList) {
        // Replaces the whole list and redraws. The new list must not be null, or getCount throws.
        this.attachList = attachList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachList.size();
    }

    @Override
    public Object getItem(int position) {
        return attachList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View item = convertView;
        if (item == null) {

            holder = new ViewHolder();
            item = inflater.inflate(R.layout.view_filegrid_item, null);
            holder.attachPhoto = (ImageView) item.findViewById(R.id.tv_email_file1);
            holder.attachDelete = (ImageView) item.findViewById(R.id.iv_file_del);
            holder.attachName = (TextView) item.findViewById(R.id.tv_email_file2);
            holder.size = (TextView) item.findViewById(R.id.tv_email_file3);
            item.setTag(holder);
        } else {
            holder = (ViewHolder) item.getTag();
        }

        // fileName must be present, because the extension is taken from it and a null value
        // throws.
        String newFileName = attachList.get(position).get("fileName");
        String filepath = "";
        // The path is decoded with Decode1 unless mode is "write" and edit is non-empty. In that
        // case filePath is used as stored.
        if (TextUtils.isEmpty(mode) || !mode.equals("write")) {
            filepath = FileNameDecode.Decode1(attachList.get(position).get("filePath"));
        } else {
            if (!TextUtils.isEmpty(edit)) {
                filepath = attachList.get(position).get("filePath");
            } else {
                filepath = FileNameDecode.Decode1(attachList.get(position).get("filePath"));
            }
        }
        //获取到文件的后缀名
        String type = newFileName.substring(newFileName.lastIndexOf(".") + 1);

        // A missing or empty size clears the text, so a recycled cell does not keep another file's
        // size.
        if (attachList.get(position).get("size") != null && !TextUtils.isEmpty(attachList.get(position).get("size"))) {
            holder.size.setText(attachList.get(position).get("size"));
        } else {
            holder.size.setText("");
        }

        // 获取到缩略图
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, widthPixels);
        // Layout params are reapplied on every bind, keeping each thumbnail a widthPixels square.
        holder.attachPhoto.setLayoutParams(layoutParams);
        holder.attachPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getDrawable's result: 1 means an image loaded from filepath, 0 means unknown, and any
        // other value is a drawable resource id.
        int fileType = UtilsTool.getDrawable(type);

        if (fileType == 1) {//图片据初始化为缩略图
            UtilsTool.imageload(context, holder.attachPhoto, filepath);
        } else if (fileType == 0) {//其他文件格式为默认图片
            holder.attachPhoto.setImageResource(R.mipmap.filemanager_default);
        } else {
            holder.attachPhoto.setImageResource(fileType);
        }
        // A null flag would throw here; setFlag is the only other writer.
        if (flag.isEmpty()) {
            holder.attachName.setVisibility(View.VISIBLE);
            holder.attachName.setText(newFileName);
        } else {
            holder.attachName.setVisibility(View.GONE);
        }

        // The delete button's view id is passed to the callback along with the position.
        final int vid = holder.attachDelete.getId();
        if (attachDelete) {
            holder.attachDelete.setVisibility(View.VISIBLE);
        } else {
            holder.attachDelete.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so the captured position matches the row the
        // cell shows now.
        holder.attachDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onItemClick(vid, position);
            }
        });

        return item;
    }

    public int getData() {
        // Gives the same value as getCount.
        return this.attachList.size();
    }

    public void delete(boolean is) {
        // Does not refresh the grid, so the caller must call notifyDataSetChanged for visible
        // cells to show or hide the delete button.
        this.attachDelete = is;
    }

    class ViewHolder {
        ImageView attachPhoto;
        ImageView attachDelete;
        TextView attachName;
        TextView size;
    }
}
