/*
 * Shows the signed-in user's pending office items, grouped by category in an expandable
 * pull-to-refresh list. getMessageData fetches every category in one request and turns each
 * non-empty array into a header bean (setData) plus a child list keyed by the group type. When
 * nothing is pending, getData fills a grid of quick-create shortcuts instead. Tapping a child
 * marks it read on the server (setRead), opens a matching screen (intent) and removes it locally
 * (deleteItem); a group action marks a whole category read. Reloads come from pulling the list,
 * every onResume, screen unlock, and a preference flag set when the app's UI is hidden.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.activity.meeting.manage.MeetingManagerActivity;
import com.pridavo.oa.activity.officesupplies.approval.OfficeApprovalManageActivity;
import com.pridavo.oa.activity.vehicle.deptManage.VehicleDeptManageActivity;
import com.pridavo.oa.adapter.MessageCenterFastPagerAdapter;
import com.pridavo.oa.adapter.MessageExpListViewAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.ScreenListener;
import com.pridavo.oa.model.MessageBean;
import com.pridavo.oa.model.MessageCenterBean;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.ContentUtil;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.DownloadHelper;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.LineGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 事务中心Activity
 */

public class MessageCenterActivity extends BaseActivity implements MessageExpListViewAdapter.MessageItem, AdapterView.OnItemClickListener {
    /**
     * Panel shown in place of the list whenever no group has items; each path that shows it also
     * calls getData to fill myGridView.
     */
    private LinearLayout nodata;
    /**
     * Shortcut grid filled by getData; this activity is its click listener, so taps reach
     * onItemClick(AdapterView, View, int, long).
     */
    private LineGridView myGridView;
    private PullToRefreshExpandableListView listView;
    /**
     * Starts as the adapter's empty group list; getMessageData later hands the adapter new
     * collections, so this field and listDataChild are not updated by the refresh code here.
     */
    private List<MessageBean> listDataHeader = new ArrayList<>();// 头部名称集合
    /**
     * Keyed by the group type string that setData also stores on the header, for example "email"
     * or "willdo".
     */
    private HashMap<String, List<MessageBean>> listDataChild = new HashMap<>();// 内容数据集合
    private MessageExpListViewAdapter adapter;
    /**
     * Stays true until the first load that finds items, so only that load expands every group;
     * later refreshes leave expansion to the user.
     */
    private Boolean isfirst = true;
    /**
     * Kept so the same callback object can be unregistered in onDestroy, onBackPressed and back.
     */
    private ComponentCallbacks2 componentCallbacks2;
    /**
     * Kept so the screen-state receiver can be released in onDestroy, onBackPressed and back.
     */
    private ScreenListener screenListener;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message;
    }

    /**
     * initView must run before setLisenter, because the unlock callback calls
     * listView.setRefreshing and needs the view to exist.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView();
        setExit();
        setLisenter();
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.affairCenter);
        // The title bar back button finishes the activity through AppManager rather than calling
        // finish directly.
        setBack(v -> AppManager.getAppManager().finishActivity());

        clearEdtFocus();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        nodata = (LinearLayout) findViewById(R.id.nodata);
        myGridView = (LineGridView) findViewById(R.id.gridview);
        myGridView.setOnItemClickListener(this);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.listview);
        // Passing null removes the default expand/collapse arrow from group rows.
        listView.getRefreshableView().setGroupIndicator(null);
        // The activity is passed twice: once as the context and once as the MessageItem listener
        // that receives the group "mark all read" action (onItemClick with type, position, num).
        adapter = new MessageExpListViewAdapter(this, this);
        adapter.setParentData(listDataHeader);
        adapter.setChildData(listDataChild);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnChildClickListener(onChildClickListener);
        // After 500 ms the list enters its refreshing state, which in this pull-to-refresh library
        // also calls the refresh listener set on the next line, so the first load runs
        // getMessageData with the spinner visible.
        listView.postDelayed(() -> listView.setRefreshing(true), 500);
        // Every pull-down reloads the whole list through getMessageData.
        listView.setOnRefreshListener(base -> getMessageData());
    }

    /**
     * Registers a memory callback that is only present from API 14 on, hence the version check
     * here and at each unregister call.
     */
    public void setExit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            componentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has gone to the
                    // background; the flag saved here makes the next onResume show the refresh
                    // spinner.
                    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                        Cfg.saveBool("messageCenter", true);
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {

                }
            };
            registerComponentCallbacks(componentCallbacks2);
        }
    }

    /**
     * Screen on and screen off are only logged; only a successful unlock triggers a refresh.
     */
    public void setLisenter() {
        screenListener = new ScreenListener(getApplicationContext());
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                LogUtil.e("MessageCenter", "屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                LogUtil.e("MessageCenter", "屏幕关闭了");
            }

            //解锁成功后处理
            @Override
            public void onUserPresent() {
                LogUtil.e("MessageCenter", "解锁了");
                // Setting the list to refreshing fires the refresh listener, so unlocking the
                // device reloads the items with the spinner shown.
                listView.setRefreshing(true);
            }
        });
    }

    /**
     * GETs Info.Message with the stored userId. The reply's "data" object carries sixteen arrays
     * under fixed keys. Each non-empty array becomes one group whose header comes from setData and
     * whose children go into the map under the same type key. Group order is the order of the
     * checks below, not the order in the reply. For example, two mails and one meeting give two
     * groups: "email" with num 2, then "meeting" with num 1.
     */
    public void getMessageData() {
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        RequestGet(Info.Message, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // A new list and map are built on every reply and handed to the adapter at the
                // end, so the adapter's data is replaced, not merged.
                List<MessageBean> list = new ArrayList<MessageBean>();
                HashMap<String, List<MessageBean>> map = new HashMap<>();
                JSONObject json = JSON.parseObject(response.toString());
                // With no "data" object, the empty state and shortcut grid are shown. The spinner
                // is stopped here because the early return skips the onRefreshComplete call at the
                // end of this method.
                if (json.getJSONObject("data") == null) {// 无数据
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    getData();
                    listView.onRefreshComplete();
                    return;
                }
                // Several reply keys differ from the group types used below: "workFlow" becomes
                // "willdo", "documentList" becomes "doctment", "newsList" becomes "news",
                // "netDisk" becomes "netdisk", "diarys" becomes "diary", "dispatcher" becomes
                // "vehicle", and "toupiao" keeps its name.
                JSONArray email_json = json.getJSONObject("data").getJSONArray("email");
                JSONArray emailPlus_json = json.getJSONObject("data").getJSONArray("emailPlus");
                JSONArray notify_json = json.getJSONObject("data").getJSONArray("notify");
                JSONArray news_json = json.getJSONObject("data").getJSONArray("newsList");
                JSONArray workflow_json = json.getJSONObject("data").getJSONArray("workFlow");
                JSONArray doctment_json = json.getJSONObject("data").getJSONArray("documentList");
                JSONArray vote_json = json.getJSONObject("data").getJSONArray("toupiao");
                JSONArray supervision_json = json.getJSONObject("data").getJSONArray("supervisions");
                JSONArray meeting_json = json.getJSONObject("data").getJSONArray("meeting");
                JSONArray calendar_json = json.getJSONObject("data").getJSONArray("calendars");
                JSONArray dist_json = json.getJSONObject("data").getJSONArray("netDisk");
                JSONArray daily_json = json.getJSONObject("data").getJSONArray("diarys");
                JSONArray file_json = json.getJSONObject("data").getJSONArray("publicFiles");
                JSONArray schedule_json = json.getJSONObject("data").getJSONArray("schedules");
                JSONArray oils_json = json.getJSONObject("data").getJSONArray("bangong");
                JSONArray vehicle_json = json.getJSONObject("data").getJSONArray("dispatcher");
                // Any exception inside this block, such as size() on an array that is missing from
                // the reply or a failed bean parse, falls through to the catch, which shows the
                // empty state.
                try {
                    // The list stays visible only if at least one of the sixteen arrays has an
                    // entry; otherwise the shortcut grid is shown.
                    if (email_json.size() == 0 &&
                            emailPlus_json.size() == 0 &&
                            notify_json.size() == 0 &&
                            workflow_json.size() == 0 &&
                            doctment_json.size() == 0 &&
                            vote_json.size() == 0 &&
                            news_json.size() == 0 &&
                            supervision_json.size() == 0 &&
                            meeting_json.size() == 0 &&
                            calendar_json.size() == 0 &&
                            dist_json.size() == 0 &&
                            daily_json.size() == 0 &&
                            file_json.size() == 0 &&
                            schedule_json.size() == 0 &&
                            oils_json.size() == 0 &&
                            vehicle_json.size() == 0
                    ) {
                        // 无数据
                        listView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        getData();
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        // Each block follows the same pattern: parse the array into MessageBean
                        // children, store them under the group type, then add a header built from
                        // those children. The header's type is the map key, while each child keeps
                        // the type sent by the server, which is what intent switches on.
                        if (email_json != null && email_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(email_json.toString(), MessageBean.class);
                            map.put("email", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.emailTitle), "email"));
                        }
                        if (emailPlus_json != null && emailPlus_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(emailPlus_json.toString(), MessageBean.class);
                            map.put("emailPlus", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.emailPlusTitle), "emailPlus"));
                        }
                        if (notify_json != null && notify_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(notify_json.toString(), MessageBean.class);
                            map.put("notify", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.notcieTilte), "notify"));
                        }
                        if (news_json != null && news_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(news_json.toString(), MessageBean.class);
                            map.put("news", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.news), "news"));
                        }
                        if (workflow_json != null && workflow_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(workflow_json.toString(), MessageBean.class);
                            map.put("willdo", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.workflow), "willdo"));
                        }
                        if (doctment_json != null && doctment_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(doctment_json.toString(), MessageBean.class);
                            map.put("doctment", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.message_document), "doctment"));
                        }
                        if (vote_json != null && vote_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(vote_json.toString(), MessageBean.class);
                            map.put("toupiao", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.message_vote), "toupiao"));
                        }
                        if (supervision_json != null && supervision_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(supervision_json.toString(), MessageBean.class);
                            map.put("supervision", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.supervisions), "supervision"));
                        }
                        if (meeting_json != null && meeting_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(meeting_json.toString(), MessageBean.class);
                            map.put("meeting", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.meeting), "meeting"));
                        }
                        if (calendar_json != null && calendar_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(calendar_json.toString(), MessageBean.class);
                            map.put("calendar", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.calendars), "calendar"));
                        }
                        if (dist_json != null && dist_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(dist_json.toString(), MessageBean.class);
                            map.put("netdisk", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.netDist), "netdisk"));
                        }
                        if (daily_json != null && daily_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(daily_json.toString(), MessageBean.class);
                            map.put("diary", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.workDaily), "diary"));
                        }
                        if (file_json != null && file_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(file_json.toString(), MessageBean.class);
                            map.put("publicFiles", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.allFile), "publicFiles"));
                        }
                        if (schedule_json != null && schedule_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(schedule_json.toString(), MessageBean.class);
                            map.put("schedule", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.schedules), "schedule"));
                        }
                        if (oils_json != null && oils_json.size() != 0) {
                            List<MessageBean> messageBeen = JSON.parseArray(oils_json.toString(), MessageBean.class);
                            map.put("bangong", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.bangong), "bangong"));
                        }
                        if (vehicle_json != null && vehicle_json.size() != 0){
                            List<MessageBean> messageBeen = JSON.parseArray(vehicle_json.toString(), MessageBean.class);
                            map.put("vehicle", messageBeen);
                            list.add(setData(messageBeen, getString(R.string.vehicleTodo), "vehicle"));
                        }

                        // Swaps in the freshly built group and child collections;
                        // notifyDataSetChanged then redraws the list from them.
                        adapter.setParentData(list);
                        adapter.setChildData(map);
                        adapter.notifyDataSetChanged();
                        if (isfirst) {
                            // Only the first load with items expands every group; the loop runs
                            // over the adapter's new group count.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.getRefreshableView().expandGroup(i);
                            }
                        }
                        isfirst = false;
                    }

                } catch (Exception ex) {
                    // On an error the reply is treated as empty: the list is hidden and the
                    // shortcut grid is loaded.
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    getData();
                }
                // Reached after both the success branches and the catch, so the pull-to-refresh
                // spinner always stops for a parsed reply.
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object erroMsg) {
                // A failed request only stops the spinner; the list from the last successful load
                // stays on screen.
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the group header row. The icon is copied from the first child, so data must be
     * non-empty (every caller checks size() != 0 first). The name is the localized title, the type
     * is the group key, and num is the child count; three mails give a header with num 3.
     */
    public MessageBean setData(List<MessageBean> data, String name, String type) {
        MessageBean item = new MessageBean();
        item.setImg(data.get(0).getImg());
        item.setName(name);
        item.setType(type);
        item.setNum(data.size());
        return item;
    }

    /**
     * Child item 点击事件
     */
    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        // Decrements the shared launcher-badge counter before the item is opened. The badge is
        // redrawn through ShortcutBadger unless the device manufacturer matches the string checked
        // below. For owners passing isSassOwner or the isTargetOwner check, "willdo" and
        // "doctment" items open directly without the read call and are not removed from the list.
        // Every other case goes through setRead. Returning false leaves the click unconsumed.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
            MyApplication.SubscriptCount--;
            if (!android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                ShortcutBadger.applyCount(MessageCenterActivity.this.getApplicationContext(), MyApplication.SubscriptCount);
            }
            final MessageBean bean = adapter.getChild(groupPosition, childPosition);
            if (getOwner().isSassOwner() || getOwner().isTargetOwner("NLGJBHQGLJ")) {
                switch (bean.getType()) {
                    case "willdo": {
                        intent(bean);
                        break;
                    }
                    case "doctment": {
                        intent(bean);
                        break;
                    }
                    default: {
                        setRead(bean, groupPosition, childPosition);
                        break;
                    }
                }

            } else {
                setRead(bean, groupPosition, childPosition);
            }
            return false;
        }
    };

    /**
     * 设为已读
     */
    private void setRead(final MessageBean bean, final int groupPosition, final int childPosition) {
        RequestParams params = new RequestParams();
        params.put("bodyId", bean.getBodyId());
        RequestPost_Host("/sms/setRead", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSONObject.parseObject(response.toString());
                String msg = json.getString("msg");
                if ("ok".equals(msg)) {
                    // Navigation uses the captured bean before deleteItem removes it from the
                    // adapter, so the removal cannot change which item is opened.
                    intent(bean);
                    deleteItem(groupPosition, childPosition);
                }
            }

            @Override
            public void onFailure(Object erroMsg) {
                LogUtil.i("dddd", erroMsg.toString());
            }
        });
    }

    /**
     * 跳转
     */
    private void intent(MessageBean bean) {
        String type = bean.getType();
        Intent intent;
        // Url and basePath start as empty strings so the branches that fill them still have a
        // value when a key is absent.
        String Url = "", basePath = "", regUrl;
        switch (type) {
            case "email":// 邮件
                intent = new Intent();
                intent.setClass(this, EmailDetailsActivity.class);
                intent.putExtra("mtype", "inbox");
                intent.putExtra("emailId", bean.getQid());
                // The inbox detail screen receives the mail id, its bodyId, and "0" for the read
                // extra.
                intent.putExtra("read", "0");
                intent.putExtra("bodyId", bean.getBodyId());
                startActivity(intent);
                break;
            case "emailPlus":// 企业邮箱
                regUrl = Cfg.loadStr("regUrl", "");
                intent = new Intent(this, WebActivity.class);
                // The base address saved as "regUrl" is joined with the item's remindUrl. Because
                // bodyId is added with "&", remindUrl is expected to already hold a query string:
                // remindUrl "a?b=1" with bodyId 7 gives regUrl + "/a?b=1&bodyId=7".
                intent.putExtra("url", regUrl + "/" + bean.getRemindUrl() + "&bodyId=" + bean.getBodyId());
                intent.putExtra("title", getResources().getString(R.string.emailPlusTitle));
                startActivity(intent);
                break;
            case "notify": // 通知公告
                regUrl = Cfg.loadStr("regUrl", "");
                intent = new Intent();
                // Notices whose remindUrl points at the approval page open that page in a web
                // view; all others open the native notice detail by qid.
                if (bean.getRemindUrl().contains("/notice/appprove")) {
                    Url = regUrl + "/notice/appprove";
                    intent.putExtra("url", Url);
                    intent.putExtra("title", "公告审批");
                    intent.setClass(this, WebActivity.class);
                } else {
                    intent.putExtra("notifyId", bean.getQid());
                    intent.setClass(this, NoticeDetailActivity.class);
                }
                startActivity(intent);
                break;
            case "news": // news 新闻

                intent = new Intent(this, NewsDetailsActivity.class);
                intent.putExtra("newsId", bean.getQid());
                startActivity(intent);
                break;
            case "willdo": // 待办

                intent = new Intent(this, WorkFlowWebActivity.class);
                intent.putExtra("type", "work");
                String willdoUrl = bean.getRemindUrl();
                // split takes a regular expression, so "?" is escaped. arr[1] is the query part,
                // so remindUrl must contain "?"; without it, indexing arr[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] arr = willdoUrl.split("\\?");
                String uriStr = arr[1];
                intent.putExtra("runId", bean.getRunId());
                intent.putExtra("flowId", bean.getFlowId());
                // A handleType of exactly "0" selects WorkFlowDetail2, and any other value selects
                // WorkFlowDetail; the query part is appended to either. For example, remindUrl
                // "x?runId=3&flowId=4" with handleType "0" gives WorkFlowDetail2 +
                // "runId=3&flowId=4".
                if (bean.getHandleType().equals("0")) {
                    intent.putExtra("url", Info.WorkFlowDetail2 + uriStr);

                } else {
                    intent.putExtra("url", Info.WorkFlowDetail + uriStr);
                }
                // 内容按全角冒号分段，有第三段时取其作标题
                String[] titlestr = bean.getContent().split("：");
                // "A：B：C：D" splits into four parts, so the title is "C". "A：B" splits into only
                // two parts, so the whole content is used as the title.
                if (titlestr.length > 2) {
                    intent.putExtra("title", titlestr[2]);
                } else {
                    intent.putExtra("title", bean.getContent());
                }
                startActivity(intent);
                break;
            case "doctment": // 待阅

                intent = new Intent(this, WorkFlowWebActivity.class);
                intent.putExtra("type", "work");
                String doctmentUrl = bean.getRemindUrl();
                // Same URL building and handleType choice as the "willdo" case, but the title is
                // always the full content.
                String[] arr2 = doctmentUrl.split("\\?");
                String uriStr2 = arr2[1];
                intent.putExtra("runId", bean.getRunId());
                intent.putExtra("flowId", bean.getFlowId());
                if (bean.getHandleType().equals("0")) {
                    intent.putExtra("url", Info.WorkFlowDetail2 + uriStr2);
                } else {
                    intent.putExtra("url", Info.WorkFlowDetail + uriStr2);
                }
                intent.putExtra("title", bean.getContent());
                startActivity(intent);
                break;
            case "toupiao": // 投票
                intent = new Intent(this, VoteDetailActivity.class);
                intent.putExtra("voteId", bean.getQid());
                // Before the vote opens, "false" is saved under "voteId" followed by this vote's
                // qid, giving one preference entry per vote.
                Cfg.saveStr("voteId" + bean.getQid(), "false");
                startActivity(intent);
                break;
            case "supervision": // 督查督办
                regUrl = Cfg.loadStr("regUrl", "");
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", regUrl + "/" + bean.getRemindUrl() + "&bodyId=" + bean.getBodyId());
                intent.putExtra("title", getResources().getString(R.string.supervisions));
                startActivity(intent);
                break;
            case "meeting": // 会议 进入审批页面
                // A meeting item opens the meeting management screen, not the single meeting.
                intent = new Intent(this, MeetingManagerActivity.class);
                intent.putExtra("title", "会议管理");
                startActivity(intent);
                break;
            case "calendar": // 日程
                // Parses the remindUrl query with ContentUtil.URLRequest and copies ten known keys
                // into a ScheMegBean. Keys that are absent stay "", and unrecognized keys are
                // ignored. The bean is then opened through CalIntent.
                String contentString = bean.getRemindUrl();
                Map<String, String> params = new HashMap<String, String>();
                ScheMegBean scheduleZw = new ScheMegBean();
                String id = "", calLevel = "", calTime = "", calType = "",
                        content = "", endTime = "", etim = "", owner = "",
                        stim = "", taker = "";
                params = ContentUtil.URLRequest(contentString);
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (key.equals("id")) {
                        id = value;
                    } else if (key.equals("calLevel")) {
                        calLevel = value;
                    } else if (key.equals("calTime")) {
                        calTime = value;
                    } else if (key.equals("calType")) {
                        calType = value;
                    } else if (key.equals("content")) {
                        content = value;
                    } else if (key.equals("endTime")) {
                        endTime = value;
                    } else if (key.equals("etim")) {
                        etim = value;
                    } else if (key.equals("owner")) {
                        owner = value;
                    } else if (key.equals("stim")) {
                        stim = value;
                    } else if (key.equals("taker")) {
                        taker = value;
                    }
                }
                scheduleZw.setCalId(id);
                scheduleZw.setCalLevel(calLevel);
                scheduleZw.setCalTime(calTime);
                scheduleZw.setCalType(calType);
                scheduleZw.setContent(content);
                scheduleZw.setEndTime(endTime);
                scheduleZw.setEtim(etim);
                scheduleZw.setOwner(owner);
                scheduleZw.setStim(stim);
                scheduleZw.setTaker(taker);
                CalIntent(scheduleZw);
                // 日程跳转
                break;
            case "netdisk": // 网络U盘
                DownloadHelper.urlSplit(bean.getRemindUrl());
                Map<String, String> netParams = new HashMap<String, String>();
                // Only the "basePath" parameter is used; if it is absent, the path extra is the
                // empty string set at the top of this method.
                netParams = ContentUtil.URLRequest(bean.getRemindUrl());
                for (String key : netParams.keySet()) {
                    String value = netParams.get(key);
                    if (key.equals("basePath")) {
                        basePath = value;
                    }
                }
                intent = new Intent(this, DropBoxActivity.class);
                intent.putExtra("path", basePath);
                // The permission extras are the strings "false", not booleans.
                intent.putExtra("prive", "false");
                intent.putExtra("deletePrive", "false");
                intent.putExtra("title", getString(R.string.netDist));
                startActivity(intent);
                break;
            case "diary": // 工作日志
                intent = new Intent();
                Map<String, String> diaryParams = new HashMap<String, String>();
                diaryParams = ContentUtil.URLRequest(bean.getRemindUrl());
                String diaId = "";
                for (String key : diaryParams.keySet()) {
                    String value = diaryParams.get(key);
                    // The diary id is read from the upper-case "ID" parameter; key matching is
                    // case-sensitive.
                    if (key.equals("ID")) {
                        diaId = value;
                    }
                }
                intent.setClass(this, DailyDetailyActivity.class);
                intent.putExtra("type", "");
                intent.putExtra("whichType", "");
                intent.putExtra("diaId", diaId);
                startActivity(intent);
                break;
            // Both the singular and plural type strings open the public file cabinet with the
            // item's remindUrl.
            case "publicFile": // 公共文件柜
            case "publicFiles":
                intent = new Intent();
                intent.setClass(this, FileKnowDetailActivity.class);
                intent.putExtra("title", getResources().getString(R.string.allFile));
                intent.putExtra("sortType", "5");
                intent.putExtra("url", bean.getRemindUrl());
                startActivity(intent);
                break;
            case "schedule": // 领导日程
                intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.schedules));
                // The leader schedule always opens a fixed page under regUrl; the item's own
                // remindUrl is not used.
                intent.putExtra("url", Cfg.loadStr("regUrl", "") +"/leaderschedule/leaderActivity");
                startActivity(intent);
                break;
            // These two types are matched on purpose but open nothing.
            case "meeting_new": //会议轻提醒
            case "imFriendsTz": // 收到好友申请
                break;
            case "imfriendsTx": //IM好友申请
                intent = new Intent(this, VerifyFriendApplyActivity.class);
                // The text after the first "frdId=" is taken as the friend id: "a?frdId=12" gives
                // "12". If the marker is missing, an empty uid is passed.
                String[] fhtx = bean.getRemindUrl().split("frdId=");
                if (fhtx.length > 1) {
                    intent.putExtra("uid", fhtx[1]);
                } else {
                    intent.putExtra("uid", "");
                }
                startActivity(intent);
                break;
            case "bangongshen": // 办公用品

                intent = new Intent(this, OfficeApprovalManageActivity.class);
                intent.putExtra("title", "办公用品审批");
                startActivity(intent);
                break;
            case "dispatcher": // 部门审批
                intent = new Intent(this, VehicleDeptManageActivity.class);
                intent.putExtra("title", "部门审批管理");
                startActivity(intent);
                break;
        }
    }

    // 日程

    private void CalIntent(ScheMegBean scheduleBean) {
        Intent intent = new Intent(getApplicationContext(),
                ScheduleNewActivity.class);
        intent.putExtra("schedule", scheduleBean);
        // 标注状态
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * Edits the adapter's own child list in place. The child is removed before its group is
     * checked, so groupPosition still points at the right header when an emptied group is dropped.
     * When the last group goes, the empty state and shortcut grid are shown.
     */
    private void deleteItem(int groupPosition, int childPosition) {
        List<MessageBean> list = adapter.getChildrenList(groupPosition);
        list.remove(childPosition);
        if (list.size() == 0)
            adapter.getGroupList().remove(groupPosition);
        if (adapter.getGroupList().size() == 0) {
            listView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            getData();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * GroupItem "全部标记为已读"事件
     */
    @Override
    public void onItemClick(final String type, final int position, final int num) {
        MyDialogTool.showCustomDialog(this, "是否标记所有" + adapter.getGroupList().get(position).getName() + "为已阅", new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                if(!android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
                    MyApplication.SubscriptCount -= num;
                    ShortcutBadger.applyCount(MessageCenterActivity.this.getApplicationContext(), MyApplication.SubscriptCount);
                }
                ReadTypeAllMessge(type, position);
            }

            @Override
            public void setOnCancelListener() {

            }
        });
    }

    /**
     * POSTs the group type as "classification", together with userId. Any successful response
     * removes the group at position without checking the reply body; a failed request changes
     * nothing.
     */
    private void ReadTypeAllMessge(final String classification, final int position) {
        RequestParams params = new RequestParams();
        params.put("classification", classification);
        params.put("userId", Cfg.loadStr("userId", ""));
        RequestPost_Host("/todoList/readHaveList", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                adapter.remove(position);
                // When the last group is removed, the empty state and shortcut grid are shown;
                // otherwise the list is made visible again.
                if (adapter.getGroupList().size() == 0) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object erroMsg) {
            }
        });
    }

    /**
     * Shows a progress dialog, then POSTs userId to Info.MessageNodata. The reply's "data" array
     * becomes MessageCenterBean shortcuts shown in the grid, with a new adapter built on each
     * call. The dialog is dismissed on both outcomes, and a failure shows a short toast.
     */
    public void getData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        RequestPost_Host(Info.MessageNodata, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                JSONArray array = json.getJSONArray("data");
                List<MessageCenterBean> list = JSON.parseArray(array.toString(), MessageCenterBean.class);
                MessageCenterFastPagerAdapter fastAdapter = new MessageCenterFastPagerAdapter(MessageCenterActivity.this, list);
                myGridView.setAdapter(fastAdapter);
            }

            @Override
            public void onFailure(Object erroMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            unregisterComponentCallbacks(componentCallbacks2);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            unregisterComponentCallbacks(componentCallbacks2);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        if (!AppManager.getAppManager().isActivity(MainTabActivity.class)) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            unregisterComponentCallbacks(componentCallbacks2);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Cfg.loadBool("messageCenter")) {
            Cfg.saveBool("messageCenter", false);
            listView.setRefreshing(true);
        }
        getMessageData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageCenterBean item = (MessageCenterBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        switch (item.getCode()) {
            case "email":
                intent.setClass(this, EmailWriteActivity.class);
                startActivity(intent);
                break;
            case "qingjia":
                getLeavl("leave");
                break;
            case "jiaban":
                getLeavl("jiaban");
                break;
            case "calendar":
                intent.setClass(this, ScheduleNewActivity.class);
                startActivity(intent);
                break;
            case "diary":
                intent.setClass(this, DailyNewActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case "notes":
                intent.setClass(this, NoteNewActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * A type of "leave" sends recordTime to the leave endpoint; any other type sends createDate to
     * the overtime endpoint. Both values come from getSystemDate. The reply's data gives flowId,
     * flowName and runId, which open the new workflow's first step.
     */
    public void getLeavl(final String type) {
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        String url = "";
        if (type.equals("leave")) {
            params.put("recordTime", getSystemDate());
            url = "/attendLeave/addAttendLeave";
        } else {
            params.put("createDate", getSystemDate());
            url = "/attendanceOvertime/addAttendanceOvertime";
        }
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                JSONObject data = json.getJSONObject("data");
                String flowId = data.getString("flowId");
                String flowName = data.getString("flowName");
                String runId = data.getString("runId");
                Intent intent = new Intent(MessageCenterActivity.this, WorkFlowWebActivity.class);
                // flowId 12 and runId 34 give WorkFlowDetail +
                // "flowId=12&flowStep=1&prcsId=1&runId=34", always at step 1 and process 1.
                intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&runId=" + runId);
                intent.putExtra("title", flowName);
                intent.putExtra("type", "work");
                intent.putExtra("runId", runId);
                intent.putExtra("flowId", flowId);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFailure(Object erroMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Formats the current device time as year-month-day and 24-hour time, so 2:05:09 pm prints as
     * "14:05:09". A new SimpleDateFormat is created on each call because that class is not
     * thread-safe to share.
     */
    public static String getSystemDate() {
        Date nowDate = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = f.format(nowDate);
        return date;
    }
}
