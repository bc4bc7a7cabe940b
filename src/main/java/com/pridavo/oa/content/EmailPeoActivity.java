/*
 * Lists the users passed in the serialized "bean" extra with each one's name, department, avatar
 * and a read or unread icon, and opens a user's profile when a row is tapped. initView copies the
 * passed list into toUserEmailInfoBeans, which both the adapter and the click listener index by
 * row position. The title bar's right-hand actions and the search box are hidden, so the screen
 * only shows and navigates.
 */
package com.pridavo.oa.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.CommonAdapter;
import com.pridavo.oa.adapter.ViewHolder;
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件抄送人、收件人界面
 *
 *
 */
public class EmailPeoActivity extends BaseActivity {
    private TextView toptext, righttext2, righttext;
    private EditText editText;
    private ListView listView;
    List<EmailBean.ToUserEmailInfoBean> toUserEmailInfoBeans2;
    /**
     * Backing list of the adapter; the click listener reads the same list, so rows and taps stay
     * aligned.
     */
    List<EmailBean.ToUserEmailInfoBean> toUserEmailInfoBeans;
    private static final String TYPE_100 = "type100";
    String type, userId;
    CommonAdapter<EmailBean.ToUserEmailInfoBean> toUserAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview_edittext;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        initView();
    }

    void initView() {
        // Created before anything else so the adapter always gets a list, empty if no users
        // arrive.
        toUserEmailInfoBeans = new ArrayList<EmailBean.ToUserEmailInfoBean>();
        type = getIntent().getStringExtra("type");
        toptext = findViewById(R.id.textTitleName);
        righttext = findViewById(R.id.textTitleRight);
        righttext2 = findViewById(R.id.textTitleRight2);
        editText = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_listview);

        righttext.setVisibility(View.GONE);
        righttext2.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        toptext.setText(getString(R.string.workflowmine3));
        righttext2.setText(R.string.text_complete);
        righttext.setText(R.string.chooseall);

        listView.setOnItemClickListener(itemClickListener);


        // A missing or empty extra leaves the list empty and the screen shows no rows.
        toUserEmailInfoBeans2 = (List<EmailBean.ToUserEmailInfoBean>) getIntent().getSerializableExtra("bean");
        if (toUserEmailInfoBeans2 != null && toUserEmailInfoBeans2.size() > 0) {
            toUserEmailInfoBeans.addAll(toUserEmailInfoBeans2);
        }
        toUserAdapter = new CommonAdapter<EmailBean.ToUserEmailInfoBean>(this, toUserEmailInfoBeans) {

            @Override
            protected void setUI(ViewHolder holder, int position, Context context) {
                CheckBox cB = holder.getItemView(R.id.cb_chitem_checkBox1);
                TextView textView1 = holder.getItemView(R.id.tv_chitem_textView1);
                TextView textView2 = holder.getItemView(R.id.tv_chitem_textView2);
                TextView textView5 = holder.getItemView(R.id.tv_chitem_textView5);
                TextView textView3 = holder.getItemView(R.id.textview);
                ImageView imageView1 = holder.getItemView(R.id.img_read);

                RelativeLayout relayout = holder.getItemView(R.id.relayout);
                CircleImageView imageView = holder.getItemView(R.id.cb_chitem_iv);

                // The shared row layout has a checkbox and extra text for picking; here they are
                // hidden and the read icon is shown instead.
                cB.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                relayout.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);

                // A readFlag of "1" shows the read icon; any other value shows the unread one.
                if (toUserEmailInfoBeans.get(position).getReadFlag().equals("1")) {
                    imageView1.setImageResource(R.mipmap.icon_email_read);
                } else {
                    imageView1.setImageResource(R.mipmap.icon_email_unread);
                }
                textView1.setText(toUserEmailInfoBeans.get(position).getUserName());
                textView5.setText(toUserEmailInfoBeans.get(position).getDeptName());
                // INVISIBLE keeps the view's space in the row, unlike GONE, so the layout does not
                // shift.
                textView2.setVisibility(View.INVISIBLE);

                UtilsTool.imageload_Circle(context, imageView, "",
                        toUserEmailInfoBeans.get(position).getUserName(), "5");
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_choose_list;
            }
        };
        listView.setAdapter(toUserAdapter);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            Intent intent = new Intent(EmailPeoActivity.this, PersonalDetailActivity.class);
            // The profile opens with the row's toId and name and flag "1", the same extras the
            // detail screen sends for a single name.
            intent.putExtra("userId", toUserEmailInfoBeans.get(position).getToId());
            intent.putExtra("username", toUserEmailInfoBeans.get(position).getUserName());
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    };


}
