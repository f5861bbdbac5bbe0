/*
 * Shows one health reading and its interpretation: the value, unit, result label and tips, three
 * HTML sections in WebViews, and an optional video card. The record comes in one of two ways. It
 * is either passed as a parcelable in the intent, or fetched in two presenter round trips. In the
 * second case, getUserInfo derives the user's age group and requests score details, and
 * getHealthScoreDetail picks the entry matching the requested index type. Both paths store the
 * record in mData, which initData reads for all rendering, while initActivityView sets up the
 * toolbar fade and two shortcuts independently of the data.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.renbevan.basemodule.OSUtils
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.easemob.emoji.EaseSmileUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.content.activity.VideoPreviewActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesView
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.webtxtview.HtmlSpanner

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_abnormal_interpretation.*
import org.jetbrains.anko.startActivity

/**
异常解读
 */
@InitPresenter(values = [HealthFilesPresenter::class])
class AbnormalInterpretationActivity : BaseMvpActivity<HealthFilesPresenter>(), IHealthFilesView {

    companion object {

        /**
         * Opens the screen with a record already in hand, so no presenter request is made.
         */
        fun navigation(context: Context, data: HealthDataRes.Data) {
            val intent = Intent(context, AbnormalInterpretationActivity::class.java)
            intent.putExtra(KEY_UNUSUAL_DATA, data)
            context.startActivity(intent)
        }


        /**
         * Opens the screen with only a user id and index type, and the activity loads the record
         * itself; FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an
         * activity.
         */
        fun navigation(context: Context, userId:String, indexType:Int) {
            val intent = Intent(context, AbnormalInterpretationActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_INDEX_TYPE, indexType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        const val KEY_INDEX_TYPE:String="KEY_INDEX_TYPE"

        const val KEY_UNUSUAL_DATA="KEY_UNUSUAL_DATA"

        const val KEY_USER_ID="KEY_USER_ID"

    }

    /**
     * 数据
     */
    private var mData:HealthDataRes.Data? = null

    /**
     * dataType searched for among fetched entries; it is 0 when the intent has no KEY_INDEX_TYPE.
     */
    var mCrruentSelectType:Int=0

    /**
     * User whose info is requested when no record was passed; it is an empty string if the extra
     * is absent.
     */
    var mCrruentSelectUserId:String=""


    override fun initActivityDatas() {
        mData = intent.getParcelableExtra(KEY_UNUSUAL_DATA)
        mCrruentSelectType= intent.getIntExtra(KEY_INDEX_TYPE,0)
        mCrruentSelectUserId= intent.getStringExtra(KEY_USER_ID)?:""

        // A passed record renders at once; otherwise rendering waits for the getUserInfo then
        // getHealthScoreDetail callback chain.
        if(mData ==null){
            mPresenter.getUserInfo(mCrruentSelectUserId)
        }else{
            initData()
        }
    }

    override fun initActivityView() {
        toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        // At offset 0 (fully expanded) the toolbar is transparent with the light back icon; at the
        // full scroll range it is white with the dark icon.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                toolbar.setBackgroundColor(Color.TRANSPARENT)
                header_title.setTextColor(this.resources.getColor(R.color.transparent))
                Glide.with(this).load(R.drawable.ic_light_back).into(iv_back)
            } else if (Math.abs(verticalOffset) >= appbar.getTotalScrollRange()) {
                toolbar.setBackgroundColor(Color.WHITE)
                header_title.setTextColor(this.resources.getColor(R.color.color_63))
                Glide.with(this).load(R.drawable.ic_dark_back).into(iv_back)
            } else {
                //上下滑动时根据offset实时改变alpha值
                val alpha =
                    (255 * (Math.abs(verticalOffset).toFloat() / appbar.getTotalScrollRange())).toInt()
                // Example: with a total scroll range of 400 and an offset of -100, alpha = 255 *
                // 0.25 = 63 after truncation, so the toolbar is about a quarter opaque white.
                toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                header_title.setTextColor(this.resources.getColor(R.color.color_63))
                Glide.with(this).load(R.drawable.ic_dark_back).into(iv_back)
            }
        })

