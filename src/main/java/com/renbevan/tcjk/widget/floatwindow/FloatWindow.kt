/*
 * Shows one app-wide view in its own overlay window, set up through the builder B. build() checks
 * the overlay permission, reports the result, adds dragging when asked and registers activity
 * lifecycle callbacks. From then on, each resumed activity shows or hides the view by the filter.
 * Stopping the last started activity hides it when desktop show is off. The shown flag keeps
 * addView and removeView paired, and dismiss() ends the tracking.
 */
package com.renbevan.tcjk.widget.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * A view floating over the app's screens in its own window. Built with [with]: the view, its
 * width, whether it can be dragged (move type 1 = fixed, other = free), the activities it hides on
 * (or shows only on), and whether it stays when the app goes to the background.
 */
object FloatWindow {

    @JvmStatic
    fun with(context: Context): B = B(context.applicationContext)

    class B internal constructor(private val context: Context) {
        private var view: View? = null
        private var width = WindowManager.LayoutParams.WRAP_CONTENT
        private var height = WindowManager.LayoutParams.WRAP_CONTENT
        private var moveType = 1
        private var showOnFilter = false
        private var filter: List<Class<*>> = emptyList()
        private var desktopShow = true
        private var viewStateListener: ViewStateListener? = null
        private var permissionListener: PermissionListener? = null
        private var shown = false
        private var startedActivities = 0

        fun setView(view: View): B = apply { this.view = view }

        fun setWidth(width: Int): B = apply { this.width = width }

        fun setHeight(height: Int): B = apply { this.height = height }

        fun setMoveType(moveType: Int): B = apply { this.moveType = moveType }

        /**
         * With [show] false the window hides on the given activities; with true it shows only on
         * them.
         */
        fun setFilter(show: Boolean, vararg activities: Class<*>): B = apply {
            showOnFilter = show
            filter = activities.toList()
        }

        fun setDesktopShow(show: Boolean): B = apply { desktopShow = show }

        fun setViewStateListener(listener: ViewStateListener?): B = apply { viewStateListener = listener }

        fun setPermissionListener(listener: PermissionListener?): B = apply { permissionListener = listener }

        private val windowManager get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Built on the first show or drag, so width and height set after that no longer apply.
        private val params by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
                format = PixelFormat.RGBA_8888
                // The window takes no key focus, and touches outside it go to the windows beneath.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                gravity = Gravity.TOP or Gravity.START
                width = this@B.width
                height = this@B.height
            }
        }

        fun build() {
            val v = view ?: return
            // Settings.canDrawOverlays exists only from API 23, so older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                permissionListener?.onFail()
                return
            }
            permissionListener?.onSuccess()
            // build() shows nothing itself. The view appears on the next onActivityResumed, and
            // only when the context is an Application.
            if (moveType != 1) enableDrag(v)
            (context as? Application)?.registerActivityLifecycleCallbacks(lifecycle)
        }

        private fun allowedOn(activity: Activity): Boolean {
            val listed = filter.any { it.isInstance(activity) }
            // With an empty filter, hide mode shows on every activity and show-only mode on none.
            return if (showOnFilter) listed else !listed
        }

        fun show() {
            val v = view ?: return
            // The shown flag prevents a second addView of the same view and a removeView of one
            // never added.
            if (shown) return
            windowManager.addView(v, params)
            shown = true
            viewStateListener?.onShow()
        }

        fun hide() {
            val v = view ?: return
            if (!shown) return
            windowManager.removeView(v)
            shown = false
            viewStateListener?.onHide()
        }

        fun dismiss() {
            hide()
            (context as? Application)?.unregisterActivityLifecycleCallbacks(lifecycle)
            // After this, no activity change shows the view until build() registers the callbacks
            // again.
            viewStateListener?.onDismiss()
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun enableDrag(v: View) {
            var lastX = 0f
            var lastY = 0f
            v.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
                    MotionEvent.ACTION_MOVE -> {
                        // rawX and rawY are screen coordinates, so each step is the finger's move
                        // since the last event, whatever the window does.
                        params.x += (event.rawX - lastX).toInt()
                        params.y += (event.rawY - lastY).toInt()
                        lastX = event.rawX; lastY = event.rawY
                        if (shown) windowManager.updateViewLayout(v, params)
                        viewStateListener?.onPositionUpdate(params.x, params.y)
                    }
                }
                // Returning false passes each event on to the view. Moves arrive only while the
                // view consumes the gesture's DOWN, as a clickable view does.
                false
            }
        }

        private val lifecycle = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Counts activities started since build(). One already started then is not
                // counted, so its stop can take the count below zero, which the <= 0 check covers.
                startedActivities++
            }

            override fun onActivityResumed(activity: Activity) {
                // In hide mode with filter [A], resuming A hides the view and resuming any other
                // activity shows it.
                if (allowedOn(activity)) show() else hide()
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (startedActivities <= 0 && !desktopShow) {
                    hide()
                    viewStateListener?.onBackToDesktop()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
    }
}
