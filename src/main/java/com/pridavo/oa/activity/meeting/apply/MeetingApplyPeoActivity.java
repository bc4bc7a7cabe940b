/*
 * Shows a single-choice list of meeting applicants and returns the chosen one to the caller.
 * getManagerData fetches comma-separated names and values, pairs them into MeetingApplyBean rows,
 * and pre-checks the row whose value matches the "userpeoId" extra. ApplyAdapter draws from the
 * same list the activity edits, so a tap only needs a redraw. The title bar's right button sends
 * back applyPeoName and applyPeoId with RESULT_OK.
 */
package com.pridavo.oa.activity.meeting.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

// 会议申请 -> 选择申请人
public class MeetingApplyPeoActivity extends BaseActivity {
    private ListView lv_listview;
    private TextView title;
    private TextView titleRight;
    private LinearLayout ll_nodata;//无数据

    private ApplyAdapter adapter;
    /**
     * Stays null until a load returns a non-empty userName. The adapter shares this same instance.
     */
    private List<MeetingApplyBean> meetingApplyBeen;//用户对象

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        initView();//初始化View
        // initView must run first because the request callback uses ll_nodata and lv_listview.
        getManagerData();//网络请求
    }

    //初始化View
    private void initView() {
        title = findViewById(R.id.textTitleName);
        titleRight = findViewById(R.id.textTitleRight);
        ll_nodata = findViewById(R.id.ll_nodata);
        lv_listview = findViewById(R.id.lv_listview);

        title.setText(R.string.peopleList);
        titleRight.setText(R.string.finish);

        // Rows exist only after the adapter is set, and that happens together with the list, so
        // the list is never null here. Clearing every flag before setting one keeps at most one
        // row checked.
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //遍历list集合 全部设为false;
                for (int n = 0; n < meetingApplyBeen.size(); n++) {
                    meetingApplyBeen.get(n).setSelect(false);
                }
                //为当前点击的添加一个true;
                meetingApplyBeen.get(i).setSelect(true);
                // The list passed in is the one the adapter already holds, so this call only
                // triggers a redraw of the checkboxes.
                adapter.setList(meetingApplyBeen);
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before data loads, the finish button does nothing and the screen stays open.
                if (meetingApplyBeen == null) {
                    return;
                }
                String applyPeoName = "";
                String applyPeoId = "";
                // Under single selection this loop finds the one checked row. If none is checked,
                // both extras are empty strings, still with RESULT_OK.
                for (int i = 0; i < meetingApplyBeen.size(); i++) {
                    if (meetingApplyBeen.get(i).getSelect() == true) {
                        applyPeoName = meetingApplyBeen.get(i).getUserName();
                        applyPeoId = meetingApplyBeen.get(i).getParaValue();
                    }
                }
                Intent data = new Intent();
                data.putExtra("applyPeoName", applyPeoName);
                data.putExtra("applyPeoId", applyPeoId);
                setResult(RESULT_OK, data);
                AppManager.getAppManager().finishActivity(MeetingApplyPeoActivity.this);
            }
        });
    }

    //获取数据源
    public void getManagerData() {
        // The dialog is dismissed in both callbacks. The success path dismisses it on both of its
        // branches.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("paraName", "MEETING_MANAGER_TYPE");

        RequestGet(Info.MeetingGetManager, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                JSONObject jsonbject = jsonObject.getJSONObject("object");
                // With an empty userName the no-data view is shown, no adapter is set, and the
                // list keeps its previous value.
                if (!jsonbject.getString("userName").isEmpty()) {
                    ll_nodata.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.GONE);
                    // The two strings are matched by position, and the loop counts paraValue
                    // entries, so both must split into the same count. For example, "A,B" and
                    // "3,7" give beans (3, A) and (7, B).
                    String[] userName = jsonbject.getString("userName").split(",");
                    String[] paraValue = jsonbject.getString("paraValue").split(",");
                    meetingApplyBeen = new ArrayList<>();
                    for (int i = 0; i < paraValue.length; i++) {
                        MeetingApplyBean ma = new MeetingApplyBean();
                        ma.setParaValue(paraValue[i]);
                        ma.setUserName(userName[i]);
                        meetingApplyBeen.add(ma);
                    }
                    for (int i = 0; i < meetingApplyBeen.size(); i++) {
                        // Every bean gets an explicit flag here because isSelect starts null.
                        // getView and the finish button compare it with true.
                        if (getIntent().getStringExtra("userpeoId").equals(meetingApplyBeen.get(i).getParaValue())) {
                            meetingApplyBeen.get(i).setSelect(true);
                        } else {
                            meetingApplyBeen.get(i).setSelect(false);
                        }
                    }
                    // The application context is used only to inflate rows.
                    adapter = new ApplyAdapter(getApplicationContext(), meetingApplyBeen);
                    lv_listview.setAdapter(adapter);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.VISIBLE);

                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    //创建ListView的Adaper的类
    class ApplyAdapter extends BaseAdapter {
        /**
         * A reference to the activity's list, not a copy, so flag changes made by the activity
         * show up on redraw.
         */
        private List<MeetingApplyBean> meetingApplyBeen;
        private Context mContext;

        public ApplyAdapter(Context mContend, List<MeetingApplyBean> meetingApplyBeen) {
            this.meetingApplyBeen = meetingApplyBeen;
            this.mContext = mContend;
        }

        public void setList(List<MeetingApplyBean> meetingApplyBeen) {
            this.meetingApplyBeen = meetingApplyBeen;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return meetingApplyBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return meetingApplyBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its ID.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row reuses the holder stored in its tag. The checkbox is set on both
            // branches so a reused row never keeps an old check.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);
                holder.checkBox = view.findViewById(R.id.checkBox);
                holder.managerName = view.findViewById(R.id.company);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.managerName.setText(meetingApplyBeen.get(i).getUserName());
            if (meetingApplyBeen.get(i).getSelect() == true) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return view;
        }

        class ViewHolder {
            TextView managerName;
            CheckBox checkBox;
        }

    }

    //存放申请人的实体类
    class MeetingApplyBean {
        private String paraValue;
        private String userName;
        /**
         * Starts null until getManagerData or a row tap sets it.
         */
        private Boolean isSelect;

        public Boolean getSelect() {
            return isSelect;
        }

        public void setSelect(Boolean select) {
            isSelect = select;
        }

        public String getParaValue() {
            return paraValue;
        }

        public String getUserName() {
            return userName;
        }

        public void setParaValue(String paraValue) {
            this.paraValue = paraValue;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
