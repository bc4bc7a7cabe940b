/*
 * Lets the user pick one grid from a server-supplied list and returns its name and id.
 * getDeviceData fetches the list, clears every select flag, and only then creates CheckAdapter.
 * CheckAdapter reads the outer gridBeenList directly. Tapping a row makes it the single selected
 * one. The finish button returns gridName and gridId, which are empty strings when nothing was
 * chosen or the list never loaded.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.CheckGridBeanZqy;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;

import java.util.List;

public class CheckGridActivityZqy extends BaseActivity {
    private TextView title, titleRight;
    private ListView lv_listview;
    /**
     * Null until a successful response, and null again if the response lacks "obj". The adapter
     * and both listeners read this shared field.
     */
    private List<CheckGridBeanZqy> gridBeenList;
    /**
     * Created only when the response holds at least one grid, so it remains null otherwise.
     */
    private CheckAdapter adapter;
    private LinearLayout ll_nodata;


    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getDeviceData();
    }


    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

        title.setText("社区列表");
        titleRight.setText(R.string.finish);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped row is set, which keeps at most one row
                // selected.
                for (int i = 0; i < gridBeenList.size(); i++) {
                    gridBeenList.get(i).setSelect(false);
                }
                gridBeenList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

            }
        });


        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gridName = "";
                String gridId = "";
                // the list is still null until the request has returned
                if (gridBeenList != null) {
                    // The loop copies the last selected row, which with single selection is the
                    // only one.
                    for (int i = 0; i < gridBeenList.size(); i++) {
                        if (gridBeenList.get(i).isSelect()) {
                            gridName = gridBeenList.get(i).getGridName();
                            gridId = gridBeenList.get(i).getGridId();

                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("gridName", gridName);
                intent.putExtra("gridId", gridId);

                // RESULT_OK is returned even when nothing is selected; the caller then receives
                // empty strings.
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(CheckGridActivityZqy.this);
            }
        });

    }

    public void getDeviceData() {
        DialogUtil.getInstance().showProgressDialog(this);

        // Filters are passed in the path's query string, so no RequestParams object is sent.
        RequestGet("/gridInfo/gridSettingsTree?deptId=0&typeId=0", null, new RequestListener() {
            @Override
            public void onSuccess(Object t) {
                JSONObject jsonObject = JSON.parseObject(t.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");

                // A missing "obj" array becomes null rather than an exception, and that falls into
                // the no-data branch below.
                gridBeenList = jsonArray == null ? null : JSON.parseArray(jsonArray.toString(), CheckGridBeanZqy.class);

                // The no-data view is shown when parsing yields null or an empty list.
                if (gridBeenList != null && !gridBeenList.isEmpty()) {
                    ll_nodata.setVisibility(View.GONE);
                    lv_listview.setVisibility(View.VISIBLE);
                    // Flags are reset so no row starts checked, whatever the parsed objects held.
                    for (int i = 0; i < gridBeenList.size(); i++) {
                        gridBeenList.get(i).setSelect(false);
                    }
                    adapter = new CheckAdapter();
                    // A fresh adapter is set on every successful load instead of notifying an
                    // existing one.
                    lv_listview.setAdapter(adapter);

                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_listview.setVisibility(View.GONE);
                }


                // The dialog is closed only after the views are updated; the failure path closes
                // it without touching the list.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    class CheckAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Sized from the shared list, which is non-null and non-empty whenever this adapter
            // exists.
            return gridBeenList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridBeenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Views are inflated without a parent and reused through the tag-held ViewHolder
                // when a convertView comes back.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.gridName = (TextView) convertView.findViewById(R.id.company);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.gridName.setText(gridBeenList.get(position).getGridName());
            // The checkbox is set on every bind, so recycled rows don't keep a previous row's
            // state.
            viewHolder.checkBox.setChecked(gridBeenList.get(position).isSelect());

            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView gridName;
        }
    }

}
