/*
 * Top-level Kotlin extensions and helpers shared across the app: text trimming, dp-to-px
 * conversion, click handling with RxJava throttling, keyboard and screen queries, permission
 * checks, colour and tint helpers, a reversible string transform built on Base64, and wrappers for
 * try/catch, GlobalScope coroutines and Lock. Most functions stand alone. A few delegate to
 * others: trimText calls getTrimText, the one-argument singleClick calls the throttled form, and
 * Int.toPx calls Context.dip2px through the application context. No state is kept here; listeners
 * and subscriptions are attached to the views that are passed in.
 */
package com.renbevan.provider

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.KGlideHelper
import com.renbevan.basemodule.widgets.DefaultTextWatcher
import com.renbevan.provider.rx.BaseException
import com.renbevan.provider.rx.ButtonSingleClickSubScribe
import com.renbevan.provider.rx.RxErrorHandle

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun EditText.getTrimText():String{
    return text.toString().trim()
}
/**
 * 获取去除前后空格的tenView文本
 */
fun TextView.getTrimText():String{
    return text.toString().trim()
}

/**
 * 去除前后空格的文本 (property form of getTrimText)
 */
val TextView.trimText: String
    /**
     * Without the rename, this getter would compile to a static getTrimText(TextView), which
     * clashes on the JVM with the function above, so Java sees it as trimTextOf.
     */
    @JvmName("trimTextOf") get() = getTrimText()

/**
 * 获取View依赖控件dp对应的px值
 */
fun View.dp2px(dp: Int): Int{
    // applyDimension multiplies by the density and toInt truncates, so 10dp at density 2.75 gives
    // 27.5, which is returned as 27.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics).toInt()
}

/**
 * 获取ViewGroup依赖控件dp对应的px值
 */
fun ViewGroup.dp2px(dp: Int): Int{
    // This does the same conversion as the View version, and Kotlin picks it for ViewGroup
    // receivers because it is the more specific type.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics).toInt()
}

fun Context.startServiceForApi26(service: Intent): ComponentName {
    // From Android O onward a service started in the foreground must call startForeground soon
    // after starting, and older versions use a plain startService; the !! turns a null
    // ComponentName into a NullPointerException.
    return (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        startForegroundService(service)
    }else{
        startService(service)
    })!!
}

/**
 * 从dp的单位 转成为px
 */
fun View.dip2px(context: Context,dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest value instead of truncating, so 10dp at density 2.75 is
    // 27.5, which gives 28, one more than dp2px returns; the density comes from the context
    // argument, not from the view.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * 从dp的单位 转成为px
 */
fun Context.dip2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}


/**
 * 点击事件处理
 * 封装View的OnClick方法，添加OnclickListener点击setOnClickListener{}
 */
inline fun View.onClick(crossinline click: ()->Unit){
    setOnClickListener { click()}
}

/**
 * 防抖
 */
@SuppressLint("CheckResult")
inline fun View.singleClick(crossinline click: ()->Unit): Disposable {
    // Only the first click in each 1000 ms window reaches click, and the returned Disposable has
    // to be disposed to stop listening.
    return singleClick({ click.invoke() }, 1000)
}

/**
 * 防抖, for callers that pass the view as an argument: singleClick(view) { ... }.
 */
@JvmName("singleClickOf")
inline fun singleClick(view: View, crossinline click: ()->Unit): Disposable = view.singleClick { click() }

/**
 * 防抖
 */
@SuppressLint("CheckResult")
inline fun View.singleClick(crossinline click: ()->Unit,duration:Long): Disposable {
    // Events come from ButtonSingleClickSubScribe on this view, and throttleFirst passes the first
    // event, then drops the rest until duration ms have passed; with duration 1000, taps at 0, 300
    // and 1100 ms fire at 0 and 1100.
    return Observable.create(ButtonSingleClickSubScribe(this))
        .throttleFirst(duration, TimeUnit.MILLISECONDS)
        .subscribe {
            click.invoke()
        }

}


/**
 * 隐藏键盘
 */
fun View.hideSoftWindow(){
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's window token picks which window's keyboard to close, and flag 0 asks for no
    // special hide behaviour.
    inputManager?.hideSoftInputFromWindow(this.windowToken,0)
}

//扩展Imageview加载网络图片
fun ImageView.loadImageUrl(url: String, radius: Int){
    KGlideHelper.loadImageRoundedCorners(context, url,this, radius)
}

/**
 * 获取颜色
 */
fun Context.getColorByExt(@ColorRes id: Int): Int{
    return resources.getColor(id)
}

/**
 * Base64解码
 */
fun String.decode(): String{
    // This reverses encode: it drops the extra trailing character, reverses the text back to
    // Base64 and decodes it as UTF-8; on an empty receiver, substring(0, -1) throws.
    return Base64.decode(substring(0, lastIndex).reversed().toByteArray(), Base64.DEFAULT).toString(charset = Charsets.UTF_8)
}

/**
 * String的Encode 拓展
 */
fun String.encode(): String {
    // The Base64 text is reversed, and the first character of the reversed text is appended, which
    // adds one character that decode strips with its substring call.
    val b64encoded = Base64.encodeToString(this.toByteArray(charset = Charset.defaultCharset()), Base64.DEFAULT)
    // Reverse the string
    val reverse = StringBuffer(b64encoded).reverse()
    // Append the first character of the reversed string
    return reverse.append(reverse[0]).toString()
}

