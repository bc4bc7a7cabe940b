/*
 * Shows the folders and files of a document store as swipeable rows, where a swipe reveals a
 * delete button. fillValues draws a folder or a file row and decides from getType and the bean's
 * permission data whether swiping is allowed. A delete tap either goes straight to delete or, when
 * getType is "5", first asks the server for the folder's DEL_USER permission through
 * getFileDeletePermission. delete sends a folder or file delete request through the hosting
 * BaseActivity and removes the bean on success. Once that leaves the list empty, delete calls
 * ShowNoData.showNo.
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

public class FileKnowAdapter extends BaseSwipeAdapter {


    /**
     * The caller's list is used as is, and delete removes items from it directly.
     */
    private List<FileKnowBean> knowBeen;
    private Activity mContext;
    TextView tv_know_name;
    TextView tv_know_time;
    ImageView iv_know_icon;
    ImageView iv_know_arrow;
    LinearLayout ll_email_del;
    ZSwipeItem zSwipeItem;
    ImageView attarchView;
    /**
     * Category code. It is compared with "5", which turns on the permission checks, and is sent as
     * sortType when a file is deleted.
     */
    String getType;
    /**
     * Callback told when the last row has been deleted, so the host can show its empty state.
     */
    ShowNoData mInterFace;

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<FileKnowBean> knowBeen) {
        this.knowBeen = knowBeen;
    }

    public FileKnowAdapter(Activity mContext, List<FileKnowBean> knowBeen, String getType, ShowNoData mInterFace) {
        this.knowBeen = knowBeen;
        this.mContext = mContext;
        this.getType = getType;
        this.mInterFace = mInterFace;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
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
    public View generateView(int position, ViewGroup parent) {
        return mContext.getLayoutInflater().inflate(R.layout.item_file_know_list, parent, false);
    }

    Boolean delPrive = false;

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeView = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        ll_email_del = (LinearLayout) convertView.findViewById(R.id.ll_email_del);
        iv_know_arrow = (ImageView) convertView.findViewById(R.id.iv_know_arrow);
        iv_know_icon = (ImageView) convertView.findViewById(R.id.iv_know_icon);
        tv_know_name = (TextView) convertView.findViewById(R.id.tv_know_name);
        tv_know_time = (TextView) convertView.findViewById(R.id.tv_know_time);
        // zSwipeItem and swipeView both point at the row's R.id.swipe view, so either one enables
        // or disables the same swipe.
        zSwipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe);
        attarchView = (ImageView) convertView.findViewById(R.id.attachview);
        // Swipe is turned back on at every bind, so a reused row that was disabled for an earlier
        // item does not stay locked. The branches below may turn it off again.
        swipeView.setSwipeEnabled(true);
        if (knowBeen.get(position).getFileType().equals("folder")) {
            iv_know_icon.setBackgroundResource(R.mipmap.file_folder);
            tv_know_name.setText(knowBeen.get(position).getSortName());
            tv_know_time.setVisibility(View.GONE);
            attarchView.setVisibility(View.GONE);
            // With getType "5", a top-level folder (sortParent "0") may be swiped only when
            // attributes DEL_USER is 1. Other folders may be swiped only when delPriv is true, and
            // a null delPriv counts as no permission.
            if (getType.equals("5")) {
                if (!TextUtils.isEmpty(knowBeen.get(position).getSortParent()) && knowBeen.get(position).getSortParent().equals("0")) {
                    if (knowBeen.get(position).getAttributes().getDEL_USER() == 1) {
                        zSwipeItem.setSwipeEnabled(true);
                    } else {
                        zSwipeItem.setSwipeEnabled(false);
                    }
                } else {
                    if (knowBeen.get(position).getDelPriv() != null && knowBeen.get(position).getDelPriv()) {
                        zSwipeItem.setSwipeEnabled(true);
                    } else {
                        zSwipeItem.setSwipeEnabled(false);
                    }
                }

            } else {
                // Folder sortId "0" cannot be swiped. Other folders get the delete button shown.
                if (knowBeen.get(position).getSortId().equals("0")) {
                    swipeView.setSwipeEnabled(false);
                } else {
                    ll_email_del.setVisibility(View.VISIBLE);
                }
            }

        } else if (knowBeen.get(position).getFileType().equals("file")) {

            // File rows always show a time and use the file icon, and their name comes from the
            // subject rather than sortName.
            iv_know_icon.setBackgroundResource(R.mipmap.file);
            tv_know_time.setVisibility(View.VISIBLE);
            tv_know_name.setText(knowBeen.get(position).getSubject());
            // 有些数据-seTime是空字符串要做一下处理
            if (!TextUtils.isEmpty(knowBeen.get(position).getSeTime())) {

                tv_know_time.setText(knowBeen.get(position).getSeTime());
            } else {
                tv_know_time.setText(knowBeen.get(position).getSendTime());
            }

            // The attachment marker shows only for a non-null, non-empty attachment list.
            if (knowBeen.get(position).getAttachmentList() != null && knowBeen.get(position).getAttachmentList().size() > 0) {
                attarchView.setVisibility(View.VISIBLE);
            } else {
                attarchView.setVisibility(View.GONE);
            }
        }
        // The position captured at bind time picks the bean. With getType "5" the server is first
        // asked for permission on its sortId; otherwise the delete request goes out at once.
        ll_email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getType.equals("5")) {
                    getFileDeletePermission(knowBeen.get(position).getSortId(), position, swipeView);
                } else {
                    delete(position, swipeView);
                }
            }
        });
    }

    /**
     * 判断是否有删除权限
     */
    private void isDelete(final int position, final ZSwipeItem swipeView) {
        String url = Info.IsDeleteFile;
        RequestParams requestParams = new RequestParams();
        requestParams.put("sortId", knowBeen.get(position).getSortId());
        ((BaseActivity) mContext).RequestGet(url, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("info", result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                Boolean flag = jsonObject.getBoolean("flag");
                JSONObject data = jsonObject.getJSONObject("data");
                Boolean delprive = data.getBoolean("delPriv");
                if (flag) {
                    if (delprive) {
                        delete(position, swipeView);
                    } else {
                        //权限不足弹出Toest
                        notifyDataSetChanged();
                        zSwipeItem.setSwipeEnabled(false);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.delpriv), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                swipeView.close();
            }
        });


    }

    // 查询文件夹的删除权限,有权限才删除
    private void getFileDeletePermission(String sortId, final int position, final ZSwipeItem swipeView) {
        // Loads the folder by sortId with page 1, pageSize 1000, useFlag true and sortType 5, and
        // reads only object.attributes.DEL_USER from the reply.
        String url = "/newFileContent/getContentById";
        RequestParams requestParams = new RequestParams();
        requestParams.put("sortId", sortId);
        requestParams.put("page", 1);
        requestParams.put("pageSize", 1000);
        requestParams.put("useFlag", true);
        requestParams.put("sortType", 5);
        ((BaseActivity) mContext).RequestGet(url, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("info", result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                Boolean flag = jsonObject.getBoolean("flag");
                // If the reply's flag is false nothing happens here, so the swipe stays open.
                if (flag) {
                    JSONObject object = jsonObject.getJSONObject("object");
                    int delPriv = object.getJSONObject("attributes").getIntValue("DEL_USER");
                    // DEL_USER 1 means deletion is allowed. Any other value redraws the list,
                    // disables swipe on swipeView and shows the no-permission toast.
                    if (delPriv == 1) {
                        delete(position, swipeView);
                    } else {
                        //权限不足弹出Toest
                        notifyDataSetChanged();
                        swipeView.setSwipeEnabled(false);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.delpriv), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                // A failed permission request only closes the swipe.
                swipeView.close();
            }
        });

    }

    private void delete(final int position, final ZSwipeItem swipeView) {
        RequestParams requestParams = new RequestParams();
        // The bean is held so the callback removes this same object even if the list has changed
        // since the tap.
        final FileKnowBean bean = knowBeen.get(position);
        String url = "";
        // Folders are deleted by sortId. Files are deleted with a one-element fileId[] array
        // holding contentId, plus sortType set to getType. For example, a file with contentId "12"
        // under getType "5" sends fileId[] = {"12"} and sortType=5.
        if (knowBeen.get(position).getFileType().equals("folder")) {

            //文件夹删除
            url = Info.FolderdeleteUrl;
            requestParams.put("sortId", knowBeen.get(position).getSortId());
        } else if (knowBeen.get(position).getFileType().equals("file")) {
            //文件删除
            url = Info.NewFiledeleteUrl;
            String[] arr = {knowBeen.get(position).getContentId()};
            requestParams.put("fileId[]", arr);
            requestParams.put("sortType", getType);
        }

        ((BaseActivity) mContext).RequestGet(url, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("info", result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String flag = jsonObject.getString("flag");
                // On "true" the bean is removed, the swipe closed and the list redrawn, and showNo
                // is called when that leaves zero items. Any other flag shows the server's msg
                // text as a toast.
                if (flag.equals("true")) {
                    knowBeen.remove(bean);
                    swipeView.close();
                    notifyDataSetChanged();
                    if (knowBeen != null && knowBeen.size() == 0) {
                        mInterFace.showNo();
                    }
                } else {
                    swipeView.close();
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object result) {
                // On failure the swipe is closed and the list redrawn, with no item removed.
                swipeView.close();
                notifyDataSetChanged();
            }
        });
    }

    //定义接口
    public interface ShowNoData {
        /**
         * Called by delete right after the last remaining item has been removed.
         */
        void showNo();
    }
}
