/*
 * Shows a form for creating or editing one user account and sends it to the server. bindView reads
 * the "uid", "creatnew" and "editor" extras. A new user gets a random serial number and a default
 * sex, while an existing user is loaded by getMsg, and editor "0" makes the form read-only.
 * Department and role pickers report back through onActivityResult by result code, and write into
 * the shared UserBean and into the single and multi lists that the next picker reopens with. Save
 * checks the fields and posts setParams through setJson, while delete posts and then refreshes the
 * cached address book before finishing with result 100.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息编辑界面
 *
 */
@SuppressLint("ResourceAsColor")
public class UserInfosActivity extends BaseActivity implements View.OnClickListener {
	private EditText name, phone, info_username;
	private Spinner sex;
	private TextView attend_group;
	private String uid;
	/**
	 * True when creating a user. It makes setJson use the add endpoint instead of update, and it
	 * hides the disable and password-clear buttons.
	 */
	private boolean creatnew;
	/**
	 * Holds the user being edited. It starts empty for a new user, is replaced by the server copy
	 * in getMsg, and is updated by picker results. setParams reads department, role, other ids and
	 * duty type from here, not from the views.
	 */
	private UserBean bean;
	private ArrayAdapter<String> adapter;
	private Button   buttondisable, buttonpswClear, buttonsave;
	private TextView number, toptext, dname, pname, edname, epname;
	/**
	 * Comma-terminated name and id lists built in onActivityResult from multi-select picker
	 * results.
	 */
	private String str_dept = "", str_actor = "";
	private String str_deptid = "", str_actorid = "";
	/**
	 * Passed to the pickers as "copyDept" so each reopens with its earlier choice. They are seeded
	 * from server data in getMsg and replaced by the multi-select picker results.
	 */
	private  List<UserActorBean> singleActorBeans = new ArrayList<>();
	private  List<UserActorBean> multiActorBeans = new ArrayList<>();
	private  List<UserDeptBean> singleDeptBeans = new ArrayList<>();
	private  List<UserDeptBean> multiDeptBeans = new ArrayList<>();

	@Override
	public int getContentLayout() {
		return R.layout.activity_user_infos;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		uid = getIntent().getStringExtra("uid");
		creatnew = getIntent().getBooleanExtra("creatnew", false);
		bean = new UserBean();
		// creatnew is read before this call because initTop uses it to fill the serial number. The
		// call must also come before the branches below, since they touch the views it looks up.
		initTop();
		if (!creatnew) {
			// An "editor" extra of "0" means view-only, so the three action buttons are hidden and
			// every field is disabled. A missing or other value leaves the fields editable and
			// shows the disable button.
			if (getIntent().getStringExtra("editor") != null && getIntent().getStringExtra("editor").equals("0")) {
				buttonsave.setVisibility(View.GONE);
				buttondisable.setVisibility(View.GONE);
				buttonpswClear.setVisibility(View.GONE);
				attend_group.setEnabled(false);
				name.setEnabled(false);
				phone.setEnabled(false);
				info_username.setEnabled(false);
				sex.setEnabled(false);
				dname.setEnabled(false);
				pname.setEnabled(false);
				edname.setEnabled(false);
				epname.setEnabled(false);
				number.setEnabled(false);

			} else {

				buttondisable.setVisibility(View.VISIBLE);
			}
			// The login account of an existing user cannot be typed over; only a new user gets an
			// editable one.
			info_username.setClickable(false);
			info_username.setFocusable(false);
			getMsg();
		} else {
			buttondisable.setVisibility(View.GONE);
			buttonpswClear.setVisibility(View.GONE);
			// A new user starts on the first sex entry containing "男".
			setSpinner(getResources().getStringArray(R.array.sex), sex, "男");
		}
	}

