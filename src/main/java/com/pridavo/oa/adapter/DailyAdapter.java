/*
 * Shows diary entries as swipeable list rows and deletes an entry through a server request.
 * generateView inflates a row layout, and fillValues finds its views and fills them from the
 * DailyBean at that position. The row's delete button calls delete, which removes the bean from
 * the shared list and refreshes the rows when the reply flag is "true". The list passed to the
 * constructor is used directly, so the caller and the adapter see the same removals. The hosting
 * Activity must be a BaseActivity, because delete casts it to send the request.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.Html;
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
import com.pridavo.oa.model.DailyBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyAdapter extends BaseSwipeAdapter {
    /**
     * Backs every row. getCount, fillValues and delete all index into it, and delete removes from
     * it in place.
     */
    private List<DailyBean> dailyBeen;
    private Activity mContext;
    /**
     * These row views are held in fields and reassigned on every fillValues call, so they always
     * refer to the row bound most recently, not to any particular row.
     */
    private ImageView read_flag_imageview, icon, attachView;
    private LinearLayout ll_email_del;
    private TextView title, content, tvCreate;
    /**
     * Compared with "mine": that value shows the delete button, and any other value hides it and
     * shows the creator name instead. A null type makes fillValues throw.
     */
    private String mtype;

    public DailyAdapter(Activity context, List<DailyBean> dataList, String type) {
        mContext = context;
        dailyBeen = dataList;
        mtype = type;
    }

    @Override
    public int getCount() {
        return dailyBeen.size() == 0 ? 0 : dailyBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DailyBean, so callers must look the bean up in the
        // list themselves.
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
        return mContext.getLayoutInflater().inflate(R.layout.item_daily_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Captured as final so the click listener below can close this row's swipe item after the
        // request finishes.
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(getSwipeLayoutResourceId(position));
        title = (TextView) convertView.findViewById(R.id.title);
        content = (TextView) convertView.findViewById(R.id.content);
        tvCreate = (TextView) convertView.findViewById(R.id.tv_create);
        icon = (ImageView) convertView.findViewById(R.id.icon);
        attachView = (ImageView) convertView.findViewById(R.id.attachView);
        read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
        ll_email_del = (LinearLayout) convertView.findViewById(R.id.ll_email_del);
        // Diary type "2" gets the self icon with the read flag hidden but still taking layout
        // space (INVISIBLE). Every other type, including unknown ones, gets the work icon with the
        // flag shown.
        if (dailyBeen.get(position).getDiaType().equals("2")) {
            icon.setImageResource(R.mipmap.daily_self);
            read_flag_imageview.setVisibility(View.INVISIBLE);
        } else {
            icon.setImageResource(R.mipmap.daily_work);
            read_flag_imageview.setVisibility(View.VISIBLE);
        }
        if (mtype.equals("mine")) {
            ll_email_del.setVisibility(View.VISIBLE);
        } else {
            ll_email_del.setVisibility(View.GONE);
            tvCreate.setText("创建人：" + dailyBeen.get(position).getUserName());
            tvCreate.setVisibility(View.VISIBLE);
        }
        if (dailyBeen.get(position).getAttachmentId().isEmpty()) {
            attachView.setVisibility(View.GONE);
        } else {
            attachView.setVisibility(View.VISIBLE);

        }
        if (dailyBeen.get(position).getSubject().isEmpty()) {
            title.setText(mContext.getString(R.string.noSubject));
        } else {
            title.setText(dailyBeen.get(position).getSubject());
        }
        // Tags are stripped first, and the rest is then parsed as HTML so entities decode. If that
        // text is empty, for example content made only of markup, the noContent placeholder shows
        // instead.
        if (Html.fromHtml(OutHtml.delHTMLTag(dailyBeen.get(position).getContent())).toString().isEmpty()) {
            content.setText(mContext.getString(R.string.noContent));
        } else {
            content.setText(Html.fromHtml(OutHtml.delHTMLTag(dailyBeen.get(position).getContent())));

        }
        ll_email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除服务器上的日志，成功后同时移除内存集合中position位置的数据
                delete(position, swipeItem);

            }
        });
    }


    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        // The server identifies the entry by diaId, while on success the same list index given by
        // position is removed locally.
        params.put("diaId", dailyBeen.get(position).getDiaId());
        ((BaseActivity) mContext).RequestGet(Info.DailyDel, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only the string "true" counts as success. The bean is removed before
                    // notifyDataSetChanged so the list redraws without it. Any other flag keeps
                    // the entry and shows a delfail toast.
                    if (jsonObject.getString("flag").equals("true")) {
                        dailyBeen.remove(position);
                        swipeItem.close();
                        DailyAdapter.this.notifyDataSetChanged();
                    } else {
                        swipeItem.close();
                        Toast.makeText(mContext, mContext.getString(R.string.delfail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the swipe item stays open and nothing
                    // is removed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object response) {
                // On a request failure the row just closes back. No message is shown and the data
                // stay unchanged.
                swipeItem.close();
            }
        });
    }
}
