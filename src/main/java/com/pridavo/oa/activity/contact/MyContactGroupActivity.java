/*
 * Shows a searchable list of contact groups and their members, opening either itself (one level
 * deeper) for a group or a detail screen for a person. Control runs from a fetch dispatcher: at
 * the top level (group id -1) it first loads all groups and then the members, while inside a group
 * it loads only that group's members. The search keyword and the last fetched groups and users are
 * kept in fields shared by both request callbacks. The keyword is matched locally as a substring
 * after each response arrives.
 */
package com.pridavo.oa.activity.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.listener.OnItemClickListener;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.BaseTListActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.contact.ContactGroupBean;
import com.pridavo.oa.model.contact.ContactGroupUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * List screen built on BaseTListActivity whose rows are either ContactGroupBean or
 * ContactGroupUserBean objects; it handles its own item clicks.
 */
public class MyContactGroupActivity extends BaseTListActivity implements OnItemClickListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Groups from the last successful group-list response, already filtered by keyword; the member
     * callback reads this list to build the top-level row list.
     */
    private List<ContactGroupBean> contactGroups = new ArrayList<>();
    /**
     * Members from the last member response after keyword filtering; replaced on each successful
     * response.
     */
    private List<ContactGroupUserBean> contactGroupUsers = new ArrayList<>();
    /**
     * -1 marks the top level, where groups and ungrouped members are listed together; any other
     * value is the group whose members are shown.
     */
    private int bdGroupId;
    /**
     * Sent as PUBLIC_FLAG in the member request; defaults to 1 and is set to 0 when a nested group
     * is opened from this screen.
     */
    private int bdPublicFlag;
    private String bdTitle;
    /**
     * Current search text; empty or null means no filtering in either callback.
     */
    private String keyword;

    @Override
    protected void bindView() {
        setBack(view -> back(view));
        setTitlebarTitle(bdTitle);
        // The first load runs here, after getIntentValue has set the group id that selects which
        // request chain runs.
        getNetDataList();
        getAdapter().setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, stores the new text and issues a fresh
                // request, so filtering is always applied to newly fetched data.
                keyword = s.toString();
                getNetDataList();
            }
        });
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdGroupId = bundle.getInt("groupId", -1);
        bdPublicFlag = bundle.getInt("publicFlag", 1);
        // Default title, used when the caller passes none, as the launcher button in
        // OrganizeListActivity does.
        bdTitle = bundle.getString("title", "我的分组");
    }

    @Override
    protected void onLoadMoreData(int page) {

    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getContactGroup(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void onRefreshData() {
        keyword = "";
        // Clearing the box fires afterTextChanged, which issues its own fetch in addition to the
        // one on the next line.
        etSearch.setText("");
        getNetDataList();
    }

    @Override
    protected void onRetryData() {
        keyword = "";
        etSearch.setText("");
        getNetDataList();
    }

    @Override
    public void onItemClick(View itemView, int position, Object obj) {
        if (obj instanceof ContactGroupBean) {
            ContactGroupBean contactGroupBean = (ContactGroupBean) obj;
            // A tapped group reopens this activity for that group: groupId selects the member-only
            // path, publicFlag 0 is sent with it, and the group name becomes the title.
            startActivity(new Intent(mContext, MyContactGroupActivity.class)
                    .putExtra("groupId", contactGroupBean.getGroupId())
                    .putExtra("publicFlag", 0)
                    .putExtra("title", contactGroupBean.getGroupName()));
        }
        if (obj instanceof ContactGroupUserBean) {
            ContactGroupUserBean contactGroupUserBean = (ContactGroupUserBean) obj;
            // The bean travels as a Serializable extra; the detail screen reads it back with
            // getSerializable under this same key.
            startActivity(new Intent(mContext, MyContactGroupUserDetailActivity.class)
                    .putExtra("ContactGroupUserBean", contactGroupUserBean));
        }
    }

    private void getNetDataList() {
        // Top level goes through the group request, which chains into the member request; a nested
        // group skips straight to members.
        if (bdGroupId == -1) {
            getContactGroupList();
        } else {
            getContactGroupUsers();
        }
    }

    private void getContactGroupList() {
        RequestPost_Host("/addressGroup/selectAllAddressGroup", new RequestParams(), new RequestListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onSuccess(Object obj) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                boolean flag = jsonObject.getBoolean("flag");
                List<ContactGroupBean> orgList;
                String OrgArray;
                if (flag) {
                    // Rows and stored groups are only cleared when the response flag is true, so
                    // on false the groups from the previous load stay in contactGroups.
                    clearItems();
                    OrgArray = jsonObject.getJSONArray("data").toString();
                    contactGroups.clear();
                    orgList = JSONArray.parseArray(OrgArray, ContactGroupBean.class);
                    // Filtering is a case-sensitive substring match on the group name, e.g.
                    // keyword "Sa" keeps "Sales" but not "sales".
                    if (TextUtils.isEmpty(keyword)) {
                        contactGroups.addAll(orgList);
                    } else {
                        List<ContactGroupBean> collect = orgList.stream()
                                .filter((ContactGroupBean contactGroupBean) -> contactGroupBean.getGroupName().indexOf(keyword) > -1)
                                .collect(Collectors.toList());
                        contactGroups.addAll(collect);
                    }
                }
                // The member request follows on success, on a false flag and on failure alike, so
                // the list is always rendered by the member callback.
                getContactGroupUsers();
            }

            @Override
            public void onFailure(Object errorMessage) {
                getContactGroupUsers();
            }
        });
    }

    private void getContactGroupUsers() {
        RequestParams params = new RequestParams();
        // At the top level this sends -1 as the group id.
        params.put("groupId", bdGroupId);
        params.put("PUBLIC_FLAG", bdPublicFlag);
        params.put("SHARE_TYPE", 0);
        params.put("TYPE", 1);
        params.put("deptid", "");
        RequestPost_Host("/address/getUsersById", params, new RequestListener() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                // Existing rows are dropped before parsing, so a response missing the data array
                // leaves the list empty.
                clearItems();
                String userArray = jsonObject.getJSONArray("data").toString();
                List<ContactGroupUserBean> userList = JSONArray.parseArray(userArray, ContactGroupUserBean.class);
                if (!TextUtils.isEmpty(keyword)) {
                    // Same case-sensitive substring rule as for groups, applied to the person's
                    // name.
                    userList = userList.stream().filter((ContactGroupUserBean contactGroupUserBean) -> contactGroupUserBean.getPsnName().indexOf(keyword) > -1).collect(Collectors.toList());
                }
                contactGroupUsers.clear();
                contactGroupUsers.addAll(userList);
                // At the top level, groups come first and then only members whose own group id is
                // 0; e.g. groups [A, B] and members [u1 (group 0), u2 (group 5)] give rows [A, B,
                // u1].
                if (bdGroupId == -1) {
                    List<Object> allList = new ArrayList<>();
                    allList.addAll(contactGroups);
                    List<ContactGroupUserBean> collect = contactGroupUsers.stream()
                            .filter((ContactGroupUserBean contactGroupUserBean) -> contactGroupUserBean.getGroupId() == 0)
                            .collect(Collectors.toList());
                    allList.addAll(collect);
                    fetchItemsWithNoLoadMore(allList);
                } else {
                    fetchItemsWithNoLoadMore(contactGroupUsers);
                }
            }

            @Override
            public void onFailure(Object errorMessage) {
                // Any member-request failure shows the empty state, even when group data was
                // loaded just before.
                fetchNoItem();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_contact_group;
    }

    @Override
    protected int addItemVerticalDecoration() {
        // Spacing values handed to the base list activity for its item decorations.
        return 5;
    }

    @Override
    protected int addItemHorizontalDecoration() {
        return 0;
    }
}
