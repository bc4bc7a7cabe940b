/*
 * Shows a detail list built from a JSON array passed as a string in the "cishu" intent extra, one
 * row per record with its "address" and "time" values. initView parses the extra into records and
 * only then attaches the adapter, and every adapter method reads that shared array. When the extra
 * is null or empty the method returns early, so no adapter is set and the list stays blank.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

public class AttendStatisticWaiqinActivity extends BaseActivity {

    private TextView mTitle;
    private ListView listview;
    private JSONArray records;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        initView();
    }

    public void initView(){

        mTitle = this.findViewById(R.id.textTitleName);
        listview = (ListView)findViewById(R.id.lv_listview);

        mTitle.setText(R.string.detail);

        // Returning here leaves records null and the adapter unattached, so getCount is never
        // reached with a null array.
        if(TextUtils.isEmpty(getIntent().getStringExtra("cishu")))return;

        // Parsing must happen before setAdapter below, because the adapter starts calling getCount
        // on records as soon as it is attached.
        records = JSON.parseArray(getIntent().getStringExtra("cishu"));
        listview.setAdapter(mBaseAdapter);
    }

    BaseAdapter mBaseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row view gets a holder stored in its tag, and a recycled row reuses that
            // holder, so findViewById runs once per row view, not once per bind.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(AttendStatisticWaiqinActivity.this).inflate(R.layout.item_statistic_lv, parent, false);
                holder.textView1 = (TextView) convertView.findViewById(R.id.tv_chitem_textView1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.tv_chitem_textView2);
                // The holder field names do not follow the view ids: textView3 holds
                // tv_chitem_textView5.
                holder.textView3 = (TextView) convertView.findViewById(R.id.tv_chitem_textView5);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The position indexes the parsed array directly, so row 0 shows the first JSON
            // object.
            JSONObject record = records.getJSONObject(position);
            holder.textView1.setText(record.getString("address"));
            holder.textView3.setText(record.getString("time"));
            return convertView;
        }
    };

    class ViewHolder {

        TextView textView1;
        TextView textView2;
        TextView textView3;
    }

}
