/*
 * Lets the user pick one grid from a list loaded from a server tree endpoint, and returns that
 * grid's name and id to the caller. The endpoint comes from the "url" extra, or else a default
 * with deptId and typeId of 0. getDeviceData fills gridBeenList from the reply's "obj" array and
 * clears every selection flag. Tapping a row moves the single selection to that row, and the
 * finish button hands back the selected grid through setResult before closing.
 */
package com.pridavo.oa.content.cahe;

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
import com.pridavo.oa.model.cahe.CheckGridBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.List;

public class CheckGridActivity extends BaseActivity {
    private TextView title, titleRight;
    private ListView lv_listview;
    private LinearLayout ll_nodata;
    private String url;
    /**
     * Null until the first successful reply. The adapter, the row click handler and the finish
     * button all read this list, and CheckAdapter is created only after the list has been filled.
     */
    private List<CheckGridBean> gridBeenList;
    private CheckAdapter adapter;

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        } else {
            url = "/gridInfo/gridSettingsTree?deptId=0&typeId=0";
        }
        initView();
        getDeviceData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

        title.setText("网格列表");
        titleRight.setText(R.string.finish);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one grid
                // selected, so the list behaves like a radio group.
                for (int i = 0; i < gridBeenList.size(); i++) {
                    gridBeenList.get(i).setSelect(false);
                }
                gridBeenList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gridName = "";
                String gridId = "";
                // The null check lets the button work before any data arrives. With no selection,
                // both extras stay empty strings and RESULT_OK is still sent. The loop does not
                // stop early, so the last selected entry would win, though the row handler keeps
                // at most one selected.
                for (int i = 0; gridBeenList != null && i < gridBeenList.size(); i++) {
                    if (gridBeenList.get(i).isSelect()) {
                        gridName = gridBeenList.get(i).getGridName();
                        gridId = gridBeenList.get(i).getGridId();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("gridName", gridName);
                intent.putExtra("gridId", gridId);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(CheckGridActivity.this);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    public void getDeviceData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(url, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                gridBeenList = JSON.parseArray(jsonArray.toString(), CheckGridBean.class);
                // A reply with an empty "obj" array still parses to a non-null list, so the list
                // view is shown with no rows. Only a null parse result shows the no-data layout.
                if (gridBeenList != null) {
                    ll_nodata.setVisibility(View.GONE);
                    lv_listview.setVisibility(View.VISIBLE);

                    // Selection flags are reset so that nothing is pre-checked when the list first
                    // appears.
                    for (int i = 0; i < gridBeenList.size(); i++) {
                        gridBeenList.get(i).setSelect(false);
                    }
                    // A new adapter is built on each successful load. It reads gridBeenList
                    // directly, so it keeps no list of its own.
                    adapter = new CheckAdapter();
                    lv_listview.setAdapter(adapter);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_listview.setVisibility(View.GONE);
                }

                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    class CheckAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.gridName = (TextView) convertView.findViewById(R.id.company);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.gridName.setText(gridBeenList.get(position).getGridName());
            // The checkbox state is driven entirely by the bean's flag, so a recycled row never
            // keeps a check from the row it showed before.
            viewHolder.checkBox.setChecked(gridBeenList.get(position).isSelect());

            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView gridName;
        }
    }
}