/**
 * 设置TextView图标颜色
 * @param id 图标颜色id
 */
fun TextView.setDrawableTint(@ColorRes id: Int){
    compoundDrawables.forEach {
        // compoundDrawables has four slots (left, top, right and bottom), and empty slots are null
        // and skipped.
        if (it != null){
            DrawableCompat.setTintList(it, resources.getColorStateList(id))
        }
    }
}

/**
 * 获取屏幕高度
 * @receiver Context
 */
fun Context.getScreenHeight(): Int{
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return windowManager.defaultDisplay.height
}

/**
 * 将数据安全转换为指定类型，类型不符时返回null
 * @return T?
 */
inline fun <reified T: Any>getObjOrNull(data: Any?): T?{
    // as? returns null for a null or mismatched value; reified keeps T's class at runtime, but
    // type arguments such as List<String> are still erased.
    return  data as? T
}

fun Button.enable(editText: EditText,method: () -> (Boolean)){
    editText.addTextChangedListener(object : DefaultTextWatcher(){
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The enabled state is recomputed only when the text changes, so the button keeps its
            // current state until the first edit, and the watcher stays attached to editText.
            this@enable.isEnabled = method()
        }
    })

}

fun Activity.getScreenWidth():Int{
    val metrics = DisplayMetrics()
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // getMetrics fills the metrics object, and widthPixels is the default display's width in
    // pixels.
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}

/**
 * 判读是否已有权限
 * @receiver Context
 * @return Boolean
 * @param perms String
 */
fun Context.hasPermission(perms: String): Boolean {
    return ContextCompat.checkSelfPermission(this, perms) == PackageManager.PERMISSION_GRANTED
}

/**
 * 判读是否已有权限
 * @receiver Context
 * @return Boolean
 * @param perms String
 */
inline fun Context.hasPermission(perms: String, has: (Boolean) -> Unit){
    // The result goes to has whether or not the permission is granted, unlike the String variant
    // below.
    has(ContextCompat.checkSelfPermission(this, perms) == PackageManager.PERMISSION_GRANTED)
}

/**
 * 判读是否已有权限
 * @param perms String
 */
inline fun String.hasPermission(has: () -> Unit) {
    // The check runs against the application context, so no Activity is needed; has runs only when
    // the permission is granted, and nothing happens otherwise.
    if (android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            BaseApplication.getApp(), this
        )
    ) {
        has()
    }
}

/**
 * 设置View背景透明
 * @receiver View
 * @param color String
 * @param frecy Float 透明度系数: 0 - 1
 */
inline fun View.setBackgroundAlpha(color: String, frecy: Float){
    // Only the alpha is scaled by frecy: "#80FF0000" with 0.5 gives alpha 128 × 0.5 = 64 and keeps
    // red at 255, while a colour written without alpha starts from 255.
    setBackgroundColor(
        Color.argb(
            ((Color.alpha(Color.parseColor(color)) *frecy).toInt()),
            Color.red(Color.parseColor(color)),
            Color.green(Color.parseColor(color)),
            Color.blue(Color.parseColor(color))
        )
    )
}

/**
 * dp转化px
 * @receiver Int
 * @return Int
 */
fun Int.toPx(): Int{
    // The application's display density is used through Context.dip2px, so 10.toPx() rounds the
    // same way dip2px does.
    return BaseApplication.getApp().dip2px(toFloat())
}

/**
 * 避免冗余的 try-catch 方法
 * @param tryBlock
 */
inline fun tryCatch(tryBlock: () -> Unit, noinline catchBlock: ((BaseException) -> Unit)? = null) {
    // Only Exception is caught, so Errors propagate; the exception is wrapped by RxErrorHandle
    // into a BaseException for catchBlock, and the stack trace is printed whether or not a
    // catchBlock was given.
    try {
        tryBlock.invoke()
    } catch (e: Exception) {
        //未知错误
        catchBlock?.invoke(RxErrorHandle(e).error())
        e.printStackTrace()
    }
}

/**
 * 协程封装
 * @param launch suspend () -> Unit
 */
inline fun launch(crossinline launch: suspend () -> Unit): Job = GlobalScope.launch {
    // Inside this body, launch names the parameter, not this function, so the block runs once in
    // GlobalScope, which is not cancelled along with any screen.
    launch()
}

/**
 * 协程封装
 * @param async suspend () -> Unit
 */
inline fun async(crossinline async: suspend () -> Unit): Deferred<Unit> = GlobalScope.async {
    // As with launch, the block runs in GlobalScope, the Deferred completes when the block does,
    // and a failure surfaces when the Deferred is awaited.
    async()
}

/**
 * 传统锁的封装, 避免每一处重复书写锁代码
 * @receiver Lock
 * @param locks Function0<Unit>
 */
inline fun Lock.lock(crossinline locks: () -> Unit) {
    // lock() and unlock() resolve to the Lock members rather than this extension, because members
    // win, so there is no recursion; exceptions from locks are printed and swallowed, and unlock
    // runs in finally.
    try {
        lock()
        locks.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        unlock()
    }
}

fun Int.add(value : Int): Int {
    // Int addition wraps on overflow, so Int.MAX_VALUE.add(1) gives Int.MIN_VALUE.
    return (this + value)
}
