/*
 * Turns a decoded scan into navigation inside a capture screen. handleDecode logs the raw text as
 * an analytics event, then runs it through a chain of prefix and substring checks, and the first
 * match wins. A match may open another screen with values parsed from the text, start a
 * bind-status request, post a ScanEvent on EventBus, or show a toast. Every path except the
 * timeout branch ends by finishing this screen with a fade.
 */
package com.renbevan.tcjk.ui.scanqrcode

import android.annotation.SuppressLint
import android.content.Intent

import com.google.gson.Gson
import com.google.zxing.Result
import com.google.zxing.client.android.CaptureActivity
import com.renbevan.basemodule.utils.UrlParse
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.ScanCodeBean
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ScanEvent
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.family.activity.SelectFamilyRelationshipActivity
import com.renbevan.tcjk.ui.login.activity.ScanCodeLoginChestActivity
import com.renbevan.tcjk.ui.medicinebox.activity.BindBoxResultActivity
import com.renbevan.tcjk.ui.medicinebox.activity.MedicineBoxDetailActivity
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 *添加药箱界面的二维码扫码
 */
class AddMedicineBoxScanCodeActivity : CaptureActivity() {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_capture_add_medicine_box
    }

    /**
     * The checks are plain substring tests, so their order decides the route: text that contains
     * "id" as well as sn, pw and ts is treated as a friend code.
     */
    @SuppressLint("CheckResult")
    override fun handleDecode(rawResult: Result) {
        val params = HashMap<String, String>()
        params["type"] = rawResult.text
        MobclickAgent.onEvent(this, UmengEvent.scan_scanType, params)
        // The extras here (empty sn and ts, code_key_type "5") are the same ones the final
        // fallback sends.
        if (rawResult.text.startsWith("69")) {//如果扫出来是69码，那么跳转到绑定结果界面
            val intent = Intent(this, BindBoxResultActivity::class.java)
            intent.putExtra("sn", "")
            intent.putExtra("ts", "")
            intent.putExtra("code_key_type", "5")
            startActivity(intent)
            finish()
        } else if (rawResult.text.contains("id")) {
            //扫描二维码成功
            val parMap = UrlParse.getUrlParams(rawResult.text)
            // If no parameters can be parsed, nothing opens, but the screen still closes through
            // the shared finish at the end.
            if (parMap != null) {
                // A missing id key reaches the next screen as the text "null", because toString()
                // is called on the nullable value.
                FriendDetailActivity.show(this, parMap["id"].toString(), 456, "ca")
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }
        } else if (rawResult.text.contains("timeout")) {
            ToastUtils.show("二维码已失效")
            // Keeps the scanner open: the preview resumes after one second, and the early return
            // skips the closing finish.
            restartPreviewAfterDelay(1000)
            return
        } else if (rawResult.text.contains("sn") && rawResult.text.contains("pw") && rawResult.text.contains("ts") && rawResult.text.contains("type")) {
            //扫描二维码成功

            val parMap = UrlParse.getUrlParams(rawResult.text)
            if (parMap != null) {
                // This four-key branch must stay above the three-key one below, because any text
                // with sn, pw, ts and type also contains sn, pw and ts. Only sn and ts are
                // forwarded.
                startActivity<ScanCodeLoginChestActivity>("sn" to parMap["sn"].toString(), "ts" to parMap["ts"].toString())
            }
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            return
        } else if (rawResult.text.contains("sn") && rawResult.text.contains("pw") && rawResult.text.contains("ts")) {
            //扫描二维码成功

            val parMap = UrlParse.getUrlParams(rawResult.text)
            if (parMap != null) {
                //先检查这个sn是否已经被绑定了
                RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
                        .checkMedicineBindStatus(parMap["sn"].toString())
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Consumer {
                            // A status of -1 shows the server message. Otherwise the data value,
                            // asserted non-null, decides the route.
                            if (it.status != -1) {
                                if (it.data!!) {
                                    if (parMap["ts"] != null) {
                                        // ts is read in milliseconds and cut to seconds. With now
                                        // at 1,000,100 s and ts at 1,000,000,000 ms, the gap is
                                        // 100 s, which is at least 60, so the result screen opens
                                        // with code_key_type "5". A gap under 60 opens the box
                                        // detail instead, and without ts nothing opens.
                                        if (System.currentTimeMillis() / 1000 - parMap["ts"]!!.toLong() / 1000 >= 60) {//二维码是否有效，有效期为1分钟
                                            val intent = Intent(this, BindBoxResultActivity::class.java)
                                            intent.putExtra("sn", parMap["sn"].toString())
                                            intent.putExtra("pw", parMap["pw"].toString())
                                            intent.putExtra("ts", parMap["ts"].toString())
                                            intent.putExtra("code_key_type", "5")
                                            startActivity(intent)
                                        } else {//直接跳转到详情界面
                                            MedicineBoxDetailActivity.show(this, parMap["sn"].toString(), parMap["mac"].toString(), parMap["ts"].toString(), parMap["pw"].toString())
                                        }
                                    }
                                } else {
                                    // A false data value leads to the result screen with
                                    // code_key_type "6" and empty sn and ts.
                                    val intent = Intent(this, BindBoxResultActivity::class.java)
                                    intent.putExtra("sn", "")
                                    intent.putExtra("ts", "")
                                    intent.putExtra("code_key_type", "6")
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                ToastUtils.show(it.message)
                            }
                        }, Consumer {
                            ErrorHandler.handleRxError(this, it, null)
                        })
            }
            // This runs as soon as the request starts, without waiting for the reply; the
            // callbacks above fire later on the main thread.
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            return
        } else if (rawResult.text.contains("bindMedicineChest") && rawResult.text.contains("code")) {
            val parMap = UrlParse.getUrlParams(rawResult.text)
            // A missing code, "1", or any value other than "2" opens nothing; the screen closes
            // either way.
            if (parMap != null && parMap["code"] != "1") {
                if (parMap["code"] == "2") {
                    //拉取家庭关系界面
                    SelectFamilyRelationshipActivity.show(this, null, parMap["medicineChestNo"].toString(), null, parMap["userName"].toString(), "scanJoinFamily")
                }
            }
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            return
        } else if (rawResult.text.contains("FamilyInfo:")) {
            /**
             * 格式：用户ID&头像&用户名
             */
            val str = rawResult.text.substring("FamilyInfo:".length)
            // This shadows the analytics map above. The first field is passed on as a Long user
            // ID.
            val params = str.split("&")
            // Needs at least three "&"-separated fields and a numeric first field; otherwise a
            // parse error toast is shown.
            try {
                SelectFamilyRelationshipActivity.show(this, params[0].toLong(), null, params[1], params[2], "scanJoinFamily")
            } catch (e: Exception) {
                ToastUtils.show("二维码解析出错")
            }
        } else if (rawResult.text.contains("FamilyInfoFromBox:")) {
            /**
             * 格式：药箱SN&用户名&用户ID
             */
            val str = rawResult.text.substring("FamilyInfoFromBox:".length)
            val params = str.split("&")
            try {
                // The field order differs from FamilyInfo: the SN is first and the numeric user ID
                // third. A short list or a non-numeric ID shows the parse error toast.
                SelectFamilyRelationshipActivity.show(this, params[2].toLong(), params[0], "", params[1], "scanJoinFamily")
            } catch (e: Exception) {
                ToastUtils.show("二维码解析出错")
            }
        } else if (rawResult.text.contains("guardianId")) {
            val mDecomposeResult = Gson()
            try {
                // The whole text is parsed as JSON, so malformed input ends up in the catch below.
                val bean = mDecomposeResult.fromJson(rawResult.text, ScanCodeBean::class.java)
                val scanId = bean.guardianId
                val id = (this.application as HealthApplication).mUserInfoRes.userId

                // guardianId is compared as a string with the signed-in user's ID, and the result
                // is sent as the ScanEvent's cotent flag together with partnerId.
                if (scanId == id.toString()) {
                    EventBus.getDefault().post(ScanEvent(cotent = true, id = bean.partnerId))
                } else {
                    EventBus.getDefault().post(ScanEvent(cotent = false, id = bean.partnerId))
                }
            } catch (e: Exception) {
                ToastUtils.show("二维码解析出错")
            }
        } else {
            // Unmatched text gets the same result-screen extras as the "69" branch.
            val intent = Intent(this, BindBoxResultActivity::class.java)
            intent.putExtra("sn", "")
            intent.putExtra("ts", "")
            intent.putExtra("code_key_type", "5")
            startActivity(intent)
        }
        // Shared exit for branches that did not return early, including those that only post
        // events or show toasts.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

}