        /*
        视频问诊
        */
        rl_videoAsk.singleClick {
            startActivity<DepartmentActivity>()
        }
        /*
        专家在线
        */
        rl_expertAsk.singleClick {
            startActivity<ExpertHomePageActivity>()
        }
    }


    fun initData(){
        mData?.let {
            when (it.dataType) {
                HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                    // A missing val1 or val2, or a val2 holding the literal text "null", shows
                    // "--"; for example, val1 "130" and val2 null gives "130/--".
                    tv_value.text = "${it.val1 ?: "--"}/${if (it.val2 != "null") it.val2 ?: "--" else "--"}"
                }
                HealthFileConstant.TYPE_BLOOD_SUGER -> {
                    // Falls back to val2 when val1 is null or empty, with no "--" placeholder for
                    // this type.
                    tv_value.text = if (it.val1.isNullOrEmpty()) it.val2 else it.val1
                }
                HealthFileConstant.TYPE_SLEEP_DURATION -> {
                    // Each 小时 and 分钟 label is wrapped in a white 30px font tag, so HtmlSpanner
                    // renders the units styled inside tv_value.
                    val sleep =
                        EaseSmileUtils.getSmiledText(this@AbnormalInterpretationActivity, it.val1).toString()
                            .replace(
                                "小时",
                                "<font size='30px' color='#FFFFFF' >小时</font>",
                                false
                            )
                            .replace(
                                "分钟",
                                "<font size='30px' color='#FFFFFF' >分钟</font>",
                                false
                            )
                    tv_value.text = HtmlSpanner().fromHtml(sleep)
                }
                else -> tv_value.text = it.val1 ?: "--"
            }

            // Types not listed here leave tv_unit as the layout or an earlier call set it.
            when (it.dataType) {
                HealthFileConstant.TYPE_CHILD_HEIGHT -> {
                    tv_unit.text = "cm"
                }
                HealthFileConstant.TYPE_CHILD_WEIGHT -> {
                    tv_unit.text = "kg"
                }
                HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {
                    tv_unit.text = "BMI"

                }
                HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE -> {
                    tv_unit.text = "cm"
                }
                HealthFileConstant.TYPE_SLEEP_DURATION -> {
                    tv_unit.text = ""

                }
                HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                    tv_unit.text = "mmHg"

                }
                HealthFileConstant.TYPE_HEART_RATE -> {
                    tv_unit.text = "次/分"

                }
                HealthFileConstant.TYPE_BLOOD_SUGER -> {
                    tv_unit.text = "mmol/L"

                }
                HealthFileConstant.TYPE_BLOOD_OXYGEN -> {
                    tv_unit.text = "%"

                }

            }
            tv_indexResult.text=it.indexResult?:""

            // All three hypertension grades collapse to one "偏高" label in tv_result, while
            // tv_indexResult keeps the full grade text.
            if (it.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE) {
                when (it.indexResult) {
                    "一级高血压", "二级高血压", "三级高血压" -> {
                        tv_result.text = "偏高"
                    }
                    else -> {
                        tv_result.text = it.indexResult ?: ""
                    }
                }
            } else {
                tv_result.text = it.indexResult ?: ""
            }

            tv_detailTxt.text = it.tips ?: "暂无"
            // Runs on every initData call, so the settings are reapplied whenever a fetched entry
            // replaces mData.
            webSeting(
                wv_unusualDesc, wv_suggest, wv_refer
            )
            // Null fields fall back to "暂无", but handleWebUrl turns text without p or span tags
            // into an empty string, and the card is hidden below for null or empty fields anyway.
            wv_unusualDesc.loadDataWithBaseURL(
                null,
                webViewBreak(it.unusualDesc ?: "暂无"),
                "text/html",
                "utf-8",
                null
            )
            wv_suggest.loadDataWithBaseURL(
                null,
                webViewBreak(it.suggestion ?: "暂无"),
                "text/html",
                "utf-8",
                null
            )
            wv_refer.loadDataWithBaseURL(
                null,
                webViewBreak(it.referDoc ?: "暂无"),
                "text/html",
                "utf-8",
                null
            )

            // There are no else branches, so a section hidden once stays hidden even if a later
            // entry rendered here has content.
            if (it.unusualDesc.isNullOrEmpty()){
                cv_unusualDesc.visibility= View.GONE
            }

            if (it.suggestion.isNullOrEmpty()){
                cv_suggestion.visibility= View.GONE
            }

            if (it.referDoc.isNullOrEmpty()){
                ll_refer.visibility= View.GONE
            }

            // Without a URL, the cover keeps whatever the layout shows.
            if (!it.imgUrl.isNullOrEmpty()){
                iv_cover.loadImageUrl(it.imgUrl)
            }

            if (it.videoUrl.isNullOrEmpty()){
                cv_video.visibility= View.GONE
            }else{
                cv_video.visibility= View.VISIBLE
            }

            // The listener reads videoUrl from the record captured in this call, so a later
            // initData call replaces it with the newest entry's video.
            fl_video.singleClick {
                VideoPreviewActivity.start(
                    this@AbnormalInterpretationActivity,
                    it.videoUrl ?: ""
                )
            }
        }
    }

    /**
     * The font size is 11 for wv_refer. For the other views it is 12 when OSUtils.isEmui() is
     * true, else 14 when isMiui() is true, else 13. Only wv_refer also gets a transparent
     * background and a software layer.
     */
    fun webSeting(vararg webViews: WebView) {
        for (webView in webViews) {
            val webSettings: WebSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webSettings.setSupportZoom(false)
            webSettings.useWideViewPort = false
            webSettings.loadWithOverviewMode = false
            webSettings.defaultFontSize =
                if (webView == wv_refer) 11 else if (OSUtils.isEmui()) 12 else if (OSUtils.isMiui()) 14 else 13
            webSettings.defaultFixedFontSize =
                if (webView == wv_refer) 11 else if (OSUtils.isEmui()) 12 else if (OSUtils.isMiui()) 14 else 13
            webSettings.setBuiltInZoomControls(false)
            webSettings.displayZoomControls = false
            if (webView == wv_refer) {
                webView.setBackgroundColor(0)
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    /**
     * Adds word-break:break-all to bare p and span tags so long unbroken text wraps, then wraps
     * the result in a page. Only the exact tags "<p>" and "<span>" are rewritten, not tags with
     * attributes. Input of 7 characters or fewer skips the rewrite; "<p></p>" is exactly 7 and
     * stays unchanged.
     */
    fun webViewBreak(data: String): String {
        var webViewData = data
        if (webViewData.length > 7) {
            if (webViewData.contains("<p>") && webViewData.contains("</p>")) {
                webViewData = webViewData.replace("<p>", "<p style=\"word-break:break-all\">")
            }
        }
        if (webViewData.length > 7) {
            if (webViewData.contains("<span>") && webViewData.contains("</span>")) {
                webViewData = webViewData.replace("<span>", "<span style=\"word-break:break-all\">")
            }
        }
        return handleWebUrl(webViewData)
    }

    /**
     * Builds a full HTML document around the fragment, forcing p (checked first) or span elements
     * to full width and removing body margins. A fragment lacking both a "<p" plus "</p>" pair and
     * a "<span" plus "</span>" pair yields an empty string, so plain text such as "暂无" loads as a
     * blank page.
     */
    fun handleWebUrl(url: String): String {
        var mUrl: String = url
        mUrl = if (mUrl.contains("<p") && mUrl.contains("</p>")) {
            val p =
                "<html><head><style>p{width:100% !important;}</style></head><body style='margin:0;padding:0'>"
            val p2 = "</body></html>"
            p + url + p2
        } else if (url.contains("<span") && url.contains("</span>")) {
            val span =
                "<html><head><style>span{width:100% !important;}</style></head><body style='margin:0;padding:0'>"
            val span2 = "</body></html>"
            span + url + span2
        } else {
            ""
        }
        return mUrl
    }

    /**
     * Age is computed from a yyyy-MM-dd birthday and mapped to a group: "1" for 0–6, "2" for 7–17,
     * "3" above 17. For example, age 10 gives "2"; a negative age leaves type empty.
     */
    override fun getUserInfo(res: RegisterReq) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val age = BirthdayUtil.getAgeByBirth(format.parse(res.birthday)).toString()
        var type = ""
        if (age.toInt() in 7..17) {
            type = "2"
        } else if (age.toInt() in 0..6) {
            type = "1"
        } else if (age.toInt() > 17) {
            type = "3"
        }
        // A null userId is sent as an empty string, and sex is passed as its string form.
        mPresenter.getHealthScoreDetail(age, type, res.userId?:"", res.sex.toString())
    }

    /**
     * Every entry whose dataType equals mCrruentSelectType is rendered in turn, so with duplicates
     * the last match stays on screen. If nothing matches or dataList is null, the page keeps its
     * layout defaults.
     */
    override fun getHealthScoreDetail(res: HealthIndexDetailsRes) {
        res.dataList?.let {
            it.forEach {m->
                if(m.dataType==mCrruentSelectType){
                    mData=m
                    initData()
                }
            }
        }
    }

    override fun setContentLayoutId() = R.layout.activity_abnormal_interpretation

    override fun keepStatusBarHeight() = false

}
