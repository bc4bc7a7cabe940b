/*
 * Shows a feed of posts from /weChat/selectWeChat, ten per page, in a pull-to-refresh list whose
 * header shows the signed-in user's avatar and name. Pulling down, refeshData and the first
 * automatic refresh reset page to 1 and replace the list, while pulling up increments page and
 * appends. Each response also decides whether pull-up stays enabled: a short or empty page leaves
 * only pull-down. The adapter calls back into DeleteDeta and ShowPop, and the host passes result
 * intents to upDateComAndLike and updateCommentNum, which both address rows by their position in
 * mList.
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.SNSAdapter;
import com.pridavo.oa.content.SNSNewSayActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.SNSBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is suppressed because initView and ShowPop both inflate layouts with a null
 * parent.
 */
@SuppressLint("InflateParams")
public class SNSFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, SNSAdapter.DeleteInterface {
    private PullToRefreshListView pListView;
    private ListView mListView;
    private SNSAdapter adapter;
    /**
     * The backing list for the adapter: load_first responses replace it with a new list, and
     * load_more responses append to it.
     */
    private ArrayList<SNSBean> mList;

    public TextView mCamera;
    private TextView mTitle, name, sign;
    private CircleImageView mIcon;
    private ImageView imageTitleBack;
    /**
     * Ensures the automatic refresh in setUserVisibleHint happens only the first time the fragment
     * becomes visible.
     */
    private boolean isFirst = true;
    /**
     * The 1-based page number sent to the server. The pull handlers change it before each request,
     * and a failed load_more undoes the increment.
     */
    private int page = 1;
    /**
     * These are the flags passed to requestData. The response callback compares against the
     * literal strings, so these values must stay equal to them.
     */
    private String loadFist = "load_first";
    private String loadMore = "load_more";

    @Override
    public int getContentLayout() {
        return R.layout.fragment_tab_sns;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        setListener();
        setData();
    }

    private void initView() {
        mTitle = (TextView) mRootView.findViewById(R.id.textTitleName);
        mTitle.setText(R.string.upComing);
        mCamera = (TextView) mRootView.findViewById(R.id.textTitleRight2);
        mCamera.setBackgroundResource(R.mipmap.ic_title_camera);
        imageTitleBack = (ImageView) mRootView.findViewById(R.id.imageTitleBack);
        imageTitleBack.setVisibility(View.GONE);
        pListView = (PullToRefreshListView) mRootView.findViewById(R.id.sns_listview);
        // BOTH allows pull-down refresh and pull-up paging; responses narrow this to
        // PULL_FROM_START when no further page is expected.
        pListView.setMode(Mode.BOTH);
        // Only the pull-up label is replaced, so the pull-down side keeps the library's default
        // text.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        mListView = pListView.getRefreshableView();
        View head = LayoutInflater.from(mContext).inflate(R.layout.item_sns_head, null);
        name = (TextView) head.findViewById(R.id.sns_head_name);
        mIcon = (CircleImageView) head.findViewById(R.id.sns_head_tuxiang);
        sign = (TextView) head.findViewById(R.id.sns_head_sign);
        // As a header view it sits ahead of the adapter's rows in mListView.
        mListView.addHeaderView(head);

    }

    private void setData() {
        mList = new ArrayList<SNSBean>();
        adapter = new SNSAdapter(getActivity(), mList, this);
        // Starts with an empty list so the list view has an adapter before the first response
        // arrives.
        pListView.setAdapter(adapter);
        // Loads page 1 straight away on bind, separately from the delayed refresh that visibility
        // triggers.
        requestData(page, loadFist);
    }

    private void setListener() {
        mCamera.setOnClickListener(this);
        pListView.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored avatar, uid and user name on every resume, so the header reflects
        // changes made on other screens.
        refreshInfos();
    }

