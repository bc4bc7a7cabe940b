/*
 * Shows the options of a vote as rows, each with a radio button set from the option's selected
 * state and the option's name. The adapter only displays state. A change in selection appears
 * after the items' isVoteSelect values change and the list is passed to UpdataAdapter, which
 * replaces the list and triggers a redraw.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.model.VoteItemBean;

import java.util.List;

public class VoteWidgetAdapter extends BaseAdapter {

    VoteBean voteBean;
    List<VoteItemBean> voteItemList;
    private LayoutInflater mInflater;
    private Context context;

    public VoteWidgetAdapter(Context context, List<VoteItemBean> beanList) {
        this.mInflater = LayoutInflater.from(context);
        this.voteItemList = beanList;
        this.context = context;
    }

    public void UpdataAdapter(List<VoteItemBean> list){
        this.voteItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return voteItemList.get(i);
    }

    @Override
    public int getCount() {
        return voteItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and attachToRoot false keeps the row's layout parameters
            // from the XML without adding the row to the list yet.
            convertView = mInflater.inflate(R.layout.widget_vote_item, arg2, false);
            holder.radiobutton = (RadioButton) convertView.findViewById(R.id.radiobutton);
            holder.choose_tv = (TextView) convertView.findViewById(R.id.choose_tv1);
            holder.ed_text = (EditText) convertView.findViewById(R.id.ed_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setChecked runs on every bind, so a recycled row never keeps the check state of the
        // option it showed before.
        holder.radiobutton.setChecked(voteItemList.get(position).isVoteSelect());
        holder.choose_tv.setText(voteItemList.get(position).getItemName());


        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        RadioButton radiobutton;
        TextView choose_tv;
        EditText ed_text;
    }
}
