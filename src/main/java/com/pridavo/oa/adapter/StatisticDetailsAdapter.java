/*
 * Renders attendance detail rows parsed from a JSON array string, switching row text by the type
 * code given at construction. Type "0" rows show each object's own avatar, name, department,
 * optional content and str fields. Other types use the avatar, uid and userName saved in Cfg for
 * every row. Type "1" rows show either a leave record, for objects with an "hour" key, or a dated
 * entry.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

/**
 * 考教统计
 */
public class StatisticDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Parsed once in the constructor and never re-read, so showing new data needs a new adapter.
     */
    private JSONArray data;
    private String type;
    private String host = "";
    public StatisticDetailsAdapter(Context context, String arrayJson,String type) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // arrayJson must not be null. getCount treats a null parse result as zero rows.
        data = JSON.parseArray(arrayJson.toString());
        this.type=type;
        host= Cfg.loadStr("regUrl","");
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic_lv, parent, false);
            holder.textView1 = (TextView) convertView.findViewById(R.id.tv_chitem_textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.tv_chitem_textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.tv_chitem_textView5);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.cb_chitem_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject json=data.getJSONObject(position);

        // The icon is made visible on every bind, whatever the type.
        holder.icon.setVisibility(View.VISIBLE);

        // For type "0" the avatar loader gets the row's own avatar, uid and name fields. Any other
        // type passes the same Cfg values for every row.
        if (type.equals("0")){
            String imgurl=json.getString("avatar");
            String userid = json.getString("uid");
            String name = json.getString("name");
            UtilsTool.imageload_Circle(mContext,holder.icon, imgurl, name, userid);
        }else {
            String imgurl = Cfg.loadStr("avatar", "");
            String userid = Cfg.loadStr("uid", "");
            String name = Cfg.loadStr("userName", "");
            UtilsTool.imageload_Circle(mContext,holder.icon, imgurl, name, userid);
        }

        if (type.equalsIgnoreCase("0")) {
            holder.textView1.setText(json.getString("name").toString()+" ("+json.getString("dept")+")");
            // The content field is optional; rows without the key hide the second line so it
            // cannot show text left from a recycled row.
            if (json.containsKey("content")){
                holder.textView2.setVisibility(View.VISIBLE);
                holder.textView2.setText(json.getString("content").toString());
            } else {
                holder.textView2.setVisibility(View.GONE);
            }
            holder.textView3.setText(json.getString("str"));
        }else if (type.equalsIgnoreCase("1")&&json.containsKey("hour")){//请假
            holder.textView1.setText(mContext.getString(R.string.staBeg)+json.getString("strat"));
            holder.textView2.setVisibility(View.VISIBLE);
            holder.textView2.setText(mContext.getString(R.string.staEnd)+json.getString("end"));
            holder.textView3.setText((mContext.getString(R.string.reason))+ (!TextUtils.isEmpty(json.getString("str")) ? json.getString("str") : mContext.getString(R.string.noWrite)));
        }else if (type.equalsIgnoreCase("1")) {
            String week_o, time_o;
            // Missing week or time fields are dropped instead of printing null. A date D with week
            // W and time T reads D(W) T, and with neither field it reads just D.
            week_o = json.getString("week") == null ? "" : "(" + json.getString("week") + ")";
            time_o = json.getString("time") == null ? "" : " " + json.getString("time");

            holder.textView1.setText(json.getString("date")+week_o+time_o);
            // The third line prefers address over str whenever the address key exists, and is
            // hidden when the chosen text is blank after trimming. textView2 is not set in this
            // branch, so it keeps whatever a recycled row showed.
            holder.textView3.setText(json.containsKey("address") ? json.getString("address") : json.getString("str"));
            if (TextUtils.isEmpty(holder.textView3.getText().toString().trim())){
                holder.textView3.setVisibility(View.GONE);
            } else {
                holder.textView3.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView1,textView2,textView3;
        CircleImageView icon;
    }
}
