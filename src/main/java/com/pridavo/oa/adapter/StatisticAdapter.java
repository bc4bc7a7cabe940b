/*
 * Draws one progress bar per attendance statistic, with its name, value text and a drawable chosen
 * by state. The list and the shared maximum arrive together through setDate. Until then getCount
 * reports zero rows, so getView is not asked for any row while the list is null.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.Attend_Statistic_DataBean;

import java.util.List;

/**
 * 考教统计
 */
public class StatisticAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mcontext;
    private List<Attend_Statistic_DataBean> attendStatisticDataBeanList;
    private Drawable blue;
    private Drawable orange;
    /**
     * Maximum applied to every bar; it stays 0 until setDate is called.
     */
    private int sum = 0;
    public StatisticAdapter(Context context) {
        mcontext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attendStatisticDataBeanList == null ? 0 : attendStatisticDataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendStatisticDataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * max becomes the maximum of every progress bar. The new list replaces the old one by reference,
     * and the view is refreshed.
     */
    public void setDate(int max,List<Attend_Statistic_DataBean> attendStatisticDataBeanList) {
        this.attendStatisticDataBeanList = attendStatisticDataBeanList;
        sum = max;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new StatisticAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic_gv, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.statistic_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.statistic_progress);
            holder.num = (TextView) convertView.findViewById(R.id.statistic_num);
            convertView.setTag(holder);
        } else {
            holder = (StatisticAdapter.ViewHolder) convertView.getTag();
        }

        Attend_Statistic_DataBean bean=attendStatisticDataBeanList.get(position);
        holder.name.setText(bean.getSname());
        holder.num.setText(bean.getNum());
       orange = mcontext.getResources().getDrawable(R.drawable.attend_progress_orange);
       blue =mcontext.getResources().getDrawable(R.drawable.attend_progress_blue);

        // The value text is shown whole, but the bar uses it without its last character unless it
        // is exactly "0"; "12x" gives progress 12. An empty or non-numeric remainder makes
        // Integer.valueOf throw NumberFormatException.
        String num="";
        holder.progressBar.setMax(sum);
        if (bean.getNum().equals("0")){
            num=bean.getNum();
        }else {
            num = bean.getNum().substring(0, bean.getNum().length() - 1);
        }
        holder.progressBar.setProgress(Integer.valueOf(num));

        // State "0" uses the attend_progress_orange drawable and "1" uses attend_progress_blue.
        // Any other state keeps the drawable the recycled bar already had.
        if (bean.getState().equals("0")){
            holder.progressBar.setProgressDrawable(orange);
        }else if (bean.getState().equals("1")){
            holder.progressBar.setProgressDrawable(blue);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView name, num;
        private ProgressBar progressBar;
    }
}
