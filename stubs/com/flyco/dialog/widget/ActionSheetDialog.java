// Stand-in for com.flyco.dialog.widget.ActionSheetDialog (FlycoDialog, not served): a dialog at the bottom of
// the screen with a title, a list of items and a cancel button; a tapped item goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {

    private final TextView titleView;
    private OnOperItemClickL onOperItemClickL;

    /** animateView (the view the sheet would animate from) is not used here. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        // Unlike FlycoDialog's action sheet, which slides in from the bottom of the screen and
        // back out when it is dismissed, this stub shows and hides the sheet without any
        // animation.
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF8F8F8F);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) onOperItemClickL.onOperItemClick(parent, view, position, id);
        });
        root.addView(list);

        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF44A2FF);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ActionSheetDialog titleBgColor(int color) {
        titleView.setBackgroundColor(color);
        return this;
    }

    /** Height in dp. */
    public ActionSheetDialog titleHeight(float height) {
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.height = (int) (height * getContext().getResources().getDisplayMetrics().density);
        titleView.setLayoutParams(params);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
