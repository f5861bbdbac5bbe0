/*
 * Gathers small helpers used across the module: converting dp and sp to pixels, measuring the
 * screen and status bar, wiring views and text input, checking permissions, showing toasts and
 * logs, starting coroutines, holding locks, and building JDK dynamic proxies. The helpers keep no
 * state of their own. toPx and String.hasPermission read BaseApplication.app as their Context, so
 * it must be set before they run. encode and decode are a matched pair and must be changed
 * together. The CommonExt object forwards to the extension versions, so one change covers both
 * calling styles.
 */
package com.renbevan.basemodule.ext

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elvishew.xlog.XLog
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.KGlideHelper
import com.renbevan.basemodule.widgets.DefaultTextWatcher
import com.renbevan.toast.ToastUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.charset.Charset
import java.util.concurrent.locks.Lock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 获取动态代理对象
 */
inline fun <reified T> Class<T>.getInterfaceProxy(): T {
    // Every call on the returned proxy runs an empty handler that returns null, whatever the
    // method.
    return Proxy.newProxyInstance(
        this.classLoader, arrayOf(this), object : InvocationHandler {
            override fun invoke(proxy: Any?, method: Method?, call: Array<out Any>?): Any? {
                return null
            }
        }) as T
}

/**
 * 获取动态代理切面对象
 */
inline fun <reified T : Any> T.getProxy(crossinline preOperate: () -> Unit, crossinline afterOperate: () -> Unit): T {
    // The proxy implements only the interfaces declared directly on the receiver's class, so it
    // must be cast to one of those interfaces.
    return Proxy.newProxyInstance(this.javaClass.classLoader, this.javaClass.interfaces, object : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, call: Array<out Any>?): Any? {
            preOperate()
            // The receiver's return value is dropped and the handler returns null. If the method
            // throws, afterOperate is skipped.
            method.invoke(this@getProxy, *call ?: arrayOf())
            afterOperate()
            return null
        }
    }) as T
}


/**
 * 用 T.showToast() 显示 Toast
 */
inline fun <T> T.showToast() {
    ToastUtils.show(toString())
}

inline fun <T> T.showLogE() {
    XLog.e(this)
}

inline fun <T> T.showLogD() {
    XLog.d(this)
}

inline fun <T> ArrayList<T>.invoke(block: ArrayList<T>.(ArrayList<T>) -> Unit) {
    // On an empty list the block is never called. Otherwise the block gets the list as both its
    // receiver and its argument.
    if (isEmpty()) return
    block(this, this)
}

/**
 * applyDimension multiplies by the density and toInt truncates. For example, 10 dp at density 2.75
 * gives 27.5, which becomes 27, while dip2px rounds the same input to 28.
 */
inline fun View.dp2px(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

inline fun EditText.getTrimText(): String {
    return text.toString().trim()
}

inline fun EditText.contentIsEmpty(): Boolean {
    return getTrimText().isBlank()
}

inline fun ViewGroup.dp2px(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

/**
 * Description api26新加的前端service功能适配
<uses-permission android:name="android.permission.FOREGROUND_SERVICE" />
 */
inline fun Context.startServiceForApi26(service: Intent): ComponentName {
    // From API 26 the started service must call startForeground soon after it starts. The !!
    // throws if the platform returns null.
    return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(service)
    } else {
        startService(service)
    })!!
}

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun View.dip2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp × 2.75 = 27.5,
    // plus 0.5 is 28.0, giving 28.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun Context.dip2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

inline fun View.onClick(crossinline click: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            click()
        }
    })
}

