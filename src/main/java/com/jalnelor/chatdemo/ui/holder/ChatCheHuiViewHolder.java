/*
 * Shows one withdrawn-message row in a chat list: a time stamp and a line of text. The text
 * depends on the holder's ChatType, on whether the chat is one-to-one, and on whether the
 * message's GUserID equals the local ChatConst.uid. ChatType and isSingle are fixed when the
 * holder is built. Each setData first updates the time stamp against the previous item in the
 * adapter's data, then picks the text.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.adapter.ChatAdapter;
import com.jalnelor.chatdemo.utils.TimeUtil;

public class ChatCheHuiViewHolder extends BaseViewHolder<ChatMessageBean> {
    @BindView(R.id.chat_time)
    TextView chat_time;
    @BindView(R.id.chehui_message)
    TextView chehuimessage;
    private boolean isSingle;
    private int ChatType;

    /**
     * ChatType and isSingle stay fixed for this holder's life. setData reads them and never reads
     * a type from the bean.
     */
    public ChatCheHuiViewHolder(ViewGroup parent, int ChatType, boolean isSingle) {
        super(parent, R.layout.item_chat_chehui);
        ButterKnife.bind(this, itemView);
        this.isSingle = isSingle;
        this.ChatType = ChatType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(ChatMessageBean messageBean) {
        setTiemView(messageBean);
        // GROUP_MES shows the bean's content text unchanged. TO_CHENHUI always shows
        // you_withdraw_a_message, whether or not the chat is single.
        if (ChatType == ChatAdapter.GROUP_MES) {
            chehuimessage.setText(messageBean.getUserContent());
        } else {
            if (ChatType == ChatAdapter.TO_CHENHUI) {
                chehuimessage.setText(R.string.you_withdraw_a_message);
            } else {
                // In a single chat, FROM_CHENHUI uses a fixed string. Every other path, in single
                // and group chats alike, compares GUserID with ChatConst.uid, so GUserID must be
                // non-null there. Another user's message shows their GUserName followed by
                // withdraw_a_message.
                if (isSingle) {
                    if (ChatType == ChatAdapter.FROM_CHENHUI) {
                        chehuimessage.setText(R.string.towithdraw_a_message);
                    } else {
                        if (!messageBean.getGUserID().equals(ChatConst.uid)){
                            chehuimessage.setText(messageBean.getGUserName() + getContext().getString(R.string.withdraw_a_message));
                        }else {
                            chehuimessage.setText(R.string.you_withdraw_a_message);
                        }
                    }
                } else {
                    if (messageBean.getGUserID().equals(ChatConst.uid)){
                        chehuimessage.setText(R.string.you_withdraw_a_message);
                    }else {
                        chehuimessage.setText(messageBean.getGUserName() + getContext().getString(R.string.withdraw_a_message));
                    }


                }
            }
        }
    }
    private void setTiemView(ChatMessageBean messageBean) {
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) getOwnerAdapter();
        ChatMessageBean lastMessageBean = null;
        // Data position 0 has no previous row, and a missing owner adapter leaves lastMessageBean
        // null. Both cases always show the full stamp from getTime with a null second time.
        if (getDataPosition() != 0 && adapter != null) {
           lastMessageBean = (ChatMessageBean) adapter.getAllData().get(getDataPosition() - 1);
        }
        if (getDataPosition() == 0 || lastMessageBean == null){
            chat_time.setVisibility(View.VISIBLE);
            chat_time.setText(TimeUtil.getTime(messageBean.getTime(), null));
        } else {
            // With a previous row, for example the item at data position 4 is compared with the
            // one at 3. Only a null result hides the stamp here; an empty string leaves it visible
            // but blank.
            String ltime =TimeUtil.getTime(messageBean.getTime(),lastMessageBean.getTime());
            if (ltime != null) {
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(ltime);
            } else {
                chat_time.setVisibility(View.GONE);
            }
        }
    }
}
