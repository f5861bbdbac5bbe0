/*
 * Plays one video path, passed as an extra, in a loop. start puts the path under KEY_PATH.
 * onCreate reads it back and initSetParam gives it to the video view and starts playback. A
 * completion listener restarts the video, and the lifecycle callbacks forward pause, resume and
 * start to the view.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R

import kotlinx.android.synthetic.main.activity_video_preview.*

import java.util.HashMap

class VideoPreviewActivity : BaseActivity() {

    companion  object{

        fun start(activity: Activity, videoPath: String){
            val intent= Intent(activity,VideoPreviewActivity::class.java)
            intent.putExtra(KEY_PATH,videoPath)
            activity.startActivity(intent)
        }
        const val KEY_PATH="image_path"
    }

    /**
     * Stays empty if the extra is missing, because getString returns this value as its default.
     */
    private var videoPath:String = ""
    override fun setContentLayoutId() = R.layout.activity_video_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var intent=intent
        if (intent!=null){
            if (intent.extras!=null){
                // The path is read before initSetParam so the view gets it on the first call.
                videoPath = intent.extras!!.getString(KEY_PATH, videoPath)
            }
        }
        initSetParam()
    }

    override fun onPause() {
        super.onPause()
        sel_cover_video_view.pause()
    }

    override fun onResume() {
        super.onResume()
        sel_cover_video_view.resume()
    }

    override fun onStart() {
        super.onStart()
        // Calling start here as well as in initSetParam means playback resumes whenever the
        // activity becomes visible again.
        sel_cover_video_view.start()
    }
    private fun initSetParam() {
        //判断是否高于 9.0 系统
        if(Integer.parseInt(Build.VERSION.SDK) >28){
            var myOption= HashMap<String,String>()
            myOption.put("User-Agent","Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1")
            sel_cover_video_view.setVideoPath(videoPath)
        }else{
            sel_cover_video_view.setVideoPath(videoPath)
        }
        sel_cover_video_view.start()
       // Restarting on completion makes the preview play in a loop until the activity pauses.
       sel_cover_video_view
                .setOnCompletionListener {
                    sel_cover_video_view.start()
                }


    }

    override fun isDarkTheme() = false

}
