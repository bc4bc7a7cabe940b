/*
 * Lists the widget entries that are not followed on the widget settings screen, one
 * item_widget_setting_minus row per WidgetDataBean with an add icon, a name and an image. Tapping
 * the add icon moves the entry into the hosting activity's follow list, removes it from this
 * adapter's list and redraws both of the activity's adapters. The hosting activity must therefore
 * be a WidgetSetActivity that exposes the follow list and both adapters.
 */
package com.pridavo.oa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.content.WidgetSetActivity;
import com.pridavo.oa.model.WidgetDataBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 关注中更多
 */

public class WidgetSetMoreAdapter extends BaseAdapter {

    /**
     * Typed as WidgetSetActivity, not as a plain Context, because the click handler needs that
     * activity's follow list and adapters.
     */
    private WidgetSetActivity context;
    private List<WidgetDataBean> widgetBeen;

    public WidgetSetMoreAdapter(WidgetSetActivity context, List<WidgetDataBean> widgetBeen) {
        this.widgetBeen = widgetBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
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
        // Holder pattern: child views are cached in each row's tag on first inflation.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_widget_setting_minus, null);
            holder.textView = (TextView) view.findViewById(R.id.app_name);
            holder.icon = (ImageView) view.findViewById(R.id.imgeview);
            holder.app_item_iv2 = (ImageView) view.findViewById(R.id.image2);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(R.mipmap.widget_add);
        holder.textView.setText(widgetBeen.get(position).getName());
        // The image URL is the saved regUrl setting with the bean's img value appended.
        UtilsTool.imageload(context, holder.app_item_iv2,
                Cfg.loadStr("regUrl", "") + widgetBeen.get(position).getImg());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 移到已关注列表
                context.getFollowList().add(widgetBeen.get(position));
                // Both branches leave the list without the tapped entry; with one element, clear
                // and remove(position) give the same empty list.
                if(widgetBeen.size()==1){
                    widgetBeen.clear();
                }else{
                    widgetBeen.remove(position);
                }
                // Both adapters are refreshed, because the entry has left one list and joined the
                // other.
                context.getNotFollowAdapter().notifyDataSetChanged();
                context.getFollowAdapter().notifyDataSetChanged();
            }
        });

        return view;
    }

    class ViewHolder {
        TextView textView;
        ImageView icon;
        ImageView app_item_iv2;
    }
}
