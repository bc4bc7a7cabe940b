/*
 * Shows one post passed in as the "data" extra: author avatar, name and time, highlighted text,
 * its pictures, and a list under them that switches between comments and likes. Comments load five
 * at a time from the server; each resume and each pull-down reloads page one, and each pull-up
 * appends the next page. Likes are fetched once, the first time the likes tab is opened. The like
 * button updates the count and icon locally, then sends a toggle request. Going back returns the
 * position, comment count, like count and like state as the activity result, so the caller can
 * update its own row.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.NineGridVeiwAdapter;
import com.pridavo.oa.adapter.SNSDetailsAdapter;
import com.pridavo.oa.adapter.SNSLinkesAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.CommentBean;
import com.pridavo.oa.model.LikesBean;
import com.pridavo.oa.model.ReplyBean;
import com.pridavo.oa.model.SNSBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;
import com.pridavo.oa.widget.view.CircleImageView;
import com.pridavo.oa.widget.view.HightLightTextView;
import com.pridavo.oa.widget.view.MyGridView;
import com.pridavo.oa.widget.view.MyListView;

import java.util.ArrayList;

// wechat-------------------说说详情页面
public class SNSDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private Context mContext;
    private SNSBean mBean;
    /**
     * Index read from the "position" extra, defaulting to 0; it is only passed back unchanged in
     * the result on back.
     */
    private int position;
    /**
     * Set to the size of the first page on a "getlist" load, raised by each appended page, and
     * lowered by upDateNum; it is returned as "commentNum".
     */
    private int commentCount;
    private PullToRefreshScrollView mPullToRefreshScrollView;//刷新控件
    private CircleImageView mIcon;
    private TextView mTitle;
    private TextView mName, mTime, mContent, mComment, mPraise;
    private ImageView mPicture, mComment_iv, mPraise_iv, mLeft_jt, mRight_jt;
    private LinearLayout mComment_ll;//评论、点赞信息
    private MyGridView mGridView;   //图片
    private MyListView mListView;  //评论
    private HightLightTextView high_content;  //文本高亮显示

    /**
     * Shared buffer for the comma-joined picture paths sent to ImageActivity; each click empties
     * it before appending.
     */
    private StringBuffer pathStr;
    /**
     * Pixel width of one 80dp grid cell; setData uses it to size the picture grid, so it must be
     * set before setData runs.
     */
    private int widthPixels;  //单张图片宽度
    /**
     * True while the likes tab is shown. It blocks pull-up paging and decides whether the likes
     * adapter is notified after a local like change.
     */
    private boolean praiseFlag = false;  //点赞和评论切换标识
    private boolean isLiked = false;// 是否点赞
    /**
     * Set as soon as the first likes request is sent, not when its reply arrives. After that, the
     * like button edits mLikesBeans instead of counting from likeNum.
     */
    private boolean likesLoaded = false;// 是否加载点赞列表

    /**
     * Comment page number. A "getmore" request that returns nothing or fails moves it back by one.
     */
    private int page = 1;  //默认分页参数
    private SNSDetailsAdapter snsDetailsAdapter;  //评论列表adapter
    private SNSLinkesAdapter snsLinkesAdapter;  //点赞列表adapter
    private ArrayList<CommentBean> list;  //评论实体类list
    /**
     * Flattened comments and their replies in display order, shown through snsDetailsAdapter.
     */
    private ArrayList<ReplyBean> mList;  //回复实体类list
    private ArrayList<LikesBean> mLikesBeans;  //点赞数据实体类list

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);
        mContext = SNSDetailsActivity.this;
        widthPixels = DisplayUtil.dip2px(mContext, 80);
        initView();
        setListener();
        setData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIcon = (CircleImageView) findViewById(R.id.sns_details_picture);
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText(R.string.detail);
        mName = (TextView) findViewById(R.id.sns_details_name);
        mTime = (TextView) findViewById(R.id.sns_details_time);
        mComment_ll = (LinearLayout) findViewById(R.id.sns_details_ll);
        mContent = (TextView) findViewById(R.id.sns_details_content);
        mComment = (TextView) findViewById(R.id.sns_details_comment);
        mPraise = (TextView) findViewById(R.id.sns_details_praise);
        mComment_iv = (ImageView) findViewById(R.id.sns_details_comment_iv);
        mPraise_iv = (ImageView) findViewById(R.id.sns_details_praise_iv);
        mPicture = (ImageView) findViewById(R.id.sns_details_iv);
        mLeft_jt = (ImageView) findViewById(R.id.sns_details_left_jiantou);
        mRight_jt = (ImageView) findViewById(R.id.sns_details_right_jiantou);
        mGridView = (MyGridView) findViewById(R.id.sns_details_gridView);
        mListView = (MyListView) findViewById(R.id.sns_details_lv);
        high_content = (HightLightTextView) findViewById(R.id.high_sns_item_content);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sns_details_sv);
        // BOTH allows pull-down reload and pull-up load-more for comments. The likes tab narrows
        // this to PULL_FROM_START.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // Only the pull-up (end) loading layout gets the custom pull label.
        mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page one, so returning from the comment writer shows the new
        // comment. It needs mBean and the adapters that setData creates.
        page = 1;
        requestPraiseData("getlist", "5", page);
    }

    /**
     * 初始化说说信息
     */
    private void setData() {
        // Every later step dereferences mBean, so this extra must hold an SNSBean.
        mBean = (SNSBean) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        pathStr = new StringBuffer();
        mLikesBeans = new ArrayList<>();
        mList = new ArrayList<>();
        UtilsTool.imageload_Circle(mContext, mIcon, mBean.getUserAvatar(), mBean.getUserName(), mBean.getUid());
        mName.setText(mBean.getUserName());
        mTime.setText(DateUtils.getTime(mBean.getTime()));
        mComment.setText(getString(R.string.sns_tip5) + mBean.getCommentNum());
        mPraise.setText(getString(R.string.sns_tip6) + mBean.getLikeNum());
        // Only the exact string "1" counts as liked. Any other value keeps the default unliked
        // icon.
        if (mBean.getIsLike().equals("1")) {
            isLiked = true;
            mPraise_iv.setImageResource(R.mipmap.sns_praise_ok);
        }
        // The number of attachments picks the layout: one shows the single ImageView, four gives a
        // 2-column grid, any other count above one gives 3 columns, and zero hides both. If 80dp
        // is 160 px and 2dp is 4 px, four pictures give a grid 2*160+4 = 324 px wide.
        int size = mBean.getAttachment().size();
        if (size == 1) {
            mPicture.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            UtilsTool.imageload(mContext, mPicture, mBean.getAttachment().get(0).getFile_real_path());
        } else if (size > 1) {
            mPicture.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (size == 4) {
                mGridView.setNumColumns(2);
                mGridView.setLayoutParams(new LinearLayout.LayoutParams(widthPixels * 2 + DisplayUtil.dip2px(mContext, 2), LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                mGridView.setNumColumns(3);
                mGridView.setLayoutParams(new LinearLayout.LayoutParams(widthPixels * 3 + DisplayUtil.dip2px(mContext, 4), LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            NineGridVeiwAdapter adapter = new NineGridVeiwAdapter(mBean.getAttachment(), mContext, 2);
            mGridView.setAdapter(adapter);
        } else {
            mPicture.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
        }
        mComment_ll.setVisibility(View.GONE);
        high_content.setText(mBean.getMessage());
        high_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // The list starts on the comments adapter. The likes adapter is only attached once like
        // data arrives or the tab is reopened.
        snsDetailsAdapter = new SNSDetailsAdapter(mContext, mList);
        snsLinkesAdapter = new SNSLinkesAdapter(mContext, mLikesBeans);
        mListView.setAdapter(snsDetailsAdapter);
    }

    /**
     * 设置监听事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mComment.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mComment_iv.setOnClickListener(this);
        mPraise_iv.setOnClickListener(this);
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pathStr.delete(0, pathStr.length());
                // A single picture is sent as its path plus a trailing comma, opened at index 0.
                pathStr.append(mBean.getAttachment().get(0).getFile_real_path() + ",");
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("picurl", pathStr.toString());
                intent.putExtra("position", 0);
                mContext.startActivity(intent);
            }
        });
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes only move events, so the grid never scrolls by itself
                // while taps still reach the item click listener.
                return event.getAction() == MotionEvent.ACTION_MOVE;//禁止滑动
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins every attachment path with commas and no trailing comma, for example
                // "a,b,c" for three pictures. The clicked index, which shadows the field of the
                // same name, becomes the viewer's start position.
                pathStr.delete(0, pathStr.length());
                for (int i = 0; i < mBean.getAttachment().size(); i++) {
                    pathStr.append(mBean.getAttachment().get(i).getFile_real_path());
                    if (i != mBean.getAttachment().size() - 1) {
                        pathStr.append(",");
                    }
                }
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("picurl", pathStr.toString());
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile with their uid and name, and flag "1".
                Intent intent = new Intent(mContext, PersonalDetailActivity.class);
                intent.putExtra("uid", mBean.getUid());
                intent.putExtra("flag", "1");
                intent.putExtra("username", mBean.getUserName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result carries commentCount rather than the post's original comment count, plus the
        // like count and state as modified locally.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("commentNum", commentCount);
        intent.putExtra("likeNum", mBean.getLikeNum());
        intent.putExtra("isLike", mBean.getIsLike());
        setResult(RESULT_OK, intent);
        // Finishing goes through AppManager instead of super.onBackPressed; setResult must come
        // before it for the caller to receive the extras.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_details_comment: //切换评论界面
                // Disabling the active tab's label stops it from being clicked again, and the left
                // arrow marks it as selected.
                mComment.setEnabled(false);
                mPraise.setEnabled(true);
                mListView.setAdapter(snsDetailsAdapter);
                mLeft_jt.setVisibility(View.VISIBLE);
                mRight_jt.setVisibility(View.GONE);
                praiseFlag = false;
                mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            case R.id.sns_details_comment_iv:  //评论
                // Flag 4 and the post's wid go to the comment writer. The new comment appears
                // through the reload in onResume.
                Intent intent = new Intent(this, SNSWriteCommentActivity.class);
                intent.putExtra("wid", mBean.getWid());
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
            case R.id.sns_details_praise: //切换点赞界面
                mComment.setEnabled(true);
                mPraise.setEnabled(false);
                // The first switch requests likes and marks them loaded; the reply attaches the
                // likes adapter. Later switches reuse the list already held.
                if (likesLoaded) {
                    mListView.setAdapter(snsLinkesAdapter);
                } else {
                    page = 1;
                    requestPraiseData("", "10", page);
                    likesLoaded = true;
                }
                mLeft_jt.setVisibility(View.GONE);
                mRight_jt.setVisibility(View.VISIBLE);
                praiseFlag = true;
                // Pull-up is turned off for likes, and pull-down in this tab just ends the
                // refresh.
                mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case R.id.sns_details_praise_iv: //点赞
                // Before the like list is loaded, the local count is toggled from likeNum, the like
                // request is sent, and the method returns here. For example, likeNum "3" becomes "4"
                // when liking. A null likeNum counts as 0, else it must parse as an int.
                if (!likesLoaded) {
                    int likeCount = mBean.getLikeNum() == null ? 0 : Integer.parseInt(mBean.getLikeNum());
                    if (!isLiked) {
                        likeCount += 1;
                        mPraise.setText(getString(R.string.sns_tip6) + likeCount);
                        isLiked = true;
                        mBean.setIsLike("1");
                        mPraise_iv.setImageResource(R.mipmap.sns_praise_ok);
                    } else {
                        likeCount -= 1;
                        mPraise.setText(getString(R.string.sns_tip6) + likeCount);
                        isLiked = false;
                        mBean.setIsLike("0");
                        mPraise_iv.setImageResource(R.mipmap.sns_praise_no);
                    }
                    mBean.setLikeNum("" + likeCount);
                    requestPraiseData("", "2", page);
                    return;
                }
                // Once the list is loaded, the count comes from its size. Unliking removes the
                // first entry whose uid matches the stored "uid"; with three likes including your
                // own, the label then shows 2.
                if (isLiked) {
                    for (int i = 0; i < mLikesBeans.size(); i++) {
                        if (mLikesBeans.get(i).getLikeUId().equals(Cfg.loadStr("uid", ""))) {
                            mLikesBeans.remove(i);
                            break;
                        }
                    }
                    if (praiseFlag) {
                        snsLinkesAdapter.notifyDataSetChanged();
                    }
                    mPraise.setText(getString(R.string.sns_tip6) + mLikesBeans.size());
                    isLiked = false;
                    mBean.setIsLike("0");
                    mPraise_iv.setImageResource(R.mipmap.sns_praise_no);
                } else {
                    LikesBean mLike = new LikesBean();
                    mLike.setLikeUId(Cfg.loadStr("uid", ""));
                    mLike.setLikeUserName(Cfg.loadStr("userName", ""));
                    mLike.setLikeUserrAvatar(Cfg.loadStr("avatar", ""));
                    mLikesBeans.add(mLike);
                    if (praiseFlag) {
                        snsLinkesAdapter.notifyDataSetChanged();
                    }
                    mPraise.setText(getString(R.string.sns_tip6) + mLikesBeans.size());
                    isLiked = true;
                    mBean.setIsLike("1");
                    mPraise_iv.setImageResource(R.mipmap.sns_praise_ok);
                }
                // Keeps likeNum in step with the list so the result returned on back matches the
                // label.
                mBean.setLikeNum("" + mLikesBeans.size());
                page = 1;
                // The toggle request sends only wid; its reply is not read.
                requestPraiseData("", "2", page);
                break;
        }
    }

    /**
     * 请求评论数据
     */
    private void requestPraiseData(final String type, final String status, int pageNo) {
        // The status picks the endpoint: "5" is a comment page, "10" is the like list, "2" is the
        // like toggle. The type only matters for "5": "getlist" replaces the list, anything else
        // appends to it.
        RequestParams params = new RequestParams();
        params.put("wid", mBean.getWid());
        String url = "";
        if (status.equals("5")) { //请求评论
            url = "/weChatComment/selectWeChatCommentByWID"; //获取评论
            // The page size here must stay "5", the same size the caller uses for paging.
            params.put("pageSize", "5");
            params.put("page", pageNo);
            params.put("useFlag", "true");
        } else if (status.equals("10")) { //请求点赞列表
            url = "/weChat/getLikeUser"; //获取点赞
        } else if (status.equals("2")) { //点赞 取消
            url = "/weChat/updateWeChatByPrimaryKey";
        }

        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                if (status.equals("5")) {
                    // Both handled replies carry their items in an "obj" array, parsed with
                    // fastjson into beans.
                    JSONObject mObject = JSON.parseObject(response.toString());
                    list = (ArrayList<CommentBean>) JSON.parseArray(mObject.getJSONArray("obj").toString(), CommentBean.class);
                    if (list != null) {
                        if (type.equals("getlist")) {
                            mList.clear();
                            commentCount = list.size();
                        } else {
                            // An empty appended page undoes the page increment, shows a
                            // no-more-data toast and stops the refresh spinner before anything is
                            // added.
                            if (list.size() == 0) {
                                page--;
                                Toast.makeText(mContext, R.string.noMoreData, Toast.LENGTH_SHORT).show();
                                mPullToRefreshScrollView.onRefreshComplete();
                                return;
                            }
                            commentCount += list.size();
                        }
                        mComment.setText(getString(R.string.sns_tip5) + commentCount);
                        // Comments are flattened with their replies before being appended to the
                        // shared list.
                        mList.addAll(sortData(list));
                        snsDetailsAdapter.notifyDataSetChanged();
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                } else if (status.equals("10")) {
                    JSONObject mJsonObject = JSON.parseObject(response.toString());
                    // This local list shadows the field mList. Its items are appended to
                    // mLikesBeans, and the likes adapter is attached whichever tab is showing.
                    ArrayList<LikesBean> mList = (ArrayList<LikesBean>) JSON.parseArray(mJsonObject.getJSONArray("obj").toString(), LikesBean.class);
                    mLikesBeans.addAll(mList);
                    mListView.setAdapter(snsLinkesAdapter);
                }
            }

            @Override
            public void onFailure(Object response) {
                // Only comment requests react to failure. A failed "getmore" rolls back the page
                // number so the same page is requested next time.
                if (status.equals("5")) {
                    if (!type.equals("getlist")) {
                        page--;
                    }
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 将评论和评论引用数据分开
     */
    private ArrayList<ReplyBean> sortData(ArrayList<CommentBean> list) {
        ArrayList<ReplyBean> replies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommentBean comment = list.get(i);
            ReplyBean reply = new ReplyBean();  //评论实体类
            reply.setCid(comment.getCid());
            reply.setWid(comment.getWid());
            reply.setUid(comment.getUid());
            reply.setUserAvatar(comment.getUserAvatar());
            reply.setUserName(comment.getUserName());
            reply.setNname(comment.getNname());
            reply.setMessage(comment.getMessage());
            reply.setTime(comment.getTime());
            reply.setToName("");
            replies.add(reply);
            replies.addAll(comment.getWeChatCommentReplyList());
        }
        return replies;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // In the comments tab, pull-down reloads page one. In the likes tab it only closes the
        // refresh header.
        if (!praiseFlag) {
            page = 1;
            requestPraiseData("getlist", "5", page);
        } else {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (!praiseFlag) {
            // The page is incremented before the request, and the reply handlers undo it on an
            // empty result or failure.
            page++;
            requestPraiseData("getmore", "5", page);
        }
    }

    /**
     * 评论减一
     */
    public void upDateNum() {
        // Only the counter and its label change; the displayed list is not modified until the next
        // load.
        commentCount--;
        mComment.setText(getString(R.string.sns_tip5) + commentCount);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_sns_details;
    }
}
