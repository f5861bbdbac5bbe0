/*
 * Shows a full-width popup that lists FamilyItem entries in a RecyclerView and marks the row whose
 * familyId equals currentFamilyId with a visible check image and a highlight colour. The init
 * block inflates the layout, sets the window flags and attaches MyViewAdapter, so the popup is
 * ready before either show method is called. Callers anchor it either below a view or at the
 * screen's top-end. The inner adapter reads the outer currentFamilyId and itemClickListener, so
 * changing them affects only rows bound afterwards.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.tcjk.R

/**
 * 自定义popup window
 */
class SpinnerCheckedPopupWindow(
    private val context: Activity,
    list: List<FamilyItem>,
    currentFamilyId: String,
    itemClickListener: PopupItemClickListener?
) :
    PopupWindow() {
    private val adapter: MyViewAdapter
    private val recyclerView: RecyclerView
    /**
     * Read on every bind and every click; assigning a new value does not rebind rows already on
     * screen.
     */
    var currentFamilyId: String
    var itemClickListener: PopupItemClickListener? = null
    /**
     * Drops below the anchor; the isShowing guard makes repeated calls while visible do nothing.
     */
    fun showPopupWindowBottom(parent: View) {
            if (!isShowing)
        showAsDropDown(parent)
    }

    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            // getLocationOnScreen fills [x, y] of the anchor's top-left; an anchor at y=300 with
            // height 100 gives y=200, placing the popup one anchor-height above it, aligned to the
            // end edge.
            val clint = IntArray(2)
            parent.getLocationOnScreen(clint)
            showAtLocation(parent, Gravity.TOP or Gravity.END, 0, clint[1] - parent.height)
        }
    }

    interface PopupItemClickListener {
        fun onClick(popupWindow: FamilyItem)
    }

    init {
        this.currentFamilyId = currentFamilyId
        this.itemClickListener = itemClickListener
        val mLayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null root, so root layout params from the XML are ignored; width and
        // height are set on the window below instead.
        contentView = mLayoutInflater.inflate(R.layout.popupwindow_spinner, null)
        animationStyle = R.style.pop_animation
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        update()
        isOutsideTouchable = false
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        adapter =
            MyViewAdapter(context, list)
        // The layout must contain this id, or assigning the lookup to this non-null property
        // throws during construction.
        recyclerView =
            contentView.findViewById(R.id.recyclerView)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
    }

    /**
     * 适配器
     */
    inner class MyViewAdapter(var context: Context, var list: List<FamilyItem>) :
        RecyclerView.Adapter<MyViewAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.popuwindow_spinner_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item: FamilyItem = list[position]
            // Recycled holders keep old state, so both branches must set image visibility and text
            // colour. GONE also removes the image's space from unchecked rows.
            if (currentFamilyId.equals(item.familyId)) {
                holder.imageView.setVisibility(View.VISIBLE)
                holder.spinner.setTextColor(
                    context.getResources().getColor(R.color.color_popup_checked)
                )
            } else {
                holder.imageView.setVisibility(View.GONE)
                holder.spinner.setTextColor(
                    context.getResources().getColor(R.color.color_66)
                )
            }
            // Falls back to a fixed default name when familyName is null.
            holder.spinner.setText(item.familyName ?: "幸福一家人")
            if (position == list.size - 1) {
                holder.divide.setVisibility(View.GONE)
            }else{
                holder.divide.visibility = View.GONE
            }
            // Set on every bind so the lambda captures this position's item. Tapping the
            // already-current family just dismisses, and the listener does not update
            // currentFamilyId itself.
            holder.itemView.setOnClickListener(View.OnClickListener {
                if (item.familyId != currentFamilyId) {
                    itemClickListener?.onClick(item)
                }
                dismiss()
            })
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var spinner: TextView
            var imageView: ImageView
            var divide: View

            init {
                spinner = item.findViewById(R.id.item_text)
                imageView = item.findViewById(R.id.image_view_checked)
                divide = item.findViewById(R.id.family_popup_divide)
            }
        }
    }
}
