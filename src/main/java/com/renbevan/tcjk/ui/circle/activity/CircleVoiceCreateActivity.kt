/*
 * Records one voice clip of up to sixty seconds, uploads it to object storage and registers it
 * with a group through the presenter. The launching intent carries the group ids. onCreate closes
 * the screen unless the group user id matches the signed-in user; otherwise initView wires the
 * record button and save action and asks the presenter for the next default name number. The
 * button switches between startRecording and pauseRecording, while a one-second Flowable advances
 * totalTime, shown as mm:ss. Saving opens a naming dialog, stops the recorder, uploads the file
 * once and then submits a CircleVoiceReq.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.hyphenate.chat.EMClient
import com.hyphenate.util.PathUtil
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.CircleVoiceReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleVoicePresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleVoiceView
import com.renbevan.tcjk.ui.dialog.CircleVoiceDialog
import com.renbevan.toast.ToastUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_circle_voice_create.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@InitPresenter(values = [CircleVoicePresenter::class])
class CircleVoiceCreateActivity : BaseMvpActivity<CircleVoicePresenter>(), ICircleVoiceView {

    companion object {

        private const val KEY_GROUP_USER_ID = "KEY_GROUP_USER_ID"
        private const val KEY_GROUP_IM_ID = "KEY_GROUP_IM_ID"
        private const val KEY_VOICE_NAME = "KEY_VOICE_NAME"

        /**
         * Opens the screen for a result with request code 101. The caller gets RESULT_OK only from
         * addVoiceSuccess; otherwise it gets the RESULT_CANCELED set in initView.
         */
        fun show(activity: Activity, groupUserId: String, groupIdIm: String, nameNumber: Int) {
            val intent = Intent(activity, CircleVoiceCreateActivity::class.java)
            intent.putExtra(KEY_GROUP_USER_ID, groupUserId)
            intent.putExtra(KEY_GROUP_IM_ID, groupIdIm)
            intent.putExtra(KEY_VOICE_NAME, nameNumber)
            activity.startActivityForResult(intent, 101)
        }
    }

    /**
     * True between start or resume and pause or stop. It gates the timer's counting and the save
     * action.
     */
    private var isRecording = false
    val MAX_TIME = 60
    /**
     * Once true, the button only shows a toast and the recorder counts as released, so onDestroy
     * skips discarding.
     */
    private var isComplete = //是否录制完成。完成后无法继续录制。
        false
    /**
     * Chooses between preparing a new recorder on the first start and resuming an existing one.
     */
    private var initComplete = //第一次是否初始化完成
        false
    private var disposable: Disposable? = null
    /**
     * One recorder per screen: after stopRecording or discardRecording release it, it is not
     * rebuilt.
     */
    private var recorder: MediaRecorder = MediaRecorder()
    private lateinit var file: File
    private lateinit var voiceFileName: String
    private lateinit var voiceFilePath: String
    private var voiceHttpUrl: String? = null
    private var voiceDialog: CircleVoiceDialog? = null
    /**
     * Counted by the timer rather than read from the recorder, and sent as the clip's duration.
     */
    private var totalTime = 0//秒

    private var createImUserId = ""
    private var groupIdIm = ""
    private var nameNumber = 1

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_voice_create
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(KEY_GROUP_USER_ID)?.let {
            createImUserId = it
        }
        intent.getStringExtra(KEY_GROUP_IM_ID)?.let {
            groupIdIm = it
        }
        intent.getIntExtra(KEY_VOICE_NAME, 1)
        // Returning before initView means no listeners or presenter request are set up unless the
        // group user id equals the current user's userId followed by "ca".
        if (createImUserId != "${(application as BaseApplication).mUserInfoRes.userId}ca") {
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        // Starts as canceled, so a back press or early finish reports no new clip.
        setResult(Activity.RESULT_CANCELED)
        header_title.text = getString(R.string.circle_voice_create)
        right_title.text = getString(R.string.circle_voice_save)
        // The save text stays grey until a pause or stop darkens it, matching the condition
        // checked on click.
        right_title.setTextColor(resources.getColor(R.color.color_cccccc))
        btn_control.singleClick {
            when {
                isComplete -> {
                    if (totalTime >= MAX_TIME) ToastUtils.show("音频已录制${MAX_TIME}秒，无法继续录入")
                    else ToastUtils.show("音频已录制结束，无法继续录入")
                }
                isRecording -> pauseRecording()
                else -> {
                    // The permissions are requested in sequence, and recording starts only from
                    // the inner callback.
                    requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                        requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            startRecording()
                        }
                    }
                }
            }
        }
        right_title.singleClick {
            // Saving is allowed only while paused or stopped, and only after at least one counted
            // second.
            if (!isRecording && totalTime > 0) {
                saveVoice()
            }
        }

        mPresenter.getNameMaxNumber(groupIdIm)
    }

    //初始化录音功能配置参数
    private fun initMediaRecorder() {
        //录音来源 ： MIC(主麦克风)
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        //录制完成后的文件的封装格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        //音频编码  默认的amr-nb
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder.setAudioChannels(1)  //录音通道（1:单声道，2:立体声）一般选单声道
        recorder.setAudioSamplingRate(8000)   //音频采样率
        //录制音频文件的编码比特率，越高音质就越好但是文件也就越大
        recorder.setAudioEncodingBitRate(64)
        // Sixty thousand milliseconds, matching MAX_TIME. When the listener receives code 800 it
        // shows the limit toast and calls stopRecording.
        recorder.setMaxDuration(MAX_TIME * 1000)
        recorder.setOnInfoListener { mr, what, extra ->
            if (what == 800) {
                ToastUtils.show("音频已录制${MAX_TIME}秒，无法继续录入")
                stopRecording()
            }
        }
        val emClient = EMClient.getInstance()
        val currentUser = emClient.currentUser
        // The name comes from the EMClient current user, and the directory from PathUtil.
        // uploadVoiceFile reuses the same name and path.
        voiceFileName = getVoiceFileName(currentUser)
        voiceFilePath = "${PathUtil.getInstance().filePath.toString()}/$voiceFileName"
        file = File(voiceFilePath)
        //保存录音的地址以及文件名
        recorder.setOutputFile(file.absolutePath)
        // prepare must follow every setter and the output file, and precede start.
        recorder.prepare()//准备
    }

    //点击录制
    fun startRecording() {
        // Resuming the recorder needs API N or later. On older versions the screen still switches
        // to the recording state without touching the recorder.
        if (initComplete) {
            //继续录制
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume()
            }
        } else {
            initComplete = true
            //第一次录制
            initMediaRecorder()
            recorder.start()
            img_status.visibility = View.GONE
            lav_progress.visibility = View.VISIBLE
        }
        isRecording = true
        txt_status.text = getString(R.string.circle_voice_staring)
        right_title.setTextColor(resources.getColor(R.color.color_cccccc))
        btn_control.setImageResource(R.mipmap.btn_voice_start)
        if (!lav_progress.isAnimating) {
            lav_progress.playAnimation()
        }
        val initialDelay: Long
        // A first start waits one second before its first tick; a resume ticks immediately.
        if (totalTime > 0) {
            initialDelay = 0L
        } else {
            initialDelay = 1
        }
        // Emits at most sixty ticks one second apart. Each tick adds a second only while recording
        // and below MAX_TIME, so totalTime never passes 60. Each resume builds a new range.
        disposable =
            Flowable.intervalRange(1, MAX_TIME.toLong(), initialDelay, 1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (isRecording && totalTime < MAX_TIME) {
                        totalTime += 1
                        val time = totalTime * 1000
                        // Example: totalTime 45 gives 45000 ms. Subtracting the zone's raw offset
                        // cancels the default zone shift, so the result formats as "00:45".
                        val formatTime = SimpleDateFormat("mm:ss").format(
                            time - TimeZone.getDefault().rawOffset
                        )
                        txt_time.text = formatTime
                    }
                }.subscribe()
    }

    private fun pauseRecording() {
        // Below API N the whole method does nothing, so recording continues and isRecording stays
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上才有的功能
            isRecording = false
            txt_status.text = getString(R.string.circle_voice_stop)
            lav_progress.cancelAnimation()
            lav_progress.progress = 1f
            right_title.setTextColor(resources.getColor(R.color.color_333333))
            btn_control.setImageResource(R.mipmap.btn_voice_pause)
            recorder.pause()
            // Disposing keeps totalTime at its paused value; startRecording subscribes a fresh
            // timer.
            disposable?.dispose()
        }
    }

    //完成录制
    private fun stopRecording() {
        // Flags and UI change before stop and release, so they remain set even when stop throws
        // and the RuntimeException is ignored.
        try {
            disposable?.dispose()
            isComplete = true
            isRecording = false
            txt_status.text = getString(R.string.circle_voice_complete)
            lav_progress.cancelAnimation()
            lav_progress.progress = 1f
            right_title.setTextColor(resources.getColor(R.color.color_333333))
            btn_control.setImageResource(R.mipmap.btn_voice_pause)
            recorder.stop()
            recorder.release()
        } catch (e: RuntimeException) {
        }
    }

    //丢弃录制
    private fun discardRecording() {
        // Runs from onDestroy only for unfinished clips and deletes the partial file. If recording
        // never started, stop throws and the catch ends the method before the delete.
        try {
            isRecording = false
            recorder.stop()
            recorder.release()
            if (file.exists()) {
                if (!file.isDirectory) {
                    file.delete()
                }
            }
        } catch (e: RuntimeException) {
        }
    }

    /**
     * 获取语音文件名称
     * @param uid 用户的id
     */
    private fun getVoiceFileName(uid: String): String {
        val time = Time()
        time.setToNow()
        val dataStr: String = time.toString()
        // Takes the first fifteen characters of Time.toString, the compact date-time part,
        // producing a name of the form uid + stamp + ".amr".
        val subStringData = dataStr.substring(0, 15)
        return "$uid$subStringData.amr"
    }

    private fun saveVoice() {
        // Built once, so the default title keeps the nameNumber current at the first save; later
        // updates do not rename it.
        if (voiceDialog == null) {
            voiceDialog = CircleVoiceDialog("未命名音频$nameNumber", null, object : CircleVoiceDialog.OnClickListener {
                override fun onAgree(name: String) {
                    voiceDialog?.dismiss()
                    uploadVoiceFile(name)
                }
            })
        }
        voiceDialog?.showDialog(supportFragmentManager, "circle_voice_dialog")
    }

    private fun uploadVoiceFile(name: String) {
        // A paused clip is finalized before upload so that the file is complete.
        if (!isComplete) stopRecording()
        // After a successful upload the URL is kept, so later saves skip the upload and only
        // resubmit.
        if (voiceHttpUrl == null) {
            showLoading()
            MyOSSUtils.getInstance().upVideo(BaseApplication.context,object : MyOSSUtils.OssUpCallback {

                override fun inProgress(progress: Long, zong: Long) {}

                override fun successVideo(video_url: String?) {
                    // A null URL counts as failure: voiceHttpUrl stays null, so the next save
                    // uploads again.
                    if (video_url == null) {
                        dismissLoading()
                        ToastUtils.show("保存失败，请重试")
                    } else {
                        voiceHttpUrl = video_url
                        dismissLoading()
                        submitVoiceInfo(name)
                    }
                }

                override fun successImg(img_url: String) {}

            }, voiceFileName, voiceFilePath, "circle/")
        } else {
            submitVoiceInfo(name)
        }
    }

    private fun submitVoiceInfo(name: String) {
        // Nothing is sent without an uploaded URL. The request carries the seconds counted, the
        // group IM id, the chosen name, the URL and the user info id.
        voiceHttpUrl?.let {
            val req = CircleVoiceReq(
                totalTime,
                groupIdIm,
                if (name.isEmpty()) "" else name,
                it, (application as BaseApplication).mUserInfoRes.id
            )
            mPresenter.addVoice(req)
        }
    }

    /**
     * Reports RESULT_OK to the launcher and closes the screen.
     */
    override fun addVoiceSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Affects the default dialog title only if it arrives before the first save.
     */
    override fun updateVoiceNameNumber(number: Int) {
        nameNumber = number
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen pauses an active recording, on API N and later only.
        if (isRecording) pauseRecording()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A completed clip's file is kept, while an unfinished one is stopped and deleted.
        if (!isComplete) discardRecording()
        disposable?.dispose()
    }

}
