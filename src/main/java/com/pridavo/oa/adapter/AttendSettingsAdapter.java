/*
 * Shows attendance settings as swipeable rows, each with a title, a location and a checkbox, and
 * lets the user delete a setting on the server by swiping. The swipe base class inflates a row
 * through generateView and binds it through fillValues. The delete button wired there calls
 * deleteItem, which sends a GET request through the hosting activity. When the server reports
 * success, deleteItem drops the bean from the list and redraws. The list is held by reference, so
 * the caller sees these removals too.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendSettingListBean;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

public class AttendSettingsAdapter extends BaseSwipeAdapter {
    private List<AttendSettingListBean> mList;
    /**
     * Must be a BaseActivity by the time a delete is tapped, because deleteItem casts it to send
     * the request.
     */
    private Context mActivity;


    public AttendSettingsAdapter(Context mActivity, List<AttendSettingListBean> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe container id in the row layout; fillValues looks up the same id so it can
        // close the row after a delete tap.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        return LayoutInflater.from(mActivity).inflate(R.layout.item_attend_type, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.location);
        CheckBox pressed = (CheckBox) convertView.findViewById(R.id.pressed);


        title.setText(mList.get(position).getTitle());
        // The checkbox mirrors the bean's type flag and is set on every bind, so a reused row does
        // not keep an earlier state.
        pressed.setChecked(mList.get(position).isType());
        if (!TextUtils.isEmpty(mList.get(position).getLocation())) {
            // A comma-separated location with three or more parts shows only its third part, so
            // "a,b,c,d" shows "c". One or two parts show the whole string.
            if (mList.get(position).getLocation().split(",").length >= 3) {
                location.setText(mList.get(position).getLocation().split(",")[2]);
            } else {
                location.setText(mList.get(position).getLocation());
            }
        } else {
            // Cleared explicitly so a recycled row does not keep a previous item's location.
            location.setText("");
        }

        LinearLayout deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_settings_del);
        if (mList.get(position).getSid().equals("1")) {  //不能删除普通考勤
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so the position it captures always matches the
        // row currently shown.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe closes before the request starts, whatever the request's outcome.
                swipeItem.close();
                deleteItem(mList.get(position).getSid(), position);
            }
        });
    }

    private void deleteItem(String sid, final int position) {
        // The bean is captured now and later removed by identity, so the right item is still
        // removed if positions shift while the request is pending.
        final AttendSettingListBean item = mList.get(position);
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        ((BaseActivity) mActivity).RequestGet("/attendSet/delAttendSetbyId", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String status = jsonObject.getString("status").toString();
                // Only a status of "true", in any letter case, removes the row; any other status
                // leaves the list unchanged.
                if (status.equalsIgnoreCase("true")) {
                    mList.remove(item);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }


}
