/*
 * Drives a picture grid for outing photos: each chosen file gets a square thumbnail with a delete
 * button. While the list holds any count but nine, an extra add-photo cell follows the thumbnails.
 * The adapter works on the caller's own list, so deleting removes the file there and then calls
 * the MySendItemClick callback. Any redraw is left to that callback.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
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

import java.io.File;
import java.util.List;

/**
 * @Description 添加外出图片Adapter
 */
public class AttendOutSendAdapter extends BaseAdapter {

	private Activity mContext;
	private List<File> mList;
	private LayoutInflater inflater;
	private MySendItemClick itemClick;
	private int widthPixels;

	public AttendOutSendAdapter(Activity mContext, List<File> mList,MySendItemClick itemClick) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.itemClick = itemClick;
		inflater = LayoutInflater.from(mContext);
		DisplayMetrics outMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Cell side is a quarter of the screen width after 35dp of spacing, e.g. 1080px wide with
		// 35dp at 105px gives (1080 - 105) / 4 = 243px.
		widthPixels=(outMetrics.widthPixels-DisplayUtil.dip2px(mContext, 35))/4;
	}
	@Override
	public int getCount() {
		// Exactly nine files fill the grid with no extra cell; any other count reports one more
		// cell for the add button, e.g. 3 files give 4 cells.
		return mList.size() == 9 ? mList.size() : mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_newsay_picture, null);
			holder = new ViewHolder();
			holder.iv =  (ImageView) convertView.findViewById(R.id.newsay_picture_iv);
			// The square size is set once at inflation, and recycled cells keep it.
			holder.iv.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels));
			holder.del =   (ImageView) convertView.findViewById(R.id.newsay_picture_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cell at index mList.size() is the add button and has no file behind it, so it must
		// not reach mList.get.
		if (mList.size() != 9 && position == mList.size()) {
			holder.del.setVisibility(View.GONE);
			Glide.with(mContext).load(R.mipmap.add_photo_icon_perss).into(holder.iv);
		} else {
			// The File's toString gives its path, which is what the loader receives.
			UtilsTool.imageload(mContext, holder.iv,mList.get(position).toString());
			holder.del.setVisibility(View.VISIBLE);
			// A fresh listener is set on each bind and captures this cell's position, so a
			// recycled cell never deletes the position it showed before.
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The file is removed before the callback runs, so the owner already sees the
					// shortened list when it reacts.
					mList.remove(position);
					itemClick.DelitemClick();
				}
			});
		}
		

		return convertView;
	}

	class ViewHolder {
		private ImageView iv,del;

	}
}
