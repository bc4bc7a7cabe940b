/*
 * Starts a new document flow. On bind it fills the title field from a flow-name request and loads
 * the document kinds into a hidden dropdown, with a leading "optional" entry. Tapping the type
 * label shows or hides the dropdown, and picking a row stores its index in selectedPosition.
 * saveData maps that index through the parallel documentId array and sends the title, flow id and
 * a sent/received flag taken from the "type" extra. On success it opens WorkFlowWebActivity for
 * the created record and calls AppManager to finish the current activity.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

/**
 * 新建公文
 */
public class DocumentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to documentId: one index addresses both arrays. Index 0 is the placeholder row with
     * an empty id, and server entry i lands at index i + 1. Both stay null until getDocumentType
     * succeeds.
     */
    private String[] documentName;//公文类型名称
    private String[] documentId;//公文类型id
    /**
     * Flow name returned by getFlowName; it is also written into ed_title as the default title.
     */
    private String dName = "";
    private ListView listview;
    private TextView documentType;
    private EditText ed_title;
    private TextView saveTv;
    private TextView title;
    /**
     * True while the dropdown is hidden, so the next tap on the type label shows it; the item
     * click handler sets it back to true when it hides the list.
     */
    private Boolean isExplish = true;//是否展开
    /**
     * Starts at 0, the placeholder row, so saving without picking a kind sends an empty
     * dispatchType.
     */
    private int selectedPosition = 0;//当前选中的位置
    TextView document_tle;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run first because both request callbacks write into ed_title, documentType
        // and listview; the two requests run independently and may finish in either order.
        initView();
        getFlowName();
        getDocumentType();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_document_new;
    }

    private void initView() {
        setBack(view -> back(view));
        documentType = findViewById(R.id.name);
        listview = findViewById(R.id.listview);
        ed_title = findViewById(R.id.ed_title);
        saveTv = findViewById(R.id.textTitleRight2);
        title = findViewById(R.id.textTitleName);
        document_tle = findViewById(R.id.document_tle);

        // The "type" extra must be present, since equals is called on it directly. "document_fa"
        // selects the sent-document label; any other value selects the received-document label.
        // saveData repeats this check for documentType.
        if (getIntent().getStringExtra("type").equals("document_fa")) {
            document_tle.setText("发文标题");
        } else {
            document_tle.setText("收文标题");
        }
        saveTv.setText(R.string.save);
        title.setText(getIntent().getStringExtra("title"));
        documentType.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        // The adapter is built from documentName itself, so the clicked position indexes both
        // arrays directly; position 0 picks the placeholder again.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            documentType.setText(documentName[position]);
            listview.setVisibility(View.GONE);
            isExplish = true;
        });
    }

    /**
     * 获取流程名称
     */
    public void getFlowName() {
        RequestParams params = new RequestParams();
        // Asks for the name of step 1 of the given flow, with no run yet (empty runId).
        params.put("flowId", getIntent().getStringExtra("flowId"));
        params.put("runId", "");
        params.put("prcsId", "1");
        params.put("flowStep", "1");
        RequestGet(Info.DocumentGetId, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                // The response's "data" string becomes the editable default title, replacing
                // anything typed before the response arrived.
                dName = jsonObject.getString("data");
                ed_title.setText(dName);
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * 获取类型
     */
    public void getDocumentType() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("CodeNos", "GWTYPE");
        RequestGet(Info.DocumentType, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(o.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("GWTYPE");
                // With n server entries both arrays get n + 1 slots. For example, 3 kinds give
                // length 4, and server entry 2 goes to index 3.
                if (jsonArray.size() > 0) {
                    documentName = new String[jsonArray.size() + 1];
                    documentId = new String[jsonArray.size() + 1];
                    documentName[0] = "请填写公文文种（可不填写）";
                    documentId[0] = "";
                    // The counter is advanced at the end of the body, so i + 1 runs from 1 to n.
                    for (int i = 0; i < jsonArray.size(); ) {
                        documentName[i + 1] = jsonArray.getJSONObject(i).getString("codeName");
                        documentId[i + 1] = jsonArray.getJSONObject(i).getString("codeId");
                        i++;
                    }
                    // Shows the placeholder text, matching selectedPosition 0.
                    documentType.setText(documentName[0]);
                    DocumentAdapter adapter = new DocumentAdapter(documentName);
                    listview.setAdapter(adapter);
                } else {
                    // No adapter is set here, so the dropdown shows nothing and selectedPosition 0
                    // fails the length check in saveData.
                    documentName = new String[0];
                    documentId = new String[0];
                }
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 保存公文
     */
    public void saveData() {
        // A blank or whitespace-only title stops here with a toast, before any progress dialog is
        // shown.
        if (TextUtils.isEmpty(ed_title.getText().toString().trim())) {
            T.showShort(getResources().getString(R.string.toastTip));
            return;
        }
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("title", ed_title.getText().toString().trim());
        params.put("flowId", getIntent().getStringExtra("flowId"));
        if (getIntent().getStringExtra("type").equals("document_fa")) {
            // "0" marks a sent document and "1" a received one, chosen by the same "type" extra as
            // the title label.
            params.put("documentType", "0");
        } else {
            params.put("documentType", "1");
        }
        //公文文种id，未获取到文种时为空
        params.put("dispatchType", documentId != null && selectedPosition < documentId.length ? documentId[selectedPosition] : "");
        // The f-prefixed fields describe the flow run to create: same flow id, no run id, step 1,
        // with the trimmed title as the run name.
        params.put("fflowId", getIntent().getStringExtra("flowId"));
        params.put("frunId", "");
        params.put("fprcsId", "1");
        params.put("fflowStep", "1");
        params.put("frunName", ed_title.getText().toString().trim());
        RequestGet(Info.DocumentSave, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(o.toString());
                // The response must carry an "object" holding flowId, id and runId; all three feed
                // the detail URL and the extras below.
                String flowId = jsonObject.getJSONObject("object").getString("flowId");
                String id = jsonObject.getJSONObject("object").getString("id");
                String runId = jsonObject.getJSONObject("object").getString("runId");

                Intent intent = new Intent(DocumentActivity.this, WorkFlowWebActivity.class);
                // For example, flowId 7, id 12 and runId 30 give WorkFlowDetail followed by
                // "flowId=7&flowStep=1&prcsId=1&tableName=document&isNomalType=false&tabId=12&runId=30".
                intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&tableName=document&isNomalType=false&tabId=" + id + "&runId=" + runId);
                intent.putExtra("id", id);
                intent.putExtra("title", jsonObject.getJSONObject("object").getString("title"));
                intent.putExtra("type", "form");
                intent.putExtra("flowId", flowId);
                intent.putExtra("flowPrcs", "1");

                intent.putExtra("runId", runId);
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the type label and the title-bar save text are registered with this listener in
        // initView.
        switch (v.getId()) {
            case R.id.name:
                if (isExplish) {
                    listview.setVisibility(View.VISIBLE);
                    isExplish = false;
                } else {
                    listview.setVisibility(View.GONE);
                    isExplish = true;
                }
                break;
            case R.id.textTitleRight2:
                saveData();
                break;
        }
    }

    /**
     * Plain list adapter over the name array, shown in array order. getItemId returns the
     * position, so item ids equal indices into documentName and documentId.
     */
    class DocumentAdapter extends BaseAdapter {
        String[] strName;

        public DocumentAdapter(String[] strName) {
            this.strName = strName;
        }

        @Override
        public int getCount() {
            return strName.length;
        }

        @Override
        public Object getItem(int position) {
            return strName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its cached holder when one is passed in, and inflates a
            // new row only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row is not attached to the list here; the
                // ListView adds it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_document_type, null);
                holder.doc_name = convertView.findViewById(R.id.doc_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.doc_name.setText(strName[position]);
            return convertView;
        }

        class ViewHolder {
            TextView doc_name;
        }
    }
}
