/*
 * Shows a JSON array of attendance records as list rows, picking one of three row styles from the
 * keys each object carries. The caller supplies the array at construction and can swap it with
 * setArray. On every bind, getView reads the element at the row's position and resets text,
 * visibility and background, because row views are reused through a tagged ViewHolder.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;

public class StatisticRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mcontext;
    /**
     * Must be non-null: getCount calls size() on it directly.
     */
    private JSONArray array;
    private int sum = 0;
    private Drawable blue, orange;


    public StatisticRecordAdapter(Context context, JSONArray array) {
        mcontext = context;
        this.array = array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //更新数据
    public void setArray(JSONArray array) {
        this.array = array;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic_record, parent, false);

            holder.record1 = (TextView) convertView.findViewById(R.id.statistic_mine_record1);
            holder.record2 = (TextView) convertView.findViewById(R.id.statistic_mine_record2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Keys are checked in order, so an object with sname is treated as a label row even if it
        // also holds str or time.
        JSONObject object = array.getJSONObject(position);

        // Label row: only the name, second line hidden, and the background colour set apart from
        // the white record rows.
        if (object.containsKey("sname")) {
            holder.record1.setText(object.getString("sname"));
            holder.record2.setVisibility(View.GONE);
            convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.backgroundColor));
        } else if (object.containsKey("str")) {
            holder.record1.setText(object.getString("date") + "(" + object.getString("week") + ") " + object.getString("time"));
            holder.record2.setText(object.getString("str"));
            holder.record2.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        } else {
            // Without a time key, the first line ends after the week, e.g. "D(W) ", and no time
            // text is appended.
            if (object.containsKey("time")) {
                holder.record1.setText(object.getString("date") + "(" + object.getString("week") + ") " + object.getString("time"));
            } else {
                holder.record1.setText(object.getString("date") + "(" + object.getString("week") + ") ");
            }
            holder.record2.setVisibility(View.GONE);
            convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView record1;
        private TextView record2;
    }
}