	void initTop() {
		attend_group = (TextView) findViewById(R.id.attend_group);
		toptext = (TextView) findViewById(R.id.textTitleName);
		toptext.setText(R.string.userdetails);
		name = (EditText) findViewById(R.id.info_name);
		phone = (EditText) findViewById(R.id.info_phone);
		info_username = (EditText) findViewById(R.id.info_username);
		sex = (Spinner) findViewById(R.id.info_sex);
		dname = (TextView) findViewById(R.id.info_dname);
		pname = (TextView) findViewById(R.id.info_pname);
		edname = (TextView) findViewById(R.id.info_edname);
		epname = (TextView) findViewById(R.id.info_epname);
		number = (TextView) findViewById(R.id.info_number);
		buttonsave = (Button) findViewById(R.id.buttonsave);
		buttondisable = (Button) findViewById(R.id.buttondisable);
		buttonpswClear = (Button) findViewById(R.id.buttonpswclear);
		dname.setOnClickListener(this);
		pname.setOnClickListener(this);
		edname.setOnClickListener(this);
		epname.setOnClickListener(this);
		buttonpswClear.setOnClickListener(this);
		buttonsave.setOnClickListener(this);
		buttondisable.setOnClickListener(this);
		attend_group.setOnClickListener(this);
		if (creatnew) {
			number.setText(getNum());
		}
		//设置用户名输入类型
		info_username.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyz"));
	}

