/*
 * Shows the user's schedule as a sectioned list and syncs it both ways with the device calendar.
 * The no-argument getJson fetches days from the server and keeps them twice: as ScheBean beans
 * that initlist flattens into header and entry rows for the adapter, and as flat maps in the
 * static mListItems that the sync code reads. onSynchroniza lets the user choose a direction.
 * sendScyData pushes device events with no matching server entry through the POST overload of
 * getJson, which refetches on success. ToCalendarAsync copies server entries with no matching
 * device event into the calendar. Both sync paths read mListItems, so a fetch must have filled it
 * first.
 */
package com.pridavo.oa.fragment;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ScheduleAdapter;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CalenderModel;
import com.pridavo.oa.model.ScheBean;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.CalanderTools;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Item clicks cast getActivity() to ScheduleActivity, so this fragment must be hosted by that
 * activity.
 */
public class ScheduleListFragment extends BaseFragment {


    /**
     * Looked up in bindView from the layout returned by getContentLayout, which must contain
     * lv_listview.
     */
    private ListView sectionListView;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Flat adapter rows built by initlist; the selection loop in getJson walks it with the same
     * indices the ListView uses.
     */
    private List<Item> items; //数据
    /**
     * Set in bindView; a header is selected only when its calData string equals this text exactly,
     * so the server must send days in the same yyyy-MM-dd form.
     */
    private String curr_data; //当前时间
    /**
     * Static, so shared by every instance of this fragment. Holds, for each day, one map with only
     * the calData key, followed by one nine-key map per message of that day; the sync code tells
     * them apart by map size 1.
     */
    private static LinkedList<Map<String, Object>> mListItems;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_schedule_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        sectionListView = (ListView) mRootView.findViewById(R.id.lv_listview);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        curr_data = format.format(new Date());
        // Loads the list as soon as the view is bound.
        getJson();

    }

    /**
     * Fetches the schedule for the stored userId. mListItems is replaced with an empty list before
     * the request goes out, so it stays empty until onSuccess runs and stays empty after a
     * failure.
     */
    public void getJson() {
        DialogUtil.getInstance().showProgressDialog(getContext());
        RequestParams params = new RequestParams();
        params.put("userId", Cfg.loadStr("userId", ""));
        mListItems = new LinkedList<Map<String, Object>>();
        RequestGet(Info.Schedule + "/getscheduleBycId", params, new RequestListener() {
            @Override
            public void onSuccess(Object content) {
                JSONObject object = JSON.parseObject(content.toString());
                // The same "obj" array is read twice: into beans for the adapter here, and into
                // plain maps for the sync code in the loop below.
                List<ScheBean> data = JSON.parseArray(object.getJSONArray("obj").toString(), ScheBean.class);
                JSONArray dayArray = object.getJSONArray("obj");
                for (int i = 0; i < dayArray.size(); i++) {
                    JSONObject dayJson = dayArray.getJSONObject(i);
                    String calData = (String) dayJson.get("calData");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("calData", calData);
                    mListItems.add(map);
                    JSONArray messageArray = (JSONArray) dayJson.get("calMessage");
                    for (int j = 0; j < messageArray.size(); j++) {
                        JSONObject messageJson = messageArray.getJSONObject(j);
                        String calId = messageJson.getString("calId");
                        String calLevel = messageJson.getString("calLevel");
                        String calTime = messageJson.getString("calTime");

                        String messageContent = messageJson.getString("content");
                        String endTime = messageJson.getString("endTime");
                        String etim = messageJson.getString("etim");
                        String stim = messageJson.getString("stim");
                        String taker = messageJson.getString("taker");
                        Map<String, Object> messageMap = new HashMap<String, Object>();
                        messageMap.put("calId", calId);
                        messageMap.put("calLevel", calLevel);//重要程度
                        messageMap.put("cal_date2", calData);//日期
                        // Appending "000" to the numeric text multiplies it by 1000, e.g. "15"
                        // becomes "15000"; endTime gets the same treatment, while stim and etim
                        // are stored as received.
                        messageMap.put("calTime", calTime + "000");//提醒时间
                        messageMap.put("content", messageContent);//内容
                        messageMap.put("endTime", endTime + "000");//结束时间
                        messageMap.put("etim", etim);//结束时间
                        messageMap.put("stim", stim);//开始
                        messageMap.put("taker", taker);//执行人
                        mListItems.add(messageMap);
                    }
                }

                // At most the first seven days in "obj" are taken. Only those
                // days reach the adapter, while mListItems keeps every day.
                scheduleAdapter = new ScheduleAdapter(getActivity(), initlist(data.subList(0, Math.min(7, data.size()))));
                sectionListView.setAdapter(scheduleAdapter);
                // Set on every successful fetch, replacing the earlier listener and adapter.
                sectionListView.setOnItemClickListener(itemClickListener);
                // The loop does not break, so the last header whose date equals curr_data decides
                // the selection. The index counts adapter rows.
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (item.type == Item.SECTION) {
                        if (curr_data.equals(item.title)) {
                            sectionListView.setSelection(i);
                        }
                    }
                }
                // Tells the ListView to rebuild from the adapter just set.
                scheduleAdapter.notifyDataSetInvalidated();
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object obj) {
                // On failure only the dialog is closed; the adapter keeps its earlier rows while
                // mListItems stays empty.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The cast requires ScheduleAdapter.getItem to return the Item at that row.
            ScheduleListFragment.Item item = (ScheduleListFragment.Item) adapterView.getAdapter().getItem(i);
            // Header rows are ignored, and an entry row opens the editor only when its message
            // content is non-null, so the empty-day placeholder built in initlist is skipped if
            // its content is null.
            if (item.type == Item.ITEM) {
                if (item.message.getContent() != null) {
                    Intent intent = new Intent(getActivity(), ScheduleNewActivity.class);
                    intent.putExtra("schedule", item.message);
                    intent.putExtra("flag", 1);
                    ((ScheduleActivity) getActivity()).startActivityForResult(intent, 22);
                }
            }

        }
    };

    /**
     * 解析数据
     */
    private List<Item> initlist(List<ScheBean> list) {
        // Assigns the field as well, so the selection loop in getJson reads these rows.
        items = new ArrayList<>();
        // Each day gives a header row followed by its messages, e.g. day A with two messages and
        // day B with none give five rows: A, entry, entry, B, placeholder.
        for (int i = 0; i < list.size(); i++) {
            ScheduleListFragment.Item item = new Item(Item.SECTION, list.get(i).getCalData(), null);
            items.add(item);
            // A day without messages still gets one blank entry row under its header.
            if (list.get(i).getCalMessage().size() == 0) {
                ScheMegBean bean;
                bean = new ScheMegBean();
                item = new ScheduleListFragment.Item(Item.ITEM, null, bean);
                items.add(item);
            } else {

                for (int j = 0; j < list.get(i).getCalMessage().size(); j++) {
                    item = new ScheduleListFragment.Item(Item.ITEM, null, list.get(i).getCalMessage().get(j));
                    items.add(item);
                }
            }
        }
        return items;
    }


    /**
     * Non-static inner class, so each row holds a reference to the fragment. A SECTION row carries
     * only title, an ITEM row only message.
     */
    public class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final ScheMegBean message;
        public final String title;

        public Item(int type, String title, ScheMegBean message) {
            this.type = type;
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Offers both sync directions in one dialog; the callback names pick the direction.
     */
    public void onSynchroniza() {
        MyDialogTool.showCustomDialog(getActivity(), new MyDialogTool.SchduleCallBack() {
            @Override
            public void setOnOaListener() {  //同步到服务器
                sendScyData();
            }

            @Override
            public void setOnPhoneListener() {  //同步到手机
                // mListItems is null only if getJson has never run in this process, because
                // getJson assigns a new list before each request; an empty list still starts the
                // task, which then reports nothing added.
                if (mListItems == null) {
                    Toast.makeText(getActivity(), R.string.sycFaile, Toast.LENGTH_SHORT).show();
                    return;
                }
                new ToCalendarAsync().execute();  //同步到手机

            }
        });
    }

    /**
     * 发送给后台
     */
    public void sendScyData() {
        // Each unmatched event appends one segment to each of the six strings, so the n-th
        // '*'-separated segment of every string belongs to the same event; e.g. events A and B
        // give contents "A*B*" and calLevels "1*1*", each with a trailing '*'.
        String contents = "";
        String endTimes = "";
        String startTimes = "";
        String calLevels = "";
        String calTypes = "";
        String userIds = "";
        List<CalenderModel> list = CalanderTools.getAllEvents(getActivity());
        boolean tag = false;
        for (int i = 0; i < list.size(); i++) {
            CalenderModel calenderModel = list.get(i);
            // Reset per event, so a match for one event does not carry over to the next.
            tag = false;
            //不是有大今天之后的数据向
            if (!DateUtils.dateCompare(DateUtils.getSystemDate(), calenderModel.getCalData())) {

                for (int j = 0; j < mListItems.size(); j++) {
                    //判断是否是一个日期
                    if (mListItems.get(j).size() != 1) {
                        // Only server entries for which dateCompare(entry date, event start)
                        // returns true are compared field by field.
                        if (DateUtils.dateCompare(mListItems.get(j).get("cal_date2").toString(), calenderModel.getStim())) {
                            if (calenderModel.getContent().equals(mListItems.get(j).get("content"))
                                    && calenderModel.getStim().equals(mListItems.get(j).get("stim"))
                                    && calenderModel.getEtim().equals(mListItems.get(j).get("etim"))) {
                                // A match on content, stim and etim means the server already has
                                // this event, so the scan stops.
                                tag = true;   //同步时间 如果是同样的值,就不做同步
                                break;
                            } else {
                                // A mismatch resets tag, but the scan continues so a later entry
                                // can still match.
                                tag = false;
                            }
                        }
                    }
                }
                if (!tag) {
                    contents += calenderModel.getContent() + "*";
                    // endTimes is sent as endTime, startTimes as calTime, and userIds as
                    // userId.
                    endTimes += DateUtils.getStringToDate(calenderModel.getEtim(), 11) + "*";
                    startTimes += DateUtils.getStringToDate(calenderModel.getStim(), 11) + "*";
                    // Every pushed event gets level 1 and type 1.
                    calLevels += "1*";
                    calTypes += "1*";
                    userIds += Cfg.loadStr("userId", "") + "*";
                }
            }
        }

        // If every event matched or was filtered out, no request is sent.
        if (!TextUtils.isEmpty(contents)) {
            getJson(contents, endTimes, startTimes, calLevels, calTypes, userIds);
        } else {
            T.showShort(getString(R.string.noSyc));
        }
    }


    /**
     * Sends the '*'-joined strings built by sendScyData as one request. On success with flag true,
     * it refetches through the no-argument getJson, so mListItems and the list are rebuilt from
     * the server afterwards.
     */
    public void getJson(String contents, String endTimes, String startTimes,
                        String calLevel, String calType, String userId) {
        DialogUtil.getInstance().showProgressDialog(getActivity());
        RequestParams params = new RequestParams();
        params.put("calLevel", calLevel);
        params.put("calType", calType);
        params.put("content", contents);
        params.put("endTime", endTimes);
        params.put("calTime", startTimes);
        params.put("userId", userId);

        RequestPost_Host(Info.Schedule + "/addMCalender", params, new RequestListener() {
            @Override
            public void onSuccess(Object content) {
                // Closed before parsing, so the dialog is gone even if the response cannot be
                // parsed; the refetch below opens its own dialog.
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(content.toString());
                if (object != null && object.getBoolean("flag")) {
                    object.getJSONArray("obj");
                    T.showShort(getString(R.string.sycSu));
                    getJson();
                }
            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }


    // 同步到手机
    private class ToCalendarAsync extends AsyncTask<Void, Void, String> {

        /**
         * Copied on the UI thread in onPreExecute, so a getJson running meanwhile, which replaces
         * mListItems and fills the new list, cannot change the list walked in doInBackground. The
         * copy is shallow: the maps inside are shared.
         */
        private List<Map<String, Object>> snapshot;

        @Override
        protected void onPreExecute() {
            snapshot = new ArrayList<Map<String, Object>>(mListItems);
        }

        @Override
        protected String doInBackground(Void... param) {
            // This local shadows the static field, so the loop below reads only the snapshot.
            List<Map<String, Object>> mListItems = snapshot;
            // Set once any event is added; decides between the "OK" and "zero" results.
            boolean isSyc = false;
            long startMillis;
            long endMillis;
            for (int i = 0; i < mListItems.size(); i++) {
                // Skips day header maps, which have a single key.
                if (mListItems.get(i).size() != 1) {
                    boolean flag = false;
                    String calDate = mListItems.get(i).get("cal_date2").toString();
                    //不是今天以后的不进行同步   两天 不能同步
                    if (!DateUtils.dateCompare(DateUtils.getSystemDate(), calDate)) {
                        String stim = mListItems.get(i).get("stim").toString();
                        String etim = mListItems.get(i).get("etim").toString();

                        // Entries without a start or an end time are skipped rather than added
                        // with a missing bound.
                        if (!TextUtils.isEmpty(stim)) {
                            startMillis = DateUtils.getStringToDate(stim, 13);
                        } else {
                            continue;
                        }
                        if (!TextUtils.isEmpty(etim)) {
                            endMillis = DateUtils.getStringToDate(etim, 13);
                        } else {
                            continue;
                        }
                        String title = mListItems.get(i).get("content").toString();

                        List<CalenderModel> list = new ArrayList<CalenderModel>();

                        // The device calendar is read again for each entry, inside the loop.
                        list = CalanderTools.getAllEvents(getActivity());
                        //没有数据直接加入
                        if (list.size() == 0) {
                            CalanderTools.addEvent(getActivity(), title, startMillis,
                                    endMillis, null);
                            isSyc = true;
                        } else {
                            for (int j = 0; j < list.size(); j++) {
                                CalenderModel calenderModel = list.get(j);
                                //判断时间是年月日
                                if (DateUtils.dateCompare(calDate, calenderModel.getCalData())) {
                                    if (calenderModel.getContent().equals(title)
                                            && calenderModel.getStim().equals(mListItems.get(i).get("stim"))
                                            && calenderModel.getEtim().equals(mListItems.get(i).get("etim"))) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            // No duplicate found, so the entry is added.
                            if (!flag) {  //不相同的类容进行同步
                                CalanderTools.addEvent(getActivity(), title, startMillis,
                                        endMillis, null);
                                isSyc = true;
                            }

                        }

                    }

                }
            }
            // "zero" tells onPostExecute that no event was added.
            if (!isSyc) {
                return "zero";
            }
            return "OK";
        }


        @Override
        protected void onPostExecute(String result) {
            // Nothing added: only a toast, no dialog.
            if (result.equals("zero")) {
                T.showShort(getString(R.string.noOA));
                return;
            }
            // After a successful copy, confirming opens the calendar app.
            MyDialogTool.showCustomDialog(getActivity(), getString(R.string.sycTip), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    try {
                        Intent intent = new Intent();
                        long timeMillis = System.currentTimeMillis();
                        // 系统日历的URI
                        Uri uri = CalendarContract.CONTENT_URI;
                        // 查看日历的URI
                        Uri.Builder builder = uri.buildUpon();
                        // 系统日历URI后面接的内容
                        builder.appendPath("time");
                        // 要显示的时间毫秒值
                        ContentUris.appendId(builder, timeMillis);
                        // The URI is CalendarContract.CONTENT_URI followed by "time" and the
                        // current millis, which asks the calendar app to open at the current time.
                        intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app handles the calendar view intent.
                        T.showShort(getString(R.string.sycTip2));
                    }
                }

                @Override
                public void setOnCancelListener() {

                }
            });
        }


    }
}
