/*
 * Shows one email fetched from the server and lets the user reply, reply all, forward, write a new
 * email, or step to the previous or next email of a list passed in the intent. bindView reads the
 * mailbox type, id, read state and optional list from the intent, then either goes through
 * initPosition, which sets the arrow buttons and picks the id at position, or calls getEmailDetail
 * directly. getEmailDetail fills the sender, body, clickable recipient and copy lines and the
 * attachment grid from the response, and stores emailBean and fileBeans, which the reply and
 * forward buttons later hand to EmailWriteActivity. position, readFlag and mtype are shared state
 * read again on every reload.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.view.TouchWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件详情
 *
 */
public class EmailDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView toptext, upText, downText, attnum_text, senderText,
            recipient_text, copy_text, title_text, send_timeText;
    private GridView gridView;
    private TouchWebView webView1;
    private LinearLayout reply, forward, replyAll, create;
    private EmailBean emailBean;
    /**
     * mtype decides which id key the request uses ("drafts" and "outbox" send bodyId) and, for
     * "outbox", disables reply; readFlag "0" makes the next request carry the isRead flag.
     */
    private String mtype = "", emailId = "",
            readFlag = "0", myUid = "", fromUid = "", fromName = "";    //是否已读，0：否，1：是
    private MyAttachAdapter myAttachAdapter;
    /**
     * Replaced on each successful load; the grid click indexes it by adapter row, so its order
     * must match the rows built from it.
     */
    private List<Attachment> fileBeans;
    RelativeLayout mCopyLayout, rel1;
    /**
     * bodyId is 0 when the intent has no such extra, and 0 means it is not sent; position indexes
     * emailList.
     */
    private int bodyId, position;// position位置,当前邮件在邮件列表中的位置
    private List<EmailBean> emailList;

    @Override
    public int getContentLayout() {
        return R.layout.activity_email_details;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void bindView(Bundle savedInstanceState) {
        ivBack.setOnClickListener(v -> back(v));
        mtype = getIntent().getStringExtra("mtype");
        emailId = getIntent().getStringExtra("emailId");
        readFlag = getIntent().getStringExtra("read");
        bodyId = getIntent().getIntExtra("bodyId", 0);
        // The stored user id is compared with the sender and recipient ids so that tapping your
        // own name opens nothing.
        myUid = Cfg.loadStr("userId", "");

        initView();

        // This runs after initView because setting a click listener makes a view clickable again;
        // disabling reply afterwards keeps it off for the outbox.
        if (mtype.equals("outbox")) {
            reply.setClickable(false);
            ((TextView) reply.getChildAt(1)).setTextColor(Color.GRAY);
        }

        // With a list, the arrows are shown and the first load goes through initPosition so the
        // arrow states match position; without one, the arrows are hidden and the intent's emailId
        // is loaded as is.
        if (getIntent().hasExtra("emillist")) {
            upText.setVisibility(View.VISIBLE);
            downText.setVisibility(View.VISIBLE);
            emailList = JSON.parseArray(getIntent().getStringExtra("emailList"), EmailBean.class);
            position = getIntent().getIntExtra("position", 0);
            initPosition();
        } else {
            upText.setVisibility(View.GONE);
            downText.setVisibility(View.GONE);
            getEmailDetail(mtype, emailId);
        }
    }

    /**
     * Looks up every view and registers this activity as their click handler; it must run before
     * any other method, since they all use these fields.
     */
    private void initView() {
        toptext = findViewById(R.id.textTitleName);
        upText = findViewById(R.id.textTitleRight);
        downText = findViewById(R.id.textTitleRight2);
        attnum_text = findViewById(R.id.attnum);

        // 发件人
        senderText = findViewById(R.id.senderText);
        recipient_text = findViewById(R.id.recipient_text);
        copy_text = findViewById(R.id.copy_text);
        title_text = findViewById(R.id.title_text);
        send_timeText = findViewById(R.id.send_timeText);

        gridView = findViewById(R.id.gv_email_files);

        reply = findViewById(R.id.btn_email_reply);
        forward = findViewById(R.id.btn_email_forward);
        replyAll = findViewById(R.id.btn_email_replyAll);
        create = findViewById(R.id.btn_email_create);

        webView1 = findViewById(R.id.webView1);
        mCopyLayout = findViewById(R.id.relativelayout5);
        rel1 = findViewById(R.id.rel1);

        WebSettings webSettings = webView1.getSettings();
        webSettings.getTextSize();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);


        toptext.setText(R.string.email_text_detail);

        upText.setOnClickListener(this);
        downText.setOnClickListener(this);

        reply.setOnClickListener(this);
        forward.setOnClickListener(this);
        replyAll.setOnClickListener(this);
        create.setOnClickListener(this);
        senderText.setOnClickListener(this);

        gridView.setOnItemClickListener(clickListener);
    }

    /**
     * 获取邮件详情
     */
    private void getEmailDetail(String mTpye, String id) {
        // The progress dialog is dismissed in both onSuccess and onFailure, so each request closes
        // its own dialog.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // After the user steps to another email, readFlag is "0", so that request always carries
        // flag=isRead.
        if (readFlag.equals("0")) {
            params.put("flag", "isRead");
        } else {
            params.put("flag", "");
        }

        // Drafts and outbox entries are identified by body id, every other mailbox by email id.
        if (mTpye.equals("drafts") || mTpye.equals("outbox")) { //草稿箱或者发件箱点进的
            params.put("bodyId", id);
        } else {
            params.put("emailId", id);
        }
        // A nonzero bodyId from the intent is put as well, after the mailbox-specific id.
        if (bodyId != 0) {
            params.put("bodyId", bodyId);
        }

        RequestGet(Info.Email + "/queryByID", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The email itself sits under the "object" key of the response; its "users" object
                // holds the sender's name and id.
                JSONObject mJsonObject = JSON.parseObject(obj.toString());
                mJsonObject = mJsonObject.getJSONObject("object");
                emailBean = JSON.parseObject(mJsonObject.toString(), EmailBean.class);

                fromName = mJsonObject.getJSONObject("users").getString("userName");
                emailBean.setUserName(fromName);
                senderText.setText(fromName);
                fromUid = mJsonObject.getJSONObject("users").getString("userId");// 发件人的id
                // The body HTML is loaded with a null base URL, so relative links in it are not
                // resolved against any site.
                webView1.loadDataWithBaseURL(null, getNewContent(mJsonObject.getString("content")), "text/html", "utf-8", null);
                // 设置抄送人
                String copyName = mJsonObject.getString("copyName");
                final String copyToId = mJsonObject.getString("copyToId");

                // The copy row is shown only when both the names and the ids are non-empty.
                if (!TextUtils.isEmpty(copyName) && !TextUtils.isEmpty(copyToId)) {
                    mCopyLayout.setVisibility(View.VISIBLE);
                    copy_text.setMovementMethod(LinkMovementMethod.getInstance());
                    String[] split = copyToId.split(",");
                    // With more than ten ids, one extra name is appended; for example 12 ids and
                    // 12 names become 13 names, so one extra id is appended to give the appended
                    // name index 12 in the id array.
                    if (split != null && split.length > 10) {
                        copyName = copyName + ",...查看更多";
                        String idStr = copyToId + "," + "20181015"; // 追加一个没有，产生索引，bug，不然下标不对应
                        copy_text.setText(addClickablePart(copyName, idStr, "copy"), TextView.BufferType.SPANNABLE);
                    } else {
                        copy_text.setText(addClickablePart(copyName, copyToId, "copy"), TextView.BufferType.SPANNABLE);
                    }

                } else {
                    mCopyLayout.setVisibility(View.GONE);
                }

                // sendTime arrives in seconds; appending "000" turns it into milliseconds, for
                // example "1700" becomes 1700000.
                long sendTime = Long.parseLong(mJsonObject.getString("sendTime") + "000");
                send_timeText.setText(DateUtils.getFormatDate(DateUtils.getGapDate(sendTime), "yyyy-MM-dd HH:mm"));
                title_text.setText(mJsonObject.getString("subject"));

                String toNames = mJsonObject.getString("toName");
                final String toIds = mJsonObject.getString("toId2");

                // Recipients follow the same rules as the copy row: both strings non-empty, and a
                // link to the full list past ten ids.
                if (!TextUtils.isEmpty(toNames) && !TextUtils.isEmpty(toIds)) {

                    recipient_text.setMovementMethod(LinkMovementMethod.getInstance());

                    String[] split = toIds.split(",");
                    if (split != null && split.length > 10) {
                        toNames = toNames + ",...查看更多";
                        String idStr = toIds + "," + "20181015"; // 追加一个没有，产生索引，bug，不然下标不对应
                        recipient_text.setText(addClickablePart(toNames, idStr, "to"), TextView.BufferType.SPANNABLE);
                    } else {
                        recipient_text.setText(addClickablePart(toNames, toIds, "to"), TextView.BufferType.SPANNABLE);
                    }

                }

                // The attachment count label and its row appear only when the list is non-empty.
                fileBeans = JSON.parseArray(mJsonObject.getString("attachment"), Attachment.class);
                if (fileBeans != null && fileBeans.size() > 0) {
                    rel1.setVisibility(View.VISIBLE);
                    attnum_text.setText(fileBeans.size() + "");
                } else {
                    rel1.setVisibility(View.GONE);
                }
                ArrayList<Map<String, String>> dateList = new ArrayList<Map<String, String>>();
                Map<String, String> map;
                // Each attachment becomes one map of name, path and size, in the same order as
                // fileBeans, so grid row i matches fileBeans.get(i).
                if (fileBeans != null && fileBeans.size() != 0) {
                    for (int j = 0; j < fileBeans.size(); j++) {
                        Attachment fileBean = setAttachment(fileBeans.get(j));
                        map = new HashMap<String, String>();
                        map.put("fileName", fileBean.getAttachName());
                        map.put("filePath", fileBean.getFile_real_path());
                        map.put("size", fileBean.getSize());
                        dateList.add(map);
                    }
                    // The adapter is created on the first load with attachments and only refilled
                    // on later loads, so the grid keeps one adapter.
                    if (myAttachAdapter == null) {
                        myAttachAdapter = new MyAttachAdapter(EmailDetailsActivity.this, dateList,
                                null, false, "detail");
                        gridView.setAdapter(myAttachAdapter);
                    } else {
                        myAttachAdapter.setEmailList(dateList);
                    }
                    // The grid is shown only here; initPosition hides it before each reload, so an
                    // email without attachments leaves it hidden.
                    gridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Reply, forward and reply all each send emailBean under their own key with a
            // different chooseintent value, plus the attachments when they have loaded.
            case R.id.btn_email_reply:
                intent = new Intent(this, EmailWriteActivity.class);
                intent.putExtra("chooseintent", 1);
                intent.putExtra("reply", emailBean);
                if (fileBeans != null) {
                    intent.putExtra("emailinfo", (Serializable) fileBeans);
                }
                startActivity(intent);
                break;
            case R.id.btn_email_forward:
                intent = new Intent(this, EmailWriteActivity.class);
                intent.putExtra("chooseintent", 3);
                intent.putExtra("forward", emailBean);
                if (fileBeans != null) {
                    intent.putExtra("emailinfo", (Serializable) fileBeans);
                }
                startActivity(intent);
                break;
            case R.id.btn_email_replyAll:
                intent = new Intent(this, EmailWriteActivity.class);
                intent.putExtra("chooseintent", 6);
                intent.putExtra("replyAll", emailBean);
                if (fileBeans != null) {
                    intent.putExtra("emailinfo", (Serializable) fileBeans);
                }
                startActivity(intent);
                break;
            // Starts a blank email with no extras.
            case R.id.btn_email_create:
                startActivity(new Intent(this, EmailWriteActivity.class));
                break;
            case R.id.senderText:
                // Tapping your own name as sender does nothing.
                if (!myUid.equals(fromUid)) {
                    intent = new Intent(this, PersonalDetailActivity.class);
                    intent.putExtra("userId", fromUid);
                    intent.putExtra("username", fromName);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }

                break;
            // The arrows are made unclickable at the ends of the list by initPosition, so position
            // stays within emailList.
            case R.id.textTitleRight://上一封邮件
                position--;
                // Resets the read state so the next email's request asks for it to be marked read.
                readFlag = "0";
                initPosition();
                break;
            case R.id.textTitleRight2://下一封邮件
                position++;
                readFlag = "0";
                initPosition();
                break;
            default:
                break;
        }
    }

    /**
     * 设置上下按钮和邮件id
     */
    private void initPosition() {
        // Arrow states by case: one email disables both; last position disables down; first
        // position disables up; otherwise both work. The single-email case must come first,
        // because position 0 is then both first and last.
        if (emailList.size() == 1) {
            upText.setClickable(false);
            downText.setClickable(false);
            upText.setBackgroundResource(R.mipmap.email_arrow_up_gray);
            downText.setBackgroundResource(R.mipmap.email_arrow_down_gray);
        } else if (position == (emailList.size() - 1)) {
            downText.setClickable(false);
            upText.setClickable(true);
            downText.setBackgroundResource(R.mipmap.email_arrow_down_gray);
            upText.setBackgroundResource(R.drawable.selector_email_up);
        } else if (position == 0) {
            upText.setClickable(false);
            downText.setClickable(true);
            upText.setBackgroundResource(R.mipmap.email_arrow_up_gray);
            downText.setBackgroundResource(R.drawable.selector_email_down);
        } else {
            downText.setClickable(true);
            upText.setClickable(true);
            downText.setBackgroundResource(R.drawable.selector_email_down);
            upText.setBackgroundResource(R.drawable.selector_email_up);
        }
        gridView.setVisibility(View.GONE);
        String id = "";
        // The outbox reads the body id, the other mailboxes the email id, each from the first
        // entry of the nested list at position.
        if (mtype.equals("outbox")) {
            id = emailList.get(position).getEmailList().get(0).getBodyId();
        } else {
            id = emailList.get(position).getEmailList().get(0).getEmailId();
        }
        getEmailDetail(mtype, id);
    }

    /**
     * GRidView的点击事件监听
     */
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            openEnclosure(fileBeans.get(position).getFile_real_path());
        }
    };

    /**
     * 设置抄送人点击相关
     */
    private SpannableStringBuilder addClickablePart(String copyName, String copyToId, String type) {
        // The prefix is empty, so spanStr.length() is 0 and span offsets equal positions in
        // copyName.
        SpannableString spanStr = new SpannableString("");

        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(copyName);
        final String[] likeUsers = copyName.split(",");
        final String[] userIds = copyToId.split(",");
        int searchFrom = 0;
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i++) {

                final String str = likeUsers[i];

                final String idStr = userIds[i];

                // Each span starts where the name occurs after the previous name in the names string.
                int startc = copyName.indexOf(str, searchFrom) + spanStr.length();
                // For example "Ann,Bo": Ann gets indexOf from 0 = 0, span 0 to 3, searchFrom 3; Bo
                // gets indexOf from 3 = 4, span 4 to 6. Searching from the previous end keeps a
                // repeated name from linking the same characters twice.
                int endc = startc + str.length();
                searchFrom = endc - spanStr.length();
                final int finalI = i;
                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        // Nothing happens when the span's id is the current user's.
                        if (!myUid.equals(idStr)) {
                            // The appended "...查看更多" entry opens the full list, passing the
                            // email's recipient info and the whole id string; any other name opens
                            // that user's profile.
                            if (!TextUtils.isEmpty(likeUsers[finalI]) && likeUsers[finalI].equals("...查看更多")) {
                                Intent intent = new Intent(EmailDetailsActivity.this, EmailPeoActivity.class);
                                intent.putExtra("bean", (Serializable) emailBean.getToUserEmailInfo());
                                intent.putExtra("userId", copyToId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(EmailDetailsActivity.this, PersonalDetailActivity.class);
                                intent.putExtra("userId", idStr);
                                intent.putExtra("username", str);
                                intent.putExtra("flag", "1");
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.textcolor3));// 设置文本颜色
                        ds.setUnderlineText(false);// 去掉下划线
                    }
                }, startc, endc, 0);
            }

        }

        return ssb;
    }


}
