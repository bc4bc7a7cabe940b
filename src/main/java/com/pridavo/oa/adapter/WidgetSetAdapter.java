/*
 * Adapts the list of followed widget entries for the widget settings screen, one
 * item_widget_setting_add row per WidgetDataBean with an icon and a name. remove and insert change
 * the list given at construction directly and then redraw, so the caller's list and the displayed
 * order always match.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WidgetDataBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 已关注的应用适配器
 */
public class WidgetSetAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Shared with the caller, not copied; both remove and insert mutate this same list.
     */
    private List<WidgetDataBean> widgetBeen;

    public WidgetSetAdapter(Activity activity, List<WidgetDataBean> widgetBeen) {
        this.context = activity;
        this.widgetBeen = widgetBeen;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null guard.
        return widgetBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return widgetBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Holder pattern: each inflated row caches its child views in its tag for reuse.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_widget_setting_add, null);
            holder.textView = (TextView) view.findViewById(R.id.app_name);
            holder.icon = (ImageView) view.findViewById(R.id.click_remove);
            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.app_icon = (ImageView) view.findViewById(R.id.image2);
            holder.drag_imag = (ImageView) view.findViewById(R.id.drag_handle);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon URL is the stored regUrl setting followed by the bean's img value.
        UtilsTool.imageload(context, holder.app_icon, Cfg.loadStr("regUrl", "")
                +widgetBeen.get(position).getImg());
        holder.textView.setText(widgetBeen.get(position).getName());

        return view;
    }

    /**
     * position must be within 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        widgetBeen.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position may range from 0 to size; inserting at size appends the entry at the end.
     */
    public void insert(WidgetDataBean widgetDataBean, int position) {
        widgetBeen.add(position, widgetDataBean);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView textView;
        ImageView icon;
        RelativeLayout relativeLayout;
        ImageView app_icon;
        ImageView drag_imag;
    }

}
