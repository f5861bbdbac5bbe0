/*
 * Gives app screens a shared base: onCreate registers the screen with ActivityManager, fixes
 * portrait orientation, sets the layout from setContentLayoutId and styles the status bar through
 * the isDarkTheme and keepStatusBarHeight hooks. Views looked up by id (iv_back, header_title,
 * right_title) are wired only when the layout contains them. Lifecycle callbacks report to
 * MobclickAgent and ZGEvent, and onResume and onStop share the application's isActive flag to
 * detect a return to the foreground. This class owns mHandler and mProgressLoadingDialog and
 * releases them in onDestroy.
 */
package com.renbevan.mvplibrary.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.util.EasyUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.dialog.ProgressLoadingDialog
import com.renbevan.mvplibrary.R
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.trello.rxlifecycle2.LifecycleTransformer
import com.umeng.analytics.MobclickAgent

import java.io.Serializable

abstract class BaseActivity : PermissionActivity() {

    protected val imm: InputMethodManager by lazy { (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) }
    /**
     * Created on first use; showSoftInput posts delayed work to it, and onDestroy clears that
     * pending work.
     */
    private val mHandler by lazy { Handler() }
    /**
     * Created in onCreate and destroyed in both onPause and onDestroy; subclasses drive it through
     * showLoading and dismissLoading.
     */
    protected var mProgressLoadingDialog: ProgressLoadingDialog? = null
        @JvmName("progressLoadingDialog") get

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    protected fun getMProgressLoadingDialog(): ProgressLoadingDialog? = mProgressLoadingDialog
    private var ivBack: View? = null

    open lateinit var mLayoutInflater: LayoutInflater
    private var bindToLifecycle: LifecycleTransformer<*>? = null
    /**
     * These lateinit views are not assigned here, so reading one before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingView: View
    lateinit var mErrorView: View
    lateinit var mEmptyView: View
    abstract fun setContentLayoutId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.addActivity(this)
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        bindToLifecycle = bindToLifecycle<Any>()
        mLayoutInflater = LayoutInflater.from(this)
        // Window features must be requested before content is added, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(setContentLayoutId())
        StatusBarUtil.setRootViewFitsSystemWindows(this, keepStatusBarHeight())
        StatusBarUtil.setTranslucentStatus(this)
        // The fixed fallback color is applied only when dark status bar text could not be set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDarkTheme())) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }

        mProgressLoadingDialog = ProgressLoadingDialog.create(this)
        // Back closes the screen with the same fade used on entry; without an iv_back view nothing
        // is wired.
        findViewById<View>(R.id.iv_back)?.setOnClickListener {
            this.finish()
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        ivBack = findViewById<View>(R.id.iv_back)

        ivBack?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.i("BaseActivity", "MotionEvent.ACTION_DOWN")
                    val hashMap = HashMap<String, String>()
                    hashMap["name"] = localClassName
                    MobclickAgent.onEvent(this@BaseActivity, UmengEvent.navigation_Back, hashMap)
                }
            }
            // Returning false leaves the touch unconsumed, so the click listener above still runs
            // after the ACTION_DOWN event is logged.
            false
        }
    }


    /**
     * Sets dark navigation icons unless the auto-dark hook is on, in which case auto mode is
     * enabled with 0.5f. It always returns the common_white color resource.
     */
    open fun navigationBarColor(immersionBar: ImmersionBar): Int {
        if (!isAutoNavigationBarDarkModeEnable()) {
            immersionBar.navigationBarDarkIcon(true)
        } else {
            immersionBar.autoNavigationBarDarkModeEnable(true, 0.5f)
        }
        return R.color.common_white
    }

    open fun isFullScreen(): Boolean {
        return false
    }

    open fun isDarkTheme(): Boolean {
        return true
    }

    open fun isAutoNavigationBarDarkModeEnable(): Boolean {
        return false
    }


