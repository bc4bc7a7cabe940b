/*
 * Shows workflow read records in swipeable rows with name, category, starter and time, and lets
 * the user open a record or delete it. The isRead value set through ReadType decides whether the
 * swipe area, the delete button and the open link are visible. A delete asks for confirmation,
 * then sends the run id to delUrl through the hosting BaseActivity. The row is removed only when
 * the server replies with flag "true"; any other reply or a failure just closes the swipe.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ReadInfoActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ReadToAnythingBean;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadNotAnyAdataer extends BaseSwipeAdapter {
    /**
     * These fields are reassigned in every fillValues call, so they refer to the last row bound.
     * The listeners therefore rely on the captured position rather than on these fields.
     */
    private TextView text1, text2, text3, text4, text5, tv_no;
    private LinearLayout layout_del, layout_swipe, notice_layout;

    private Activity mContext;
    private List<ReadToAnythingBean.DataBean> mList;
    /**
     * "0" hides the actions, "1" shows them, and an empty or null value hides only the swipe and
     * delete parts. Any other value leaves the row as it was recycled.
     */
    String isRead;
    private String delUrl = "";

    public ReadNotAnyAdataer(Activity context, List<ReadToAnythingBean.DataBean> allRead, String delUrl) {
        this.mList = allRead;
        this.mContext = context;
        this.delUrl = delUrl;
    }

    @Override
    public int getCount() {
        return mList.size() == 0 ? 0 : mList.size();

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Applies only to rows bound after the call, because nothing here triggers a redraw.
     */
    public void ReadType(String isCheck) {
        this.isRead = isCheck;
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
        return mContext.getLayoutInflater().inflate(R.layout.readnot_item, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = convertView.findViewById(R.id.swipe);
        text1 = convertView.findViewById(R.id.text1);
        text2 = convertView.findViewById(R.id.text2);
        text3 = convertView.findViewById(R.id.text3);
        text4 = convertView.findViewById(R.id.text4);
        text5 = convertView.findViewById(R.id.text5);

        layout_del = convertView.findViewById(R.id.layout_del);
        layout_swipe = convertView.findViewById(R.id.layout_swipe);
        notice_layout = convertView.findViewById(R.id.notice_layout);

        text1.setText(mList.get(position).getRunName());
        // Opens the detail screen with this row's run, step and flow ids and its run name.
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(mContext, ReadInfoActivity.class);
                info.putExtra("runId", mList.get(position).getRunId());
                info.putExtra("prcsId", mList.get(position).getPrcsId());
                info.putExtra("flowPrcs", mList.get(position).getFlowPrcs());
                info.putExtra("runName", mList.get(position).getRunName());
                mContext.startActivity(info);
            }
        });
        text2.setText("类别：" + mList.get(position).getSortMainType());
        text3.setText("发起人：" + mList.get(position).getUserName());
        text4.setText("时间：" + mList.get(position).getCreateDate());


        // With no value set, text5 keeps whatever visibility the recycled row had.
        if (!TextUtils.isEmpty(isRead)) {
            if (isRead.equals("0")) {
                layout_swipe.setVisibility(View.GONE);
                layout_del.setVisibility(View.GONE);
                text5.setVisibility(View.GONE);
            } else if (isRead.equals("1")) {
                layout_swipe.setVisibility(View.VISIBLE);
                layout_del.setVisibility(View.VISIBLE);
                text5.setVisibility(View.VISIBLE);
            }
        } else {
            layout_swipe.setVisibility(View.GONE);
            layout_del.setVisibility(View.GONE);
        }

        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes the row; cancelling only closes the swipe.
                MyDialogTool.showCustomDialog(mContext, "确定删除该条已阅" + mList.get(position).getSortMainType(), new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnConfrimListener() {
                        delete(position, swipeItem);
                    }

                    @Override
                    public void setOnCancelListener() {
                        swipeItem.close();
                    }
                });
            }
        });

    }


    /**
     * Requires that the activity passed in is a BaseActivity, because the GET request is sent
     * through its RequestGet. The run id is the only parameter sent.
     */
    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        final ReadToAnythingBean.DataBean item = mList.get(position);
        params.put("delStr", item.getRunId());
        ((BaseActivity) mContext).RequestGet(delUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject dataJsonObject = null;
                try {
                    dataJsonObject = new JSONObject(object.toString());
                    // Only the string "true" in flag counts as success. Then the item that was
                    // at the position when the request was sent is removed.
                    if (dataJsonObject.getString("flag").equals("true")) {
                        mList.remove(item);
                        swipeItem.close();
                        notifyDataSetChanged();
                    } else {
                        swipeItem.close();
                        Toast.makeText(mContext, mContext.getString(R.string.delfail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object object) {
                // When the request fails, the row stays in the list and only the swipe closes.
                swipeItem.close();
            }
        });
    }
}