	@Override
	public void onClick(View v) {

		// dname and pname open single-select pickers for the main department and role, and edname
		// and epname open multi-select pickers for the other ones. All use request code 200 and
		// are told apart by result code in onActivityResult.
		switch (v.getId()) {
			case R.id.info_dname:

				intent(2, true);

				break;
			case R.id.attend_group:
				// Opens the attendance shift picker with the current duty type as "sid". Its
				// answer arrives as result code 101.
				startActivityForResult(new Intent(UserInfosActivity.this, AttendSettingsActivity.class)
								.putExtra("type", 1).putExtra("user", "yonghu").putExtra("sid", bean.getDutyType()),
						101);
				break;
			case R.id.info_pname:
				intent(3,true);

				break;
			case R.id.buttonpswclear:// 密码清空
				clearPsw();
				break;
			case R.id.info_edname:
				intent(2,false);
				break;
			case R.id.info_epname:
				intent(3,false);
				break;
			case R.id.buttonsave:
				// Checks run in order and stop at the first failure, showing only that message.
				if (TextUtils.isEmpty(name.getText().toString().trim())) {// 用户名
					Toast.makeText(UserInfosActivity.this, R.string.err_msg4, Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(info_username.getText().toString().trim())) {//登陆账户
					Toast.makeText(UserInfosActivity.this, R.string.err_msg6, Toast.LENGTH_SHORT).show();
					return;
				}

				// The length test counts the untrimmed text, so " 12345678901" (12 characters) is
				// rejected even though its trimmed form has 11.
				if (TextUtils.isEmpty(phone.getText().toString().trim()) || phone.getText().length() > 11) {// 手机
					Toast.makeText(UserInfosActivity.this, R.string.err_msg1, Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(dname.getText().toString().trim())) {// 部门
					Toast.makeText(UserInfosActivity.this, R.string.err_msg2, Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(pname.getText().toString().trim())) {// 角色
					Toast.makeText(UserInfosActivity.this, R.string.err_msg3, Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(number.getText().toString().trim())) {// 序号
					Toast.makeText(UserInfosActivity.this, R.string.err_msg5, Toast.LENGTH_SHORT).show();
					return;
				}
				// A serial of 30000 passes and 30001 is rejected.
				if(Integer.valueOf(number.getText().toString().trim())>30000){
					T.showShort(R.string.userNumMax);
					return;
				}

				// setJson picks the add or update endpoint from creatnew, so the full parameter
				// set is built the same way either way.
				if (!creatnew) {
					setJson(setParams(true), requestCallBack);
				} else {
					setJson(setParams(true), requestCallBack);
				}
				break;
			case R.id.buttondisable:
				deleteUser();
				break;
			default:
				break;
		}

	}

	/**
	 * 清空用户密码
	 */
	private void clearPsw() {
		// The server expects the id under "uids". A reply that cannot be parsed or has no "flag"
		// lands in the catch and shows the network error.
		RequestParams params = new RequestParams();
		params.put("uids", uid);
		DialogUtil.getInstance().showProgressDialog(this);
		RequestPost_Host(Info.UserPswClear, params, new RequestListener() {

			@Override
			public void onSuccess(Object arg0) {
				DialogUtil.getInstance().dismissProgressDialog();
				try {
					JSONObject jso = JSON.parseObject(arg0.toString());
					if (jso.getString("flag").equals("true")){
						T.showShort(getResources().getString(R.string.clear_ok));
					}

				} catch (Exception e) {
					T.showShort(getResources().getString(R.string.net_error));
				}

			}

			@Override
			public void onFailure(Object arg0) {
				DialogUtil.getInstance().dismissProgressDialog();
				T.showShort(getResources().getString(R.string.net_error));
			}
		});

	}

	/**
	 * With all false, only uid is sent. With true, the form fields are added, but deptId and
	 * userPriv come from bean, so a new user has them only after the single pickers return.
	 */
	public RequestParams setParams(Boolean all) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		if (all) {
			params.put("userName", name.getText().toString().trim());
			params.put("mobilNo", phone.getText().toString().trim());

			// The sex entry "男" is sent as "0" and any other entry as "1", matching the "0" test
			// in getMsg.
			if (sex.getSelectedItem().toString().equals("男")) {
				params.put("sex", "0");
			} else {
				params.put("sex", "1");
			}

			params.put("byname", info_username.getText().toString().trim());
			params.put("deptId", bean.getDeptId());
			params.put("userPriv", bean.getUserPriv());

			// Other departments, other roles and duty type are sent only when set, so a new user
			// who never opened those pickers sends none of them.
			if (bean.getDeptIdOther() != null) {
				params.put("deptIdOther", bean.getDeptIdOther());
			}
			if (bean.getUserPrivOther() != null) {
				params.put("userPrivOther", bean.getUserPrivOther());
			}

			params.put("userNo", number.getText().toString().trim());
			if (bean.getDutyType() != null) {

				params.put("dutyType", bean.getDutyType());
			}


		}

		return params;
	}

	/**
	 * 跳转部门或者角色选择界面
	 *
	 * @param flag   2部门，3角色
	 * @param single true单选，false多选
	 */

	public void intent(int flag,Boolean single) {
		// Flag 2 opens the department picker, and any other value opens the role picker. Both send
		// their list under the key "copyDept".
		if (flag == 2) {//部门
			Intent intent = new Intent(this, ChooseDepActivity.class);
			intent.putExtra("flag", 2);
			if(!single){
				// Multi-select and single-select keep separate lists, so each picker reopens with
				// its own earlier choice.
				intent.putExtra("copyDept",(Serializable) multiDeptBeans);

			}else{
				intent.putExtra("copyDept",(Serializable) singleDeptBeans);

			}
			intent.putExtra("singlecheck",single);
			startActivityForResult(intent, 200);
		}else{
			//角色
			Intent intent=new Intent(this, ChoosePriveActivity.class);
			intent.putExtra("flag",3);
			intent.putExtra("singlecheck",single);
			if(!single){
				// multiActorBeans holds the multi-select roles and singleActorBeans the single role.
				intent.putExtra("copyDept",(Serializable) multiActorBeans);
			}else{
				intent.putExtra("copyDept",(Serializable)  singleActorBeans);
			}
			startActivityForResult(intent, 200);

		}
	}


	/**
	 * Shared save callback: on flag "true" it returns result 100 and closes the screen, otherwise
	 * the form stays open.
	 */
	RequestListener requestCallBack = new RequestListener() {

		@Override
		public void onSuccess(Object arg0) {
			JSONObject jso = JSON.parseObject(arg0.toString());
			if (jso.getString("flag").equals("true")) {
				setResult(100);
				AppManager.getAppManager().finishActivity(UserInfosActivity.this);
			}
		}

		@Override
		public void onFailure(Object arg0) {
			DialogUtil.getInstance().dismissProgressDialog();
		}
	};

	/**
	 * Selects the first entry whose text contains find. If none matches, the spinner stays at its
	 * first entry. Each call replaces the adapter field.
	 */
	private void setSpinner(String[] list, Spinner spinner, String find) {

		adapter = new ArrayAdapter<>(UserInfosActivity.this, android.R.layout.simple_spinner_dropdown_item, list);
		spinner.setAdapter(adapter);
		for (int i = 0; i < list.length; i++) {
			if (list[i].contains(find)) {
				spinner.setSelection(i);
				break;
			}
		}

	}

	private void setJson(RequestParams params, RequestListener listener) {
		if (!creatnew) {
			RequestPost_Host(Info.UserUpdate, params, listener);
		} else {
			RequestPost_Host(Info.UserAdd, params, listener);
		}
	}

	/**
	 * Loads the user by uid and replaces bean with the parsed "object" field. The progress dialog
	 * closes at the end of either callback.
	 */
	private void getMsg() {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		DialogUtil.getInstance().showProgressDialog(this);
		RequestGet(Info.userUrl, params, new RequestListener() {

			@Override
			public void onSuccess(Object arg0) {

				JSONObject jso = JSON.parseObject(arg0.toString());
				bean = JSON.parseObject(jso.getJSONObject("object").toString(), UserBean.class);
				name.setText(bean.getUserName());// 姓名
				phone.setText(bean.getMobilNo());

				// Sex "0" selects the "男" entry, and any other value selects "女".
				if (bean.getSex().equalsIgnoreCase("0")) {
					setSpinner(getResources().getStringArray(R.array.sex), sex, "男");
				} else {
					setSpinner(getResources().getStringArray(R.array.sex), sex, "女");
				}

				dname.setText(bean.getDeptName());// 部门
				String otherDeptNames=bean.getDeptOtherName();
				if( TextUtils.isEmpty(otherDeptNames)){
					edname.setText(otherDeptNames);

				}else{
					// Other department names and ids arrive with a trailing separator, so the last
					// character is dropped before display and splitting. For example, "A,B," and
					// "3,5," become "A,B" and "3,5", giving two entries in multiDeptBeans.
					otherDeptNames=otherDeptNames.substring(0,otherDeptNames.length()-1);

				String otherDeptIds=bean.getDeptIdOther();
				otherDeptIds=otherDeptIds.substring(0,otherDeptIds.length()-1);
				edname.setText(otherDeptNames);// 部门
					splitDept(otherDeptIds,otherDeptNames);
				}

				pname.setText(bean.getUserPrivName());// 角色
				String otherPrivNames=bean.getUserPrivOtherName();
			   if( TextUtils.isEmpty( otherPrivNames)){
				   epname.setText(otherPrivNames);
			   }else {
				   // Same trailing-separator trimming as for departments, filling multiActorBeans.
				   otherPrivNames=otherPrivNames.substring(0,otherPrivNames.length()-1);
				   String otherPrivIds=bean.getUserPrivOther();
				   otherPrivIds=	 otherPrivIds.substring(0,otherPrivIds.length()-1);
				   epname.setText(otherPrivNames);
				   splitPriv(otherPrivIds,otherPrivNames);// 角色
			   }

				// Seeds the single-select lists with the current main department and role, so
				// those pickers open with them chosen.
				if(!TextUtils.isEmpty(bean.getDeptName())){
					UserDeptBean deptbean=new UserDeptBean();
					deptbean.setDeptName(bean.getDeptName());
					deptbean.setDeptId(bean.getDeptId());
					singleDeptBeans.add(deptbean);
				}

				if(!TextUtils.isEmpty(bean.getUserPrivName())){
					UserActorBean actorbean=new UserActorBean();
					actorbean.setUserPriv(bean.getUserPriv());
					actorbean.setPrivName(bean.getUserPrivName());
					singleActorBeans.add(actorbean);
				}

				info_username.setText(bean.getByname());// 用户名
				attend_group.setText(bean.getDutyTypeName());// 考勤班次
				// userNo is read straight from the JSON object rather than from bean.
				String userNo = JSON.parseObject(jso.getJSONObject("object").toString()).getString("userNo");
				number.setText(userNo);// 序号
				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onFailure(Object arg0) {

				DialogUtil.getInstance().dismissProgressDialog();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatches on resultCode, not requestCode: 101 shift, 201 single department, 202 several
		// departments, 301 single role, 302 several roles. Any other code, such as a cancel,
		// changes nothing.
		switch (resultCode) {
			case 101:

				// An empty title leaves the current shift unchanged.
				if (data.getStringExtra("title").isEmpty()){
				} else {
					bean.setDutyType(data.getStringExtra("sid"));
					bean.setDutyTypeName(data.getStringExtra("title"));
					attend_group.setText(data.getStringExtra("title"));
				}


				break;
			case 201:
				//单个部门
				UserDeptBean deptbean=(UserDeptBean)data.getSerializableExtra("deptbean");
				bean.setDeptId(deptbean.getDeptId());
				bean.setDeptName(deptbean.getDeptName());
				dname.setText(deptbean.getDeptName());
				break;
			case 202:
				//多部门
				multiDeptBeans=(List<UserDeptBean>)data.getSerializableExtra("deptbean");
				int j=0;
				if(multiDeptBeans!=null) {
					str_dept = "";
					str_deptid = "";
					// Builds comma-terminated strings. Departments A (id 3) and B (id 5) give "A,"
					// then "A,B," and "3," then "3,5,", the same form getMsg trims.
					for (j = 0; j < multiDeptBeans.size(); j++) {
						str_dept = str_dept + multiDeptBeans.get(j).getDeptName();
						str_deptid = str_deptid +multiDeptBeans.get(j).getDeptId();
						str_dept=str_dept+",";
						str_deptid=str_deptid+",";

					}
				}
				bean.setDeptIdOther(str_deptid);
				bean.setDeptOtherName(str_dept);
				edname.setText(str_dept);
				break;
			case 301:
				//单个角色
				UserActorBean actorbean=(UserActorBean)data.getSerializableExtra("actorbean");
				bean.setUserPriv(actorbean.getUserPriv());
				bean.setUserPrivName(actorbean.getPrivName());
				pname.setText(actorbean.getPrivName());
				break;
			case 302:
				//多角色
				multiActorBeans=(List<UserActorBean>)data.getSerializableExtra("actorbean");
				int i=0;
				if(multiActorBeans!=null) {
					str_actor = "";
					str_actorid = "";
					// Same comma-terminated building as for departments, so roles X (id 7) and Y
					// (id 9) give "X,Y," and "7,9,".
					for (i = 0; i < multiActorBeans.size(); i++) {
						str_actor = str_actor + multiActorBeans.get(i).getPrivName();
						str_actorid = str_actorid + multiActorBeans.get(i).getUserPriv();
						str_actor = str_actor + ",";
						str_actorid = str_actorid + ",";
					}

				}
				bean.setUserPrivOther(str_actorid);
				bean.setUserPrivOtherName(str_actor);
				epname.setText(str_actor);
				break;
		}
	}

	/**
	 * 删除用户
	 */
	public void deleteUser() {
		// On flag "true", getAllUser refreshes the address book and closes the screen. Otherwise
		// the screen stays open.
		RequestParams params = new RequestParams();
		params.put("uids", uid);
		DialogUtil.getInstance().showProgressDialog(this);
		RequestPost_Host(Info.UserDelete, params, new RequestListener() {
			@Override
			public void onFailure(Object arg0) {
				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onSuccess(Object arg0) {
				DialogUtil.getInstance().dismissProgressDialog();
				JSONObject jso = JSON.parseObject(arg0.toString());
				if (jso.getString("flag").equals("true"))
					getAllUser();
			}
		});
	}
	/**
	 * Pairs ids and names by position and appends to multiDeptBeans without clearing it. names
	 * needs at least as many parts as ids.
	 */
	public void  splitDept(String deptid,String deptname){
		String deptids[] =deptid.split(",");
		String deptnames[] =deptname.split(",");
		for (int i=0;i<deptids.length;i++){
			UserDeptBean deptbean=new UserDeptBean();
			deptbean.setDeptName(deptnames[i]);
			deptbean.setDeptId(deptids[i]);
			multiDeptBeans.add(deptbean);
		}

	}

	/**
	 * Same positional pairing as splitDept, appending role entries to multiActorBeans.
	 */
	public void  splitPriv(String privid,String privname){
		String privids[] =privid.split(",");
		String privesnames[] =privname.split(",");
		for (int i=0;i<privids.length;i++){
			UserActorBean privbean=new UserActorBean();
			privbean.setPrivName(privesnames[i]);
			privbean.setUserPriv(privids[i]);
			multiActorBeans.add(privbean);
		}

	}

	/**
	 * 获取通讯录
	 */
	public void getAllUser() {

		// A stored "isFriends" of "0" picks AllUserForIM. Any other value, including the ""
		// default, picks AllUserMsg.
		String isFriends = Cfg.loadStr("isFriends", "");
		String url;
		if(isFriends.equals("0")) {
			url = Info.AllUserForIM;
		}else {
			url = Info.AllUserMsg;
		}
		RequestGet(url, null, new RequestListener() {
			@Override
			public void onSuccess(Object arg0) {
				JSONObject jso = JSON.parseObject(arg0.toString());
				// Caches the reply's "obj" array under "addressbook", then returns result 100 and
				// closes the screen.
				ACache.get(UserInfosActivity.this).put("addressbook", jso.getJSONArray("obj").toString());
				setResult(100);
				AppManager.getAppManager().finishActivity(UserInfosActivity.this);
			}

			@Override
			public void onFailure(Object arg0) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	public String getNum() {
		// Math.random() is in [0,1), so the product truncates to 0 to 899 and the result is 100 to
		// 999. For example, 0.5 gives 450 + 100 = 550.
		int num = (int) (Math.random() * 900) + 100;
		return  String.valueOf(num);
	}

}
