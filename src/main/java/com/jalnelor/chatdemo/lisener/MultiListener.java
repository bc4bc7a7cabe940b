/*
 * Handles XMPP group-chat packets whose body is a JSON Session, storing each new message under its
 * room as a ChatMessageBean and broadcasting it inside the app. The flow matches the one-to-one
 * listener: drop duplicates by uuid, build the bean, map the content type to a numeric type and
 * insert. It then counts the message as unread and broadcasts it when it is newer than the stored
 * connection time. Unlike the one-to-one listener, it reads room and sender from the from address.
 * It also gives the current user's own messages separate type codes and handles removal notices
 * and group notices.
 */
package com.jalnelor.chatdemo.lisener;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestFileListener;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.utils.Cfg;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 群聊接受消息监听器
 */
public class MultiListener implements PacketListener {
	private Context mContext;
	private ChatDbManager mChatDbManager;

	public MultiListener(String roomJid, Context context) {
		this.mContext = context;
		mChatDbManager = new ChatDbManager();
	}

	@Override
	public void processPacket(Packet packet) {
		// 接收消息的“回调函数”；当有消息到来时，系统会自动调用
		try {
			// The cast throws for any packet that is not a Message, and the catch below swallows
			// it.
			Message msg = (Message) packet;// 接收一个来自参数Packet的消息
			String messageBody = msg.getBody();// 获取文本消息
			LogUtil.e("IM", "群聊收到消息" + msg.getFrom() + messageBody);

			//处理被踢出群聊消息
			if(!TextUtils.isEmpty(messageBody)
					&&(messageBody.contains("移出")||messageBody.contains("移除"))&&messageBody.contains(ChatConst.username)){
				ChatActivity.instance().setIsGroupEnable(2);
				messageBody = messageBody.replace(ChatConst.username, "你");
				LogUtil.i("IM", "移除群聊");
			}
			if (TextUtils.isEmpty(messageBody)) {// 消息体为空则直接返回，不进行业务处理
				LogUtil.i("IM", "群聊接收的消息体不存在");
				return;
			}

			// 判断消息类型是否为群聊
			if (!msg.getType().equals(Message.Type.groupchat)) {
				LogUtil.i("IM", "TYPE 显示不是群聊");
				return;
			}
			Session session = JSON.parseObject(messageBody, Session.class);

			// 判断是否需要忽略这条消息
			if (!TextUtils.isEmpty(session.getUuid())) {
				List<ChatMessageBean> aList = mChatDbManager.getAbstractDao().queryBuilder()
						.where(ChatMessageBeanDao.Properties.Uuid.eq(session.getUuid())).build().list();
				if (aList.size() != 0) {
					LogUtil.i("IM", "UUID 重复");
					return;
				}
			}else{
				List<ChatMessageBean> aList = mChatDbManager.getAbstractDao().queryBuilder()
						.where(ChatMessageBeanDao.Properties.Uuid.eq(msg.getPacketID())).build().list();
				if (aList.size() != 0) {
					LogUtil.i("IM", "UUID 重复");
					return;
				}
			}


			// A from address without '@' is skipped entirely. For "room@host/u1", roomname is
			// "room@host" and from_username is "u1". A from address without '/' throws at index 1,
			// so the message is dropped.
			if(packet.getFrom().contains("@")){
				String roomname = packet.getFrom().split("/")[0];
				String from_username = packet.getFrom().split("/")[1];



				ChatMessageBean aBean = new ChatMessageBean();
				Long send_time = (long) 0;
				if (session.getSend_time() != null) {
					send_time = TimeUtil.getMyLongTime(session.getSend_time());
				} else {
					send_time = Long.valueOf(String.valueOf(new Date()
							.getTime()));
				}
				// userId holds the room's display name from XmppUtil, userName the room address,
				// and gUserID the sender.
				aBean.setUserId(XmppUtil.getHostedRoomName(roomname));
				aBean.setUserName(roomname);
				aBean.setGUserID(from_username);
				aBean.setTime(send_time);
				if (!TextUtils.isEmpty(session.getUuid())) {
					aBean.setUuid(session.getUuid());
				} else {
					aBean.setUuid(msg.getPacketID());
				}
				aBean.setSendState(1);
				// Sender name and avatar come from the cached profile when one is found; otherwise
				// both stay unset.
				UserBean aUserBean = MessageListFragment.getUserbean(mContext, from_username);
				if (aUserBean != null) {
					if (aUserBean.getName() != null) {
						aBean.setGUserName(aUserBean.getName());
					}
					if (aUserBean.getAvatar() != null) {
						aBean.setAvatar(aUserBean.getAvatar());
					}

				}

				if (session.getType().equals("text")) {
					aBean.setUserContent(session.getData().toString().replace("^|", ""));
					// A sender equal to the current uid marks the message as the user's own: text
					// 1 instead of 0, and likewise img 3/2, local 11/10, file 9/8, voice 5/4.
					if (from_username.equals(ChatConst.uid)) {
						aBean.setType(1);
					}else{
						aBean.setType(0);
					}
					mChatDbManager.insert(aBean);
				} else if (session.getType().equals("img")) {
					JSONObject aJsonObject = JSON.parseObject(session.getData().toString());
					aBean.setImageUrl(aJsonObject.getString("file_url"));
					aBean.setImageLocal("");
					aBean.setImageIconUrl(aJsonObject.getString("thumbnail_url"));
					// Thumbnail height and width are kept in the voice path and voice URL fields.
					aBean.setUserVoicePath(aJsonObject.getString("thumbnail_height"));
					aBean.setUserVoiceUrl(aJsonObject.getString("thumbnail_width"));
					if (from_username.equals(ChatConst.uid)) {
						aBean.setType(3);
					}else{
						aBean.setType(2);
					}
					aBean.setUserContent("["+mContext.getString(R.string.img)+"]");
					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("local")){
					// Location data split on "|": part 0 to imageUrl, part 1 to imageIconUrl, part
					// 2 to imageLocal; fewer than three parts throws before the insert.
					String[] parts = session.getData().toString().split("\\|");
					aBean.setImageUrl(parts[0]);
					aBean.setImageLocal(parts[2]);
					aBean.setImageIconUrl(parts[1]);
					aBean.setUserVoicePath("");
					if (from_username.equals(ChatConst.uid)) {
						aBean.setType(11);
					}else{
						aBean.setType(10);
					}
					aBean.setUserContent("["+mContext.getString(R.string.position)+"]");
					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("file")) {
					JSONObject aJsonObject = JSON.parseObject(session.getData().toString());
					// File messages keep the URL in imageLocal, the name in imageUrl and the
					// KbtoMB size text in imageIconUrl.
					aBean.setImageLocal(aJsonObject.getString("file_url"));
					aBean.setImageUrl(aJsonObject.getString("file_name"));
					aBean.setImageIconUrl(UtilsTool.KbtoMB(aJsonObject.getString("file_size")));
					if (from_username.equals(ChatConst.uid)) {
						aBean.setType(9);
					}else{
						aBean.setType(8);
					}
					aBean.setUserContent("["+aJsonObject.getString("file_name")+"]");
					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("voice")) {
					JSONObject aJsonObject = JSON.parseObject(session.getData().toString());
					if (aJsonObject.containsKey("voice_time")) {
						aBean.setUserVoiceTime(Float.parseFloat(aJsonObject.getString("voice_time")));
					}
					// A voice_time on the session overrides the one read from data.
					if (session.getVoice_time() != null) {
						aBean.setUserVoiceTime(Float.parseFloat(session.getVoice_time()));
					}
					if (from_username.equals(ChatConst.uid)) {
						aBean.setType(5);
					}else{
						aBean.setType(4);
					}
					aBean.setUserContent("["+mContext.getString(R.string.voice)+"]");
					String voiceUrl = SpecialUrlHelp.changeMyFileUrl(mContext, ChatConst.myflag, aJsonObject.getString("file_url"));
					aBean.setUserVoiceUrl(voiceUrl);
					// Inserted before the download starts so the callback can later update this
					// same bean with the local path.
					mChatDbManager.insert(aBean);
					downTheVoice(voiceUrl,aBean,mChatDbManager);
				}else if (session.getType().equals("withdraw")) {
					// Withdraw is neither inserted nor given content, so all five fields checked
					// below stay empty. It skips the unread record but is still broadcast with the
					// del_uuid.
					aBean.setType(6);
				}else if(session.getType().equals("groupgeneral")){
					// Group notices (type 12) prefix the text with the localized "you" for the
					// current user, or with the sender's profile name; without a profile the text
					// is stored unprefixed.
					aBean.setType(12);
					if (from_username.equals(ChatConst.uid)) {
						aBean.setUserContent(mContext.getString(R.string.you)+session.getData().toString().replace("^|", ""));
					}else{
						if (aUserBean != null) {
							aBean.setUserContent(aUserBean.getName()+session.getData().toString().replace("^|", ""));
						}else{
							aBean.setUserContent(session.getData().toString().replace("^|", ""));
						}


					}


					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("workflow")) {
					aBean.setImageIconUrl(session.getData().toString());
					aBean.setType(13);
					aBean.setUserContent("["+mContext.getString(R.string.workflow)+"]");
					mChatDbManager.insert(aBean);
				}
				long nowtime;
				String connectionTime = Cfg.loadStr(mContext, Cfg.IM_CONNECTION,
						"");
				// A 16-character connection time is divided by 1000 to match the 13 digits of a
				// millisecond timestamp. An empty or non-numeric value throws after the insert, so
				// the message is stored but not counted as unread or broadcast.
				if(connectionTime.length() == 16){
					nowtime = Long.valueOf(connectionTime) / 1000;
				}else{
					nowtime = Long.valueOf(connectionTime);
				}

				// Only messages newer than the connection time update the last-send time, count as
				// unread and are broadcast.
				if(nowtime < aBean.getTime()){
					Cfg.saveStr(mContext, Cfg.IM_SEND_LAST_TIME,
							"" + aBean.getTime());
					if(!TextUtils.isEmpty(aBean.getUserContent())
							||!TextUtils.isEmpty(aBean.getUserVoicePath())
							||!TextUtils.isEmpty(aBean.getUserVoiceUrl())
							||!TextUtils.isEmpty(aBean.getImageUrl())
							||!TextUtils.isEmpty(aBean.getImageIconUrl())){
						// Unread records for group messages are keyed by the room address, not by
						// the sender.
						UnReadMessageHelp.setData(roomname, aBean);
					}
					Intent intent = new Intent("com.android.qq.addfriend");
					intent.putExtra("data", aBean);
					if (session.getType().equals("withdraw")) {
						intent.putExtra("uuid", session.getDel_uuid());
					}
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
			}




		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downTheVoice(String url,
                              final ChatMessageBean aBean, final ChatDbManager mChatDbManager) {
		// Without mounted external storage no download happens and the bean keeps no local voice
		// path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断sdcard是否存在
			final String fname = ChatConst.voice_dir + new Date().getTime()
					+ ".aac";
			XutilsTool.DownLoadFile(url, fname, new RequestDate(
					new RequestFileListener() {

						@Override
						public void onSuccess(Object object) {

							// Runs only on a finished download; failure and progress are ignored,
							// so a failed download leaves the path unset.
							aBean.setUserVoicePath(fname);
							mChatDbManager.getAbstractDao()
									.update(aBean);

						}

						@Override
						public void onFailure(Object object) {

						}

						@Override
						public void progress(long countLength, long currentLength) {

						}
					}));
		}
	}
}
