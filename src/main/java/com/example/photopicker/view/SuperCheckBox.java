/*
 * Forwards the three standard constructors to AppCompatCheckBox and adds no behaviour;
 * ImageGridActivity sets its checked state from the picks on each bind.
 */
package com.example.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check mark of a grid item: a check box that lets its parent take the taps, so the item's
 * own click decides the checked state.
 */
public class SuperCheckBox extends AppCompatCheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
