/*
 * Shows a launch advertisement with a countdown, then sends the user to login, profile completion
 * or the main screen. onCreate decodes the AdvertizimentRes passed in the "info" extra, loads its
 * image, sets mShowTime and starts the countdown through checkPermissions, which runs
 * gotoLoginActivity as an RxJava interval. Navigation can start in three ways: clicking the skip
 * text, the countdown completing, or returning from the ad web page. mIsInternal and disposing
 * mTimerFlowable stop the countdown from navigating a second time. Each path applies the same
 * ordered routing checks on login state and the application's user info.
 */
package com.renbevan.tcjk.ui.splash

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.GetVersionRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.completematerial.activity.DataImprovementActivity
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.splash.presenter.ISplashView
import com.renbevan.tcjk.ui.splash.presenter.SplashPresenter
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class ShanPinActivity : BaseMvpActivity<SplashPresenter>(), ISplashView {
    /**
     * Request code for the ad web page; onActivityResult routes onward only when a result arrives
     * with this code.
     */
    private val webRequestCode = 456
    /**
     * Countdown length in seconds, used as the interval count in gotoLoginActivity; 0 makes the
     * countdown complete at once.
     */
    var mShowTime = -1L
    private var mData: AdvertizimentRes? = null
    /**
     * Set when the ad is clicked, so that onResume restarts a one-second countdown after the web
     * page returns.
     */
    private var mIsInAd = false
    private var mTimerFlowable: Disposable? = null
    /**
     * Set once skip or the web result has started navigation, so that countdown completion then
     * does nothing.
     */
    private var mIsInternal = false
    fun setMTimerFlowable(mTimerFlowable: Disposable?) {
        this.mTimerFlowable = mTimerFlowable
    }

    fun setMData(mData: AdvertizimentRes?) {
        this.mData = mData
    }

    fun setMIsInternal(mIsInternal: Boolean) {
        this.mIsInternal = mIsInternal
    }

    fun setMIsInAd(mIsInAd: Boolean) {
        this.mIsInAd = mIsInAd
    }

    fun getMTimerFlowable(): Disposable? {
        return mTimerFlowable
    }

    fun getMIsInternal(): Boolean {
        return mIsInternal
    }

    fun getMIsInAd(): Boolean {
        return mIsInAd
    }

    fun getMData(): AdvertizimentRes? {
        return mData
    }

    /**
     * Reads a string from the private "shanPinData" preferences with all spaces removed; a missing
     * key gives an empty string.
     */
    fun getData(key: String): String {
        return getSharedPreferences("shanPinData", Context.MODE_PRIVATE).getString(key, "")!!.replace(Regex(" "), "")
    }

    fun intoData(key: String, value: String) {
        // commit writes synchronously, so the value is stored before this method returns.
        getSharedPreferences("shanPinData", Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter = SplashPresenter(this)
        mPresenter.setMRootView(this)
        initView()

        // Without the "info" extra, mData stays null and the whole block below is skipped, so no
        // countdown starts and only the skip text leaves this screen.
        val res = intent.getStringExtra("info")
        if (res != null) {
            setMData(Gson().fromJson(res, AdvertizimentRes::class.java))
        }
        getMData()?.let {
            // Only isShow equal to "0" takes the ad path; any other value sets a zero countdown,
            // so routing happens immediately.
            if (it.isShow == "0") {
                val img = it.networkImg?.takeIf { list -> list.isNotEmpty() }
                img?.run {
                    // Only the first entry of each image list is used, and a click handler is
                    // attached only when its state is "1"; an empty list is treated as absent.
                    if (img[0].state == "1") {
                        val view = findViewById<ImageView>(R.id.iv_advertizi)
                        view?.singleClick {
                            setMIsInAd(true)
                            getMTimerFlowable()?.dispose()

                            CommonWebActivity.startWebForResult(
                                this@ShanPinActivity,
                                0,
                                "",
                                img[0]?.url ?: "",
                                webRequestCode
                            )

                            MobclickAgent.onEvent(this@ShanPinActivity, UmengEvent.launch_banner_clickCount)
                        }
                    }
                }

                val img1 = it.localImg?.takeIf { list -> list.isNotEmpty() }
                img1?.run {
                    if (img1[0].state == "1") {
                        val view = findViewById<ImageView>(R.id.iv_advertizi)
                        view?.singleClick {
                            setMIsInAd(true)
                            getMTimerFlowable()?.dispose()

                            CommonWebActivity.startWebForResult(
                                this@ShanPinActivity,
                                0,
                                "",
                                img1[0]?.url ?: "",
                                webRequestCode
                            )

                            MobclickAgent.onEvent(this@ShanPinActivity, UmengEvent.launch_banner_clickCount)
                        }
                    }
                }

                // showTime becomes the countdown length, though the once-per-day branch below may
                // override it to 0.
                mShowTime = it.showTime.toLong()
                // The frequency decides whether the image is loaded; a value other than 1, 2 or 3
                // starts no countdown at all.
                when (it.showFrequency) {
                    1 -> {
                        // 仅当天只显示一次

                        val showOnlyOneDayDate = getData("showOnlyOneDayDate")
                        // If the stored month-day string equals today's, the ad was already shown
                        // today, so mShowTime becomes 0 and no image loads; otherwise the image
                        // loads and today's string is stored.
                        val date = SimpleDateFormat("MM-dd").format(Date())
                        if (showOnlyOneDayDate == date) {
                            mShowTime = 0
                        } else {
                            // When both lists are present, both loads target the same view, and
                            // Glide cancels the earlier request on that target, so the local image
                            // takes its place.
                            img?.run {
                                Glide.with(this@ShanPinActivity).load(img[0]?.imgUrl)
                                    .into(findViewById<ImageView>(R.id.iv_advertizi))
                            }
                            img1?.run {
                                Glide.with(this@ShanPinActivity).load(img1[0]?.imgUrl)
                                    .into(findViewById<ImageView>(R.id.iv_advertizi))
                            }

                            val date = SimpleDateFormat("MM-dd").format(Date())
                            intoData("showOnlyOneDayDate", date)
                        }

                        checkPermissions()
                    }
                    // Cases 2 and 3 run the same steps: load the image on every launch and start
                    // the countdown.
                    2 -> {
                        // 不限次数显示
                        img?.run {
                            Glide.with(this@ShanPinActivity).load(img[0]?.imgUrl)
                                .into(findViewById<ImageView>(R.id.iv_advertizi))
                        }
                        img1?.run {
                            Glide.with(this@ShanPinActivity).load(img1[0]?.imgUrl)
                                .into(findViewById<ImageView>(R.id.iv_advertizi))
                        }

                        checkPermissions()
                    }
                    3 -> {
                        img?.run {
                            Glide.with(this@ShanPinActivity).load(img[0]?.imgUrl)
                                .into(findViewById<ImageView>(R.id.iv_advertizi))
                        }
                        img1?.run {
                            Glide.with(this@ShanPinActivity).load(img1[0]?.imgUrl)
                                .into(findViewById<ImageView>(R.id.iv_advertizi))
                        }

                        checkPermissions()
                    }
                    else -> {

                    }
                }
            } else {
                mShowTime = 0
                checkPermissions()
            }
        }
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_shan_pin
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the ad page routes onward at once. Because this runs before onResume,
        // mIsInternal is already true when onResume restarts the countdown, so that countdown's
        // completion does not navigate again.
        if (requestCode == webRequestCode) {
            setMIsInternal(true)
            getMTimerFlowable()?.dispose()

            // The first matching branch wins: a user who is not logged in goes to login, and so
            // does a userId equal to the fixed value. A user with an id but no profile goes to
            // profile completion. Everyone else reaches MainActivity, and loginEaseMob runs after
            // finish is requested.
            when {
                !TokenHelper.isLoginState(this) -> {
                    startActivity(Intent(this, LoginNewActivity::class.java))
                    finish()
                }
                (application as HealthApplication).mUserInfoRes.userId == "1111111" -> {
                    startActivity(Intent(this, LoginNewActivity::class.java))
                    finish()
                }
                (application as HealthApplication).mUserInfoRes.id != null && !(application as BaseApplication).mUserInfoRes!!.profile -> {
                    DataImprovementActivity.show(this, 0)
                    finish()
                }
                else -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    (application as HealthApplication).loginEaseMob(
                        this,
                        (application as HealthApplication).mUserInfoRes.userId
                    )
                }
            }

            // Applies a fade to the transition started just above.
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }
    }

    private fun initView() {
        val view = findViewById<TextView>(R.id.tv_jump)
        // Skip marks navigation as internal and disposes the countdown before routing, so no later
        // tick or completion runs.
        view?.singleClick {
            setMIsInternal(true)
            getMTimerFlowable()?.dispose()

            // Uses the same ordered routing checks as onActivityResult and the countdown
            // completion.
            when {
                !TokenHelper.isLoginState(this) -> {
                    startActivity(Intent(this, LoginNewActivity::class.java))
                    finish()
                }
                (application as HealthApplication).mUserInfoRes.userId == "1111111" -> {
                    startActivity(Intent(this, LoginNewActivity::class.java))
                    finish()
                }
                (application as HealthApplication).mUserInfoRes.id != null && !(application as BaseApplication).mUserInfoRes!!.profile -> {
                    DataImprovementActivity.show(this, 0)
                    finish()
                }
                else -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    (application as HealthApplication).loginEaseMob(
                        this,
                        (application as HealthApplication).mUserInfoRes.userId
                    )
                }
            }

            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }
    }

    private val mNeedPermissions: java.util.ArrayList<String> = ArrayList()

    /**
     * Starts the countdown directly; no permission request is made here.
     */
    private fun checkPermissions() {
        gotoLoginActivity()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the result for request code 13124 is handled. The countdown starts only if no
        // permission was denied, and an empty result array counts as granted.
        if (requestCode == 13124) {
            var isGo = true
            for (item in grantResults) {
                if (item == PackageManager.PERMISSION_DENIED) {
                    isGo = false
                    break
                }
            }
            if (isGo) gotoLoginActivity()
        }
    }

    override fun onResume() {
        super.onResume()

        // After an ad click, returning here starts a fresh one-second countdown; mIsInAd is
        // cleared first so later resumes do not repeat it.
        if (mIsInAd) {
            mIsInAd = false
            mShowTime = 1
            gotoLoginActivity()
        }
    }

    private fun gotoLoginActivity() {
        // Emits 0 to mShowTime-1, one value per second. The first tick is immediate unless
        // mShowTime is 1, in which case it waits one second. For example, mShowTime 3 shows 跳过（3）,
        // （2）, （1） at 0, 1 and 2 seconds and then completes. mShowTime 0 emits nothing and
        // completes at once. intervalRange rejects a negative count, so mShowTime must be set
        // before this runs.
        mTimerFlowable = Flowable.intervalRange(0, mShowTime, if (mShowTime != 1L) 0 else 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent<Long>(ActivityEvent.DESTROY))
            .doOnNext {
                findViewById<TextView>(R.id.tv_jump).text = "跳过（" + (mShowTime - it).toString() + "）"
            }
            .doOnComplete {
                // Routes only when neither skip nor the web result has already started navigation.
                if (!getMIsInternal()) {
                    when {
                        !TokenHelper.isLoginState(this) -> {
                            startActivity(Intent(this, LoginNewActivity::class.java))
                            finish()
                        }
                        (application as HealthApplication).mUserInfoRes.userId == "1111111" -> {
                            startActivity(Intent(this, LoginNewActivity::class.java))
                            finish()
                        }
                        (application as HealthApplication).mUserInfoRes.id != null && !(application as BaseApplication).mUserInfoRes!!.profile -> {
                            DataImprovementActivity.show(this, 0)
                            finish()
                        }
                        else -> {
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                            (application as HealthApplication).loginEaseMob(
                                this,
                                (application as HealthApplication).mUserInfoRes.userId
                            )
                        }
                    }

                    overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
                }
            }
            .subscribe()
    }

    override fun onDestroy() {
        // Stops the countdown before the base class handles destruction.
        mTimerFlowable?.dispose()
        super.onDestroy()
    }

    /**
     * These presenter callbacks only delegate to their inherited implementations; this screen uses
     * none of their results.
     */
    override fun getAppVersion(res: GetVersionRes) {
        super.getAppVersion(res)
    }

    override fun getAdByTypeForIsShowShanPin(res: AdvertizimentRes) {
        super.getAdByTypeForIsShowShanPin(res)
    }
    override fun getAdByCode(res: List<AdvertiseRes>) {
        super.getAdByCode(res)
    }

    override fun getAdByType(res: AdvertizimentRes) {
        super.getAdByType(res)
    }
    override fun onErrorMessage() {
        // super<ISplashView> explicitly selects the interface's default implementation.
        super<ISplashView>.onErrorMessage()

    }

    override fun getRecords(res: EnvironmentalProRes) {
        super.getRecords(res)
    }
}
