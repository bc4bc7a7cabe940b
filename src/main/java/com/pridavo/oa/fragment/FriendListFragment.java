/*
 * Shows the current user's friends in a pull-to-refresh list and opens a chat for the tapped
 * friend. Once the base class supplies the root view, bindView wires the header and the list, then
 * a GET to /imfriends/getfriendsList fills userList. The list view and the empty-state layout are
 * toggled so that only one of them is visible. The item click handler reads the same userList, so
 * a tap resolves against whatever the last successful response held.
 */
package com.pridavo.oa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.FriendListAdapter;
import com.pridavo.oa.content.WaitReplyListActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseFragment {
    private Context context;
    private FriendListAdapter choosePeoAdapter;
    private LinearLayout layout_header;
    private PullToRefreshListView lv_friend;
    private RelativeLayout rl_nodata_layout;

    /**
     * Replaced as a whole by each successful response rather than appended to; the adapter is
     * built over this same list object.
     */
    private List<UserBean> userList = new ArrayList<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public static FriendListFragment newInstance(String param1, String param2) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FriendListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        init();
    }

    /**
     * Looks up views from mRootView, so it must run after the base class has inflated
     * getContentLayout(); the friend request is sent last, once the views it updates exist.
     */
    private void init() {
        layout_header = mRootView.findViewById(R.id.layout_header);

        layout_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到待办列表
                Intent intent = new Intent(context, WaitReplyListActivity.class);
                startActivity(intent);
            }
        });

        // Both views are kept as fields because the request callbacks switch their visibility
        // later.
        lv_friend = mRootView.findViewById(R.id.lv_friend);
        rl_nodata_layout = mRootView.findViewById(R.id.rl_nodata_layout);

        lv_friend.setOnItemClickListener(itemClickListener);
        getFriendList();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_friend_list;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // PullToRefreshListView counts its refresh header as row 0, so list positions are
            // shifted by one: tapping position 1 picks userList index 0, and position 3 picks
            // index 2.
            UserBean usernameEntity = userList.get((position - 1) % userList.size());
            Intent intent = new Intent(getContext(), ChatActivity.class);
            // Clears stored unread data keyed by the friend's user name before the chat screen
            // opens.
            UnReadMessageHelp.clearData(usernameEntity.getUserName());
            // Key "userName" carries getUserId() and key "useRealName" carries getUserName();
            // chatflag 1 is passed as a fixed value.
            intent.putExtra("userName", usernameEntity.getUserId());
            intent.putExtra("useRealName", usernameEntity.getUserName());
            intent.putExtra("chatflag", 1);
            LogUtil.e("TAG_GSB", "userName==" + usernameEntity.getUserName() + "  useRealName=" + usernameEntity.getUserId() + " roomName=" + usernameEntity.getUserName().split("@")[0] + " ");
            startActivity(intent);
        }
    };

    /**
     * Sends the request with no parameters. The response's "obj" string is parsed as a UserBean
     * array; a null or empty array, like a failed request, hides the list and shows the no-data
     * layout, while a non-empty one gets a new FriendListAdapter.
     */
    private void getFriendList() {
        RequestParams params = new RequestParams();
        RequestGet("/imfriends/getfriendsList", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject result = JSON.parseObject(obj.toString());
                userList = JSON.parseArray(result.getString("obj"), UserBean.class);
                if (userList != null && userList.size() > 0) {
                    lv_friend.setVisibility(View.VISIBLE);
                    rl_nodata_layout.setVisibility(View.GONE);
                    choosePeoAdapter = new FriendListAdapter(context, userList);
                    lv_friend.setAdapter(choosePeoAdapter);
                } else {
                    lv_friend.setVisibility(View.GONE);
                    rl_nodata_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object msg) {
                lv_friend.setVisibility(View.GONE);
                rl_nodata_layout.setVisibility(View.VISIBLE);
            }
        });

    }
}
