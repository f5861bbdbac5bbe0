/*
 * Records a spoken health note: while the user holds the microphone button, a cloud speech
 * recognizer transcribes the speech into the content field and also writes the audio to a wav file
 * in app storage. On submit, that wav file is uploaded through MyOSSUtils, and the returned URL,
 * the transcript and the recorded seconds are sent to the presenter as a HealthRecordItem. When
 * the presenter reports success, a NewRecordInfoEvent is posted and the screen closes. The
 * isRecordVoice flag is shared by the touch handler, the 60-second ticker and the recognizer
 * callbacks, so a session starts once and stops once. setRecordTime must run before startListening
 * so each take gets its own audio path.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.LogBeforeDinner
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView
import com.renbevan.tcjk.ui.health.presenter.VoiceRecordPresenter
import com.renbevan.toast.ToastUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_add_voice_record.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class VoiceRecordActivity : BaseMvpActivity<VoiceRecordPresenter>(), IUpdateRecordView {
    companion object {
        private const val KEY_USER_ID = "user_id"

        /**
         * The user id travels as a Long extra under KEY_USER_ID and is read back in onCreate.
         */
        fun newInstance(activity: Activity, userId: Long){
            val intent = Intent(activity, VoiceRecordActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays 0 when the intent has no extras, because Bundle.getLong returns 0 for a missing key.
     */
    private var userId: Long = 0
    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_voice_record
    }

    /**
     * The presenter calls this after addHealthRecord succeeds, so any EventBus subscribers are
     * notified before this screen finishes.
     */
    override fun recordSuccess() {
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }

    // 用LinkedHashMap按顺序存储听写结果
    private val mIatResults = LinkedHashMap<String, String>()
    /**
     * Created in onCreate and configured there before any startListening call; mIatResults beside
     * it maps sentence numbers to text in arrival order.
     */
    private var mIat: SpeechRecognizer? = null // 语音识别器
    /**
     * True from a touch-down start until completeRecord or onError clears it; it blocks a second
     * start and makes the stop work run only once per take.
     */
    private var isRecordVoice:Boolean = false
    /**
     * Local wav path of the latest take; submit uploads this file.
     */
    private var wavAddress:String? = null
    private var mHttpAddress:String? = null
    private var disposable: Disposable? = null
    /**
     * Seconds elapsed in the current take, written by the ticker and sent as the record's
     * duration.
     */
    private var recordvoiceTime:Int = 0
    /**
     * Each call makes a new path such as filesDir/internal_<millis>.wav, so a retake does not
     * overwrite the previous file.
     */
    private fun setRecordTime() {
        wavAddress = this.filesDir.toString() + "/internal_" + System.currentTimeMillis() + ".wav"
        mIat?.setParameter(SpeechConstant.ASR_AUDIO_PATH, wavAddress)
    }

    /**
     * Built once by startAnimator; it is started on each touch-down and ended when the take stops.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.run {
            extras?.run {
                userId = getLong(KEY_USER_ID)
            }
        }
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, InitListener { code ->
            println("VoiceRecord:$code")
        })
        // Returns to the start view and clears the transcript, the stored segments and the timer,
        // so the next take begins from an empty transcript.
        record_again.setOnClickListener {
            record_start.visibility = View.VISIBLE
            record_accomplished.visibility = View.GONE

            mIatResults.clear()
            //清空听写结果
            content.setText("")
            recordvoiceTime = 0
            count_time.text = TimeUtil.getCountDown(this, 0)
        }
        // The upload comes first and the record is built only in successVideo. The object name is
        // the user id followed by the current millis and .wav, stored under health/. runOnUiThread
        // is used because content is read and the presenter is called from inside the upload
        // callback.
        submit.singleClick {
            showLoading()
            MyOSSUtils.getInstance().upVideo(BaseApplication.context, object : MyOSSUtils.OssUpCallback{
                override fun successImg(img_url: String) {
                }

                override fun inProgress(progress: Long, zong: Long) {
                }

                override fun successVideo(video_url: String) {
                    mHttpAddress = video_url
                    // A single entry holding the duration in seconds, the type "video" and the
                    // uploaded URL.
                    val list:ArrayList<LogBeforeDinner> = ArrayList()
                    list.add(LogBeforeDinner(recordvoiceTime,"video",video_url))
                    runOnUiThread {
                        mPresenter.addHealthRecord(HealthRecordItem(userId, "",list,content.getTrimText(),5,
                            TimeUtil.timestampToTime(System.currentTimeMillis()), null))
                    }
                }

            },"${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}.wav",wavAddress,"health/")
        }

        mIat?.setParameter(SpeechConstant.CLOUD_GRAMMAR, null)
        mIat?.setParameter(SpeechConstant.SUBJECT, null)
        mIat?.setParameter(SpeechConstant.RESULT_TYPE, "json")
        //设置在线识别
        mIat?.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
        //设置识别语言
        mIat?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        //设置语言区域
        mIat?.setParameter(SpeechConstant.ACCENT, "mandarin")
        //开启端点检测
        mIat?.setParameter(SpeechConstant.VAD_ENABLE, "1")
        //设置有效语音的最大时长，单位为ms。
        //最大有效语音时长、静音时长都设置为60s。
        val ms = 1000 * 60
        // Speech timeout and begin and end silence are all 60000 ms, so endpoint detection does
        // not cut a take before the 60-second ticker does.
        mIat?.setParameter(SpeechConstant.SPEECH_TIMEOUT, ms.toString())
        mIat?.setParameter(SpeechConstant.VAD_BOS, ms.toString())
        mIat?.setParameter(SpeechConstant.VAD_EOS, ms.toString())
        //是否开启标点符号预测。
        //1：打开
        //0：关闭
        mIat?.setParameter(SpeechConstant.ASR_PTT, "1")

        //开启识别结果动态修正
        mIat?.setParameter(SpeechConstant.DWA, "wpgs")
        //生成 Wav 音频文件
        mIat?.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")

        // This only builds the pulse animation; it runs while a take is recording.
        startAnimator(image_background)

        // Each touch event goes through requestPermission, and the action is checked inside its
        // callback. Returning true consumes the whole gesture, so ACTION_UP still arrives here.
        voice_mic.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    when {
                        event?.action == MotionEvent.ACTION_DOWN -> {
                            if (!isRecordVoice) {
                                animation_view.loop(true)
                                animation_view.playAnimation()
                                setRecordTime()
                                image_background.visibility = View.VISIBLE
                                animatorSet?.start()
                                mIat?.startListening(recognizerListener)
                                isRecordVoice = true
                                // intervalRange(1, 60, 1, 1, SECONDS) emits 1 through 60 at
                                // one-second steps and then completes, so a take held for 60 s
                                // stops itself through completeRecord. bindToLifecycle ends the
                                // ticker with the activity.
                                disposable = Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext { aLong ->
                                        recordvoiceTime = aLong.toInt()
                                        count_time.text = TimeUtil.getCountDown(this@VoiceRecordActivity, aLong)
                                    }
                                    .doOnComplete {
                                        completeRecord()
                                    }
                                    .subscribe()
                                avLoading.startAnimation()
                            }
                        }
                        // Releasing the button ends the take; if the ticker or the recognizer
                        // already ended it, the isRecordVoice check skips the repeated work.
                        event?.action == MotionEvent.ACTION_UP -> {
                            completeRecord()
                        }
                    }
                }
                return true
            }
        })
        header_title.text = "健康记录"

        // The presenter is created after the listeners; mRootView lets it call recordSuccess.
        mPresenter = VoiceRecordPresenter(this)
        mPresenter.mRootView = this

        animation_view?.run {
            setAnimation("desgin/voice_record.json")
            visibility = View.VISIBLE
        }
    }

    /**
     * Called from ACTION_UP, from ticker completion and from onEndOfSpeech. The animation and
     * ticker disposal run on every call, but the block guarded by isRecordVoice runs once per
     * take.
     */
    private fun completeRecord() {
        animation_view.loop(true)
        animation_view.cancelAnimation()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        if (isRecordVoice) {
            isRecordVoice = false
            mIat?.run {
                // stopListening is called only while the recognizer is still listening; results
                // can still arrive in onResult after the stop.
                if (isListening)
                    mIat?.stopListening()
            }
            avLoading.stopAnimation()
            image_background.visibility = View.GONE
            animatorSet?.end()
            // An empty transcript counts as too short; the timer display is reset and the user
            // stays on the recording screen until a late final result brings the submit view.
            if (content.getTrimText().isNotEmpty()) {
                record_start.visibility = View.GONE
                record_accomplished.visibility = View.VISIBLE
            } else {
                count_time.text = TimeUtil.getCountDown(this@VoiceRecordActivity, 0)
                ToastUtils.show("说话时间太短")
            }
        }
    }

    /**
     * Pulses the view from 0.8 to 1.2 scale while fading alpha from 1 to 0.1. Each child repeats
     * indefinitely, and every cycle lasts 1000 ms with linear timing.
     */
    private fun startAnimator(view: View) {
        // 从0.8缩放到1.2
        val animator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.2f)
        val animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.2f)
        val animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f)
        animator.repeatCount = ObjectAnimator.INFINITE // 设置动画重复次数
        animator2.repeatCount = ObjectAnimator.INFINITE // 设置动画重复次数
        animator3.repeatCount = ObjectAnimator.INFINITE// 设置动画重复次数
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(animator,animator2,animator3)
        animatorSet?.interpolator = LinearInterpolator()
        animatorSet?.duration = 1000

    }

    /**
     * The recognizer is cancelled before it is destroyed, so an active session is stopped first.
     */
    override fun onDestroy() {
        super.onDestroy();
        mIat?.cancel();
        mIat?.destroy();
    }

    /**
     * 听写监听器。
     */
    private var recognizerListener = object :RecognizerListener {

        override fun onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        // Mirrors the stop path in completeRecord, but on an empty transcript it also resets
        // recordvoiceTime to 0.
        override fun onError(error: SpeechError?) {
            if (isRecordVoice) {
                isRecordVoice = false
                if (disposable?.isDisposed == false) {
                    disposable?.dispose()
                }
                animatorSet?.end()
                image_background.visibility = View.GONE
                avLoading.stopAnimation()
                if (content.getTrimText().isNotEmpty()) {
                    record_start.visibility = View.GONE
                    record_accomplished.visibility = View.VISIBLE
                } else {
                    recordvoiceTime = 0
                    count_time.text = TimeUtil.getCountDown(this@VoiceRecordActivity, 0)
                    ToastUtils.show("说话时间太短")
                }
            }
        }


        // Reported once the recognizer detects the end of speech, so the take also ends without a
        // button release.
        override fun onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            completeRecord()
        }

        // With DWA set to wpgs, each result carries a sentence number sn, and a pgs value of "rpl"
        // means earlier segments in the range rg are replaced. For example, rg "[2,3]" becomes
        // "2,3" after the brackets are stripped; it splits into 2 and 3, and keys "2" and "3" are
        // removed before the new text is stored.
        override fun onResult(results: RecognizerResult?, isLast: Boolean) {
            if (null != results) {
                val text = JsonParser.parseIatResult(results.getResultString())

                var sn: String? = null
                // 读取json结果中的sn字段
                var rg: String? = null
                var pgs: String? = null
                try {
                    val resultJson = org.json.JSONObject(results.getResultString())
                    sn = resultJson.optString("sn")
                    pgs = resultJson.optString("pgs")
                    rg = resultJson.optString("rg")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


                //如果pgs是rpl就在已有的结果中删除掉要覆盖的sn段
                if (pgs == "rpl") {
                    val replaceNum: Int = rg!!.replace("[", "").replace("]", "").split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                    val resultNum: Int = rg.replace("[", "").replace("]", "").split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                    for (i in replaceNum .. resultNum){
                        mIatResults.remove("" + i)
                    }
                }
                // Writing to an existing key keeps its position, and a new sn goes last, so
                // joining the values in key order rebuilds the transcript in spoken order.
                mIatResults[sn!!] = text
                val resultBuffer = StringBuffer()
                for (key in mIatResults.keys) {
                    resultBuffer.append(mIatResults[key])
                }
                //显示听写结果
                content.setText(resultBuffer.toString())
                // Switching to the submit view happens only after recording has stopped, which is
                // why a final result arriving after the button release still advances the screen.
                if (isLast && !isRecordVoice && resultBuffer.isNotEmpty()) {
                    count_time.text = TimeUtil.getCountDown(this@VoiceRecordActivity, recordvoiceTime.toLong())
                    record_start.visibility = View.GONE
                    record_accomplished.visibility = View.VISIBLE
                }
            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }
    }
}
