/*
 * Handles incoming one-to-one XMPP messages whose body is a JSON Session. Each new message becomes
 * a ChatMessageBean stored through ChatDbManager. Messages newer than the stored connection time
 * are also recorded as unread and broadcast inside the app. Duplicates are dropped by uuid before
 * anything is built. Voice messages are inserted first and then downloaded, and the download
 * callback later writes the local path into the same bean and updates it.
 */
package com.jalnelor.chatdemo.lisener;

import android.app.KeyguardManager;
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
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.utils.Cfg;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * 单聊接收消息的监听器
 */

public class MsgListener implements MessageListener {
	private KeyguardManager mKeyguardManager = null;
	private Context context;
	/**
	 * Used for the duplicate query, the inserts and the later voice-path update.
	 */
	public ChatDbManager mChatDbManager;
	public MsgListener(Context context) {
		this.context = context;
		mChatDbManager = new ChatDbManager();
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(context.KEYGUARD_SERVICE);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		/**
		 * 解析json消息并存库，然后发送广播通知界面增加一条消息
		 */
		try {
			String messageBody = message.getBody();


			// Empty bodies and non-chat types are ignored; a body that is not valid Session JSON
			// throws and is swallowed by the catch below.
			if (!TextUtils.isEmpty(messageBody)
					&& message.getType().equals(Message.Type.chat)) {
				Session session = JSON.parseObject(messageBody, Session.class);

				// 判断是否需要忽略这条消息
				if (!TextUtils.isEmpty(session.getUuid())) {
					List<ChatMessageBean> aList = mChatDbManager
							.getAbstractDao()
							.queryBuilder()
							.where(ChatMessageBeanDao.Properties.Uuid
									.eq(session.getUuid())).build().list();
					if (aList.size() != 0) {
						return;
					}
				} else {
					List<ChatMessageBean> aList = mChatDbManager
							.getAbstractDao()
							.queryBuilder()
							.where(ChatMessageBeanDao.Properties.Uuid
									.eq(message.getPacketID())).build().list();
					if (aList.size() != 0) {
						return;
					}
				}

				ChatMessageBean aBean = new ChatMessageBean();
				Long send_time = (long) 0;
				if (session.getSend_time() != null) {
					send_time = TimeUtil.getMyLongTime(session.getSend_time());
				} else {
					send_time = Long.valueOf(String.valueOf(new Date()
							.getTime()));
				}
				aBean.setTime(send_time);
				if (!TextUtils.isEmpty(session.getUuid())) {
					aBean.setUuid(session.getUuid());
				} else {
					aBean.setUuid(message.getPacketID());
				}
				// The sender is the part of the from address before '@', e.g. "u1@host/res" gives
				// "u1"; it also keys the unread record below.
				String username = message.getFrom().split("@")[0];
				aBean.setUserName(username);

				UserBean aUserBean = MessageListFragment.getUserbean(context, username);
				if (aUserBean != null && !TextUtils.isEmpty(aUserBean.getName())) {
					aBean.setUserId(aUserBean.getName());
				}
				aBean.setSendState(1);
				// Each content type maps to a numeric bean type (text 0, img 2, local 10, file 8,
				// voice 4, withdraw 6, workflow 13) and reuses the bean's string fields for its
				// own data; an unknown type inserts nothing but still reaches the broadcast check.
				if (session.getType().equals("text")) {
					aBean.setUserContent(session.getData().toString().replace("^|", ""));

					aBean.setType(0);
					mChatDbManager.insert(aBean);
				} else if (session.getType().equals("img")) {
					JSONObject aJsonObject = JSON.parseObject(session.getData().toString());
					aBean.setImageLocal("");
					aBean.setImageUrl(aJsonObject.getString("file_url"));
					aBean.setImageIconUrl(aJsonObject.getString("thumbnail_url"));
					// Thumbnail height and width are kept in the voice path and voice URL fields.
					aBean.setUserVoicePath(aJsonObject.getString("thumbnail_height"));
					aBean.setUserVoiceUrl(aJsonObject.getString("thumbnail_width"));
					aBean.setType(2);
					aBean.setUserContent("["+context.getString(R.string.img)+"]");
					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("local")){
					// Location data is split on "|": part 0 goes to imageUrl, part 1 to
					// imageIconUrl, part 2 to imageLocal; with fewer than three parts this throws
					// before the insert and the message is dropped.
					String[] parts = session.getData().toString().split("\\|");
					aBean.setImageUrl(parts[0]);
					aBean.setImageLocal(parts[2]);
					aBean.setImageIconUrl(parts[1]);
					aBean.setUserVoicePath("");
					aBean.setType(10);
					aBean.setUserContent("["+context.getString(R.string.position)+"]");
					mChatDbManager.insert(aBean);
				}else if (session.getType().equals("file")) {
					JSONObject aJsonObject = JSON.parseObject(session.getData().toString());
					// File messages keep the download URL in imageLocal, the name in imageUrl and
					// the KbtoMB size text in imageIconUrl.
					aBean.setImageLocal(aJsonObject.getString("file_url"));
					aBean.setImageUrl(aJsonObject.getString("file_name"));
					aBean.setImageIconUrl(UtilsTool.KbtoMB(aJsonObject.getString("file_size")));
					aBean.setType(8);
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
					aBean.setType(4);
					aBean.setUserContent("["+context.getString(R.string.voice)+"]");
					String voiceUrl = SpecialUrlHelp.changeMyFileUrl(context, ChatConst.myflag, aJsonObject.getString("file_url"));
					aBean.setUserVoiceUrl(voiceUrl);
					// The insert happens before the download starts; the download callback later
					// updates this same bean with the saved file path.
					mChatDbManager.insert(aBean);
					downTheVoice(voiceUrl,aBean,mChatDbManager);
				}else if (session.getType().equals("withdraw")) {
					// Withdraw notices are not inserted; the bean only carries the text for the
					// broadcast, which also gets the session's del_uuid.
					aBean.setType(6);
					aBean.setUserContent(session.getData().toString());
				}else if (session.getType().equals("workflow")) {
					aBean.setImageIconUrl(session.getData().toString());
					aBean.setType(13);
					aBean.setUserContent("["+context.getString(R.string.workflow)+"]");
					mChatDbManager.insert(aBean);
				}
				long nowtime;
				String connectionTime = Cfg.loadStr(context, Cfg.IM_CONNECTION,
						"");
				// A 16-character connection time is divided by 1000, which brings it to the 13
				// digits of a Date.getTime() millisecond value. An empty or non-numeric value
				// throws here, after the insert, so the message stays stored but is neither
				// counted as unread nor broadcast.
				if(connectionTime.length() == 16){
					nowtime = Long.valueOf(connectionTime) / 1000;
				}else{
					nowtime = Long.valueOf(connectionTime);
				}

				// Only messages newer than the connection time update the last-send time, count as
				// unread and are broadcast.
				if(nowtime < aBean.getTime()){
					Cfg.saveStr(context, Cfg.IM_SEND_LAST_TIME,
							"" + aBean.getTime());
					if(!TextUtils.isEmpty(aBean.getUserContent())
							||!TextUtils.isEmpty(aBean.getUserVoicePath())
							||!TextUtils.isEmpty(aBean.getUserVoiceUrl())
							||!TextUtils.isEmpty(aBean.getImageUrl())
							||!TextUtils.isEmpty(aBean.getImageIconUrl())){
						UnReadMessageHelp.setData(username, aBean);
					}
					Intent intent = new Intent("com.android.qq.addfriend");
					intent.putExtra("data", aBean);
					if (session.getType().equals("withdraw")) {
						intent.putExtra("uuid", session.getDel_uuid());
					}
					// Restricting the intent to this package keeps the broadcast inside the app.
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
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
