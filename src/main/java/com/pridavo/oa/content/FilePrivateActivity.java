/*
 * Shows a file knowledge base as a list with a private tab and a shared tab, and lets the user
 * search it, open folders and files, and create new entries. bindView reads the intent, wires the
 * views, then loads the first listing with getKnowData. Private listings, search results and
 * shared listings are all poured into the same knowBeen list on the one visible list view, and
 * each loader redraws it, either by rebinding the adapter or by notifyDataSetChanged. Tapping a
 * folder starts a new instance of this activity for that folder. Returning with a result from a
 * child screen reloads the current folder.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.FilePrivateAdapter;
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

/**
 * 文件知识库
 */
public class FilePrivateActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private PullToRefreshListView mShareListView;
    private FilePrivateAdapter adapter;
    private FilePrivateAdapter mShareAdapter;
    private TextView nodata;
    private List<FileKnowBean> knowBeen;
    private List<FileKnowBean> knowShareBeen;
    private PopupWindow mPopupWindow;
    private View popupWindow_view;
    private ClearEditText et_search;
    private List<FileKnowBean> SearchKnowBeen = new ArrayList<>();
    /**
     * The intent's "sortType" extra, set in bindView and passed on to every child screen and to
     * getKnowData for folder listings.
     */
    private String getType = "";
    /**
     * Id of the folder being shown; stays "" for the top level when the intent carries no "id"
     * extra, which also selects the global search.
     */
    private String getId = "";
    RadioGroup mRadioGroup;
    private Boolean delPrive = false;
    private Boolean newPrive = false;
    private Boolean updatePrive = false;
    private int page = 1;
    private int size = 0;
    RadioButton mOtherRb;
    RadioButton mPrivateRb;
    /**
     * Active tab: "0" is the private tab, "1" the shared tab. It is kept as a string and compared
     * with equals everywhere.
     */
    String type = "0";
    private FileKnowFloder mFileKnowFloder;
    private FileKnowFloder mFileShareFloder;
    boolean secend = false;
    /**
     * Edit level handed to the detail screen; on the shared tab a folder tap overwrites it with
     * that folder's MANAGE_USER value before passing it on.
     */
    private int editPriv = 0;
    /**
     * Set only when the intent has an "id" extra. getKnowData uses its emptiness to choose between
     * a folder listing and the top-level listing.
     */
    private String sortParent;


    @Override
    public int getContentLayout() {
        return R.layout.activity_file_private;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // getType must be set before initView and getKnowData run, because both read it.
        getType = this.getIntent().getStringExtra("sortType");
        initTitleBar();
        initView();
        // getId is "" here unless initView found an "id" extra, so a top-level screen loads the
        // root listing.
        getKnowData(getId);
    }

    private void initTitleBar() {
        setBack(v -> {
            back(v);
        });
        this.setTitlebarTitle(this.getIntent()
                .getStringExtra("title"));

    }

    private void initView() {
        knowBeen = new ArrayList<>();
        knowShareBeen = new ArrayList<>();
        // A missing or empty "type" extra falls back to the private tab.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_prioth);
        mOtherRb = (RadioButton) findViewById(R.id.rb_share);
        mPrivateRb = (RadioButton) findViewById(R.id.rb_private);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setPullToRefreshOverScrollEnabled(false);
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        initShareList();
        nodata = (TextView) findViewById(R.id.nodata);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        editPriv = getIntent().getIntExtra("editPriv", 0);
        if (getIntent().hasExtra("id")) {
            getId = getIntent().getStringExtra("id");
            sortParent = this.getIntent().getStringExtra("sortParent");
        }
        // The keyboard search action searches everything when at the top level and only inside
        // this folder otherwise. Returning false leaves the editor's default action handling in
        // place.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if ("".equals(getId)) {
                getKnowSearch(v.getText().toString().trim());
            } else {
                getKnowSearch2(v.getText().toString().trim());
            }
            return false;
        });
        et_search.addTextChangedListener(textWatcher);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            FileKnowBean bean = (FileKnowBean) parent.getAdapter().getItem(
                    position);
            // A folder opens another copy of this activity. Its id is sent both as "id" and
            // "sortParent", so the child takes the folder branch of getKnowData.
            if (bean.getFileType().equals("folder")) {
                page = 0;
                Intent intent = new Intent(FilePrivateActivity.this,
                        FilePrivateActivity.class);
                intent.putExtra("id", bean.getSortId());
                intent.putExtra("sortType", bean.getSortType());
                intent.putExtra("sortParent", bean.getSortId());
                intent.putExtra("title", bean.getSortName());
                intent.putExtra("type", type);
                // On the shared tab, the child's edit level comes from the folder's own attributes
                // rather than from this screen's value.
                if (type.equals("1")) {
                    editPriv = bean.getAttributes().getMANAGE_USER();
                    intent.putExtra("editPriv", editPriv);
                }
                // Marks the child as nested so it hides the tab group.
                intent.putExtra("secend", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(FilePrivateActivity.this,
                        FileKnowDetailActivity.class);
                // The detail screen gets seTime when present and sendTime otherwise. It is started
                // for a result so that changes made there can trigger a reload in
                // onActivityResult.
                if (!TextUtils.isEmpty(bean.getSeTime())) {
                    intent.putExtra("time", bean.getSeTime());

                } else {
                    intent.putExtra("time", bean.getSendTime());
                }
                intent.putExtra("content", bean.getContent());
                intent.putExtra("title", bean.getSubject());
                intent.putExtra("name", bean.getCreater());
                intent.putExtra("name2", bean.getCreaterName());
                intent.putExtra("sortId", bean.getSortId());
                intent.putExtra("contentId", bean.getContentId());
                intent.putExtra("contentNo", bean.getContentNo());
                intent.putExtra("sortType", getType);
                intent.putExtra("type", type);
                intent.putExtra("editPriv", editPriv);
                intent.putExtra("updatePriv", bean.getUpdatePriv());
                intent.putExtra("fileBeans", (Serializable) bean.getAttachmentList());
                startActivityForResult(intent, 1);
            }
        });
        updatePrive = true;
        newPrive = true;
        delPrive = true;
        if (newPrive == true) {
            // The title-bar add button opens the create popup anchored under the button.
            setIvRight(R.mipmap.ic_title_add, v -> showWindow(v));
        }
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull-down starts again from page 1 and reloads the current folder.
                page = 1;
                getKnowData(getId);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page++;
                getKnowData(getId);
            }
        });
        // Nested screens show no tab group, since the tab was already chosen by the parent.
        secend = getIntent().getBooleanExtra("secend", false);
        if (secend) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
        }
        // The initial check is set before the checked-change listener is registered below, so it
        // changes the tab silently and the only load is the one started from bindView.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                mPrivateRb.setChecked(true);
                et_search.setVisibility(View.VISIBLE);
            } else if (type.equals("1")) {
                mOtherRb.setChecked(true);
                et_search.setVisibility(View.GONE);
            }
        } else {
            mPrivateRb.setChecked(true);
        }
        // Switching tabs sets type first, because getKnowData reads it, and then loads that tab.
        // Search is offered only on the private tab.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.rb_private) {
                type = "0";
                getKnowData(getId);
                et_search.setVisibility(View.VISIBLE);

            } else if (checkedId == R.id.rb_share) {
                type = "1";
                getShareKnowData();
                et_search.setVisibility(View.GONE);

            }

        });

    }


    /**
     * Loads the shared listing for the intent's sortType. The response is parsed as a
     * FileKnowFloder wrapper and handed to doShareFile.
     */
    private void getShareKnowData() {
        RequestParams params = new RequestParams();
        params.put("sortType", getIntent().getStringExtra("sortType"));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.FileKnowShareFile, params, new RequestListener() {

            @Override
            public void onSuccess(Object responseInfo) {
                DialogUtil.getInstance().dismissProgressDialog();
                mFileShareFloder = JSON.parseObject(responseInfo.toString(), FileKnowFloder.class);
                doShareFile();
            }

            @Override
            public void onFailure(Object error) {
                // The error object is cast to RequestException to log its message and code.
                RequestException re = (RequestException) error;
                LogUtil.e("TAG_GSB", "msg=" + re.getMessage() + " code==" + re.getEcode());
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Copies the shared entries from getSetData into knowBeen, so they show on the same list view
     * as private entries. An adapter is bound only if none exists yet, and then notified. A false
     * status shows the empty view; a null parse leaves the screen unchanged.
     */
    private void doShareFile() {
        if (mFileShareFloder != null) {
            if (mFileShareFloder.isStatus()) {
                if (knowBeen != null && knowBeen.size() > 0) {
                    knowBeen.clear();
                }
                knowBeen.addAll(mFileShareFloder.getSetData());
                if (knowBeen.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                if (adapter == null) {
                    bindAdapter();
                }
                adapter.notifyDataSetChanged();
            } else {
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Sets up the second list view with pull-to-refresh turned off.
     */
    private void initShareList() {
        mShareListView = (PullToRefreshListView) findViewById(R.id.listview2);
        mShareListView.setPullToRefreshOverScrollEnabled(false);
        mShareListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    /**
     * Searches inside the current folder by subject name, sending sortType, sortId and
     * subjectName. Results replace knowBeen only when the status is true, an adapter is already
     * bound and the data is non-null; any other answer, or a failure, shows the empty view.
     */
    private void getKnowSearch2(final String name) {
        String url = Info.FileSearchTwo;
        DialogUtil.getInstance().showProgressDialog(this, this.getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("sortType", getIntent().getStringExtra("sortType"));
        params.put("sortId", getId);
        params.put("subjectName", name.trim());
        RequestGet(url, params, new RequestListener() {

            @Override
            public void onSuccess(Object responseInfo) {
                DialogUtil.getInstance().dismissProgressDialog();
                mFileKnowFloder = JSON.parseObject(responseInfo.toString(), FileKnowFloder.class);
                if (mFileKnowFloder != null) {
                    if (mFileKnowFloder.isStatus() && adapter != null && mFileKnowFloder.getDatas() != null) {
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
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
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

    /**
     * Searches all files by subject with serachType "1". The response here is a bare JSON array of
     * FileKnowBean rather than a wrapper. Results are dropped when no adapter is bound yet, and a
     * failure only closes the progress dialog.
     */
    private void getKnowSearch(String name) {
        String url = Info.FileSearchAll;
        DialogUtil.getInstance().showProgressDialog(this, this.getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("serachType", "1");
        params.put("subject", name.trim());
        RequestGet(url, params, new RequestListener() {

            @Override
            public void onSuccess(Object responseInfo) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (adapter != null) {
                    if (knowBeen != null && knowBeen.size() > 0) {
                        knowBeen.clear();
                    }
                    knowBeen.addAll(JSON.parseArray(responseInfo.toString(),FileKnowBean.class));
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

    /**
     * Picks the endpoint from where the screen sits. When sortParent is set, the folder id goes
     * out as sortId. A folder id of "0" uses FileKnowGetFile with the stored userId. Otherwise the
     * private tab uses FileKnow and the shared tab uses FileKnowGetFile with useFlag "false". With
     * no sortParent the root is fetched from FileBoxperGet with sortParent "0". Example: a
     * private-tab folder with id "12" leads to FileKnow with sortId "12".
     */
    public void getKnowData(final String id) {
        RequestParams params = new RequestParams();
        params.put("sortType", getIntent().getStringExtra("sortType"));
        String url;
        if (!TextUtils.isEmpty(sortParent)) {
            params.put("sortId", id);
            // This overwrites the sortType put above with getType.
            params.put("sortType", getType);
            if (id.equals("0")) {
                params.put("userId", Cfg.loadStr("userId", ""));
                url = Info.FileKnowGetFile;
            } else if (type.equals("0")) {
                url = Info.FileKnow;
            } else {
                url = Info.FileKnowGetFile;
                params.put("useFlag", "false");
            }
        } else {
            params.put("sortParent", "0");
            url = Info.FileBoxperGet;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        // The callback compares against this URL to decide how to parse: FileKnow answers with a
        // bare array, while the other endpoints answer with a FileKnowFloder wrapper.
        final String requestUrl = url;
        RequestGet(url, params, new RequestListener() {

            @Override
            public void onSuccess(Object responseInfo) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (Info.FileKnow.equals(requestUrl)) {
                    // This refills the knowBeen list in place. The adapter is built only when the
                    // list is non-empty, so an empty answer leaves any earlier adapter bound to the
                    // same, now empty, list.
                    knowBeen.clear();
                    knowBeen.addAll(JSON.parseArray(responseInfo.toString(), FileKnowBean.class));
                    if (knowBeen.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        bindAdapter();
                    }
                } else {
                    mFileKnowFloder = JSON.parseObject(responseInfo.toString(), FileKnowFloder.class);
                    doPrivateFile();

                }


            }

            @Override
            public void onFailure(Object error) {
                RequestException re = (RequestException) error;
                LogUtil.e("TAG_GSB", "msg=" + re.getMessage() + " code==" + re.getEcode());
                DialogUtil.getInstance().dismissProgressDialog();
                // Failure also ends any pull-to-refresh indicator that is still showing.
                stopRefreshData();
            }
        });
    }

    /**
     * Replaces knowBeen with the wrapper's getDatas. A non-empty result rebinds a fresh adapter,
     * an empty result or a false status shows the empty view, and a null parse changes nothing.
     */
    private void doPrivateFile() {
        if (mFileKnowFloder != null) {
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

                    bindAdapter();
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a new adapter over the knowBeen instance itself. The search and share loaders refill
     * that same list in place and call notifyDataSetChanged; the share loader binds one first when
     * none is bound yet.
     */
    private void bindAdapter() {
        adapter = new FilePrivateAdapter(FilePrivateActivity.this, knowBeen, getType, new FilePrivateAdapter.ShowNoData() {
            @Override
            public void showNo() {
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        listview.setAdapter(adapter);
    }

    private void stopRefreshData() {
        // The refresh indicator is closed after a 1000 ms delay instead of immediately.
        listview.postDelayed(() -> listview.onRefreshComplete(), 1000);
    }


    /**
     * Built as a field initializer, so it already exists when initView registers it. Clearing the
     * search box reloads the current folder's normal listing; other edits do nothing until the
     * search action fires.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                getKnowData(getId);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // isFirst is false until the first onPause, so the first resume skips this block; bindView
        // has already loaded by then. Every later resume re-applies the tab state and reloads the
        // active tab.
        if (isFirst) {
            isFirst = false;
            if (secend) {
                mRadioGroup.setVisibility(View.GONE);
            } else {
                mRadioGroup.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("0")) {
                    mPrivateRb.setChecked(true);
                    // A private-tab reload goes through getKnowData, while a shared-tab reload
                    // goes through getShareKnowData.
                    getKnowData(getId);
                } else if (type.equals("1")) {
                    getShareKnowData();
                    mOtherRb.setChecked(true);
                }
            } else {
                mPrivateRb.setChecked(true);
                getKnowData(getId);
            }


        }
    }

    /**
     * Set true by onPause, read and cleared by onResume.
     */
    boolean isFirst = false;

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = true;
    }

    @SuppressLint("InflateParams")
    private void showWindow(View parent) {
        popupWindow_view = View.inflate(this, R.layout.pop_dropbox_create,
                null);
        LinearLayout linearFolder = (LinearLayout) popupWindow_view.findViewById(R.id.ll_konw_cfolder);
        LinearLayout linearFile = (LinearLayout) popupWindow_view.findViewById(R.id.ll_know_cfile);
        mPopupWindow = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);// 设置点击外部
        // A transparent background drawable is set so the popup is dismissed by touches outside
        // it.
        ColorDrawable cd = new ColorDrawable(0x0000);
        mPopupWindow.setBackgroundDrawable(cd);
        // The popup is shown 5 pixels right of and 5 pixels below the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(parent, 5, 5);// 设置显示的位置
        linearFolder.setOnClickListener(v -> {
            Intent intent = new Intent(FilePrivateActivity.this, DropBoxCreateDocuActivity.class);
            intent.putExtra("title", getString(R.string.dropbox_new));
            intent.putExtra("fileType", "file");
            intent.putExtra("sortType", getType);
            // A sortType of "4" opened without an "id" extra counts as the root and sends
            // sortParent "0". Otherwise the screen's own sortParent is sent, which is null at a
            // root opened without an id.
            if (getType.equals("4") && !getIntent().hasExtra("id")) {
                intent.putExtra("sortParent", "0");
            } else {
                intent.putExtra("sortParent", sortParent);

            }
            startActivityForResult(intent, 1);
            mPopupWindow.dismiss();
        });
        linearFile.setOnClickListener(v -> {
            Intent intent = new Intent(FilePrivateActivity.this,
                    FileNewActivity.class);
            // Uses the same root rule as above, but the root is sent as sortId "0" and a folder as
            // its own id.
            if (getType.equals("4") && !getIntent().hasExtra("id")) {
                intent.putExtra("sortId", "0");
            } else {
                intent.putExtra("sortId", getId);
            }
            intent.putExtra("type", "new");
            intent.putExtra("sortType", getType);
            startActivityForResult(intent, 1);
            mPopupWindow.dismiss();
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child leaves the list as it is.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // A child signals a change by adding a "result" extra, and the current folder is then
        // reloaded.
        if (data.hasExtra("result")){
            getKnowData(getId);
        }
    }
}
