/*
 * Lists companies, each with a checkbox showing its selected flag, and reuses row views through a
 * holder kept in the view's tag. setList swaps in a new list and redraws. To show a selection
 * change, update the beans and then call setList or notify the adapter.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.CompanyBean;

import java.util.List;

public class ChangeCompanyAdapter extends BaseAdapter {
    private List<CompanyBean> companyBeen;
    private Context mContext;

    public ChangeCompanyAdapter(Context mContext, List<CompanyBean> companyBeen) {
        this.companyBeen = companyBeen;
        this.mContext = mContext;
    }

    /**
     * Replaces the held reference, and the old list is no longer read.
     */
    public void setList(List<CompanyBean> companyBeen) {
        this.companyBeen = companyBeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companyBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return companyBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            viewHolder.company = (TextView) view.findViewById(R.id.company);
            viewHolder.companyId = (TextView) view.findViewById(R.id.companyId);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.company.setText(companyBeen.get(position).getName());
        // Both branches set the checkbox, so a reused row never keeps another company's state.
        if (companyBeen.get(position).getSelect()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return view;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView company;
        TextView companyId;
    }
}
