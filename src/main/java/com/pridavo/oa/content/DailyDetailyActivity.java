/*
 * Shows one daily report that is fetched from the server by the "diaId" passed in the launching
 * intent. initView reads the "type" and "whichType" extras to pick the title texts and decide
 * which sections are visible. getData then requests the detail, fills the text views and web view,
 * and builds the attachment grid. The response callback also stores subject, content, diaType,
 * toId, toName and fileBeans, which the edit button forwards to DailyNewActivity and the grid
 * click handler reads.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyDetailyActivity extends BaseActivity{
	private ImageView imageTitleBack;
	private TextView title,titleRight,titleName,typeContent,timeContent,editorContent,share_peo,lastTimeContent;
	private WebView webview;
	private String subject="",content="";
	private GridView gridView;
	private RelativeLayout edit_layout,share_layout;
	private String toId,toName,diaType;
	/**
	 * Parsed attachment list from the response. It may be null when the response carries no
	 * attachments, and grid clicks index into it by position.
	 */
	private List<Attachment> fileBeans;
	/**
	 * One map per attachment with fileName, filePath and size keys, which is the row form
	 * MyAttachAdapter is given.
	 */
	private ArrayList<Map<String, String>> attachList= new ArrayList<Map<String, String>>();

	@Override
	public int getContentLayout() {
		return R.layout.activity_daily_detail;
	}
	@Override
	public void bindView(Bundle savedInstanceState) {
		// initView must run first because the getData callback writes into the views it looks up.
		initView();
		getData();
	}

	private void initView() {
		imageTitleBack=(ImageView) findViewById(R.id.imageTitleBack);
		imageTitleBack.setOnClickListener(view -> back(view));
		title=(TextView) findViewById(R.id.title);
		titleRight=(TextView) findViewById(R.id.textTitleRight);
		titleName=(TextView) findViewById(R.id.textTitleName);

		typeContent=(TextView) findViewById(R.id.typeContent);
		timeContent=(TextView) findViewById(R.id.timeContent);
		share_peo=(TextView) findViewById(R.id.share_peo);
		share_layout=(RelativeLayout) findViewById(R.id.share_layout);
		lastTimeContent=(TextView) findViewById(R.id.lastTimeContent);
		editorContent=(TextView) findViewById(R.id.editorContent);
		webview=(WebView) findViewById(R.id.webview);

		// 设置字体大小
		WebSettings webSettings = webview.getSettings();
		webSettings.getTextSize();
		// Renders the report HTML at the default text scale.
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		
		edit_layout=(RelativeLayout) findViewById(R.id.edit_layout);
		gridView = (GridView) findViewById(R.id.gv_daily);


		// "mine" means the viewer wrote the report, so the title-bar edit button is shown and
		// edit_layout is hidden. Any other value, or no value, does the reverse and differs only
		// in the title string.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
			if(getIntent().getStringExtra("type").equals("mine")){
				titleName.setText(getString(R.string.myDaily));
				edit_layout.setVisibility(View.GONE);
				titleRight.setText(R.string.editorMsg);
				titleRight.setVisibility(View.VISIBLE);
			}else{
				titleName.setText(getString(R.string.otherDaily));
				edit_layout.setVisibility(View.VISIBLE);
				titleRight.setVisibility(View.GONE);
			}
		}else{
			titleName.setText(getString(R.string.workDaily));
			edit_layout.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.GONE);
		}

		// whichType "2" labels the report as the personal kind and hides the share row. Any other
		// value, or none, keeps the share row visible, with a different label when the extra is
		// missing.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("whichType"))){
			if(getIntent().getStringExtra("whichType").equals("2")){
				typeContent.setText(getString(R.string.mineDaily));
				share_layout.setVisibility(View.GONE);
			}else{
				typeContent.setText(getString(R.string.workDaily));
				share_layout.setVisibility(View.VISIBLE);
			}
		}else{
			typeContent.setText(getString(R.string.otherDaily));
			share_layout.setVisibility(View.VISIBLE);
		}

		// Opens DailyNewActivity with flag "2" and the report's fields. Before the request
		// returns, subject and content are still empty strings and the other fields are null.
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DailyDetailyActivity.this, DailyNewActivity.class);
				intent.putExtra("flag", "2");
				intent.putExtra("diaId", getIntent().getStringExtra("diaId"));
				intent.putExtra("title", subject);
				// The cast selects the Serializable overload of putExtra, because there is no List
				// overload.
				intent.putExtra("dailyinfo", (Serializable)fileBeans);
				intent.putExtra("content", content);
				intent.putExtra("diaType",diaType);
				intent.putExtra("toId",toId);
				intent.putExtra("toName",toName);

				startActivity(intent);
			}
		});
	}

	public void getData(){


		// The request carries the report id from the intent and the stored user id, which defaults
		// to an empty string.
		RequestParams params = new RequestParams();
		params.put("diaId", getIntent().getStringExtra("diaId"));
		params.put("userId",  Cfg.loadStr("userId",""));
		// The progress dialog opened here is dismissed in both callbacks.
		DialogUtil.getInstance().showProgressDialog(DailyDetailyActivity.this);
		RequestGet(Info.DailyDetail, params,new RequestListener(){

			@Override
			public void onSuccess(Object json) {
				// Every field below is read from the nested "object" member of the response.
				JSONObject jsonObject=JSON.parseObject(json.toString());
				
				subject = jsonObject.getJSONObject("object").getString("subject");
				title.setText(subject);
				content = jsonObject.getJSONObject("object").getString("content");
				timeContent.setText(jsonObject.getJSONObject("object").getString("diaTime"));
				editorContent.setText(jsonObject.getJSONObject("object").getString("userName"));
				diaType = jsonObject.getJSONObject("object").getString("diaType");
				toId = jsonObject.getJSONObject("object").getString("toId");
				toName = jsonObject.getJSONObject("object").getString("toIdName");
				// Content passes through getNewContent before it is loaded as HTML with no base
				// URL.
				webview.loadDataWithBaseURL(null,getNewContent(content), "text/html", "utf-8",null);
				fileBeans = JSON.parseArray(jsonObject.getJSONObject("object").getString("attachment"), Attachment.class);
				share_peo.setText(toName);
				// Each attachment is run through setAttachment and flattened into a map. A null or
				// empty list leaves attachList unchanged.
				if (fileBeans != null && fileBeans.size() != 0) {
					for (int i = 0; i < fileBeans.size(); i++) {
						Attachment attachment = fileBeans.get(i);
						Attachment info = setAttachment(attachment);
						Map<String, String> map = new HashMap<>();
						map.put("fileName", info.getAttachName());
						map.put("filePath", info.getFile_real_path());
						map.put("size", info.getSize());
						attachList.add(map);
					}
				}
				// The adapter is set even with no attachments. Grid positions follow fileBeans
				// order because attachList was appended in that order.
				gridView.setAdapter(new MyAttachAdapter(DailyDetailyActivity.this, attachList,null,false,"write"));
				gridView.setOnItemClickListener(clickListener);

				DialogUtil.getInstance().dismissProgressDialog();
			}
			@Override
			public void onFailure(Object json) {
				// On failure only the dialog is dismissed, and the views keep their layout
				// defaults.
				DialogUtil.getInstance().dismissProgressDialog();
			}

		});
	}
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes fileBeans directly and opens the attachment by its stored real
			// path.
			openEnclosure(fileBeans.get(position).getFile_real_path());
		}
	};

}
