/*
 * Shows events as swipeable rows with a title, a day label and content, and lets users with delete
 * rights remove an event on the server. fillValues binds each row and wires the delete button to
 * delete. delete sends the event's uuid as a GET request to the URL given at construction. When
 * the server answers with a true flag, the bean is removed from the shared list. The hosting
 * activity must be a BaseActivity, because delete casts to it to send the request.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BigEventsBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BigEventsAdapter extends BaseSwipeAdapter {
    /**
     * These view fields are overwritten on every fillValues call, so they only ever refer to the
     * row bound most recently.
     */
    private TextView title;         //标题
    private TextView time;          //时间
    private TextView bigEventContent; //内容
    private LinearLayout layout_del;
    private List<BigEventsBean> bigEventsBeen;
    private Activity mContext;
    /**
     * Endpoint for delete requests, passed in by the caller rather than fixed here.
     */
    private String delUrl = "";

    public BigEventsAdapter(Activity context, List<BigEventsBean> beens, String delUrl) {
        this.bigEventsBeen = beens;
        this.mContext = context;
        this.delUrl = delUrl;
    }


    @Override
    public int getCount() {
        if (bigEventsBeen.size() == 0) {
            return 0;
        } else {
            return bigEventsBeen.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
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
        return mContext.getLayoutInflater().inflate(R.layout.item_event_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        title = (TextView) convertView.findViewById(R.id.tv_notice_codetype);
        time = (TextView) convertView.findViewById(R.id.time);
        bigEventContent = (TextView) convertView.findViewById(R.id.from_nameText);
        layout_del = (LinearLayout) convertView.findViewById(R.id.layout_del);
        //判断是否有删除的权限
        if (bigEventsBeen.get(position).getRight() != null && bigEventsBeen.get(position).getRight().equals("true")) {
            layout_del.setVisibility(View.VISIBLE);
            // The listener is set only while the button is visible. A hidden button keeps whatever
            // listener its recycled row had, but a GONE view cannot be tapped.
            layout_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(position, swipeItem);
                }
            });
        } else {
            layout_del.setVisibility(View.GONE);
        }

        // The start time and the activity go to DateUtils.getWhichDay to produce the day label.
        time.setText(DateUtils.getWhichDay(bigEventsBeen.get(position).getStartTime(), mContext));
        title.setText(bigEventsBeen.get(position).getTitle());
        bigEventContent.setText(bigEventsBeen.get(position).getContent());


    }

    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        // The bean is captured before the request, so removal by identity still hits the right
        // entry if positions shift in the meantime.
        final BigEventsBean bean = bigEventsBeen.get(position);
        params.put("uuid", bean.getUuid());
        ((BaseActivity) mContext).RequestGet(delUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String flag = jsonObject.getString("flag");
                    // On success the swipe closes after the removal; a false flag closes it and
                    // shows a toast instead.
                    if (flag.equals("true")) {
                        bigEventsBeen.remove(bean);
                        swipeItem.close();
                        notifyDataSetChanged();
                    } else {
                        swipeItem.close();
                        Toast.makeText(mContext, mContext.getString(R.string.delfail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and both the swipe and the list stay as
                    // they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object error) {
                // A failed request just closes the swipe, with no message.
                swipeItem.close();
            }
        });
    }
}
