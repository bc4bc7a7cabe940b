/*
 * Lists knowledge files from the JSON's "data_info" array inside the ListWidget frame. A tapped
 * entry opens FileKnowDetailActivity, and the "more" link opens a file-cabinet page through
 * IntentUtils. The constructor runs the inherited setData(object), then setData(), which parses
 * the array into FileKnowBean objects and binds the adapter and item clicks, then wires the "more"
 * link and hides the "new" link.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.FileKnowDetailActivity;
import com.pridavo.oa.model.FileKnowBean;
import com.pridavo.oa.utils.IntentUtils;
import com.pridavo.oa.widget.mywidget.adapter.WidgetFileAdapter;

import java.io.Serializable;
import java.util.List;

public class FileWidget extends ListWidget implements AdapterView.OnItemClickListener{

    public WidgetFileAdapter mWidgetFileAdapter;
    public List<FileKnowBean> fileKnowBean;
    private Activity activity;
    private JSONObject object;

    public FileWidget(Activity context, JSONObject object) {
        super(context);
        activity=context;
        this.object=object;
        setData(object);
        setData();
        tvMore.setOnClickListener(mOnClickListener);
        // The "new" link is hidden for file lists.
        tvNew.setVisibility(View.GONE);
    }

    public void setData(){
        if (object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
        // This runs only when "data_info" is present and non-empty; otherwise fileKnowBean and
        // mWidgetFileAdapter stay null.
        fileKnowBean=JSON.parseArray(object.getString("data_info"), FileKnowBean.class);
        mWidgetFileAdapter=new WidgetFileAdapter(activity,fileKnowBean);
        listView.setAdapter(mWidgetFileAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 知识文件详情
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The bean is read from the adapter rather than from fileKnowBean.
        FileKnowBean bean = (FileKnowBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, FileKnowDetailActivity.class);

        // The time extra prefers seTime and falls back to sendTime when seTime is null or empty.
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
        intent.putExtra("sortType", bean.getSortType());
        intent.putExtra("updatePriv", bean.getUpdatePriv());

        // The cast requires getAttachmentList to return a List type that is Serializable, such as
        // ArrayList, or a ClassCastException is thrown.
        intent.putExtra("fileBeans", (Serializable) bean.getAttachmentList());
        // The detail screen is started for a result with request code 99.
        activity.startActivityForResult(intent, 99);
    }
    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // The name, parentNo and sortId are read from the widget JSON at click time and joined
            // without URL encoding. Example: name "Docs", sortId "8" and parentNo "0" give
            // "/newFilePub/fileCabinetHome?title=Docs&id=8&sortParent=0&sortType=5". A missing key
            // becomes the text "null".
            String title = object.getString("name");
            String parentNo = object.getString("parentNo");
            String sortId = object.getString("sortId");
            IntentUtils.showIntent(activity, "/newFilePub/fileCabinetHome?title=" + title + "&id=" + sortId + "&sortParent=" + parentNo + "&sortType=5", title);
        }
    };

}
