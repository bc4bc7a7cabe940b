/*
 * Collects a name for a new folder and submits it, in one of two modes chosen by the "fileType"
 * extra. In "dropbox" mode it posts a directory name under a displayed path; in "file" mode it
 * also needs a number and first asks the server whether the folder already exists. bindView
 * decides which input row is visible and looks up only the views that mode needs, so path is found
 * only in dropbox mode and num only in file mode. The title bar's complete button checks the
 * inputs and then reaches sendJson, either directly or through check1. A confirmed save returns
 * RESULT_OK with "result" set to "ok" to the caller.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

//创建文件夹
public class DropBoxCreateDocuActivity extends BaseActivity {

    private EditText name;//文件夹名称
    private TextView path;//文件夹路径
    private LinearLayout pathLayout;
    private LinearLayout numLayout;
    private EditText num;
    /**
     * Mode read from the "fileType" extra in bindView; every later branch compares it with
     * "dropbox" or "file", and any other value leaves both rows as the layout defines them and
     * makes the complete button do nothing.
     */
    private String type = "";

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        pathLayout = (LinearLayout) findViewById(R.id.pathLayout);
        numLayout = (LinearLayout) findViewById(R.id.numLayout);

        name = (EditText) findViewById(R.id.et_know_cfolder_name);

        // The value is compared with equals right away, so the starting intent has to carry a
        // "fileType" extra.
        type = getIntent().getStringExtra("fileType");
        if (type.equals("dropbox")) {
            pathLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
            // The path row is display-only text filled from the caller's "path" extra; sendJson
            // reads it back and sends it as the parent path.
            path = (TextView) findViewById(R.id.et_know_cfolder_num);
            path.setText(getIntent().getStringExtra("path"));
        } else if (type.equals("file")) {
            pathLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
            // num is assigned only here, so every file-mode branch that reads it relies on file
            // mode having been chosen at bind time.
            num = (EditText) findViewById(R.id.num);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_dropbox_create_docu;
    }

    private void initTitleBar() {
        setBack(v -> back(v));
        setTitlebarTitle(getIntent().getStringExtra("title"));
        // The empty checks use the untrimmed text while the requests send trimmed text, so a name
        // made only of spaces passes this check and is sent as an empty string.
        setTvRight1(R.string.text_complete, v -> {
            // 提交信息
            if (type.equals("dropbox")) {
                if (name.getText().toString().isEmpty()) {
                    T.showShort(getString(R.string.file_doc_tip1));
                    return;
                } else {
                    sendJson();
                }
            } else if (type.equals("file")) {
                //文件间名称和编号都不能为空
                if (name.getText().toString().isEmpty()) {
                    T.showShort(getString(R.string.file_doc_tip1));
                    return;
                } else if (num.getText().toString().isEmpty()) {
                    T.showShort(getString(R.string.filenum_no));
                    return;
                } else {
                    check1();//文件间保存前判断是否存在
                }
            }
        });
    }

    //保存新建的文件夹
    private void sendJson() {
        // The dialog opened here is closed in both callbacks below, whichever way the request
        // ends.
        DialogUtil.getInstance().showProgressDialog(this);

        RequestParams requestParams = new RequestParams();
        String url = "";
        if (type.equals("dropbox")) {
            requestParams.put("path", path.getText().toString().trim());
            requestParams.put("directoryName", name.getText().toString().trim());
            url = Info.DropBoxCreateDoc;
        } else if (type.equals("file")) {
            // A sortType of "4" targets FileBoxNew and "5" targets FileFolderNew; any other value
            // leaves url empty, but the four sort fields are still added.
            if (getIntent().getStringExtra("sortType").equals("4")) {
                url = Info.FileBoxNew;
            } else if (getIntent().getStringExtra("sortType").equals("5")) {
                url = Info.FileFolderNew;
            }
            requestParams.put("sortType", getIntent().getStringExtra("sortType"));
            requestParams.put("sortParent", getIntent().getStringExtra("sortParent"));
            requestParams.put("sortNo", num.getText().toString().trim());
            requestParams.put("sortName", name.getText().toString().trim());
        }

        RequestPost_Host(url, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // In file mode the server replies with a plain string: "1" hands "ok" back to the
                // caller, and any other reply closes the screen without setting a result.
                if (type.equals("file")) {
                    if (response.equals("1")) {
                        Intent backIntent = new Intent();
                        backIntent.putExtra("result", "ok");
                        setResult(RESULT_OK, backIntent);
                        AppManager.getAppManager().finishActivity(DropBoxCreateDocuActivity.this);
                    } else {
                        AppManager.getAppManager().finishActivity(DropBoxCreateDocuActivity.this);
                    }
                } else if (type.equals("dropbox")) {
                    // Dropbox mode replies with JSON; when "flag" is not "true" the screen stays
                    // open and shows the server's "msg", so the user can edit the name and submit
                    // again.
                    JSONObject json = JSON.parseObject(response.toString());
                    if (json.getString("flag").equals("true")) {
                        Intent backIntent = new Intent();
                        backIntent.putExtra("result", "ok");
                        setResult(RESULT_OK, backIntent);
                        AppManager.getAppManager().finishActivity(DropBoxCreateDocuActivity.this);
                    } else {
                        T.showShort(json.getString("msg"));
                    }
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the same four parameters as check1 but to FileFolderCheck, where a plain "1" reply
     * means the folder already exists; any other reply goes on to sendJson, and a failed request
     * does nothing.
     */
    public void check() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sortType", getIntent().getStringExtra("sortType"));
        requestParams.put("sortParent", getIntent().getStringExtra("sortParent"));
        requestParams.put("sortNo", num.getText().toString().trim());
        requestParams.put("sortName", name.getText().toString().trim());
        RequestGet(Info.FileFolderCheck, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {

                if (response.equals("1")) {
                    T.showShort("该文件夹已经存在");
                } else {
                    sendJson();
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    /**
     * Runs before saving in file mode: the JSON reply's boolean "status" has to be true for
     * sendJson to run, and false shows the already-exists toast. No progress dialog is opened
     * here, and a failed request leaves the screen as it is.
     */
    public void check1() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sortType", getIntent().getStringExtra("sortType"));
        requestParams.put("sortParent", getIntent().getStringExtra("sortParent"));
        requestParams.put("sortNo", num.getText().toString().trim());
        requestParams.put("sortName", name.getText().toString().trim());
        RequestGet(Info.FilePersonBox, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {

                JSONObject json = JSONObject.parseObject(response.toString());
                if (!json.getBoolean("status")) {
                    T.showShort("该文件夹已经存在");
                } else {
                    sendJson();
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }
}
