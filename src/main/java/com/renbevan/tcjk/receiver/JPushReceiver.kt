/*
 * Handles JPush broadcasts. For a received or opened notification it reads the extras JSON string,
 * picks a page by its "type" field, and starts the matching activity or shows a toast. onReceive
 * first stores the context and bundle in fields. openPage reads them back later, and types "2" and
 * "3" parse the extras string from the stored bundle again, so onReceive must set both first. Type
 * "1" parses a reminder list, "2" a pay order, "3" a first-dose record, and "4" only shows a
 * toast. An opened notification with no extras string falls back to the medicine reminder screen.
 */
package com.renbevan.tcjk.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.NotificationHelper
import com.renbevan.provider.data.healthy.data.JPushFirstDosageBean
import com.renbevan.provider.data.healthy.response.AppRemineRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.JpushReceiveHelpPayRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.ui.medicine.activity.HelpPayActivity
import com.renbevan.tcjk.ui.medicine.activity.RemainEatMedicineActivity
import com.renbevan.tcjk.ui.medicine.activity.RemainFirstDosageActivity
import com.renbevan.toast.ToastUtils

import java.io.Serializable
import java.util.Comparator

import org.jetbrains.anko.runOnUiThread
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {
    private val TAG = javaClass.simpleName

    /**
     * Keys into the extras JSON: "type" selects the page, "data" holds the payload object, and
     * "appRemindVo" is the reminder array inside "data", used only by type "1".
     */
    val PUSH_KEY_TYPE = "type"
    val PUSH_KEY_CONTENT = "data"
    val PUSH_KEY_DATA = "appRemindVo"

    /**
     * Kept across broadcasts on this instance; types "2" and "3" read the extras string from here
     * rather than from the JSONObject passed to openPage.
     */
    lateinit var bundle: Bundle
    lateinit var context: Context

    /**
     * If a broadcast has no extras, the bundle from a previous broadcast stays in use; on the very
     * first broadcast an empty bundle is used instead.
     */
    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        val extras = intent.extras
        if (null != extras) {
            bundle = extras
        } else if (!this::bundle.isInitialized) {
            bundle = Bundle()
        }
        // printBundle parses the extras JSON a second time, only to build this log text.
        Log.e("TAG", "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle))
        when (intent.action) {

            // A received push is routed the same way as a tapped one, so a page can open as soon
            // as the push arrives.
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> {
                val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
                if (!extra.isNullOrBlank()) {
                    openNotification(extra)
                }
            }

            JPushInterface.ACTION_NOTIFICATION_OPENED -> {
                // getInt yields 0 when the id extra is missing.
                JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID))

                val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
                if (!extra.isNullOrBlank()) {
                    openNotification(extra)
                } else {
                    startRemainActivity()
                }
            }
        }
    }

    /**
     * Returns null when Gson throws, for example on malformed JSON; callers handle the result with
     * safe calls or null checks.
     */
    fun <T> getVo(jsonString: String, cls: Class<T>): T? {
        var vo: T? = null
        try {
            val gson = Gson()
            vo = gson.fromJson(jsonString, cls)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return vo
    }

    private fun startRemainActivity() {
        val intent = Intent(context, RemainEatMedicineActivity::class.java)
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP reuses an
        // existing RemainEatMedicineActivity in that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }


    private fun openNotification(result: String) {
        try {
            val jsonObject = JSONObject(result)
            // optString gives "" when "type" is missing, which matches no branch, so nothing
            // opens; parse errors land in the catch below and are only logged.
            val type = jsonObject.optString(PUSH_KEY_TYPE)
            openPage(type, jsonObject)
        } catch (e: Exception) {
            Log.d(TAG, "推送解析出错")
        }

    }

    private fun openPage(type: String, json: JSONObject) {
        //1:跳转用药提醒，2:跳转代付 3:跳转首剂 4:监护人拒绝代付
        when (type) {
            "1" -> {
                val obj = json.optJSONObject(PUSH_KEY_CONTENT)
                // If "data" is absent, obj!! throws, and openNotification's catch swallows it; a
                // missing "appRemindVo" array simply skips this branch.
                val data = obj!!.optJSONArray(PUSH_KEY_DATA)
                if (data != null) {
                    // The anonymous TypeToken subclass keeps the element type, so Gson builds
                    // AppRemineRes objects instead of maps.
                    val type = object : TypeToken<List<AppRemineRes>>() {

                    }.type
                    val reminders: ArrayList<AppRemineRes> = Gson().fromJson(data.toString(), type)
                    // Sorts ascending by createTime, so the earliest reminder is first in the list
                    // handed to the screen.
                    reminders.sortWith(Comparator { r1, r2 -> r1.createTime.compareTo(r2.createTime) })
                    Log.d(TAG, reminders.toString())
                    try {
                        RemainEatMedicineActivity.navigation(context, reminders)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If direct navigation throws, the same sorted list is wrapped in a
                        // notification whose tap opens the reminder screen with it under
                        // "content_data".
                        val intent = Intent(context, RemainEatMedicineActivity::class.java)
                        intent.putExtra("content_data", reminders as Serializable)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with the same request code, so the tap always carries the newest list.
                        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, NotificationHelper.ALARM_TYPE_RTC, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val notification = NotificationHelper(context)
                        val nb = notification.getNotification("用药提醒", "亲爱的用户，你该吃药了！！", pendingIntent)
                        nb.build()
                        // A fixed id of 1 makes each fallback notification replace the previous
                        // one instead of stacking.
                        notification.notify(1, nb)
                    }
                }
            }

            "2" -> {
                var createOrderRes: CreateOrderRes? = null
                // Only the EXTRA_EXTRA key is acted on; if it is missing, createOrderRes stays
                // null and nothing opens.
                for (key in bundle.keySet()) {
                    if (key == JPushInterface.EXTRA_EXTRA) {
                        val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
                        if (extra!!.isEmpty()) {
                            Log.i("TAG", "This message has no Extra data")
                            continue
                        }
                        try {
                            val extraJson = bundle
                                .getString(JPushInterface.EXTRA_EXTRA)!!
                            val json = JSONObject(extraJson)
                            val it = json.keys()
                            while (it.hasNext()) {
                                val myKey = it.next().toString()
                                // Only the "data" object is parsed, as JpushReceiveHelpPayRes, and
                                // its pay field becomes the order.
                                if (myKey == "data") {
                                    val value = json.optString(myKey)
                                    val helpPayRes = getVo(value, JpushReceiveHelpPayRes::class.java)
                                    createOrderRes = helpPayRes?.pay
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e("TAG", "Get message extra JSON error!")
                        }

                    }
                }
                if (createOrderRes != null) {
                    val application = BaseApplication.context as HealthApplication
                    // The pay screen opens only when the order's userId differs from the logged-in
                    // user's id in mUserInfoRes.
                    if (application.mUserInfoRes.userId != createOrderRes.userId) {
                        HelpPayActivity.navigation(BaseApplication.context,createOrderRes)
                    }
                }
            }

            "3" -> {
                //跳转首剂
                var jPushFirstDosageBean: JPushFirstDosageBean? = null
                // Same extraction as type "2", but the "data" object is parsed as
                // JPushFirstDosageBean.
                for (key in bundle.keySet()) {
                    if (key == JPushInterface.EXTRA_EXTRA) {
                        val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
                        if (extra!!.isEmpty()) {
                            Log.i("TAG", "This message has no Extra data")
                            continue
                        }
                        try {
                            val extraJson = bundle
                                .getString(JPushInterface.EXTRA_EXTRA)!!
                            val json = JSONObject(extraJson)
                            val it = json.keys()
                            while (it.hasNext()) {
                                val myKey = it.next().toString()
                                if (myKey == "data") {
                                    val value = json.optString(myKey)
                                    jPushFirstDosageBean = getVo(value, JPushFirstDosageBean::class.java)
                                    // The !! here throws a NullPointerException, not a
                                    // JSONException, when the bean or its medicine is null; it
                                    // escapes this catch and is swallowed by openNotification.
                                    Log.e("TAG", "jPushFirstDosageBean,familyId ${jPushFirstDosageBean?.medicine!!.familyId}")
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e("TAG", "Get message extra JSON error!")
                        }

                    }
                }
                if (jPushFirstDosageBean != null) {
                    // Opens the first-dosage screen with only the family id from the pushed
                    // record.
                    RemainFirstDosageActivity.navigation(BaseApplication.context,jPushFirstDosageBean.medicine.familyId)
                }
            }

            "4"->{
                // Anko's runOnUiThread posts the toast to the main thread.
                context.runOnUiThread {
                    ToastUtils.show("监护人拒绝为您代付！")
                }
            }

        }
    }

}
