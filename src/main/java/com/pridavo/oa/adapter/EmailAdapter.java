/*
 * Backs a swipeable list of mail rows for one mailbox chosen by mtype, such as inbox, outbox,
 * recycle or drafts. The swipe base class calls generateView to inflate a row and fillValues to
 * bind the EmailBean at a position: sender, date, subject, HTML-stripped body preview, attachment
 * icon, unread dot and avatar. Tapping the row's delete area calls delete, which builds a
 * mailbox-specific request and sends it through the hosting BaseActivity. When the reply's flag is
 * "true", delete removes that bean from the shared list and redraws. The host Activity must be a
 * BaseActivity, because delete casts to it.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.model.EmailIdBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailAdapter extends BaseSwipeAdapter {

    private Activity mContext;
    /**
     * Held by reference, not copied, so when delete removes an entry the caller's list shrinks
     * too.
     */
    private List<EmailBean> emailBeans;
    /**
     * These view fields are reassigned from the row passed to each fillValues call and are read
     * inside that call.
     */
    private TextView from_nameText;
    private TextView tv_subject;
    private ImageView iv_avatar;
    private TextView tv_content;
    private TextView tv_send_time;
    private ImageView iv_read_flag;
    private ImageView iv_attach;
    private LinearLayout ll_email_del;
    /**
     * Mailbox name. It is compared against "inbox", "recycle", "outbox" and "drafts", and every
     * non-drafts delete also sends it as the flag parameter.
     */
    private String mtype;

    public EmailAdapter(Activity mContext, List<EmailBean> emailBeans, String mtype) {
        this.mContext = mContext;
        this.emailBeans = emailBeans;
        this.mtype = mtype;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return (emailBeans.size() == 0) ? 0 : emailBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Passing false for attachToRoot leaves it to the list to add the row to its parent.
        View v = mContext.getLayoutInflater().inflate(R.layout.item_email_list, parent, false);


        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeView = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
        tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
        iv_read_flag = (ImageView) convertView.findViewById(R.id.iv_read_flag);
        iv_attach = (ImageView) convertView.findViewById(R.id.iv_attach);
        ll_email_del = (LinearLayout) convertView.findViewById(R.id.ll_email_del);

        tv_send_time.setText(emailBeans.get(position).getProbablyDate());

        from_nameText.setText(emailBeans.get(position).getUserName());
        try {
            //"0"就是没读的
            if ((mtype.equals("recycle") || mtype.equals("inbox")) && emailBeans.get(position).getEmailList().get(0).getReadFlag().equals("0")) {
                iv_read_flag.setVisibility(View.VISIBLE);
            } else {
                iv_read_flag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            iv_read_flag.setVisibility(View.GONE);
        }

        // An empty subject shows the noSubject placeholder instead of a blank line.
        if (!emailBeans.get(position).getSubject().isEmpty()) {
            tv_subject.setText(emailBeans.get(position).getSubject());
        } else {
            //无主题说明
            tv_subject.setText(R.string.noSubject);
        }

        //去除tag
        if (!emailBeans.get(position).getContent().isEmpty()) {
            // Tags are stripped first, and Html.fromHtml then renders what is left, so entities
            // such as &amp; show as their characters.
            tv_content.setText(Html.fromHtml(OutHtml.delHTMLTag(emailBeans.get(position).getContent())));
        } else {
            //无内容说明
            tv_content.setText(R.string.noContent);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without attachments
        // keep the same layout.
        if (TextUtils.isEmpty(emailBeans.get(position).getAttachmentId())) {
            iv_attach.setVisibility(View.INVISIBLE);
        } else {
            iv_attach.setVisibility(View.VISIBLE);
        }
        // position is captured now. delete() uses it to pick the mail whose ids are sent and which
        // is later removed from emailBeans.
        ll_email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position, swipeView);

            }
        });
        // 设置用户头像
        JSONObject userInfo;
        try {
            // users is a JSON string holding userName, avatar and uid, and all three are passed to
            // imageload_Circle. A null string skips the avatar, and a missing key throws
            // JSONException, which is only logged.
            String users = emailBeans.get(position).getUsers();
            if (users != null) {
                userInfo = new JSONObject(users);
                String name = userInfo.getString("userName");
                String avatar = userInfo.getString("avatar");
                String uid = userInfo.getString("uid");
                UtilsTool.imageload_Circle(mContext, iv_avatar, avatar, name, uid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("hpp", "获取数据失败");
        }

    }

    /**
     * 删除邮件
     *
     * @param position
     * @param swipeView
     */
    public void delete(final int position, final ZSwipeItem swipeView) {
        // Drafts go to /deleteDraftsEmail with only a bodyId. Other mailboxes go to /deleteEmail
        // with flag set to mtype and with the first email entry's deleteFlag. For example, mtype
        // "outbox" sends flag=outbox, deleteFlag, and an emailID taken from getBodyId, while inbox
        // and recycle take emailID from getEmailId.
        RequestParams params = new RequestParams();
        String urlHead;
        if (!mtype.equals("drafts")) {
            params.put("flag", mtype);
            params.put("deleteFlag", emailBeans.get(position).getEmailList().get(0).getDeleteFlag());
            urlHead = "/deleteEmail";
        } else {
            urlHead = "/deleteDraftsEmail";
        }
        if (mtype.equals("inbox") || mtype.equals("recycle")) {
            params.put("emailID", emailBeans.get(position).getEmailList().get(0).getEmailId());
        } else if (mtype.equals("outbox")) {
            params.put("emailID", emailBeans.get(position).getEmailList().get(0).getBodyId());
        } else if (mtype.equals("drafts")) {
            params.put("bodyId", emailBeans.get(position).getEmailList().get(0).getBodyId());
        }
        // The bean is captured now and removed by identity in the callback, so the right row is
        // removed even if positions shift before the response arrives.
        final EmailBean deletedBean = emailBeans.get(position);
        ((BaseActivity) mContext).RequestGet(Info.Email + urlHead, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // Only a "flag" string of "true" removes the row. Any other value closes the
                    // swipe and shows the delfail toast. A reply that is not JSON or lacks flag is
                    // only printed, and the swipe stays open.
                    if (object.getString("flag").equals("true")) {
                        emailBeans.remove(deletedBean);
                        swipeView.close();
                        notifyDataSetChanged();
                    } else {
                        swipeView.close();
                        Toast.makeText(mContext, mContext.getString(R.string.delfail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object result) {
                // A failed request just closes the swipe and leaves the list unchanged.
                swipeView.close();
            }
        });
    }
}
