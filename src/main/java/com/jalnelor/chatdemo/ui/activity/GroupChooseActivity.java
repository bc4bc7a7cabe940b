/*
 * Shows a sectioned, letter-indexed list of people and lets the user pick one or remove one. The
 * intent's flag picks the mode: 1 lists a group's members from the "data" extra, 3 lists them for
 * picking, and any other value loads a cached address book. initDate parses the people,
 * getFirstPinYin1 builds a key for each one, and setlist groups those keys into '#' and A–Z
 * sections as Item rows in items; typing swaps in a filtered searchItems list. In member mode a
 * current user listed first can long-press to remove others, which updates the lists, bans the
 * user over XMPP, tells the server over HTTP and posts a notice to the room. onBackPressed hands
 * the removed uids back.
 */
package com.jalnelor.chatdemo.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Item;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.bean.UserBean;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.ui.adapter.GroupChooseAdapter;
import com.jalnelor.chatdemo.ui.view.PinnedSectionListView;
import com.jalnelor.chatdemo.ui.view.QuickAlphabeticBar;
import com.pridavo.oa.utils.ACache;
import com.jalnelor.chatdemo.utils.CustomToast;
import com.pridavo.oa.utils.HanziToPinyin;
import com.pridavo.oa.utils.HanziToPinyin.Token;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.jalnelor.chatdemo.utils.MyDialogTool.DialogCallBack;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Row kinds in items: type 0 is a person, type 1 a section header with a null userBean, and type 2
 * the pinned top row, which is the first member in flag 1 or an 'all people' entry in flag 3.
 */
@SuppressLint("DefaultLocale")
public class GroupChooseActivity extends BaseActivity {

    private EditText editText;
    
    private ImageView back;
    
    public TextView title;
    
    private PinnedSectionListView pinnedSectionListView;
    
    private GroupChooseAdapter mContactAdapter = null;
    
    public TextView overlay;
    
    /**
     * items holds the full sectioned list that setlist builds once; search refills searchItems on
     * each keystroke, and it holds person rows only, with no headers.
     */
    private ArrayList<Item> items,searchItems;
    
    /**
     * One key per person, kept at the same index as its UserBean in userBeans; setlist relies on
     * that pairing to match sections to people.
     */
    private ArrayList<String> strings;
    
    /**
     * Section titles in insertion order, so '#' (added first) comes before the letters, and
     * duplicates collapse to one entry.
     */
    private LinkedHashSet<String> TitleStr;
    
    private String keyword;
    
    private QuickAlphabeticBar mQuickAlphabeticBar;
    
    /**
     * True until the user types and false while a non-empty keyword is shown; getFirstPinYin1
     * reads it to decide whether unmatched tokens become '#' and whether keys are lowercased.
     */
    private boolean search = true;
    
    private WindowManager windowManager;
    
    private Handler handler;
    
    private List<UserBean> userBeans;
    
    private ArrayList<String> mIds = new ArrayList<String>();//删除成员
    
    private String flagText = "0";
    
    private String [] sectionTitles;
    
    private UserBean topMember=null;
    
    /**
     * Member count shown in the title in flag 1, lowered by one on each confirmed removal.
     */
    private int num = 0;
    
