/*
 * Lists departments by name, each with a checkbox showing the department's click flag, and reuses
 * row views through a holder stored in the view's tag. The list is held by reference, so toggling
 * a bean's flag and then notifying the adapter updates the checkbox.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserDeptBean;

import java.util.List;

public class ChooseDeptAdapter extends BaseAdapter {

    private List<UserDeptBean> mList;
    private Context context;

    public ChooseDeptAdapter(Context context, List<UserDeptBean> deptBeanList) {
        mList = deptBeanList;
        this.context = context;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent through View.inflate; the holder made here is attached as
            // the tag so recycled rows can use it.
            view = View.inflate(context, R.layout.item_checkleft_list, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_chooseitem_name);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView.setText(mList.get(i).getDeptName() );
        // Set on every bind, so a recycled row takes the current department's flag.
        viewHolder.checkBox.setChecked(mList.get(i).getMclick());
        return view;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    class ViewHolder {
        private TextView textView;
        private CheckBox checkBox;
    }
}
