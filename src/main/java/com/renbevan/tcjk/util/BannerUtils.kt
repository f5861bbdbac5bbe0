/*
 * Loads advertisements for a code from TianChenHealthyApi and fills a Banner with their images,
 * showing or hiding an optional companion view depending on whether any came back. A click on a
 * slide logs a tracking event and, if the ad has a jump address, parses it as JSON into an
 * AdJumpBean and passes it to jumpTo, which chooses a screen by the ad's code. Live-stream ads
 * take two more requests: getLiveInfo fetches the stream, and once its scheduled time has passed,
 * liveAuthority asks the server for a status that leads to watching, buying or a toast. Every
 * request runs on an IO thread, delivers on the main thread and sends failures to ErrorHandler.
 */
package com.renbevan.tcjk.util

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.OrderSettlementActivity
import com.renbevan.tcjk.ui.listen.activivty.ListenDetailActivity
import com.renbevan.tcjk.ui.main.activity.OfferLoveActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

object BannerUtils {

    /**
     * Returns nothing; all work happens in the subscribe callbacks, and param is sent as the ad
     * code to getAdByCode.
     */
    fun getData(param: String, banner: Banner, setInVisibleView: View?, contex: Context) {
        RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
                .getAdByCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->

                    val list = resp.data
                    // A null or empty list only hides the companion view: the banner gets no
                    // images, no listener and is not started.
                    if (list != null && list.size > 0) {
                        if (setInVisibleView != null) {
                            setInVisibleView.visibility = View.VISIBLE
                        }

                        // The two lists stay index-aligned with the slides, so the listener's
                        // position i selects both the logged URL and the entity whose jumpAddress
                        // is followed; a null img becomes an empty string so that it keeps its
                        // slot.
                        val imageUrls = ArrayList<String>()
                        val imageEntities = ArrayList<AdvertiseRes>()
                        list.forEach { res ->
                            imageUrls.add(res.img ?: "")
                            imageEntities.add(res)
                        }
                        var res = list[0]
                        // The first ad's showTime, in seconds, sets the delay for every slide; it
                        // is scaled to milliseconds, and a null showTime keeps the current delay.
                        res.showTime?.let { banner.setDelayTime(it * 1000) }
                        banner.setImages(imageUrls)
                        banner.setOnBannerListener { i ->
                                    //轮播图点击事件
                                    ZGEvent.track(
                                            contex, ZGEvent.home_ad_click_event, JSONObject()
                                            .put(ZGEvent.home_ad_address, imageUrls[i])
                                    )
                                    // Ads without a jumpAddress only log the click.
                                    if (imageEntities[i].jumpAddress != null) {
                                        var res = GsonUtils.fromJson(
                                                imageEntities[i].jumpAddress,
                                                AdJumpBean::class.java
                                        )
                                        jumpTo(res, contex)
                                    }
                                }
                        // Called last, after the delay, images and listener are set.
                        banner.start()

                    } else {
                        if (setInVisibleView != null) {
                            setInVisibleView.visibility = View.GONE
                        }
                    }
                }, { e ->
                    ErrorHandler.handleRxError(contex, e, null)

                })
    }

    /**
     * The do/while(false) loop exists only so that branches which launch their own screen can
     * break and skip the final startActivity. An intent is first built from the class named by
     * path_tchealth_android; if that class cannot be loaded, intent stays null and the branches
     * that use intent?.putExtra open nothing. Example: code advertising_tckk_mall with a loadable
     * path starts that class with commodityId set to id.
     */
    fun jumpTo(adRes: AdJumpBean, contex: Context) {
        do {
            var targetClass: Class<*>? = null
            var intent: Intent? = null
            try {
                targetClass = Class.forName(adRes.path_tchealth_android ?: "")
                intent = Intent(contex, targetClass)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

            // Video, text and radio replace the pre-built intent with a fixed activity; circle,
            // medical, mall, expert and new_mall only add an extra to it. The live branch starts
            // its own request and then still falls through to the final start of any pre-built
            // intent.
            when (adRes.code) {
                "advertising_tckk_live" -> {
                    getLiveInfo(adRes.id ?: "", contex)
                }
                "advertising_tckk_video" -> {
                    // The video branch passes CONTENT_TYPE 2 and the text branch passes 1 to the
                    // same activity.
                    intent = Intent(contex, ContentDetailActivity::class.java)
                    intent.putExtra("CONTENT_ID", adRes.id ?: "")
                    intent.putExtra("CONTENT_TYPE", 2)
                }
                "advertising_tckk_text" -> {
                    intent = Intent(contex, ContentDetailActivity::class.java)
                    intent.putExtra("CONTENT_ID", adRes.id ?: "")
                    intent.putExtra("CONTENT_TYPE", 1)
                }
                "advertising_tckk_circle" -> {
                    intent?.putExtra("group_id", adRes.id ?: "")
                }
                "advertising_tckk_medical" -> {
                    intent?.putExtra("medicalCommodityId", adRes.id ?: "")
                }
                "advertising_tckk_mall" -> {
                    intent?.putExtra("commodityId", adRes.id ?: "")
                }
                "advertising_tckk_radio" -> {
                    intent = Intent(contex, ListenDetailActivity::class.java)
                    intent.putExtra("albumId", adRes.id ?: "")
                }
                "advertising_tckk_h5" -> {
                    // The id is opened as a web address, and break keeps the pre-built intent from
                    // also starting.
                    CommonWebActivity.startWebActivity(contex, 0, "", adRes.id ?: "")
                    break
                }
                "advertising_tckk_kindness" -> {
                    // An id containing http opens in the web screen; any other id opens
                    // OfferLoveActivity. Either way break skips the final start.
                    if (adRes.id!!.contains("http")) {
                        CommonWebActivity.startWebActivity(contex, 0, "", adRes.id ?: "")
                    } else {
                        try {
                            intent = Intent(contex, OfferLoveActivity::class.java)
                            contex.startActivity(intent)
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    break
                }
                "advertising_tckk_expert" -> {
                    intent?.putExtra("medicalCommodityId", adRes.id ?: "")
                }
                "advertising_tckk_new_mall" ->
                    intent?.putExtra("url", adRes.id ?: "")
                else -> {
                    // Unknown codes: an id containing http opens in the web screen, otherwise the
                    // path class is loaded again and started here before breaking.
                    if (adRes.id?.contains("http") == true) {
                        CommonWebActivity.startWebActivity(contex, 0, "", adRes.id ?: "")
                    } else {
                        try {
                            targetClass = Class.forName(adRes.path_tchealth_android ?: "")
                            intent = Intent(contex, targetClass)
                            contex.startActivity(intent)
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }

                    }
                    break
                }
            }
            // Reached only by branches that do not break.
            if (intent != null) {
                contex.startActivity(intent)
            }

        } while (false)
    }

    fun getLiveInfo(liveId: String, contex: Context) {
        val httpApi = RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
        // liveId must be numeric, since toLong throws before any request is made.
        httpApi.getLiveStreamDetail(liveId.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    val liveStreamingEntity = resp?.data
                    if (liveStreamingEntity == null) {
                        // No stream data shows the server's message, or a fixed text when there is
                        // none.
                        ToastUtils.show(resp?.message ?: "未查询到相信的直播")
                    } else {
                        // liveTime is parsed with this pattern in the device's default time zone.
                        // A start time still ahead of now opens the detail screen with argument 1;
                        // otherwise the viewer's access is checked.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val d: Date = sdf.parse(liveStreamingEntity.liveTime)
                        val currentTime = System.currentTimeMillis()
                        if (currentTime < d.getTime()) {
                            LiveStreamDetailActivity.show(contex, liveStreamingEntity.liveId, 1)
                        } else {
                            liveAuthority(liveStreamingEntity, contex)
                        }
                    }

                }, { e ->
                    ErrorHandler.handleRxError(contex, e, null)

                })
    }

    /**
     * Routes by the numeric status the server returns for this live stream; status 3 and any
     * unlisted value do nothing.
     */
    fun liveAuthority(liveStreamingEntity: LiveStreamingEntity, contex: Context) {
        val httpApi = RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
        httpApi.liveAuthority(liveStreamingEntity.liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    var status = resp?.data
                    if (status == null) {
                        ToastUtils.show(resp?.message)
                    } else {
                        when (status) {
                            1 -> {
                                // Status 1 opens the audience screen directly.
                                LiveAudienceActivity.show(contex, liveStreamingEntity.liveId)
                            }
                            2 -> {
                                //主播已开启直播
                                var parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.startTime ?: liveStreamingEntity.liveTime)
                                var currentTimeMillis = System.currentTimeMillis()
                                var diff = (currentTimeMillis - parse.time)
                                // The threshold is 180000 ms, three minutes. Example: a diff of
                                // 450000 ms shows a dialog with 7 minutes (integer division) and
                                // only Confirm opens settlement; a diff of 120000 ms goes straight
                                // to settlement. The dialog needs contex to be a BaseActivity for
                                // its fragment manager.
                                if (diff >= 3 * 60 * 1000) {
                                    CommonStringDialog.newInstance("当前直播已开启${diff / (60 * 1000)}分钟，是否继续购买", object : CommonStringDialog.OnClickListener {
                                        override fun onConfirmClickListener() {
                                            OrderSettlementActivity.show(contex, liveStreamingEntity)
                                        }

                                        override fun onCancelClickListener() {
                                        }
                                    }).show((contex as BaseActivity).supportFragmentManager, "CommonStringDialog")
                                } else {
                                    OrderSettlementActivity.show(contex, liveStreamingEntity)

                                }
                            }
                            4 -> {
                                //主播正在准备中，请耐心等待
                                ToastUtils.show("主播正在准备中，请耐心等待")
                            }
                            5 -> {
                                //本场直播已关闭，无法进行观看
                                ToastUtils.show("本场直播已关闭，无法进行观看")
                            }
                        }
                    }

                }, { e ->
                    ErrorHandler.handleRxError(contex, e, null)

                })
    }

}
