/*
 * Builds the chat input in code: a row of buttons around the EditText from EaseChatPrimaryMenu,
 * and beneath it a FrameLayout holding the "more" grid and the emoji grid, at most one of them
 * shown. Three things set the layout. voiceMode swaps the text box for the hold-to-speak button,
 * the container's visibility opens or closes the panel, and the text length shows or hides send.
 * Clicks and touches become calls on the ChatInputMenuListener, which may be unset. init gives
 * both grids their adapters.
 */
package com.renbevan.easemob.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevan.easemob.adapter.EmojiIConViewAdapter;
import com.renbevan.easemob.adapter.MoreMenuAdapter;
import com.renbevan.easemob.domain.EaseEmojiconGroupEntity;
import com.renbevan.easemob.emoji.EaseEmojicon;
import com.renbevan.easemob.emoji.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The chat input: a row with the voice switch, the text box (or the hold-to-speak button), the
 * emoji and "more" buttons and the send button; below it the panel of the "more" menu or of the
 * emoji. Sending, speaking and typing go to the listener.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EaseChatPrimaryMenu primaryMenu;
    private final Button voiceButton;
    private final Button speakButton;
    private final Button sendButton;
    private final FrameLayout extendMenuContainer;
    private final RecyclerView moreMenuView;
    private final RecyclerView emojiView;
    private ChatInputMenuListener listener;
    /**
     * True while the speak button replaces the text box; only setVoiceMode changes it.
     */
    private boolean voiceMode = false;

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        /**
         * Its result is what the speak button's touch listener returns; false lets the button
         * handle the touch itself.
         */
        default boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
            return false;
        }

        default void onTyping(CharSequence s, int start, int before, int count) {
        }

        /** The text box was tapped: the keyboard comes up over the list. */
        default void onInputBufferIconClick(View view) {
        }

        /** The input went back from voice to the keyboard. */
        default void onKeyBoardIocnClick() {
        }

        default void onBigExpressionClicked(EaseEmojiconGroupEntity emojicon) {
        }
    }

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        voiceButton = button(context, "语音");
        // The EditText belongs to the primary menu and is placed into its row here, between the
        // voice and speak buttons.
        final EditText editText = primaryMenu.getEditText();
        speakButton = button(context, "按住 说话");
        // Speak and send start hidden, matching text mode with an empty box.
        speakButton.setVisibility(GONE);
        Button emojiButton = button(context, "表情");
        Button moreButton = button(context, "+");
        sendButton = button(context, "发送");
        sendButton.setVisibility(GONE);
        primaryMenu.addView(voiceButton, wrap());
        // The text box and speak button share weight 1 and only one is visible at a time, so the
        // visible one fills the spare width.
        primaryMenu.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        primaryMenu.addView(speakButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        primaryMenu.addView(emojiButton, wrap());
        primaryMenu.addView(moreButton, wrap());
        primaryMenu.addView(sendButton, wrap());
        addView(primaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        extendMenuContainer = new FrameLayout(context);
        // The panel starts closed; togglePanel picks which grid shows inside it.
        extendMenuContainer.setVisibility(GONE);
        moreMenuView = new RecyclerView(context);
        // The more menu has 4 columns and the emoji grid 7.
        moreMenuView.setLayoutManager(new GridLayoutManager(context, 4));
        emojiView = new RecyclerView(context);
        emojiView.setLayoutManager(new GridLayoutManager(context, 7));
        extendMenuContainer.addView(moreMenuView);
        // Both grids sit stacked in one FrameLayout; togglePanel hides the one not wanted.
        extendMenuContainer.addView(emojiView);
        addView(extendMenuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text box closes any open panel before the listener hears of it.
                hideExtendMenuContainer();
                if (listener != null) listener.onInputBufferIconClick(v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send shows only while there is text; this runs on every edit, including the
                // clear after sending.
                sendButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) listener.onTyping(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener the touch goes unhandled and nothing records.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emojiView);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(moreMenuView);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty text sends nothing, though text of only spaces is sent.
                if (content.isEmpty()) return;
                // The box is cleared before the listener runs, which also hides send through the
                // watcher.
                editText.setText("");
                if (listener != null) listener.onSendMessage(content);
            }
        });
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        // Both minimum widths are zeroed so short labels such as + do not get the default wide
        // button.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    private static LayoutParams wrap() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the emoji of the emoji panel (the bundled ones when null) and the "more" menu.
     */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList, MoreMenuAdapter moreMenuAdapter) {
        moreMenuView.setAdapter(moreMenuAdapter);
        List<EaseEmojicon> emojis = new ArrayList<>();
        if (emojiconGroupList == null) {
            // Null groups fall back to the bundled emoji; otherwise all groups are merged into one
            // grid.
            emojis.addAll(EaseSmileUtils.getEmojis());
        } else {
            for (EaseEmojiconGroupEntity group : emojiconGroupList) {
                emojis.addAll(group.getEmojiconList());
            }
        }
        // Tapping an emoji inserts its code into the text box; the handler returns Unit.INSTANCE,
        // being a Kotlin function.
        emojiView.setAdapter(new EmojiIConViewAdapter(getContext(), emojis, emojicon -> {
            EditText editText = primaryMenu.getEditText();
            // The code goes in at the selection start and nothing is replaced.
            editText.getText().insert(editText.getSelectionStart(), emojicon.getEmojiText());
            return Unit.INSTANCE;
        }));
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(GONE);
    }

    private void togglePanel(View panel) {
        // A second tap on the same button closes the panel; a tap on the other button switches
        // grids without closing.
        boolean showing = extendMenuContainer.getVisibility() == VISIBLE && panel.getVisibility() == VISIBLE;
        if (showing) {
            hideExtendMenuContainer();
            return;
        }
        // setVoiceMode hides the container, so leaving voice mode must come before the container
        // is shown below.
        if (voiceMode) setVoiceMode(false);
        moreMenuView.setVisibility(panel == moreMenuView ? VISIBLE : GONE);
        emojiView.setVisibility(panel == emojiView ? VISIBLE : GONE);
        extendMenuContainer.setVisibility(VISIBLE);
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        EditText editText = primaryMenu.getEditText();
        editText.setVisibility(voice ? GONE : VISIBLE);
        speakButton.setVisibility(voice ? VISIBLE : GONE);
        // Send comes back only in text mode when text is already typed.
        sendButton.setVisibility(!voice && editText.length() > 0 ? VISIBLE : GONE);
        voiceButton.setText(voice ? "键盘" : "语音");
        // Any mode change closes an open panel.
        hideExtendMenuContainer();
        // The listener hears only the switch back to the keyboard, including one caused by opening
        // a panel.
        if (!voice && listener != null) listener.onKeyBoardIocnClick();
    }
}
