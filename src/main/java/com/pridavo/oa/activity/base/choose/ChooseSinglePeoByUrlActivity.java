/*
 * Lets the user pick people from a list fetched from a URL passed in the launch bundle, and posts
 * the picks on the EventBus. getIntentValue reads the URL, request code and type, and getPeoList
 * then requests JSON and shows its obj array as UserBean rows without load more. Tapping a row
 * toggles its selectflag, and the right-hand buttons follow the selection: the second button
 * switches all rows between 全选 and 取消, and the first shows 确定 whenever something is selected.
 * Pressing the first button gathers the flagged users and, only when the request code is 136,
 * posts them as an EvPeoDeptActor and finishes.
 */
package com.pridavo.oa.activity.base.choose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.listener.OnItemClickListener;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.BaseTListActivity;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择单个人员 根据url
 */
public class ChooseSinglePeoByUrlActivity extends BaseTListActivity implements OnItemClickListener {
    /**
     * Endpoint read from the bdNetUrl extra; when it is empty, no request is made and the list
     * shows as empty.
     */
    private String bdNetUrl;
    /**
     * Request code from the request extra, defaulting to 0; only 136 makes the first button post a
     * result.
     */
    private int bdRequest = 0;
    private List<UserBean> bdOriginUsers;
    /**
     * Optional type, copied onto the posted event only when it is non-empty.
     */
    private String bdPeoType;

    @Override
    protected void bindView() {
        setBack(view -> back(view));
        setTitlebarTitle("请选择");

        // The first right button starts with empty text; pressing it collects every UserBean row
        // whose selectflag is true and skips other item types.
        setTvRight1("", v -> {
            List<UserBean> newList = new ArrayList();
            List<?> itemsList = getAdapter().getItems();
            for (int i = 0; i < itemsList.size(); i++) {
                if (itemsList.get(i) instanceof UserBean) {
                    UserBean userBean = (UserBean) itemsList.get(i);
                    if (userBean.getSelectflag() == true) {
                        newList.add(userBean);
                    }
                }
            }
            // With any other request code the press does nothing further and the screen stays
            // open.
            if (bdRequest == 136) {
                EvPeoDeptActor evPeoDeptActor = new EvPeoDeptActor("action_notice_peos");
                evPeoDeptActor.setPeos(newList);
                if (!TextUtils.isEmpty(bdPeoType)){
                    evPeoDeptActor.setType(bdPeoType);
                }
                EventBus.getDefault().post(evPeoDeptActor);
                finish();
            }
        });
        setTvRight2("全选", v -> {
            List list = getAdapter().getItems();
            List<UserBean> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof UserBean) {
                    newList.add((UserBean) list.get(i));
                }
            }
            // The button's current text holds the toggle state: 全选 selects every user and switches
            // the labels to 确定/取消, while any other text clears every flag and restores the
            // empty/全选 labels.
            if (TextUtils.equals(getTvRight2().getText().toString(), "全选")) {
                for (int i = 0; i < newList.size(); i++) {
                    newList.get(i).setSelectflag(true);
                }
                setTvRight1("确定");
                setTvRight2("取消");
            } else {
                for (int i = 0; i < newList.size(); i++) {
                    newList.get(i).setSelectflag(false);
                }
                setTvRight1("");
                setTvRight2("全选");
            }
            // The list is emptied first because fetchItemsWithNoLoadMore appends; without this,
            // each toggle would duplicate the rows.
            getItems().clear();
            fetchItemsWithNoLoadMore(newList);
        });
        // Starts the first load while the base loading view is showing; the click listener is
        // attached to the adapter the base class already created.
        getPeoList();
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().chooseSinglePeoByUrl(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void onLoadMoreData(int index) {
    }

    @Override
    protected void onRefreshData() {
        getPeoList();
    }

    @Override
    protected void onRetryData() {
        getPeoList();
    }


    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdNetUrl = bundle.getString("bdNetUrl");
        bdRequest = bundle.getInt("request", 0);
        bdOriginUsers = (List<UserBean>) bundle.getSerializable("userBeanPeo");
        bdPeoType= bundle.getString("peoType");
    }

    private void getPeoList() {
        // Without a URL, the list reports no items, a toast asks for one, and the select-all
        // button is blanked.
        if (TextUtils.isEmpty(bdNetUrl)) {
            fetchNoItem();
            T.showShort("请传入接口url");
            setTvRight2("");
            return;
        }
        RequestGet(bdNetUrl, new RequestParams(), new RequestListener() {

            @Override
            public void onSuccess(Object obj) {
                // clearItems empties the list only while index is 1, so a refresh replaces the
                // rows instead of appending to them.
                clearItems();
                JSONObject data = JSON.parseObject(obj.toString());
                // The response must be a JSON object whose obj field is an array, and each element
                // maps to a UserBean.
                List<UserBean> userBeanList = JSONArray.parseArray(data.getJSONArray("obj").toString(), UserBean.class);
                fetchItemsWithNoLoadMore(userBeanList);
                // The labels reset to the nothing-selected state after each load.
                setTvRight1("");
                setTvRight2("全选");

            }

            @Override
            public void onFailure(Object msg) {
                // A failed request shows the empty view through the paging path, plus a toast.
                fetchNoItem();
                T.showShort("加载失败");
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_single_peo_by_url;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        if (item instanceof UserBean) {
            UserBean userBean = (UserBean) item;
            // Flips the tapped row and redraws only that position, passing the user as the
            // payload.
            userBean.setSelectflag(!userBean.getSelectflag());
            getAdapter().notifyItemChanged(position, userBean);
            //判断是否把所有人都选上了
            List<?> itemsList = getAdapter().getItems();
            List<UserBean> newList = new ArrayList();
            for (int i = 0; i < itemsList.size(); i++) {
                if (itemsList.get(i) instanceof UserBean) {
                    UserBean itemUser = (UserBean) itemsList.get(i);
                    newList.add(itemUser);
                }
            }
            // Counting selections after the toggle keeps the buttons in step: 3 of 5 selected
            // gives 确定 and 全选, 5 of 5 gives 确定 and 取消, and 0 leaves the first label empty.
            int selectCount = 0;
            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).isSelectflag()) {
                    selectCount++;
                }
            }
            setTvRight1(selectCount > 0 ? "确定" : "");
            setTvRight2(selectCount < newList.size() ? "全选" : "取消");
        }
    }

    @Override
    protected int addItemHorizontalDecoration() {
        return 0;
    }

    /**
     * This value goes to the base class's vertical BaseDecoration; the horizontal one receives 0.
     */
    @Override
    protected int addItemVerticalDecoration() {
        return 2;
    }
}
