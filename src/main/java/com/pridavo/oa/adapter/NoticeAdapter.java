/*
 * Shows notices in swipeable rows, each with subject, time, a plain-text body preview, sender name
 * and avatar, an unread marker, an attachment marker and a pinned colour. The delete area appears
 * only when a delete URL was supplied and the stored user id equals the notice's sender id. delete
 * sends the notice id to that URL through the hosting activity. A "true" flag removes the notice
 * from the shared list and redraws, a different flag shows a failure toast, and a failed request
 * only closes the swipe.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAdapter extends BaseSwipeAdapter {
    private List<NoticeBean> noticeBeans;
    private Activity mContext;
    /**
     * Rebound on every fillValues call, so these refer only to the row bound most recently.
     */
    private TextView tv_notice_codetype, type, time, fuser, from_nameText;
    private ImageView image, read_flag_imageview, attachView;
    private LinearLayout layout_del, layout_swipe;
    private RelativeLayout notice_layout;
    /**
     * An empty string hides deletion on every row, whoever sent the notice.
     */
    private String delUrl = "";

    public NoticeAdapter(Activity mContext, List<NoticeBean> noticeBeans, String delUrl) {
        this.noticeBeans = noticeBeans;
        this.mContext = mContext;
        this.delUrl = delUrl;
    }

    @Override
    public int getCount() {
        // Returns the list size either way; an empty list gives 0.
        return noticeBeans.size() == 0 ? 0 : noticeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the NoticeBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        LayoutInflater mLayoutInflater = mContext.getLayoutInflater();
        return mLayoutInflater.inflate(R.layout.item_public_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {

        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        tv_notice_codetype = (TextView) convertView.findViewById(R.id.tv_notice_codetype);
        time = (TextView) convertView.findViewById(R.id.time);
        image = (ImageView) convertView.findViewById(R.id.image);
        fuser = (TextView) convertView.findViewById(R.id.fuser);
        from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
        read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
        attachView = (ImageView) convertView.findViewById(R.id.attachView);
        layout_del = (LinearLayout) convertView.findViewById(R.id.layout_del);
        layout_swipe = (LinearLayout) convertView.findViewById(R.id.layout_swipe);
        notice_layout = (RelativeLayout) convertView.findViewById(R.id.notice_layout);
        // only the sender of a notice may delete it
        if (!delUrl.isEmpty() && Cfg.loadStr("userId", "").equals(noticeBeans.get(position).getFromId())) {
            // Both delete views are set in each branch, so a recycled row never keeps the previous
            // notice's delete state.
            layout_swipe.setVisibility(View.VISIBLE);
            layout_del.setVisibility(View.VISIBLE);
        } else {
            layout_swipe.setVisibility(View.GONE);
            layout_del.setVisibility(View.GONE);
        }

        tv_notice_codetype.setText(noticeBeans.get(position).getSubject());
        time.setText(noticeBeans.get(position).getNotifyDateTime());
        // Tags are stripped, then Html.fromHtml still renders any entities left in the text.
        String content = OutHtml.delHTMLTag(noticeBeans.get(position).getContent());
        from_nameText.setText(Html.fromHtml(content));

        fuser.setVisibility(View.VISIBLE);
        // The sender name comes from the notice's own name field; the users JSON below supplies
        // only the avatar and the label passed with it.
        fuser.setText(noticeBeans.get(position).getName());
        if (noticeBeans.get(position).getRead().equals("0")) {
            read_flag_imageview.setVisibility(View.VISIBLE);
        } else {
            read_flag_imageview.setVisibility(View.GONE);
        }
        if (noticeBeans.get(position).getAttachmentId().isEmpty())
            attachView.setVisibility(View.GONE);
        else
            attachView.setVisibility(View.VISIBLE);

        try {

            // A malformed users value, or a missing userName, avatar or uid key, throws and skips
            // the avatar. The catch lets binding continue with the background and the delete
            // listener below.
            JSONObject jsonObject = new JSONObject(noticeBeans.get(position).getUsers().toString());
            String userName = jsonObject.getString("userName");
            String avatar = jsonObject.getString("avatar");
            jsonObject.getString("uid");
            UtilsTool.imageload_Circle(mContext,image,avatar,userName,"email");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("hpp", "获取数据失败");
        }

        // A top value of "1" selects the pinned colour. Otherwise the background is white, which
        // also resets a recycled row.
        if (noticeBeans.get(position).getTop().equals("1")) {
            notice_layout.setBackgroundColor(mContext.getResources().getColor(R.color.top));
        } else {
            notice_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position, swipeItem);
            }
        });
    }

    /**
     * The hosting activity must be a BaseActivity. The notice is captured up front, so the
     * callback removes that object even if positions have shifted.
     */
    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        final NoticeBean bean = noticeBeans.get(position);
        params.put("notifyId", bean.getNotifyId());
        ((BaseActivity) mContext).RequestGet(delUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Read as a string, so a boolean true in the reply also matches "true".
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("true")) {
                        // Removal is by the notice captured when the request was sent.
                        noticeBeans.remove(bean);
                        swipeItem.close();
                        NoticeAdapter.this.notifyDataSetChanged();
                    } else {
                        swipeItem.close();
                        Toast.makeText(mContext, mContext.getString(R.string.delfail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks flag, is only logged; the swipe
                    // stays open and the list is unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object errorString) {
                swipeItem.close();
            }
        });
    }
}