inline fun View.hideSoftWindow() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.let { imm ->
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

inline fun ImageView.loadImageUrl(url: String, radius: Int) {
    KGlideHelper.loadImageRoundedCorners(context, url, this, radius)
}

fun Context.getColorByExt(id: Int): Int {
    return resources.getColor(id)
}

inline fun String.decode(): String {
    return String(
        Base64.decode(
            substring(0, lastIndex).reversed().toByteArray(),
            Base64.DEFAULT
        )
    )
}

inline fun String.encode(): String {
    val encode = Base64.encodeToString(toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
    val sb = StringBuffer(encode)
    // The Base64 text is reversed, and its new first character is appended, so decode must strip
    // exactly one trailing character.
    return sb.reverse().append(sb[0]).toString()
}

inline fun TextView.setDrawableTint(id: Int) {
    compoundDrawables?.forEach { drawable ->
        drawable?.let {
            DrawableCompat.setTintList(it, resources.getColorStateList(id))
        }
    }
}

//获取屏幕高度
fun Context.getScreenHeight(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    return display.height
}

fun getStatusBarHeight(context: Context): Int {
    var result = 0
    var statusBarHeightId = -1
    try {
        // Reads the platform's internal status_bar_height dimension through reflection. Any
        // failure is printed and leaves the result at 0.
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val `object` = clazz.newInstance()
        statusBarHeightId = clazz.getField("status_bar_height").get(`object`) as Int
        result = context.resources.getDimensionPixelSize(statusBarHeightId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

inline fun <reified T> getObjOrNull(data: Any?): T?{
    return data as? T
}

fun Button.enable(editText: EditText,method:()-> Boolean){
    editText.addTextChangedListener(object : DefaultTextWatcher() {
        // The button's state is first set on the first text change, not when the listener is
        // attached.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            isEnabled = method()
        }
    })
}

/**
 * 获得屏幕的宽度
 */
inline fun Activity.getScreenWidth(): Int {
    val wm: WindowManager =
        this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.widthPixels
}

/**
 * 获得屏幕的宽度
 */
inline fun Context.getScreenWidth(): Int {
    val wm: WindowManager =
        getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.widthPixels
}

fun Context.hasPermission(perms: String): Boolean {
    return ContextCompat.checkSelfPermission(this, perms) == PackageManager.PERMISSION_GRANTED
}

fun Context.hasPermission(perms: String,has:(Boolean)->Unit){
    has.invoke(ContextCompat.checkSelfPermission(
        this,
        perms
    ) == PackageManager.PERMISSION_GRANTED)

}

fun String.hasPermission(has:()->Unit){
    if(ContextCompat.checkSelfPermission(BaseApplication.app,
            this) == PackageManager.PERMISSION_GRANTED){
        // When the permission is not granted, nothing is called.
        has.invoke()
    }

}

/**
 * 背景透明
 */
fun View.setBackgroundAlpha(color:String,frecy:Float){
    setBackgroundColor(

        Color.argb(
            (Color.alpha(Color.parseColor(color)) * frecy).toInt(),
            Color.red(Color.parseColor(color)),
            Color.green(Color.parseColor(color)),
            Color.blue(Color.parseColor(color))
        )
    )
}

/**
 * 单位转px
 */
inline fun Int.toPx():Int{
    return BaseApplication.app.dip2px(this@toPx.toFloat())
}

inline fun launch(crossinline launch: suspend () -> Unit) = GlobalScope.launch { launch() }

inline fun async(crossinline async: suspend () -> Unit) = GlobalScope.async { async() }

inline fun Lock.lock(crossinline locks: () -> Unit) {
    try {
        this.lock()
        // An exception from the block is printed and not rethrown. The finally block releases the
        // lock on every path.
        locks.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        this.unlock()
    }
}

fun Resources.getXmlDimension(id: Int): Float {
    val returnValue = TypedValue()
    getValue(id, returnValue, true)
    // complexToFloat returns the resource's number in its declared unit without converting it. For
    // example, a 16dp dimension yields 16.0.
    return TypedValue.complexToFloat(returnValue.data)
}

fun Resources.getDp2Px(id: Int): Int {

    //返回分辨率的密度
    val density = displayMetrics.density

    //返回结果为单位转化后的值
    return ((getXmlDimension(id) * density) + 0.5f).toInt()
}

fun Resources.getSp2Px(id: Int): Int {

    // scaledDensity includes the user's font scale, so sp values follow the text-size setting.
    val scalDensity = displayMetrics.scaledDensity

    return ((getXmlDimension(id) * scalDensity) + 0.5f).toInt()
}

inline fun Context.takeAppToForeground() {
    //App置前
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var isAppRunning = false

    // If a foreground process has this app's process name, the app is already in front and nothing
    // is moved.
    for (app in am.runningAppProcesses) {
        if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            continue
        }

        if (app.processName != applicationInfo.processName) {
            continue
        }

        isAppRunning = true
        break
    }

    if (isAppRunning) {
        return
    }

    // Otherwise it checks up to 100 running tasks and brings forward only the first whose top
    // activity belongs to this package.
    for (task in am.getRunningTasks(100)) {
        if (task.topActivity == null) {
            continue
        }

        if (task.topActivity?.packageName == packageName) {
            // taskId is read on Q and above, and id is used on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                am.moveTaskToFront(task.taskId, 0)
            } else {
                am.moveTaskToFront(task.id, 0)
            }

            return
        }
    }
}

inline fun Int.add(value: Int): Int {
    return this + value
}

/**
 * The same conversions for callers that name them through CommonExt, with the receiver as the
 * first argument.
 */
object CommonExt {
    /**
     * Each forwarder keeps the rounding of the extension it calls.
     */
    fun dip2px(context: Context, dpValue: Float): Int = context.dip2px(dpValue)

    fun getDp2Px(resources: Resources, id: Int): Int = resources.getDp2Px(id)

    fun getSp2Px(resources: Resources, id: Int): Int = resources.getSp2Px(id)

    fun getScreenWidth(context: Context): Int = context.getScreenWidth()
}
