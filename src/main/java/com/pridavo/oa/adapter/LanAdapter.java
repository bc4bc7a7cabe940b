/*
 * Lists language names, each with a radio button that reflects the entry's select flag. Rows are
 * reused through a ViewHolder kept as the view's tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.LanguageBean;

import java.util.List;

public class LanAdapter extends BaseAdapter {
    private List<LanguageBean> languageBeen;
    private Context mContext;

    public LanAdapter(Context context, List<LanguageBean> list) {
        languageBeen = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return languageBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return languageBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder viewHolder;
            if (v == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied.
            v  = LayoutInflater.from(mContext).inflate(R.layout.item_langu, null);
            viewHolder.lan_tv = (TextView) v.findViewById(R.id.lan_tv);
            viewHolder.lan_button = (RadioButton) v.findViewById(R.id.lan_btn);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.lan_tv.setText(languageBeen.get(position).getName());
        // Both branches set clickable and checked state, so a reused row never keeps the previous
        // row's selection. Only the selected language's button is checked and clickable; all the
        // others are unchecked and not clickable.
        if (languageBeen.get(position).getSelect()) {
            viewHolder.lan_button.setClickable(true);
            viewHolder.lan_button.setChecked(true);
        } else {
            viewHolder.lan_button.setClickable(false);
            viewHolder.lan_button.setChecked(false);
        }
        return v;
    }

    /**
     * Caches the row's text and radio button so reused views skip findViewById.
     */
    class ViewHolder {
        TextView lan_tv;
        RadioButton lan_button;
    }
}
