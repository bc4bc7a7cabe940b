/*
 * Lets the user pick and order the widgets shown on a "today" screen, then saves that choice to
 * the server. bindView wires the views, starts the asynchronous load of the "on" and "off" widget
 * lists, and builds the background-choice grid. After the load, the drag list holds followed
 * widgets and the plain list holds the rest. Dragging reorders the followed widgets, and removing
 * one moves it to the other list. Save posts the followed ids plus the stored background, returns
 * result code 5 and closes the screen.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WidgetSetAdapter;
import com.pridavo.oa.adapter.WidgetSetGridviewAdapter;
import com.pridavo.oa.adapter.WidgetSetMoreAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WidgetDataBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.draglistview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * widget设置界面
 */
public class WidgetSetActivity extends BaseActivity {
    private DragSortListView todayDragView;
    private TextView title, rightTitle;
    private String mTid;
    private WidgetSetAdapter adapter;
    private WidgetSetMoreAdapter adapter2;
    /**
     * Replaced by the parsed "on" list when loading succeeds, so the adapters are built against
     * that new list and not this initial empty one.
     */
    private ArrayList<WidgetDataBean> followList = new ArrayList<WidgetDataBean>();
    private ArrayList<WidgetDataBean> notFollowList = new ArrayList<WidgetDataBean>();
    /**
     * Comma-joined ids with a trailing comma; followed ids 3 and 7 give "3,7,".
     */
    private String wids = "";

    private GridView gridView;
    private WidgetSetGridviewAdapter widgetSetGridviewAdapter;
    /**
     * One flag per grid cell, eight in all.
     */
    private List<Boolean> booleanList = new ArrayList<Boolean>();
    private Boolean marked = false;
    /**
     * Collects the followed items as loaded, and is used to refill the unfollowed list when
     * removal finds the followed list empty.
     */
    private ArrayList<WidgetDataBean> allList = new ArrayList<WidgetDataBean>();
    private ListView listview;

    @Override
    public int getContentLayout() {
        return R.layout.activity_widget_set;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mTid = getIntent().getStringExtra("tid");
        initView();
        // The request is asynchronous, so initData and the listener setup run before any response
        // arrives and the adapters are still null here.
        getJson();
        initData();
        todayDragView.setDropListener(onDrop);
        todayDragView.setRemoveListener(onRemove);
    }

    public void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        rightTitle = (TextView) findViewById(R.id.textTitleRight);
        todayDragView = (DragSortListView) findViewById(R.id.draglistview);
        listview = (ListView) findViewById(R.id.listview);
        gridView = (GridView) findViewById(R.id.gridview);
        title.setText("Widget" + getString(R.string.set));

        rightTitle.setText(R.string.save);
        // Grey text marks Save as unusable until the lists have loaded.
        rightTitle.setTextColor(Color.parseColor(getString(R.color.gray3)));
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sbr = new StringBuilder();
                // Ids are joined in the list's current order, so the order produced by dragging is
                // what gets saved.
                if (followList != null) {
                    for (int i = 0; i < followList.size(); i++) {
                        sbr.append(followList.get(i).getId());
                        sbr.append(",");
                    }
                    wids = sbr.toString();
                    sendJson(wids);
                }

            }
        });
        // setOnClickListener makes the view clickable again, so disable it afterwards until data is loaded
        rightTitle.setClickable(false);
    }

    public void initData() {
        // The saved background is a 1-based cell number stored as a string, and an empty value
        // leaves no cell marked.
        String bgCount = Cfg.loadStr("bg_count", "");
        for (int i = 0; i < 8; i++) {
            // Only the cell whose 1-based position equals bgCount is true; "3" marks index 2.
            if (bgCount.equals((i + 1) + "")) {
                marked = true;
            } else {
                marked = false;
            }
            booleanList.add(marked);
        }
        widgetSetGridviewAdapter = new WidgetSetGridviewAdapter(getApplicationContext(), booleanList);
        gridView.setAdapter(widgetSetGridviewAdapter);

    }

    private void getJson() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        RequestGet(Info.TodayWidget, params, new RequestListener() {
            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The response is expected to carry "object.on" and "object.off" arrays; missing
                // keys would throw here after the dialog is already dismissed.
                JSONObject json = JSON.parseObject(response.toString());
                followList = (ArrayList<WidgetDataBean>) JSON.parseArray(json.getJSONObject("object").get("on")
                        .toString(), WidgetDataBean.class);
                notFollowList = (ArrayList<WidgetDataBean>) JSON.parseArray(json.getJSONObject("object").get("off")
                        .toString(), WidgetDataBean.class);
                for (int i = 0; i < followList.size(); i++) {
                    allList.add(followList.get(i));
                }
                // The adapters are created only here, so onDrop, onRemove and the getters depend
                // on this success path having run.
                adapter = new WidgetSetAdapter(WidgetSetActivity.this, followList);
                adapter2 = new WidgetSetMoreAdapter(WidgetSetActivity.this, notFollowList);
                todayDragView.setDragEnabled(true);
                todayDragView.setAdapter(adapter);
                listview.setAdapter(adapter2);
                // Save becomes clickable and white only once both lists are shown.
                rightTitle.setClickable(true);
                rightTitle.setTextColor(Color.parseColor(getString(R.color.white)));
            }
        });
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop back onto the same position leaves the list unchanged.
            if (from != to) {
                // The item is read before removal because removing it first would shift the
                // positions that getItem uses.
                WidgetDataBean item = (WidgetDataBean) adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(item, to);
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // When followed items remain, the removed one is appended to the unfollowed list.
            // Otherwise the unfollowed list is reset to every originally followed item.
            if (followList.size() != 0) {
                WidgetDataBean item = (WidgetDataBean) adapter.getItem(which);
                notFollowList.add(item);
                adapter2.notifyDataSetChanged();
            } else {
                notFollowList.clear();
                notFollowList.addAll(allList);
                adapter2.notifyDataSetChanged();
            }
            // Removal runs last so that getItem(which) above still finds the item at that
            // position.
            adapter.remove(which);
        }
    };

    private void sendJson(String wids) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("moduleIds", wids);
        // The background number saved in the config is sent along with the ids; it is empty if
        // none was ever stored.
        params.put("bg", Cfg.loadStr("bg_count", ""));
        RequestPost_Host(Info.TodayWidgetSave, params, new RequestListener() {
            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                Intent intent = new Intent();
                // Success is detected by the "flag" field equal to the string "true".
                if (json.getString("flag").equals("true")) {
                    T.showShort("提交成功");
                    intent.putExtra("data", "ok");
                } else {
                    T.showShort("提交失败");
                    intent.putExtra("data", "error");
                }
                // Code 5 is returned either way, and the caller tells the outcome apart by the
                // "data" extra, "ok" or "error".
                WidgetSetActivity.this.setResult(5, intent);
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    /**
     * Returns null until the list load has succeeded.
     */
    public WidgetSetAdapter getFollowAdapter() {
        return adapter;
    }

    public ArrayList<WidgetDataBean> getFollowList() {
        return followList;
    }

    /**
     * Returns null until the list load has succeeded.
     */
    public WidgetSetMoreAdapter getNotFollowAdapter() {
        return adapter2;
    }

    public ArrayList<WidgetDataBean> getNotFollowList() {
        return notFollowList;
    }

}
