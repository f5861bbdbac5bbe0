/*
 * Builds its content in code as a vertical stack. A weighted empty view on top takes the leftover
 * space, then comes the list sized to its rows, then a spacer whose height setMargin sets. The
 * popup covers the whole window, so the top view acts as a dim backdrop that dismisses on tap, and
 * the spacer keeps the list above the bottom bar. Row taps are only forwarded to the listener; the
 * popup never closes on them by itself.
 */
package com.example.photopicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The popup listing the picker's folders above the bottom bar; a tap on a row goes to the item
 * click listener.
 */
public class FolderPopUpWindow extends PopupWindow {
    private final ListView listView;
    private final View marginView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Half-transparent black behind the whole stack, seen through the top view and the spacer.
        root.setBackgroundColor(0x88000000);
        View top = new View(context);
        // Height 0 with weight 1 gives this view all height not used by the list and spacer.
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        marginView = new View(context);
        // Starts at height 0, so the list sits at the bottom edge until setMargin is called.
        root.addView(marginView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the root's dim colour shows; a background drawable is still set
        // because PopupWindow uses it to handle outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
        // a tap on the dimmed part above the list closes the popup
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, row taps are ignored and the popup stays open.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelection(int selection) {
        // Only scrolls the list to that row; the check mark comes from the adapter.
        listView.setSelection(selection);
    }

    /** Keeps the list above a bar of this height at the bottom of the screen. */
    public void setMargin(int margin) {
        // The params always exist here because addView attached them. The margin is in pixels.
        ViewGroup.LayoutParams params = marginView.getLayoutParams();
        params.height = margin;
        marginView.setLayoutParams(params);
    }
}
