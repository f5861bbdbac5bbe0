/*
 * Shows one conversation's messages. The view inflates a layout holding a SmartRefreshLayout and a
 * RecyclerView, and init(username, chatType) opens or creates the EMConversation and attaches an
 * EaseMessageAdapter. The other public methods forward to that adapter, so init must run first;
 * until then they do nothing, except getItem, which needs the adapter. Refreshes mark the
 * conversation read. Unread hints are shown one at a time, top or bottom, and the list scrolls to
 * the message whose id matches the stored one.
 */
package com.renbevan.tcjk.ui.circle.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renbevan.tcjk.R;
import com.renbevan.tcjk.ui.circle.adapter.EaseMessageAdapter;
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils;

public class EaseChatMessageLayout extends RelativeLayout {
    protected Context context;
    protected int chatType;
    protected EMConversation conversation;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout swipeRefreshLayout;
    protected String toChatUsername;
    public EaseMessageAdapter messageAdapter;

    /**
     * defStyleAttr is dropped. This constructor goes through the two-argument constructor, so
     * init(context) still runs exactly once.
     */
    public EaseChatMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public EaseChatMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatMessageLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs from every constructor. The RecyclerView is looked up by an id from com.necer.R, so
     * ease_chat_message_list must use that id. Otherwise recyclerView stays null and
     * init(username, chatType) fails on setAdapter.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.chat_swipe_layout);
        recyclerView = (RecyclerView) findViewById(com.necer.R.id.recyclerView);
    }

    /**
     * The true flag makes getConversation create the conversation if none exists. The adapter is
     * built afterwards and is immediately asked to select the last message, with online false.
     */
    public void init(String username, int chatType) {
        this.chatType = chatType;
        toChatUsername = username;
        conversation = EMClient.getInstance().chatManager().getConversation(username, EaseCommonUtils.getConversationType(chatType), true);
        messageAdapter = new EaseMessageAdapter(context, username, chatType, recyclerView);
        recyclerView.setAdapter(messageAdapter);

        refreshSelectLast(false);
    }

    /**
     * conversation is assigned in the same init call as messageAdapter, so the adapter check also
     * covers markAllMessagesAsRead.
     */
    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
            conversation.markAllMessagesAsRead();
        }

    }


    public void refreshSelectLast(boolean online) {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast(online);
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Adds the adapter's expert end layout first, then refreshes with the expert variant of
     * select-last. The order matters so the refresh sees the added layout.
     */
    public void addExpertEndLayouy( ){
        if (messageAdapter != null) {
            messageAdapter.addExpertEndLayouy();
            messageAdapter.refreshExpertSelectLast();
        }


    }

    public void refreshSeekTo(int position) {
        if (messageAdapter != null) {
            messageAdapter.refreshSeekTo(position);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * There is no null check here, so calling this before init(username, chatType) throws
     * NullPointerException.
     */
    public EMMessage getItem(int position) {
        return messageAdapter.getItem(position);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }


    public void recallMessage(EMMessage message) {
        if (messageAdapter != null && message != null) {
            messageAdapter.recallMessage(message);
        }
    }

    /**
     * 设置顶部未读消息的id
     * @param msgId 未读消息的id
     */
    public void setTopUnreadMessageId(String msgId) {
        if (messageAdapter != null) {
            messageAdapter.setTopUnreadMessageId(msgId);
        }
    }

    /**
     * Set unread 底部未读消息的id
     * @param msgId 未读消息的id
     */
    public void setBottomUnreadMessageId(String msgId) {
        // Clears both hint texts before storing the new bottom id, so no hint from an earlier id
        // stays set.
        if (messageAdapter != null) {
            messageAdapter.setTopUnreadMessageHint(null);
            messageAdapter.setBottomUnreadMessageHint(null);
            messageAdapter.setBottomUnreadMessageId(msgId);

        }
    }

    /**
     * 顶部有未读消息标记
     * @param msg 标记消息
     */
    public void addTopUnreadMessageHint(String msg) {
        // Does nothing until a top unread id has been set. Clearing the bottom hint keeps only one
        // hint active. The search is linear: with 200 items and the id at position 150, it
        // compares 151 ids and then smooth-scrolls. If no id matches, the hint text is still set
        // but the list does not move.
        if (messageAdapter != null && messageAdapter.getTopUnreadMessageId() != null) {
            messageAdapter.setBottomUnreadMessageHint(null);
            messageAdapter.setTopUnreadMessageHint(msg);
            // 跳转到未读消息
            for (int i = 0; i < messageAdapter.getItemCount(); i++) {
                if (messageAdapter.getItem(i).getMsgId().equals(messageAdapter.getTopUnreadMessageId())) {
                    recyclerView.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * 底部有未读消息标记
     * @param msg 标记消息
     */
    public void addBottomUnreadMessageHint(String msg) {
        // Mirrors addTopUnreadMessageHint with top and bottom swapped, except that it jumps with
        // scrollToPosition instead of animating.
        if (messageAdapter != null && messageAdapter.getBottomUnreadMessageId() != null) {
            messageAdapter.setTopUnreadMessageHint(null);
            messageAdapter.setBottomUnreadMessageHint(msg);
            // 跳转到未读消息
            for (int i = 0; i < messageAdapter.getItemCount(); i++) {
                if (messageAdapter.getItem(i).getMsgId().equals(messageAdapter.getBottomUnreadMessageId())) {
                    recyclerView.scrollToPosition(i);
                    return;
                }
            }
        }
    }

    public boolean isToBottom() {
        // Direction 1 means downward. This is also true when the content is shorter than the view.
        return !recyclerView.canScrollVertically(1);
    }


    /**
     * Returns true both when there is no adapter and when no item has msgId. So false means only
     * one thing: the message is in the list but no view holder is currently attached for its
     * position, for example because it is scrolled off screen.
     */
    public boolean messageVisible(String msgId) {

        if (messageAdapter != null) {
            for (int i = 0; i < messageAdapter.getItemCount(); i++) {
                if (messageAdapter.getItem(i).getMsgId().equals(msgId)) {
                    return recyclerView.findViewHolderForAdapterPosition(i) != null;

                }
            }
            return true;
        } else {
            return true;
        }

    }


    /**
     * Handed to the adapter through setItemClickListener, which ignores it before init. Two
     * callbacks return boolean; the adapter decides what that result means.
     */
    public interface MessageListItemClickListener {

        /**
         * 消息气泡被点击
         * @param message  被点击的消息对象
         */
        boolean onBubbleClick(EMMessage message);

        /**
         * 用户头像被点击
         * @param username
         */
        void onUserAvatarClick(String username);

        /**
         * 用户头像长按
         * @param username
         */
        void onUserAvatarLongClick(String username);

        /**
         * 消息气泡框被长按
         * @param view
         * @param position
         * @param message
         */
        void onBubbleLongClick(View view, int position, EMMessage message);

        /**
         * 发送状态重发按钮被点击
         * @param message
         */
        boolean onResendClick(EMMessage message);
    }
}
