/*
 * Adapts a list of favourite entries to a grid, where each cell shows an icon loaded from the
 * server and the entry's name. The flag string decides whether the grid is capped at four cells.
 * setListData changes the flag and setmList swaps the list; both call notifyDataSetChanged, so the
 * grid redraws with the new count.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.FavorBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class AppHubFavGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<FavorBean> mList;
    /**
     * A non-empty flag caps the count at four. The flag must not be null, because getCount calls
     * isEmpty on it.
     */
    private String flag;

    public AppHubFavGridAdapter(Context mContext, List<FavorBean> mList, String flag) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        this.flag = flag;
    }

    public List<FavorBean> getmList() {
        return mList;
    }

    public void setmList(List<FavorBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setListData(String flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a non-empty flag and seven entries the count is 4, and with an empty flag it is 7.
        // With three entries it is 3 either way.
        if(!flag.isEmpty() && mList.size() >= 4){
            return 4;
        }else {
            return mList.size();
        }
    }

    @Override
    public FavorBean getItem(int position) {
        return mList.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fav_grid, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.app_item_iv2);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.app_item_tv4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GViewHolder) convertView.getTag();
        }
        // Spaces are removed from name1 before it is used as the icon file name. For example,
        // "Work Plan" becomes "WorkPlan", giving the address regUrl + "/img/menu/WorkPlan.png",
        // where regUrl is the stored base address, or empty if none is stored.
        String icon = mList.get(position).getName1();
        if(icon !=null && icon.contains(" ")){
            icon = icon.replace(" ","");
        }
        UtilsTool.imageload(mContext,viewHolder.iv, Cfg.loadStr("regUrl","") +"/img/menu/" +icon+ ".png");
        viewHolder.tv.setText(mList.get(position).getName());
        return convertView;
    }

    class GViewHolder {
        ImageView iv;
        TextView tv;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
