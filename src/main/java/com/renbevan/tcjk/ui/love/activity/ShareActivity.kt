/*
 * Shows an activity's share page and lets the user share a screenshot of it to WeChat Moments,
 * WeChat or QQ. onCreate sets the header and calls initView, which shows the start and end times
 * and wires the three share buttons. It then asks the presenter for the invitation URL, and
 * getShareInvitationUrl later renders that URL as a QR code into iv_code. Each button first checks
 * that its client app is installed. If it is, the button logs an analytics event, captures
 * rl_content as a bitmap and passes it to share; if not, it shows a toast.
 */
package com.renbevan.tcjk.ui.love.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.love.presenter.IShareView
import com.renbevan.tcjk.ui.love.presenter.ShareAppPresenter
import com.renbevan.tcjk.util.QRCodeUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

@InitPresenter(values = [ShareAppPresenter::class])
class ShareActivity : BaseMvpActivity<ShareAppPresenter>(), IShareView {
    /**
     * IShareView callback that receives the invitation URL. It encodes the URL as a QR bitmap
     * sized by dimen dp_150 in pixels, and Glide loads that bitmap into iv_code.
     */
    override fun getShareInvitationUrl(res: String) {
        Glide.with(this).load(QRCodeUtils.createQRCode(res, resources.getDimensionPixelOffset(R.dimen.dp_150))).into(findViewById<ImageView>(R.id.iv_code))
    }

    override fun setContentLayoutId(): Int {
         return R.layout.activity_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "分享活动"
        initView()
        // The URL is not returned here; it arrives later through getShareInvitationUrl.
        mPresenter.getShareInvitationUrl()
    }

    private fun initView(){
        val textView = findViewById<TextView>(R.id.tv_txt2)
        // Shows the two intent extras on separate lines, start time first.
        textView.text = intent.getStringExtra("startTime") + "\n" +intent.getStringExtra("endTime")

        val llweChatCircle : LinearLayout = findViewById(R.id.ll_weChatCircle)
        // The three handlers differ only in the install check, the toast text and the SHARE_MEDIA
        // target.
        llweChatCircle.singleClick {
            if(CommonUtils.isWechatInstalled(this@ShareActivity)){
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                // The snapshot is taken at tap time, so it shows whatever rl_content displays at
                // that moment.
                share(SHARE_MEDIA.WEIXIN_CIRCLE,getBitmapFromRootView(findViewById(R.id.rl_content)))
            }else{
                ToastUtils.show("您还未安装微信客户端")
            }
        }
        val llweChat : LinearLayout = findViewById(R.id.ll_weChat)
        llweChat.singleClick {
            if(CommonUtils.isWechatInstalled(this@ShareActivity)){
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                share(SHARE_MEDIA.WEIXIN,getBitmapFromRootView(findViewById(R.id.rl_content)))
            }else{
                ToastUtils.show("您还未安装微信客户端")
            }
        }
        val llQQ : LinearLayout = findViewById(R.id.ll_QQ)
        llQQ.singleClick {
            if(CommonUtils.isQQClientAvailable(this@ShareActivity)){
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                share(SHARE_MEDIA.QQ,getBitmapFromRootView(findViewById(R.id.rl_content)))
            }else{
                ToastUtils.show("您还未安装QQ客户端")
            }
        }

    }

     /**
      * Builds a screenshot of v from its drawing cache. The cache is switched on only for this
      * call.
      */
     private fun getBitmapFromRootView(v: View): Bitmap {
        //临时开启绘制缓存，用缓存内容生成视图截图
        v.isDrawingCacheEnabled = true
        // Turning the cache off releases the cache bitmap, so the contents are copied into a new
        // bitmap before that happens.
        val rootBitmap = Bitmap.createBitmap(v.drawingCache)
        v.isDrawingCacheEnabled = false
        return rootBitmap
    }


    /**
     * Wraps the bitmap as both the shared image and its thumbnail, then sends it to the platform
     * given by type. All four listener callbacks are empty, so start, success, error and cancel
     * are not handled.
     */
    fun share(type: SHARE_MEDIA, bitmap: Bitmap?) {
        var umImage = UMImage(this, R.mipmap.ic_launcher)
        umImage = UMImage(this, bitmap)
        umImage.thumb = UMImage(this, bitmap)
        ShareAction(this).setPlatform(type).withMedia(umImage)
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                }).share()
    }
}
