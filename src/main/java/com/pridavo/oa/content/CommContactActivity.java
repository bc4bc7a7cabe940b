/*
 * Shows the colleague directory returned by "/address/getColleagues" as a list grouped under
 * letter headers, with a keyword search over names, pinyin and phone numbers. initview wires the
 * views and calls requestData. A successful reply goes to initDate, which derives each user's
 * pinyin initials and has setlist rebuild items as header rows (type 1), each followed by its
 * entry rows (type 0). Typing swaps in an adapter over search results through a Handler-posted
 * runnable, and clearing the box restores items. The search flag is shared state that also changes
 * what getFirstPinYin1 returns, and initOverlay adds a floating letter view to the window that
 * onDestroy removes.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.Comm_ContactAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Item;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.HanziToPinyin;
import com.pridavo.oa.widget.view.QuickAlphabeticBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通讯录
 */
public class CommContactActivity extends BaseActivity {

    private EditText editText;

    private PullToRefreshPinnedSectionListView pinneListView;
    private ListView mlistView;
    private Comm_ContactAdapter mContactAdapter = null;
    private QuickAlphabeticBar mQuickAlphabeticBar;

    private ArrayList<Item> items;
    //输入框为空时为true，输入关键字后为false
    private boolean search = true;
    /**
     * Latest search text, written by afterTextChanged and read only when the posted runnable runs,
     * so a run always uses the newest keyword.
     */
    private String keyword;
    private TextView title;
    /**
     * Parsed colleagues; setlist indexes this list in step with the initials list built in
     * initDate, so both must come from the same pass.
     */
    private List<UserBean> userBeans;
    public TextView overlay;
    private WindowManager windowManager;
    private String swison = "";


    @Override
    public int getContentLayout() {
        return R.layout.fragment_comm_contact;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initview();
    }


