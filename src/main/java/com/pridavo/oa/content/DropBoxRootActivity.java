/*
 * Shows the top-level list of network-disk entries and opens them. bindView sets up the title bar
 * and list, then getKnowData fetches the entries from the server into dropBoxBeen, which the click
 * handler later indexes by position. Clicking a "DIR" entry opens DropBoxActivity for that folder
 * and passes along its path, disk id and permission flags. Any other entry is treated as a file
 * and opened by URL through openEnclosure.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.DropBoxAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.DropBoxBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

public class DropBoxRootActivity extends BaseActivity {
    private DropBoxAdapter adapter;
    /**
     * Filled only by a successful getKnowData; the click handler reads it by list position, so its
     * order has to match what the adapter displays.
     */
    private List<DropBoxBean> dropBoxBeen;
    private ListView listview;
    private TextView nodata;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView();
        getKnowData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_drop_box;
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(v -> back(v));
        clearEdtFocus();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        nodata = (TextView) findViewById(R.id.nodata);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type of "DIR" marks a folder; for a file the same field holds a type string
                // that is checked below for image extensions.
                if (dropBoxBeen.get(position).getType().equals("DIR")) {//文件夹
                    Intent intent = new Intent(DropBoxRootActivity.this, DropBoxActivity.class);
                    DropBoxBean dropBoxBean = dropBoxBeen.get(position);
                    intent.putExtra("path", dropBoxBean.getPath());
                    intent.putExtra("diskId", dropBoxBean.getDiskId());
                    intent.putExtra("title", dropBoxBean.getNeName());
                    // The extras use their own key names, such as makePriv going out as "newPrive"
                    // and updatePriv as "deletePrive", so the receiving screen has to read them
                    // under these keys.
                    intent.putExtra("showPrive", dropBoxBean.getShowPriv());
                    intent.putExtra("newPrive", dropBoxBean.getMakePriv());
                    intent.putExtra("deletePrive", dropBoxBean.getUpdatePriv());
                    intent.putExtra("downPrive", dropBoxBean.getDownloadPriv());
                    startActivityForResult(intent, 1001);
                } else {//文件
                    DropBoxBean dropBoxBean = dropBoxBeen.get(position);

                    List<Attachment> enclosures = new ArrayList<>();
                    //1.文件路径
                    String regUrl = Cfg.loadStr("regUrl", "");
                    // The base is the saved "regUrl", or empty if none was stored, followed by
                    // DropBoxLoadFile, "?path=<encoded path>" and "&fileName=<encoded name>".
                    String fileUrl = regUrl + Info.DropBoxLoadFile + "?path=" + Uri.encode(dropBoxBean.getPath()) + "&fileName=" + Uri.encode(dropBoxBean.getNeName());

                    //2.文件名
                    Attachment enclosureBean = new Attachment();
                    enclosureBean.setFile_real_path(fileUrl);
                    String type = dropBoxBean.getType();
                    // This is a substring match on the type, so a type of ".png", or any type
                    // containing ".jpg", sets is_image to "1"; every other type gets "0".
                    if (type.contains(".bmp") || type.contains(".jpg") || type.contains(".jpeg") || type.contains(".png") || type.contains(".gif")) {
                        enclosureBean.setIs_image("1");
                    } else {
                        enclosureBean.setIs_image("0");
                    }
                    enclosureBean.setFile_mimetype(dropBoxBean.getType());
                    enclosureBean.setAttachName(dropBoxBean.getNeName());

                    //3.文件大小
                    enclosureBean.setSize(dropBoxBean.getSize());
                    enclosures.add(enclosureBean);

                    openEnclosure(enclosures.get(0).getFile_real_path());
                }
            }
        });
    }

    /**
     * Called once from bindView with empty parameters; the progress dialog shown here is dismissed
     * in both callbacks.
     */
    public void getKnowData() {
        RequestParams requestParams = new RequestParams();
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.DropBoxList, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                if (json.getString("flag").equals("true")) {
                    dropBoxBeen = new ArrayList<>();
                    // The entries sit at object.myNetdiskList in the reply and are mapped directly
                    // onto DropBoxBean.
                    dropBoxBeen = JSON.parseArray(json.getJSONObject("object").getJSONArray("myNetdiskList").toString(), DropBoxBean.class);
                    //加载数据,填充到listview中
                    if (dropBoxBeen.size() == 0) {
                        // An empty list replaces the ListView with the nodata label and leaves the
                        // adapter unset.
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // A new adapter is built on every successful load instead of refreshing an
                        // existing one.
                        adapter = new DropBoxAdapter(DropBoxRootActivity.this, dropBoxBeen, false);
                        listview.setAdapter(adapter);
                    }
                } else {
                    // When the flag is not "true", any list already shown stays on screen and the
                    // server's "msg" is displayed.
                    T.showShort(json.getString("msg"));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
