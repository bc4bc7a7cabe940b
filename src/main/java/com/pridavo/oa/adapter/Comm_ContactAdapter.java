/*
 * Feeds a PinnedSectionListView with Item rows of three kinds, all drawn from item_contact_list.
 * Type 1 is a section header that stays pinned at the top while scrolling. Type 2 is a row whose
 * rLayout block appears only when swison is not "0". Any other type is a contact showing avatar,
 * name and mobile number. getPositionForSection, from the QuickAlphabeticBar interface, maps a
 * section character to the first row whose text starts with it.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.pridavo.oa.R;
import com.pridavo.oa.model.Item;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;
import com.pridavo.oa.widget.view.QuickAlphabeticBar;

import java.util.List;

// 通讯录列表的Adapter
public class Comm_ContactAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
        ,QuickAlphabeticBar.getSelectIndex {

    private List<Item> items;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Compared with "0" for type 2 rows, so it must be non-null whenever such a row is present.
     */
    private String swison;

    /**
     * 构造器
     * @param context
     * @param items
     * @param swison
     */
    public Comm_ContactAdapter(Context context, List<Item> items,String swison) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.mContext = context;
        this.swison = swison;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Item.type must be 0, 1 or 2, because ListView keeps one recycle pool per type and
        // expects types from 0 to this count minus one.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1 rows, the section headers, stay stuck to the top of the list.
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Item item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // One layout serves every type, and the branches below only switch which parts show,
            // so each branch sets all three parts for the recycled view.
            convertView = inflater.inflate(R.layout.item_contact_list,parent,false);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_contact_icon);
            holder.mtitle = (TextView) convertView.findViewById(R.id.tv_contact_mtitle);
            holder.time = (TextView) convertView.findViewById(R.id.tv_contact_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_contact_title);
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_contact);
            holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item.type == 1) {
            holder.rLayout.setVisibility(View.GONE);
            holder.ll_title.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.text);
        }else if (item.type == 2) {
            if (swison.equals("0")) {
                holder.rLayout.setVisibility(View.GONE);
            }else {
                holder.rLayout.setVisibility(View.VISIBLE);
            }
            holder.ll_title.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);

        }else {
            holder.rLayout.setVisibility(View.GONE);
            holder.ll_title.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            //头像
            UtilsTool.imageload_Circle(mContext, holder.icon, item.userBean.getAvatar(), item.userBean.getUserName(),item.userBean.getUid());
            holder.mtitle.setText(item.userBean.getUserName());
            holder.time.setText(item.userBean.getMobilNo());
        }
        return convertView;
    }


    public class ViewHolder {
        CircleImageView icon;
        TextView mtitle,time, title;
        LinearLayout ll_title;
        RelativeLayout rLayout;
    }

    @Override
    public int getPositionForSection(int section) {
        // '#' 对应列表顶部
        if (35 == section) {
            return 0;
        }
        // A linear scan: for section 66 ('B') it returns the first index whose text begins with
        // 'B', or -1 if no item does. Every item checked on the way needs non-empty text, because
        // charAt(0) is read.
        for (int p = 0, L = this.getCount(); p < L; p++) {
            Item item = this.getItem(p);
            if (item.text.charAt(0) == section) {
                return p;
            }
        }
        return -1;
    }
}
