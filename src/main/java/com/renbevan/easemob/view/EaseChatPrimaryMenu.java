/*
 * Builds a horizontal row that holds one text box, capped at four visible lines, and hands that
 * box out so callers can read or set the typed text.
 */
package com.renbevan.easemob.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The input row of the chat input menu; its text box is what callers read and fill.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    private final EditText editText;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setMaxLines(4);
    }

    public EditText getEditText() {
        return editText;
    }
}
