// Stand-in for org.jetbrains.anko.internals.AnkoInternals (Anko commons, not served): builds an Intent
// for a component class with its extras given as name-value pairs, and starts activities with it.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) fillIntentArguments(intent, params)
        return intent
    }

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = createIntent(ctx, activity, params)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun internalStartActivityForResult(
        act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }

    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            // A value of a type not listed here throws IllegalArgumentException, where Anko throws
            // its own AnkoException.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // An array of any other element type is put in as a Serializable here, where
                    // Anko throws for it instead.
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String?>)
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence?>)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable?>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
    }
}
