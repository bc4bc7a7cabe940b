/*
 * Searches the workflow types passed in the launching intent and opens the one the user taps.
 * getData flattens each category's flow types into allWorkFlowBeans and stamps each bean with its
 * category's sort name. On every edit, the text watcher refilters that list by comparing getPinYin
 * of each flow name with getPinYin of the lower-cased keyword, then attaches a fresh ItemAdapter
 * over chooseBean. The adapter and the click listener share chooseBean, so a row position maps
 * straight to the bean shown in that row.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.model.WorkFlowListBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * class info：工作流搜索页
 */
public class WorkFlowSearchActivity extends BaseActivity {
    private ListView mlv;
    private TextView mResult, mTitle;
    private ClearEditText mSearch;
    private String keyword;
    private List<WorkFlowBean> allWorkFlowBeans;
    /**
     * Holds the matches for the current keyword. The same list object is handed to ItemAdapter, so
     * it is cleared and refilled in place on each edit, and item clicks index into it by row
     * position.
     */
    private List<WorkFlowBean> chooseBean = new ArrayList<>();
    private ItemAdapter adapter;
    private List<WorkFlowListBean> workFlowListBeanList;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run first, because getData attaches the text watcher to mSearch, which
        // initView looks up.
        initView();
        getData();
    }

    private void initView() {
        mSearch = (ClearEditText) findViewById(R.id.et_search);
        mResult = (TextView) findViewById(R.id.tv_retrieve_result);
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mlv = (ListView) findViewById(R.id.lv_retrieve);
        mTitle.setText(R.string.search);
        mlv.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_retrieve;
    }

    /**
     * Flattens the "module" extra into allWorkFlowBeans. If the extra is absent, the list stays
     * empty and no text watcher is attached, so typing never searches.
     */
    public void getData() {
        workFlowListBeanList = (List<WorkFlowListBean>) getIntent().getSerializableExtra("module");
        allWorkFlowBeans = new ArrayList<>();
        if (workFlowListBeanList != null) {
            for (int i = 0; i < workFlowListBeanList.size(); i++) {
                String sortName = workFlowListBeanList.get(i).getSortName();
                for (int j = 0; j < workFlowListBeanList.get(i).getFlowTypes().size(); j++) {
                    WorkFlowBean workFlowBean = workFlowListBeanList.get(i).getFlowTypes().get(j);
                    // The sort name is written onto the bean itself, so each search row can show
                    // its category without reaching back to the outer category list.
                    workFlowBean.setSortName(sortName);
                    allWorkFlowBeans.add(workFlowListBeanList.get(i).getFlowTypes().get(j));
                }
            }
            mSearch.addTextChangedListener(textWatcher);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(WorkFlowSearchActivity.this, WorkFlowWebActivity.class);
        // For flowId 12 the url becomes Info.WorkFlowDetail followed by
        // "flowId=12&flowStep=1&prcsId=1". Step and process id are always 1 here, and runId "no"
        // is passed alongside.
        intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + chooseBean.get(position).getFlowId() + "&flowStep=1&prcsId=1");
        intent.putExtra("title", chooseBean.get(position).getFlowName());
        intent.putExtra("flowPrcs", chooseBean.get(position).getFlowPrcs());
        intent.putExtra("type", "work");
        intent.putExtra("flowId", chooseBean.get(position).getFlowId());
        intent.putExtra("runId", "no");
        startActivity(intent);
        AppManager.getAppManager().finishActivity();
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An emptied box hides both the list and the count, but leaves chooseBean and the
            // current adapter as they were.
            if (editable.toString().isEmpty()) {
                mlv.setVisibility(View.INVISIBLE);
                mResult.setVisibility(View.GONE);
            } else {
                mlv.setVisibility(View.VISIBLE);

                keyword = editable.toString();
                // Cleared before refilling so matches from the previous keyword do not linger. A
                // keyword with no matches leaves it empty, and the count then reads 0.
                chooseBean.clear();
                for (int i = 0; i < allWorkFlowBeans.size(); i++) {
                    // The keyword is lower-cased before getPinYin. A flow is kept when its
                    // converted name contains the converted keyword anywhere, and matches keep the
                    // order of allWorkFlowBeans.
                    if (getPinYin(allWorkFlowBeans.get(i).getFlowName()).contains(getPinYin(keyword.toLowerCase()))) {
                        chooseBean.add(allWorkFlowBeans.get(i));
                    }
                }
                adapter = new ItemAdapter();
                adapter.setListUserBeans(chooseBean);
                mlv.setAdapter(adapter);
                // The count is prefixed to the search_result string, so three matches display as
                // "3" followed by that text.
                mResult.setText(chooseBean.size() + getString(R.string.search_result));
                mResult.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Each row shows a flow name and its sort name. The adapter reads the list passed to
     * setListUserBeans, which must be set before the adapter is attached, because getCount reads
     * it directly.
     */
    public class ItemAdapter extends BaseAdapter {

        private List<WorkFlowBean> chooseAppBeans;

        public void setListUserBeans(List<WorkFlowBean> listUserBeans) {
            chooseAppBeans = listUserBeans;
        }

        @Override
        public Object getItem(int position) {
            return chooseAppBeans.get(position);
        }

        @Override
        public int getCount() {
            return chooseAppBeans.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a new row inflates the layout once and caches its three views in the
            // tag. Recycled rows reuse those views and only rebind their contents.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(WorkFlowSearchActivity.this,
                        R.layout.item_workflow_search, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_retrieve_icon);
                holder.textView1 = (TextView) convertView.findViewById(R.id.tv_retrieve_name);
                holder.tName = (TextView) convertView.findViewById(R.id.tname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WorkFlowBean bean = chooseAppBeans.get(position);
            holder.textView1.setText(bean.getFlowName());
            holder.tName.setText(bean.getSortName());
            UtilsTool.imageloadnormal(mContext, holder.iv, "");
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView textView1;
            TextView tName;
        }
    }
}
