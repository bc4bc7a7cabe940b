/*
 * Shows a searchable, paged list of news items on top of BaseTListActivity. The base class owns
 * the list, its adapter and the page counters, and it calls back here to refresh, load more or
 * retry. Each of those paths ends in getNewsData. That method sends a GET with the page number,
 * the page size, fixed filter values and, when set, the search keyword. It then hands the parsed
 * NewsBean list to fetchItems, or calls fetchNoItem on failure. Typing in the search box stores
 * the text as the keyword and reloads from page 1, so the keyword also applies to later paging
 * until the box is emptied.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.BaseTListActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.view.ClearEditText;

public class NewsActivity extends BaseTListActivity {

    @BindView(R.id.et_search)
    ClearEditText etSearch;

    /**
     * Empty means no filter, because getNewsData only sends queryField when this is non-empty.
     */
    private String keyword = "";

    @Override
    protected void bindView() {
        initTitleBar();
        initView();
        // The first load uses the base class's current index.
        getNewsData(index);
    }

    @Override
    public int getContentLayout() {
        return super.getContentLayout();
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getNewsList(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected int addItemHorizontalDecoration() {
        // Returns 20 for the horizontal item decoration and 0 for the vertical one; how these
        // values are drawn is decided in the base class.
        return 20;
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }

    @Override
    protected void onRefreshData() {
        // Emptying the box also fires afterTextChanged, which resets keyword to empty and index to
        // 1 and sends its own request.
        etSearch.setText("");
        getNewsData(index);
    }

    @Override
    protected void onLoadMoreData(int page) {
        getNewsData(page);
    }

    @Override
    protected void onRetryData() {
        etSearch.setText("");
        getNewsData(index);
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.news);
        setBack(view -> back(view));
        clearEdtFocus();
    }

    void initView() {
        etSearch.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            keyword = editable.toString();
            // Any edit restarts paging, so results for a new keyword start from the first page.
            index = 1;
            getNewsData(index);
        }
    };

    public void getNewsData(int page) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("useFlag", "true");
        params.put("read", "");
        params.put("typeId", "0");
        if (!keyword.isEmpty()) {
            params.put("queryField", keyword);
        }
        RequestGet(Info.News, params, new RequestListener() {
            @Override
            public void onSuccess(Object responseInfo) {
                // Items already shown are cleared on every successful response, whatever page was
                // requested.
                clearItems();
                JSONObject jsonObject = JSON.parseObject(responseInfo.toString());
                // The list is read from the obj array of the response and converted element by
                // element into NewsBean.
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                ItemData items = new ItemData();
                items.addAll(JSONArray.parseArray(jsonArray.toString(), NewsBean.class));
                fetchItems(items);
            }

            @Override
            public void onFailure(Object responseInfo) {
                fetchNoItem();
            }
        });
    }
}
