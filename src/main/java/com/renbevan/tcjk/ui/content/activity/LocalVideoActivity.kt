/*
 * Plays the picked video on a loop. On confirm it either opens the publish screen with the path,
 * or, for a circle, runs an ffmpeg compression and posts the result path on EventBus before
 * closing. The compressing flag and the hidden confirm button stop a second run until the first
 * one fails or is cancelled.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.example.photopicker.bean.VideoItem
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.VideoCompressedEvent
import com.renbevan.toast.ToastUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.android.synthetic.main.activity_local_video.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 本地视频预览。发布内容时确定后去发布视频页；圈子介绍视频（isCircle）先压缩到缓存目录，
 * 再把压缩后的路径经 VideoCompressedEvent 交给圈子编辑页
 */
class LocalVideoActivity : BaseActivity() {

    companion object {
        private const val KEY_VIDEO_ITEM = "KEY_VIDEO_ITEM"
        private const val KEY_IS_CIRCLE = "KEY_IS_CIRCLE"

        fun show(activity: Activity, videoItem: VideoItem, isCircle: Boolean) {
            val intent = Intent(activity, LocalVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_ITEM, videoItem)
            intent.putExtra(KEY_IS_CIRCLE, isCircle)
            activity.startActivity(intent)
        }
    }

    private var videoItem: VideoItem? = null
    private var isCircle = false
    /**
     * True from the start of a compression until it is cancelled or fails; the finish path closes
     * the activity instead.
     */
    private var compressing = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_local_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or differently typed extra gives null, which the path check below handles.
        videoItem = intent.getSerializableExtra(KEY_VIDEO_ITEM) as? VideoItem
        isCircle = intent.getBooleanExtra(KEY_IS_CIRCLE, false)
        val path = videoItem?.path
        // Without a path there is nothing to play, so the screen closes before any view setup.
        if (path.isNullOrEmpty()) {
            ToastUtils.show("视频不存在")
            finish()
            return
        }
        video_view.setVideoURI(Uri.fromFile(File(path)))
        // Loops once prepared, so the preview keeps repeating until the user confirms.
        video_view.setOnPreparedListener { it.isLooping = true }
        video_view.start()
        tv_sure.singleClick {
            if (isCircle) {
                compress(path)
            } else {
                PublishVideosActivity.show(this, path)
            }
        }
    }

    private fun compress(path: String) {
        // A second tap while compressing is ignored.
        if (compressing) return
        compressing = true
        tv_sure.visibility = View.GONE
        ToastUtils.show("视频处理中...")
        // externalCacheDir is null when external storage is not available, so the internal cache
        // is used instead. The millisecond timestamp gives each run its own folder.
        val dir = File(externalCacheDir ?: cacheDir, "circle_video_${System.currentTimeMillis()}")
        dir.mkdirs()
        val outPath = File(dir, "video.mp4").absolutePath
        // Builds "ffmpeg -i <path> -vcodec libx264 -crf 28 -preset ultrafast <outPath>",
        // re-encoding the video with x264 at the fastest preset.
        val cmdlist = RxFFmpegCommandList()
        cmdlist.append("-i")
        cmdlist.append(path)
        cmdlist.append("-vcodec")
        cmdlist.append("libx264")
        cmdlist.append("-crf")
        cmdlist.append("28")
        cmdlist.append("-preset")
        cmdlist.append("ultrafast")
        cmdlist.append(outPath)
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(cmdlist.build())
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    // Only the output path is passed on; whoever subscribes to
                    // VideoCompressedEvent takes it from there.
                    EventBus.getDefault().post(VideoCompressedEvent(outPath))
                    finish()
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                }

                // On cancel or error the flag and button are restored, so the user can confirm
                // again.
                override fun onCancel() {
                    compressing = false
                    tv_sure.visibility = View.VISIBLE
                }

                override fun onError(message: String?) {
                    compressing = false
                    tv_sure.visibility = View.VISIBLE
                    ToastUtils.show("视频处理失败")
                }
            })
    }

    override fun onDestroy() {
        // Playback is stopped before the activity is torn down.
        video_view?.stopPlayback()
        super.onDestroy()
    }
}
