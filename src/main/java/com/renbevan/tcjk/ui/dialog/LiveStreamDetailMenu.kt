/*
 * Shows a popup menu of strings as a vertical list, placed at the top end of the screen relative
 * to an anchor view. The constructor inflates the layout and builds MenusAdapter, whose item
 * clicks report the adapter position. The popup then dismisses itself and passes that position and
 * its string to OnPopupClickListener. Set the listener before showing, and use one show method to
 * place the menu below the anchor or the other to place it above.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class LiveStreamDetailMenu(private val activity: Activity, private val menus: List<String>) :
    PopupWindow() {

    /**
     * Read on each click, not captured at construction, so it may be set after the popup is built;
     * while it is null, a click only dismisses the popup.
     */
    private var onPopupClickListener: OnPopupClickListener? = null

    init {
        contentView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.popupwindow_live_stream_detail, null)
        animationStyle = R.style.pop_animation
        val rvMenus: RecyclerView = contentView.findViewById(R.id.menus)
        rvMenus.layoutManager = LinearLayoutManager(activity)
        rvMenus.adapter = MenusAdapter(menus) {
            dismiss()
            onPopupClickListener?.onItemClick(it, menus[it])
        }
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable popup receives touches and key events, so the back key dismisses the menu.
        this.isFocusable = true
        this.update()
        this.isOutsideTouchable = false
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.inputMethodMode = INPUT_METHOD_NEEDED
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    fun setOnPopupClickListener(onPopupClickListener: OnPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener
    }

    /**
     * Example: an anchor whose top is at y 300 with height 100 puts the popup's top at 410, just
     * below the anchor, with x 5 dp in from the end edge. Does nothing while already showing.
     */
    fun showPopupWindowBottom(parent: View) {
        if (!isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            showAtLocation(
                parent,
                Gravity.TOP or Gravity.END,
                ScreenUtil.dp2px(activity, 5F),
                location[1] + parent.height + 10
            )
        }
    }

    /**
     * The same anchor gives y 200, one anchor height above its top, flush with the end edge.
     */
    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            showAtLocation(
                parent,
                Gravity.TOP or Gravity.END,
                0,
                (location[1] - parent.height)
            )
        }
    }

    class MenusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMenu: TextView = itemView.findViewById(R.id.tv_menu)
    }

    class MenusAdapter(private val menus: List<String>, private val clickListener: (Int) -> Unit) :
        RecyclerView.Adapter<MenusHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenusHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_live_stream_detail_menu, parent, false)
            // The click handler is attached once per holder and reads adapterPosition when
            // clicked, so a recycled holder reports its current row.
            return MenusHolder(itemView).apply {
                itemView.singleClick {
                    clickListener(adapterPosition)
                }
            }
        }

        override fun onBindViewHolder(holder: MenusHolder, position: Int) {
            holder.tvMenu.text = menus[position]
        }

        override fun getItemCount(): Int {
            return menus.size
        }
    }

    interface OnPopupClickListener {
        fun onItemClick(position: Int, menuString: String)
    }
}
