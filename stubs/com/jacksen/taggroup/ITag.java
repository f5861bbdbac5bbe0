// Stand-in for com.jacksen.taggroup.ITag (SuperTagGroup, not served): the view of one tag, a text on a
// rounded background.
package com.jacksen.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class ITag extends AppCompatTextView {

    public ITag(Context context, ITagBean bean) {
        super(context);
        setText(bean.tag);
        setTextColor(bean.textColor);
        setGravity(Gravity.CENTER);
        int vertical = SuperTagUtil.dp2px(context, 5f);
        setPadding(bean.horizontalPadding, vertical, bean.horizontalPadding, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bean.bgColor);
        background.setCornerRadius(bean.cornerRadius);
        setBackground(background);
    }
}
