/*
 * Shows one level of a file store as a pull-to-refresh list and loads its content from the server,
 * using the sort type and folder id passed in the launching Intent. bindView reads the extras,
 * initView wires up the list, the search box and the refresh listener, and getKnowData picks an
 * endpoint. Its response goes to doPrivateFile for sort type "4" or doPublicFile for "5", or is
 * parsed as a plain bean list when the FileKnow URL was used. Loads and searches fill the shared
 * knowBeen list behind FileKnowAdapter and switch between the nodata view and the list. Tapping a
 * folder opens a new instance of this screen, tapping a file opens its detail, and the add popup
 * starts creation screens whose RESULT_OK reply triggers a reload.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.FileKnowAdapter;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.FileKnowBean;
import com.pridavo.oa.model.FileKnowFloder;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.widget.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads and searches clear or append to the single knowBeen list. Some paths rebuild the adapter
 * and others only notify it, so the list being changed must be the one the current adapter holds.
 */
public class FileKnowActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private FileKnowAdapter adapter;
    /**
     * Backing list of the adapter. Searches replace its contents in place, which is why
     * notifyDataSetChanged on the existing adapter is enough for them.
     */
    private List<FileKnowBean> knowBeen;
    private List<FileKnowBean> SearchKnowBeen = new ArrayList<FileKnowBean>();
    private ClearEditText et_search;
    private TextView nodata;
    /**
     * Set from the "sortType" extra in bindView. "4" and "5" choose different endpoints, list
     * modes and response parsers, and any other value takes the paged branch of getKnowData.
     */
    private String getType = "";
    /**
     * Stays "" when no "id" extra is given. The editor action checks for "" to choose between
     * searching all folders and searching this folder only.
     */
    private String getId = "";
    /**
     * Taken from the "sortParent" extra; a folder tap on this screen sets it to the same id as
     * "id". In getKnowData for type "4", an empty value means the top-level listing with
     * sortParent "0".
     */
    private String sortParent;
    private PopupWindow mPopupWindow;
    private View popupWindow_view;
    /**
     * Only newPrive is read in the code shown, to decide whether the add button appears; for sort
     * types other than "5", initView sets all three to true.
     */
    private Boolean delPrive = false, newPrive = false, updatePrive = false;
    /**
     * Last parsed folder response: getKnowSearch2 and doPrivateFile read it, and doPublicFile
     * replaces it with an empty instance.
     */
    FileKnowFloder mFileKnowFloder;
    private String keyword = "";
    /**
     * page holds the page number and starts at 1.
     */
    private int page = 1;
    /**
     * size counts the entries of the latest page and decides whether pull-up stays on.
     */
    private int size = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_file_know;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        // getType must be set before initView, because initView picks the list mode and permission
        // handling from it.
        getType = getIntent().getStringExtra("sortType");
        initView();
        // Runs after initView because initView copies the "id" extra into getId; calling it
        // earlier would load with the empty root id.
        getKnowData(getId);
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(v -> back(v));
        clearEdtFocus();
    }

    // Shows the "add" button when the user may create entries in this folder
    private void getFileNewPermission(String id) {
        // Asks for the first page with pageSize 1000 and sortType 5, and only reads
        // object.attributes.NEW_USER from the reply; a value of 1 adds the button. A false flag,
        // another value or a failure leaves the title bar unchanged.
        RequestParams params = new RequestParams();
        params.put("sortId", id);
        params.put("page", 1);
        params.put("pageSize", 1000);
        params.put("useFlag", true);
        params.put("sortType", 5);
        ((BaseActivity) mContext).RequestGet("/newFileContent/getContentById", params, new RequestListener() {
            @Override
            public void onSuccess(Object content) {
                LogUtil.i("info", content.toString());
                JSONObject obj = JSON.parseObject(content.toString());
                if (obj.getBoolean("flag")) {
                    int newUser = obj.getJSONObject("object").getJSONObject("attributes").getIntValue("NEW_USER");
                    if (newUser == 1) {
                        setIvRight(R.mipmap.ic_title_add, v -> showWindow(v));
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    // Loads the delete/create/update privileges of a folder
    private void isDelete(String sortId) {
        String url = Info.IsDeleteFile;
        RequestParams params = new RequestParams();
        params.put("sortId", sortId);
        ((BaseActivity) mContext).RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object content) {
                LogUtil.i("info", content.toString());
                JSONObject obj = JSON.parseObject(content.toString());
                Boolean flag = obj.getBoolean("flag");
                JSONObject data = obj.getJSONObject("data");
                Boolean DPrive = data.getBoolean("delPriv");
                Boolean nPrive = data.getBoolean("makePriv");
                Boolean uPrive = data.getBoolean("updatePriv");
                if (flag) {
                    delPrive = DPrive;
                    newPrive = nPrive;
                    updatePrive = uPrive;
                    if (newPrive)
                        setIvRight(R.mipmap.ic_title_add, v -> showWindow(v));
                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }


    private void initView() {
        knowBeen = new ArrayList();
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setPullToRefreshOverScrollEnabled(false);
        // Type "5" allows both pull directions because its data is paged. Type "4" turns pulling
        // off, and other types keep the layout's default mode.
        if (TextUtils.equals("5", getType)) {
            listview.setMode(PullToRefreshBase.Mode.BOTH);
            listview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        } else if (TextUtils.equals("4", getType)) {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }


        nodata = (TextView) findViewById(R.id.nodata);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        // Without an "id" extra, getId stays "" and sortParent stays null, which getKnowData and
        // the popup treat as the top level.
        if (getIntent().hasExtra("id")) {
            getId = getIntent().getStringExtra("id");
            sortParent = getIntent().getStringExtra("sortParent");
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action. Returning false lets the editor's default action
                // handling continue after the search request is sent.
                if ("".equals(getId))
                    getKnowSearch(v.getText().toString().trim());
                else
                    getKnowSearch2(v.getText().toString().trim());
                return false;
            }
        });

        et_search.addTextChangedListener(textWatcher);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter rather than the own field. For a
                // ListView with header views that is the wrapping adapter, so the position maps to
                // the right bean.
                FileKnowBean item = (FileKnowBean) parent.getAdapter().getItem(position);
                if (item.getFileType().equals("folder")) {
                    // This screen is reused for the child folder. onResume sets page back to 1
                    // when the user returns.
                    page = 0;
                    Intent intent = new Intent(FileKnowActivity.this, FileKnowActivity.class);
                    intent.putExtra("id", item.getSortId());
                    intent.putExtra("sortType", item.getSortType());
                    intent.putExtra("sortParent", item.getSortId());
                    intent.putExtra("title", item.getSortName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FileKnowActivity.this, FileKnowDetailActivity.class);
                    // Prefers seTime and falls back to sendTime when seTime is null or empty.
                    if (!TextUtils.isEmpty(item.getSeTime())) {
                        intent.putExtra("time", item.getSeTime());
                    } else {
                        intent.putExtra("time", item.getSendTime());
                    }
                    intent.putExtra("content", item.getContent());
                    intent.putExtra("title", item.getSubject());
                    intent.putExtra("name", item.getCreater());
                    intent.putExtra("name2", item.getCreaterName());
                    intent.putExtra("sortId", item.getSortId());
                    intent.putExtra("contentId", item.getContentId());
                    intent.putExtra("contentNo", item.getContentNo());
                    intent.putExtra("sortType", getType);
                    intent.putExtra("updatePriv", item.getUpdatePriv());
                    intent.putExtra("fileBeans", (Serializable) item.getAttachmentList());
                    // Request code 1; onActivityResult ignores the request code and reloads only
                    // when the result is RESULT_OK and carries a "result" extra.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // For type "5" with an id, the add button depends on the server check in
        // getFileNewPermission. For type "5" at the root nothing is asked, newPrive stays false
        // and no button appears. Every other type gets all privileges.
        if (!TextUtils.isEmpty(getType) && getType.equals("5")) {
            if (!TextUtils.isEmpty(getId)) {
                getFileNewPermission(getId);
            }
        } else {
            updatePrive = newPrive = delPrive = true;
        }
        if (newPrive)
            setIvRight(R.mipmap.ic_title_add, v -> showWindow(v));


        // Pull-down resets page to 1 so the next type "5" reply replaces the list, and pull-up
        // increments page so the reply is appended. Type "4" never gets here because its mode is
        // DISABLED.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getKnowData(getId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getKnowData(getId);
            }
        });

    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the search field reloads the folder
            if (s.toString().length() == 0) {
                // Resetting page first makes a type "5" reload replace the list instead of
                // appending to the page currently shown.
                page = 1;
                getKnowData(getId);
            }
        }
    };

    // Searches within the current folder
    private void getKnowSearch2(String trim) {
        String url = Info.FileSearchTwo;
        DialogUtil.getInstance().showProgressDialog(this, getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        // Sends the raw Intent extra, which bindView also copied into getType.
        params.put("sortType", getIntent().getStringExtra("sortType"));
        params.put("sortId", getId);
        params.put("subjectName", trim.trim());
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                mFileKnowFloder = JSON.parseObject(result.toString(), FileKnowFloder.class);
                // The progress dialog was already dismissed above, so returning here leaves the
                // current list as it was.
                if (null == mFileKnowFloder) return;

                // Results are applied only if a load has already created the adapter; otherwise
                // the empty view is shown, even when the search found entries.
                if (mFileKnowFloder.isStatus() && adapter != null && null != mFileKnowFloder.getDatas()) {
                    if (knowBeen != null && knowBeen.size() > 0) knowBeen.clear();

                    knowBeen.addAll(mFileKnowFloder.getDatas());

                    if (knowBeen.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object error) {
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    // Searches across all folders
    private void getKnowSearch(String trim) {
        String url = Info.FileSearchAll;
        DialogUtil.getInstance().showProgressDialog(this, getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        // A sort type of "4" sends serachType "1", any other non-empty type sends "2", and a
        // missing or empty extra sends no serachType at all.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sortType"))) {
            if (getIntent().getStringExtra("sortType").equals("4")) {
                params.put("serachType", "1");
            } else {
                params.put("serachType", "2");
            }
        }

        params.put("subject", trim.trim());
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (adapter != null) {
                    if (knowBeen != null && knowBeen.size() > 0) {
                        knowBeen.clear();
                    }
                    // The reply body is expected to be a JSON array of beans, parsed directly into
                    // the shared list.
                    knowBeen.addAll(JSON.parseArray(result.toString(),
                            FileKnowBean.class));
                    if (knowBeen.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    // Loads the folder content; the endpoint depends on the sort type
    public void getKnowData(String sortId) {
        // Picks one of four endpoints. For example, type "4" with no sortParent calls
        // FileBoxperGet with sortParent "0"; with a sortParent and sortId "0" it calls
        // FileKnowGetFile with the stored userId; otherwise it calls FileKnow. Every other type
        // calls FileKnowNew with the current page and pageSize 10.
        RequestParams params = new RequestParams();
        final String url;
        // Requires the "sortType" extra to be present, since equals is called on it directly.
        if (getIntent().getStringExtra("sortType").equals("4")) {
            params.put("sortType", getIntent().getStringExtra("sortType"));
            if (TextUtils.isEmpty(sortParent)) {
                params.put("sortParent", "0");
                url = Info.FileBoxperGet;
            } else {
                params.put("sortId", sortId);
                params.put("sortType", getType);
                if (sortId.equals("0")) {
                    params.put("userId", Cfg.loadStr("userId", ""));
                    url = Info.FileKnowGetFile;
                } else {
                    url = Info.FileKnow;
                }

            }
        } else {
            params.put("page", page);
            params.put("pageSize", "10");
            params.put("useFlag", true);
            // An empty id at the root sends sortId "0" and no sortType, while a folder sends its
            // id and the Intent's sort type.
            if (!TextUtils.isEmpty(sortId)) {
                params.put("sortId", getId);
                params.put("sortType", getIntent().getStringExtra("sortType"));
            } else {
                params.put("sortId", "0");
            }
            url = Info.FileKnowNew;
        }

        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Only the FileKnow endpoint returns a plain bean array. Replies from the other
                // URLs are routed by sort type, so a type that is neither "4" nor "5" gets no
                // display update here.
                if (Info.FileKnow.equals(url)) {
                    knowBeen.clear();
                    knowBeen.addAll(JSON.parseArray(result.toString(),
                            FileKnowBean.class));
                    if (knowBeen.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // The adapter is rebuilt only when the list is non-empty. An empty reply
                        // keeps the old adapter, which now holds the cleared list, behind the
                        // hidden list view.
                        adapter = new FileKnowAdapter(FileKnowActivity.this, knowBeen,
                                getType, new FileKnowAdapter.ShowNoData() {
                            @Override
                            public void showNo() {
                                nodata.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        });
                        listview.setAdapter(adapter);
                    }
                } else {
                    if (TextUtils.equals("4", getType)) {
                        mFileKnowFloder = JSON.parseObject(result.toString(), FileKnowFloder.class);
                        doPrivateFile();
                    } else if (TextUtils.equals("5", getType)) {
                        try {
                            // org.json is used here for optJSONObject and optJSONArray, which
                            // return null for missing keys. A parse error is only printed.
                            org.json.JSONObject results = new org.json.JSONObject(result.toString());
                            doPublicFile(results);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // The cast assumes every failure passed to this listener is a RequestException.
                RequestException req = (RequestException) error;
                LogUtil.e("TAG_GSB", "msg=" + req.getMessage() + " code==" + req.getEcode());
                DialogUtil.getInstance().dismissProgressDialog();
                stopRefreshData();
            }
        });
    }

    /**
     * Handles a page of public folders and files.
     */
    private void doPublicFile(org.json.JSONObject results) {
        // optString turns a boolean true into "true", so a boolean flag and a string flag both
        // pass this test.
        if (TextUtils.equals("true", results.optString("flag"))) {

            org.json.JSONObject object = results.optJSONObject("object");
            JSONArray folderArray = object.optJSONArray("folder");
            JSONArray fileArray = object.optJSONArray("file");

            if ((folderArray == null || folderArray.length() <= 0) && (fileArray == null || fileArray.length() <= 0)) {
                // An empty later page leaves the list, size and pull mode unchanged; only an empty
                // first page switches to the empty view.
                if (page == 1) {
                    nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            } else {

                // size counts the folders and files of this page only. For example, a first page
                // with 3 folders and 4 files gives 7, which is below 10, so pull-up is turned off.
                size = 0;
                if (folderArray != null) {
                    size += folderArray.length();
                }
                if (fileArray != null) {
                    size += fileArray.length();
                }
                mFileKnowFloder = new FileKnowFloder();
                // The first page replaces the list, later pages append to it
                if (page == 1) {
                    if (knowBeen != null && knowBeen.size() > 0) {
                        knowBeen.clear();
                    } else {
                        // When the list is already empty a new one is created. This is safe only
                        // because page 1 also rebuilds the adapter below with the new list.
                        knowBeen = new ArrayList<>();
                    }
                }
                doPublicFile(folderArray, fileArray);

                nodata.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);

                // The first page gets a fresh adapter; later pages have been appended to the same
                // knowBeen that the existing adapter holds, so notifying it is enough.
                if (1 == page) {
                    adapter = new FileKnowAdapter(FileKnowActivity.this, knowBeen, getType, new FileKnowAdapter.ShowNoData() {
                        @Override
                        public void showNo() {
                            nodata.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    });
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // 10 matches the pageSize that getKnowData sends. For example, a page with 10
                // files keeps BOTH, so a further pull-up asks for page + 1, while 9 or fewer turn
                // pull-up off.
                if (size < 10) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }

        // Reached on every path through this method, so the refresh indicator stops whether or not
        // the reply had data.
        stopRefreshData();
    }

    /**
     * Builds folder beans by hand: newPriv "1" sets makePriv, managerPriv "1" sets updatePriv, and
     * deletePriv "1" sets DEL_USER to 1, each falling back to false or 0. File entries are parsed
     * directly by fastjson, so folders come before files in the list.
     */
    private void doPublicFile(JSONArray folderArray, JSONArray fileArray) {
        // Folders are only added on the first page
        if (folderArray != null && folderArray.length() > 0 && page < 2) {
            for (int i = 0; i < folderArray.length(); i++) {
                org.json.JSONObject object = folderArray.optJSONObject(i);
                FileKnowBean fileKnowBean = new FileKnowBean();

                fileKnowBean.setDownloadPriv(object.optString("downloadPriv"));
                if (TextUtils.equals("1", object.optString("newPriv"))) {
                    fileKnowBean.setMakePriv(true);
                } else {
                    fileKnowBean.setMakePriv(false);
                }
                if (TextUtils.equals("1", object.optString("managerPriv"))) {
                    fileKnowBean.setUpdatePriv(true);
                } else {
                    fileKnowBean.setUpdatePriv(false);
                }
                fileKnowBean.setSortId(object.optString("sortId"));
                fileKnowBean.setSortParent(object.optString("sortParent"));
                fileKnowBean.setSortName(object.optString("sortName"));


                FileKnowBean.AttributesBean bean2 = new FileKnowBean.AttributesBean();
                if (TextUtils.equals("1", object.optString("deletePriv"))) {
                    bean2.setDEL_USER(1);
                } else {
                    bean2.setDEL_USER(0);
                }

                fileKnowBean.setAttributes(bean2);
                // Entries without a fileType key are marked as "folder", which onItemClick checks
                // to open a child screen instead of the detail view.
                if (!object.has("fileType"))
                    fileKnowBean.setFileType("folder");
                else
                    fileKnowBean.setFileType("file");
                // Folders carry this screen's sort type, so the child screen opened from a folder
                // tap uses the same endpoints.
                fileKnowBean.setSortType(getIntent().getStringExtra("sortType"));
                knowBeen.add(fileKnowBean);
            }
        }
        if (fileArray != null && fileArray.length() > 0) {
            List<FileKnowBean> fileKnowBeen = JSON.parseArray(fileArray.toString(), FileKnowBean.class);
            knowBeen.addAll(fileKnowBeen);
        }
    }


    /**
     * Shows the content of a private folder.
     */
    private void doPrivateFile() {
        if (mFileKnowFloder == null) {
            return;
        }

        // A true status replaces the list with getDatas(); a false status only shows the empty
        // view and keeps the old contents.
        if (mFileKnowFloder.isStatus()) {

            if (knowBeen != null && knowBeen.size() > 0) {
                knowBeen.clear();
            }

            knowBeen.addAll(mFileKnowFloder.getDatas());
            if (knowBeen.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // The ShowNoData callback gives the adapter a way to switch this screen to the
                // empty view.
                adapter = new FileKnowAdapter(FileKnowActivity.this, knowBeen, getType, new FileKnowAdapter.ShowNoData() {
                    @Override
                    public void showNo() {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                });
                listview.setAdapter(adapter);
            }

        } else {
            nodata.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);

        }
    }

    private void stopRefreshData() {
        // Waits 1000 ms before ending the refresh animation, so the indicator stays visible for at
        // least that long after the reply.
        listview.postDelayed(new Runnable() {
            public void run() {
                listview.onRefreshComplete();
            }
        }, 1000L);
    }


    /**
     * Set by onPause and cleared in onResume. The first onResume after creation does not reload,
     * because bindView has already started the load.
     */
    boolean isFirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Restores page 1 after a folder tap set it to 0, so the reload below or the next
        // pull-down starts from the first page.
        page = 1;

        if (TextUtils.equals("5", getType)) {
            // doPublicFile may have switched to PULL_FROM_START after a short page, so type "5"
            // gets both directions back on each resume.
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Reload when returning to this screen
        if (isFirst) {
            isFirst = false;
            getKnowData(getId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = true;
    }

    @SuppressLint("InflateParams")
    private void showWindow(View v) {
        // A new view and PopupWindow are built on every tap of the add button.
        popupWindow_view = View.inflate(this, R.layout.pop_dropbox_create, null);
        LinearLayout cFolder = (LinearLayout) popupWindow_view.findViewById(R.id.ll_konw_cfolder);
        LinearLayout cFile = (LinearLayout) popupWindow_view.findViewById(R.id.ll_know_cfile);
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background is set so the popup can be dismissed by touches outside it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAsDropDown(v, 5, 5);

        cFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileKnowActivity.this, DropBoxCreateDocuActivity.class);
                intent.putExtra("title", getString(R.string.dropbox_new));
                intent.putExtra("fileType", "file");
                intent.putExtra("sortType", getType);
                // A type "4" screen opened without an "id" extra is the top level, so it passes
                // sortParent "0"; any other screen passes its own sortParent.
                if (getType.equals("4") && !getIntent().hasExtra("id")) {
                    intent.putExtra("sortParent", "0");
                } else {
                    intent.putExtra("sortParent", sortParent);
                }
                startActivityForResult(intent, 1);
                mPopupWindow.dismiss();
            }
        });

        cFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileKnowActivity.this, FileNewActivity.class);
                // Follows the same top-level rule as the folder option, sending sortId "0" or this
                // screen's folder id.
                if (getType.equals("4") && !getIntent().hasExtra("id")) {
                    intent.putExtra("sortId", "0");
                } else {
                    intent.putExtra("sortId", getId);
                }
                intent.putExtra("type", "new");
                intent.putExtra("sortType", getType);
                startActivityForResult(intent, 1);
                mPopupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only. Any request that returns RESULT_OK with a "result" extra
        // reloads the current folder.
        switch (resultCode) {
            case RESULT_OK:
                if (data.hasExtra("result")) {
                    getKnowData(getId);
                }
                break;
            default:
                break;
        }
    }
}
