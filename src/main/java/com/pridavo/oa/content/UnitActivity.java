/*
 * Shows the organization's unit profile in ten text fields and, unless opened with an "editor"
 * extra, lets the user save changes. bindView sets the title from the "title" extra, binds the
 * fields (non-focusable in read-only mode, otherwise with a Save action), then getJson fills them
 * from Info.UnitUrl. sendJson posts the trimmed values to Info.UnitUpdate and, when the server
 * reports success, stores the returned unit name under "companyName". The content field passes
 * through HTML both ways: rendered with Html.fromHtml on load and re-encoded with Html.toHtml on
 * save.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UnitBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

/**
 * 单位介绍
 *
 */

public class UnitActivity extends BaseActivity {
	/**
	 * Holds the last loaded record and is used only to fill the fields; sendJson reads the
	 * EditTexts instead.
	 */
	private UnitBean unitBean;
	private EditText uname, tel, fax, address, url, mail, bname, bno, message, post;

	@Override
	public int getContentLayout() {
		return R.layout.activity_unit;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		initTitleBar();
		initView();
		getJson();
	}

	private void initTitleBar() {
		String title = getIntent().getStringExtra("title");
		setTitlebarTitle(title);
		setBack(this::back);
		clearEdtFocus();
	}

	private void initView() {
		uname = (EditText) findViewById(R.id.et_unit_uname);
		tel = (EditText) findViewById(R.id.et_unit_tel);
		fax = (EditText) findViewById(R.id.et_unit_fax);
		post = (EditText) findViewById(R.id.et_unit_post);
		address = (EditText) findViewById(R.id.et_unit_address);
		url = (EditText) findViewById(R.id.et_unit_url);
		mail = (EditText) findViewById(R.id.et_unit_mail);
		bname = (EditText) findViewById(R.id.et_unit_bname);
		bno = (EditText) findViewById(R.id.et_unit_bno);
		message = (EditText) findViewById(R.id.et_unit_message);
		// The mere presence of "editor", whatever its value, selects read-only mode;
		// setFocusable(false) blocks editing but still shows the text.
		if (getIntent().hasExtra("editor")) {
			uname.setFocusable(false);
			tel.setFocusable(false);
			fax.setFocusable(false);
			post.setFocusable(false);
			address.setFocusable(false);
			url.setFocusable(false);
			mail.setFocusable(false);
			bname.setFocusable(false);
			bno.setFocusable(false);
			message.setFocusable(false);
		} else {
			// Only edit mode gets the Save action in the title bar, which calls sendJson.
			setTvRight1(R.string.save, view -> sendJson());
		}
	}

	private void getJson() {
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		RequestGet(Info.UnitUrl, params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				JSONObject jsonObject = JSON.parseObject(response.toString());
				// Expects the record as the "object" member of the response, with fields matching
				// UnitBean.
				unitBean = JSON.parseObject(jsonObject.getJSONObject("object").toString(), UnitBean.class);
				uname.setText(unitBean.getUnitName());
				tel.setText(unitBean.getTelNo());
				fax.setText(unitBean.getFaxNo());
				post.setText(unitBean.getPostNo());
				address.setText(unitBean.getAddress());
				url.setText(unitBean.getUrl());
				mail.setText(unitBean.getEmail());
				bname.setText(unitBean.getBankName());
				bno.setText(unitBean.getBankNo());
				// content is stored as HTML, so it is rendered to styled text instead of being
				// shown as raw markup.
				message.setText(Html.fromHtml(unitBean.getContent()));

				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onFailure(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	void sendJson() {
		RequestParams params = new RequestParams();

		params.put("address", address.getText().toString().trim());
		params.put("bankName", bname.getText().toString().trim());
		params.put("bankNo", bno.getText().toString().trim());
		// content is not trimmed; toString drops any spans, so the plain text is re-encoded by
		// Html.toHtml, which escapes its characters and turns line breaks into HTML.
		params.put("content", Html.toHtml(new SpannableStringBuilder(message.getText().toString())) + "");
		params.put("email", mail.getText().toString().trim());
		params.put("faxNo", fax.getText().toString().trim());
		params.put("postNo", post.getText().toString().trim());
		params.put("telNo", tel.getText().toString().trim());
		params.put("unitName", uname.getText().toString().trim());
		params.put("url", url.getText().toString().trim());

		RequestPost_Host(Info.UnitUpdate, params, new RequestListener() {

			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				JSONObject jsonObject = JSON.parseObject(response.toString());
				// flag is compared as the string "true"; on success the server's returned
				// unitName, not the typed value, is cached under "companyName" for later reads of
				// that key.
				if (jsonObject.getString("flag").equals("true")) {
					T.showShort(R.string.sendsuccessSave);
					Cfg.saveStr("companyName", jsonObject.getJSONObject("object").getString("unitName"));
				}
			}

			@Override
			public void onFailure(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}
}
