/*
 * Shows a list of attachments as icons, each with a delete badge that appears only in delete mode.
 * getView picks an icon from the file extension: images are loaded from their stored path, and
 * other types get a type icon or a default. Tapping a badge removes that entry from the list the
 * adapter shares with its caller, reports the shorter list through the callback, and redraws.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.inferface.WorkReportCallBackReplay;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class MyTaskTakersAdapter extends BaseAdapter {
    Context mContext;
    List<Attachment> mList;
    WorkReportCallBackReplay mCallBack;
    /**
     * Reused across calls; each getView assigns it before use, so it refers only to the row being
     * bound.
     */
    ViewHolder holder = null;
    /**
     * Applies to every row at once; setDelet does not redraw, so a change shows on the next
     * getView pass, for example after notifyDataSetChanged.
     */
    Boolean isDelet = false;

    /**
     * Keeps the caller's list reference rather than a copy, so removals made here are seen by the
     * caller too.
     */
    public MyTaskTakersAdapter(List<Attachment> list, Context context,WorkReportCallBackReplay mCallBack){
        this.mContext = context;
        this.mList = list;
        this.mCallBack = mCallBack;
    }
    public void setDelet(Boolean isDelet){
        this.isDelet = isDelet;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mytask_circle,null);
            holder.circle = (ImageView) convertView.findViewById(R.id.iv_mytask_circle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if (isDelet){
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }

        if (mList.size() != 0){
            // The extension is the text after the last dot: "report.pdf" gives "pdf". A name with
            // no dot gives the whole name, since lastIndexOf returns -1 and -1 + 1 = 0.
            String name = mList.get(position).getAttachName();
            String path = mList.get(position).getFile_real_path();
            // 1 means the file is an image, 0 means no icon for this extension
            final int drawableid = UtilsTool.getDrawable(name.substring(name.lastIndexOf(".") + 1));
            if (drawableid == 1){
                UtilsTool.imageload(mContext, holder.circle, path);
            }else if (drawableid == 0){
                holder.circle.setImageResource(R.mipmap.filemanager_default);
            }else{
                holder.circle.setImageResource(drawableid);
            }

        }



        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound, then hands the same,
                // now shorter list to the callback before redrawing.
                mList.remove(position);
                mCallBack.setDate(mList);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Returns the same count as getCount.
     */
    public int getData(){
        return mList.size();
    }

    class ViewHolder{
        ImageView circle,imageView;
        TextView name;
    }
}
