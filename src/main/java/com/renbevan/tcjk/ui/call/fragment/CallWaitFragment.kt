/*
 * Shows a waiting screen while a video consultation call queues for a doctor in a given
 * department. newInstance packs a type and a Department into the arguments, and onCreate reads
 * them back. onCreate also starts two RxJava timers: one switches the status text to a busy
 * message after 15s, and the other enables the cancel button after 10s. It then registers on the
 * default EventBus, which delivers queue updates (CallLineUpOverRes) and conference events
 * (EventConf) on the main thread to update the text and button. Pressing cancel unlocks through
 * the presenter, logs Umeng events by queue size and elapsed time, and posts EventCall("cancle",
 * 0).
 */
package com.renbevan.tcjk.ui.call.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.Time
import com.renbevan.easemob.event.EventConf
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.main.presenter.IMainPageView
import com.renbevan.tcjk.ui.main.presenter.MainPagePresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.VoicePlayer
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallWaitFragment : BaseMvpFragment<MainPagePresenter>(), IMainPageView {
    companion object {
        private const val KEY_DEPARTMENT = "KEY_DEPARTMENT"
        /**
         * The keys "type" and KEY_DEPARTMENT must match the ones onCreate reads, or the values
         * come back as 0 and null.
         */
        fun newInstance(type: Int, department: Department?): Fragment {
            val fragment = CallWaitFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelable(KEY_DEPARTMENT, department)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Casts the application context to BaseApplication, so the application class must be
     * BaseApplication or a subclass.
     */
    private val mUserInfoRes : PeopleInfoEntity by lazy {
        (BaseApplication.context as BaseApplication).mUserInfoRes
    }

    var type: Int? = 0
    private var department: Department? = null
    /**
     * Set only by the busy timer; once true, updataLine keeps the busy message instead of showing
     * queue counts.
     */
    var beBusy = false

    /**
     * Kept so updataLine can cancel the 15s busy timer when the line connects.
     */
    var busy: Disposable? = null

    /**
     * Kept so updataLine can cancel the 10s timer before it re-enables the cancel button.
     */
    var lineTimeout: Disposable? = null
    var callLineUpOverRes: CallLineUpOverRes? = null

    /**
     * Wall-clock start in milliseconds; the cancel handler turns it into whole seconds waited.
     */
    private var startTime: Long = 0
    private var startTimeStr : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken in onCreate, so the measured wait counts from fragment creation rather than from
        // the view appearing.
        startTime = System.currentTimeMillis()
        startTimeStr = DateUtils.getCurTimeString()
        // getInt yields null only when arguments is absent, hence the nullable type.
        type = arguments?.getInt("type", 0)
        department = arguments?.getParcelable(KEY_DEPARTMENT)
        /*
        等待超时如果不成功15s提示
         */
        busy = Observable.timer(15, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Long>())
            .subscribe {
                // The flag is set alongside the text so that later queue updates do not overwrite
                // the busy message.
                beBusy = true
                requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text =
                    getString(R.string.doctor_be_busy)
            }
        /*
        连接超时取消倒计时
         */
        lineTimeout = Observable.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Long>())
            .subscribe {
                // Until this fires, the button stays disabled with the wait_for_connect text that
                // initViews sets.
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).text = "取消咨询"
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).isEnabled = true
            }

        // Registered here and unregistered in onDestroy, so the handlers that call requireView()
        // rely on events arriving while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configures the banner before initViews asks BannerUtils to fill it.
        initBanner()
        initViews()
        // Started with the view and stopped in onDestroyView.
        VoicePlayer.getInstance().play("ring_tone.mp3", true)
    }

    override fun onResume() {
        super.onResume()
        // The spinner restarts on every resume and is cleared on every pause.
        startProgress()
    }

    override fun onPause() {
        super.onPause()
        stopProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before stopping so that no callback reaches this fragment
        // afterwards.
        VoicePlayer.getInstance().setListener(null)
        VoicePlayer.getInstance().stop()
    }

    private fun initBanner() {
        requireView().findViewById<Banner>(R.id.banner_guideCall).setBannerStyle(1)
        requireView().findViewById<Banner>(R.id.banner_guideCall).setImageLoader(BannerImageLoader())
        requireView().findViewById<Banner>(R.id.banner_guideCall).setIndicatorGravity(6)
    }

    fun initViews() {
        // The presenter is created here, so the cancel click can only use it after onViewCreated
        // has run.
        mPresenter = MainPagePresenter(this)
        mPresenter.mRootView = this

        requireView().findViewById<AppCompatTextView>(R.id.tv_department).text =
            "呼叫【${department?.department}】医师中，请等待"

        requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text =
            getString(R.string.get_line_info)
        //获取轮播图
        BannerUtils.getData("advertising_tckk_12", requireView().findViewById(R.id.banner_guideCall),requireView().findViewById(R.id.banner_guideCall),requireActivity(),)

        requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).text =
            getString(R.string.wait_for_connect)
        // Disabled at first; lineTimeout, conference_create and conference_timeout enable it, and
        // updataLine disables it again when data.line is true.
        requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).isEnabled = false
        requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).singleClick {
            //没人排队时也会出现点击事件，这时callLineUpOverRes为空
            if(callLineUpOverRes!=null) {
                //调用解锁接口
                mPresenter.unlockTimes(callLineUpOverRes?.doctorTableId)
                //视频咨询-点击取消咨询时等待人数,等待人数大于5的取消电话/等待人数
                if (callLineUpOverRes!!.peopleNum > 5) {
                    MobclickAgent.onEvent(
                        context,
                        UmengEvent.videoWait_cancelWithWaitNumberBeyond5
                    )
                } else {
                    MobclickAgent.onEvent(
                        context,
                        UmengEvent.videoWait_cancelWithWaitNumber
                    )
                }
            }else{
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.videoWait_cancelWithWaitNumber
                )
            }
            //时间统计
            val totalTime = (System.currentTimeMillis() - startTime)/1000
            val map = hashMapOf<String,String>()
            map.put("duration",totalTime.toString())
            MobclickAgent.onEvent(
                context,
                UmengEvent.healthAdvisory_wait_totalTime,
                map
            )

            // Buckets are ≤30, 31–60, 61–120, 121–180, 181–300 and above 300 seconds; e.g.
            // totalTime 61 logs cancel_in120s.
            if(totalTime <= 30){
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_in30s
                )
            }else if(totalTime>30 && totalTime <= 60){
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_in60s
                )
            }else if(totalTime>60 && totalTime <= 120){
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_in120s
                )
            }else if(totalTime>120 && totalTime <= 180){
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_in180s
                )
            }else if(totalTime>180 && totalTime <= 300){
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_in300s
                )
            }else{
                MobclickAgent.onEvent(
                    context,
                    UmengEvent.healthAdvisory_cancel_behyond300s
                )
            }
            // Posted after all analytics; this handler does not close the fragment itself.
            EventBus.getDefault().post(EventCall("cancle", 0))
        }
    }

    /**
     * Stores the latest queue state so the cancel click can read doctorTableId and peopleNum from
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updataLine(data: CallLineUpOverRes) {
        callLineUpOverRes = data
        // A connected line cancels both timers, so beBusy can no longer become true, and it leaves
        // the button disabled; the method then returns before any queue text is written.
        if (data.line) {
            cancleDisposable(busy)
            cancleDisposable(lineTimeout)
            requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text = ""
            requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).text =
                getString(R.string.wait_for_connect)
            requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).isEnabled = false
            return
        }
        // Once the busy timer has fired, queue counts are never shown again.
        if (beBusy) {
            requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text =
                getString(R.string.doctor_be_busy)
        } else {
            // More than 5 waiting shows a generic crowded message. 1 to 5 shows the count and the
            // wait formatted through Time(0, 0, waitingTime), e.g. 3 and Time(0, 0, 90). 0 leaves
            // the current text unchanged.
            if (data.peopleNum > 5) {
                requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text =
                    getString(R.string.call_more_people)
            } else {
                if (data.peopleNum != 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvCallWait).text =
                        getString(
                            R.string.call_wait_notice,
                            data.peopleNum,
                            Time(0, 0, data.waitingTime).toString()
                        )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoEvent(event: EventConf) {
        // Both events enable the cancel button the same way, and any other event name is ignored.
        when (event.event) {
            "conference_create" -> {
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).text = "取消咨询"
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).isEnabled = true
            }
            "conference_timeout" -> {
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).text = "取消咨询"
                requireView().findViewById<AppCompatTextView>(R.id.btn_cancle).isEnabled = true

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Disposes the busy timer if it is still pending when the fragment is destroyed.
        if (null != busy && !busy!!.isDisposed) {
            busy!!.dispose()
        }
    }

    private fun startProgress() {
        // Rotates about the image centre (0.5 of its own width and height), one full turn per 1500
        // ms, at constant speed and repeating without end.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1500
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        requireView().findViewById<ImageView>(R.id.progress_image).startAnimation(animation)
    }

    private fun stopProgress() {
        requireView().findViewById<ImageView>(R.id.progress_image).clearAnimation()
    }

    /**
     * Does nothing for null or already disposed handles, so updataLine can call it on every
     * connected update.
     */
    private fun cancleDisposable(disposable: Disposable?) {
        if (null != disposable && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    override fun isShowLoading()=false
    /**
     * Base class hooks: no loading indicator, and layout_fragment_call_wait as the content layout.
     */
    override fun setContentLayout() = R.layout.layout_fragment_call_wait

}