    private void initview() {
        editText = (EditText) findViewById(R.id.et_search);
        editText.addTextChangedListener(textWatcher);
        pinneListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.lv_contact_list);
        pinneListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads the whole directory; initDate then rebuilds items and
                // creates a new adapter.
                requestData();
            }
        });


        title = (TextView) findViewById(R.id.textTitleName);
        String titlename = getIntent().getStringExtra("title");
        title.setText(titlename);

        mlistView = pinneListView.getRefreshableView();
        mlistView.setOnItemClickListener(mOnItemClickListener);
        items = new ArrayList<Item>();
        mQuickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.MyLetterListView01);
        // The handler must exist before any text is typed, because afterTextChanged posts the
        // search runnable to it.
        handler = new Handler();
        initOverlay();
        requestData();
    }


    private void initDate(String data) {

        // Each load replaces userBeans, so later searches run on the newest data.
        userBeans = JSON.parseArray(data, UserBean.class);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < userBeans.size(); i++) {
            String initials = getFirstPinYin1(userBeans.get(i).getUserName());
            // An empty result, which is possible while search is false and no token adds a letter,
            // becomes "#", because setlist takes substring(0, 1) of every entry and would throw on
            // an empty string.
            list.add(initials.isEmpty() ? "#" : initials);
        }
        setlist(list);
        // A new adapter is created over items on every load; the alphabet bar is then pointed at
        // this adapter, the list view and the overlay letter.
        mContactAdapter = new Comm_ContactAdapter(this, items, swison);
        mlistView.setAdapter(mContactAdapter);
        mQuickAlphabeticBar.setmSelectIndex(mContactAdapter);

        mQuickAlphabeticBar.setQuickAlphabeticLv(mlistView);
        mQuickAlphabeticBar.setSelectCharTv(overlay);

    }

    public void requestData() {

        RequestGet("/address/getColleagues", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object extra) {

                JSONObject json = JSON.parseObject(extra.toString());
                // Only a reply whose "flag" is true rebuilds the list; otherwise the current rows
                // stay.
                if (json.getBoolean("flag")) {
                    initDate(json.getString("data"));
                }

                // Called on both outcomes so the refresh indicator always stops.
                pinneListView.onRefreshComplete();

            }

            @Override
            public void onFailure(Object extra) {
                pinneListView.onRefreshComplete();
            }
        });

    }


    /**
     * 按姓名拼音和电话搜索同事
     */
    public ArrayList<Item> search(String keyword, List<UserBean> userBeans) {
        ArrayList<Item> results = new ArrayList<Item>();
        // Before the first successful load userBeans is null, so a search yields no rows.
        if (userBeans == null) {
            return results;
        }
        /* 以0、1或+开头时按照号码或姓名查 */
        if (keyword.startsWith("0") || keyword.startsWith("1") || keyword.startsWith("+")) {
            // A keyword starting with "0", "1" or "+" is matched as a plain substring of the
            // mobile number or the name, and users with either field null are skipped here.
            // Example: "138" lists everyone whose number or name contains "138".
            for (UserBean userBean : userBeans) {
                if (userBean.getMobilNo()!=null&&userBean.getName()!=null&&(userBean.getMobilNo().contains(keyword) || userBean.getName().contains(keyword))) {
                    results.add(new Item(0, null, userBean));
                }

            }
            return results;
        }
        //先按照名称拼音匹配，不匹配的再按照号码匹配

        for (UserBean userBean : userBeans) {
            // Other keywords are converted to pinyin and checked through contains; a user who
            // misses there is still kept when the raw keyword occurs in the mobile number, so each
            // user is added at most once.
            String pinyin = getPinYin(keyword);
            if (contains(userBean, pinyin)) {
                results.add(new Item(0, null, userBean));
            } else {
                if (userBean.getMobilNo() != null && userBean.getMobilNo().contains(keyword)) {
                    results.add(new Item(0, null, userBean));
                }

            }

        }
        return results;
    }


    /**
     * Matches pinyinKeyword as case-insensitive literal text. Keywords under 6 characters are tried against
     * the initials first, so "zs" matches initials "ZS". Otherwise, or on a miss, it falls back to
     * the full pinyin of the name.
     */
    public boolean contains(UserBean userBean, String pinyinKeyword) {
        // A null or empty name never matches by pinyin; search then still tries the phone number.
        if (TextUtils.isEmpty(userBean.getName()))
            return false;

        boolean result = false;
        // 先匹配首字母缩写，不行再匹配全拼
        if (pinyinKeyword.length() < 6) {
            // While a keyword is typed search is false, so these initials are lowercase with no
            // "#" marks; CASE_INSENSITIVE makes the letter case irrelevant.
            String initials = getFirstPinYin1(userBean.getName());
            result = Pattern.compile(Pattern.quote(pinyinKeyword), Pattern.CASE_INSENSITIVE).matcher(initials).find();
        }
        if (!result) {
            result = Pattern.compile(Pattern.quote(pinyinKeyword), Pattern.CASE_INSENSITIVE).matcher(getPinYin(userBean.getName())).find();
        }
        return result;
    }


    /**
     * 取得首字母
     */
    public String getFirstPinYin1(String inputString) {
        // Without a Chinese collator locale every name gets "#", so setlist files all users under
        // the single "#" header.
        if (!Arrays.asList(Collator.getAvailableLocales()).contains(
                Locale.CHINESE)) {
            return "#";
        }
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(inputString);
        if (tokens == null || tokens.size() == 0) {
            return "#";
        }
        StringBuffer buffer = new StringBuffer();
        for (HanziToPinyin.Token token : tokens) {
            // Tokens of type 2 add the first character of their target; other tokens add "#" only
            // while search is true. Example: targets starting with "Z" and "S" give "ZS" while
            // search is true and "zs" while it is false.
            if (token.type == 2) {
                buffer.append(token.target.charAt(0));
            } else {
                if (search) {
                    buffer.append("#");
                }

            }
        }
        if (!search) {
            return buffer.toString().toLowerCase();
        } else {
            return buffer.toString();
        }
    }

    // 设置字母List
    private void setlist(List<String> list) {
        // The LinkedHashSet drops repeated headers and keeps insertion order, so "#" comes first,
        // then the letters in A to Z order.
        LinkedHashSet<String> headerSet = new LinkedHashSet<String>();
        items.clear();


        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).substring(0, 1).equalsIgnoreCase("#")) {
                headerSet.add("#");
            }
        }
        // k + 65 walks 'A' to 'Z', and the comparison ignores case, so lowercase initials still
        // find their letter. Example: initials ["ZS", "#", "LS", "ZW"] give headers "#", "L", "Z".
        for(char k = 0;k<26;k++){
            for (int i = 0; i < list.size(); i++) {
                if (String.valueOf((char) (k + 65)).equalsIgnoreCase(list.get(i).substring(0, 1))) {
                    headerSet.add(String.valueOf((char) (k + 65)));
                }
            }

        }

        String[] headers = headerSet.toArray(new String[0]);
        // Each header row is followed by its entries in server order, with index s shared by list
        // and userBeans. Initials whose first character is neither "#" nor a letter A to Z match
        // no header and are left out of items. Continuing the example: #, user 1, L, user 2, Z,
        // user 0, user 3.
        for (String header : headers) {
            Item headerItem = new Item(1, header, null);
            items.add(headerItem);
            for (int s = 0; s < list.size(); s++) {
                if (header.equalsIgnoreCase(list.get(s).substring(0, 1))) {
                    Item entryItem = new Item(0, header,
                            userBeans.get(s));
                    items.add(entryItem);
                }
            }
        }
    }

    /**
     * 点击联系人进入个人详细界面
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Reading through the parent's adapter gives the right row whether the grouped list or
            // a search result list is shown, since the search runnable installs its own adapter.
            Item item = (Item) parent.getAdapter().getItem(position);

            // Header rows (type 1) carry no user and are ignored.
            if (item.type == 0) {
                Intent intent = new Intent(CommContactActivity.this, PersonalDetailActivity.class);
                intent.putExtra("uid", item.userBean.getUid());
                intent.putExtra("name", item.userBean.getName());
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        }
    };

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    @SuppressLint("InflateParams")
    private void initOverlay() {

        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.activity_group_item_list_title, null);

        // Starts hidden; initDate hands it to the alphabet bar through setSelectCharTv.
        overlay.setVisibility(View.INVISIBLE);
        // A separate application window sized to its text, not focusable and not touchable, so it
        // floats over the list without taking key focus or touches.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the overlay window that initOverlay attached; without this it would stay
        // attached after the activity is gone.
        windowManager.removeViewImmediate(overlay);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();

            // search is cleared before the branch so it is false for any posted run; an empty box
            // restores the grouped adapter over items, shows the alphabet bar and sets search back
            // to true.
            search = false;
            if (keyword.isEmpty()) {
                mContactAdapter = new Comm_ContactAdapter(CommContactActivity.this, items, swison);
                mlistView.setAdapter(mContactAdapter);
                mQuickAlphabeticBar.setVisibility(View.VISIBLE);
                search = true;
            } else {
                // Removing a still-queued run first means a burst of edits leaves at most one
                // pending search, and that one reads the newest keyword.
                handler.removeCallbacks(thread);
                handler.post(thread);
            }

        }

    };

    private Handler handler;

    /**
     * Only passed to handler.post and never started, so run() executes as a plain Runnable on the
     * thread of the handler's Looper.
     */
    Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            mContactAdapter = new Comm_ContactAdapter(CommContactActivity.this, search(keyword, userBeans), swison);
            mlistView.setAdapter(mContactAdapter);
            mContactAdapter.notifyDataSetChanged();
            // Search results carry no header rows, so the alphabet bar is hidden while they show.
            mQuickAlphabeticBar.setVisibility(View.GONE);
            pinneListView.setVisibility(View.VISIBLE);
        }

    });

}
