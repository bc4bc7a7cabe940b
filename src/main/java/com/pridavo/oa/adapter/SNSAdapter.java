/*
 * Binds a list of SNSBean posts into rows of item_sns_list. Each row shows the avatar, name, time,
 * text, comment and like counts, a delete icon and a grid of attached pictures. The constructor
 * casts the context to MainTabActivity, and the comment and detail screens are started from that
 * activity with request codes 3 and 2. Delete taps and like toggles are passed back to the host
 * through DeleteInterface with the row position. A like is toggled locally on the bean and on the
 * counter text before the host is told.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.PersonalDetailActivity;
import com.pridavo.oa.content.SNSDetailsActivity;
import com.pridavo.oa.content.SNSWriteCommentActivity;
import com.pridavo.oa.model.SNSBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.ninegridview.NineGridView;
import com.pridavo.oa.widget.ninegridview.NineGridViewAdapter;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 说明：SNS列表适配器
 */
@SuppressLint({"InflateParams", "ResourceAsColor"})
public class SNSAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SNSBean> mList;
	private LayoutInflater inflater;
	// The same object as mContext, cast so that screens returning a result are started from the
	// tab activity.
	private MainTabActivity tabActivity;
	// Callback owned by the host: it receives the delete request for a row and the change report
	// after a like toggle.
	private DeleteInterface mDetele;
	// Holds only the most recent picture adapter; each bound row that has pictures gets a new one.
	private NineGridViewAdapter adapter;

	public SNSAdapter(Context context, ArrayList<SNSBean> list,
			DeleteInterface delete) {
		this.mContext = context;
		this.mList = list;
		this.mDetele = delete;
		inflater = LayoutInflater.from(mContext);
		// Throws ClassCastException if the context is not a MainTabActivity.
		tabActivity = (MainTabActivity) mContext;
	}

	// Replaces the list reference only, so the caller has to call notifyDataSetChanged for the
	// rows to change.
	public void setData(ArrayList<SNSBean> list) {
		this.mList = list;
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
		// Rows are recycled: a row is inflated only when none is offered, and its ViewHolder tags
		// itself on it. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sns_list, parent,
					false);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final SNSBean snsBean = mList.get(position);
		UtilsTool.imageload_Circle(mContext, vh.picture,snsBean.getUserAvatar(), snsBean.getUserName(), snsBean.getUid());

		// 姓名
		vh.name.setText(snsBean.getUserName());
		// 时间
		vh.time.setText(DateUtils.getTime(snsBean.getTime()));
		// The colour is set on every bind, so a recycled row does not keep another colour for the
		// time.
		vh.time.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
		// 消息内容
		vh.content.setText(snsBean.getMessage());
		// 点击头像
		vh.picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PersonalDetailActivity.class);
				intent.putExtra("uid", snsBean.getUid());
				intent.putExtra("flag", "1");
				intent.putExtra("username", snsBean.getUserName());
				mContext.startActivity(intent);
			}
		});

		// 评论条数 及 点击跳转到评论页面
		if (snsBean.getCommentNum() == null
				|| snsBean.getCommentNum().equals("0")) {
			// A null or "0" comment count shows the empty icon and a grey " 0 ". Any other value
			// is shown as given, e.g. "12".
			Drawable draw = mContext.getResources().getDrawable(
					R.mipmap.sns_comment_no);
			vh.comment.setCompoundDrawablesWithIntrinsicBounds(draw, null,
					null, null);
			vh.comment.setText(" 0 ");
			vh.comment.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
			// 点击评论
			vh.comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SNSWriteCommentActivity.class);
					intent.putExtra("wid", snsBean.getWid());
					intent.putExtra("flag", 4);
					intent.putExtra("position", position);
					// Started from the tab activity with request code 3, so that activity's result
					// handler receives the outcome. The position extra identifies the row, and
					// flag 4 goes as an int, not a string.
					tabActivity.startActivityForResult(intent, 3);
				}
			});
		} else {
			Drawable draw = mContext.getResources().getDrawable(R.mipmap.sns_comment_ok);
			vh.comment.setCompoundDrawablesWithIntrinsicBounds(draw, null,null, null);
			vh.comment.setText(snsBean.getCommentNum());
			// 点击评论
			vh.comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SNSWriteCommentActivity.class);
					intent.putExtra("wid", snsBean.getWid());
					intent.putExtra("flag", 4);
					intent.putExtra("position", position);
					tabActivity.startActivityForResult(intent, 3);
				}
			});
		}

		// 删除
		String uid = Cfg.loadStr("uid", "");
		String userPriv = Cfg.loadStr("userPriv", "");
		// 判断是否拥有删除权限
		if (snsBean.getUid().equals(uid) || userPriv.equals("1")) {
			vh.delete.setVisibility(View.VISIBLE);
			vh.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the position is passed; what the delete does is left to the host.
					mDetele.ShowPop(position);
				}
			});
		} else {
			vh.delete.setVisibility(View.GONE);
		}
		// 点赞
		if (snsBean.getIsLike() == null || snsBean.getIsLike().equals("0")) {
			// A null or "0" isLike shows the empty thumb, and any other value shows the filled
			// one.
			Drawable draw = mContext.getResources().getDrawable(R.mipmap.sns_praise_no);
			vh.praise.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
		} else {
			Drawable draw = mContext.getResources().getDrawable(R.mipmap.sns_praise_ok);
			vh.praise.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
		}

		// A null or "0" like count shows a grey " 0 ". Any other count is shown as given.
		if (snsBean.getLikeNum() != null && !snsBean.getLikeNum().equals("0")) {
			vh.praise.setText(snsBean.getLikeNum());
		} else {
			vh.praise.setText(" 0 ");
			vh.praise.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
		}

		// 点击点赞
		vh.praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断目前是什么状态，若是点赞的则改为不点赞，若是不点赞的则改为点赞
				Drawable.ConstantState cs = mContext.getResources().getDrawable(R.mipmap.sns_praise_no).getConstantState();
				// The liked state is read from the icon now on the view, not from isLike. If the
				// left drawable shares its ConstantState with a fresh sns_praise_no drawable, the
				// post counts as not liked.
				TextView tv = (TextView) v;
				Drawable[] drawables = tv.getCompoundDrawables();
				// A null count counts as 0. Example: count "4" and not liked becomes "5" with
				// isLike "1", and a second tap gives "4" and "0".
				int num = snsBean.getLikeNum() == null ? 0 : Integer.parseInt(snsBean.getLikeNum());
				if (drawables[0].getCurrent().getConstantState().equals(cs)) {
					// 改变图片
					tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.sns_praise_ok), null, null, null);
					// 更改数据
					num = num + 1;
					snsBean.setLikeNum(num + "");
					snsBean.setIsLike("1");
				} else {
					// 改变图片
					tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.sns_praise_no), null, null, null);
					// 更改数据
					num = num - 1;
					snsBean.setLikeNum(num + "");
					snsBean.setIsLike("0");
				}
				// After a toggle, a count of "0" shows blank spaces instead of the " 0 " set at
				// bind time. The host is then told through DeleteDeta with type "2".
				if (snsBean.getLikeNum().equals("0")) {
					tv.setText("  ");
				} else {
					tv.setText(snsBean.getLikeNum());
				}
				// 刷新
				mDetele.DeleteDeta(position, "2");
			}
		});
		// 判断是否有图片
		if (snsBean.getAttachment().size() != 0) {
			// Rows with attachments get a new NineGridViewAdapter over that post's list, and rows
			// without hide the grid. getAttachment must not return null.
			vh.mGridView.setVisibility(View.VISIBLE);
			adapter = new NineGridViewAdapter(mContext,snsBean.getAttachment());
			vh.mGridView.setAdapter(adapter);
		} else {
			vh.mGridView.setVisibility(View.GONE);
		}
		
		// A tap elsewhere on the row opens the detail screen with request code 2. The whole bean
		// goes under "data" and the row index under "position".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SNSDetailsActivity.class);
				intent.putExtra("data", snsBean);
				intent.putExtra("position", position);
				tabActivity.startActivityForResult(intent, 2);
			}
		});

		return convertView;
	}

	// Caches the views of one row. The constructor stores the holder as the row's tag, and the
	// recycling branch in getView relies on that.
	class ViewHolder {
		private CircleImageView picture;
		private TextView name; // 姓名
		private TextView content; // 消息主体
		private TextView time; // 时间
		private TextView comment; // 评论
		private TextView praise; // 赞
		private ImageView delete; // 删除
		private NineGridView mGridView;
		private LinearLayout lL_content;

		public ViewHolder(View view) {
			picture = (CircleImageView) view.findViewById(R.id.sns_item_picture);
			name = (TextView) view.findViewById(R.id.sns_item_name);
			content = (TextView) view.findViewById(R.id.sns_item_content);
			time = (TextView) view.findViewById(R.id.sns_item_time);
			comment = (TextView) view.findViewById(R.id.sns_item_comment);
			praise = (TextView) view.findViewById(R.id.sns_item_praise);
			delete = (ImageView) view.findViewById(R.id.sns_item_del);
			mGridView = (NineGridView) view.findViewById(R.id.sns_item_gridView);
			lL_content = (LinearLayout) view.findViewById(R.id.sns_item_ll_content);
			view.setTag(this);
		}
	}

	// Implemented by the host. ShowPop gets the row position when delete is tapped, and DeleteDeta
	// gets the position and a type code ("2" after a like toggle).
	public interface DeleteInterface {
		void ShowPop(int position);

		void DeleteDeta(int postion, String type);
	}
}
