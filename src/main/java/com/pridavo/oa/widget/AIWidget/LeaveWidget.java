/*
 * Builds a three-step leave request form inside a LinearLayout, and each step is prompted aloud
 * through the speech synthesizer held in config. Construction inflates the layout and asks
 * LeavePensenter for the type, time and reason lists. The presenter hands those lists back through
 * the LeaveDateInterface setters, which bind one adapter per ListView. Item clicks record each
 * choice in resultMap and advance viewPistion, and initVisblity shows only the panel for the
 * current step. The confirm button turns the stored choices into a start time, end time and
 * reason, and toLeave submits them.
 */
package com.pridavo.oa.widget.AIWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.AiWidgetActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.widget.AIWidget.adapter.leaveTimeAdapter;
import com.pridavo.oa.widget.AIWidget.adapter.leaveTypeAdapter;
import com.pridavo.oa.widget.AIWidget.adapter.leaveWhyAdapter;
import com.pridavo.oa.widget.AIWidget.model.LeaveTimeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveTypeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveWhyModel;
import com.pridavo.oa.widget.AIWidget.pensenter.LeaveDateInterface;
import com.pridavo.oa.widget.AIWidget.pensenter.LeavePensenter;
import com.pridavo.oa.widget.pickerview.SelectTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveWidget extends LinearLayout implements LeaveDateInterface,View.OnClickListener{
    ListView  mLeaveTypeListView, mLeaveTimeListView, mLeaveWhyListView;
    List<LeaveTypeModel> leaveTypeModelList;
    List<LeaveTimeModel> leaveTimeModelList;
    List<LeaveWhyModel> leaveWhyModelList;
    Context mContext;
    public View widget;
    leaveTypeAdapter mLeaveTypeAdapter;
    leaveTimeAdapter mLeaveTimeAdapter;
    leaveWhyAdapter mLeaveWhyAdapter;
    LeavePensenter mLeavePensenter;
    RelativeLayout mRelLeaveType, mRelLeaveTime, mRelLeaveWhy;
    LinearLayout lin_time;
    Button btMakeSure;
    ImageView backImg;
    EditText editReason;
    TextView start_time,end_time;
    /**
     * Holds the current choices under the keys "leaveType", "leaveTime" and "leaveWhy". A key
     * exists only after an item in the matching list has been clicked.
     */
    Map<String, String> resultMap = new HashMap<>();
    /**
     * These fields are filled only when the confirm button is pressed. If no time case matches,
     * startTime and endTime keep the values from an earlier press, or null on the first one.
     */
    String startTime,endTime,leaveType,reason;

    /**
     * getView must run before initView, because setData uses mLeavePensenter and the listeners are
     * attached to list views that getView looks up.
     */
    public LeaveWidget(Context context) {
        super(context);
        this.mContext = context;
        getView();
        initView();
    }
    //让用户看出来当前处于的步骤
    int viewPistion = 1;
    /**
     * Assigned at the end of getView. Every speak call in the click handlers depends on it being
     * set.
     */
    BaiduAiConfig config;
    private void initView() {
        setData();//设置数据源
        //第一步选择请假类型
        mLeaveTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the selection with a single "1": every item is reset to "0" and then only
                // the clicked one is set, so the adapter can draw one checked row.
                for(int i = 0; i < leaveTypeModelList.size(); i++) {
                    leaveTypeModelList.get(i).setCode("0");
                }
                leaveTypeModelList.get(position).setCode("1");
                resultMap.put("leaveType", leaveTypeModelList.get(position).getLeaveType());
                mLeaveTypeAdapter.notifyDataSetChanged();
                // Moving to step 2 hides the type panel and shows the time panel together with the
                // back image.
                viewPistion = 2;
                config.getSynthesizer().speak("什么时间呢");
                initVisblity(viewPistion);
            }
        });
        //第二步选择请假时间
        mLeaveTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0;i < leaveTimeModelList.size();i++){
                    leaveTimeModelList.get(i).setTimeCode("0");
                }
                leaveTimeModelList.get(position).setTimeCode("1");
                resultMap.put("leaveTime",leaveTimeModelList.get(position).getTime());
                mLeaveTimeAdapter.notifyDataSetChanged();
                // The last time item is the custom-range option. It opens the start and end
                // pickers instead of advancing; the step changes later, in the end picker's OK
                // callback.
                if (position == leaveTimeModelList.size()-1){
                    lin_time.setVisibility(VISIBLE);
                }else {
                    lin_time.setVisibility(GONE);
                    viewPistion = 3;
                    initVisblity(viewPistion);
                    config.getSynthesizer().speak("什么原因呢");
                }
            }
        });
        //第三步选择请假原因
        mLeaveWhyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int i=0; i<leaveWhyModelList.size(); i++) {
                    leaveWhyModelList.get(i).setReasonCode("0");
                }
                leaveWhyModelList.get(position).setReasonCode("1");
                // The last reason item reveals the free-text field. On confirm, that text replaces
                // the stored reason when the stored reason equals the last option's string.
                if (position == leaveWhyModelList.size()-1){
                    editReason.setVisibility(VISIBLE);
                }else {
                    editReason.setVisibility(GONE);
                }
                resultMap.put("leaveWhy",leaveWhyModelList.get(position).getReason());
                mLeaveWhyAdapter.notifyDataSetChanged();
            }
        });
    }
    public void getView(){
        // Inflated with no parent, so the view is attached only by the addView call below.
        widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_leave_layout,null);
        mLeaveTypeListView = (ListView)widget.findViewById(R.id.listview);
        mLeaveTimeListView = (ListView)widget.findViewById(R.id.listview2);
        mLeaveWhyListView = (ListView)widget.findViewById(R.id.listview3);
        mRelLeaveType = (RelativeLayout)widget.findViewById(R.id.relativeLayout3);
        mRelLeaveTime = (RelativeLayout)widget.findViewById(R.id.relativeLayout4);
        mRelLeaveWhy = (RelativeLayout)widget.findViewById(R.id.relativeLayout5);
        lin_time = (LinearLayout) widget.findViewById(R.id.lin_time);
        start_time = (TextView) widget.findViewById(R.id.starttime);
        end_time = (TextView) widget.findViewById(R.id.endtime);
        editReason = (EditText)widget.findViewById(R.id.edit1);
        backImg = (ImageView)widget.findViewById(R.id.img1);
        btMakeSure = (Button)widget.findViewById(R.id.bt1);
        initVisblity(viewPistion);
        leaveTypeModelList = new ArrayList<>();
        leaveTimeModelList = new ArrayList<>();
        // Created here so that setData, which runs next in initView, has a presenter to ask for
        // the three lists.
        mLeavePensenter = new LeavePensenter(mContext,this);
        backImg.setOnClickListener(this);
        btMakeSure.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        addView(widget);
        config = new BaiduAiConfig(mContext);
        config.getSynthesizer().speak("你想请什么假");
    }
    //让用户看出来当前处于的步骤
    private void initVisblity(int position){
        // Values outside 1 to 3 fall to default and leave all visibilities unchanged. This matters
        // because the back button can decrement below 1.
        switch (position){
            case 1:
                mRelLeaveType.setVisibility(VISIBLE);
                mRelLeaveTime.setVisibility(GONE);
                mRelLeaveWhy.setVisibility(GONE);
                backImg.setVisibility(GONE);
                break;
            case 2:
                mRelLeaveType.setVisibility(GONE);
                mRelLeaveTime.setVisibility(VISIBLE);
                mRelLeaveWhy.setVisibility(GONE);
                backImg.setVisibility(VISIBLE);
                break;
            case 3:
                mRelLeaveType.setVisibility(GONE);
                mRelLeaveTime.setVisibility(GONE);
                mRelLeaveWhy.setVisibility(VISIBLE);
                backImg.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
    //设置请假控件的数据源
    private void setData(){
        // Each presenter call is answered through the matching setter below (setLeaveType,
        // setLeaveTime or setLeaveReason).
        mLeavePensenter.getLeaveType();
        mLeavePensenter.getLeaveTime();
        mLeavePensenter.getLeaveWhy();
    }
    //让请假类型里面的数据具体显示出来
    @Override
    public void setLeaveType(List<LeaveTypeModel> mLeaveTypeModelList) {
        // Replaces the list the click handler reads and binds a fresh adapter to it, so later
        // selections act on this list.
        this.leaveTypeModelList = mLeaveTypeModelList;
        mLeaveTypeAdapter = new leaveTypeAdapter(mContext,leaveTypeModelList);
        mLeaveTypeListView.setAdapter(mLeaveTypeAdapter);
    }
    //让请假时间里面的数据具体显示出来
    @Override
    public void setLeaveTime(List<LeaveTimeModel> mLeaveTimeModelList) {
        this.leaveTimeModelList = mLeaveTimeModelList;
        mLeaveTimeAdapter = new leaveTimeAdapter(mContext,leaveTimeModelList);
        mLeaveTimeListView.setAdapter(mLeaveTimeAdapter);
    }
    //让请假原因里面的数据具体显示出来
    @Override
    public void setLeaveReason(List<LeaveWhyModel> mLeaveWhyModelList) {
        this.leaveWhyModelList = mLeaveWhyModelList;
        mLeaveWhyAdapter = new leaveWhyAdapter(mContext,leaveWhyModelList);
        mLeaveWhyListView.setAdapter(mLeaveWhyAdapter);
    }
    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string into whole seconds since the epoch. It does this by
     * cutting the millisecond value's decimal text, not by dividing.
     */
    public static Integer getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(user_time);
            long millis = date.getTime();
            String millisText = String.valueOf(millis);
            // Takes the first ten digits. For example, 1700000000123 ms becomes "1700000000",
            // which equals the seconds while the millisecond value has thirteen digits.
            String  timeStamp = millisText.substring(0,10);
            re_time = String.valueOf(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, re_time stays null and Integer.parseInt throws
        // NumberFormatException.
        return Integer.parseInt(re_time);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img1:
                // Steps back one panel. On step 1 the back image is hidden, so it cannot be
                // clicked there.
                viewPistion--;
                initVisblity(viewPistion);
                break;
            case R.id.starttime:
                start_time.setText("");
                // The text is cleared before the picker opens, so the end picker's emptiness check
                // fails until a new start time is set. The cast requires the hosting context to be
                // an AiWidgetActivity.
                new SelectTime((AiWidgetActivity) mContext).showTimerPicker(R.layout.dialog_timepicker, start_time, "yyyy-MM-dd HH:mm:ss");
                break;
            case R.id.endtime:
                end_time.setText("");
                new SelectTime((AiWidgetActivity) mContext).showTimerPicker(end_time, "yyyy-MM-dd HH:mm:ss", new SelectTime.OnOKListener() {
                    @Override
                    public void getData(String data) {
                        // Both pickers must hold text before the range is compared, because
                        // getTime needs a parseable string.
                        if (!TextUtils.isEmpty(start_time.getText().toString()) && !TextUtils.isEmpty(end_time.getText().toString())){
                            // Only a strictly earlier start advances to the reason step. An equal
                            // or reversed range leaves the user on the time panel.
                            if (getTime(start_time.getText().toString()) < getTime(end_time.getText().toString())){
                                viewPistion = 3;
                                initVisblity(viewPistion);
                                config.getSynthesizer().speak("什么原因呢");
                            }

                        }

                    }
                });
                break;
            case R.id.bt1:
                // Holds the label of the chosen time item. Preset labels are mapped to fixed hours
                // on tomorrow's or the day after's date, and the custom option uses the picker
                // texts.
                String leaveTime = resultMap.get("leaveTime");
                Date dates = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (leaveTime.equals("明天上午")){
                    // Adds 86400 seconds to the current time, after truncating to whole seconds.
                    // Only the yyyy-MM-dd part is then kept, and the fixed hours are appended, for
                    // example "…-15 06:00:00" to "…-15 12:00:00".
                    dates.setTime((dates.getTime()/1000+60*60*24)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 06:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 12:00:00";
                } else if (leaveTime.equals("明天下午")){
                    dates.setTime((dates.getTime()/1000+60*60*24)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 13:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 18:00:00";
                } else if (leaveTime.equals("明天全天")){
                    dates.setTime((dates.getTime()/1000+60*60*24)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 06:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 18:00:00";
                } else if (leaveTime.equals("后天上午")){
                    // The day after tomorrow is now plus 2 × 86400 seconds. The morning, afternoon
                    // and full-day hours match the tomorrow cases.
                    dates.setTime((dates.getTime()/1000+60*60*24*2)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 06:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 12:00:00";
                } else if (leaveTime.equals("后天下午")){
                    dates.setTime((dates.getTime()/1000+60*60*24*2)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 13:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 18:00:00";
                }else if (leaveTime.equals("后天全天")){
                    dates.setTime((dates.getTime()/1000+60*60*24*2)*1000);
                    startTime = simpleDateFormat.format(dates).toString()+" 06:00:00";
                    endTime = simpleDateFormat.format(dates).toString()+" 18:00:00";
                }else if (leaveTime.equals("其他时间")){
                    // The custom option sends the picker texts as they are, already in yyyy-MM-dd
                    // HH:mm:ss form.
                    startTime = start_time.getText().toString();
                    endTime = end_time.getText().toString();
                }
                // The "none of the above" reason takes the free text from editReason. Any other
                // stored reason is sent directly, and that value is null if no reason was picked.
                if (!TextUtils.isEmpty(resultMap.get("leaveWhy")) && resultMap.get("leaveWhy").equals("以上都不是")){
                    reason = editReason.getText().toString();
                }else {
                    reason = resultMap.get("leaveWhy");
                }

                // Sends the type label exactly as read from the chosen model.
                leaveType = resultMap.get("leaveType");
                toLeave(leaveType,startTime,endTime,reason);
                break;
            default:
                break;
        }
    }
    //数据提交接口地址
    private void toLeave(String leaveType,String startTime,String endTime,String reason) {
        // Sends type, startTime, endTime and message as a GET to /AI/leaveApply through the
        // hosting BaseActivity.
        RequestParams params = new RequestParams();
        params.put("type",leaveType);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("message", reason);
        ((BaseActivity)getContext()).RequestGet("/AI/leaveApply", params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                JSONObject jsonObject = JSON.parseObject(json.toString());
                // The server's msg is shown as a toast in both cases. The hosting activity is
                // finished only when flag is true, so on a false flag the form stays open for
                // changes.
                if(jsonObject.getBoolean("flag")) {
                    Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    ((BaseActivity)mContext).finish();
                }else {
                    Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object json) {

            }
        });
    }
}
