/*
 * Shows the files and folders of a file store as swipeable rows and deletes them through a server
 * request. generateView inflates a row, and fillValues picks an icon from the bean's type string
 * and shows the name plus, for files only, the time. The row's delete area calls delete, which
 * sends either a folder path or an array of file paths to separate endpoints. When the reply flag
 * is "true", delete removes the bean from the shared list and refreshes. The delete area shows
 * only when the constructor's flag allows it, and the Activity must be a BaseActivity for the
 * request cast.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DropBoxBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

public class DropBoxAdapter extends BaseSwipeAdapter {
    private List<DropBoxBean> dropBoxBeen;
    private Activity mContext;
    /**
     * Row views are reassigned on each fillValues call, so they refer only to the row bound most
     * recently.
     */
    private TextView tv_know_name, tv_know_time;
    private ImageView iv_know_arrow, iv_know_icon;
    private LinearLayout layout;
    /**
     * Set once at construction. A null value throws when fillValues unboxes it.
     */
    private Boolean deletPrive;

    public DropBoxAdapter(Activity context, List<DropBoxBean> dataList, Boolean mdeletPrive) {
        dropBoxBeen = dataList;
        mContext = context;
        deletPrive = mdeletPrive;
    }

    @Override
    public int getCount() {
        // Equal to the list size in every case, so the list must be non-null.
        return dropBoxBeen.size() == 0 ? 0 : dropBoxBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DropBoxBean.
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
        return mContext.getLayoutInflater().inflate(R.layout.item_dropbox_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(getSwipeLayoutResourceId(position));
        iv_know_arrow = (ImageView) convertView.findViewById(R.id.iv_know_arrow);
        iv_know_icon = (ImageView) convertView.findViewById(R.id.iv_know_icon);
        tv_know_name = (TextView) convertView.findViewById(R.id.tv_know_name);
        tv_know_time = (TextView) convertView.findViewById(R.id.tv_know_time);
        layout = (LinearLayout) convertView.findViewById(R.id.ll_email_del);
        // Applied on every bind, so a recycled row always follows the current flag.
        if (deletPrive) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);

        }
        // "DIR" marks a folder, which gets the folder icon and no time line. Any other type is
        // treated as a file.
        if (dropBoxBeen.get(position).getType().equals("DIR")) {
            iv_know_icon.setBackgroundResource(R.mipmap.file_folder);
            tv_know_name.setText(dropBoxBeen.get(position).getNeName());
            tv_know_time.setVisibility(View.GONE);
        } else {
            // Only the text check accepts both cases. The image, PDF, Word and Excel checks match
            // uppercase only, so for example "pdf" falls through to the generic file icon, as does
            // "XLS".
            if (dropBoxBeen.get(position).getType().equals("TXT") || dropBoxBeen.get(position).getType().equals("txt")) {
                iv_know_icon.setBackgroundResource(R.mipmap.file);
            } else {
                if (dropBoxBeen.get(position).getType().equals("JPG") || dropBoxBeen.get(position).getType().equals("PNG") || dropBoxBeen.get(position).getType().equals("JPEG") || dropBoxBeen.get(position).getType().equals("GIF")) {
                    iv_know_icon.setBackgroundResource(R.mipmap.filemanager_img);
                } else {
                    if (dropBoxBeen.get(position).getType().equals("PDF")) {
                        iv_know_icon.setBackgroundResource(R.mipmap.filemanager_pdf);
                    } else {
                        if (dropBoxBeen.get(position).getType().equals("DOC") || dropBoxBeen.get(position).getType().equals("DOCX")) {
                            iv_know_icon.setBackgroundResource(R.mipmap.filemanager_word);
                        } else {
                            if (dropBoxBeen.get(position).getType().equals("XLSX")) {
                                iv_know_icon.setBackgroundResource(R.mipmap.filemanager_excel);

                            } else {
                                iv_know_icon.setBackgroundResource(R.mipmap.file);

                            }

                        }
                    }
                }

            }
            // Time is made visible again here because a recycled row may have been a folder with
            // the time hidden.
            tv_know_time.setVisibility(View.VISIBLE);
            tv_know_name.setText(dropBoxBeen.get(position).getNeName());
            tv_know_time.setText(dropBoxBeen.get(position).getTime());
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position, swipeItem);

            }
        });
    }

    public void delete(final int position, final ZSwipeItem swipeItem) {
        RequestParams params = new RequestParams();
        String url;
        // Kept as a reference so that success removes this bean object rather than whatever sits
        // at the index by then.
        final DropBoxBean bean = dropBoxBeen.get(position);
        if (dropBoxBeen.get(position).getType().equals("DIR")) {
            // Folders send a single "path" value to the folder endpoint, while files send a
            // one-element "path[]" array to the file endpoint.
            params.put("path", dropBoxBeen.get(position).getPath());
            url = Info.DropBoxDeleteDoc;
        } else {
            url = Info.DropBoxDeleteFile;
            params.put("path[]", new String[]{dropBoxBeen.get(position).getPath()});
        }
        ((BaseActivity) mContext).RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {

                // The reply is parsed with fastjson. Only a "true" flag removes the bean and
                // refreshes; otherwise the server's msg text is shown as a toast and the list
                // stays as it is.
                if (JSON.parseObject(response.toString()).getString("flag").equals("true")) {
                    dropBoxBeen.remove(bean);
                    swipeItem.close();
                    DropBoxAdapter.this.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, JSON.parseObject(response.toString()).getString("msg"), Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes, so a refused delete still closes the row.
                swipeItem.close();

            }

            @Override
            public void onFailure(Object response) {
                // A failed request only closes the row and shows no message.
                swipeItem.close();
            }
        });
    }
}
