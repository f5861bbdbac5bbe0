/*
 * Shows a list of strings in a RecyclerView inside a full-width popup and reports the tapped
 * string to a listener. Whichever row equals currentSelectId gets the checked colour; if
 * currentSelectId is empty, row 0 gets it instead. Tapping a row calls the listener and then
 * dismisses the popup. The popup is shown either as a drop-down under an anchor view or at an
 * absolute screen position. Changing currentSelectId or the row height only shows once rows are
 * bound or laid out again, because nothing here refreshes the adapter.
 */
package com.renbevan.tcjk.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.R

@SuppressLint("InflateParams")
class CaseHistoryPopupWindow constructor(
    private val context: Activity,
    list: List<String>,
    var currentSelectId: String,
    var itemClickListener: PopupItemClickListener?
) : PopupWindow() {
    /**
     * Built once in init from the list passed to the constructor; that list is never replaced.
     */
    private val adapter: MyViewAdapter

    private var recyclerView: RecyclerView

    init {

        contentView =
            (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.popupwindow_expert_sort,
                null
            )
        setAnimationStyle(R.style.pop_animation)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setOnDismissListener {
            dismiss()
        }
        // Being focusable and outside-touchable lets a touch outside the popup close it.
        this.isFocusable = true
        this.update()
        this.isOutsideTouchable = true
        this.inputMethodMode = INPUT_METHOD_NEEDED
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The adapter and RecyclerView are set up only after contentView is inflated, because the
        // RecyclerView is looked up inside that layout.
        adapter = MyViewAdapter(context, list)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 显示popupWindow
     */
    fun showPopupWindowBottom(parent: View) {

        // Showing a popup that is already visible is skipped, so repeated taps don't stack calls.
        if (!this.isShowing) {
            this.showAsDropDown(parent);
        }
    }

    /**
     * 显示popupWindow
     */
    fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            // Example: an anchor whose top is at y=500 with height 100 gives y=400, so the popup's
            // top sits one anchor height above the anchor, against the top-end corner.
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            this.showAtLocation(
                parent, Gravity.END or Gravity.TOP,
                0, location[1] - parent.height
            )
        }
    }

    fun setRecyclerViewHeight(height: Int) {
        // Only the existing layout params are changed and no layout is requested, so the new
        // height applies on the next layout pass.
        recyclerView.layoutParams.height = height
    }

    inner class MyViewAdapter(var context: Context, var list: List<String>) :
        RecyclerView.Adapter<MyViewAdapter.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, posit: Int) {
            var item = list[posit]
            // Example: with list ["A","B"] and currentSelectId "B", row 1 is checked and row 0 is
            // grey. With currentSelectId "", row 0 is checked instead.
            if (currentSelectId == item) {
                holder.spinner.setTextColor(context.resources.getColor(R.color.color_popup_checked))
            } else {
                if (currentSelectId.length == 0 && holder.layoutPosition == 0) {
                    holder.spinner.setTextColor(context.resources.getColor(R.color.color_popup_checked))
                } else {
                    holder.spinner.setTextColor(context.resources.getColor(R.color.color_66))
                }
            }
            holder.spinner.text = item
            // Each bind sets a new listener, so a recycled row always reports the item it
            // currently shows.
            holder.itemView.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.onClick(item)
                    dismiss()
                }

            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.expert_sort_item,
                        parent, false
                    )
            )
        }

        override fun getItemCount(): Int = list.size

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var spinner: TextView = item.findViewById(R.id.item_text)
            var divide: View = item.findViewById(R.id.family_popup_divide)
        }
    }

    interface PopupItemClickListener {
        fun onClick(popupWindow: String)
    }
}