    open fun keepStatusBarHeight(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
        // The focused view is read after super.finish, while the window can still lose its
        // keyboard.
        hideSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManager.removeActivity(this)
        mHandler.removeCallbacksAndMessages(mHandler)
        mProgressLoadingDialog?.destroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 显示输入法
     */
    fun showSoftInput() {
        // Focus is read 100 ms later, not at call time, and nothing happens when no view holds
        // focus then.
        mHandler.postDelayed({
            val currentFocus = currentFocus
            if (null != currentFocus && null != imm) {
                imm?.showSoftInput(currentFocus, 0)
            }
        }, 100)
    }

    /**
     * 切换输入法
     */
    protected fun toggleSoftInput() {
        (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 隐藏输入法
     */
    fun hideSoftInput() {
        val currentFocus = currentFocus
        if (null != currentFocus && null != imm) {
            imm?.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 初始化Toolbar
     */
    fun initToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The toolbar navigation from initToolbar also routes here.
     */
    override fun onBackPressed() {
        // Each press pops one back stack entry, and finishes the screen when there is none.
        val fm = supportFragmentManager
        if (fm.backStackEntryCount == 0) {
            finish()
        } else {
            fm.popBackStack()
        }
    }

    /**
     * 初始化弹性布局
     */
    protected fun initElasticHead(rlHeadContainer: RelativeLayout, smartRefreshLayout: SmartRefreshLayout
                                  , mAppBarLayout: AppBarLayout, ivCover: View,
                                  llExtraOperate: ViewGroup) {
        val headLayoutParams = rlHeadContainer.layoutParams
        val originHeight = rlHeadContainer.dip2px(this, 300f)
        val minHeight = rlHeadContainer.dip2px(this, 220f)
        smartRefreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int,
                                        headerHeight: Int, maxDragHeight: Int) {
                if (offset > 0) {
                    // This simplifies to originHeight + offset. For example, with originHeight 600
                    // px and offset 150, the height is 600 * 1.25 = 750. A non-positive offset
                    // leaves the last height in place.
                    headLayoutParams.height = (originHeight * (1f + offset / originHeight.toFloat())).toInt()
                    rlHeadContainer.layoutParams = headLayoutParams
                }
            }
        })
    }


    /**
     * The "data" extra is always put, with the default value when the caller passes none.
     */
    fun startAc(clazz: Class<*>, data: Serializable = "") {
        val intent = Intent(this, clazz)
        intent.putExtra("data", data)
        startActivity(intent)
    }

    open fun jumpToMainActivity() {
        try {
            // The class is resolved by name at runtime. If lookup or start fails, the trace is
            // printed and this screen stays open.
            val c = Class.forName("com.renbevan.tcjk.ui.main.activity.MainActivity")
            startActivity(Intent(this, c))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Writes to the layout's header_title view instead of the window title, and does nothing if
     * that view is absent.
     */
    override fun setTitle(title: Int) {
        findViewById<TextView>(R.id.header_title)?.setText(title)
    }


    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.header_title)?.setText(title)
    }


    /**
     * Acts only when rightTitle is non-null; the text color falls back to color_33 when
     * rightTitleColor is null.
     */
    fun setRightTitleClick(rightTitle: Int?, clickListener: View.OnClickListener, rightTitleColor: Int?) {
        if (rightTitle != null) {
            findViewById<TextView>(R.id.right_title)?.setText(rightTitle)
            findViewById<TextView>(R.id.right_title)?.setTextColor(resources.getColor(rightTitleColor ?: R.color.color_33))
            findViewById<TextView>(R.id.right_title)?.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.right_title)?.setOnClickListener(clickListener)
        }
    }

    fun setRightTitleClick(rightTitle: Int?, clickListener: View.OnClickListener) {
        setRightTitleClick(rightTitle, clickListener, null)
    }

    override fun onResume() {
        super.onResume()
        if (intent.getBooleanExtra("isPush", false)) {
            ZGEvent.isPush = true
        }
        MobclickAgent.onResume(this)
        // The flag is true while the app is in use, so intoApp runs once per return after onStop
        // cleared it.
        if (!(application as BaseApplication).isActive) {
            (application as BaseApplication).isActive = true
            ZGEvent.intoApp(this, true)
        }
    }

    override fun onPause() {
        super.onPause()
        mProgressLoadingDialog?.destroy()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears the flag only when the whole app has left the foreground, not when moving between
        // its own screens.
        if (!EasyUtils.isAppRunningForeground(this)) {
            (application as BaseApplication).isActive = false
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getBooleanExtra("isPush", false)) {
            ZGEvent.isPush = true
            Log.d("ZGEvent", "-----${this}----onNewIntent------isPush-----")

        }
    }
}
