/*
 * Adapter that lists voice items with title, time, a duration label sized by length, a selection
 * check and a play animation. Check toggles flip each item's check flag, keep the shared checkIds
 * list capped at five and post the new state to LiveDataBus. A bubble tap goes through the shared
 * EaseChatRowVoicePlayer instance: it stops the current clip, plays a cached local file, or starts
 * a background download. The voice ImageView's tag flags a download in progress, and each bind
 * syncs the animation with the player's currentPlayingId.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.util.PathUtil
import com.renbevan.basemodule.utils.DownloadUtil
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CircleVoiceRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import java.io.File

class CircleVoiceAdapter (private val voiceList: ArrayList<CircleVoiceRes>) : RecyclerView.Adapter<CircleVoiceAdapter.ViewHolder>(){

    /**
     * Holds the ids of checked items; the check click adds or removes ids here, and its size is
     * what the five-item cap counts. It is public and mutable, so a caller can also fill or clear
     * it.
     */
    var checkIds:ArrayList<String> = arrayListOf()

    var onViewClickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        fun onClick(view: View, item: CircleVoiceRes)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)  //标题
        val tvLength: TextView = view.findViewById(R.id.tv_length)  //时长
        val tvTime: TextView = view.findViewById(R.id.tv_time)  //时间
        val ivVoice: ImageView = view.findViewById(R.id.iv_voice)  //voice
        val bubble: RelativeLayout = view.findViewById(R.id.bubble)  //bubble
        val checkOption: ImageView = view.findViewById(R.id.check_option)  //Check
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_voice, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun getItemCount() = voiceList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val circleVoiceRes = voiceList[position]
        holder.tvTitle.text = circleVoiceRes.name
        holder.tvTime.text =circleVoiceRes.createTime
        // The icon is set from the item's own check flag on every bind, so a recycled holder never
        // keeps the previous item's state.
        holder.checkOption.setImageResource(
            if(circleVoiceRes.check){
                R.mipmap.ic_gx_xuanzhong
            }else{
                R.mipmap.ic_gx_kexuan
            }
        )
        val instance: EaseChatRowVoicePlayer = com.renbevan.easemob.view.EaseChatRowVoicePlayer.getInstance(holder.bubble.context)
        // The animation runs only while the player is active and its currentPlayingId equals this
        // item's url. Otherwise it resets to frame 0, so a recycled row stops showing another
        // item's playback.
        if (instance.isPlaying) {
            if (circleVoiceRes.url == com.renbevan.easemob.view.EaseChatRowVoicePlayer.getInstance(holder.bubble.context).currentPlayingId) {
                startAnimation(holder.ivVoice)
            } else {
                stopAnimation(holder.ivVoice)
            }
        } else {
            stopAnimation(holder.ivVoice)
        }

        holder.checkOption.singleClick({
            // Once five ids are stored, only unchecking is allowed. With five checked, tapping a
            // checked item drops the count to four, while tapping an unchecked one shows the limit
            // toast and changes nothing.
            if(checkIds.size>=5&&!circleVoiceRes.check){
                ToastUtils.show("单次最多可选择5条")
            }else{
                circleVoiceRes.check = !circleVoiceRes.check
                if(circleVoiceRes.check){
                    // The contains guard keeps an id from being stored twice.
                    if(!checkIds.contains(circleVoiceRes.id)) checkIds.add(circleVoiceRes.id)
                    holder.checkOption.setImageResource(R.mipmap.ic_gx_xuanzhong)
                }else{
                    checkIds.remove(circleVoiceRes.id)
                    holder.checkOption.setImageResource(R.mipmap.ic_gx_kexuan)
                }

                // Posts the item's new boolean state, not the count of selected items.
                LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_VOICE_CHECK_NOTI).value = circleVoiceRes.check
            }
        }, 10L)

        holder.tvTitle.singleClick({
            onViewClickListener?.let {
                it.onClick(holder.tvTitle,circleVoiceRes)
            }
        })

        holder.bubble.singleClick({

            stopAnimation(holder.ivVoice)
            val voicePlayer: EaseChatRowVoicePlayer = com.renbevan.easemob.view.EaseChatRowVoicePlayer.getInstance(holder.bubble.context)
            // The local cache name is the last path segment of the url, so ".../x/a.amr" becomes
            // "a.amr" under PathUtil's file path.
            val fileName =
                circleVoiceRes.url.split("/").last()  //创建文件名称
            val localUrl = com.hyphenate.util.PathUtil.getInstance().filePath.toString() + "/" +fileName
            // Tapping the item whose local path is currently playing acts as a stop toggle. Any
            // other tap plays the file or downloads it.
            if (voicePlayer.currentPlayingId == localUrl) {
                stopAnimation(holder.ivVoice)
                voicePlayer.stop()
            } else {
                val file = File(localUrl)
                //文件是否存在，存在的话播放，不存在就下载
                //exists()用于判断现实中文件或路径是否存在。
                //isFile()用于判断现实中是否为文件。
                if (file.exists() && file.isFile) {  //如果文件存在就直接播放
                    // The animation starts with playback and is stopped by the completion
                    // callback.
                    startAnimation(holder.ivVoice)
                    //播放音频
                    voicePlayer.play(
                        localUrl,
                        object : EaseChatRowVoicePlayer.OnCompletionListener {
                            override fun onCompletion(aBoolean: Boolean) {
                                stopAnimation(holder.ivVoice)
                            }
                        })
                } else {
                    val noticeStr = holder.bubble.context.resources.getString(R.string.Is_download_audio_click_later)
                    Toast.makeText(holder.bubble.context, noticeStr, Toast.LENGTH_SHORT).show()
                    // Download callbacks only update the tag, so the clip does not play after the
                    // download; the user must tap again.
                    asyncDownloadVoice(circleVoiceRes.url, localUrl, holder.ivVoice)
                }
            }
        })

        // Shows the duration followed by a double-quote mark.
        holder.tvLength.text = "${circleVoiceRes.duration}\""
        val audioLength = circleVoiceRes.duration  //语音时长
        val lengthParams: ViewGroup.LayoutParams = holder.tvLength.layoutParams

        //这里是设置最大及最小宽度 增长比率为15
        if (audioLength < 10) {
            // Width rule: under 10 gives 25dp; 10 to 59 gives 25 + 15 × (duration / 10) with
            // integer division, so 34 gives 25 + 45 = 70dp and 59 gives 100dp; 60 and above are
            // capped at 100dp.
            lengthParams.width = ScreenUtil.dp2px(holder.bubble.context, 25)
        } else if (audioLength in 10..59) {
            lengthParams.width = ScreenUtil.dp2px(
                holder.bubble.context,
                25 + 15 * (audioLength / 10)
            )
        } else {
            lengthParams.width = ScreenUtil.dp2px(holder.bubble.context, 100)
        }
        holder.tvLength.layoutParams = lengthParams
    }

    /*
    *播放图片中的播放动画
    */
    fun startAnimation(imageFrame: ImageView) {
        // The cast requires the view's background to be an AnimationDrawable; any other background
        // throws ClassCastException.
        val animationDrawable: AnimationDrawable = imageFrame.background as AnimationDrawable
        //开始播放动画
        animationDrawable.start()
    }

    /*
     *停止播放图片中的播放动画
     */
    fun stopAnimation(imageFrame: ImageView) {
        val animationDrawable: AnimationDrawable = imageFrame.background as AnimationDrawable
        // Selecting frame 0 before stopping leaves the icon on its first frame instead of wherever
        // the animation stopped.
        animationDrawable.selectDrawable(0)
        //停止播放动画
        animationDrawable.stop()
    }


    /*
        *异步下载音频
        */
    fun asyncDownloadVoice(httpUrl: String?, localUrl: String, voiceImage: ImageView) {
        // A tag of true means a download for this view is in progress, so repeated taps return
        // early. The tag is set only once progress is reported.
        if (voiceImage.tag == true) {
            return
        }

        // The download runs on a new thread so the click handler returns at once. Failure or
        // success clears the tag, which allows a later retry.
        Thread {
            //下载
            DownloadUtil.get().download(httpUrl, localUrl, object : DownloadUtil.OnDownloadListener {
                override fun onDownloading(progress: Int) {
                    //下载中
                    voiceImage.tag = true
                }

                override fun onDownloadFailed(e: Exception?) {
                    //下载失败
                    voiceImage.tag = false
                }
                override fun onDownloadSuccess(file: File?) {
                    //下载完成
                    voiceImage.tag = false
                }
            })
        }.start()
    }
}
