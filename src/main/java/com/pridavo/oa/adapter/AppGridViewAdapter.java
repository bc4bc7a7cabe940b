/*
 * Shows favourite entries as grid cells, each with an icon and the entry's getName text. The icon
 * comes from a URL built from the saved "regUrl" setting and the entry's getName1 value. setmList
 * swaps the list that getView reads on every call, so a replaced list only shows once the grid
 * redraws. Cells are recycled through a GViewHolder stored as the view's tag.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.FavorBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class AppGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<FavorBean> mList;
	private String lang="";
	public AppGridViewAdapter(Context mContext, List<FavorBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.lang = Cfg.loadStr("lang", "");
	}

	public List<FavorBean> getmList() {
		return mList;
	}

	public void setmList(List<FavorBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FavorBean getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		GViewHolder holder;
		if(view == null){
			holder = new GViewHolder();
			// The holder is tagged only on first inflation; recycled views hand it back through
			// getTag, so both branches end with a usable holder.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_fav_grid, null);
			holder.iv = (ImageView) view.findViewById(R.id.app_item_iv2);
			holder.tv = (TextView) view.findViewById(R.id.app_item_tv4);
			view.setTag(holder);
		}else{
			holder = (GViewHolder) view.getTag();
		}
		String iconName=mList.get(arg0).getName1();
		// Spaces are stripped from the file name, e.g. "Daily Report" requests
		// .../img/menu/DailyReport.png; a null name skips this step and is concatenated as "null".
		if((iconName!=null)&&iconName.contains(" ")) iconName=iconName.replace(" ", "");// 图片文件名去掉空格
		// regUrl is read from Cfg on every bind rather than cached, so a changed base address
		// takes effect on the next redraw.
		UtilsTool.imageload(mContext, holder.iv, Cfg.loadStr("regUrl","") +"/img/menu/"+iconName+".png");				
		holder.tv.setText(mList.get(arg0).getName());
		return view;
	}
	public static class GViewHolder {
		ImageView iv;
		TextView tv;

	}
}
