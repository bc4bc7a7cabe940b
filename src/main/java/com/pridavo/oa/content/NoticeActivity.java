/*
 * Shows a paged list of notices with a search box, fetched from Info.Notice through the list base
 * class. bindView sets the title, attaches the search watcher and loads a first page. Refresh and
 * retry clear the search text before reloading, and load-more requests the page number the base
 * class supplies. Each reply's "obj" array is mapped to NoticeBean items and handed to the
 * adapter.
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
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.List;

/**
 * 公告， 通知
 */
public class NoticeActivity extends BaseTListActivity {
    @BindView(R.id.et_search)
    ClearEditText et_search;

    /**
     * Current search text. When it is empty, queryField is left out of the request.
     */
    private String keyword = "";

    @Override
    protected void bindView() {
        setBack(this::back);
        // The "SWTZB" owner gets a literal title; every other owner uses the string resource.
        if (getOwner().isTargetOwner("SWTZB"))
            setTitlebarTitle("通知");
        else
            setTitlebarTitle(R.string.notice);
        clearEdtFocus();
        et_search.addTextChangedListener(textWatcher);
        getNoticeData(index);
    }

    @Override
    public int getContentLayout() {
        return super.getContentLayout();
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getNoticeList(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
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
    protected void onRefreshData() {
        // Clearing the text fires afterTextChanged, which empties keyword, sets index to 1 and
        // also requests a page before this explicit call runs.
        et_search.setText("");
        getNoticeData(index);
    }

    @Override
    protected void onLoadMoreData(int page) {
        getNoticeData(page);
    }

    @Override
    protected void onRetryData() {
        et_search.setText("");
        // The same sequence as refresh: the watcher's own request runs first, then this one.
        getNoticeData(index);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            // Every edit, including each typed character, restarts at page 1 with the new keyword.
            index = 1;
            getNoticeData(index);
        }
    };
    /**
     * The parameter shadows the inherited index field, so load-more passes its page number without
     * changing that field.
     */
    public void getNoticeData(int index) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(index));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("useFlag", "true");
        params.put("read", "");
        params.put("typeId","0");
        // The language code is derived from the saved "lang" setting through getCurrentLang.
        params.put("locales", getCurrentLang(Cfg.loadStr("lang", "")));
        if (!keyword.isEmpty()) {
            params.put("queryField", keyword);
        }
        RequestGet(Info.Notice, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                // clearItems runs before fetchItems on every reply; the "obj" array is then parsed
                // into NoticeBean objects.
                clearItems();
                ItemData data = new ItemData();
                JSONObject json = JSON.parseObject(o.toString());
                JSONArray obj = json.getJSONArray("obj");
                List<NoticeBean> noticeList = JSONArray.parseArray(obj.toString(), NoticeBean.class);
                data.addAll(noticeList);
                fetchItems(data);
            }

            @Override
            public void onFailure(Object o) {
                // Any failed request shows the empty state through fetchNoItem.
                fetchNoItem();
            }
        });
    }


}
