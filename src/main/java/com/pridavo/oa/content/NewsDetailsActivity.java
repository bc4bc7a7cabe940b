/*
 * Shows one news item by id. bindView reads the newsId and position extras, finds the views, sets
 * up WebView zoom and layout, wires the click handlers and starts getNewsData. The response fills
 * the header texts, loads the HTML body into the WebView and builds one map per attachment for the
 * grid, while a progress dialog covers the request. newsBeen, fileBeans, publishUserId and
 * publishName are filled by that response and read later by the click handlers. Before the
 * response arrives, the edit screen therefore gets a null bean and the provider link gets empty
 * values. When the publishFlag extra is present, the right title action opens NewsWriteActivity.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailsActivity extends BaseActivity {
	private WebView webview;
	private GridView gridView;
	private TextView provider, send_time, type, subject;
	private LinearLayout type_layout;
	private String newsId;
	private List<Attachment> fileBeans;
	/**
	 * Rows for the attachment grid, each holding fileName, filePath and size, kept in the same
	 * order as fileBeans so a grid position maps to the same attachment.
	 */
	private ArrayList<Map<String, String>> attachList = new ArrayList<Map<String, String>>();
	private int position;
	private String publishUserId = "";
	private String publishName = "";
	private NewsBean newsBeen;

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(Bundle savedInstanceState) {
		newsId = getIntent().getStringExtra("newsId");
		position = getIntent().getIntExtra("position", 0);
		setTitlebarTitle(R.string.newsDetail);
		setBack(view -> back(view));
		provider = (TextView) findViewById(R.id.provider);
		send_time = (TextView) findViewById(R.id.send_time);
		type = (TextView) findViewById(R.id.type);
		subject = (TextView) findViewById(R.id.subject);
		webview = (WebView) findViewById(R.id.webview);
		gridView = (GridView) findViewById(R.id.gv_notice);
		type_layout = (LinearLayout) findViewById(R.id.type_layout);
		gridView.setOnItemClickListener(clickListener);
		WebSettings setting = webview.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		// Text autosizing is used only on KitKat and later; older versions fall back to the normal
		// layout algorithm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		if (getIntent().hasExtra("publishFlag")) {
			// The handler is attached here, but the editorMsg label is set only in the response,
			// and only when the current user is the provider.
			setTvRight1(view -> {
						Intent intent = new Intent(mContext,
								NewsWriteActivity.class);
						intent.putExtra("flag", "2");
						intent.putExtra("newsBean", newsBeen);
						// Attachments are passed as a Serializable list only after the response
						// has supplied them.
						if (fileBeans != null){
							intent.putExtra("newsinfo", (Serializable) fileBeans);
						}
						// Started with request code 1 so a result can come back to this screen.
						startActivityForResult(intent, 1);
			});
		}
		provider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailsActivity.this, PersonalDetailActivity.class);
				// Both values stay empty strings until the detail response has arrived.
				intent.putExtra("userId", publishUserId);
				intent.putExtra("username", publishName);
				intent.putExtra("flag","1");
				startActivity(intent);
			}
		});
		getNewsData();
	}

	public void getNewsData() {
		// The dialog is dismissed in both callbacks, including when the flag is not true.
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("newsId", newsId);
		RequestGet(Info.NewsDetail, params, new RequestListener() {
			@Override
			public void onSuccess(Object data) {
				JSONObject jsonObject1 = JSON.parseObject(data.toString());
				// Only a flag value of true fills the screen; any other value leaves the views as
				// they were.
				if (jsonObject1.getString("flag").equals("true")) {
					newsBeen = JSON.parseObject(jsonObject1.getJSONObject("object").toString(),NewsBean.class);
					provider.setText(newsBeen.getProviderName());
					publishUserId = newsBeen.getProvider();
					publishName = newsBeen.getProviderName();
					if (TextUtils.isEmpty(newsBeen.getTypeName())) {
						type_layout.setVisibility(View.GONE);
					} else {
						type_layout.setVisibility(View.VISIBLE);
						type.setText(newsBeen.getTypeName());
					}
					subject.setText(newsBeen.getSubject());
					send_time.setText(newsBeen.getNewsDateTime());
					// Loaded with a null base URL, with the body first passed through
					// getNewContent and declared as UTF-8 HTML.
					webview.loadDataWithBaseURL(null,getNewContent(newsBeen.getContent()),"text/html", "utf-8", null);
					if (getIntent().hasExtra("publishFlag")){
						// Compares the stored userId, which defaults to empty, with the item's
						// provider.
						if (Cfg.loadStr("userId","").equals(newsBeen.getProvider())){
							setTvRight1(R.string.editorMsg);
						}
					}
					fileBeans = newsBeen.getAttachment();
					if (fileBeans != null) {
						// Cleared before refilling, so a repeated response does not append the
						// rows twice.
						if (attachList.size() != 0) {
							attachList.clear();
						}
						for (int i = 0; i < fileBeans.size(); i++) {
							// Each entry goes through setAttachment first, and the map values are
							// taken from its result rather than from the raw entry.
							Attachment attachBean = setAttachment(fileBeans.get(i));
							Map<String, String> map = new HashMap<String, String>();
							map.put("fileName", attachBean.getAttachName());
							map.put("filePath", attachBean.getFile_real_path());
							map.put("size", attachBean.getSize());
							attachList.add(map);
						}
						// A new adapter is set on every response instead of updating the old one.
						gridView.setAdapter(new MyAttachAdapter(
								NewsDetailsActivity.this, attachList, null,
								false, "detail"));
					}
				}
				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onFailure(Object data) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// The path comes from fileBeans at the clicked position, which matches the grid
			// because attachList was built from fileBeans in the same order.
			openEnclosure(fileBeans.get(position).getFile_real_path());
		}
	};

	@Override
	public int getContentLayout() {
		return R.layout.activity_news_details;
	}

}
