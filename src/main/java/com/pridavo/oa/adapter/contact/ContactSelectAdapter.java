/*
 * Lists contacts for selection in a RecyclerView. Each UserBean becomes either a header row or a
 * contact row showing an avatar, a name, a role line, a department and a check box. Selection is
 * kept in map, keyed by user id, and onBindViewHolder syncs that map from each bound bean's
 * selectflag and uses it to tick the box. A tap on a contact row sends the position and the
 * requested new state to the IPeoDataEvent given to setIpeoDataEvent, so that listener must be set
 * before any tap. Passing false for show in the three-argument constructor hides every check box.
 */
package com.pridavo.oa.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSelectAdapter extends RecyclerView.Adapter<ContactSelectAdapter.MyViewHolder> {
    private Context context;
    private List<UserBean> list;
    /**
     * A user id present as a key means its box is ticked, and an absent id means unticked. Every
     * stored value is true.
     */
    private Map<String,Boolean> map = new HashMap<>();
    IPeoDataEvent iPeoDataEvent;
    private View rowView;
    /**
     * Defaults to true, so the two-argument constructor keeps the check boxes visible.
     */
    private boolean show = true;

    public ContactSelectAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    public ContactSelectAdapter(Context context, List<UserBean> list,boolean show) {
        this.list = list;
        this.context = context;
        this.show = show;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public void setIpeoDataEvent(IPeoDataEvent ipeoDataEvent) {
        iPeoDataEvent = ipeoDataEvent;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rowView = LayoutInflater.from(context).inflate(R.layout.item_select_contact, viewGroup, false);
        return new MyViewHolder(rowView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int i) {
        final UserBean userBean = list.get(i);

        // A user id of "type100" makes a header row. Only the bean's name is shown, at 15sp, and
        // the contact layout is hidden.
        if(userBean.getUserId().equals("type100")){
                viewHolder.relativeLayout1.setVisibility(View.GONE);
            viewHolder.type_text.setVisibility(View.VISIBLE);
            viewHolder.type_text.setText(userBean.getUserName());
            viewHolder.type_text.setTextSize(15);
        }else{
            // Each visibility is set again on every bind, because a recycled holder may last have
            // shown a header row.
            viewHolder.relativeLayout1.setVisibility(View.VISIBLE);
            viewHolder.type_text.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.relayout.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.textView1.setVisibility(View.VISIBLE);
            viewHolder.textView2.setVisibility(View.VISIBLE);
            viewHolder.textView1.setText(userBean.getUserName());
            viewHolder.textView2.setText(userBean.getUserPrivName());
            viewHolder.textView3.setText(userBean.getDeptName());

        }

        UtilsTool.imageload_Circle(context, viewHolder.icon,userBean.getAvatar(),userBean.getUserName(),userBean.getUid());

        // The bean's flag overrides whatever the map held for this id. For example, a bean with
        // selectflag false removes its id here even if a tap had added it earlier.
        if (list.get(i).isSelectflag()) {
            map.put(list.get(i).getUserId(), true);
        }else{
            map.remove(list.get(i).getUserId());
        }

        viewHolder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Sends the opposite of the box's current state as the requested state. The box
              // itself is not toggled here; its tick changes only on a later bind, from the map.
              iPeoDataEvent.onListClick(i, !viewHolder.checkBox.isChecked());
                // The box has not changed yet at this point, so an unticked box adds the id and a
                // ticked box removes it, matching the state just sent to the listener.
                if (!viewHolder.checkBox.isChecked()) {
                    map.put(userBean.getUserId(), true);
                } else {
                    map.remove(userBean.getUserId());
                }
            }
        });

        // checkBox.setChecked展示数据选中状态
        if (map != null && map.containsKey(list.get(i).getUserId())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // Applied after the tick state is set, so hidden boxes still hold the selection.
        viewHolder.checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the views of item_select_contact once per inflated row, so binding does not repeat
     * the id lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView type_text;
        RelativeLayout relativeLayout1;
        TextView textView;
        RelativeLayout relayout;
        CircleImageView icon;


        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox =itemView.findViewById(R.id.cb_chitem_checkBox1);
            textView1 =itemView.findViewById(R.id.tv_chitem_textView1);
            textView2 =itemView.findViewById(R.id.tv_chitem_textView2);
            textView3 =itemView.findViewById(R.id.tv_chitem_textView5);
            type_text =itemView.findViewById(R.id.type_text);
            relativeLayout1 =itemView.findViewById(R.id.re2);
            textView =itemView.findViewById(R.id.textview);
            relayout =itemView.findViewById(R.id.relayout);
            icon =itemView.findViewById(R.id.cb_chitem_iv);

        }
    }
}
