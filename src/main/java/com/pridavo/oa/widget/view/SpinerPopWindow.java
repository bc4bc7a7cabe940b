/*
 * Wraps a ListView in a focusable PopupWindow. The inner adapter reads the caller's list at call
 * time, and showAsDropDown refreshes it before showing. Taps go straight to the listener given to
 * the constructor, with positions into that list.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridavo.oa.model.WorkAllName;

import java.util.List;

/**
 * 下拉选择框：在锚点下方弹出一个列表，点击某项回调 itemClickListener。
 * 列表直接使用传入的 List，调用方往里增删后再弹出时会显示最新数据。
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private List<T> mList;
    private BaseAdapter mAdapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.mList = list;
        ListView listView = new ListView(context);
        mAdapter = new SpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events, so the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景点击外部才会消失
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Without this refresh, items added since the last show would not be counted by the
        // ListView.
        mAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    private class SpinerAdapter extends BaseAdapter {

        private Context mContext;

        SpinerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return mList == null ? 0 : mList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The only views handed back here are TextViews created below, so the cast holds.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(mContext);
                // New rows get 12 dp padding and 15 sp dark text. Recycled rows keep these
                // settings and only have their text changed.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        mContext.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(Color.parseColor("#333333"));
            }
            T item = mList.get(position);
            // 流程名称列表显示 flowName，其他数据显示 toString()
            if (item instanceof WorkAllName.ObjBean) {
                textView.setText(((WorkAllName.ObjBean) item).getFlowName());
            } else {
                // String.valueOf shows a null item as the text "null" instead of throwing.
                textView.setText(String.valueOf(item));
            }
            return textView;
        }
    }
}
