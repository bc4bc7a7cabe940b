/*
 * Lists leave, business-trip or outing requests in one shared row layout, and the flag string
 * given at construction decides which bean class each element is cast to. Every branch fills
 * applicant, department, time and a status line, the status coming from the hosting BaseActivity's
 * getState applied to the bean's prFlag. The Activity passed in must therefore be a BaseActivity
 * and the list elements must match the flag, otherwise the casts throw when a row is bound.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.BusinessBean;
import com.pridavo.oa.model.LeaveBean;
import com.pridavo.oa.model.OutBean;

import java.util.List;

/**
 * @Description 请假（出差，外出申请）审批 Adapter
 */
public class AttendApprovalAdapter<T> extends BaseAdapter {

	private Activity mcontext;// 上下文
	private List<T> list;
	private LayoutInflater inflater;// 获取服务，LayoutInflater;
	/**
	 * Expected to be "leave", "business" or "out"; any other value leaves a row's texts untouched,
	 * which on a recycled row means the previous item's values stay.
	 */
	private String flag;

	public AttendApprovalAdapter(Activity mcontext, List<T> list, String flag) {
		this.mcontext = mcontext;
		this.list = list;
		this.flag = flag;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still read the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false gives the row layout params from
			// the list without adding it to the parent.
			convertView = inflater.inflate(R.layout.item_attend_public, parent,
					false);// 首次创建holder,初始化convertView;
			holder.apply_peo = (TextView) convertView
					.findViewById(R.id.apply_peo);
			holder.apply_dept = (TextView) convertView
					.findViewById(R.id.apply_dept);
			holder.apply_time = (TextView) convertView
					.findViewById(R.id.apply_time);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			convertView.setTag(holder);
		} else { // 复用convertView,获取holder;
			holder = (ViewHolder) convertView.getTag();
		}

		// tv4 is forced visible on every bind so a recycled row always shows its status.
		holder.tv4.setVisibility(View.VISIBLE);
		if (flag.equals("leave")) {
			LeaveBean bean = (LeaveBean) list.get(position);
			holder.apply_time.setText(bean.getRecordTime());
			holder.apply_peo.setText(bean.getCreaterName());
			holder.apply_dept.setText(bean.getDeptName());
			// The cast requires the Activity from the constructor to be a BaseActivity.
			holder.tv4.setText(((BaseActivity) mcontext).getState(bean
					.getPrFlag()));
		} else if (flag.equals("business")) {
			BusinessBean bean = (BusinessBean) list.get(position);
			holder.apply_time.setText(bean.getRecordTime());
			holder.apply_peo.setText(bean.getCreaterName());
			holder.apply_dept.setText(bean.getDeptName());
			holder.tv4.setText(((BaseActivity) mcontext).getState(bean
					.getPrFlag()));
		} else if (flag.equals("out")) {
			OutBean bean = (OutBean) list.get(position);
			// Outing requests use the submit time where the other two kinds use the record time.
			holder.apply_time.setText(bean.getSubmitTime());
			holder.apply_peo.setText(bean.getCreaterName());
			holder.apply_dept.setText(bean.getDeptName());
			holder.tv4.setText(((BaseActivity) mcontext).getState(bean
					.getPrFlag()));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView apply_time, apply_peo, apply_dept, tv4;
	}

}
