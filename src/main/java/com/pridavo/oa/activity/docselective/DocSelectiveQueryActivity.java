/*
 * Builds a document search form with pickers for document type, flow, state, creation date,
 * sponsoring department and sponsoring user, plus a title field. Most choices are kept twice, as
 * displayed text and as the value actually sent (mGwType, mFlowType, mFlowState, str_userid,
 * str_deptid), and each such field's reset callback clears its value. Flow choices come from
 * /document/getFlowDocument at start and are requested again if the flow picker is opened before
 * they have arrived. Search collects the values into a map and starts DocSelectiveListActivity
 * with it and the screen title.
 */
package com.pridavo.oa.activity.docselective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.BaseTextWatchActivity;
import com.pridavo.oa.content.ChooseDepActivity;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.DocumentFlowType;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.StringUtil;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocSelectiveQueryActivity extends BaseTextWatchActivity<EvTreeNode> implements View.OnClickListener {

    @BindView(R.id.iv_document_type)
    ImageView iv_document_type;
    @BindView(R.id.tv_document_type)
    TextView tv_document_type;
    @BindView(R.id.ll_document_type)
    LinearLayout ll_document_type;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.edt_title)
    EditText edt_title;
    @BindView(R.id.iv_flow)
    ImageView iv_flow;
    @BindView(R.id.tv_flow)
    TextView tv_flow;
    @BindView(R.id.ll_flow)
    LinearLayout ll_flow;
    @BindView(R.id.iv_creater)
    ImageView iv_creater;
    @BindView(R.id.tv_creater)
    TextView tv_creater;
    @BindView(R.id.ll_creater)
    LinearLayout ll_creater;
    @BindView(R.id.iv_create_bm)
    ImageView iv_create_bm;
    @BindView(R.id.tv_create_bm)
    TextView tv_create_bm;
    @BindView(R.id.ll_create_bm)
    LinearLayout ll_create_bm;
    @BindView(R.id.iv_create_time)
    ImageView iv_create_time;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.ll_create_time)
    LinearLayout ll_create_time;
    @BindView(R.id.iv_state)
    ImageView iv_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.ll_state)
    LinearLayout ll_state;
    @BindView(R.id.btn_search)
    Button btn_search;
    /**
     * Each key array holds the labels shown in a picker, and the value array with the matching
     * name holds the code at the same index, so the two arrays must stay the same length and
     * order.
     */
    @BindArray(R.array.gw_type_key)
    String[] gw_type_key;
    @BindArray(R.array.gw_type_value)
    String[] gw_type_value;
    @BindArray(R.array.flow_state_key)
    String[] flow_state_key;
    @BindArray(R.array.flow_state_value)
    String[] flow_state_value;

    /**
     * Null means no choice has been made, and the search map then carries null for that filter.
     */
    private String mGwType;
    private String mFlowType;
    private String mFlowState;

    /**
     * Both arrays stay null until the flow request succeeds; index 0 is always the all-flows entry
     * with an empty value.
     */
    String[] flow_type_key;
    String[] flow_type_value;
    private String bdTitle;

    /**
     * Comma-terminated id lists built in onActivityResult, for example "4,9,"; an empty string
     * means nothing is selected.
     */
    private String str_deptid = "", str_userid = "";
    private String str_dept, str_user;
    /**
     * The current selections are sent to the chooser activities with each request and replaced by
     * their results.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();
    private List<UserDeptBean> dept2Beans = new ArrayList<>();
    private List<UserActorBean> actorBeans = new ArrayList<>();

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initLisener();
        queryAllFlowTypes();
    }

    private void queryAllFlowTypes() {
        RequestGet("/document/getFlowDocument", null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                // The response's "datas" array is parsed into DocumentFlowType items, each
                // supplying a display name and a flow id.
                List<DocumentFlowType> list = JSONArray.parseArray(JSONObject.parseObject(o.toString()).getJSONArray("datas").toString(), DocumentFlowType.class);
                // Both arrays are one longer than the list so the all-flows entry can go first.
                // For flows A (id 3) and B (id 7), the values become "", "3", "7".
                flow_type_key = new String[list.size() + 1];
                flow_type_value = new String[list.size() + 1];
                flow_type_key[0] = "全部";
                flow_type_value[0] = "";
                for (int i = 0; i < list.size(); i++) {
                    flow_type_key[i + 1] = list.get(i).getFlowName();
                    flow_type_value[i + 1] = String.valueOf(list.get(i).getFlowId());
                }
            }

            @Override
            public void onFailure(Object o) {
                // The arrays stay null after a failure, so the next tap on the flow picker sends
                // the request again.
                Toast.makeText(DocSelectiveQueryActivity.this, "流程加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initTitleBar() {
        setBack(view -> back(view));
        setTitlebarTitle(bdTitle);
    }

    private void initLisener() {
        ll_document_type.setOnClickListener(this);
        ll_flow.setOnClickListener(this);
        ll_creater.setOnClickListener(this);
        ll_create_bm.setOnClickListener(this);
        ll_create_time.setOnClickListener(this);
        ll_state.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // Each field is paired with its clear icon and a reset callback that drops the value
        // behind the text, so a cleared field no longer filters. The title and create-time fields
        // keep no separate value, so their callbacks do nothing.
        initTextWatcher(tv_document_type, iv_document_type, new ResetRefreshObject() {
            @Override
            public void doReset() {
                mGwType = null;
            }
        });
        initTextWatcher(edt_title, iv_title, new ResetRefreshObject() {
            @Override
            public void doReset() {
            }
        });
        initTextWatcher(tv_flow, iv_flow, new ResetRefreshObject() {
            @Override
            public void doReset() {
                mFlowType = null;
            }
        });
        initTextWatcher(tv_creater, iv_creater, new ResetRefreshObject() {
            @Override
            public void doReset() {
                userBeanPeo.clear();
                str_userid = "";
            }
        });
        initTextWatcher(tv_create_bm, iv_create_bm, new ResetRefreshObject() {
            @Override
            public void doReset() {
                dept2Beans.clear();
                str_deptid = "";
            }
        });
        initTextWatcher(tv_create_time, iv_create_time, new ResetRefreshObject() {
            @Override
            public void doReset() {
            }
        });
        initTextWatcher(tv_state, iv_state, new ResetRefreshObject() {
            @Override
            public void doReset() {
                mFlowState = null;
            }
        });
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Only the title is read, and it is forwarded unchanged to the list screen when searching.
        bdTitle = savedInstanceState.getString("title");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_document_type:
                showGwType();
                break;
            case R.id.ll_flow:
                showFlowType();
                break;
            case R.id.ll_state:
                showFlowState();
                break;
            case R.id.btn_search:
                // Pickers that were never chosen put null here, while the title and create time
                // are sent as trimmed text and may be empty. The user and department id strings
                // still end with a comma when they reach StringUtil.removeLastDh.
                HashMap<String, String> map = new HashMap<>();
                map.put("documentType", mGwType);
                map.put("title", edt_title.getText().toString().trim());
                map.put("flowId", mFlowType);
                map.put("userId", StringUtil.removeLastDh(str_userid));
                map.put("deptId", StringUtil.removeLastDh(str_deptid));
                map.put("createTime", tv_create_time.getText().toString().trim());
                map.put("status", mFlowState);
                // A HashMap is Serializable, so the list screen can read it back with
                // getSerializable under "params".
                startActivity(new Intent(this, DocSelectiveListActivity.class).putExtra("params", map).putExtra("title", bdTitle));
                break;
            //创建时间
            case R.id.ll_create_time:
                TimeUtilTool.getDefault()
                        .withTitle("创建时间")
                        .withOldTime(true)
                        .withListener(time -> {
                            // The picker returns the time as a string of milliseconds, which is
                            // parsed and shown as yyyy-MM-dd. That displayed text is what the
                            // search sends as createTime.
                            tv_create_time.setText(TimeUtil.longToString(Long.valueOf(time), "yyyy-MM-dd"));
                        })
                        .build(DocSelectiveQueryActivity.this);
                break;
            //主办部门
            case R.id.ll_create_bm:
                Intent intent = new Intent(this, ChooseDepActivity.class);
                // Request code 0 together with flag 2 is the pair that onActivityResult checks
                // before taking the department result.
                intent.putExtra("flag", 2);
                intent.putExtra("copyDept", (Serializable) dept2Beans);
                startActivityForResult(intent, 0);
                break;
            //主办人
            case R.id.ll_creater:
                Intent intent_people = new Intent(this, ChoosePeoActivity.class);
                intent_people.putExtra("request", 1);
                intent_people.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                // Request code 1 is the only case that onActivityResult handles once RESULT_OK has
                // been confirmed.
                startActivityForResult(intent_people, 1);
                break;
        }
    }

    public void showGwType() {
        // Position -1 means the sheet was cancelled, and returning leaves the previous choice in
        // place. Otherwise the same position indexes both the label array and the value array.
        mAlertView = new AlertView("公文类型", null, getString(R.string.text_cancel), null, gw_type_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tv_document_type.setText(gw_type_key[position]);
            mGwType = gw_type_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    public void showFlowType() {
        // Nothing is shown while flow types are missing. This call only starts another load, and
        // the user has to tap again after it succeeds.
        if (flow_type_key == null) {
            queryAllFlowTypes();
            return;
        }
        mAlertView = new AlertView("流程", null, getString(R.string.text_cancel), null, flow_type_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tv_flow.setText(flow_type_key[position]);
            mFlowType = flow_type_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    public void showFlowState() {
        mAlertView = new AlertView("状态", null, getString(R.string.text_cancel), null, flow_state_key, this, AlertView.Style.ActionSheet, (o, position) -> {
            if (position == -1) {
                return;
            }
            tv_state.setText(flow_state_key[position]);
            mFlowState = flow_state_value[position];
        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The department result is handled before the RESULT_OK check, so it is applied for any
        // result code as long as data is present and flag is 2.
        if (requestCode == 0 && data != null) {
            int flag = data.getIntExtra("flag", 0);
            if (flag == 2) {
                dept2Beans = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                // Example: departments X (id 4) and Y (id 9) give the text "X,Y," and the ids
                // "4,9,". If the extra is missing, both strings keep their earlier values.
                if (dept2Beans != null) {
                    str_dept = "";
                    str_deptid = "";
                    for (int i = 0; i < dept2Beans.size(); i++) {
                        str_dept += dept2Beans.get(i).getDeptName();
                        str_deptid += dept2Beans.get(i).getDeptId();
                        str_dept += ",";
                        str_deptid += ",";
                    }
                }
                tv_create_bm.setText(str_dept);
            }
        }
        // Only the user chooser result, request code 1, needs RESULT_OK, and data is used without
        // a null check after this point.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The "user" extra is turned into a string and parsed as a JSON array of UserBean,
                // replacing the earlier selection.
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (userBeanPeo != null) {
                    str_user = "";
                    str_userid = "";
                    // Names and ids are built the same way as departments, each followed by a
                    // comma, so users 2 and 5 give "2,5,".
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        str_user += userBeanPeo.get(i).getUserName();
                        str_userid += userBeanPeo.get(i).getUserId();
                        str_user += ",";
                        str_userid += ",";
                    }
                }
                tv_creater.setText(str_user);
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_doc_selective_query;
    }
}
