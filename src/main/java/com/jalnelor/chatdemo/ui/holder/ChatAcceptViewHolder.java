/*
 * Binds a received chat message to a recycled row. setData first decides the time header from the
 * previous message in the owning adapter, then sets the avatar, name and header listeners
 * according to the chat kind. Next it hides every content view, and finally it shows and fills
 * only the block for the message's type. Clicks go to the ChatAdapter item listener and long
 * presses to its long-click listener; both are given at construction, together with the Handler
 * that is passed to the text view's setSpanText.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.adapter.ChatAdapter;
import com.jalnelor.chatdemo.ui.view.GifTextView;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row for a message received from someone else. Avatar and name come from the bean (in a single
 * chat the sender is the conversation's peer); the name is shown only in group chats. setData
 * shows one content block per message type: 0 text, 2 image, 4 voice, 8 file, 10 location,
 * 13 workflow.
 */
public class ChatAcceptViewHolder extends BaseViewHolder<ChatMessageBean> {
    @BindView(R.id.chat_item_date)
    TextView chatItemDate;
    @BindView(R.id.chat_item_header)
    ImageView chatItemHeader;
    @BindView(R.id.chat_item_name)
    TextView chatItemName;
    @BindView(R.id.chat_item_layout_content)
    LinearLayout chatItemLayoutContent;
    @BindView(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @BindView(R.id.chat_item_content_image)
    ImageView chatItemContentImage;
    @BindView(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @BindView(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @BindView(R.id.chat_item_voice_unread)
    ImageView chatItemVoiceUnread;
    @BindView(R.id.chat_item_layout_file)
    RelativeLayout chatItemFileLayout;
    @BindView(R.id.chat_item_file_name)
    TextView chatItemFileName;
    @BindView(R.id.chat_item_file_size)
    TextView chatItemFileSize;
    @BindView(R.id.chat_item_file_icon)
    ImageView chatItemFileIcon;
    @BindView(R.id.chat_item_layout_location)
    RelativeLayout chatItemLocationLayout;
    @BindView(R.id.chat_item_location_image)
    ImageView chatItemLocationImg;
    @BindView(R.id.chat_item_location_text)
    TextView chatItemLocationText;
    @BindView(R.id.chat_item_layout_technological)
    RelativeLayout chatItemTechLayout;
    @BindView(R.id.chat_item_technological_name)
    TextView chatItemTechNameText;
    @BindView(R.id.chat_item_technological_time)
    TextView chatItemTechTimeText;
    @BindView(R.id.chat_item_workflow_icon)
    ImageView chatItemWorkflowIcon;
    /**
     * Passed into chatItemContentText.setSpanText for each text message.
     */
    private Handler handler;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private ChatAdapter.onItemLongClick longItemClickListener;
    /**
     * True for a one-to-one chat. It decides which bean fields identify the sender, and whether
     * the name and the avatar long press are used.
     */
    private boolean isSingle;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener,
                                ChatAdapter.onItemLongClick longItemClickListener, Handler handler, boolean isSingle) {
        super(parent, R.layout.item_chat_accept);
        // Fills the @BindView fields from the inflated item view, so it must run before setData
        // touches any of them.
        ButterKnife.bind(this, itemView);
        this.onItemClickListener = onItemClickListener;
        this.longItemClickListener = longItemClickListener;
        this.handler = handler;
        this.isSingle = isSingle;
    }

    @Override
    public void setData(final ChatMessageBean messageBean) {
        setTiemView(messageBean);
        // 单聊的发送者就是会话对方（行的 UserName 账号、UserId 名字），群聊为 GUserID、GUserName
        final String fromUid = isSingle ? messageBean.getUserName() : messageBean.getGUserID();
        final String fromName = isSingle ? messageBean.getUserId() : messageBean.getGUserName();
        // The avatar is loaded as a circle from the bean's avatar, and the sender name and id are
        // also passed to the loader.
        UtilsTool.imageload_Circle(getContext(), chatItemHeader, messageBean.getAvatar(), fromName, fromUid);
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fromUid and fromName are final locals captured at bind time, so the click
                // reports the sender of the message this row showed when it was bound.
                onItemClickListener.onHeaderClick(fromUid, fromName);
            }
        });
        // The sender's name is shown only in group chats, where a long press on the avatar
        // mentions the sender.
        if (isSingle) {
            chatItemName.setVisibility(View.GONE);
            chatItemHeader.setOnLongClickListener(null);
        } else {
            chatItemName.setVisibility(View.VISIBLE);
            chatItemName.setText(messageBean.getGUserName());
            chatItemHeader.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The sender's group name, not the id, is handed to the long-press callback,
                    // and returning true consumes the press so no click follows it.
                    longItemClickListener.onHeaderLongClickListener(messageBean.getGUserName());
                    return true;
                }
            });
        }
        // Every content view, including the voice unread mark, is hidden before the switch, so a
        // recycled row shows only the block for this message's type. A type that matches no case
        // leaves only the time, avatar and name visible.
        chatItemVoice.setVisibility(View.GONE);
        chatItemVoiceTime.setVisibility(View.GONE);
        chatItemVoiceUnread.setVisibility(View.GONE);
        chatItemLayoutContent.setVisibility(View.GONE);
        chatItemContentText.setVisibility(View.GONE);
        chatItemContentImage.setVisibility(View.GONE);
        chatItemFileLayout.setVisibility(View.GONE);
        chatItemLocationLayout.setVisibility(View.GONE);
        chatItemTechLayout.setVisibility(View.GONE);
        switch (messageBean.getType()) {
            case ChatAdapter.FROM_USER_MSG:
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemContentText.setVisibility(View.VISIBLE);
                chatItemContentText.setSpanText(handler, messageBean.getUserContent(), true);
                chatItemContentText.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
            case ChatAdapter.FROM_USER_IMG:
                chatItemContentImage.setVisibility(View.VISIBLE);
                // The thumbnail URL is used, falling back to the full image URL when no thumbnail
                // is set.
                String smallPath = messageBean.getImageIconUrl() == null
                        ? messageBean.getImageUrl() : messageBean.getImageIconUrl();
                // Paths starting with AID= are rewritten through SpecialUrlHelp.changeMyFileUrl
                // with ChatConst.myflag, while other paths, including empty ones, are loaded
                // unchanged.
                if (!TextUtils.isEmpty(smallPath) && smallPath.startsWith("AID=")) {
                    smallPath = SpecialUrlHelp.changeMyFileUrl(getContext(), ChatConst.myflag, smallPath);
                }
                UtilsTool.imageload(getContext(), chatItemContentImage, smallPath, R.drawable.rc_ic_bubble_left_file);
                chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getDataPosition is read when the image is tapped, so the listener
                        // receives this row's position at that moment, together with the image
                        // view.
                        onItemClickListener.onImageClick(chatItemContentImage, getDataPosition());
                    }
                });
                chatItemContentImage.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
            case ChatAdapter.FROM_USER_VOICE:
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemVoice.setVisibility(View.VISIBLE);
                chatItemVoiceTime.setVisibility(View.VISIBLE);
                // A voice message not played yet carries the unread mark.
                if (UnReadMessageHelp.getOneData(messageBean)) {
                    chatItemVoiceUnread.setVisibility(View.VISIBLE);
                }
                // The duration is rounded half up to one decimal, then the int cast drops the
                // fraction: 3.96 becomes 4.0 and shows 4", while 3.94 becomes 3.9 and shows 3".
                float voicetime = new BigDecimal(messageBean.getUserVoiceTime()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                chatItemVoiceTime.setText((int) voicetime + "\"");
                chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                    }
                });
                chatItemLayoutContent.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
            case ChatAdapter.FROM_FILE:
                // For received files the image-local field holds the file address, the image-url
                // field the file name and the icon-url field the size.
                chatItemFileLayout.setVisibility(View.VISIBLE);
                // A null name becomes an empty string, so the substring below cannot fail.
                final String fileName = messageBean.getImageUrl() == null ? "" : messageBean.getImageUrl();
                // The type is the text after the last dot, so report.pdf gives pdf. A name with no
                // dot gives the whole name, because lastIndexOf returns -1 and the substring
                // starts at 0, and an empty name gives an empty type.
                final String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
                chatItemFileName.setText(fileName);
                chatItemFileSize.setText(UtilsTool.KbtoMB(messageBean.getImageIconUrl()));
                chatItemFileIcon.setBackgroundResource(UtilsTool.setfileicon(fileType));
                chatItemFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message time is concatenated with an empty string, so it reaches the
                        // listener as text.
                        onItemClickListener.onFileClick(messageBean.getImageLocal(), fileName, fileType,
                                messageBean.getTime() + "");
                    }
                });
                chatItemFileLayout.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
            case ChatAdapter.FROM_POSITION:
                // The image-local field holds the address text, the icon-url and image-url fields
                // the two coordinates in the order the map request uses them.
                chatItemLocationLayout.setVisibility(View.VISIBLE);
                chatItemLocationText.setText(messageBean.getImageLocal());
                // The same two coordinates serve as both the map center and the marker position,
                // with fixed zoom 16, scale 2 and a 740 by 440 image. The request's last parameter
                // comes from ChatConst.AMAP_STATIC_MAP.
                String location = "http://restapi.amap.com/v3/staticmap?location=" + messageBean.getImageIconUrl() + ","
                        + messageBean.getImageUrl() + "&zoom=16&scale=2&size=740*440&markers=mid,,A:"
                        + messageBean.getImageIconUrl() + ","
                        + messageBean.getImageUrl() + "&key=" + ChatConst.AMAP_STATIC_MAP;
                UtilsTool.imageload(getContext(), chatItemLocationImg, location, R.drawable.rc_ic_bubble_left_file);
                chatItemLocationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both coordinates are handed to the listener in the same order they
                        // appear in the map request.
                        onItemClickListener.onLocationClick(messageBean.getImageIconUrl(), messageBean.getImageUrl());
                    }
                });
                chatItemLocationImg.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
            case ChatAdapter.FROM_TECH:
                chatItemTechLayout.setVisibility(View.VISIBLE);
                chatItemWorkflowIcon.setBackgroundResource(R.drawable.ic_workflow_icon);
                try {
                    // The workflow payload is JSON carried in the icon-url field; "runName" is
                    // shown.
                    final JSONObject obj = new JSONObject(messageBean.getImageIconUrl());
                    // optString returns an empty string when runName is absent, so a payload
                    // without it shows an empty name rather than failing.
                    chatItemTechNameText.setText(obj.optString("runName"));
                    chatItemTechTimeText.setText("[" + getContext().getString(R.string.workflow) + "]");
                    chatItemTechLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The parsed object is serialized again, so the listener receives the
                            // JSON text produced by toString, not the stored string itself.
                            onItemClickListener.onTechClick(obj.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the name is cleared and the click listener removed, so a
                    // recycled row keeps neither the earlier name nor its click action.
                    chatItemTechNameText.setText("");
                    chatItemTechLayout.setOnClickListener(null);
                }
                // The long press is set outside the try block, so it still works when the payload
                // cannot be parsed.
                chatItemTechLayout.setOnLongClickListener(new onItemLongClickListener(messageBean));
                break;
        }
    }

    /**
     * The time header is shown on the first row, and on later rows when TimeUtil gives a
     * non-empty label for the gap to the previous message.
     */
    private void setTiemView(ChatMessageBean messageBean) {
        // The owner adapter is cast to RecyclerArrayAdapter to reach its full data list. If the
        // holder has no owner, the row is treated like the first one.
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) getOwnerAdapter();
        ChatMessageBean lastMessageBean = null;
        if (getDataPosition() != 0 && adapter != null) {
            // The previous message is the item at the data position minus one, so the row at
            // position 5 is compared against item 4.
            lastMessageBean = (ChatMessageBean) adapter.getAllData().get(getDataPosition() - 1);
        }
        if (getDataPosition() == 0 || lastMessageBean == null) {
            chatItemDate.setVisibility(View.VISIBLE);
            // With no previous message, the label is computed with null as the second time, and
            // the header is always shown.
            chatItemDate.setText(TimeUtil.getTime(messageBean.getTime(), null));
        } else {
            String ltime = TimeUtil.getTime(messageBean.getTime(), lastMessageBean.getTime());
            if (!TextUtils.isEmpty(ltime)) {
                chatItemDate.setVisibility(View.VISIBLE);
                chatItemDate.setText(ltime);
            } else {
                chatItemDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every content block's long press uses this wrapper, which hands the bound message bean to
     * the long-click callback and consumes the event.
     */
    private class onItemLongClickListener implements View.OnLongClickListener {
        ChatMessageBean messageBean;

        public onItemLongClickListener(ChatMessageBean messageBean) {
            this.messageBean = messageBean;
        }

        @Override
        public boolean onLongClick(View view) {
            longItemClickListener.onItemLongClickListener(messageBean);
            return true;
        }
    }
}
