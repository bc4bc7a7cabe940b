/*
 * Renders safety check records from SafeListBean.DataBean as rows of item_check_list. Each row
 * shows the grid name, inspector, hazard level, rectification status and check time with Chinese
 * labels. Level and status arrive as codes "1" to "3" and are turned into text. The check time is
 * formatted from epoch milliseconds in the device's default time zone.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.SafeListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SafeListAdapterZqy extends BaseAdapter{
	private List<SafeListBean.DataBean> mList;
	private Context mContext;
	public SafeListAdapterZqy(Context context, List<SafeListBean.DataBean> list) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the layout's root params are kept.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_list, parent, false);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SafeListBean.DataBean dataBean = mList.get(position);
		// 网格名称
		vh.normal1.setText("网格名称："+dataBean.getGridName());
		// 检查人员名称
		vh.normal2.setText("检查人员名称："+dataBean.getCheckusername());
		// 隐患级别
		vh.normal3.setText("隐患级别：");
		// The label is reset first, so a recycled row never shows the previous record's level.
		if (!TextUtils.isEmpty(dataBean.getProblemlev())) {
			// Codes "1" to "3" map to the three hazard levels. An empty or unlisted code leaves
			// only the label.
			String problemlev = dataBean.getProblemlev();
			if (problemlev.equals("1")) {
				vh.normal3.setText("隐患级别：一般隐患");
			} else if (problemlev.equals("2")) {
				vh.normal3.setText("隐患级别：突出问题");
			} else if (problemlev.equals("3")) {
				vh.normal3.setText("隐患级别：重大隐患");
			}
		}
		// 整改情况
		vh.normal4.setText("整改情况：");
		// Works like the level: "1" means on the spot, "2" in progress and "3" done. Any other
		// value shows only the label, which is reset above for recycled rows.
		if (!TextUtils.isEmpty(dataBean.getReformsituation())) {
			String reformsit = dataBean.getReformsituation();
			if (reformsit.equals("1")) {
				vh.normal4.setText("整改情况：当场整改");
			} else if (reformsit.equals("2")) {
				vh.normal4.setText("整改情况：整改中");
			} else if (reformsit.equals("3")) {
				vh.normal4.setText("整改情况：已整改");
			} 
		}
		// 检查时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		// The value is taken as milliseconds since the epoch. For example, 0 formats as 1970-01-01
		// 00:00:00 in UTC, shifted to the device's zone.
		String checktime = sdf.format(Long.valueOf(dataBean.getChecktime()));
		vh.normal5.setText("检查时间："+checktime);
		
		// Set on every bind, so the shared row layout always shows status and time and never the
		// image view.
		vh.normal4.setVisibility(View.VISIBLE);
		vh.normal5.setVisibility(View.VISIBLE);
		vh.iv.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Looks up the row's five text views and its image once, then stores itself as the row's tag.
	 */
	class ViewHolder {
		private TextView normal1;
		private TextView normal2;
		private TextView normal3;
		private TextView normal4;
		private TextView normal5;
		private ImageView iv;
		public ViewHolder(View view) {
			normal1 = (TextView) view.findViewById(R.id.item_clientmanage_normal1);
			normal2 = (TextView) view.findViewById(R.id.item_clientmanage_normal2);
			normal3 = (TextView) view.findViewById(R.id.item_clientmanage_normal3);
			normal4 = (TextView) view.findViewById(R.id.item_clientmanage_normal4);
			normal5 = (TextView) view.findViewById(R.id.item_clientmanage_normal5);
			iv = (ImageView) view.findViewById(R.id.item_clientmanage_iv);
			view.setTag(this);
		}
		
	}
	
}
