/*
 * Lists safety inspection results in item_check_list rows: grid name, inspector, hazard level,
 * rectification state and check time. Level and state arrive as code strings and are mapped to
 * fixed labels, and the check time is read as epoch milliseconds. Every bind sets the text and
 * visibility of each row view it touches, so recycled rows carry nothing over from earlier items.
 */
package com.pridavo.oa.adapter.cahe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.SafeListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SafeListAdapter extends BaseAdapter {
    private List<SafeListBean.DataBean> mList;
    private Context mContext;
    public SafeListAdapter(Context context, List<SafeListBean.DataBean> list) {
        mList = list;
        mContext = context;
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
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Unlike the other check-list adapters, this one inflates against parent without
            // attaching, so the row keeps its layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_list, parent,
                    false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SafeListBean.DataBean bean = mList.get(position);

        holder.normal1.setText("网格名称：" + bean.getGridName());
        holder.normal2.setText("检查人员名称：" + bean.getCheckusername());

        // Hazard level codes: "1" general hazard, "2" prominent problem, "3" major hazard. Any
        // other value, null or empty leaves normal3 empty.
        holder.normal3.setText("");
        // Because the text is cleared just before this check, a recycled row that showed a level
        // of "3" and is now bound to an item with a null level shows nothing rather than the old
        // label.
        if (!TextUtils.isEmpty(bean.getProblemlev())){
            String problemlev = bean.getProblemlev();
            if (problemlev.equals("1")) {
                holder.normal3.setText("隐患级别：一般隐患");
            } else if (problemlev.equals("2")) {
                holder.normal3.setText("隐患级别：突出问题");
            } else if (problemlev.equals("3")) {
                holder.normal3.setText("隐患级别：重大隐患");
            }
        }

        // Rectification codes: "1" fixed on the spot, "2" in progress, "3" done. Any other value,
        // null or empty leaves normal4 empty.
        holder.normal4.setText("");
        // The same clear-then-map order applies here: a row reused for an item with code "4" ends
        // up empty, while code "2" shows the in-progress label.
        if (!TextUtils.isEmpty(bean.getReformsituation())){
            String reformsit = bean.getReformsituation();
            if (reformsit.equals("1")) {
                holder.normal4.setText("整改情况：当场整改");
            } else if (reformsit.equals("2")) {
                holder.normal4.setText("整改情况：整改中");
            } else if (reformsit.equals("3")) {
                holder.normal4.setText("整改情况：已整改");
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The check time goes through Long.valueOf and is formatted as milliseconds in the default
        // time zone. A non-numeric string would throw and stop the row from drawing.
        String datetext = sdf.format(Long.valueOf(bean.getChecktime()));


        holder.normal5.setText("检查时间：" + datetext);
        holder.normal4.setVisibility(View.VISIBLE);
        holder.normal5.setVisibility(View.VISIBLE);
        // The image view is hidden on every bind because this list shows no picture.
        holder.iv.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView normal1, normal2, normal3, normal4, normal5;
        private ImageView iv;

        public ViewHolder(View convertView) {
            normal1 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal1);
            normal2 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal2);
            normal3 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal3);
            normal4 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal4);
            // normal5 is looked up only by this holder; the layout must have that id, or normal5
            // is null and the bind above fails.
            normal5 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal5);
            iv = (ImageView) convertView.findViewById(R.id.item_clientmanage_iv);
            convertView.setTag(this);
        }
    }
}
