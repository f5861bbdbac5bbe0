/*
 * Turns JPush custom, notification and offline payloads into app message objects. All three read
 * an extras JSON object, take its integer "type" (0 if absent) and string "content" ("" if
 * absent), and look up the type with JPType.getJPushType. When that lookup or its token is null,
 * the raw content is wrapped in JPEmptyObj; otherwise content is deserialized with Gson into the
 * token's type. Malformed extras make the JSONObject constructor throw, and no parser catches it.
 */
package com.renbevan.tcjk.util

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

import com.blankj.utilcode.util.GsonUtils
import com.renbevan.provider.jpush.JPBaseObj
import com.renbevan.provider.jpush.JPEmptyObj
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPNotifyMessage
import com.renbevan.provider.jpush.JPType

import org.json.JSONObject

object JPMessageParser {
    /**
     * 解析自定义消息，通知类，SDK层面不会弹通知，App层面可以进行通知栏通知与Toast提示
     */
     fun parseCustomMessage(message: CustomMessage): JPMessage {

         val extras = message.extra
         val jsonObj = JSONObject(extras)
         val type = jsonObj.optInt("type",0)
         val content = jsonObj.optString("content","")
         val jsonType = JPType.getJPushType(type)
         val baseObj:JPBaseObj
         // The safe call sends both an unknown type (null) and a type without a token here; in the
         // else branch jsonType is smart-cast to non-null.
         if(jsonType?.token == null) {
            baseObj = JPEmptyObj(content)
        }else {
            baseObj = GsonUtils.fromJson(content,jsonType.token);
        }
        return JPMessage(type,jsonType,baseObj)
    }

    /**
     * 通知栏通知，App层面进行解析处理
     */
     fun parseNotificationMessage(message: NotificationMessage): JPNotifyMessage {
        val extras = message.notificationExtras
        val jsonObj = JSONObject(extras)
        val type = jsonObj.optInt("type",0)
        val content = jsonObj.optString("content","")
        val jsonType = JPType.getJPushType(type)
        val baseObj:JPBaseObj
        if(jsonType?.token == null) {
            baseObj = JPEmptyObj(content)
            return JPNotifyMessage(message.notificationId,message.notificationTitle,message.notificationContent,type,jsonType,baseObj)
        }
        baseObj = GsonUtils.fromJson(content,jsonType.token);
        return JPNotifyMessage(message.notificationId,message.notificationTitle,message.notificationContent,type,jsonType,baseObj)
    }

    fun parseOfflineMessage(message:String): JPNotifyMessage {
        val jsonObj = JSONObject(message)

        // Offline payloads carry extras as a JSON string under "n_extras"; if it is missing, the
        // empty default cannot be parsed and JSONObject throws.
        val extras = jsonObj.optString("n_extras","")
        val extrasObj = JSONObject(extras)
        val type = extrasObj.optInt("type",0)
        val content = extrasObj.optString("content","")
        val jsonType = JPType.getJPushType(type)
        val baseObj:JPBaseObj
        if(jsonType?.token == null) {
            baseObj = JPEmptyObj(content)
            // No notification id is read from this payload, so 0 is passed.
            return JPNotifyMessage(0,jsonObj.optString("n_title",""),jsonObj.optString("n_content",""),type,jsonType,baseObj)
        }
        baseObj = GsonUtils.fromJson(content,jsonType.token);
        return JPNotifyMessage(0,jsonObj.optString("n_title",""),jsonObj.optString("n_content",""),type,jsonType,baseObj)
    }
}
