/*
 * Feeds a picker grid of up to nine chosen images, given as path strings. While fewer than nine
 * are chosen, a trailing add tile follows them. Tile size is worked out once from the screen
 * width. The delete badge on an image removes that entry from the shared list and then calls
 * MySendItemClick.DelitemClick.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridavo.oa.R;
import com.pridavo.oa.inferface.MySendItemClick;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 说明：发布图片九宫格适配器
 */
public class SNSImgAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mList;
    private LayoutInflater mInflater;
    private MySendItemClick itemClick;
    /**
     * Edge length in pixels of each square tile.
     */
    private int widthPixels;

    public SNSImgAdapter(Activity context, List<String> list,
                         MySendItemClick click) {
        this.mContext = context;
        this.mList = list;
        this.itemClick = click;
        // A tile is a quarter of the screen width less 35dp. For example, if dip2px gives 105px, a
        // 1080px screen gives (1080 - 105) / 4 = 243px, using integer division.
        this.mInflater = LayoutInflater.from(context);
        //计算图片的宽度
        widthPixels = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil
                .dip2px(mContext, 35)) / 4;


    }

    @Override
    public int getCount() {
        // Nine images fill the grid. With fewer, one extra slot holds the add tile, e.g. 3 images
        // give 4 slots and 0 images give 1.
        return mList.size() == 9 ? mList.size() : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Not valid for the add tile: its position equals mList.size(), and get throws
        // IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_newsay_picture, parent,
                    false);
            vh = new ViewHolder();

            vh.iv = (ImageView) convertView.findViewById(R.id.newsay_picture_iv);
            //设置显示图片的大小
            vh.iv.setLayoutParams(new FrameLayout.LayoutParams(widthPixels,widthPixels));
            vh.del = (ImageView) convertView
                    .findViewById(R.id.newsay_picture_del);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        //判断是否是最后一个
        if (mList.size() != 9 && position == mList.size()) {
            vh.del.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.add_photo_icon_perss).into(vh.iv);
        } else {
            //文件地址解析图片
            UtilsTool.imageload(mContext, vh.iv, mList.get(position));
            vh.del.setVisibility(View.VISIBLE);
            vh.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. The adapter does not call
                    // notifyDataSetChanged itself; the host is notified through DelitemClick.
                    mList.remove(position);
                    itemClick.DelitemClick();
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private ImageView del;
    }
}
