/*
 * Shows one outgoing chat message as a list row. setData first decides whether to show the time
 * stamp by comparing with the previous item in the adapter's data, then loads the local user's
 * avatar. It then branches on the bean's type. Each branch sets the visibility of every content
 * view itself, because the holder is reused for other messages, fills the matching views and
 * attaches handlers that report back through the listeners passed in. Last, the send state picks
 * which progress bar or failure icon is visible.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendViewHolder extends BaseViewHolder<ChatMessageBean> {
    @BindView(R.id.chat_item_date)
    TextView chatItemDate;
    @BindView(R.id.chat_item_header)
    ImageView chatItemHeader;
    @BindView(R.id.chat_item_content_image)
    ImageView chatItemContentImage;
    @BindView(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @BindView(R.id.chat_item_fail)
    ImageView chatItemFail;
    @BindView(R.id.chat_item_file_icon)
    ImageView chatItemFileIcon;
    @BindView(R.id.chat_item_file_name)
    TextView chatItemFileName;
    @BindView(R.id.chat_item_file_size)
    TextView chatItemFileSize;
    @BindView(R.id.chat_item_layout_file)
    RelativeLayout chatItemFileLayout;
    @BindView(R.id.chat_item_layout_content)
    LinearLayout chatItemLayoutContent;
    @BindView(R.id.chat_item_location_image)
    ImageView chatItemLocationImg;
    @BindView(R.id.chat_item_layout_location)
    RelativeLayout chatItemLocationLayout;
    @BindView(R.id.chat_item_location_text)
    TextView chatItemLocationText;
    @BindView(R.id.chat_item_progress)
    ProgressBar chatItemProgress;
    @BindView(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @BindView(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @BindView(R.id.chat_item_workflow_icon)
    ImageView chatItemWorkflowIcon;
    @BindView(2131427435)
    RelativeLayout chatItemWorkflowLayout;
    @BindView(2131427449)
    TextView chatItemWorkflowNameText;
    @BindView(2131427450)
    TextView chatItemWorkflowTimeText;
    @BindView(2131427440)
    ProgressBar chatItemFileProgress;
    @BindView(2131427441)
    ProgressBar chatItemLocationProgress;
    /**
     * Passed to the text view's setSpanText on each text bind and not used elsewhere in this
     * class.
     */
    private Handler handler;
    /**
     * Receives every tap (header, image, file, location, voice, workflow, failure icon). It is
     * called without a null check, so it must be non-null.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Used only by onItemLongClickListener, also without a null check.
     */
    private ChatAdapter.onItemLongClick longItemClickListener;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, ChatAdapter.onItemLongClick longItemClickListener, Handler handler) {
        super(parent, R.layout.item_chat_send);
        // Binding against itemView sets the annotated fields before the first setData.
        ButterKnife.bind(this, itemView);
        this.onItemClickListener = onItemClickListener;
        this.longItemClickListener = longItemClickListener;
        this.handler = handler;
    }

    @Override
    public void setData(ChatMessageBean messageBean) {
        setTiemView(messageBean);
        // The sender is always the local user, so both the avatar and the header tap use ChatConst
        // values, not fields of the bean.
        UtilsTool.imageload_Circle(getContext(), chatItemHeader, ChatConst.avatar, ChatConst.username, ChatConst.uid);
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onHeaderClick(ChatConst.uid, ChatConst.username);
            }
        });
        //消息类型  1为文本  3为图片 5为语音  9为文件   11为定位  14为工作流
        if (messageBean.getType() == ChatAdapter.TO_USER_MSG) {
            // For text, the content layout and the text view inside it are both shown. The voice
            // branch shows the same layout but hides the text.
            chatItemContentText.setSpanText(handler, messageBean.getUserContent(), false);
            chatItemVoice.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemContentImage.setVisibility(View.GONE);
            chatItemFileLayout.setVisibility(View.GONE);
            chatItemLocationLayout.setVisibility(View.GONE);
            chatItemWorkflowLayout.setVisibility(View.GONE);
            // The long click is attached to the text view, not to the enclosing layout, so only
            // presses on the text reach the callback.
            chatItemContentText.setOnLongClickListener(new onItemLongClickListener(messageBean));
        } else if (messageBean.getType() == ChatAdapter.TO_USER_IMG) {
            chatItemVoice.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.VISIBLE);
            chatItemFileLayout.setVisibility(View.GONE);
            chatItemLocationLayout.setVisibility(View.GONE);
            chatItemWorkflowLayout.setVisibility(View.GONE);
            // A local copy is used when its path is non-empty and FileUtil.chackfile accepts it.
            // Otherwise the thumbnail URL is used, falling back to the full image URL when the
            // bean has no thumbnail.
            String imagelocaralpath = "";
            if (messageBean.getImageLocal() != null) {
                imagelocaralpath = messageBean.getImageLocal();
            }
            String smallPath = "";
            if (messageBean.getImageIconUrl()==null){
                smallPath = messageBean.getImageUrl();
            }else {
                smallPath = messageBean.getImageIconUrl();
            }
            // Paths starting with "AID=" go through SpecialUrlHelp.changeMyFileUrl with
            // ChatConst.myflag before loading; other paths are loaded as given.
            if (!TextUtils.isEmpty(smallPath) && smallPath.startsWith("AID=")) {
                smallPath = SpecialUrlHelp.changeMyFileUrl(getContext(), ChatConst.myflag, smallPath);
            }
            if (!TextUtils.isEmpty(imagelocaralpath) && FileUtil.chackfile(imagelocaralpath)) {
                // Drops the drawable the reused view may still hold before the local file loads.
                chatItemContentImage.setImageDrawable(null);
                UtilsTool.imageload(getContext(), chatItemContentImage, imagelocaralpath, R.drawable.rc_ic_bubble_right_file);
            } else {
                UtilsTool.imageload(getContext(), chatItemContentImage, smallPath, R.drawable.rc_ic_bubble_right_file);
            }
            chatItemContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getDataPosition is read when tapped, not when bound, so it gives the row's
                    // position at tap time.
                    onItemClickListener.onImageClick(chatItemContentImage, getDataPosition());
                }
            });
            chatItemContentImage.setOnLongClickListener(new onItemLongClickListener(messageBean));
        } else if (messageBean.getType() == ChatAdapter.TO_FILE) {
            String fileType = "";
            // The whole setup is inside the try, so a bad bean, such as one with a null image URL,
            // ends in the catch below instead of escaping setData.
            try {
                chatItemVoice.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemLayoutContent.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.GONE);
                chatItemFileLayout.setVisibility(View.VISIBLE);
                chatItemLocationLayout.setVisibility(View.GONE);
                chatItemWorkflowLayout.setVisibility(View.GONE);
                String fileurl = messageBean.getImageUrl();
                // The file type is the text after the last dot: "report.pdf" gives "pdf". With no
                // dot, lastIndexOf returns -1 and the whole string is used.
                fileType = fileurl.substring(fileurl.lastIndexOf(".") + 1, fileurl.length());
                String filelocarpath = "";
                if (messageBean.getImageLocal() != null) {
                    filelocarpath = messageBean.getImageLocal();
                }
                // The full URL string is shown as the file name, and the size text comes from the
                // icon-url field through UtilsTool.KbtoMB.
                chatItemFileName.setText(fileurl);
                chatItemFileSize.setText(UtilsTool.KbtoMB(messageBean.getImageIconUrl()));
                chatItemFileIcon.setBackgroundResource(UtilsTool.setfileicon(fileType));
                // Copied into final locals so the click listener can capture them.
                final String finalUrl = filelocarpath;
                String finalfileType = fileType;
                chatItemFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no local copy the callback still runs, but with four empty strings.
                        // The time is passed as its string form.
                        if (!TextUtils.isEmpty(finalUrl)) {
                            onItemClickListener.onFileClick(finalUrl, messageBean.getImageUrl(), finalfileType, messageBean.getTime() + "");
                        } else {
                            onItemClickListener.onFileClick("", "", "", "");
                        }

                    }
                });
                chatItemFileLayout.setOnLongClickListener(new onItemLongClickListener(messageBean));
            } catch (Exception e) {
                chatItemFileName.setText("错误的文件");
                chatItemFileSize.setText("0.00B");
                chatItemFileIcon.setBackgroundResource(UtilsTool.setfileicon("other"));
                chatItemFileLayout.setOnClickListener(null);
            }
        } else if (messageBean.getType() == ChatAdapter.TO_POSITION) {
            chatItemVoice.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
            chatItemFileLayout.setVisibility(View.GONE);
            chatItemLocationLayout.setVisibility(View.VISIBLE);
            chatItemWorkflowLayout.setVisibility(View.GONE);
            // Location rows reuse the bean's fields: the caption comes from the local-image field,
            // and the two map values come from the icon-url and image-url fields. A cached map
            // image path comes from the voice-path field.
            chatItemLocationText.setText(messageBean.getImageLocal());
            // The map request centers on and marks the same point, written as the icon-url value,
            // a comma, then the image-url value. Values 116.4 and 39.9 give location=116.4,39.9.
            // The request key is ChatConst.AMAP_STATIC_MAP.
            String location = "http://restapi.amap.com/v3/staticmap?location=" + messageBean.getImageIconUrl() + ","
                    + messageBean.getImageUrl() + "&zoom=16&scale=2&size=740*440&markers=mid,,A:"
                    + messageBean.getImageIconUrl() + ","
                    + messageBean.getImageUrl() + "&key=" + ChatConst.AMAP_STATIC_MAP;
            // A cached map image that passes the file check is loaded instead of requesting the
            // map.
            if (messageBean.getUserVoicePath()!=null && FileUtil.chackfile(messageBean.getUserVoicePath())){
                UtilsTool.imageload(getContext(), chatItemLocationImg, messageBean.getUserVoicePath(), R.drawable.rc_ic_bubble_right_file);
            }else {
                UtilsTool.imageload(getContext(), chatItemLocationImg, location, R.drawable.rc_ic_bubble_right_file);
            }
            chatItemLocationImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the two values in the same order they appear in the map request.
                    onItemClickListener.onLocationClick(messageBean.getImageIconUrl(), messageBean.getImageUrl());
                }
            });
            chatItemLocationImg.setOnLongClickListener(new onItemLongClickListener(messageBean));
        } else if (messageBean.getType() == ChatAdapter.TO_USER_VOICE) {
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentImage.setVisibility(View.GONE);
            chatItemFileLayout.setVisibility(View.GONE);
            chatItemLocationLayout.setVisibility(View.GONE);
            chatItemWorkflowLayout.setVisibility(View.GONE);
            // The duration is rounded half-up to one decimal, then the int cast drops the
            // fraction. So 3.96 becomes 4.0 and shows 4", while 3.94 becomes 3.9 and shows 3".
            float voicetime = new BigDecimal(messageBean.getUserVoiceTime()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            chatItemVoiceTime.setText((int) voicetime + "\"");
            // Voice taps and long presses are set on the whole content layout. The voice icon view
            // is handed to the callback, with the position read at tap time.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                }
            });
            chatItemLayoutContent.setOnLongClickListener(new onItemLongClickListener(messageBean));
        } else if (messageBean.getType() == ChatAdapter.TO_TECH) {
            chatItemVoice.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemLayoutContent.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);
            chatItemFileLayout.setVisibility(View.GONE);
            chatItemLocationLayout.setVisibility(View.GONE);
            chatItemWorkflowLayout.setVisibility(View.VISIBLE);
            chatItemWorkflowIcon.setBackgroundResource(R.drawable.ic_workflow_icon);
            try {
                // The workflow payload is JSON carried in the icon-url field, and only "runName"
                // is shown. On a parse error the name is cleared, the label is not set and no
                // click listener is attached, but the long-click below is still attached.
                JSONObject obj = new JSONObject(messageBean.getImageIconUrl());
                // optString gives an empty string when runName is absent, so the name is blank
                // rather than failing.
                chatItemWorkflowNameText.setText(obj.optString("runName"));
                chatItemWorkflowTimeText.setText("[" + getContext().getString(R.string.workflow) + "]");
                chatItemWorkflowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The parsed object is captured and turned back into JSON text on each
                        // tap, so the callback receives a string.
                        onItemClickListener.onTechClick(obj.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                chatItemWorkflowNameText.setText("");
                chatItemWorkflowLayout.setOnClickListener(null);
            }
            chatItemWorkflowLayout.setOnLongClickListener(new onItemLongClickListener(messageBean));
        }
        // send state: 0 sending, 1 sent, 2/3/5 failed or not sent
        switch (messageBean.getSendState()) {
            // Each state changes only the progress bar for the message's type: file rows use the
            // file bar, location rows the location bar, and every other type the shared bar. A
            // state value with no case leaves the visibility from the previous bind.
            case 0:
                if (messageBean.getType() == ChatAdapter.TO_FILE) {
                    chatItemFileProgress.setVisibility(View.VISIBLE);
                } else if (messageBean.getType() == ChatAdapter.TO_POSITION) {
                    chatItemLocationProgress.setVisibility(View.VISIBLE);
                } else {
                    chatItemProgress.setVisibility(View.VISIBLE);
                }
                chatItemFail.setVisibility(View.GONE);
                break;
            // States 2, 3 and 5 are handled the same way: the progress bar is hidden and the
            // failure icon is shown.
            case 2:
            case 3:
            case 5:
                if (messageBean.getType() == ChatAdapter.TO_FILE) {
                    chatItemFileProgress.setVisibility(View.GONE);
                } else if (messageBean.getType() == ChatAdapter.TO_POSITION) {
                    chatItemLocationProgress.setVisibility(View.GONE);
                } else {
                    chatItemProgress.setVisibility(View.GONE);
                }
                chatItemFail.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (messageBean.getType() == ChatAdapter.TO_FILE) {
                    chatItemFileProgress.setVisibility(View.GONE);
                } else if (messageBean.getType() == ChatAdapter.TO_POSITION) {
                    chatItemLocationProgress.setVisibility(View.GONE);
                } else {
                    chatItemProgress.setVisibility(View.GONE);
                }
                chatItemFail.setVisibility(View.GONE);
                break;
        }
        // Attached on every bind, whatever the state. The icon is visible only in the failed
        // states, and the tap reports the message's uuid.
        chatItemFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onFailClick(messageBean.getUuid());
            }
        });
    }

    /**
     * Position 0, or a missing owner adapter, always shows the full stamp from getTime with a null
     * previous time. Otherwise the stamp appears only when getTime, given this item's time and the
     * previous item's time, returns text.
     */
    private void setTiemView(ChatMessageBean messageBean) {
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) getOwnerAdapter();
        ChatMessageBean lastMessageBean = null;
        if (getDataPosition() != 0 && adapter != null) {
           lastMessageBean = (ChatMessageBean) adapter.getAllData().get(getDataPosition() - 1);
        }
        if (getDataPosition() == 0 || lastMessageBean == null){
            chatItemDate.setVisibility(View.VISIBLE);
            chatItemDate.setText(TimeUtil.getTime(messageBean.getTime(), null));
        } else {
            String ltime =TimeUtil.getTime(messageBean.getTime(),lastMessageBean.getTime());
            // Both null and an empty string hide the stamp here.
            if (!TextUtils.isEmpty(ltime)) {
                chatItemDate.setVisibility(View.VISIBLE);
                chatItemDate.setText(ltime);
            } else {
                chatItemDate.setVisibility(View.GONE);
            }
        }
    }


    /**
     * An inner class so it can reach longItemClickListener. One instance is made per bind and
     * holds that bind's bean.
     */
    private class onItemLongClickListener implements View.OnLongClickListener {
        ChatMessageBean messageBean;

        public onItemLongClickListener(ChatMessageBean messageBean) {
            this.messageBean = messageBean;
        }

        @Override
        public boolean onLongClick(View view) {
            longItemClickListener.onItemLongClickListener(messageBean);
            // Returning true consumes the long press, so the view's click handler does not also
            // fire.
            return true;
        }
    }
}
