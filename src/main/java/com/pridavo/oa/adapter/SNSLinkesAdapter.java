/*
 * Lists the users from LikesBean entries with avatar and name. Tapping either the avatar or the
 * row opens PersonalDetailActivity for that user, with flag "1".
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.content.PersonalDetailActivity;
import com.pridavo.oa.model.LikesBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 说明：SNS我收到的赞的适配器
 */
public class SNSLinkesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LikesBean> mList;
    private LayoutInflater inflater;

    public SNSLinkesAdapter(Context context, ArrayList<LikesBean> lList) {
        this.mContext = context;
        this.mList = lList;
        inflater = LayoutInflater.from(mContext);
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
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_sns_likes_item,
                    null);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        UtilsTool.imageload_Circle(mContext, vh.picture,mList.get(position).getLikeUserrAvatar(), mList.get(position).getLikeUserName(), mList.get(position).getLikeUId());
        
        vh.name.setText(mList.get(position).getLikeUserName());

        // 头像点击
        vh.picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PersonalDetailActivity.class);
                // The entry is looked up by position at tap time, so it is whichever entry sits at
                // that index when the tap happens.
                intent.putExtra("uid", mList.get(position).getLikeUId());
                intent.putExtra("username", mList.get(position).getLikeUserName());
                intent.putExtra("flag", "1");
                mContext.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras match the avatar handler, so both taps lead to the same profile.
                Intent intent = new Intent(mContext,PersonalDetailActivity.class);
                intent.putExtra("uid", mList.get(position).getLikeUId());
                intent.putExtra("username", mList.get(position).getLikeUserName());
                intent.putExtra("flag", "1");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the avatar and name views and stores itself as the row's tag for reuse.
     */
    class ViewHolder {
        private CircleImageView picture;
        private TextView name; // 姓名

        public ViewHolder(View view) {
            picture = (CircleImageView) view
                    .findViewById(R.id.sns_likes_item_picture);
            name = (TextView) view.findViewById(R.id.sns_likes_item_name);
            view.setTag(this);
        }
    }
}
