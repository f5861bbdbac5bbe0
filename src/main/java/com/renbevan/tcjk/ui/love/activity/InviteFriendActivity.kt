/*
 * Builds an invite screen that shows a QR code and lets the user send a snapshot of the rl_pic
 * area to WeChat Moments, WeChat or QQ. onCreate asks ShareAppPresenter for the invitation link,
 * and the presenter hands it back through getShareInvitationUrl, which draws the QR code into
 * iv_code. Each share button first checks that its client is installed and shows a toast if not.
 * Otherwise it logs an analytics event and passes a bitmap of rl_pic to share, which sends it
 * through the Umeng ShareAction.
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
class InviteFriendActivity : BaseMvpActivity<ShareAppPresenter>(),
    IShareView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "邀请好友"

        // The request goes out before the views are wired; the QR code appears only once the
        // presenter calls getShareInvitationUrl.
        mPresenter.getShareInvitationUrl()
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_weChatCircle).singleClick {
            if(!CommonUtils.isWechatInstalled(this)){
                ToastUtils.show("您还未安装微信客户端")
            }else{
                // Logged when the share starts, before any result, because the share callbacks do
                // nothing.
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                share(SHARE_MEDIA.WEIXIN_CIRCLE, getBitmapFromRootView(findViewById(R.id.rl_pic)))
            }
        }
        findViewById<LinearLayout>(R.id.ll_weChat).singleClick {
            if(!CommonUtils.isWechatInstalled(this)){
                ToastUtils.show("您还未安装微信客户端")
            }else{
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                share(SHARE_MEDIA.WEIXIN, getBitmapFromRootView(findViewById(R.id.rl_pic)))
            }
        }
        findViewById<LinearLayout>(R.id.ll_QQ).singleClick {
            if(!CommonUtils.isQQClientAvailable(this)){
                ToastUtils.show("您还未安装QQ客户端")
            }else{
                MobclickAgent.onEvent(this, UmengEvent.offerlove_mainShare_success)
                share(SHARE_MEDIA.QQ, getBitmapFromRootView(findViewById(R.id.rl_pic)))
            }
        }
    }

    /**
     * Turns the drawing cache on just long enough to build a Bitmap from it while the cache is
     * available, then turns it off again.
     */
    private fun getBitmapFromRootView(v: View): Bitmap {
        v.isDrawingCacheEnabled = true
        val b: Bitmap = Bitmap.createBitmap(v.drawingCache)
        v.isDrawingCacheEnabled = false
        return b
    }

    fun share(type: SHARE_MEDIA, bitmap: Bitmap?) {
        var image =  UMImage(this, R.mipmap.ic_launcher);//资源文件
        image =  UMImage(this, bitmap);//bitmap文件
        // The thumbnail uses the same snapshot as the main image.
        image.setThumb( UMImage(this, bitmap));
        ShareAction(this)
            .setPlatform(type)
            .withMedia(image)
            .setCallback(object : UMShareListener {
                override fun onResult(platform: SHARE_MEDIA?) {
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?) {

                }

                override fun onStart(platform: SHARE_MEDIA?) {
                }


            })
            .share()
    }

    override fun getShareInvitationUrl(res: String) {
        // The QR code encodes res, with the dp_150 dimension in pixels as its size, and Glide
        // loads the generated image into iv_code.
        Glide.with(this)
            .load(QRCodeUtils.createQRCode(res, resources.getDimensionPixelOffset(R.dimen.dp_150)))
            .into(findViewById<ImageView>(R.id.iv_code))
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_invite_friend
    }
}
