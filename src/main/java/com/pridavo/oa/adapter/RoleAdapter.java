/*
 * Shows roles in swipeable rows with number, name and member count, and passes edit and delete
 * taps back to the RoleDataItemCallBack given at construction. The adapter does not change its
 * data itself; the callback decides what to do with the position. An edit tap also opens the
 * dialog passed in.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;

import java.util.List;
import java.util.Map;

public class RoleAdapter extends BaseSwipeAdapter {

    /**
     * Each map must hold non-null "pno", "pname" and "count" values, because fillValues calls
     * toString on them.
     */
    private List<Map<String, Object>> data;
    private AlertDialog dialog;
    private TextView number, name, count;
    private Activity mContext;
    private RoleDataItemCallBack roleDataItemCallBack;

    public RoleAdapter(Activity context, List<Map<String, Object>> data, AlertDialog dialog, RoleDataItemCallBack roleDataItemCallBack) {
        this.mContext = context;
        this.data = data;
        this.dialog = dialog;
        this.roleDataItemCallBack=roleDataItemCallBack;
    }

    @Override
    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the role map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.rolelist;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return mContext.getLayoutInflater().inflate(R.layout.item_rolelview_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        convertView.findViewById(R.id.rolelist_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roleDataItemCallBack.getDeletePosition(position);
            }
        });

        convertView.findViewById(R.id.xrole_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dialog is shown, so it can fill the dialog with
                // this row's values first.
                roleDataItemCallBack.getEditDataCB(position);
                dialog.show();
            }
        });

        number = (TextView) convertView.findViewById(R.id.xrole_number);
        name = (TextView) convertView.findViewById(R.id.xrole_name);
        count = (TextView) convertView.findViewById(R.id.xrole_count);
        number.setText(data.get(position).get("pno").toString());
        name.setText(data.get(position).get("pname").toString());
        count.setText(data.get(position).get("count").toString());
    }


    /**
     * Lets the host react to row actions by position; getEditPosition is not called in this class.
     */
    public interface RoleDataItemCallBack {
        void getEditDataCB(int position);
        int  getEditPosition();
        void getDeletePosition(int position);
    }
}
