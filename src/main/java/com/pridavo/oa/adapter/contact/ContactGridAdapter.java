/*
 * Shows a grid of user avatars in a RecyclerView, one circular image per UserBean, and passes a
 * tap on an avatar to the OnItemClickListener given to setListener. The list is held by reference,
 * so setList only swaps the reference, and the caller must notify the adapter before the grid
 * shows the change.
 */
package com.pridavo.oa.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class ContactGridAdapter extends RecyclerView.Adapter<ContactGridAdapter.MyViewHolder> {
    private Context context;
    private List<UserBean> list;
    IPeoDataEvent iPeoDataEvent;
    private View rowView;
    private OnItemClickListener listener;

    public ContactGridAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rowView = LayoutInflater.from(context).inflate(R.layout.item_img_grid, viewGroup, false);
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        // The avatar URL, user name and uid all go to the circular loader, which draws the image
        // into this row's view.
        UtilsTool.imageload_Circle(context, viewHolder.app_item_iv2, list.get(i).getAvatar(), list.get(i).getUserName(), list.get(i).getUid());
        // The click handler looks up the bean at click time, using the position captured at bind
        // time. With no listener set, the tap does nothing.
        viewHolder.app_item_iv2.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(list.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so it must be set before the RecyclerView asks for a
        // count.
        return list.size();
    }

    public interface OnItemClickListener {
        void click(UserBean user);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView app_item_iv2;


        public MyViewHolder(View itemView) {
            super(itemView);
            app_item_iv2 =  itemView.findViewById(R.id.app_item_iv2);

        }
    }
}
