/*
 * Collects a remark and, for out-of-office sign-ins, up to nine camera photos, then posts an
 * attendance sign-in for today. Pressing the title-bar action checks the 300-character limit and
 * asks for phone-state permission. Once that is granted, any photos are uploaded first and the
 * returned attachment records are folded into the sign-in request. A successful sign-in triggers a
 * fetch of today's attendance record, which goes back to the caller as the activity result before
 * the screen closes. The photo list is shared by the grid adapter, the camera callback, the
 * back-navigation checks and the upload.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendOutSendAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MySendItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.AttendBean;
import com.pridavo.oa.model.AttendOutBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendRemarkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText mInput;
	private TextView mNum;
	private TextView mRelease;
	private GridView mGridView;
	private AttendOutSendAdapter adapter;
	/**
	 * Photos taken so far. The grid adapter reads this same list, so every change here must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<File> mList;

	private Context mContext;

	/**
	 * Location text from the launching intent, sent unchanged as the "address" parameter.
	 */
	private String address;
	private PhotoUtils photoUtils;

	/**
	 * Chooses the flow. True, which is the default when the extra is absent, shows the photo grid
	 * and signs with type "0". False hides the grid and signs with the caller's aflag.
	 */
	private boolean isOut;

	/**
	 * Rebuilt by each SignIn call from the uploaded attachments.
	 */
	private String attachMentId = "", attachMentName = "";

	/**
	 * Sign-in type passed by the caller, used only when isOut is false.
	 */
	private String aflag;

	@Override
	public int getContentLayout() {
		return R.layout.activity_newsay;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		// Extras are read before initView because initView uses isOut to show or hide the photo
		// grid.
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		isOut = intent.getBooleanExtra("isOut", true);
		aflag = intent.getStringExtra("aflag");

		initView();
		setListener();
		// setData creates mList and the adapter, which the photo callback set up next writes into.
		setData();
		setPortraitChangeListener();
		// The counter starts at zero here because the text watcher only runs after the first edit.
		mNum.setText("0/300");

	}

	private void initView() {
		setBack(view -> back(view));
		setTitlebarTitle(R.string.beizhu);

		mRelease = findViewById(R.id.textTitleRight);
		mRelease.setText(getString(R.string.attend_sign));

		mNum = findViewById(R.id.newsay_num);
		mGridView = findViewById(R.id.newsay_gv);
		mInput = findViewById(R.id.newsay_input);
		mInput.setHint(getString(R.string.beizhu));

		if (!isOut) {

			mGridView.setVisibility(View.GONE);
		} else {

			mGridView.setVisibility(View.VISIBLE);
		}

	}

	private void setListener() {
		mRelease.setOnClickListener(this);
		mInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Past 300 the counter shows how many characters to delete in red, e.g. 305
				// characters shows "-5". Otherwise it shows black, e.g. "42/300".
				if (s.length() > 300) {
					mNum.setTextColor(Color.RED);
					mNum.setText("-" + (s.length() - 300));
				} else {
					mNum.setTextColor(Color.BLACK);
					mNum.setText(s.length() + "/300");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void setData() {
		mContext = this;
		mList = new ArrayList<>();

		// The delete callback only refreshes the grid; it does not touch mList itself.
		adapter = new AttendOutSendAdapter(this, mList, new MySendItemClick() {

			@Override
			public void DelitemClick() {
				adapter.notifyDataSetChanged();
			}
		});
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	private void setPortraitChangeListener() {
		photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {

			@Override
			public void onPhotoResult(Map<String, String> mMap) {

				// Every path in the returned map becomes one File appended to mList; the map keys
				// are ignored.
				for (String string : mMap.values()) {
					mList.add(new File(string));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPhotoCancel() {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Taps are ignored once nine photos are held. Below that, only the position equal to the
		// list size, one past the last photo, starts a capture; with 3 photos only position 3
		// does.
		if (mList.size() != 9) {
			if (position == mList.size()) {

				if (FileUtil.checkSDCardAvailable()) {
					// Request code 100 ties a grant to takePicture through its PermissionSuccess
					// annotation.
					PermissionGen.needPermission(this, 100, Manifest.permission.CAMERA);

				} else {
					T.showShort(getString(R.string.no_sdcard));
				}
			}

		}
	}

	@PermissionSuccess(requestCode = 100)
	private void takePicture() {
		photoUtils.takePicture(AttendRemarkActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 5 results reach PhotoUtils only when the user confirmed; a cancelled capture is
		// dropped here.
		if (resultCode == RESULT_OK && requestCode == 5) {
			photoUtils.onActivityResult(AttendRemarkActivity.this, requestCode, resultCode, data);
		} else if (requestCode == 100 || requestCode == 200) {
			// Returns carrying codes 100 and 200 check the permissions directly. Camera is tested
			// first, so when both are granted either code leads to takePicture. Below API 23 both
			// checks are skipped and the hint toast shows.
			if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				takePicture();
			} else if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				getDeviceId_2();
			} else {
				T.showShort(getString(R.string.rc_permission_grant_needed));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With no text and no photos the screen closes at once. Otherwise the user must confirm
		// the discard, and cancelling keeps everything.
		if (mInput.length() == 0 && mList.size() == 0) {
			AppManager.getAppManager().finishActivity(AttendRemarkActivity.this);
		} else {

			MyDialogTool.showCustomDialog(this, getString(R.string.isEditor), new MyDialogTool.DialogCallBack() {

				@Override
				public void setOnConfrimListener() {
					AppManager.getAppManager().finishActivity(AttendRemarkActivity.this);
				}

				@Override
				public void setOnCancelListener() {
				}
			});
		}
	}

	@Override
	public void back(View v) {
		// back mirrors onBackPressed, but hides the keyboard first.
		CloseKeyBoard();

		if (mInput.length() == 0 && mList.size() == 0) {
			AppManager.getAppManager().finishActivity(AttendRemarkActivity.this);
		} else {

			MyDialogTool.showCustomDialog(this, getString(R.string.isEditor), new MyDialogTool.DialogCallBack() {

				@Override
				public void setOnConfrimListener() {
					AppManager.getAppManager().finishActivity(AttendRemarkActivity.this);
				}

				@Override
				public void setOnCancelListener() {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textTitleRight:
				// Above 300 characters the sign-in is refused with a toast; the counter already
				// shows the excess in red.
				if (mInput.length() > 300) {
					Toast.makeText(this, R.string.noMore, Toast.LENGTH_SHORT).show();
				} else {
					CloseKeyBoard();
					// Code 200 links a grant to getDeviceId_2 through its PermissionSuccess
					// annotation.
					PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.READ_PHONE_STATE});
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 提交签到
	 */
	@PermissionSuccess(requestCode = 200)
	private void getDeviceId_2() {
		// Out-of-office with no photos signs at once with type "0". With photos, the upload runs
		// first and its success callback signs with "0" and the attachments. Otherwise the
		// caller's aflag is the type and no attachments are sent.
		if (isOut) {
			if (mList.size() == 0) {
				SignIn("0", null);
			} else {

				upLoadData();
			}
		} else {

			SignIn(aflag, null);
		}

	}

	private void SignIn(String flag, List<Attachment> attachments) {
		RequestParams params = new RequestParams();
		// uid and companyId come from stored config, with empty strings as defaults.
		params.put("uid", Cfg.loadStr("uid", ""));
		params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));

		// A remark of only whitespace is sent as empty; any other text is sent untrimmed.
		if (mInput.getText().toString().trim().isEmpty()) {
			params.put("remark", "");
		} else {
			params.put("remark", mInput.getText().toString());
		}

		attachMentId = "";
		attachMentName = "";
		if (attachments != null && attachments.size() != 0) {
			for (int i = 0; i < attachments.size(); i++) {
				// The id and name strings are fields, reset at the start of each call. Each id is
				// "aid@ym_attachId," with a trailing comma, and names are joined with "*". Two
				// files give "a@y_1,a@y_2," and "x.jpg*y.jpg*".
				attachMentId += attachments.get(i).getAid() + "@" + attachments.get(i).getYm() + "_" + attachments.get(i).getAttachId() + ",";
				attachMentName += attachments.get(i).getAttachName() + "*";
			}
		}

		// Null sends empty strings. An empty non-null list sends the freshly reset empty fields.
		if (attachments != null) {
			params.put("fileId", attachMentId);
			params.put("fileName", attachMentName);
		} else {
			params.put("fileId", "");
			params.put("fileName", "");
		}

		params.put("address", address);
		params.put("type", flag);
		params.put("device", UtilsTool.getDevice2());
		// phoneId joins the platform, the company and the user; companyId 7 and uid 12 give
		// "android_7_12".
		params.put("phoneId", "android_" + Cfg.loadStr("companyId", "") + "_" + Cfg.loadStr("uid", ""));

		RequestPost_Host("/attend/addAttend", params, new RequestListener() {

			@Override
			public void onSuccess(Object response) {
				JSONObject json = JSON.parseObject(response.toString());
				// The outcome is decided by comparing msg with localized strings. A repeat or
				// failure message only shows a toast and keeps the screen open; any other msg
				// counts as success.
				if (json.getString("msg").equals(getString(R.string.repeatSign))) {
					T.showShort(getString(R.string.sinTip));

				} else if (json.getString("msg").equals(getString(R.string.failSign))) {
					T.showShort(getString(R.string.failSign));
				} else {
					T.showShort(getString(R.string.SignSuccess));
					// With the photos cleared, a later back press with empty text closes without
					// the discard dialog.
					mList.clear();
					getSign();

				}
			}

			@Override
			public void onFailure(Object response) {
				T.showShort(getString(R.string.failSign));
			}
		});
	}

	/**
	 * Fetches today's attendance for the user and returns it to the caller with RESULT_OK under
	 * "AttendBean", then closes. On failure nothing happens and the screen stays open.
	 */
	public void getSign() {
		RequestParams params = new RequestParams();
		params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
		params.put("uid", Cfg.loadStr("uid", ""));
		RequestGet("/attend/seledAttend", params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {

				JSONObject object = JSON.parseObject(response.toString());
				Intent intent = new Intent();
				AttendBean attendBean = new AttendBean();

				// For out-of-office, only the legwork array is parsed into a fresh AttendBean, and
				// each attachment gets a viewable path and a type. Otherwise the whole data object
				// becomes the bean.
				if (isOut) {
					attendBean.setLegwork(JSON.parseArray(object.getJSONObject("data").getJSONArray("legwork")
							.toString(), AttendOutBean.class));

					for (int i = 0; i < attendBean.getLegwork().size(); i++) {
						List<Attachment> attachments = attendBean.getLegwork().get(i).getAttachment();
						if (attachments != null) {
							for (int j = 0; j < attachments.size(); j++) {
								// The path is the stored regUrl, then "/xs?", then the
								// attachment's URL; an attUrl of "a/b" gives regUrl + "/xs?a/b".
								attachments.get(j).setFile_real_path(Cfg.loadStr("regUrl", "") + "/xs?" + attachments.get(j).getAttUrl());
								String mimeType = "png";
								// The type is the text after the last dot, e.g. "a.b.jpg" gives
								// "jpg". A name without a dot keeps "png".
								if (attachments.get(j).getAttachName().contains(".")) {
									String[] split = attachments.get(j).getAttachName().split("\\.");
									mimeType = split[split.length - 1];
								}
								attachments.get(j).setFile_mimetype(mimeType);
							}
						}
					}
				} else {
					attendBean = JSON.parseObject(object.getJSONObject("data").toString(), AttendBean.class);
				}

				intent.putExtra("AttendBean", attendBean);
				setResult(RESULT_OK, intent);

				T.showShort(getString(R.string.SignSuccess));
				AppManager.getAppManager().finishActivity(AttendRemarkActivity.this);

			}

			@Override
			public void onFailure(Object response) {

			}
		});

	}

	/**
	 * 照片上传
	 */
	private void upLoadData() {
		// The progress dialog stays up until the upload answers, whether it succeeds or fails.
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("module", "attend");

		// The files go into an array in grid order and are sent together under "file". The company
		// is "xoa" plus the stored company id.
		File[] files = new File[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			files[i] = mList.get(i);
		}
		params.put("file", files);
		params.put("company", "xoa" + Cfg.loadStr("companyId", ""));

		RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
			@Override
			public void onSuccess(Object obj) {

				JSONObject jsonObject = JSON.parseObject(obj.toString());
				// The response's "obj" array is parsed into attachments, which SignIn turns into
				// the fileId and fileName strings.
				List<Attachment> attachments = JSON.parseArray(jsonObject.getJSONArray("obj")
						.toString(), Attachment.class);

				SignIn("0", attachments);
				// The dialog is dismissed right after the sign-in request is issued, not after
				// that request completes.
				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onFailure(Object msg) {
				// On failure the dialog closes and no sign-in is sent; the photos stay in the list
				// for another try.
				DialogUtil.getInstance().dismissProgressDialog();

			}
		});


	}

}
