/*
 * Shows chat images grouped by month. Each outer list row holds a month title and an inner grid of
 * that month's images, and tapping a grid cell passes the tapped image bean to the listener
 * supplied by the activity. The outer adapter reads the groups list it was given on every call.
 * The inner adapter turns each image's stored file URL into a loadable address before Glide fills
 * the cell.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.ImgAndFileBean;
import com.jalnelor.chatdemo.bean.ImgAndFileImgBean;
import com.jalnelor.chatdemo.ui.activity.ImageAndFileActivity;
import com.jalnelor.chatdemo.ui.view.MyGridView;
import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;

import java.util.List;

/**
 * 聊天图片列表：每行是一个月份，标题下面是这个月的图片格子；点一张图片交给 listener
 */
public class ImageAndFileImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, and getCount and getView read it on every call, so changes made to this
     * list appear after notifyDataSetChanged.
     */
    private List<ImgAndFileImgBean> groups;
    private ImageAndFileActivity.onGridViewItemClickForFlow listener;

    public ImageAndFileImageAdapter(Context context, List<ImgAndFileImgBean> groups,
                                    ImageAndFileActivity.onGridViewItemClickForFlow listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled. A new row is inflated and its views cached in a ViewHolder tag
        // only the first time, and a reused row gets the cached holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_img_and_file_image, null);
            holder.month = (TextView) convertView.findViewById(R.id.img_file_month);
            holder.grid = (MyGridView) convertView.findViewById(R.id.img_file_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImgAndFileImgBean group = groups.get(position);
        holder.month.setText(group.getImid());
        // A fresh grid adapter and click listener are set on every bind, so a recycled row never
        // keeps the previous group's images or click handler.
        holder.grid.setAdapter(new ImageGridAdapter(group.getFile()));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the cell index inside the grid, not the outer row index, and it
                // indexes the same file list the grid adapter shows.
                listener.onClick(group.getFile().get(position));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView month;
        MyGridView grid;
    }

    /**
     * 一个月的图片格子
     */
    private class ImageGridAdapter extends BaseAdapter {

        private List<ImgAndFileBean> images;

        ImageGridAdapter(List<ImgAndFileBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Grid cells reuse the recycled ImageView; only a newly created one gets the
            // full-width, fixed-height layout and center-crop scaling.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                int size = context.getResources().getDimensionPixelSize(R.dimen.chat_image_grid_size);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The stored file URL is first passed through FileNameDecode.Decode1, then rewritten
            // by SpecialUrlHelp.changeMyFileUrl with ChatConst.myflag, and the result is what
            // Glide loads into the cell.
            String url = SpecialUrlHelp.changeMyFileUrl(context, ChatConst.myflag,
                    FileNameDecode.Decode1(images.get(position).getFile().getFile_url()));
            Glide.with(context).load(url).into(imageView);
            return imageView;
        }
    }
}
