/*
 * Renders an approval chain from a JSON array, one row per step in array order, numbering each row
 * and showing the step's "gname" and, when present, its "person" handler. The first row hides the
 * handler line and the last row hides the image view, so the array's length and order decide how
 * the chain looks. The ViewHolder constructor tags the view itself, which is what lets getView
 * read it back when a row is recycled.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pridavo.oa.R;

public class ApplyForMoreAdapter extends BaseAdapter {

	private Context mContext;
	private JSONArray mList;

	public ApplyForMoreAdapter(Context mContext, JSONArray mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; callers read the JSON array directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flowchart, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Steps are 1-based: position 0 reads 第1步, position 2 reads 第3步.
		holder.step.setText("第"+(position+1)+"步");
		if(position == 0){
			// Visibility is set in both branches because a recycled row may come from another
			// position.
			holder.person.setVisibility(View.GONE);
		}else{
			holder.person.setVisibility(View.VISIBLE);
		}
		holder.process.setText(mList.getJSONObject(position).getString("gname"));
		// The handler text is only written when "person" is present and non-empty, and cleared otherwise.
		if(!TextUtils.isEmpty(mList.getJSONObject(position).getString("person"))){
			holder.person.setText("经办人:"+ mList.getJSONObject(position).getString("person"));
		}else{
			holder.person.setText("");
		}
		// With a one-element array the only row is both first and last, so both its handler line
		// and its image are hidden.
		if(position ==  mList.size()-1){
			holder.iv.setVisibility(View.GONE);
		}else{
			holder.iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder{

		private TextView step;
		private TextView process;
		private ImageView iv;
		private TextView person;
		public ViewHolder(View view) {
			step=(TextView) view.findViewById(R.id.flowchart_step);
			process = (TextView) view.findViewById(R.id.flowchart_process);
			iv = (ImageView) view.findViewById(R.id.flowchart_iv);
			person = (TextView) view.findViewById(R.id.flowchart_person);
			view.setTag(this);
		}

	}
}
