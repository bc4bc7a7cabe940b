/*
 * Shows one server document in a DJContentView so the user can browse, handwrite, sign and seal
 * it, then uploads the edited file. getFile fetches the record and its seal list. It reads the
 * edit privileges, then downloads the main file into the sign folder. On success, init builds the
 * view on the first pre-draw and opens the file. Toolbar clicks set the view's action code. A
 * touch-up under code 13 inserts a cover note or launches PopWriteActivity, and its result under
 * request 501 is pasted as a note. Save writes the file, uploads it, disposes the view and calls
 * the host's upView. The host activity must implement DataLinster and ViewUpLinster.
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dianju.showpdf.DJContentView;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.SealListAdapter;
import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.RequestJsonCallBack;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.qianzhang.PopWriteActivity;
import com.pridavo.oa.qianzhang.utils.ClfUtil;
import com.pridavo.oa.qianzhang.utils.CommonUtil;
import com.pridavo.oa.qianzhang.utils.Constant;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpCookie;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

@SuppressLint("InflateParams")
public class FormatFragment extends Fragment implements View.OnClickListener {

	/**
	 * Computed once when the class loads; pfxPath is built from it.
	 */
	private static final String SDPATH = FileManagerTool.instance().getCachePath();
	/**
	 * Stays null until getFile's success callback parses sealWithBLOBs. The seal popup and its
	 * item clicks read it.
	 */
	private List<Attachment> sealList;
	/**
	 * Folder the main document is downloaded into; getFile rejects server file names whose path
	 * would leave it.
	 */
	private String filePathPublic = FileManagerTool.instance().getSignPath();
	/**
	 * Empty until getFile accepts the main file name. init opens this path, and Save writes and
	 * uploads it.
	 */
	private String filePath = "";
	/**
	 * The host activity, assigned in onAttach. It supplies the record id and a status, and status
	 * "1" blocks every editing action.
	 */
	DataLinster dataLinster;
	private TextView nodata;
	private LinearLayout buttonLayout;
	private RelativeLayout layout;
	private PopupWindow popupWindow;
	private SealListAdapter adapter;
	private LinearLayout layoutBrowse, layoutHandWrite, layoutPublicSign, layoutAddSeal;
	private Button save;
	private Button btnCancel;
	private Button btnOk;
	private EditText editArea;
	InputMethodManager imm;
	private LinearLayout contentLayout;
	/**
	 * Created lazily in the pre-draw listener. It is set back to null by Save, back and onDestroy,
	 * and click and touch handlers use it without a null check.
	 */
	public DJContentView contentView;
	private View view;
	/**
	 * Certificate path and password passed to addSeal along with every seal image.
	 */
	String pfxPath = SDPATH + "/123456.pfx";
	String pfxPwd = "123456";
	/**
	 * onPreDraw runs before every frame; this flag makes the listener build contentView only on
	 * its first call.
	 */
	private boolean isListener = true;
	/**
	 * Compared in externalEvent while the action code is 13; the handwrite button sets it to
	 * "SIGN_AUTO".
	 */
	String autoHandleType = "";
	private String apiName;
	/**
	 * Attachment query string from the record. It is appended after "/download?" to fetch the file
	 * and after the cover upload endpoint on Save.
	 */
	private String atturl = "";
	/**
	 * Become true only when documentEditPrivDetail contains "2005" or "2006". Until getFile
	 * succeeds, the seal and signature buttons show no-permission toasts.
	 */
	private Boolean isSeal = false, isSignature = false;
	private String sealPath = FileManagerTool.instance().getSignPath();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement both listener
		// interfaces.
		dataLinster = (DataLinster) activity;
		viewUpLinster = (ViewUpLinster) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment view is recreated; it is detached
		// from its old parent so it can be returned again.
		if (view == null)
			view = inflater.inflate(R.layout.activity_openfile, container, false);

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);

		// Every onCreateView rebinds the toolbar and starts a new fetch.
		initView();
		getFile();
		return view;
	}


	void initView() {
		nodata = (TextView) view.findViewById(R.id.nodata);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		layoutHandWrite = (LinearLayout) view.findViewById(R.id.btnAutoHandWrite);
		layoutPublicSign = (LinearLayout) view.findViewById(R.id.public_sign);
		layoutAddSeal = (LinearLayout) view.findViewById(R.id.addSeal);
		buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
		layoutBrowse = (LinearLayout) view.findViewById(R.id.browse);
		save = (Button) view.findViewById(R.id.save);

		layoutHandWrite.setOnClickListener(this);
		layoutPublicSign.setOnClickListener(this);
		layoutAddSeal.setOnClickListener(this);
		layoutBrowse.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch first calls setTextColor to clear all four toolbar highlights, then
		// highlights the chosen one. Browse just sets action 0.
		switch (v.getId()) {
			case R.id.addSeal: // 添加印章
				if (dataLinster.getStatus().equals("1")) {
					Toast.makeText(getActivity(), R.string.flow_tip, Toast.LENGTH_SHORT).show();
				} else {
					if (isSeal) {
						setTextColor();
						layoutAddSeal.setBackgroundColor(getResources().getColor(R.color.textcolor1));
						// isSeal is set only in the same success path that assigns sealList, so
						// the list exists here; an empty list gives a toast instead of the popup.
						if (sealList.size() == 0) {
							Toast.makeText(getActivity(), "您当前暂无印章，请到印章管理模块中添加印章", Toast.LENGTH_SHORT).show();
						} else {
							initPopuptWindow(v);
						}
					} else {
						Toast.makeText(getActivity(), "您没有盖章的权限", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.browse: // 浏览
				setTextColor();
				layoutBrowse.setBackgroundColor(getResources().getColor(R.color.textcolor1));
				contentView.setCurrAction(0);
				break;
			case R.id.btnAutoHandWrite: // 手写签字
				if (dataLinster.getStatus().equals("1")) {
					Toast.makeText(getActivity(), R.string.flow_tip, Toast.LENGTH_SHORT).show();
				} else {
					if (isSignature) {
						setTextColor();
						layoutHandWrite.setBackgroundColor(getResources().getColor(R.color.textcolor1));
						// Action 13 with SIGN_AUTO makes the next touch-up in externalEvent open
						// PopWriteActivity.
						contentView.setCurrAction(13);
						autoHandleType = "SIGN_AUTO";
					} else {
						Toast.makeText(getActivity(), "您无权限进行此项操作", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.public_sign: // 公章
				if (dataLinster.getStatus().equals("1")) {
					Toast.makeText(getActivity(), R.string.flow_tip, Toast.LENGTH_SHORT).show();
				} else {
					if (isSignature) {
						setTextColor();
						layoutPublicSign.setBackgroundColor(getResources().getColor(R.color.textcolor1));
						contentView.setCurrAction(4);
					} else {
						Toast.makeText(getActivity(), "您无权限进行此项操作", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.save:
				if (dataLinster.getStatus().equals("1")) {
					Toast.makeText(getActivity(), R.string.flow_tip, Toast.LENGTH_SHORT).show();
				} else {
					setTextColor();
					// The edits are written to filePath before the upload starts. The view is then
					// released and nulled, and the host is told to refresh through upView.
					contentView.saveFile(filePath);
					buttonLayout.setVisibility(View.INVISIBLE);
					upLoadData(filePath);
					contentView.disposeResource();
					contentView = null;
					viewUpLinster.upView();
				}
				break;
			case R.id.btn_cancel: // 取消
				// Cancel discards the typed text, hides the keyboard, sets action 1 and unlocks
				// the view.
				editArea.setText("");
				imm.hideSoftInputFromWindow(editArea.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				contentView.setCurrAction(1);
				contentView.unLockScreen();
				break;
			case R.id.btn_ok: // 确定
				// In action 7 with editable text, the typed text becomes the clicked node's value.
				// In action 6, a node named by getRandName("edit") gets font name, size 16 and
				// bold. Both paths then clear the field, hide the keyboard, refresh and unlock.
				if (contentView.getCurrAction() == 7 && contentView.canEditText) {
					contentView.setValue(contentView.currNodeName, editArea.getText().toString());
					contentView.freshPDF();
				} else if (contentView.getCurrAction() == 6) {
					String sealName = getRandName("edit");
					contentView.setValue(sealName, ":PROP:FACENAME:仿宋_GB2312"); // 字体名称
					contentView.setValue(sealName, ":PROP:FONTSIZE:16"); // 设置字号
					contentView.setValue(sealName, ":PROP:FONTBOLD:1"); // 设置是否加粗
				}
				editArea.setText("");
				imm.hideSoftInputFromWindow(editArea.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				contentView.freshPDF();
				contentView.unLockScreen();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for any request except 7 that arrives without data resets the view to action 0
		// and unlocks it. externalEvent locked it before launching PopWriteActivity.
		if (requestCode != 7 && data == null) {
			contentView.setCurrAction(0);
			contentView.unLockScreen();
			return;
		}

		// Request 501 is the SIGN_AUTO handwriting screen. Only resultCode 1 with a non-empty
		// "writeData" inserts a note at the clicked node.
		if (requestCode == 501) {
			if (resultCode == 1) {
				String result = data.getStringExtra("writeData");
				if (!TextUtils.isEmpty(result)) {
					String noteAlias = getRandName("hand");
					int noteLeft = contentView.getClickNodeX();
					int noteTop = contentView.getClickNodeY();
					int noteWdidth = contentView.getClickNodeWidth();
					int noteHeight = contentView.getClickNodeHeight();

					// Each side is raised to at least 5000; a clicked node of 1200 by 8000 becomes
					// 5000 by 8000.
					if (noteWdidth < 5000)
						noteWdidth = 5000;
					if (noteHeight < 5000)
						noteHeight = 5000;

					contentView.insertNoteByWH(noteAlias, 2, contentView.getClickPage(), noteLeft, noteTop, noteWdidth, noteHeight);
					contentView.setValue(noteAlias, ":PROP:FREESIZE:2");
					contentView.setValue(noteAlias, ":PROP:HWCHARFORMAT:100,300,300");
					contentView.pasteNodesToArea(noteAlias, result);
					contentView.freshPDF();
				}
			}
			// Reached for every 501 result, including a cancelled or empty one, so the view never
			// stays locked.
			contentView.unLockScreen();
			contentView.setCurrAction(0);
		}
	}

	/**
	 * Loads the record for dataLinster.getData() from regUrl plus Info.GetApi behind a progress
	 * dialog. Every failure path dismisses the dialog; on the download path, DownLoadMyFile's
	 * callbacks dismiss it instead.
	 */
	public void getFile() {
		RequestParams params = new RequestParams();
		params.put("id", dataLinster.getData());
		String url_Api = Cfg.loadStr("regUrl", "") + Info.GetApi;
		DialogUtil.getInstance().showProgressDialog(getActivity());
		XutilsTool.Get(url_Api, params, new RequestListener() {
			@Override
			public void onSuccess(Object result) {
				LogUtil.e("hpp", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					// A missing "object", "aipAttUrl" or "sealWithBLOBs" key throws JSONException,
					// and the catch shows the no-data state.
					atturl = jsonObject.getJSONObject("object").getString("aipAttUrl");
					sealList = JSON.parseArray(jsonObject.getJSONObject("object").getJSONArray("sealWithBLOBs").toString(), Attachment.class);
					if (atturl.isEmpty()) {
						nodata.setVisibility(View.VISIBLE);
						layout.setVisibility(View.GONE);
						DialogUtil.getInstance().dismissProgressDialog();
					} else {
						nodata.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						String editPriv = jsonObject.getJSONObject("object").getString("documentEditPrivDetail");
						// Matched with contains, so the codes can appear anywhere in the privilege
						// string.
						if (editPriv.contains("2005")) {
							isSeal = true;
						}
						if (editPriv.contains("2006")) {
							isSignature = true;
						}
						apiName = jsonObject.getJSONObject("object").getString("mainAipFileName");
						String mainPath = filePathPublic + "/" + apiName;
						// The file name comes from the server. isInFolder compares canonical
						// paths, so a name such as "../x.aip" that escapes filePathPublic shows no
						// data instead of downloading.
						if (!isInFolder(filePathPublic, mainPath)) {
							nodata.setVisibility(View.VISIBLE);
							layout.setVisibility(View.GONE);
							DialogUtil.getInstance().dismissProgressDialog();
							return;
						}
						filePath = mainPath;
						// The URL already carries the "/download?" prefix. DownLoadMyFile adds it
						// again only when the string does not start with "http".
						DownLoadMyFile(Cfg.loadStr("regUrl", "") + "/download?" + atturl, mainPath);
					}
				} catch (JSONException e) {
					nodata.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
					e.printStackTrace();
					DialogUtil.getInstance().dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	/**
	 * mkdir creates only the last directory level. On success the toolbar is shown and init builds
	 * the viewer; on failure the no-data view replaces the layout.
	 */
	public void DownLoadMyFile(final String path, final String targetPath) {
		String urlStr = "";
		File file = new File(FileManagerTool.instance().getDownloadPath());
		if (!file.exists()) {
			file.mkdir();
		}
		if (!path.startsWith("http"))
			urlStr += Cfg.loadStr("regUrl", "") + "/download?";
		Log.d("FormatFragment", "host+url = " + urlStr + path + targetPath);
		XutilsTool.DownLoadFile(urlStr + path, targetPath, new RequestFileListener() {
			@Override
			public void progress(long total, long current) {
			}

			@Override
			public void onSuccess(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				buttonLayout.setVisibility(View.VISIBLE);
				init();
			}

			@Override
			public void onFailure(Object result) {
				nodata.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}

	/**
	 * Builds a multipart request with module "document", a one-element file array and company
	 * "xoa" plus the stored companyId. It posts to the cover upload endpoint with atturl as the
	 * query, and toasts success or failure.
	 */
	private void upLoadData(String uploadPath) {
		DialogUtil.getInstance().showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		params.put("module", "document");
		File files[] = {new File(uploadPath)};
		params.put("file", files);
		params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
		UpLoadFile(Cfg.loadStr("regUrl", "") + Info.UpFileCover + "?" + atturl, params, new RequestDate(new RequestFileListener() {
			@Override
			public void progress(long total, long current) {
			}

			@Override
			public void onSuccess(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				Toast.makeText(getActivity(), getResources().getString(R.string.upload_file_failed), Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Converts the app's parameter map into xUtils parameters and sends the stored JSESSIONID as a
	 * cookie. A File value is added as a file, and each element of a File[] is added under the
	 * same key. Any other value is cast to String, so a value of another type throws
	 * ClassCastException.
	 */
	public static <T> Callback.Cancelable UpLoadFile(String url,
													 RequestParams params, RequestDate date) {
		org.xutils.http.RequestParams r_params = new org.xutils.http.RequestParams(url);
		HttpCookie cookie = new HttpCookie("JSESSIONID", Cfg.loadStr("JSESSIONID", ""));
		r_params.addHeader("Cookie", cookie.toString());
		if (params != null)
			for (Map.Entry<String, Object> m : params.JsonParams.entrySet()) {
				if (m.getValue() instanceof File) {
					r_params.addBodyParameter(m.getKey(), new File(m.getValue().toString()));
				} else if (m.getValue() instanceof File[]) {
					File[] files = (File[]) m.getValue();
					for (File file : files) {
						r_params.addBodyParameter(m.getKey(), file, "multipart/form-data");
					}
				} else {
					r_params.addBodyParameter(m.getKey(), (String) m.getValue());
				}
			}
		LogUtil.e("Json_Request", r_params.toString());
		// Multipart is forced even when no file parameter is present.
		r_params.setMultipart(true);
		return x.http().post(r_params, new RequestJsonCallBack(date, url, "post", params));
	}

	public void DownLoad(String loadUrl, final String targetPath, final String fileName) {
		File file = new File(FileManagerTool.instance().getDownloadPath());
		if (!file.exists()) {
			file.mkdir();
		}
		DialogUtil.getInstance().showProgressDialog(getActivity());
		// targetPath is the download target. After the download, the seal is applied only if fileName
		// exists in sealPath.
		XutilsTool.DownLoadFile(loadUrl, targetPath, new RequestFileListener() {
			@Override
			public void progress(long total, long current) {
			}

			@Override
			public void onSuccess(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				// isExist scans sealPath for an exact name match before the image is placed with
				// addSeal.
				if (isExist(sealPath, fileName)) {
					contentView.addSeal(sealPath+fileName, pfxPath, pfxPwd, 0);
				} else {
					Toast.makeText(getActivity(), "该公章不存在", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Object result) {
				DialogUtil.getInstance().dismissProgressDialog();
				Toast.makeText(getActivity(), getString(R.string.down_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * initExternalView runs first, so editArea, imm and the OK and Cancel buttons exist only after
	 * a successful download. contentView is built in a pre-draw listener so that contentLayout is
	 * laid out before the viewer is added.
	 */
	public void init() {
		initExternalView();
		contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout1);

		ViewTreeObserver vto = contentLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			/**
			 * 在contentLayout绘制前才创建并加载contentView，只执行一次
			 */
			@Override
			public boolean onPreDraw() {
				if (isListener) {
					isListener = false;
					contentView = new DJContentView(getActivity());
					contentView.setValue("SET_FONTFILES_PATH",Constant.FONTS_PATH);
					// Paths ending in ".aip" open through openTempFile and others through
					// openFile; openRes is only logged.
					int openRes = filePath.endsWith(".aip") ? contentView.openTempFile(filePath) : contentView.openFile(filePath);

					LogUtil.e("hpp", "openRes=" + openRes);
					// Logs in with the saved LOGIN_NAME, defaulting to "HWSEALDEMO". Any answer
					// other than "ok" is shown in a long toast, and setup continues.
					String loginInfo = ClfUtil.getSPString(getActivity(), "LOGIN_NAME", "HWSEALDEMO");
					String str = CommonUtil.login(getActivity(), contentView,
							loginInfo);

					if (!"ok".equals(str)) {
						Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
					}
					// Each touch goes to the viewer first and then to externalEvent; returning
					// true consumes it.
					contentView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							contentView.onTouchEvent(event);
							externalEvent(event);
							return true;
						}

					});
					contentLayout.addView(contentView);
					contentView.setValue("ADD_FORCETYPE_VALUE6", "96");
					contentView.setValue("PREDEF_TIMEFORMAT", "256");
					contentView.setAutoPlayVoice(true);
					int penWidth = ClfUtil.getSPInt(getActivity(), "penWidth", 10);
					// Pen width and colour come from preferences, defaulting to 10 and opaque
					// black.
					int penColor = ClfUtil.getSPInt(getActivity(), "penColor", 0xff000000);
					contentView.setPenAttr(penWidth, penColor);
					String handWrite = ClfUtil.getSPString(getActivity(), "isHandWrite", "true");

					// Finger writing is turned off only when the stored flag is anything other
					// than "true".
					if (!"true".equals(handWrite)) {
						contentView.setUseFingerWrite(false);
					}
					String internalControl = ClfUtil.getSPString(getActivity(), "isInternalConrol", "false");

					if ("true".equals(internalControl)) {
						contentView.setUseDefaultPopView(true);// 采用内部控件条
					}
				}
				// Returning true lets every frame draw; the flag above keeps later calls doing
				// nothing.
				return true;
			}
		});
	}

    /*
	 * 这里是额外的触摸事件，需要在业务逻辑里判断，弹出菜单等等
	 */

	void externalEvent(MotionEvent event) {
		// Ignored while locked, which happens while PopWriteActivity is open. Only ACTION_UP is
		// handled, and the mask drops the pointer index bits.
		if (contentView.isLockScreen()) {
			return;
		}

		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// 获取节点的信息
			int noteLeft = contentView.getClickNodeX();
			int noteTop = contentView.getClickNodeY();
			int noteWdidth = contentView.getClickNodeWidth();
			int noteHeight = contentView.getClickNodeHeight();

			if (contentView.getCurrAction() == 13) {
				if ("AUTO_HANDLE_COVER".equals(autoHandleType)) { // 添加衬层
					String sealName = getRandName("cover");
					// The cover note is at least 1000 wide and 500 high.
					if (noteWdidth < 1000)
						noteWdidth = 1000;
					if (noteHeight < 500)
						noteHeight = 500;
					contentView.insertNoteByWH(sealName, 2, contentView.getClickPage(), noteLeft, noteTop, noteWdidth, noteHeight);
					contentView.setValue(sealName, ":PROP:ZHEDANGMODE:1");
					int backColor = Color.parseColor("#E0E5E4"); // 衬层颜色
					// parseColor puts alpha FF in the top byte, so the int is negative. The mask
					// keeps the RGB bits: 0xE0E5E4 becomes 14738916.
					if (backColor < 0)
						backColor = backColor & 0x00FFFFFF;
					contentView.setValue(sealName, ":PROP:BACKCOLOR:" + backColor);
					contentView.setCurrAction(7);
					contentView.freshPDF();
				} else if ("SIGN_AUTO".equals(autoHandleType)) { // 手动签名
					Intent scrawlIntent = new Intent();
					scrawlIntent.setClass(getActivity(), PopWriteActivity.class);
					scrawlIntent.putExtra("type", "SIGN_AUTO");
					// Request code 501 is the one onActivityResult turns into a handwriting note.
					startActivityForResult(scrawlIntent, 501);
					contentView.lockScreen();
				} else if ("SIGN_AUTO_PFX".equals(autoHandleType)) {
					Intent scrawlIntent = new Intent();
					scrawlIntent.setClass(getActivity(), PopWriteActivity.class);
					scrawlIntent.putExtra("type", "SIGN_AUTO_PFX");
					startActivityForResult(scrawlIntent, 502);
					contentView.lockScreen();
				}
			}
		}

	}

	/**
	 * Appends a yyyyMMddHHmmss timestamp, so two calls within the same second return the same
	 * name.
	 */
	public String getRandName(String name) {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return name + formatter.format(date);
	}

	/**
	 * Deletes every entry whose name matches exactly. listFiles returns null when path is not a
	 * readable directory, and the loop then throws NullPointerException.
	 */
	public void deleteFile(String path, String fileName) {
		File file = new File(path);
		for (File f : file.listFiles()) {
			if (f.getName().equals(fileName)) {
				f.delete();
			}
		}
	}

	/**
	 * Linear scan with the same exact-name rule and the same null case as deleteFile.
	 */
	public Boolean isExist(String path, String fileName) {
		File file = new File(path);
		for (File f : file.listFiles()) {
			if (f.getName().equals(fileName)) {
				return true;
			}
		}
		return false;
	}

    /*
	 * ************业务区域***********************
     */

	public void setTextColor() {
		// Resets all four toolbar backgrounds; each caller then highlights one button.
		layoutBrowse.setBackgroundColor(getResources().getColor(R.color.textcolor_black));
		layoutHandWrite.setBackgroundColor(getResources().getColor(R.color.textcolor_black));
		layoutPublicSign.setBackgroundColor(getResources().getColor(R.color.textcolor_black));
		layoutAddSeal.setBackgroundColor(getResources().getColor(R.color.textcolor_black));
	}

	@SuppressLint("ResourceAsColor")
	public void initPopuptWindow(View view) {
		// The popup is focusable and anchored at the bottom. The PaintDrawable background lets an
		// outside touch dismiss it.
		View popupWindow_view = View.inflate(getActivity(), R.layout.pop_seal, null);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		ListView listview = (ListView) popupWindow_view.findViewById(R.id.listview);
		TextView textTip = (TextView) popupWindow_view.findViewById(R.id.text_tip);

		textTip.setText(R.string.sign_tip);
		adapter = new SealListAdapter(getActivity(), sealList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				Attachment attachment = sealList.get(position);
				// Names that escape sealPath are refused. Otherwise any old copy is deleted and
				// the seal is downloaded again, so addSeal always uses the server's current image.
				if (!isInFolder(sealPath, sealPath + attachment.getName())) {
					Toast.makeText(getActivity(), getString(R.string.down_error), Toast.LENGTH_SHORT).show();
					return;
				}
				deleteFile(sealPath, attachment.getName());
				DownLoad(Cfg.loadStr("regUrl", "") + "/download?" + attachment.getUrl(), sealPath + attachment.getName(), attachment.getName());
			}
		});
	}

	/**
	 * Both paths are canonicalised and the target must start with the base plus a separator.
	 * "/a/signx/f" is therefore not inside "/a/sign", and neither is the folder itself.
	 * IOException counts as outside.
	 */
	private static boolean isInFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Called only from init, so these fields stay null until the document download succeeds.
	 */
	void initExternalView() {
		editArea = (EditText) view.findViewById(R.id.editArea);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnOk = (Button) view.findViewById(R.id.btn_ok);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	/**
	 * getData gives the record id getFile sends as "id". getStatus returning "1" blocks sealing,
	 * signing and saving.
	 */
	public interface DataLinster {
		public String getData();

		public String getStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs the same release steps as back: save with an empty path, dispose, then null the
		// view.
		if (contentView != null) {
			contentView.saveFile("");
			contentView.disposeResource();
			contentView = null;
		}
	}

	/**
	 * The host activity, assigned in onAttach; it is notified after Save starts the upload.
	 */
	ViewUpLinster viewUpLinster;

	/**
	 * 释放文档资源
	 *
	 * @param v
	 */
	public void back(View v) {
		if (contentView != null) {
			contentView.saveFile("");
			contentView.disposeResource();
			contentView = null;
		}
	}

	/**
	 * upView is called once per Save, after the viewer has been disposed.
	 */
	public interface ViewUpLinster {
		public void upView();
	}


}
