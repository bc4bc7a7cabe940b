/*
 * Lists files shared in a chat as rows with a type icon, a decoded file name, the sender's name,
 * the file size and the time. For each row the sender id is cut from the of_from value at the
 * first "@" and looked up with MessageListFragment.getUserbean. The file name is taken from the
 * file URL. The icon comes from setfileicon, which matches on the file type. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.bean.ImgAndFileBean;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.jalnelor.chatdemo.utils.TimeUtil;

import java.util.List;

public class ImageAndFileFileAdapter extends BaseAdapter {

    private List<ImgAndFileBean> navBean;
    private Context context;

    public ImageAndFileFileAdapter(Context context, List<ImgAndFileBean> navBean) {
        this.navBean = navBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows; navBean must be non-null.
        return navBean.size() == 0 ? 0 : navBean.size();
    }

    @Override
    public Object getItem(int position) {
        return navBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView name;
        TextView size;
        TextView time;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_img_and_file_file_list, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.app_item_iv2);
            holder.title = (TextView) convertView.findViewById(R.id.img_file_title);
            holder.name = (TextView) convertView.findViewById(R.id.img_file_name);
            holder.size = (TextView) convertView.findViewById(R.id.img_file_size);
            holder.time = (TextView) convertView.findViewById(R.id.img_file_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Only the part before the first "@" is used: "u1@host" looks up "u1", and a value with no
        // "@" is used whole. getOf_from must be non-null.
        UserBean userbean = MessageListFragment.getUserbean(context,
                navBean.get(position).getOf_from().split("@")[0]);

        // The title is cleared, then set only when the URL splits into exactly two parts around
        // "ATTACHMENT_NAME=", the second URL-decoded. For example, "x?ATTACHMENT_NAME=a.pdf" gives
        // "a.pdf". A marker at the end leaves one part after split, so the title stays empty on this bind.
        holder.title.setText("");
        if (!TextUtils.isEmpty(navBean.get(position).getFile().getFile_url()) &&
                navBean.get(position).getFile().getFile_url().contains("ATTACHMENT_NAME=")){
            String[] parts = navBean.get(position).getFile().getFile_url().split("ATTACHMENT_NAME=");
            if (parts.length == 2){
                holder.title.setText(FileNameDecode.Decode1(parts[1]));
            }
        }
        // A sender missing from the cached address book shows no name.
        holder.name.setText(userbean == null ? "" : userbean.getName());
        // The size is shown as the stored string, with no unit conversion here.
        holder.size.setText(navBean.get(position).getFile().getFile_size());
        // The stored time is first turned into a long by TimeUtil.getMyLongTime, then formatted by
        // TimeUtil.getTime.
        holder.time.setText(TimeUtil.getTime(TimeUtil.getMyLongTime
                (navBean.get(position).getTime())));
        // getFile() must be non-null for every row, as the URL, size and type are all read from
        // it.
        String fileType = navBean.get(position).getFile().getFile_type();
        setfileicon(fileType, holder.imageView);

        return convertView;
    }

    /**
     * Matches case-insensitively, so "DOCX" and "docx" both get the Word icon. "mail" shares the
     * HTML icon, and any unlisted type, such as "mp4", gets the default icon. fileType must be
     * non-null.
     */
    public void setfileicon(String fileType, ImageView icon) {
        if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
            icon.setImageResource(R.drawable.filemanager_word);
        }else if (fileType.equalsIgnoreCase("xls") ||  fileType.equalsIgnoreCase("xlsx")) {
            icon.setImageResource(R.drawable.filemanager_excel);
        } else if (fileType.equalsIgnoreCase("ppt") ||  fileType.equalsIgnoreCase("pptx")) {
            icon.setImageResource(R.drawable.filemanager_powerpoint);
        } else if (fileType.equalsIgnoreCase("pdf")) {
            icon.setImageResource(R.drawable.filemanager_pdf);
        } else if (fileType.equalsIgnoreCase("txt")) {
            icon.setImageResource(R.drawable.filemanager_txt);
        } else if (fileType.equalsIgnoreCase("rar")) {
            icon.setImageResource(R.drawable.filemanager_rar);
        } else if (fileType.equalsIgnoreCase("zip")) {
            icon.setImageResource(R.drawable.filemanager_zip);
        } else if (fileType.equalsIgnoreCase("xmind")) {
            icon.setImageResource(R.drawable.filemanager_xmind);
        } else if (fileType.equalsIgnoreCase("html") || fileType.equalsIgnoreCase("htmls")) {
            icon.setImageResource(R.drawable.filemanager_html);
        } else if (fileType.equalsIgnoreCase("mail")) {
            icon.setImageResource(R.drawable.filemanager_html);
        }else {
            icon.setImageResource(R.drawable.filemanager_default);
        }
    }

}
