/*
 * Renders Item rows for a pinned-section list, with the type of each Item choosing which parts of
 * one shared row layout are visible. Section headers show only their text, and person rows show an
 * avatar, the name and the getPname text. Type 2 rows take their look from the flag passed to the
 * constructor. A recycled view keeps the visibility set by the last row bound to it, so each
 * branch sets the visibility of the parts it relies on. getPositionForSection maps an index
 * character to the first row whose text starts with it.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.bean.Item;
import com.jalnelor.chatdemo.ui.view.PinnedSectionListView;
import com.jalnelor.chatdemo.ui.view.QuickAlphabeticBar;
import com.jalnelor.chatdemo.utils.Cfg;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.util.List;

/**
 * 分组/组织架构listview 适配器
 *
 */

public class GroupChooseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter ,
        QuickAlphabeticBar.getSelectIndex{
    private LayoutInflater inflater;
    private List<Item> items;
    private Context mContext;
    private String flag;
    private String path;

    public GroupChooseAdapter(Context mContext, List<Item> items, String flag ) {
        inflater = LayoutInflater.from(mContext);
        this.items = items;
        this.mContext = mContext;
        this.flag = flag;
        // Avatar URL prefix, built from the stored regUrl setting and read once here; chackAvatar
        // appends an avatar value to it.
        path = Cfg.loadStr(mContext, "regUrl", "")+"/img/user/";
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

    public class ViewHolder {
        ImageView icon;
        TextView mtitle;
        TextView title;
        TextView time;
        LinearLayout ll_title;
        TextView qunzhu;
        ImageView contact_iv;
        RelativeLayout rLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        ViewHolder holder ;
        if (convertView==null){
            holder =new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_group_item_list, parent, false);
            holder.icon=(ImageView) convertView.findViewById(R.id.iv_contact_icon);
            holder.mtitle=(TextView) convertView.findViewById(R.id.tv_contact_mtitle);
            holder.time=(TextView) convertView.findViewById(R.id.tv_contact_time);
            holder.title=(TextView) convertView.findViewById(R.id.tv_contact_title);
            holder.ll_title=(LinearLayout) convertView.findViewById(R.id.ll_contact);
            holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
            holder.qunzhu = (TextView) convertView.findViewById(R.id.tv_contact_invite);
            holder.contact_iv = (ImageView) convertView.findViewById(R.id.contact_iv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Type 1 is a section header (pinned, see isItemViewTypePinned). Type 2 is laid out
        // according to flag, and type 0 is a person row.
        if (item.type == 1) {
            holder.rLayout.setVisibility(View.GONE);
            holder.ll_title.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.text);

        }else if(item.type == 2){
            holder.ll_title.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            // flag must be non-null, since equals is called on it. "0" hides every part of the
            // row, "1" shows an owner row with the qunzhu label, and "3" shows the group-chat
            // entry.
            if (flag.equals("0")){
                holder.rLayout.setVisibility(View.GONE);

            }else if (flag.equals("1")){
                holder.rLayout.setVisibility(View.GONE);
                holder.ll_title.setVisibility(View.VISIBLE);
                holder.qunzhu.setVisibility(View.VISIBLE);
                //群主
                UtilsTool.imageload_Circle(mContext, holder.icon, chackAvatar(item.userBean.getAvatar()),
                        item.userBean.getName(), item.userBean.getUid());
                holder.mtitle.setText(item.userBean.getName());
                holder.time.setText(item.userBean.getPname());
            }else if (flag.equals("3")){
                holder.rLayout.setVisibility(View.VISIBLE);
                holder.ll_title.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                // Loads a fixed group-chat drawable; this row reads no user data.
                UtilsTool.imageload_Circle(mContext, holder.contact_iv, R.drawable.groupchat);
            }
        } else if (item.type == 0) {
            holder.rLayout.setVisibility(View.GONE);
            holder.ll_title.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.qunzhu.setVisibility(View.GONE);

            // Person rows need a non-null item.userBean, since its avatar, name, uid and pname are
            // all read.
            UtilsTool.imageload_Circle(mContext, holder.icon, chackAvatar(item.userBean.getAvatar()),
                    item.userBean.getName(), item.userBean.getUid());
            holder.mtitle.setText(item.userBean.getName());
            holder.time.setText(item.userBean.getPname());
        }

        return convertView;
    }

    /**
     * Returns path plus the avatar value for a real avatar, so "a.png" gives the prefix followed
     * by "a.png". A null avatar, "0" or "1" give an empty string.
     */
    private String chackAvatar(String avatar){
        //0或者1代表未设置头像
        String avatarPath = "";
        if (avatar != null && !avatar.equals("0") && !avatar.equals("1")){
            avatarPath = path + avatar;
        }
        return avatarPath;
    }

    @Override
    public int getItemViewType(int position) {
        // The Item type doubles as the ListView view type, so every type must be 0, 1 or 2 to stay
        // below getViewTypeCount.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // One recycling pool for each Item type: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 35 always maps to the top of the list.
        if (35 == section) {
            return 0;
        }
        // A linear scan for the first item whose text begins with the section character: section
        // 'B' returns the index of the first text starting with 'B', or -1 if there is none. Each
        // item scanned must have non-empty text, because charAt(0) is read.
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            // 获取匹配后的汉字首字母
            if (getItem(i).text.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Marks type 1 rows, the section headers, as the ones PinnedSectionListView pins.
        return viewType == 1;
    }
}
