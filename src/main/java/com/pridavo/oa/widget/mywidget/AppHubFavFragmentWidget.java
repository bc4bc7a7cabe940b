/*
 * Builds one favorites group card with a title, a group icon, a grid of child FavorBean entries
 * and a fold toggle. The constructor stores the group, callback and position, inflates the views
 * in getView, then calls setWidgetData to create the grid adapter and choose the starting fold
 * state. A group with five or more children shows the toggle, and its adapter mode is "" when open
 * and "flag" when folded. A group with fewer children hides the toggle and uses "flag". Tapping
 * the toggle flips the state; tapping a grid item hands that item's url, name and children to the
 * AppOnClickListener.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.FavorBean;
import com.pridavo.oa.model.FavorBeanList;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.mywidget.adapter.AppHubFavGridAdapter;

import java.util.List;

/**
 * 应用中心收藏夹
 */
public class AppHubFavFragmentWidget extends LinearLayout {

    public GridView gv;
    public TextView groupTitle;
    public ImageView fold, app_image;

    public AppHubFavGridAdapter gridAdapter;

    public View widget;
    public int position;
    /**
     * Tracks the toggle state: true pairs the tree_ex icon with adapter mode "", false pairs
     * tree_ec with "flag". The click handler decides which way to flip from this value, so it must
     * match what setWidgetData set up.
     */
    boolean open = false;

    /**
     * gridAdapter is only assigned in setWidgetData, which the constructor runs.
     */
    public void setGridList(List<FavorBean> list) {
        gridAdapter.setmList(list);
    }

    View.OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            AppHubFavGridAdapter adapter = (AppHubFavGridAdapter) gv.getAdapter();

            // Uses the same five-child threshold as setWidgetData; below it neither branch runs
            // and the list is only handed back to the adapter.
            if (!open && favorBeanList.getChild().size() >= 5) {
                fold.setImageResource(R.mipmap.tree_ex);
                open = true;

                adapter.setListData("");
            } else if (open && favorBeanList.getChild().size() >= 5) {
                fold.setImageResource(R.mipmap.tree_ec);
                open = false;
                adapter.setListData("flag");

            }
            // Runs after either branch, so the adapter receives the child list again after its
            // mode has changed.
            adapter.setmList(favorBeanList.getChild());
        }
    };

    public FavorBeanList favorBeanList;
    /**
     * Receives the url, name and children of whichever grid item is tapped.
     */
    public AppOnClickListener appOnClickListener;

    public AppHubFavFragmentWidget(Context context, FavorBeanList list, AppOnClickListener appOnClickListener, int position) {
        super(context);
        favorBeanList = list;
        this.appOnClickListener = appOnClickListener;
        this.position = position;
        getView();
        setWidgetData(position);
    }

    public void getView() {

        widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_item_fav_tab_list, null);

        groupTitle = (TextView) widget.findViewById(R.id.group_title);
        app_image = (ImageView) widget.findViewById(R.id.app_image);
        gv = (GridView) widget.findViewById(R.id.fav_list_gv);
        fold = (ImageView) widget.findViewById(R.id.fold);
        addView(widget);
    }

    public interface AppOnClickListener {
        void getData(String url, String id, List<FavorBean> parentNo);
    }

    /**
     * The parameter has the same name as the position field, and the constructor passes in the
     * same value.
     */
    public void setWidgetData(int position) {
        String home = Cfg.loadStr("regUrl", "");
        // Example: base "h" and img "mail" give "h/img/menu/mail.png".
        UtilsTool.imageload(getContext(), app_image, home + "/img/menu/" + favorBeanList.getImg() + ".png");
        gridAdapter = new AppHubFavGridAdapter(getContext(), favorBeanList.getChild(), "flag");
        if (position == 0 && favorBeanList.getChild().size() < 5) {
            fold.setVisibility(GONE);
            gridAdapter.setListData("flag");
        }

        // Worked cases: position 0 with 7 children starts open (tree_ex, mode ""); position 2 with
        // 7 children starts folded (tree_ec, "flag"); 3 children at any position hides the toggle
        // and uses "flag".
        if (position == 0 && favorBeanList.getChild().size() >= 5) {
            gridAdapter.setListData("");
            fold.setVisibility(VISIBLE);
            fold.setImageResource(R.mipmap.tree_ex);
            open = true;
        } else if (favorBeanList.getChild().size() >= 5) {
            fold.setVisibility(VISIBLE);
            fold.setImageResource(R.mipmap.tree_ec);
            gridAdapter.setListData("flag");
            open = false;
        }else {
            fold.setVisibility(GONE);
            gridAdapter.setListData("flag");
        }

        groupTitle.setText(favorBeanList.getName());
        // A transparent selector removes the grid's default highlight on press.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(onItemClickListener);
        fold.setOnClickListener(onClickListener);

    }

    /**
     * 子级数据
     **/
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The item is read from the adapter, so it follows whatever list the adapter currently
            // holds.
            FavorBean bean = (FavorBean) parent.getAdapter().getItem(position);
            // The bean's name is passed as the second argument, whose parameter is named id.
            appOnClickListener.getData(bean.getUrl(), bean.getName(),
                    bean.getChild());

        }
    };


}
