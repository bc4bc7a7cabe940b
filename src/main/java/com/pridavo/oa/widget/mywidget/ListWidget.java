/*
 * Base card view: it inflates one shared layout holding an icon, a title, new and more links, a
 * list and a no-data placeholder, and exposes them as public fields for subclasses to fill. The
 * constructor inflates at once, so the fields are ready before a subclass constructor body runs.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.MyListView;

public class ListWidget extends LinearLayout {

    public TextView tvTile;
    public TextView tvNew,tvMore;
    public MyListView listView;
    public ImageView imageView;
    public LinearLayout tvNodata;
    public View widget;

    public ListWidget(Context context) {
        super(context);
        getView();
    }

    public void getView(){
        widget= LayoutInflater.from(getContext()).inflate(R.layout.widget_layout_listview,null);
        tvTile=(TextView)widget.findViewById(R.id.title);
        imageView=(ImageView) widget.findViewById(R.id.image);
        tvNew=(TextView)widget.findViewById(R.id.add);
        tvMore=(TextView)widget.findViewById(R.id.more);
        tvNodata=(LinearLayout) widget.findViewById(R.id.mlv_myWorks_default);
        listView=(MyListView)widget.findViewById(R.id.mlv_myWorks);
        addView(widget);
    }

    /**
     * Loads the icon from the stored "regUrl" prefix plus the config's "img" and sets the title
     * from "name". It shows tvNew only when "data" is "today_work" or "task"; subclasses may reset
     * the title or tvNew afterwards.
     */
    public void setData (JSONObject object){
        UtilsTool.imageload(getContext(),imageView,Cfg.loadStr("regUrl", "") + object.getString("img"));
        tvTile.setText(object.getString("name"));
        if(object.getString("data").equals("today_work") ||object.getString("data").equals("task") ){
            tvNew.setVisibility(View.VISIBLE);
        }else{
            tvNew.setVisibility(View.GONE);
        }
    }
}
