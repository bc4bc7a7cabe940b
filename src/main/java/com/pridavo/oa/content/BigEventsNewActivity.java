/*
 * Creates a new timeline event or shows and edits an existing one, chosen by the "flag" extra read
 * in getIntentValue. In detail mode it loads the event by uuid and fills the form, and the "prove"
 * extra decides whether the edit and event-manager buttons appear. Viewer and poster selections
 * (users, departments, roles) are kept twice: as comma-joined id and name strings, and as bean
 * lists. The split methods rebuild the lists from the strings before a chooser opens, and
 * onActivityResult rebuilds the strings from the chooser's result. sendData checks the form and
 * sends the strings to the add or update endpoint. Event types are fetched on first use and picked
 * from a bottom popup.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.TypeListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function: 新建、查看大事件
 */

public class BigEventsNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mDescribe, mTitle;
    private TextView mType;
    private PopupWindow popupWindow;
    private TypeListAdapter adapter;
    private TextView mTimeStart, mTimeEnd, text_user_check, text_dept_check, rool_dept_check,
            edit_peo, edit_dept_manager, edit_rool_edit, titleRight;
    private ImageView image_peo_check, image_dept_check, image_rool_check, image_peo_edit, image_dept_edit, image_rool_edit;
    private LinearLayout check_layout, edit_layout, layout1, layout2, layout6, typeLayout;
    private Button event_look, event_manager;
    /**
     * The id and name strings hold comma-joined selections with a trailing comma, e.g. ids "5,9,"
     * with names "A,B,"; sendData posts them as they are, and the split methods parse them back,
     * so the ids and names must stay in matching order.
     */
    private String bdFlag = "detail", uuidStr = "", text_check_userId = "",
            text_check_username = "", text_dept_check_id = "", text_dept_check_name = "",
            text_rool_check_id = "", text_rool_check_name = "", edit_userid = "", edit_username = "",
            edit_deptid = "", edit_deptname = "", edit_roolid = "", edit_roolname = "";
    /**
     * Bean lists passed to the choosers as the current selection; each is replaced by its split
     * method before a chooser opens and by the chooser's result afterwards.
     */
    private List<UserBean> checkUserList = new ArrayList<>();
    private List<UserDeptBean> checkDeptList = new ArrayList<>();
    private List<UserActorBean> checkRooleList = new ArrayList<>();
    private List<UserBean> editUserList = new ArrayList<>();
    private List<UserDeptBean> editDeptList = new ArrayList<>();
    private List<UserActorBean> editRooleList = new ArrayList<>();
    /**
     * Holds the "prove" extra; getEventDetails compares it with "true" to reveal the edit and
     * event-manager buttons.
     */
    private String haveProEdit = "";
    /**
     * Set only inside the request-code 105 branch; back clears its shared map when it has been
     * set.
     */
    SelectDataImpl selectData;
    /**
     * Stays true until the title-right button first switches a detail view into edit mode; after
     * that the same button saves.
     */
    private Boolean isEdit = true;
    /**
     * type_id starts at "001" and is posted as the type unless the loaded details or a popup pick
     * replace it; bdType starts from the "type" extra and is replaced by the picked type name.
     */
    private String type_id = "001", bdType = "", bdTitle;
    /**
     * Turns true once the type list has loaded, so later taps on the type field open the popup
     * without another request.
     */
    private Boolean isGetType = false;
    private View view;
    /**
     * Parallel lists: the name at an index belongs to the code at the same index, which the popup
     * click relies on.
     */
    private List<String> typeId, typeName;


    /**
     * Reads the launch extras; "flag" picks new or detail mode, and the title falls back to the
     * detail string resource when no title is passed.
     */
    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdFlag = bundle.getString("flag");
        bdType = bundle.getString("type", "");
        bdTitle = bundle.getString("title", getString(R.string.detail));

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_bigevent_new;
    }

    /**
     * initView must run before getEventDetails, because the response handler writes into the views
     * it looks up; uuid and prove are read only in detail mode.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack((v) -> back(v));
        setTitlebarTitle(bdTitle);
        initView();
        if (bdFlag.equals("detail")) {
            uuidStr = getIntent().getStringExtra("uuid");
            haveProEdit = getIntent().getStringExtra("prove");
            getEventDetails();
        }

    }

    /**
     * Looks up the form views and sends every click to onClick. New mode shows both selection
     * layouts and a Save button, while detail mode labels the button as edit, hides it until
     * details allow editing, and greys out the fields as read-only.
     */
    void initView() {
        titleRight = findViewById(R.id.textTitleRight);
        mTimeStart = findViewById(R.id.mTimeStart);
        mTimeEnd = findViewById(R.id.mTimeEnd);
        text_user_check = findViewById(R.id.text_check);
        text_dept_check = findViewById(R.id.text_dept_check);
        rool_dept_check = findViewById(R.id.rool_dept_check);
        edit_peo = findViewById(R.id.text_peo_edit);
        edit_dept_manager = findViewById(R.id.text_dept_manager);
        edit_rool_edit = findViewById(R.id.rool_dept_edit);
        image_peo_check = findViewById(R.id.image_peo_check);
        image_dept_check = findViewById(R.id.image_dept_check);
        image_rool_check = findViewById(R.id.image_rool_check);
        image_peo_edit = findViewById(R.id.image_peo_edit);
        image_dept_edit = findViewById(R.id.image_dept_edit);
        image_rool_edit = findViewById(R.id.image_rool_edit);
        mTitle = findViewById(R.id.mTitle);
        mType = findViewById(R.id.mType);
        mDescribe = findViewById(R.id.mDescribe);
        edit_layout = findViewById(R.id.edit_layout);
        check_layout = findViewById(R.id.check_layout);
        typeLayout = findViewById(R.id.typeLayout);
        event_look = findViewById(R.id.event_look);
        event_manager = findViewById(R.id.event_manager);
        view = findViewById(R.id.view1);

        titleRight.setOnClickListener(this);
        image_peo_check.setOnClickListener(this);
        image_dept_check.setOnClickListener(this);
        image_rool_check.setOnClickListener(this);
        image_peo_edit.setOnClickListener(this);
        image_dept_edit.setOnClickListener(this);
        image_rool_edit.setOnClickListener(this);
        mTimeStart.setOnClickListener(this);
        mTimeEnd.setOnClickListener(this);
        mType.setOnClickListener(this);
        event_look.setOnClickListener(this);
        event_manager.setOnClickListener(this);

        if (bdFlag.equals("new")) {
            titleRight.setText(R.string.save);
            edit_layout.setVisibility(View.VISIBLE);
            check_layout.setVisibility(View.VISIBLE);
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setText(R.string.editorMsg);
            titleRight.setVisibility(View.GONE);
            setMyTextColor(getResources().getColor(R.color.textcolor_gray), false);
        }

    }

    /**
     * Applies one text colour and one focusability to the five form fields; it is called with
     * grey/false for read-only detail and black/true when editing starts.
     */
    public void setMyTextColor(int color, Boolean flag) {
        mTitle.setTextColor(color);
        mTitle.setFocusable(flag);
        mTitle.setFocusableInTouchMode(flag);
        mTimeEnd.setTextColor(color);
        mTimeEnd.setFocusable(flag);
        mTimeEnd.setFocusableInTouchMode(flag);
        mTimeStart.setTextColor(color);
        mTimeStart.setFocusable(flag);
        mTimeStart.setFocusableInTouchMode(flag);
        mDescribe.setTextColor(color);
        mDescribe.setFocusable(flag);
        mDescribe.setFocusableInTouchMode(flag);
        mType.setTextColor(color);
        mType.setFocusable(flag);
        mType.setFocusableInTouchMode(flag);

    }

    /**
     * Fetches the event by uuid and copies its fields into both the views and the id/name strings,
     * so a later chooser opens with the saved selection and an unchanged save posts the same
     * values back.
     */
    public void getEventDetails() {
        DialogUtil.getInstance().showProgressDialog(this);

        com.pridavo.oa.http.RequestParams params = new RequestParams();
        params.put("uuid", uuidStr);

        RequestGet("/timeLine/getTimeLineByUuid", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The response wraps the event under "object".
                JSONObject jsonObject = JSON.parseObject(obj.toString()).getJSONObject("object");
                mTitle.setText(jsonObject.getString("title"));
                mTimeStart.setText(jsonObject.getString("startTime"));
                mTimeEnd.setText(jsonObject.getString("endTime"));
                mDescribe.setText(jsonObject.getString("content"));
                // The edit and event-manager buttons appear only when prove is "true"; the
                // timeline button is shown after every successful load.
                if (haveProEdit.equals("true")) {
                    titleRight.setVisibility(View.VISIBLE);
                    event_manager.setVisibility(View.VISIBLE);
                }
                event_look.setVisibility(View.VISIBLE);
                mType.setText(jsonObject.getString("codeName"));
                // Keeping the server's type code means an untouched type field is posted back
                // unchanged instead of the "001" default.
                type_id = jsonObject.getString("type");
                text_user_check.setText(jsonObject.getString("viewUserName"));
                text_check_userId = jsonObject.getString("viewUserId");
                text_check_username = jsonObject.getString("viewUserName");
                text_dept_check.setText(jsonObject.getString("viewDeptName"));
                text_dept_check_id = jsonObject.getString("viewDeptId");
                text_dept_check_name = jsonObject.getString("viewDeptName");
                rool_dept_check.setText(jsonObject.getString("viewRoleName"));
                text_rool_check_id = jsonObject.getString("viewRoleId");
                text_rool_check_name = jsonObject.getString("viewRoleName");

                // The post* fields fill the poster side, which sendData sends as post1 to post3.
                edit_peo.setText(jsonObject.getString("postUserName"));
                edit_dept_manager.setText(jsonObject.getString("postDeptName"));
                edit_rool_edit.setText(jsonObject.getString("postRoleName"));
                edit_userid = jsonObject.getString("postUserId");
                edit_username = jsonObject.getString("postUserName");
                edit_deptid = jsonObject.getString("postDeptId");
                edit_deptname = jsonObject.getString("postDeptName");
                edit_roolid = jsonObject.getString("postRoleId");
                edit_roolname = jsonObject.getString("postRoleName");


            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Each chooser branch first rebuilds its bean list from the current strings, so the chooser
     * opens with the present selection. It then starts the chooser with its own request code: 101
     * and 102 for viewer and poster departments, 103 and 104 for roles, and 105 and 106 for users,
     * matched in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.event_look://时间轴
                intent = new Intent(this, BigEventTimeActivity.class);
                intent.putExtra("uuid", uuidStr);
                startActivity(intent);
                break;
            case R.id.event_manager://重大事件
                intent = new Intent(this, BigEventsThingActivity.class);
                intent.putExtra("type", "event");
                intent.putExtra("title", getString(R.string.event_manager));
                intent.putExtra("url", "/timeLineEvent/getEventList");
                intent.putExtra("uuid", uuidStr);
                startActivity(intent);
                break;
            case R.id.image_dept_check:
                splitDept(text_dept_check_id, text_dept_check_name, "check");

                intent = new Intent(this, ChooseDepActivity.class);
                // Flag 2 is sent here and checked again on the department results before they are
                // accepted.
                intent.putExtra("flag", 2);
                intent.putExtra("copyDept", (Serializable) checkDeptList);
                startActivityForResult(intent, 101);
                break;
            case R.id.image_dept_edit:
                splitDept(edit_deptid, edit_deptname, "edit");

                intent = new Intent(this, ChooseDepActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("copyDept", (Serializable) editDeptList);
                startActivityForResult(intent, 102);
                break;

            case R.id.image_peo_check:
                splitPeo(text_check_userId, text_check_username, "check");

                intent = new Intent(this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                intent.putExtra("userBeanPeo", (Serializable) checkUserList);
                startActivityForResult(intent, 105);
                break;
            case R.id.image_peo_edit:
                splitPeo(edit_userid, edit_username, "edit");

                intent = new Intent(this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                intent.putExtra("userBeanPeo", (Serializable) editUserList);
                startActivityForResult(intent, 106);
                break;
            case R.id.image_rool_check:
                splitPriv(text_rool_check_id, text_rool_check_name, "check");

                intent = new Intent(this, ChoosePriveActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("copyDept", (Serializable) checkRooleList);
                startActivityForResult(intent, 103);
                break;
            case R.id.image_rool_edit:
                splitPriv(edit_roolid, edit_roolname, "edit");

                intent = new Intent(this, ChoosePriveActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("copyDept", (Serializable) editRooleList);
                startActivityForResult(intent, 104);
                break;
            case R.id.mTimeEnd:
                // The picked time in milliseconds is turned into text, because the time fields are
                // stored and posted as strings.
                TimeUtilTool.getDefault()
                        .withTitle("结束时间")
                        .withOldTime(true)
                        .withListener((time) -> mTimeEnd.setText(TimeUtil.longToString(time, "yyyy-MM-dd HH:mm:ss")))
                        .buildHm(this);
                break;
            case R.id.mTimeStart:
                TimeUtilTool.getDefault()
                        .withTitle("开始时间")
                        .withOldTime(true)
                        .withListener((time) -> mTimeStart.setText(TimeUtil.longToString(time, "yyyy-MM-dd HH:mm:ss")))
                        .buildHm(this);
                break;
            case R.id.mType://事件类型
                // The first tap loads the types, and the popup opens from the request callback;
                // later taps open it at once from the cached lists.
                if (!isGetType)
                    getEventType(v);
                else
                    initPopuptWindow(v);

                break;

            case R.id.textTitleRight:
                // The button works in two steps. In detail mode the first tap turns on editing and
                // relabels it Save. Every later tap, and every tap in new mode, calls sendData.
                if (bdFlag.equals("detail") && isEdit) {
                    isEdit = false;
                    titleRight.setText(R.string.save);
                    edit_layout.setVisibility(View.VISIBLE);
                    check_layout.setVisibility(View.VISIBLE);
                    setMyTextColor(getResources().getColor(R.color.textcolor_black), true);
                } else {
                    sendData();
                }
                break;
        }
    }

    /**
     * resultCode is not checked; any non-null data is treated as a result. Each branch clears its
     * strings and joins them again from the returned list, e.g. departments 5 and 9 give ids
     * "5,9," and the label shows the names with a trailing comma.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && data != null) {
            // Department results are taken only when the returned flag is 2; any other value
            // leaves the old selection untouched.
            if (data.getIntExtra("flag", 0) == 2) {
                checkDeptList = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                text_dept_check_name = "";
                text_dept_check_id = "";

                for (int i = 0; i < checkDeptList.size(); i++) {
                    text_dept_check_id = text_dept_check_id + checkDeptList.get(i).getDeptId() + ",";
                    text_dept_check_name = text_dept_check_name + checkDeptList.get(i).getDeptName() + ",";
                }
                text_dept_check.setText(text_dept_check_name);
            }
        } else if (requestCode == 102 && data != null) {
            if (data.getIntExtra("flag", 0) == 2) {
                editDeptList = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                edit_deptname = "";
                edit_deptid = "";

                for (int i = 0; i < editDeptList.size(); i++) {
                    edit_deptid = edit_deptid + editDeptList.get(i).getDeptId() + ",";
                    edit_deptname = edit_deptname + editDeptList.get(i).getDeptName() + ",";
                }
                edit_dept_manager.setText(edit_deptname);
            }
        } else if (data != null && requestCode == 103) {
            // If no role list comes back, the strings keep their earlier values and the label is
            // reset from them.
            checkRooleList = (List<UserActorBean>) data.getSerializableExtra("actorbean");
            if (checkRooleList != null) {
                text_rool_check_id = "";
                text_rool_check_name = "";

                for (int i = 0; i < checkRooleList.size(); i++) {
                    text_rool_check_name = text_rool_check_name + checkRooleList.get(i).getPrivName() + ",";
                    text_rool_check_id = text_rool_check_id + checkRooleList.get(i).getUserPriv() + ",";
                }
            }
            rool_dept_check.setText(text_rool_check_name);
        } else if (data != null && requestCode == 104) {
            editRooleList = (List<UserActorBean>) data.getSerializableExtra("actorbean");
            if (editRooleList != null) {
                edit_roolid = "";
                edit_roolname = "";

                for (int i = 0; i < editRooleList.size(); i++) {
                    edit_roolname = edit_roolname + editRooleList.get(i).getPrivName() + ",";
                    edit_roolid = edit_roolid + editRooleList.get(i).getUserPriv() + ",";
                }
            }
            edit_rool_edit.setText(edit_roolname);

        } else if (data != null && requestCode == 105) {
            // User results arrive as a serializable whose toString is JSON text, which fastjson
            // parses into UserBean objects.
            if (data != null)
                checkUserList = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
            else {
                if (checkUserList != null && checkUserList.size() > 0)
                    checkUserList.clear();
                selectData = SelectDataImpl.getSelectIntence();
                Map<String, UserBean> mapData = selectData.getMapData();
                for (Map.Entry<String, UserBean> entry : mapData.entrySet()) {
                    checkUserList.add(entry.getValue());
                }
            }

            if (checkUserList != null) {
                text_check_userId = "";
                text_check_username = "";

                for (int i = 0; i < checkUserList.size(); i++) {
                    text_check_username = text_check_username + checkUserList.get(i).getUserName() + ",";
                    text_check_userId = text_check_userId + checkUserList.get(i).getUserId() + ",";
                }
            }
            text_user_check.setText(text_check_username);

        } else if (data != null && requestCode == 106) {
            editUserList = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
            if (editUserList != null) {
                edit_userid = "";
                edit_username = "";

                for (int i = 0; i < editUserList.size(); i++) {
                    edit_username = edit_username + editUserList.get(i).getName() + ",";
                    edit_userid = edit_userid + editUserList.get(i).getUserId() + ",";
                }
            }
            edit_peo.setText(edit_username);
        }
    }

    /**
     * Runs the checks in order and stops at the first that fails, showing its toast: title, time
     * order, both times present, description, type, at least one viewer label, at least one poster
     * label. Only when all pass does it send the request.
     */
    public void sendData() {
        if (mTitle.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.toastTip));
        } else if (DateUtils.getStringToDate(mTimeStart.getText().toString(), 11) > DateUtils.getStringToDate(mTimeEnd.getText().toString(), 11)) {
            T.showShort(getString(R.string.schTip1));
        } else if (mTimeStart.getText().toString().trim().isEmpty() || mTimeEnd.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.chooseTime));
        } else if (mDescribe.getText().toString().isEmpty()) {
            T.showShort(getString(R.string.schTip3));
        } else if (mType.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.isEmpty));
        } else if (TextUtils.isEmpty(text_user_check.getText().toString()) && TextUtils.isEmpty(text_dept_check.getText().toString()) && TextUtils.isEmpty(rool_dept_check.getText().toString())) {
            T.showShort(getString(R.string.check_peo));
        } else if (TextUtils.isEmpty(edit_peo.getText().toString()) && TextUtils.isEmpty(edit_dept_manager.getText().toString()) && TextUtils.isEmpty(edit_rool_edit.getText().toString())) {
            T.showShort(getString(R.string.edit_user));
        } else {
            DialogUtil.getInstance().showProgressDialog(this);

            com.pridavo.oa.http.RequestParams params = new RequestParams();
            String url;
            // New mode calls addData; any other mode calls updateData with the event's uuid.
            if (bdFlag.equals("new"))
                url = "/timeLine/addData";
            else {
                params.put("uuid", uuidStr);
                url = "/timeLine/updateData";
            }
            params.put("title", mTitle.getText().toString());
            params.put("startTime", mTimeStart.getText().toString());
            params.put("endTime", mTimeEnd.getText().toString());
            params.put("content", mDescribe.getText().toString());
            // post1 to post3 carry the poster user, role and department ids, and view1 to view3
            // carry the viewer ones, each with its trailing comma.
            params.put("post1", edit_userid);
            params.put("post2", edit_roolid);
            params.put("post3", edit_deptid);
            params.put("type", type_id);
            params.put("view1", text_check_userId);
            params.put("view2", text_rool_check_id);
            params.put("view3", text_dept_check_id);


            RequestGet(url, params, new RequestListener() {
                @Override
                public void onSuccess(Object obj) {
                    LogUtil.e("hpp", obj.toString());
                    DialogUtil.getInstance().dismissProgressDialog();
                    // The screen closes through AppManager only when the response flag is "true";
                    // any other reply leaves the form open with no message.
                    if (JSON.parseObject(obj.toString()).getString("flag").equals("true"))
                        AppManager.getAppManager().finishActivity();
                }

                @Override
                public void onFailure(Object obj) {
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Reverses the comma join for departments and always replaces the chosen list with a new one.
     * For id "5,9," and name "A,B,", split drops the trailing empty part and gives two beans, (5,
     * A) and (9, B). The name string needs at least as many parts as the id string, or indexing
     * nameSpilt fails.
     */
    public void splitDept(String id, String name, String flag) {
        if (flag.equals("check")) {
            checkDeptList = new ArrayList<>();
        } else {
            editDeptList = new ArrayList<>();
        }
        // An empty id string means nothing was chosen yet, so no beans are built and the chooser
        // opens with an empty list.
        if (id.isEmpty()) {
            return;
        }

        String[] idSpilt = id.split(",");
        String[] nameSpilt = name.split(",");

        for (int i = 0; i < idSpilt.length; i++) {
            UserDeptBean deptBean = new UserDeptBean();
            deptBean.setDeptName(nameSpilt[i]);
            deptBean.setDeptId(idSpilt[i]);

            if (flag.equals("check")) {
                checkDeptList.add(deptBean);
            } else {
                editDeptList.add(deptBean);
            }
        }
    }

    /**
     * Builds the user bean list from the joined strings in the same way, into the viewer or the
     * poster list as flag says.
     */
    public void splitPeo(String id, String name, String flag) {
        if (flag.equals("check")) {
            checkUserList = new ArrayList<>();
        } else {
            editUserList = new ArrayList<>();
        }
        // An empty id string leaves the new list empty, so the people chooser opens with nothing
        // selected.
        if (id.isEmpty()) {
            return;
        }

        String[] idSpilt = id.split(",");
        String[] nameSpilt = name.split(",");

        for (int i = 0; i < idSpilt.length; i++) {
            UserBean userBeanTemp = new UserBean();
            userBeanTemp.setUserId(idSpilt[i]);
            userBeanTemp.setUserName(nameSpilt[i]);

            if (flag.equals("check")) {
                checkUserList.add(userBeanTemp);
            } else {
                editUserList.add(userBeanTemp);
            }
        }
    }

    /**
     * Builds the role bean list: each id part becomes userPriv and the name part at the same index
     * becomes privName.
     */
    public void splitPriv(String id, String name, String flag) {
        if (flag.equals("check")) {
            checkRooleList = new ArrayList<>();
        } else {
            editRooleList = new ArrayList<>();
        }
        if (id.isEmpty()) {
            return;
        }

        String[] idSpilt = id.split(",");
        String[] nameSpilt = name.split(",");

        for (int i = 0; i < idSpilt.length; i++) {
            UserActorBean actorBean = new UserActorBean();
            actorBean.setPrivName(nameSpilt[i]);
            actorBean.setUserPriv(idSpilt[i]);

            if (flag.equals("check")) {
                checkRooleList.add(actorBean);
            } else {
                editRooleList.add(actorBean);
            }
        }
    }

    /**
     * Builds a new popup on every call, anchored to the bottom of the screen, and lists typeName.
     * Picking an item reads typeId and typeName at the same index, closes the popup and shows the
     * name. It needs the type lists already loaded, which is why onClick goes through getEventType
     * first.
     */
    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View v) {
        View popView = View.inflate(getApplicationContext(), R.layout.pop_seal, null);
        popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ListView listView = popView.findViewById(R.id.listview);
        TextView title = popView.findViewById(R.id.text_tip);
        title.setText(R.string.choose_typr);


        adapter = new TypeListAdapter(getApplicationContext(), typeName);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                type_id = typeId.get(position);
                bdType = typeName.get(position);
                mType.setText(bdType);
            }
        });

    }

    /**
     * Requests the codes whose parent is TIMELINE_TYPE and fills the parallel lists from the "obj"
     * array, codeName for display and codeNo for the id. On failure isGetType stays false, so the
     * next tap tries again.
     */
    public void getEventType(View view) {
        DialogUtil.getInstance().showProgressDialog(this);

        com.pridavo.oa.http.RequestParams params = new RequestParams();
        params.put("parentNo", "TIMELINE_TYPE");

        RequestGet("/code/getCode", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                typeName = new ArrayList<>();
                typeId = new ArrayList<>();
                JSONArray array = JSON.parseObject(obj.toString()).getJSONArray("obj");
                for (int i = 0; i < array.size(); i++) {
                    typeName.add(array.getJSONObject(i).getString("codeName"));
                    typeId.add(array.getJSONObject(i).getString("codeNo"));
                }
                isGetType = true;
                initPopuptWindow(view);

            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Clears the shared selection map when selectData was set, then ends this activity through
     * AppManager.
     */
    @Override
    public void back(View v) {
        super.back(v);
        if (selectData != null && selectData.getMapData() != null) {
            selectData.removeMap();
        }
        AppManager.getAppManager().finishActivity(this);

    }
}
