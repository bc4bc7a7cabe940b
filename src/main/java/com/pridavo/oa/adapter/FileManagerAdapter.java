/*
 * Lists the entries of a local directory for a file picker. items and paths are parallel lists:
 * items holds display markers and paths holds the full path at the same index. The marker values
 * "b1" and "b2" produce the go-to-root and go-up-one-level rows. Every other row is drawn from its
 * File: folders are shown plainly and files get a checkbox that is checked when checkPath contains
 * the path. checkPath is only read here, so the caller updates it and calls notifyDataSetChanged
 * to refresh the boxes.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * 本地文件管理的Adapter
 *
 */
public class FileManagerAdapter extends BaseAdapter {

    /**
     * Decoded once in the constructor and shared by all rows: mIcon1 is the root icon, mIcon2 up
     * one level, mIcon3 folder and mIcon4 file.
     */
    private Bitmap mIcon1;
    private Bitmap mIcon2;
    private Bitmap mIcon3;
    private Bitmap mIcon4;
    private LayoutInflater mInflater;
    /**
     * Both lists must be the same length, because getCount uses items while getView and getItem
     * index paths with the same position.
     */
    private List<String> items, paths;
    private HashSet<String> checkPath;

    public FileManagerAdapter(Context context, List<String> items, List<String> paths,
                              HashSet<String> checkPath) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.paths = paths;
        this.checkPath = checkPath;
        mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.back_up);
        mIcon1 = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.back_top);
        mIcon3 = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.filemanager_folder);
        mIcon4 = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.file);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder stored on the row's tag saves repeated findViewById calls when a row is
        // reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_filemanager_row,
                    null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView
                    .findViewById(R.id.text);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.checkBox = convertView.findViewById(R.id.mCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The File is built for every row, but only rows other than "b1" and "b2" read it.
        File file = new File(paths.get(position).toString());
        if (items.get(position).toString().equals("b1")) {

            holder.text.setText(R.string.returns_root);
            holder.icon.setImageBitmap(mIcon1);
            holder.checkBox.setVisibility(View.GONE);
        } else if (items.get(position).toString().equals("b2")) {

            holder.text.setText(R.string.returns_layer);
            holder.icon.setImageBitmap(mIcon2);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.text.setText(file.getName());
            // Folders never get a checkbox. A file's checkbox is set from checkPath on each bind,
            // because a reused row still holds the previous row's checked state.
            if (file.isDirectory()) {
                holder.checkBox.setVisibility(View.GONE);
                holder.icon.setImageBitmap(mIcon3);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkPath.contains(paths.get(position)));
                holder.icon.setImageBitmap(mIcon4);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text;
        CheckBox checkBox;
        ImageView icon;
    }
}
