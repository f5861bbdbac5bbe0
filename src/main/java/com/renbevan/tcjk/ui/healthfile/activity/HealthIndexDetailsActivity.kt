/*
 * Shows a health index score with a list of index items for one user, and fades the toolbar in as
 * the header collapses. The request comes in as an intent extra. initActivityDatas and every
 * add-record-success event on LiveDataBus send it to the presenter, which answers through
 * getHealthScoreDetail. That callback refills the shared list the adapter was built on.
 * initActivityView must run before initActivityDatas, because it reads the extra and creates the
 * list; run the other way round, no request is sent.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthIndexExplainDialog
import com.renbevan.tcjk.ui.healthfile.adapter.HealthIndexDetailAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesView
import com.renbevan.tcjk.util.LiveDataBus
import java.util.ArrayList
import kotlin.math.abs

/**
 *  description :  健康指数详情
 */
@InitPresenter(values = [HealthFilesPresenter::class])
class HealthIndexDetailsActivity : BaseMvpActivity<HealthFilesPresenter>(), IHealthFilesView {

    companion object {
        const val KEY_USER_DATA = "KEY_USER_DATA"

        /**
         * A null data is allowed; the opened screen then never asks the presenter for anything and
         * the list stays empty.
         */
        fun navigation(context: Context, data: HealthFileTempReq?) {
            context.startActivity(
                Intent(context, HealthIndexDetailsActivity::class.java).apply {
                    putExtra(KEY_USER_DATA, data)
                }
            )
        }
    }

    /**
     * Stays null until initActivityView reads the extra, and while it is null both fetch paths are
     * skipped.
     */
    var mHealthFileTempReq: HealthFileTempReq? = null
    /**
     * This same instance is handed to the adapter, so updates must clear and add in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    lateinit var mHealthIndexList: ArrayList<HealthDataRes.Data>
    private var mHealthIndexAdapter: HealthIndexDetailAdapter? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_health_index_details
    }

    override fun initActivityDatas() {

        // Each missing request field is sent as an empty string rather than skipping the request.
        mHealthFileTempReq?.apply {
            mPresenter.getHealthScoreDetail(
                crruentSelectAge ?: "",
                crruentSelectRangeType ?: "",
                crruentSelectUserId ?: "",
                crruentSelectSex ?: ""
            )
        }
    }

    override fun initActivityView() {
        mHealthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)

        // Observing with this activity as lifecycle owner ties the subscription to the screen; the
        // string payload is ignored and only triggers a reload with the same request.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS, String::class.java).observe(this) {
            mHealthFileTempReq?.apply {
                mPresenter.getHealthScoreDetail(
                    crruentSelectAge ?: "",
                    crruentSelectRangeType ?: "",
                    crruentSelectUserId ?: "",
                    crruentSelectSex ?: ""
                )
            }
        }

        // The toolbar is made taller by the status bar height and padded at the top by the same
        // amount, so its background reaches behind the status bar while its content sits below it.
        val toolbarParams =
            findViewById<Toolbar>(R.id.toolbar).layoutParams
        toolbarParams.height =
            resources.getDimensionPixelSize(R.dimen.dp_44) + StatusBarUtil.getStatusBarHeight(this)
        findViewById<Toolbar>(R.id.toolbar).layoutParams = toolbarParams

        findViewById<Toolbar>(R.id.toolbar).setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(this),
            0,
            0
        )

        // verticalOffset is 0 when fully expanded and reaches minus totalScrollRange when fully
        // collapsed. Only the in-between branch fades the background. For example, an offset of
        // -150 with a range of 300 gives an alpha of 0.5 × 255, truncated to 127.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0) {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.header_title).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    Glide.with(this).load(R.drawable.ic_light_back).into(findViewById<ImageView>(R.id.iv_back))
                } else if (abs(verticalOffset) >= findViewById<AppBarLayout>(R.id.appbar).totalScrollRange) {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.WHITE)
                    findViewById<TextView>(R.id.header_title).setTextColor(
                        resources.getColor(
                            R.color.color_63
                        )
                    )
                    Glide.with(this).load(R.drawable.ic_dark_back).into(findViewById<ImageView>(R.id.iv_back))
                } else {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                        Color.argb(
                            (((abs(verticalOffset)
                                .toFloat() / findViewById<AppBarLayout>(R.id.appbar).totalScrollRange) * 255).toInt()),
                            255,
                            255,
                            255
                        )
                    )
                    findViewById<TextView>(R.id.header_title).setTextColor(
                        resources.getColor(
                            R.color.color_63
                        )
                    )
                    Glide.with(this).load(R.drawable.ic_dark_back).into(findViewById<ImageView>(R.id.iv_back))
                }
            }
        )

        // The adapter also receives the request, which may be null.
        mHealthIndexList = arrayListOf()
        mHealthIndexAdapter = HealthIndexDetailAdapter(
            R.layout.item_health_index_detail_layout,
            mHealthIndexList,
            mHealthFileTempReq
        ).apply {
            RecyclerViewUtil.initNoDecoration(this@HealthIndexDetailsActivity, findViewById(R.id.rv_index), this)
        }


        findViewById<TextView>(R.id.tv_intro).singleClick {

            // The text states the maximum score per age band: 80 for ages 0 to 6, 140 for 7 to 17,
            // and 120 for 18 and over.
            showExplainDialog(
                "健康指数", "【健康指数】是围绕用户生理健康进行的量化评估，通过指数模型将用户的" +
                        "个人健康档案评估结果实时计算更新，从而实现及时跟踪用户当前生理健康给予" +
                        "个性化智能健康分析建议，辅助用户主动完成自我健康管理"

                        + "\n" + "健康指数最高分值：0-6岁80分、7-17岁140分、18岁以上120分"
                        + "\n" + "如果您注册APP后一直没有维护健康资料、也没有使用健康服务，那么健康指标将无法评估您的健康水平"

            )
        }
    }

    /**
     * The dialog's button callback is empty, so it only closes the dialog; "medicine" is just the
     * fragment tag.
     */
    fun showExplainDialog(index: String, msg: String) {
        HealthIndexExplainDialog.newInstance(
            index,
            msg,
            "我知道了"
        ) {}.show(supportFragmentManager, "medicine")
    }

    /**
     * Old items are cleared first so a reload replaces rather than appends. A null dataList leaves
     * the list empty, and the whole list is then redrawn at once.
     */
    override fun getHealthScoreDetail(res: HealthIndexDetailsRes) {
        mHealthIndexList.clear()
        findViewById<AppCompatTextView>(R.id.tv_score).setText(res.score)
        res.dataList?.let {
            mHealthIndexList.addAll(it)
        }
        mHealthIndexAdapter?.notifyDataSetChanged()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }
}
