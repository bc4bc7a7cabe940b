/*
 * Lets the user write a new post of up to 300 characters with up to nine pictures, then publish
 * it. Picked picture paths go into mList, which SNSImgAdapter shows in the grid. The grid's extra
 * cell opens PhotoUtils, and its callback adds the new paths. Publishing sends the text alone, or
 * first uploads the pictures and then sends the text with the attachment ids the server returns.
 * Leaving with unsaved text or pictures asks for confirmation first.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jalnelor.chatdemo.utils.FileUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.SNSImgAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MySendItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SNSNewSayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTitleTv, mRelease;
	private Context mContext;
	// 九宫格布局
	private GridView mGridView;

	private TextView mNum;

	private SNSImgAdapter adapter;

	/**
	 * Local file paths of the chosen pictures, in display order; the adapter is built on this same
	 * list, so after any change the grid needs notifyDataSetChanged.
	 */
	private ArrayList<String> mList;

	private EditText mInput;

	@Override
	public int getContentLayout() {
		return R.layout.activity_newsay;
	}

	@Override
	public void bindView(Bundle bundle) {
		// Views must be found before setListener attaches to them, and photoUtils must exist
		// before setData makes the grid clickable.
		initView();
		setListener();
		setPortraitChangeListener();
		setData();
		mNum.setText("0/300");
		mNum.setTextColor(getResources().getColor(R.color.textcolor_gray));
		Cfg.deleteStr("topic");
	}

	private void setData() {
		mContext = this;
		mList = new ArrayList<String>();
		// The delete callback only refreshes the grid; mList is not touched here.
		adapter = new SNSImgAdapter(this, mList, new MySendItemClick() {

			@Override
			public void DelitemClick() {
				adapter.notifyDataSetChanged();
			}

		});
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.textTitleName);
		mTitleTv.setText(R.string.sns_new);
		mRelease = (TextView) findViewById(R.id.textTitleRight);
		mRelease.setText(R.string.noticePublish);
		mNum = (TextView) findViewById(R.id.newsay_num);
		mGridView = (GridView) findViewById(R.id.newsay_gv);
		mInput = (EditText) findViewById(R.id.newsay_input);
	}

	private void setListener() {
		mRelease.setOnClickListener(this);
		mInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 310 characters shows a red "-10"; 120 characters shows a black "120/300".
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the cell after the last picture adds new ones, up to nine
		if (mList.size() != 9 && position == mList.size()) {
			if (FileUtil.checkSDCardAvailable()) {
				// The picker is limited to the remaining slots: with 4 pictures already chosen it
				// may return 5 more.
				photoUtils.selectActivity(SNSNewSayActivity.this, (9 - mList.size()));
			} else {
				T.showShort(R.string.no_sdcard);
			}
		}
	}

	private PhotoUtils photoUtils;

	private void setPortraitChangeListener() {
		photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
			@Override
			public void onPhotoResult(Map<String, String> map) {
				// Every value of the returned map is appended in its iteration order.
				for (String str : map.values()) {
					mList.add(str);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPhotoCancel() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results with request code 4 or 5 go to photoUtils; any other result is
		// ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 4 || requestCode == 5) {
				photoUtils.onActivityResult(SNSNewSayActivity.this, requestCode, resultCode, intent);
			}
		}
	}

	// 返回按钮
	@Override
	public void onBackPressed() {
		// An empty draft closes at once; otherwise the user must confirm discarding it.
		if (mInput.length() == 0 && mList.size() == 0) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			MyDialogTool.showCustomDialog(mContext, getString(R.string.sns_exit), new MyDialogTool.DialogCallBack() {
				@Override
				public void setOnConfrimListener() {
					AppManager.getAppManager().finishActivity(SNSNewSayActivity.this);
				}

				@Override
				public void setOnCancelListener() {
				}
			});
		}
	}

	@Override
	public void back(View view) {
		// Unlike the hardware back key, confirming here also removes the stored "str" value.
		CloseKeyBoard();
		if (mInput.length() == 0 && mList.size() == 0) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			MyDialogTool.showCustomDialog(mContext, getString(R.string.sns_exit), new MyDialogTool.DialogCallBack() {
				@Override
				public void setOnConfrimListener() {
					Cfg.deleteStr("str");
					AppManager.getAppManager().finishActivity(SNSNewSayActivity.this);
				}

				@Override
				public void setOnCancelListener() {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textTitleRight) {
			CloseKeyBoard();
			// Checks run in order: nothing entered, then text over 300 characters, then the
			// text-only case; pictures are uploaded before the post is sent.
			if (mInput.length() == 0 && mList.size() == 0) {
				Toast.makeText(this, R.string.sns_tip1, Toast.LENGTH_SHORT).show();
			} else if (mInput.length() > 300) {
				Toast.makeText(this, R.string.sns_tip2, Toast.LENGTH_SHORT).show();
			} else if (mList.size() == 0) {
				SendData(null);
			} else {
				upLoadData(mList);
			}
		}
	}

	/** 上传到服务器 */
	private void SendData(List<Attachment> attachmentList) {
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("message", mInput.getText().toString());
		if (attachmentList != null && attachmentList.size() != 0) {
			String fileName = "";
			String fileId = "";
			for (int i = 0; i < attachmentList.size(); i++) {
				fileId = fileId + attachmentList.get(i).getAid() + "@" + attachmentList.get(i).getYm() + "_"
						+ attachmentList.get(i).getAttachId() + ",";
				fileName = fileName + attachmentList.get(i).getAttachName() + "*";
			}
			params.put("fileName", fileName);
			params.put("fileId", fileId);
		}
		RequestPost_Host("/weChat/insertWeChat", params, new RequestListener() {

			@Override
			public void onSuccess(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				JSONObject object = JSON.parseObject(result.toString());
				// Success needs the string "true" in "flag"; the caller then gets RESULT_OK so it
				// can reload the list.
				if (object.getString("flag").equals("true")) {
					T.showShort(getString(R.string.sns_tip3));
					Intent intent = new Intent();// 创建Intent对象
					setResult(Activity.RESULT_OK, intent);// 设置返回数据
					AppManager.getAppManager().finishActivity(SNSNewSayActivity.this);
				} else {
					erralert(object.getString("msg"));
				}
			}

			@Override
			public void onFailure(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});

	}

	/**
	 * The server response to the file upload is expected to hold the stored attachments under
	 * "obj"; these go to SendData to finish the post.
	 */
	private void upLoadData(List<String> data) {
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("module", "wechat");
		File[] image = new File[data.size()];
		for (int i = 0; i < data.size(); i++) {
			image[i] = new File(data.get(i).toString());

		}
		params.put("file", image);
		params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
		RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
			@Override
			public void onSuccess(Object result) {
				JSONObject json = JSON.parseObject(result.toString());
				// Without an "obj" array the server's message is shown and no post is sent.
				if (json.getJSONArray("obj") == null) {
					DialogUtil.getInstance().dismissProgressDialog();
					erralert(json.getString("msg"));
					return;
				}
				List<Attachment> mLists = JSON.parseArray(json.getJSONArray("obj").toString(), Attachment.class);
				// The dialog is dismissed before SendData, which opens its own progress dialog.
				DialogUtil.getInstance().dismissProgressDialog();
				SendData(mLists);
			}

			@Override
			public void onFailure(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});

	}

}
