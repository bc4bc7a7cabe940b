/*
 * Shows a list of FileKnowBean entries as swipeable rows, each drawn as either a folder or a file,
 * and deletes an entry when its revealed delete button is clicked. fillValues binds a row and
 * attaches the click handler. The handler either calls isDelete, which asks the server for delete
 * permission and then calls delete, or it calls delete directly. delete sends a GET through the
 * hosting BaseActivity and, on success, removes the bean from the shared list, refreshes, and
 * calls ShowNoData.showNo once the list is empty. The context passed in must be a BaseActivity,
 * because both request paths cast it.
 */
package com.pridavo.oa.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.FileKnowBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

public class FilePrivateAdapter extends BaseSwipeAdapter {
    /**
     * The list is held by reference, not copied, so removals made by delete also change the
     * caller's list.
     */
    private List<FileKnowBean> knowBeen;
    private Activity mContext;
    /**
     * These view fields are reassigned on every fillValues call, so they point at whichever row
     * was bound last; the click handlers rely on the final local swipeItem instead.
     */
    LinearLayout ll_email_del;
    ZSwipeItem zSwipeItem;

    ImageView iv_know_arrow;
    ImageView iv_know_icon;
    TextView tv_know_name;
    TextView tv_know_time;
    ImageView attarchView;

    Boolean delPrive = false;

