/*
 * Offers eight background tiles in a grid for choosing a skin. Each cell shows one drawable, a
 * checkbox whose state comes from the shared booleanList, and a caption on the first cell of each
 * group of four. Tapping a tile rebuilds the flag list so that only that tile is checked. It then
 * saves the choice as a 1-based index under the "bg_count" setting and redraws the grid.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pridavo.oa.R;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.LogUtil;

import java.util.List;

/**
 * 换肤
 */

public class WidgetSetGridviewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Checked flags by grid position; getView reads the entry for every position, so the list must
     * hold at least eight entries before the grid is drawn.
     */
    private List<Boolean> booleanList;

    public WidgetSetGridviewAdapter(Context mContext, List<Boolean> booleanList) {
        this.mContext = mContext;
        this.booleanList = booleanList;
    }

    /**
     * The eight tile backgrounds; getCount returns this length, so the grid always has eight
     * cells.
     */
    private int[] bg = new int[]{R.drawable.widget_tab_bg1,
            R.drawable.widget_tab_bg2,R.drawable.widget_tab_bg3,
            R.drawable.widget_tab_bg4,R.drawable.widget_tab_bg5,
            R.drawable.widget_tab_bg6,R.drawable.widget_tab_bg7,R.drawable.widget_tab_bg8};

    @Override
    public int getCount() {
        return bg.length;
    }

    @Override
    public Object getItem(int i) {
        return bg[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Holder pattern: views are looked up once per inflated cell and cached in its tag.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_widget_setting_gridview, null);
            holder.imageView = (ImageView) view.findViewById(R.id.bg_image);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.tv1 = (TextView) view.findViewById(R.id.tv_color);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Position 0 and position 4 get captions; every other cell is set to empty text, so a
        // recycled cell does not keep an old caption.
        if(position ==0){
            holder.tv1.setText(R.string.ChangeColor);
        }else if(position==4){
            holder.tv1.setText(R.string.onColor);
        }else{
            holder.tv1.setText("");
        }
        // A failure to set the background is caught and logged, and the cell is still returned.
        try {
            holder.imageView.setBackgroundResource(bg[position]);
        }catch (Exception e){
            LogUtil.e("hpp","\u6570\u636e\u5f02\u5e38");
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只选中当前点击的背景
                booleanList.clear();
                // The loop count 8 matches bg.length, so after a tap the list holds exactly one
                // true, at the tapped position.
                for (int i=0;i<8;i++){
                    if (position == i){
                        booleanList.add(true);
                    }else{
                        booleanList.add(false);
                    }
                }
                // Stored 1-based: tapping position 2 saves "3".
                Cfg.saveStr("bg_count",String.valueOf(position+1));
                // Redrawing every cell refreshes each checkbox from the rebuilt list.
                notifyDataSetChanged();
            }
        });
        holder.checkBox.setChecked(booleanList.get(position));

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        TextView tv1;
    }
}
