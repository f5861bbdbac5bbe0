/*
 * Shows a full-width popup of string options. It highlights the option equal to currentSelectId
 * and reports a tapped option through PopupItemClickListener before closing. The init block
 * inflates the content, works out a fixed height and wires the list. Tapping the background, and
 * the dismiss listener, both set true on the LiveDataBus key KEY_FILTER_SORT_NOTIFI, so observers
 * learn that the popup closed. The popup can open as a plain drop-down, at a screen position
 * worked out from the anchor, or through adapterApiV24ForShowAsDropDown, which first refits the
 * height below the anchor. The navigation-bar helpers answer device questions on their own and
 * change no popup state.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

import kotlin.math.abs

class ProfitDetailTypePopupWindow(
        private val context: Activity,
        list: MutableList<String>,
        var currentSelectId: String,
        var itemClickListener: PopupItemClickListener?
) : PopupWindow() {

    /**
     * An instance of the inner MyViewAdapter, so it reads this popup's currentSelectId and
     * itemClickListener and calls its dismiss.
     */
    private val adapter: MyViewAdapter
    private var recyclerView: RecyclerView? = null

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.popupwindow_expert_sort, null)

        setAnimationStyle(R.style.pop_animation)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val tv_background = contentView.findViewById<LinearLayout>(R.id.container)
        tv_background.singleClick {
            // dismiss then runs the dismiss listener, which sets the same value again. A
            // background tap therefore sets true twice.
            LiveDataBus.get().with(LiveDataBus.KEY_FILTER_SORT_NOTIFI).value=true
            dismiss()
        }
        this.setOnDismissListener(object : PopupWindow.OnDismissListener {

            override fun onDismiss() {
                LiveDataBus.get().with(LiveDataBus.KEY_FILTER_SORT_NOTIFI).value=true
                dismiss()
            }
        })
        // For example, a 2340 px screen, 270 px for dp_90 and a 72 px status bar give a popup 1998
        // px tall.
        height =
           tv_background.resources.displayMetrics.heightPixels - context.resources.getDp2Px(R.dimen.dp_90) - StatusBarUtil.getStatusBarHeight(context)
        isFocusable = true
        update()
        setOutsideTouchable(true)
        // Lets a soft keyboard open over the popup, and with ADJUST_RESIZE the window resizes to
        // fit around it.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        adapter = MyViewAdapter(context, list)
        recyclerView = contentView.findViewById(com.necer.R.id.recyclerView)
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(context)


    }

    /**
     * 判断是否有底部虚拟导航栏
     */
    fun checkDeviceHasNavigationBar(activity: Context): Boolean {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        val hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
        // Returns true only when the device has neither a permanent menu key nor a back key. A
        // phone with a hardware back key gets false.
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        return !hasMenuKey && !hasBackKey
    }

    /**
     * 获取虚拟导航栏的高度
     */
    fun getNavigationHeight(activity: Context?): Int {
        if (activity == null) {
            return 0;
        }
        val resources = activity.resources
        // Looks up the platform's own dimension by name. The result is 0 when the resource is
        // missing or the context is null.
        val resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android")
        //获取NavigationBar的高度
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }


    /**
     *
     * 适配api 24 以上的弹窗显示规则
     *
     * 参数offsetY ，相对于父窗口，竖直偏移的距离
     * 正数的话 窗口位于父窗口的下面，负数的话位于父窗口的上面
     */
    fun adapterApiV24ForShowAsDropDown(window: PopupWindow?, parent: View?, offsetY: Int) {
        if (null == window) {
            return;
        }
        if (null == parent) {
            return;
        }

        // 这里先判断Api是否是大于24 ，是的话，把window弹窗的高度改了
        if (Build.VERSION.SDK_INT >= 24) {

            //获取列表在屏幕上的位置
            val visibleFrame = Rect();
            // visibleFrame.bottom is the lowest visible pixel of the anchor and is used below as
            // the start of the free space.
            parent.getGlobalVisibleRect(visibleFrame);

            //屏幕高度
            val screenHeight = parent.resources.displayMetrics.heightPixels;
            //可见区域的底部
            val windowHeight = visibleFrame.bottom;
            // The popup height is the space between the anchor's visible bottom and the screen
            // bottom, less the vertical offset.
            val height = abs(offsetY);
            // For example, a 2340 px screen, an anchor bottom of 300 and offsetY -20 give 2340 -
            // 300 - 20 = 2020. Because of abs, a negative offset also reduces the height.
            val maxHeight = screenHeight - windowHeight - height;
            // From API 24 up, the window height is set to that space before it is shown.
            window.setHeight(maxHeight);

        }
        // 展示弹窗
        window.showAsDropDown(parent, 0, offsetY);
    }


    fun showPopupWindowBottom(parent: View) {
        // Calls made while the popup is open are ignored.
        if (!isShowing) {
            showAsDropDown(parent)
        }
    }

    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            // Places the popup's top one anchor height above the anchor's top edge on screen. An
            // anchor at y 500 that is 120 tall puts it at y 380.
            this.showAtLocation(
                parent, Gravity.TOP or Gravity.END, 0,
                location[1] - parent.height
            )
        }
    }

    inner class MyViewAdapter(var context: Context, var list: MutableList<String>) :
        RecyclerView.Adapter<MyViewAdapter.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val text = list[position]
            // Matching is by text equality, so the selection id is the item string itself, and
            // equal strings all get the checked color.
            if (currentSelectId == text) {
                holder.spinner.setTextColor(context.resources.getColor(R.color.color_popup_checked))
            } else {
                holder.spinner.setTextColor(context.resources.getColor(R.color.color_66))
            }
            holder.spinner.text = text

            // The listener is set again on each bind, so a reused holder reports its current text.
            // With a null itemClickListener, a tap only dismisses the popup.
            holder.itemView.setOnClickListener {
                itemClickListener?.onClick(text)
                dismiss()
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.expert_sort_item, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ViewHolder(item: View) :
            RecyclerView.ViewHolder(item) {

            var spinner: TextView = item.findViewById(R.id.item_text)
            var divide: View = item.findViewById(R.id.family_popup_divide)
        }
    }

    interface PopupItemClickListener {
        /**
         * Receives the text of the tapped option, which becomes the id that is compared on later
         * binds.
         */
        fun onClick(popupWindow: String)
    }


}
