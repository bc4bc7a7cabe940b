/*
 * Searches the locally stored chat messages of one conversation as the user types, and opens the
 * chat at the result the user taps. The conversation is named by the "jid" extra. Each text change
 * builds a new greenDAO query, replaces mList and sets a new HistorySearchAdapter on the list, and
 * clearing the field empties the list. A tap counts the conversation's messages at or after the
 * tapped one and hands that count to ChatActivity. The tap handler uses the ChatDbManager that the
 * last nonempty search created.
 */
package com.jalnelor.chatdemo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.jalnelor.chatdemo.lisener.TextWatcherlmpl;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.adapter.HistorySearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistorySearchActivity extends BaseActivity {
    private EditText editText;
    private ListView listView;
    private List<ChatMessageBean> mList=new ArrayList<>();
    private  HistorySearchAdapter adapter;
    private ChatDbManager mChatDbManager;
    private String jid;

    private TextView toptext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_listview);
        // jid filters every query by UserName, and it also decides which second column the typed
        // text is matched against.
        jid = getIntent().getStringExtra("jid");
        initView();
    }

    void initView(){
        toptext=findViewById(R.id.textTitleName);
        editText =  findViewById(R.id.et_search);
        listView =  findViewById(R.id.lv_listview);
        findViewById(R.id.imageTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toptext.setText(R.string.chat_);
        adapter=new HistorySearchAdapter(this,mList);
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new textWatcher());

        listView.setOnItemClickListener(new itemclick());

    }



    /**
     * 输入框监听
     */
    private class textWatcher extends TextWatcherlmpl {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            super.onTextChanged(charSequence, start, before, count);
            // An empty field skips the database and shows an empty list rather than every message.
            if (!charSequence.toString().isEmpty()) {

                mChatDbManager = new ChatDbManager();
                QueryBuilder query =mChatDbManager.getAbstractDao().queryBuilder();
                // When jid contains "@", the typed text is matched against GUserName, otherwise
                // against UserId, and in both cases also against UserContent. The text is wrapped
                // in % so it matches anywhere, and any % or _ the user types also acts as a LIKE
                // wildcard.
                if(jid.contains("@")) {
                    query.where(query.or(ChatMessageBeanDao.Properties.UserContent.like("%" + charSequence.toString() + "%"), ChatMessageBeanDao.Properties.GUserName.like("%" + charSequence.toString() + "%")));
                }else  {
                    query.where(query.or(ChatMessageBeanDao.Properties.UserContent.like("%" + charSequence.toString() + "%"), ChatMessageBeanDao.Properties.UserId.like("%" + charSequence.toString() + "%")));
                }
                // These where calls add to the same builder. The later query.list() therefore runs
                // with the search condition plus the owner, Type-not-999 and conversation filters,
                // newest first.
                query.where(ChatMessageBeanDao.Properties.OwnerID.eq(ChatConst.uid)).where(ChatMessageBeanDao.Properties.Type.notEq(999)).where(ChatMessageBeanDao.Properties.UserName.eq(jid)).orderDesc(ChatMessageBeanDao.Properties.Time).list();


                mList=query.list();
                // A new adapter is set on each change instead of notifying the old one, because
                // mList now refers to a different list object.
                adapter = new HistorySearchAdapter(HistorySearchActivity.this,mList);
                listView.setAdapter(adapter);
            } else {
                mList.clear();
                adapter = new HistorySearchAdapter(HistorySearchActivity.this,mList);
                listView.setAdapter(adapter);
            }
        }
    }

    private class itemclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChatMessageBean bean = (ChatMessageBean) parent.getAdapter().getItem(position);
            // num counts this conversation's messages under the same filters whose Time is at or
            // after the tapped message, so the tapped message itself is included. For example,
            // tapping the third newest message, with distinct times, gives 3. ChatActivity
            // receives it as "num" with chatflag 3.
            Long num= mChatDbManager.getAbstractDao().queryBuilder().where(ChatMessageBeanDao.Properties.OwnerID.eq(ChatConst.uid)).where(ChatMessageBeanDao.Properties.Type.notEq(999)).where(ChatMessageBeanDao.Properties.UserName.eq(jid)).where(ChatMessageBeanDao.Properties.Time.ge(bean.getTime())).count();
            Intent intent = new Intent(HistorySearchActivity.this, ChatActivity.class);
            intent.putExtra("userName", jid);
            intent.putExtra("num", num.intValue());
            // useRealName is passed on from this activity's own "subjectName" extra.
            intent.putExtra("useRealName", getIntent().getStringExtra("subjectName"));
            intent.putExtra("chatflag", 3);
            startActivity(intent);
        }
    }
}
