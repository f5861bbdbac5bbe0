/*
 * Turns a JSON banner response into the activity's myBanner carousel: it reads the tckindnessClub
 * entry, loads its image URLs, wires clicks and starts the carousel, printing and swallowing any
 * exception.
 */
package com.renbevan.tcjk.ui.love.activity

import com.google.gson.Gson
import com.renbevan.provider.data.healthy.response.BannerItemRes
import com.renbevan.tcjk.ui.web.CommonWebActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_huo_dong.*

internal class BannerUrlsConsumer(private val activity: HuoDongActivity) : Consumer<String> {

    override fun accept(t: String?) {
        try {
            val bannerRes = Gson().fromJson(t, BannerItemRes::class.java)
            val activeBannerRes = bannerRes.tckindnessClub

            if (activeBannerRes != null) {
                val listImgUrl = ArrayList<String?>()
                // timeInterval is in seconds, so 4 gives 4000 ms and null gives 3000 ms; it is set
                // before the empty-image return, so it applies even when no images load.
                activity.myBanner.setDelayTime((activeBannerRes.timeInterval?.let { it * 1000 } ?: 3000))
                if (activeBannerRes.localImg.isNullOrEmpty())
                    return

                activeBannerRes.localImg!!.forEach {
                    listImgUrl.add(it.imgUrl)
                }

                activity.myBanner.setImages(listImgUrl)

                activity.myBanner.setOnBannerListener {
                    // The click index follows localImg order, and only items whose state is true
                    // open a page.
                    if (activeBannerRes.localImg!![it].state == true) {
                        CommonWebActivity.startWebActivity(
                                activity, 0, "", activeBannerRes.localImg!![it].url ?: ""
                        )
                    }

                }

                activity.myBanner.start()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