    private int flag = 0;//1为群成员列表，3为选择列表
    private String jid="";
    private String mDiscussionName;
    /**
     * Null when no jid was given or no connection existed at creation; the code still passes it,
     * together with jid, to XmppUtil.getMuc.
     */
    MultiUserChat muc;
    /**
     * Flag 1 shows a group's members and flag 3 picks a member to return; flagText passes the same
     * flag to the adapter as a string.
     */
    protected void onCreate(Bundle arg0) {
        // Set before the content view is created so the keyboard is not shown when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
        super.onCreate(arg0);
        setContentView(R.layout.activity_group_contact);
        flag = getIntent().getIntExtra("flag", 0);
        flagText=flag+"";
        mDiscussionName = getIntent().getStringExtra("subjectName");
        jid = getIntent().getStringExtra("jid");
        if (!TextUtils.isEmpty(jid)) {
            if (XmppConnectionManager.getInstance().getConnection() != null) {
                muc = new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), jid);
            }
        }
        initview(); 
    }
    
    private void initview(){
        editText = (EditText)findViewById(R.id.et_search);
        back = (ImageView)findViewById(R.id.imageTitleBack);
        back.setOnClickListener(new OnClickListener() {
            @Override 
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        editText.addTextChangedListener(textWatcher);
        
        pinnedSectionListView = (PinnedSectionListView)findViewById(R.id.lv_contact_list);
        // Only modes 1 and 3 get a click handler; other modes show the list without reacting to
        // taps.
        if (flag==1) {
            num = getIntent().getIntExtra("num", 0);
            title.setText(getIntent().getStringExtra("title")+"("+num+")");
            pinnedSectionListView.setOnItemClickListener(onClickListener);
        }else if (flag==3) {
            pinnedSectionListView.setOnItemClickListener(mOnItemClickListener3);
        }
        
        items = new ArrayList<Item>();
        searchItems = new ArrayList<Item>();
        strings = new ArrayList<String>();
        TitleStr = new LinkedHashSet<String>();
        mQuickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.MyLetterListView01);
        handler = new Handler();
        initOverlay();
        // The cached address book is read here, but initDate uses it only when flag is neither 1
        // nor 3.
        initDate(ACache.get(this).getAsString("addressbook"));//通讯录
    }
    
    OnItemClickListener onClickListener = new OnItemClickListener() { 
        @Override
        public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
            
            Item item = (Item) parent.getAdapter().getItem(position);
            // Header rows carry no UserBean and are ignored; person rows and the pinned top row
            // both open the detail screen, with flag passed as the string "1".
            if (item.getUserBean()==null) {
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(GroupChooseActivity.this, "com.pridavo.oa.content.PersonalDetailActivity"));
            intent.putExtra("uid",item.getUserBean().getUid() );
            intent.putExtra("username", item.getUserBean().getName());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    };
    
    OnItemClickListener mOnItemClickListener3 = new OnItemClickListener() {//选择回话判断点击哪项
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Item item = (Item) parent.getAdapter().getItem(position);
            // A person row returns that person's name and the type 2 row returns the localized
            // 'all people' text; a tap on a header does nothing and the screen stays open.
            if (item.type==0) {
                Intent intent = new Intent();
                intent.putExtra("text", item.userBean.getName());
                setResult(RESULT_OK, intent);
                finish();
            } else if (item.type==2) {
                Intent intent = new Intent();
                intent.putExtra("text", getString(R.string.chat_group_all_people));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    
    //长按事件
    OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
            final Item item = (Item) arg0.getAdapter().getItem(arg2);
            // Only person rows can be removed, so the pinned row and headers are ignored;
            // returning true consumes the press so the item click does not fire as well.
            if (item.type==0) {
                MyDialogTool.showCustomDialog(GroupChooseActivity.this, getString(R.string.chat_group_delete_tip,item.userBean.getName()),new DialogListener(item,arg2));
            }
            return true;
        }
    };
    
    /**
     * Carries the chosen row into the confirm callback; the position it receives is replaced
     * before use.
     */
    private class DialogListener implements DialogCallBack{
        Item item;
        int postion;
        public DialogListener(Item item,int postion) {
            this.item=item;
            this.postion=postion;
        }

        @Override
        public void setOnConfrimListener() {
            // The uid is kept in mIds so onBackPressed reports it to the caller whatever the
            // network calls below return.
            mIds.add(item.userBean.getUid());
            userBeans.remove(item.userBean);
            searchItems.remove(item);
            // The long-pressed position may refer to searchItems while a search is shown, so the
            // row is looked up again in the full list by UserBean identity.
            postion = indexOfUser(item.userBean);
            if (postion<0) {
                // The member has no row in the full list.
            } else if (postion==items.size()-1&&items.get(postion-1).type==1) {
                items.remove(postion-1);
                items.remove(postion-1);
            } else if (postion!=items.size()-1&&items.get(postion-1).type==1&&items.get(postion+1).type==1) {
                items.remove(postion-1);
                items.remove(postion-1);
            }else {
                items.remove(postion);
            }
            num=num-1;
            title.setText(getIntent().getStringExtra("title")+"("+num+")");
            // Refreshes whichever list the adapter holds now; both items and searchItems were
            // changed above.
            mContactAdapter.notifyDataSetChanged();
            // The ban is a blocking XMPP call, so it runs on its own thread; the HTTP calls and
            // the room notice below are issued without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MultiUserChat muc = XmppUtil.getMuc(GroupChooseActivity.this.muc, jid);
                    try {
                        // The user's address is built as companyId + uid + '@' + XMPP_HOST, and
                        // the discussion name goes in as the ban reason.
                        muc.banUser(ChatConst.companyId+item.userBean.getUid()+"@"+ChatConst.XMPP_HOST, mDiscussionName);
                    } catch (XMPPException e) {
                        LogUtil.e("deleteUser", e.getMessage());
                        CustomToast.showToast(GroupChooseActivity.this, getResources().getString(R.string.chatremove));
                    }
                }
            }).start();
            // The list holds only the removed item, so the loop joins one name and one uid, for
            // example "n1," and "7,", and the trailing comma is trimmed below.
            List<Item> list = new ArrayList<Item>();
            list.add(item);
            String exitUids = "";
            String joinedNames = "";
            String joinedUids = "";
            for (Item item : list) {
                joinedNames = joinedNames+item.getUserBean().getName()+",";//移除成员昵称拼接
                joinedUids = joinedUids+item.getUserBean().getUid()+",";//移除成员uid拼接
            }
            if (joinedNames.length()>0) {
                String removedNames = joinedNames.substring(0, joinedNames.length()-1);//昵称
                String removedUids = joinedUids.substring(0, joinedUids.length()-1);
                // The server removal gets the trimmed uids and the room notice the trimmed names,
                // while exitRoom below gets uids with the trailing comma kept, such as "7,".
                deletePeople(removedUids);
                sendGroupMes(getString(R.string.remove_sb_to_group, removedNames));
                if (list.size()>0) {
                    for (int j = 0; j < list.size(); j++) {
                        exitUids=exitUids+list.get(j).getUserBean().getUid()+",";
                    }
                    // With a non-empty uid string this sends the same flag, room and opt 1 request
                    // as deletePeople, and its callbacks show the success or failure toast.
                    exitRoom(exitUids);
                }
            }
        }

        @Override
        public void setOnCancelListener() {
            
        }
        
    }
    /**
     * Sends a notice to the room over XMPP and then records the same message on the server over
     * HTTP. The random UUID is used both as the packet id and as the server's uuid, so the two
     * copies share one id. An XMPP failure is logged and does not stop the HTTP call.
     */
    @SuppressLint("InflateParams")
    public void sendGroupMes(String msg){
        // One timestamp is taken so the body's send_time and the server's stime agree.
        Long smakTime = TimeUtil.getNormolLongTime();
        String uuid = UUID.randomUUID().toString();
        Session session = new Session();
        session.setType("groupgeneral");
        session.setData(msg);
        session.setName(ChatConst.username);
        session.setGroupname(mDiscussionName);
        session.setSend_time(TimeUtil.getMyStringTime(smakTime));
        Message message = new Message();
        message.setPacketID(uuid);//设置报文id
        message.setType(Message.Type.groupchat);
        message.setBody(JSON.toJSONString(session));
        message.setFrom(ChatConst.uid+"@"+ChatConst.XMPP_HOST);
        message.setTo(jid);
        try {
            MultiUserChat groupChat = XmppUtil.getMuc(muc, jid);
            groupChat.sendMessage(message);
            LogWriteUtils.saveContent2File("step: send message to open fire ");
        } catch (XMPPException e) {
            e.printStackTrace();
            LogWriteUtils.saveContent2File("step: send open fire fail");
            LogUtil.e("TAG_GSB", "JSON-err==="+e.getMessage()+" =="+e.getStreamError());
        }
        sendGroupMsgToNet(uuid, msg, smakTime);
       
    }
    /**
     * Compares by reference: rows in items hold the same UserBean objects as userBeans, so
     * identity finds the row; returns -1 when there is none.
     */
    private int indexOfUser(UserBean userBean) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).userBean == userBean) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Posts a removal request with opt 1 for the comma-separated uids in this room; the result is
     * only written to the log file.
     */
    public void deletePeople(String uids){
        RequestParams params=new RequestParams();
        params.put("flag", "11");
        params.put("room_id", jid);
        params.put("delete_uid", uids);
        params.put("opt", "1");
        XutilsTool.RequestPost_Host(ChatConst.host+"/im/getOutPerson", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg0) {
                LogWriteUtils.saveContent2File("delete people success from OA message="+arg0.toString());
            }
            
            @Override
            public void onFailure(Object arg0) {
                LogWriteUtils.saveContent2File("delete people failure from OA message="+arg0.toString());
            } 
        });
    }
    /**
     * Posts to the same endpoint as deletePeople: with uids it asks for those members to be
     * removed (opt 1), and with an empty or null string it sends opt 2 and no delete_uid.
     */
    public void exitRoom(String uids){
        RequestParams params=new RequestParams();
        params.put("flag", "11");
        params.put("room_id", jid);
        if (!TextUtils.isEmpty(uids)) {
            params.put("delete_uid", uids);
            params.put("opt", "1");
        }else {
            params.put("opt","2");
        } 
        XutilsTool.RequestPost_Host(ChatConst.host+"/im/getOutPerson", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg0) { 
                LogUtil.e("TAG_GSB", "EXIT=="+arg0.toString());
                LogWriteUtils.saveContent2File("exit room or remove people from OA  message="+arg0.toString());
                Toast.makeText(getApplicationContext(), "移出成员成功", Toast.LENGTH_LONG).show();
            }
            
            @Override
            public void onFailure(Object arg0) {
                LogWriteUtils.saveContent2File("remove people or exit room fail");
                Toast.makeText(GroupChooseActivity.this, R.string.chat_setting_exit_error, Toast.LENGTH_SHORT).show();
            } 
        }); 
    }
    
    
    /**
     * Stores a sent group message on the server; to_uid and of_to both carry the room jid, and
     * of_from puts ChatConst.specialid before the sender's uid. On failure the argument is cast to
     * RequestException to log its code.
     */
    public void sendGroupMsgToNet(String uuid,String msg,long smakTime){
        RequestParams params=new RequestParams();
        params.put("flag","1");
        params.put("from_uid", ChatConst.uid);//uid
        params.put("uuid",uuid);
        params.put("to_uid", jid); //群的jid
        params.put("of_from",ChatConst.specialid+ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("of_to",jid);
        params.put("content", msg);
        params.put("type", "groupgeneral");
        params.put("stime", TimeUtil.getMyStringTime(smakTime));
        params.put("msg_type", "1");
        XutilsTool.RequestPost_Host(ChatConst.host+"/im/putMessage", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg0) {
                LogUtil.e("TAG_GSB", "JSON==="+arg0.toString());

                LogWriteUtils.saveContent2File("step: send OA success message="+arg0.toString());
            }
            
            @Override
            public void onFailure(Object arg0) {
                LogWriteUtils.saveContent2File("step: send OA fail");
                LogUtil.e("TAG_GSB", "JSON==="+"code:"+((RequestException)arg0).getEcode()+" msg=="+((RequestException)arg0).getMessage());
            }
        });
    }
    
    /**
     * Fills and returns the given list, which is searchItems, so the full list in items survives a
     * search. For flag 1 the member kept out in topMember is put back at index 0 only while
     * matching.
     */
    public ArrayList<Item> search(String keyword,List<UserBean> list,ArrayList<Item> items) {
        
        // The caller's list is emptied first, so the result holds matches for this keyword only.
        items.clear(); 
        // topMember is put back for the length of the loop so it can match, then removed again so
        // userBeans is left as it was.
        if (flag==1&&topMember!=null) {
            list.add(0, topMember);
        }
        for (int i = 0; i < list.size(); i++) {
            UserBean userBean=list.get(i);
            // The keyword is turned into pinyin on each pass, and every match becomes a person
            // row, so the results have no headers.
            if (contains(userBean,getPinYin(keyword))) {
                items.add(new Item(0, null, userBean));
            }
        }
        if (flag==1&&topMember!=null) {
            list.remove(0);
        }
        return items;
    }
    /**
     * A keyword under 6 characters is first tried against the name's initials from
     * getFirstPinYin1, then against its full pinyin; both use a quoted, case-insensitive pattern,
     * so symbols in the keyword match literally. Example: tokens with targets zhang and san give
     * initials zs and full zhangsan, so "zs" and "angs" both match. Names that are empty never
     * match.
     */
    public boolean contains(UserBean userBean, String keyword) {
        if (TextUtils.isEmpty(userBean.getName())) {
            return false;
        }
        boolean isContanii = false;
        if(keyword.length()<6){
            isContanii = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(getFirstPinYin1(userBean.getName())).find();
                      
        } 
        if (!isContanii) {
            isContanii = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(getPinYin(userBean.getName())).find();
        }
        return isContanii;
    }   
    
    /**
     * Joins every token into one lowercase string: tokens of type 2 add their target, all others
     * their source text. Null or empty token lists give an empty string.
     */
    public static String getPinYin(String src) {
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(src);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (Token token : tokens) {
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
    
    /**
     * The text watcher posts this object to the Handler as a Runnable, so run() executes on the
     * main looper, which lets it replace the adapter and change views.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Builds a new adapter over the refilled searchItems for the current keyword and hides
            // the letter bar while results show.
            mContactAdapter = new GroupChooseAdapter(GroupChooseActivity.this, search(keyword,userBeans,searchItems),flagText);
            pinnedSectionListView.setAdapter(mContactAdapter);
            
            mContactAdapter.notifyDataSetChanged();
            mQuickAlphabeticBar.setVisibility(View.GONE);
            pinnedSectionListView.setVisibility(View.VISIBLE);
        }
    });
    
    TextWatcher textWatcher = new TextWatcher() {
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @SuppressLint("DefaultLocale")
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        
        public void afterTextChanged(Editable s) {
            
            keyword = s.toString();
            // search is cleared before any filtering, so getFirstPinYin1 gives lowercase initials
            // without '#' during matching.
            search = false; 
            // An empty box restores the full sectioned list and the letter bar, and search becomes
            // true again.
            if (keyword.isEmpty()) {
                mContactAdapter = new GroupChooseAdapter(GroupChooseActivity.this, items,flagText);
                pinnedSectionListView.setAdapter(mContactAdapter);
                mQuickAlphabeticBar.setVisibility(View.VISIBLE);
                search = true;
            }else {
                // Removing the pending post first means rapid typing queues at most one filter
                // run, which reads the latest keyword when it executes.
                handler.removeCallbacks(thread); 
                handler.post(thread);
            }
        }
    
    };

    private void initDate(String addressBookJson){
        // In flags 1 and 3 the people come from the intent's "data" JSON; otherwise they come from
        // the cached address book JSON.
        if (flag==1||flag==3) {
            userBeans = JSON.parseArray(getIntent().getStringExtra("data"), UserBean.class);
            // The current user's id is ChatConst.uid with the company id prefix stripped, matching
            // the uids in the data.
            String my_ID = ChatConst.uid.replace(ChatConst.companyId, "");
            if (flag==1) {
                // Removal by long press is enabled only when the first listed member is the
                // current user.
                if (userBeans!=null&&userBeans.get(0).getUid().equals(my_ID)) {
                    pinnedSectionListView.setOnItemLongClickListener(onItemLongClickListener);
                }
            }
        }else {
            userBeans = JSON.parseArray(addressBookJson, UserBean.class);
        }
        if (userBeans==null) {
            userBeans = new ArrayList<UserBean>();
        }
        // strings gets one key per person in the same order, which setlist needs to pair keys with
        // userBeans.
        for (int i = 0; i < userBeans.size(); i++) {
            strings.add(getFirstPinYin1(userBeans.get(i).getName()));
        }
        setlist(strings);
        mContactAdapter = new GroupChooseAdapter(GroupChooseActivity.this, items,flagText);
        pinnedSectionListView.setAdapter(mContactAdapter);
        mQuickAlphabeticBar.setmSelectIndex(mContactAdapter);
        mQuickAlphabeticBar.setQuickAlphabeticLv(pinnedSectionListView);
        mQuickAlphabeticBar.setSelectCharTv(overlay);
    }
    
    /**
     * Returns '#' when the platform collator has no Chinese locale or the name gives no tokens.
     * Otherwise it adds the first letter of each type 2 token's target; other tokens add '#' only
     * while the field search is true, and the result is lowercased only while it is false. The
     * local search variable hides the field, so the field is read as this.search. Example while
     * searching: targets wang and wu give "ww".
     */
    public String getFirstPinYin1(String name) {
        String pinyin = "";
        boolean search = Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINESE);
        if(!search){
            return "#";
        }
        ArrayList<Token> tokens = HanziToPinyin.getInstance().get(name);
        if (tokens == null || tokens.size() == 0) {
            return "#";
        }
        StringBuffer sb = new StringBuffer();
        for (Token token : tokens) {
            if (2 == token.type) {
                sb.append(token.target.charAt(0));
            } else {
                if (this.search) {
                    sb.append("#");
                }
                
            }
        }
        if (!this.search) {
            pinyin = sb.toString().toLowerCase();
        } else {
            pinyin = sb.toString();
        }
        return pinyin;
    }
    
    private void setlist(List<String> list){
        // In flag 1 the first key and the first person are both dropped and the person is kept as
        // topMember, so strings and userBeans stay aligned by index.
        if (flag==1&&!list.isEmpty()) {
            list.remove(0);
            topMember=userBeans.get(0);
            userBeans.remove(0);
        }
        for (int i = 0; i < list.size(); i++) {
            // '#' is added before any letter, so the LinkedHashSet yields it as the first section.
            if (list.get(i).substring(0, 1).equalsIgnoreCase("#")) {
                TitleStr.add("#");
            }
        }
        char letter = 'A';
        // Letters are added in A–Z order, and only letters that begin some key become sections;
        // the case-insensitive check lets lowercase keys match.
        for (int i = 0; i < 26; letter++,i++) {
            for (int j = 0; j < list.size(); j++) {
                if (String.valueOf(letter).equalsIgnoreCase(list.get(j).substring(0, 1))) {
                    TitleStr.add(String.valueOf(letter));  
                }
            }
        }
        // Example: keys ["ww", "#l", "wz"] give section titles [#, W].
        sectionTitles = TitleStr.toArray(new String[0]);
        
        // The pinned type 2 row comes before all sections: the first member in flag 1, or an 'all
        // people' entry with the group icon in flag 3.
        if (flag==1&&topMember!=null) {
            Item item = new Item(2, "0", topMember);
            items.add(item);
        }else if (flag==3) {
            UserBean userBean = new UserBean();
            userBean.setName(getString(R.string.chat_group_all_people));
            userBean.setAvatar(R.drawable.groupchat+"");
            Item item = new Item(2, "0", userBean);
            items.add(item);
        }
        for (char i = 0; i < sectionTitles.length; i++) {
            Item item = new Item(1, sectionTitles[i],null);
            items.add(item);
            // Each header is followed by every person whose key starts with that title; j indexes
            // both strings and userBeans. Example: keys ["ww", "#l", "wz"] give [#, #l person, W,
            // ww person, wz person].
            for (int j = 0; j < list.size(); j++) {
                if (sectionTitles[i].equalsIgnoreCase(list.get(j).substring(0, 1))) {
                    Item memberItem = new Item(0, sectionTitles[i], userBeans.get(j));
                    items.add(memberItem);
                }
            }
        }
    }

    
    
    /**
     * Adds a text view as its own window over the activity to show the selected letter; it starts
     * invisible, and the not-touchable and not-focusable flags let touches and keys reach the list
     * below.
     */
    @SuppressLint("InflateParams")
    private void initOverlay(){
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.activity_group_item_list_title, null);
        overlay.setVisibility(View.INVISIBLE);
        LayoutParams lp = new WindowManager.LayoutParams(//加载自定义窗体，以实现“蒙板”效果
                WindowManager.LayoutParams.WRAP_CONTENT, 
                WindowManager.LayoutParams.WRAP_CONTENT, 
                WindowManager.LayoutParams.TYPE_APPLICATION, 
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay window added in initOverlay is removed here; otherwise the window manager
        // would keep a view from a destroyed activity.
        windowManager.removeViewImmediate(overlay);
    }
    
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("text", "");
        intent.putExtra("deleteDiscuMember",
                JSON.toJSONString(mIds));
        setResult(RESULT_OK, intent);
        finish();
    }
}
