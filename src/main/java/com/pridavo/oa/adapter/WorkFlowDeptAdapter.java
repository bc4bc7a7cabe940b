/*
 * Backs a single-selection list of department entries. changeState marks one entry as clicked and
 * redraws the list. getView reads each entry's click flag and either shows the check image with a
 * blue background and blue text, or hides the image and uses a white background with black text.
 * The selection is stored in the beans themselves, so the caller's list objects are changed in
 * place.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkDeptChildsBean;

import java.util.List;

public class WorkFlowDeptAdapter extends BaseAdapter {

    private List<WorkDeptChildsBean> deptBeen;
    private Context mContext;

    public WorkFlowDeptAdapter(Context context, List<WorkDeptChildsBean> deptBeen) {
        this.deptBeen = deptBeen;
        this.mContext = context;
    }

    /**
     * Sets the click flag to true only at pos and to false on every other entry; with three
     * entries and pos 1, the flags become false, true, false. A pos at or past the size leaves all
     * flags as they were, and a negative pos clears every flag. The list is redrawn in every case.
     */
    public void changeState(int pos) {
        if (deptBeen != null && deptBeen.size() > 0 && deptBeen.size() > pos) {
            for (int i = 0; i < deptBeen.size(); i++) {
                if (i == pos) {
                    deptBeen.get(i).setClick(true);
                } else {
                    deptBeen.get(i).setClick(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deptBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return deptBeen.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holder for the row currently being bound, kept in a field and replaced on each getView call.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_workflow_dept, parent, false);
            holder.img = (ImageView) view.findViewById(R.id.org_img);
            holder.name = (TextView) view.findViewById(R.id.org_tv);
            holder.org_rl = view.findViewById(R.id.org_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(deptBeen.get(position).getSortName());
        if (deptBeen.get(position).isClick()) {
            holder.img.setVisibility(View.VISIBLE);
            holder.org_rl.setBackgroundColor(mContext.getResources().getColor(R.color.write_blue));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_3594e6));
        } else {
            holder.img.setVisibility(View.GONE);
            holder.org_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return view;
    }

    class ViewHolder {
        RelativeLayout org_rl;
        TextView name;
        ImageView img;
    }
}
