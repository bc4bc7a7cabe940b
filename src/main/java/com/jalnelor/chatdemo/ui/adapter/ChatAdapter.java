/*
 * Binds ChatMessageBean records to chat rows, choosing a holder class from the type code stored on
 * each record. getViewType reads that code, and OnCreateViewHolder builds a ChatAcceptViewHolder
 * for the FROM_* codes, a ChatSendViewHolder for the TO_* codes, and a ChatCheHuiViewHolder for
 * the two CHENHUI codes and GROUP_MES. The click listeners, the shared handler and the isSingle
 * flag are handed to each holder when it is built, so setSingle and the two listener setters
 * should run before rows are first created.
 */
package com.jalnelor.chatdemo.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.holder.ChatAcceptViewHolder;
import com.jalnelor.chatdemo.ui.holder.ChatCheHuiViewHolder;
import com.jalnelor.chatdemo.ui.holder.ChatSendViewHolder;

/**
 * 聊天记录适配器
 */

public class ChatAdapter extends RecyclerArrayAdapter<ChatMessageBean> {

    /**
     * Type codes stored on each ChatMessageBean and returned by getViewType. Each value selects
     * one branch in OnCreateViewHolder, so adding a new code also needs a case there.
     */
    public static final int FROM_USER_MSG = 0;

    public static final int TO_USER_MSG = 1;

    public static final int FROM_USER_IMG = 2;

    public static final int TO_USER_IMG = 3;

    public static final int FROM_USER_VOICE = 4;

    public static final int TO_USER_VOICE = 5;

    public static final int FROM_CHENHUI = 6;

    public static final int TO_CHENHUI = 7;

    public static final int FROM_FILE = 8;

    public static final int TO_FILE = 9;

    public static final int FROM_POSITION = 10;

    public static final int TO_POSITION = 11;

    public static final int GROUP_MES = 12;

    public static final int FROM_TECH = 13;

    public static final int TO_TECH = 14;

    /**
     * A single Handler instance passed to every accept and send holder this adapter builds.
     */
    public Handler handler = new Handler();

    private onItemClickListener onItemClickListener;

    private onItemLongClick longClickListener;

    /**
     * Only the accept holders and the recall/notice holders receive this flag; the send holder is
     * built without it.
     */
    private boolean isSingle;

    public ChatAdapter(Context context) {

        super(context);
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    @Override
    public int getViewType(int position) {
        // The row's view type is the bean's own type field, so every record must carry one of the
        // codes above.
        return getAllData().get(position).getType();

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder = null;

        switch (viewType) {

            case FROM_TECH:
            case FROM_USER_MSG:
            case FROM_USER_IMG:
            case FROM_USER_VOICE:
            case FROM_FILE:
            case FROM_POSITION:
                // Each holder keeps the listener references that were current when it was
                // constructed. A later call to a setter only reaches holders built after that
                // call.
                viewHolder = new ChatAcceptViewHolder(parent, onItemClickListener, longClickListener, handler, isSingle);
                break;


            case TO_TECH:
            case TO_USER_MSG:
            case TO_USER_IMG:
            case TO_USER_VOICE:
            case TO_FILE:
            case TO_POSITION:
                viewHolder = new ChatSendViewHolder(parent, onItemClickListener, longClickListener, handler);
                break;


            case FROM_CHENHUI:
            case TO_CHENHUI:
            case GROUP_MES://群通知类型
                // Unlike the other two holder classes, this one receives the view type and no
                // listeners.
                viewHolder = new ChatCheHuiViewHolder(parent, viewType, isSingle);
                break;
        }

        return viewHolder;
    }

    /**
     * Replaces the previous listener rather than adding to it, so only the last one set is kept.
     */
    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Also replaces the previous long-click listener; only the last one set is handed to holders
     * built afterwards.
     */
    public void addItemLongClickListener(onItemLongClick longClickListener) {
        this.longClickListener = longClickListener;
    }

    // 单击事件监听器接口
    public interface onItemClickListener {
        public void onImageClick(View view, int position);

        public void onVoiceClick(ImageView imageView, int position);

        public void onFailClick(String chatId);

        public void onHeaderClick(String uid, String name);

        public void onLocationClick(String x, String y);

        public void onFileClick(String localPath, String fileName, String fileType, String time);

        public void onTechClick(String workflowJson);
    }

    // 长按事件监听器接口
    public interface onItemLongClick {
        public void onItemLongClickListener(ChatMessageBean bean);

        public void onHeaderLongClickListener(String name);
    }
}
