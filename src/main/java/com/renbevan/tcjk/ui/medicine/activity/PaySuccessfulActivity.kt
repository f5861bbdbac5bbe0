/*
 * After a payment, this screen polls the server for the medicine chest status of the order, while
 * a loading image spins. initView hides both chest fragments first. getData then sends an
 * asynchronous GET for the order number taken from the intent. When the response parses to any
 * code other than -1, the payment panel is hidden and the already-open fragment is shown. A code
 * of -1 schedules another getData two seconds later, until the attempt limit is reached. The
 * response arrives on an OkHttp background thread, so every view and fragment change is posted
 * through runOnUiThread.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.MedicineStatusRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.fragment.MedicineBoxAlreadyOpenFragment
import com.renbevan.tcjk.ui.medicine.fragment.MedicineBoxNotOpenFragment
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import com.renbevan.toast.ToastUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class PaySuccessfulActivity : BaseMvpActivity<MedicineManagePresenter>() {

    /**
     * Attempts made so far, counting the first. For example, the first call sets it to 1, and
     * attempts 1 to 19 can each schedule a retry. A -1 on attempt 20 stops polling, so at most 20
     * requests are sent.
     */
    var mQequestCount = 0

    override fun setContentLayoutId(): Int {
        return R.layout.activity_pay_successful_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getData()
    }

    fun getData() {
        // Incremented before the request is sent, so the callback's check against 20 already
        // counts the request it is handling.
        mQequestCount += 1
        val client = OkHttpClient()
        // If the orderNum extra is missing, Kotlin's toString on null sends the literal text
        // "null" as the query value.
        val url = (URLConstant.BASE_URL + "api/gw/hb/medicineChestStatusCa").toHttpUrl()
            .newBuilder()
            .addQueryParameter("orderNum", intent.getStringExtra("orderNum").toString())
            .build()
        // The !! throws when the application holds no token, so this screen expects a logged-in
        // session.
        val request = Request.Builder()
            .url(url)
            .addHeader("Authentication", (BaseApplication.app as BaseApplication).token!!)
            .build()
        Log.e(
            "TAG请求",
            url.toString()
        )
        // enqueue returns at once, and both callbacks below run off the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TAG", "GET请求出错")
                // A transport failure ends polling: nothing here schedules another getData.
                ToastUtils.show("开箱失败")
                dismissLoading()
            }

            override fun onResponse(call: Call, response: Response) {
                val responseData = response.body?.string()
                Log.e(
                    "TAG收到",
                    responseData
                )
                // The whole body is parsed at once; only its code field decides the outcome below.
                val res = Gson().fromJson(responseData, MedicineStatusRes::class.java)
                runOnUiThread {
                // -1 is the only code treated as "not yet open". Every other code counts as
                // success.
                if (res.code != -1) {
                    findViewById<LinearLayout>(R.id.ll_paySuccess).visibility = View.GONE
                    val fragmentManager = supportFragmentManager
                    val fragment1 =
                        fragmentManager.findFragmentById(R.id.MedicineBoxAlreadyOpenFragment) as MedicineBoxAlreadyOpenFragment
                    val fragment3 =
                        fragmentManager.findFragmentById(R.id.MedicineBoxNotOpenFragment) as MedicineBoxNotOpenFragment
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.show(fragment1)
                    transaction.hide(fragment3)
                    // Shows the already-open fragment, which initView had hidden.
                    transaction.commit()
                } else {
                    if (mQequestCount < 20) {
                        // postDelayed on the loading view queues the retry on the main thread
                        // after 2000 ms, so each retry runs as a new getData call.
                        findViewById<ImageView>(R.id.ivLoading).postDelayed(object : Runnable {
                            override fun run() {
                                //延迟2秒后重新请求
                                getData()
                            }
                        }, 2000)

                    } else {
                        // Reached when attempt 20 also returns -1; the tip replaces the waiting
                        // message and polling stops.
                        findViewById<TextView>(R.id.tv_tip).text = "药箱过久未打开"
                    }
                }
                }
            }
        })
    }

    private fun initView() {

        // Loads the spinner animation. The linear interpolator set below keeps its speed constant
        // instead of easing.
        val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.code_loading)
        /**
         * 创建一个LinearInterpolator对象
         * LinearInterpolator 为匀速效果
         * AccelerateInterpolator 为加速效果
         * DecelerateInterpolator 为减速效果
         */
        val lin = LinearInterpolator()
        //把LinearInterpolator对象设置动画效果
        hyperspaceJumpAnimation.interpolator = lin
        findViewById<ImageView>(R.id.ivLoading).animation = hyperspaceJumpAnimation

        val fragmentManager = supportFragmentManager
        val fragment1 =
            fragmentManager.findFragmentById(R.id.MedicineBoxAlreadyOpenFragment) as MedicineBoxAlreadyOpenFragment
        val fragment3 =
            fragmentManager.findFragmentById(R.id.MedicineBoxNotOpenFragment) as MedicineBoxNotOpenFragment
        // Both fragments start hidden, so only the payment panel shows until a status arrives.
        // This must commit before getData's response can show fragment1.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragment1)
        transaction.hide(fragment3)
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the spinner when the screen is destroyed.
        findViewById<ImageView>(R.id.ivLoading).clearAnimation()
    }
}
