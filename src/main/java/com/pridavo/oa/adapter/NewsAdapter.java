/*
 * Shows news items in swipeable rows, each with subject, time, a plain-text body preview, sender
 * name and avatar, an unread marker and an attachment marker. generateView inflates a row and
 * fillValues binds one item into it; the swipe-to-delete area appears only when a delete URL was
 * supplied. A delete tap sends the item's id to that URL through the hosting activity. A reply
 * whose flag is "true" removes the item from the shared list and redraws; any other flag closes
 * the swipe and shows a failure toast.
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
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends BaseSwipeAdapter {
    private List<NewsBean> newsBeen;
    private Activity mContext;
    /**
     * These view fields are overwritten on every fillValues call, so they point only at the views
     * of the row bound most recently.
     */
    private TextView tv_news_title, type, time, fuser, from_nameText;
    private ImageView image, read_flag_imageview, attachView;
    private LinearLayout layout_del, layout_swipe;
    private RelativeLayout news_layout;
    /**
     * An empty string turns deletion off for every row.
     */
    private String delUrl = "";

    public NewsAdapter(Activity mContext, List<NewsBean> newsBeen, String delUrl) {
        this.newsBeen = newsBeen;
        this.mContext = mContext;
        this.delUrl = delUrl;
    }

    @Override
    public int getCount() {
        // Yields the list size in both branches, so an empty list gives 0.
        return newsBeen.size() == 0 ? 0 : newsBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the NewsBean at it.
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
        tv_news_title = (TextView) convertView.findViewById(R.id.tv_notice_codetype);
        time = (TextView) convertView.findViewById(R.id.time);
        fuser = (TextView) convertView.findViewById(R.id.fuser);
        image = (ImageView) convertView.findViewById(R.id.image);
        from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
        read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
        attachView = (ImageView) convertView.findViewById(R.id.attachView);
        layout_del = (LinearLayout) convertView.findViewById(R.id.layout_del);
        layout_swipe = (LinearLayout) convertView.findViewById(R.id.layout_swipe);
        news_layout = (RelativeLayout) convertView.findViewById(R.id.notice_layout);
        // The swipe area and its delete button follow the same URL check, and both are set in each
        // branch, so a recycled row never keeps another row's delete state.
        if (!delUrl.isEmpty()) {
            layout_swipe.setVisibility(View.VISIBLE);
            layout_del.setVisibility(View.VISIBLE);
        } else {
            layout_swipe.setVisibility(View.GONE);
            layout_del.setVisibility(View.GONE);
        }
        // A top value of "1" gives the pinned background colour. Any other value sets white, which
        // also clears a colour left on a recycled row.
        if (newsBeen.get(position).getTop().equals("1")) {
            news_layout.setBackgroundColor(mContext.getResources().getColor(R.color.top));
        } else {
            news_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        tv_news_title.setText(newsBeen.get(position).getSubject());
        time.setText(newsBeen.get(position).getNewsDateTime());
        newsBeen.get(position).getTypeName();
        // Tags are stripped first, and the rest still goes through Html.fromHtml, so entities such
        // as &amp; are shown as characters.
        String content = OutHtml.delHTMLTag(newsBeen.get(position).getContent());
        from_nameText.setText(Html.fromHtml(content));
        // A read value of "0" marks the item unread and shows the marker.
        if (newsBeen.get(position).getRead().equals("0")) {
            read_flag_imageview.setVisibility(View.VISIBLE);
        } else {
            read_flag_imageview.setVisibility(View.GONE);
        }
        if (newsBeen.get(position).getAttachmentId().isEmpty())
            attachView.setVisibility(View.GONE);
        else
            attachView.setVisibility(View.VISIBLE);
        // The listener is attached before the JSON block below, so a malformed users value does
        // not stop the delete button from working.
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position, swipeItem);
            }
        });

        try {
            // The users value is parsed as a JSON object. A missing userName or avatar key throws
            // and ends the block, so the name and avatar are not set for this row.
            JSONObject jsonObject = new JSONObject(newsBeen.get(position).getUsers().toString());
            String userName = jsonObject.getString("userName");
            fuser.setText(userName);
            String avatar = jsonObject.getString("avatar");
            jsonObject.optString("uid");
            UtilsTool.imageload_Circle(mContext, image, avatar, userName, "email");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("hpp", "获取数据失败");
        }
    }

    /**
     * The hosting activity must be a BaseActivity, because the request is sent through it. The
     * item is read up front so that the callback removes that object even if the list has changed
     * in the meantime.
     */
    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        final NewsBean bean = newsBeen.get(position);
        params.put("newsId", bean.getNewsId());
        ((BaseActivity) mContext).RequestGet(delUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The flag is read as a string and compared with "true", so a JSON boolean
                    // true and the string "true" both count as success.
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("true")) {
                        // Removal is by the item captured when the request was sent.
                        newsBeen.remove(bean);
                        swipeItem.close();
                        NewsAdapter.this.notifyDataSetChanged();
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
                // A failed request only closes the swipe; no message is shown and the list is
                // unchanged.
                swipeItem.close();
            }
        });
    }
}
