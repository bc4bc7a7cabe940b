/*
 * Lists inbox mail from the JSON's "data_info" array inside the ListWidget frame. It also shows a
 * "new" link to EmailWriteActivity and a "more" link to EmailActivity. The constructor runs the
 * inherited setData(object), then setData(), which parses the array into EmailBean objects and
 * binds the adapter, and then wires both links. getEmailBean swaps new entries into the same list.
 * Tapping a row opens EmailDetailsActivity for that mail, and all three launches use request code
 * 99.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.EmailActivity;
import com.pridavo.oa.content.EmailDetailsActivity;
import com.pridavo.oa.content.EmailWriteActivity;
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.widget.mywidget.adapter.WidgetEmailAdapter;

import java.util.List;

public class EmailWidget extends ListWidget implements AdapterView.OnItemClickListener {

    public WidgetEmailAdapter mEmailAdapter;
    public List<EmailBean> emailBean;
    private Activity activity;
    private JSONObject object;

    public EmailWidget(Activity context, JSONObject object) {
        super(context);
        activity = context;
        this.object = object;
        setData(object);
        setData();
        tvMore.setOnClickListener(mOnClickListener);
        // The new-mail link is made visible here and opens the compose screen.
        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EmailWriteActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, 99);
            }
        });

    }

    public void setData() {
        // An empty or missing "data_info" shows the no-data text and leaves emailBean and
        // mEmailAdapter null.
        if (object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
        emailBean = JSON.parseArray(object.getString("data_info"), EmailBean.class);
        mEmailAdapter = new WidgetEmailAdapter(activity, emailBean);
        listView.setAdapter(mEmailAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Replaces the contents of the list the adapter was built with, so notifyDataSetChanged shows
     * the new rows. This needs setData to have created both the list and the adapter.
     */
    public void getEmailBean(List<EmailBean> emailBeanList) {
        emailBean.clear();
        emailBean.addAll(emailBeanList);
        mEmailAdapter.notifyDataSetChanged();
    }

    /**
     * 进入邮件体
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent emailDetalisIntent = new Intent(getContext(), EmailDetailsActivity.class);
        // Only the first entry of the bean's email list is used, both to set the read flag "1" on
        // the cached bean and to get the emailId; an empty email list would throw here.
        emailBean.get(position).getEmailList().get(0).setReadFlag("1");
        emailDetalisIntent.putExtra("mtype", "inbox");
        // The extras mark the mail as coming from the inbox with read "0".
        emailDetalisIntent.putExtra("read", "0");

        emailDetalisIntent.putExtra("emailId", emailBean.get(position).getEmailList().get(0).getEmailId());
        ((Activity) getContext()).startActivityForResult(emailDetalisIntent, 99);
    }

    /**
     * The "more" link opens the full mail screen for a result with request code 99.
     */
    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), EmailActivity.class), 99);
        }
    };
}