    public void refreshInfos() {
        String avatar = Cfg.loadStr("avatar", "");
        String mUserId = Cfg.loadStr("uid", "");
        String mUserName = Cfg.loadStr("userName", "");
        UtilsTool.imageload_Circle(getActivity(), mIcon, avatar, mUserName,mUserId);
        name.setText(mUserName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textTitleRight2:
                Intent intent = new Intent(mContext, SNSNewSayActivity.class);
                // Started from the activity rather than the fragment, so the result for request
                // code 1 is delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point for the host to reload from page 1, which discards any appended pages.
     */
    public void refeshData() {
        page = 1;
        requestData(page, loadFist);
    }

    public void upDateComAndLike(Intent intent) {
        // position defaults to 0 when the extra is absent, which would update the first post. Both
        // update methods expect position to index mList directly.
        int position = intent.getIntExtra("position", 0);
        int commentNum = intent.getIntExtra("commentNum", 0);
        // likeNum and isLike are copied as strings, so a missing extra stores null.
        mList.get(position).setLikeNum(intent.getStringExtra("likeNum"));
        mList.get(position).setCommentNum(commentNum + "");
        mList.get(position).setIsLike(intent.getStringExtra("isLike"));
        adapter.notifyDataSetChanged();
    }

    public void updateCommentNum(Intent intent) {
        int position = intent.getIntExtra("position", 0);
        // commentNum is held as a string, so it is parsed, incremented and written back; for
        // example "4" becomes "5". A non-numeric value makes parseInt throw.
        int commentNum = Integer.parseInt(mList.get(position).getCommentNum()) + 1;
        mList.get(position).setCommentNum(commentNum + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        requestData(page, loadFist);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, after page 2 has loaded, pulling up requests page 3. If that request fails,
        // onFailure sets page back to 2.
        page++;
        requestData(page, loadMore);
    }

    /**
     * The page parameter shadows the field, so the request sends the value passed in, while
     * onFailure adjusts the field through SNSFragment.this.
     */
    private void requestData(int page, final String flag) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        // useFlag is sent as a boolean, the only parameter here that is not a string.
        params.put("useFlag", true);
        RequestPost_Host("/weChat/selectWeChat", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                JSONArray array = json.getJSONArray("obj");
                // 下拉刷新
                if (flag.equals("load_first") && array.size() != 0) {
                    // load_first replaces mList with a new list rather than clearing the old one,
                    // then hands that list to the adapter through setData.
                    mList = (ArrayList<SNSBean>) JSON.parseArray(array.toString(), SNSBean.class);
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getAttachment().size() != 0) {
                            for (int j = 0; j < mList.get(i).getAttachment().size(); j++) {
                                // Each attachment goes through setAttachment, and the returned
                                // object is written back at the same index, so the post keeps its
                                // attachment order.
                                Attachment attachment = setAttachment(mList.get(i).getAttachment()
                                        .get(j));
                                mList.get(i).getAttachment().set(j, attachment);
                            }
                        }
                    }
                    adapter.setData(mList);
                    pListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Ten matches pageSize. A full page means more may exist, so pull-up stays on;
                    // a shorter page turns it off. For example, 7 items gives PULL_FROM_START.
                    if (mList.size() < 10)
                        pListView.setMode(Mode.PULL_FROM_START);
                    else
                        pListView.setMode(Mode.BOTH);
                }
                // 上拉添加
                else if (flag.equals("load_more") && array.size() != 0) {
                    List<SNSBean> list = JSON.parseArray(array.toString(), SNSBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getAttachment().size() != 0) {
                            for (int j = 0; j < list.get(i).getAttachment().size(); j++) {
                                Attachment attachment = setAttachment(list.get(i).getAttachment()
                                        .get(j));
                                list.get(i).getAttachment().set(j, attachment);
                            }
                        }
                    }
                    // Appends after the existing rows, and the adapter is only notified, so
                    // earlier rows keep their positions.
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (list.size() < 10)
                        pListView.setMode(Mode.PULL_FROM_START);
                    else
                        pListView.setMode(Mode.BOTH);
                } else if (flag.equals("load_more") && array.size() == 0) {
                    // An empty load_more page marks the end of the feed, so pull-up is turned off;
                    // page keeps its incremented value.
                    T.showShort(getString(R.string.err_msg_over));
                    pListView.setMode(Mode.PULL_FROM_START);
                } else if (flag.equals("load_first") && array.size() == 0) {
                    // An empty first page clears any posts already shown.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    pListView.setMode(Mode.PULL_FROM_START);
                }
                // Ends the pull indicator after every success branch.
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object errorMsg) {
                // Only load_more rolls back page. A failed load_first leaves page at 1 and the
                // current list unchanged.
                if (flag.equals("load_more")) SNSFragment.this.page--;
                pListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later visibility changes do nothing, because isFirst is cleared on the first visible
        // call.
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            setRefreshinData();
        }
    }

    /**
     * 自动刷新数据
     */
    public void setRefreshinData() {
        // Calls setRefreshing(true) 500 ms later on the list view's thread, which puts the list
        // into its refreshing state.
        pListView.postDelayed(new Runnable() {
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    @Override
    public void DeleteDeta(final int position, final String flag) {
        RequestParams params = new RequestParams();
        String url = "";
        // Flag "7" deletes the post. Any other flag calls the update endpoint instead, and the
        // list is changed only for "7".
        if (flag.equals("7"))
            url = "/weChat/deleteByPrimaryKey";
        else
            url = "/weChat/updateWeChatByPrimaryKey";
        final SNSBean item = mList.get(position);
        // The wid of the post at this position is the key sent to either endpoint.
        params.put("wid", item.getWid());
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                // Any "flag" value other than "true" shows the network error; a missing flag field
                // makes getString return null, and the equals call then throws.
                if (!json.getString("flag").equals("true")) {
                    T.showShort(mContext.getResources().getString(R.string.net_error));
                }
                if (flag.equals("7") && json.getString("flag").equals("true")) {
                    // Removes the item that was at the position when the request was made.
                    mList.remove(item);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object errorMsg) {
                T.showShort(mContext.getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    public void ShowPop(final int position) {
        // The layout also holds tip-off and blacklist buttons. Those buttons and their separators
        // are hidden below, leaving only delete and cancel.
        final View view = View.inflate(mContext, R.layout.pop_socialaddblacklist, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new popOnDismissListener());
        // Dims the host window to half opacity while the popup is shown, and the dismiss listener
        // restores it to 1.
        backgroundAlpha(0.5f);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown at the bottom, horizontally centred, with 20-pixel offsets on each axis.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, 20);

        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        Button pop_social_delete = (Button) view.findViewById(R.id.pop_social_delete);
        Button pop_social_add = (Button) view.findViewById(R.id.pop_social_tip_off);
        Button pop_social_black = (Button) view.findViewById(R.id.pop_social_blacklist);
        Button pop_social_cancel = (Button) view.findViewById(R.id.pop_social_cancel);
        pop_social_add.setVisibility(View.GONE);
        pop_social_black.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        pop_social_delete.setVisibility(View.VISIBLE);
        pop_social_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除微情
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
                // Passes "7", the flag that deletes the post and removes it from mList on success.
                DeleteDeta(position, "7");
            }
        });
        pop_social_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Restores full opacity whenever the popup closes, including when it closes through an outside
     * touch, which is enabled above.
     */
    class popOnDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or the cast throws. The attributes are read, changed and
        // set back so the window applies the new alpha.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
