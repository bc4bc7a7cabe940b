/*
 * Renders workflow documents as list rows: run number, title, a day label from the processing or
 * creation time, the creator's name with a round avatar, and a bracketed level tag. Each field is
 * read from the DocumentBean at the row position on every bind, and row views are reused through a
 * holder stored in the view tag. The level tag is handled only when the owner check for the given
 * code returns false. Avatar loading failures are caught and logged so the rest of the row still
 * shows.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.model.DocumentBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetDocumentAdapter extends BaseAdapter {
    private Activity mContext;
    private List<DocumentBean> workFlows;

    public WidgetDocumentAdapter(Activity mContext, List<DocumentBean> workFlows) {
        this.mContext = mContext;
        this.workFlows = workFlows;
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0, and the list must not be null.
        return workFlows.size() == 0 ? 0 : workFlows.size();
    }

    @Override
    public Object getItem(int i) {
        return workFlows.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_item_workflow_list, null);
            holder = new ViewHolder();
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
            holder.tv_work_level = (TextView) convertView.findViewById(R.id.tv_work_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, run id 1024 is shown as "NO.1024".
        holder.tv_no.setText("NO." + workFlows.get(position).getRunId());
        holder.from_nameText.setText(workFlows.get(position).getTitle());
        //数据可能没有 PrcsTime，所以有下面的空值判断
        if (!TextUtils.isEmpty(workFlows.get(position).getPrcsTime())) {
            //返回处理时间
            holder.contentText.setText(DateUtils.getWhichDay(workFlows.get(position).getPrcsTime(),mContext));
        } else {
            //没有处理时间，返回创建时间
            holder.contentText.setText(DateUtils.getWhichDay(workFlows.get(position).getCreateTime(),mContext));
        }

        holder.userName.setText(workFlows.get(position).getCreaterName());
        // Any exception from reading the avatar fields or loading the image is caught here, so one
        // bad entry logs an error instead of stopping the list from drawing.
        try {
            String createrName = workFlows.get(position).getCreaterName();
            String avatar = workFlows.get(position).getAvatar();
            String uid = workFlows.get(position).getUid();
            UtilsTool.imageload_Circle(mContext, holder.image, avatar, createrName, uid);
        } catch (Exception e) {
            LogUtil.e("hpp", "数据出错了");
        }
        // 设置等级标签
        if (!AppOwnerTool.getInstance().isTargetOwner("NLGJBHQGLJ")) {
            // The localized level label decides whether the tag is shown and what it says, while
            // the raw level decides its colour.
            String fileLevel = workFlows.get(position).getWorkLevel();
            String fileLevelCHN = workFlows.get(position).getWorkLevelCHN();
            if (!TextUtils.isEmpty(fileLevelCHN)) {
                holder.tv_work_level.setVisibility(View.VISIBLE);
                holder.tv_work_level.setText("["+fileLevelCHN+"]");
                int color_fj = mContext.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
                int color_lh = mContext.getResources().getColor(R.color.red);
                // Level "0" uses the toolbar send colour, and any other value, including null,
                // uses red, since TextUtils.equals returns false when one side is null. For
                // example, level "2" with label X shows "[X]" in red.
                holder.tv_work_level.setTextColor(TextUtils.equals("0",fileLevel)? color_fj : color_lh);
            } else {
                holder.tv_work_level.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView userName, from_nameText, contentText,tv_no, tv_work_level;
        ImageView read_flag_imageview;
        CircleImageView image;
    }
}
