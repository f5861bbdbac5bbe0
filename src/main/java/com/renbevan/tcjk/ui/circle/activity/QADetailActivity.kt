/*
 * Shows one Q&A answer in detail. QAPresenter is supplied through @InitPresenter, and initView
 * uses it to fetch the answer whose answerId came in the intent. When the presenter calls
 * getCircleSelectionDetail, the title, publish date, HTML body and an optional image banner are
 * filled in.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.QAPresenter
import com.renbevan.tcjk.ui.circle.presenter.QAView
import com.renbevan.tcjk.util.glide.BannerImageLoader
import kotlinx.android.synthetic.main.activity_q_a_detail.*

@InitPresenter(values = [QAPresenter::class])
class QADetailActivity : BaseMvpActivity<QAPresenter>(),QAView {

    var answerId:Long?=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        // Falls back to 0 when the extra is missing, so the request then targets answer 0.
        answerId = intent.getLongExtra("answerId",0)
        header_title.text = "问答详情"
        // For answerId 42 the path is "api/ca/im/group/answer/42".
        mPresenter.getCircleSelectionDetail("api/ca/im/group/answer/$answerId")
    }

    /**
     * 加载banner
     */
    private fun initBanner(imageUrls: List<String>) {
        banner.setImageLoader(BannerImageLoader())
        // Slides change every 4000 ms.
        banner.setDelayTime(4000)
        banner.setImages(imageUrls)
        banner.setOnBannerListener { position -> }
        banner.start()
    }

    override fun getCircleSelectionDetail(info: CircleSelectionDetailRes) {
        tvTitle.text = info.answerTopic
        // createTime is parsed to a timestamp, then formatted as year.month.day.
        val serverTime = TimeUtil.dateToTimestamp(info.createTime)
        val time = TimeUtil.stampToShortTime(serverTime, "yyyy.MM.dd")
        tvTime.text = "发布于："+time
        // answerDescription holds HTML, so its tags show as styled text rather than raw markup.
        tvContent.text = Html.fromHtml(info.answerDescription)
        // The banner is shown and started only when at least one image URL is present.
        if (info.images != null && info.images.size > 0) {
            banner.visibility = View.VISIBLE
            initBanner(info.images)
        } else {
            banner.visibility = View.GONE
        }
    }

    override fun setContentLayoutId()=R.layout.activity_q_a_detail
}
