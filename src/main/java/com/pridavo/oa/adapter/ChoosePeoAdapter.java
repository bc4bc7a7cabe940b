/*
 * Binds a list of UserBean into rows showing name, privilege name, department and a circular
 * avatar; a row whose userId is "type100" is drawn as a group title instead. Checked state is kept
 * in a map keyed by userId. getView rebuilds that map from each bean's selectflag on every bind,
 * so a recycled row never keeps the previous row's tick. A checkbox change goes to the
 * IPeoDataEvent given to setIpeoDataEvent. Passing "show" to the second constructor hides every
 * checkbox.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选择人员的Adapter
public class ChoosePeoAdapter extends BaseAdapter {

	private LayoutInflater mInflater; //得到一个LayoutInlfater对象用来导入布局
	/**
	 * Held by reference: UpdataAdapter swaps it in and getListUserBeans hands the same list back,
	 * so a caller's edits show on the next redraw.
	 */
	private List<UserBean> listUserBeans;
	private Context context;
	private String show;//为"show"时隐藏CheckBox
	/**  用来控制CheckBox的选中状况 */
	private Map<String, Boolean> map = new HashMap<String, Boolean>();
	/**
	 * Called from every checkbox listener with no null check, so setIpeoDataEvent must run before
	 * any row's checked state can change, including a change made while binding.
	 */
	IPeoDataEvent iPeoDataEvent;//checkbox的监听

	/**
	 * 构造器
	 * @param context
	 * @param listUserBeans
	 */
	public ChoosePeoAdapter(Context context, List<UserBean> listUserBeans) {
		this.mInflater = LayoutInflater.from(context);
		this.listUserBeans = listUserBeans;
		this.context = context;
	}

	/**
	 * 构造器
	 * @param context
	 * @param listUserBeans
	 * @param show
	 */
	public ChoosePeoAdapter(Context context, List<UserBean> listUserBeans,String show) {
		this.mInflater = LayoutInflater.from(context);
		this.listUserBeans = listUserBeans;
		this.context = context;
		this.show = show;
	}

	/**
	 * 设置监听事件
	 *
	 * @param iPeoDataEvent
	 */
	public void setIpeoDataEvent(IPeoDataEvent iPeoDataEvent) {
		this.iPeoDataEvent = iPeoDataEvent;
	}

	/**
	 * 更新Adapter
	 * @param list
	 */
	public void UpdataAdapter(List<UserBean> list) {
		this.listUserBeans = list;
		// Makes the ListView ask getCount and getView again so the new list is drawn; the list
		// passed in is used as given, not copied.
		notifyDataSetChanged();
	}

	/**
	 * 获取人员列表
	 * @return
	 */
	public List<UserBean> getListUserBeans() {
		return listUserBeans;
	}

	@Override
	public Object getItem(int position) {
		return listUserBeans.get(position);
	}

	@Override
	public int getCount() {
		return listUserBeans.size();
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not follow a person when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_choose_list, parent,false);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_chitem_checkBox1);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_chitem_textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_chitem_textView2);
			holder.textView3 = (TextView) convertView.findViewById(R.id.tv_chitem_textView5);
			holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
			holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.re2);
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			holder.relayout = (RelativeLayout) convertView.findViewById(R.id.relayout);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.cb_chitem_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy so the anonymous listener below can read this row's checkbox.
		final ViewHolder holderThis = holder;
		final UserBean userBean = listUserBeans.get(position);
		// "type100"为分组标题行
		if(listUserBeans.get(position).getUserId().equals("type100")){
			holder.relativeLayout1.setVisibility(View.GONE);
			holder.type_text.setVisibility(View.VISIBLE);
			holder.type_text.setText(listUserBeans.get(position).getUserName());
			holder.type_text.setTextSize(15);
		}else{
			// Every person view is set back to VISIBLE because a recycled row may have been a
			// title row that hid them.
			holder.relativeLayout1.setVisibility(View.VISIBLE);
			holder.type_text.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.relayout.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.textView1.setVisibility(View.VISIBLE);
			holder.textView2.setVisibility(View.VISIBLE);
			holder.textView1.setText(userBean.getUserName());
			holder.textView2.setText(userBean.getUserPrivName());
			holder.textView3.setText(userBean.getDeptName());
		}
		//头像
		UtilsTool.imageload_Circle(context, holder.icon, userBean.getAvatar(), userBean.getUserName(),userBean.getUid());

		// Syncs the map from the bean before the box is set: a bean with userId "u1" and
		// selectflag true puts u1 in the map, and one with false takes it out, so the check below
		// follows the bean.
		if(listUserBeans.get(position).isSelectflag()){
			map.put(userBean.getUserId(), true);
		}else{
			map.remove(userBean.getUserId());
		}
		// Replaced on each bind, and set before setChecked below, so a bind that flips the
		// recycled box also fires it, calling onListClick and rewriting the map.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				iPeoDataEvent.onListClick(position,holderThis.checkBox.isChecked());
				if (isChecked) {
					map.put(userBean.getUserId(), true);
				} else
					map.remove(userBean.getUserId());
			}

		});
		if (map != null && map.containsKey(userBean.getUserId())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Runs last so it overrides the VISIBLE set above; null, empty or any value other than
		// "show" keeps the box visible.
		if (!TextUtils.isEmpty(show)) {
			if (show.equals("show")) {
				holder.checkBox.setVisibility(View.GONE);
			}else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 列表项的控件
	 */
	class ViewHolder {
		CheckBox checkBox;
		CircleImageView icon;
		TextView textView3, type_text,textView,textView1,textView2;
		RelativeLayout relativeLayout1,relayout;
	}

}
