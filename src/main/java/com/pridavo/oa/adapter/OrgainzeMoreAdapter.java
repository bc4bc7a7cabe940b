/*
 * Binds a list of organizations to rows that show the name, the id after a label, whether the
 * entry is an organization, and a marker for the company currently saved in settings. Each getView
 * call reuses a recycled row through the ViewHolder kept in its tag. It reads the saved company id
 * again each time, so a change of company shows on the next redraw without rebuilding the adapter.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.OrganizeMore;
import com.pridavo.oa.utils.Cfg;

import java.util.List;

/**
 * 多组织适配器
 */
public class OrgainzeMoreAdapter extends BaseAdapter {

    private List<OrganizeMore> organizeMores;
    private Context mContext;

    public OrgainzeMoreAdapter(Context mContext, List<OrganizeMore> organizeMores) {
        this.organizeMores = organizeMores;
        this.mContext = mContext;
    }

    /**
     * Replaces the backing list and asks the attached view to redraw. The adapter holds the given
     * list itself, so later edits to that list also show on the next redraw.
     */
    public void setList(List<OrganizeMore> organizeMores) {
        this.organizeMores = organizeMores;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return organizeMores.size();
    }

    @Override
    public Object getItem(int position) {
        return organizeMores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_organize_more_list, null);
            viewHolder.company_name = convertView.findViewById(R.id.company_name);
            viewHolder.company_id = convertView.findViewById(R.id.company_id);
            viewHolder.company_organize = convertView.findViewById(R.id.company_organize);
            viewHolder.company_current = convertView.findViewById(R.id.company_current);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.company_name.setText(organizeMores.get(position).getName());
        viewHolder.company_id.setText(mContext.getString(R.string.organizeMoreId) + organizeMores.get(position).getOid());
        // Only the exact string "1" counts as an organization; any other value shows the other
        // label.
        if (organizeMores.get(position).getIsOrg().equals("1")) {
            viewHolder.company_organize.setText(mContext.getString(R.string.Isorg));
        } else {
            viewHolder.company_organize.setText(mContext.getString(R.string.notOrg));
        }
        // Read for every row, so the marker always reflects the saved id at the time the row is
        // drawn.
        String companyId = Cfg.loadStr("companyId", "");
        if (companyId.equals(organizeMores.get(position).getOid())) {
            // Both branches set visibility because a recycled row may still carry the marker from
            // the item it showed before.
            viewHolder.company_current.setVisibility(View.VISIBLE);
        } else {
            viewHolder.company_current.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView company_name, company_id, company_organize, company_current;
    }
}