    /**
     * Only swaps the reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    public void setList(List<FileKnowBean> knowBeen) {
        this.knowBeen = knowBeen;
    }

    String getType;

    /**
     * getType decides which delete path a click takes, and mInterFace is called when a successful
     * delete leaves the list empty.
     */
    public FilePrivateAdapter(Activity context, List<FileKnowBean> messages, String getType, ShowNoData mInterFace) {
        this.knowBeen = messages;
        this.mContext = context;
        this.getType = getType;
       this.mInterFace=mInterFace;
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same id is looked up in fillValues to get the row's ZSwipeItem.
        return R.id.swipe;
    }
    @Override
    public int getCount() {
        return knowBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return knowBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Only inflates the row; passing false keeps the row detached while still using parent for
        // layout params, and all values are set later in fillValues.
        return mContext.getLayoutInflater().inflate(R.layout.item_file_private_list, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Held in a final local so that the click listener and request callbacks act on this row's
        // own swipe item and not on the shared zSwipeItem field.
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        ll_email_del = (LinearLayout) convertView.findViewById(R.id.ll_email_del);
        iv_know_arrow = (ImageView) convertView.findViewById(R.id.iv_know_arrow);
        iv_know_icon = (ImageView) convertView.findViewById(R.id.iv_know_icon);
        tv_know_name = (TextView) convertView.findViewById(R.id.tv_know_name);
        tv_know_time = (TextView) convertView.findViewById(R.id.tv_know_time);
        zSwipeItem= (ZSwipeItem) convertView.findViewById(R.id.swipe);
        attarchView = (ImageView) convertView.findViewById(R.id.attachview);
        // A null or empty type is written back into the bean as "folder", so delete later treats
        // the entry as a folder too.
        if (TextUtils.isEmpty(knowBeen.get(position).getFileType())) {
            knowBeen.get(position).setFileType("folder");
        }
        // Swipe is re-enabled on every bind because row views are reused, and an earlier bind or a
        // denied isDelete may have turned it off.
        swipeItem.setSwipeEnabled(true);
        if (knowBeen.get(position).getFileType().equals("folder")) {
            iv_know_icon.setBackgroundResource(R.mipmap.file_folder);
            tv_know_name.setText(knowBeen.get(position).getSortName());
            tv_know_time.setVisibility(View.GONE);
            attarchView.setVisibility(View.GONE);
            // A folder whose sortId is "0" cannot be swiped, so its delete button can never be
            // reached.
            if (knowBeen.get(position).getSortId().equals("0")) {
                swipeItem.setSwipeEnabled(false);
            } else {
                ll_email_del.setVisibility(View.VISIBLE);
            }

        } else if (knowBeen.get(position).getFileType().equals("file")) {
            iv_know_icon.setBackgroundResource(R.mipmap.file);
            tv_know_time.setVisibility(View.VISIBLE);
            tv_know_name.setText(knowBeen.get(position).getSubject());
            // TextUtils.isEmpty covers both null and "", so sendTime is shown whenever seTime is
            // missing.
            if (!TextUtils.isEmpty(knowBeen.get(position).getSeTime())) {
                tv_know_time.setText(knowBeen.get(position).getSeTime());
            } else {
                tv_know_time.setText(knowBeen.get(position).getSendTime());
            }
            // The attachment icon is shown only when the attachment list is non-null and holds at
            // least one entry.
            if (knowBeen.get(position).getAttachmentList() != null && knowBeen.get(position).getAttachmentList().size() > 0) {
                attarchView.setVisibility(View.VISIBLE);
            } else {
                attarchView.setVisibility(View.GONE);
            }
        }


        // A new listener is set on every bind, replacing the one from the view's earlier row, so
        // the captured position always matches the current row.
        ll_email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getType is "5", the server permission check in isDelete runs first; any
                // other value deletes at once.
                if (getType.equals("5")) {
                    isDelete(position, swipeItem);
                } else {
                    delete(position, swipeItem);
               }
            }
        });
    }
    /**
     * Sends the entry's sortId to IsDeleteFile. If flag and data.delPriv are both true, it goes on
     * to delete. If delPriv is false, it refreshes, disables swipe on this row and shows the
     * delpriv message. If flag is false, no branch runs.
     */
    private void isDelete(final int position, final ZSwipeItem swipeItem) {
        String URL = Info.IsDeleteFile;
        RequestParams params = new RequestParams();
        params.put("sortId", knowBeen.get(position).getSortId());
        ((BaseActivity) mContext).RequestGet(URL, params, new RequestListener() {
            @Override
            public void onSuccess(Object message) {
                LogUtil.i("info", message.toString());
                JSONObject jsonObject = JSON.parseObject(message.toString());
                Boolean flag = jsonObject.getBoolean("flag");
                if(flag){
                    Boolean delPriv=jsonObject.getJSONObject("data").getBoolean("delPriv");
                    if(delPriv){
                        delete(position,swipeItem);
                    }else{
                        notifyDataSetChanged();
                        // Called after notifyDataSetChanged so that this row stays unswipeable
                        // until fillValues next binds it and sets swipe back on.
                        swipeItem.setSwipeEnabled(false);
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.delpriv),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Object message) {
                swipeItem.close();
            }
        });
    }
    /**
     * Folders are deleted by sortId through FolderdeleteUrl; files go through FiledeleteUrl with a
     * one-element fileId[] array holding the contentId. The bean is captured before the request so
     * that removal targets the same entry even if positions shift meanwhile.
     */
    private void delete(final int position, final ZSwipeItem swipeItem) {
        String UrlPath = "";
        final FileKnowBean bean = knowBeen.get(position);
        RequestParams requestParams = new RequestParams();
        if (knowBeen.get(position).getFileType().equals("folder")) {
            UrlPath = Info.FolderdeleteUrl;
            requestParams.put("sortId", knowBeen.get(position).getSortId());
        } else if (knowBeen.get(position).getFileType().equals("file")) {
            UrlPath = Info.FiledeleteUrl;
            String[] fileIds = new String[1];
            fileIds[0] = knowBeen.get(position).getContentId();
            requestParams.put("fileId[]", fileIds);
        }
        ((BaseActivity) mContext).RequestGet(UrlPath, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object message) {
                LogUtil.i("info", message.toString());
                // The flag is read as a string, and fastjson renders a JSON boolean true as
                // "true", so both a boolean and a string flag match.
                String flag = JSON.parseObject(message.toString()).getString("flag");
                if (flag.equals("true")) {
                    // Removal is by the entry captured when the request was sent. After removal,
                    // notifyDataSetChanged rebinds every row so later rows get their new indexes.
                    knowBeen.remove(bean);
                    swipeItem.close();
                    notifyDataSetChanged();
                    // showNo fires only when this delete has emptied the list.
                    if (knowBeen != null && knowBeen.size() == 0) {
                       mInterFace.showNo();
                    }
                }else{
                    swipeItem.close();
                    // On a non-true flag the list is left unchanged and the server's msg text is
                    // shown.
                    String msg = JSON.parseObject(message.toString()).getString("msg");
                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object message) {
                swipeItem.close();
                // A failed request leaves the list as it was and only closes the row and redraws.
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Callback the adapter uses to report that the last entry has been deleted.
     */
    public  interface ShowNoData{
        void showNo();
    }
    ShowNoData mInterFace;
}
