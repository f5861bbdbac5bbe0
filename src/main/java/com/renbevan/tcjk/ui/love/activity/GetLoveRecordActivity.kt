/*
 * Shows the user's love-record rank and lets them share it as an image. onCreate logs a page-view
 * event with the user id, builds the presenter with this activity as its view, then initView asks
 * for rank data. The presenter answers through getRankData, which fills the views and stores the
 * rank, name and avatar URL that the share dialog later draws. Each platform callback from the
 * dialog logs a success event and passes the rendered bitmap to share, which posts it with the
 * Umeng ShareAction.
 */
package com.renbevan.tcjk.ui.love.activity

import android.graphics.Bitmap
import android.os.Bundle
import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.RankDataRes
import com.renbevan.provider.data.healthy.response.ShareDataRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.GetLoveShareDialog
import com.renbevan.tcjk.ui.love.presenter.ActivityOrderDetailPresenter
import com.renbevan.tcjk.ui.love.presenter.IActivityOrderDetailView
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_get_love_record.*
import java.util.HashMap

class GetLoveRecordActivity : BaseMvpActivity<ActivityOrderDetailPresenter>(),IActivityOrderDetailView{

    var mShareData:ShareDataRes? = null
    /**
     * Stays at -1, with the name and avatar URL empty, until getRankData arrives, so a dialog
     * opened earlier gets these defaults.
     */
    var mRank: Int = -1
    var mName = ""
    var mHeadImgUrl = ""

    override fun setContentLayoutId() = R.layout.activity_get_love_record

    override fun keepStatusBarHeight() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val map = HashMap<String, String>()
        map["userId"] = (application as BaseApplication).mUserInfoRes.userId
        MobclickAgent.onEvent(this, UmengEvent.offerlove_getLoveRecordPage_count,map)
        // The presenter and its root view must be set before initView, because initView calls
        // getRankData and the result comes back through this view.
        mPresenter = ActivityOrderDetailPresenter(this)
        mPresenter.mRootView = this
        initView()
    }

    override fun getRankData(res: RankDataRes) {
        // The address is only filled when the city data has been loaded; otherwise tv_address
        // keeps its layout text.
        AreaHelper.cityBean?.let{
            var provinceName = ""
            var cityName = ""
            // Every entry is checked against both ids, and an id with no match leaves that part of
            // the address empty.
            for ((key, value) in it.data) {
                if (key == res.provinceId){
                    provinceName = value.name
                }
                if (key == res.cityId){
                    cityName = value.name
                }
            }
            var address = "$provinceName $cityName"
            // Caps the text at 9 characters plus "..": "Guangdong Guangzhou" (19 characters)
            // becomes "Guangdong..".
            tv_address.text = if (address.length > 9)address.substring(0,9)+".." else address
        }
        mRank = res.rank
        mName = res.realName
        tv_rank.text = mRank.toString()
        tv_point.text = "积分: ${res.score}"
        // The gap to the previous rank is clamped at zero: prevScore 120 and score 100 show 20,
        // while prevScore 90 shows 0.
        tv_pre.text = "与上一位积分差 ${if ((res.prevScore-res.score) > 0)(res.prevScore-res.score) else 0}"
        mHeadImgUrl = res.headImgUrl
        Glide.with(this).load(res.headImgUrl).into(ivCircle)
        tv_name.text = res.realName
    }

    private fun initView() {
        mPresenter.getRankData()
        mShareData = ShareDataRes("","","",
                "","")
        tvShare.singleClick {
            // The "way" extra chooses which click event to log, and a missing or other value logs
            // none.
            when(intent.getStringExtra("way")){
                "main"->{
                    MobclickAgent.onEvent(this, UmengEvent.offerlove_getLoveAgainShare_clickCount)
                }
                "apply"->{
                    MobclickAgent.onEvent(this, UmengEvent.offerlove_getLoveOverShare_clickCount)
                }
            }
            val share = GetLoveShareDialog.newInstance(mName,mRank,mHeadImgUrl, object : GetLoveShareDialog.OnClickListener {
                override fun onWeChat(bitmap: Bitmap) {
                    MobclickAgent.onEvent(this@GetLoveRecordActivity, UmengEvent.offerlove_getLoveShare_success)
                    share(SHARE_MEDIA.WEIXIN, bitmap)
                }
                override fun onWeChatCircle(bitmap: Bitmap) {
                    MobclickAgent.onEvent(this@GetLoveRecordActivity, UmengEvent.offerlove_getLoveShare_success)
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap)
                }
                override fun onQQ(bitmap: Bitmap) {
                    MobclickAgent.onEvent(this@GetLoveRecordActivity, UmengEvent.offerlove_getLoveShare_success)
                    share(SHARE_MEDIA.QQ, bitmap)
                }
                override fun onDismiss() {
                }
            })
            share.showDialog(supportFragmentManager, "")
        }
    }

    fun share(type: SHARE_MEDIA, bitmap: Bitmap?) {
        // The share is reported to the presenter only when the activity was started with an
        // applyId extra.
        intent.getStringExtra("applyId")?.let{ mPresenter.applyShare(it) }
        val imagelocal = UMImage(this, R.mipmap.ic_launcher)//本地资源文件
        val image = UMImage(this, bitmap)//bitmap文件
        image.setThumb(UMImage(this, bitmap))
        ShareAction(this).setPlatform(type)
                .withMedia(image)
                .setCallback(object : UMShareListener {
                    override fun onResult(platform: SHARE_MEDIA) {
                    }
                    override fun onStart(platform: SHARE_MEDIA) {
                    }
                    // Only a failed share is shown to the user, as a toast; result and cancel are
                    // ignored.
                    override fun onError(p0: SHARE_MEDIA?, t: Throwable?) {
                        ToastUtils.show("发生了未知错误，分享失败了")
                    }
                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }
                }).share()
    }

}
