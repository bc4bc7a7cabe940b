/*
 * Lists the files in one assets folder, named by the "assetsFolderName" extra, as entries in a
 * list of frequently asked questions. bindView reads the folder and turns each file into a
 * QuestionBean. It then replaces the list items in a single pass. Because every entry loads at
 * once, the load-more, refresh and retry callbacks do nothing.
 */
package com.pridavo.oa.activity.settings;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.BaseTListActivity;
import com.pridavo.oa.model.QuestionBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: [ 从assets获取文件列表 ]
 */
public class AssetsFileListActivity extends BaseTListActivity {

    private String assetsFolderName;

    @Override
    protected void bindView() {
        // Set above any likely file count, so the whole folder fits on one page.
        pageSize = 1000;
        initTitleBar();
        try {
            // Uses assetsFolderName, which getIntentValue must have set before this runs.
            String[] names = getResources().getAssets().list(assetsFolderName);
            List<QuestionBean> normalQuestionList = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                QuestionBean question = new QuestionBean();
                // For example, "login.html" gets the name "login" and the URL
                // "file:android_asset/<folder>/login.html".
                question.setName(names[i].replace(".html", ""));
                question.setUrl("file:android_asset/" + assetsFolderName + "/" + names[i]);
                normalQuestionList.add(question);
            }
            // Old items are cleared first, so the list holds only this folder's files. An empty
            // folder leaves the list empty.
            clearItems();
            ItemData itemData = new ItemData();
            itemData.addAll(normalQuestionList);
            fetchItems(itemData);
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        assetsFolderName = bundle.getString("assetsFolderName");
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }

    @Override
    protected int addItemHorizontalDecoration() {
        return 20;
    }

    @Override
    protected void onLoadMoreData(int page) {
    }

    @Override
    protected void onRefreshData() {
    }

    @Override
    protected void onRetryData() {
    }

    @Override
    protected DelegateAdapter createAdapter() {
        // The row adapter comes from the shared adapter pool.
        return getAdapterManagePool().getQuestionList(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    private void initTitleBar() {
        setTitlebarTitle("常见问题");
        setBack(v -> back(v));
        clearEdtFocus();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_assets_file_list;
    }

}
