/*
 * Adds only the two constructors and the Style enum naming the crop shapes to AppCompatImageView;
 * no cropping is done in this class.
 */
package com.example.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image being cropped; its Style says the crop's shape (ImagePicker keeps the chosen one).
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {RECTANGLE, CIRCLE}

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
