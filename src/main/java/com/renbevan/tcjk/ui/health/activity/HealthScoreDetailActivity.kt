/*
 * Shows a user's health score broken down into cards for BMI, blood pressure, blood sugar,
 * menstruation and consultation records, with a collapsing header over the overall score. show()
 * packs the user id, score and a flag into the Intent. onCreate reads them back and initViews
 * wires the toolbar, adapter and card clicks. Every onResume asks the presenter for fresh details,
 * which arrive in getHealthScoreDetail and are handed to one adapt method per card. mAdapter is
 * created in initViews during onCreate, so it already exists when the first presenter callback
 * reaches adaptInquiryRecord.
 */
package com.renbevan.tcjk.ui.health.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.BmiInfoDTO
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
import com.renbevan.provider.data.healthy.response.JingQInfoDTO
import com.renbevan.provider.data.healthy.response.SickInfoDTO
import com.renbevan.provider.data.healthy.response.XueTInfoDTO
import com.renbevan.provider.data.healthy.response.XueYInfoDTO
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.consult.activity.InquiryRecordListActivity
import com.renbevan.tcjk.ui.health.adapter.InquiryRecordAdapter2
import com.renbevan.tcjk.ui.health.custom.HealthScoreView
import com.renbevan.tcjk.ui.health.data.HealthScoreConstant
import com.renbevan.tcjk.ui.health.presenter.HealthFilePresenter
import com.renbevan.tcjk.ui.health.presenter.IHealthFileView
import kotlinx.android.synthetic.main.activity_health_socre_detail.*
import org.jetbrains.anko.startActivity
import kotlin.math.abs

@InitPresenter(values = [HealthFilePresenter::class])
class HealthScoreDetailActivity: BaseMvpActivity<HealthFilePresenter>(), IHealthFileView {

    /**
     * -1 means no user id was passed; onResume then skips loading, and the card click handlers
     * still forward -1.
     */
    private var userId = -1L
    private lateinit var mAdapter: InquiryRecordAdapter2
    /**
     * Read once from the Intent and only used to fill tvScore; it is not refreshed by the
     * presenter data.
     */
    private var fraction: Int? = null
    private var isShowLookMore: Boolean = true

    companion object{

        /**
         *
         * @param userId 用户id
         * @param fraction 健康分数
         * @param isShowLookMore 是否显示查看更多问诊记录
         */
        fun show(activity: Activity, userId: Long?, fraction: Int?, isShowLookMore: Boolean) {
            // The three extras use the private keys below, so the activity should be started
            // through this method for onCreate to find them.
            val intent = Intent(activity, HealthScoreDetailActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_FRACTION, fraction)
            intent.putExtra(KEY_IS_SHOW_LOOK_MORE, isShowLookMore)
            activity.startActivity(intent)
        }

        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_FRACTION = "KEY_FRACTION"
        private const val KEY_IS_SHOW_LOOK_MORE = "KEY_IS_SHOW_LOOK_MORE"
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_health_socre_detail
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to -1 for the id, 0 for the score and true for the flag; so
        // fraction is never null after this line.
        userId = intent.getLongExtra(KEY_USER_ID, -1L)
        fraction = intent.getIntExtra(KEY_FRACTION, 0)
        isShowLookMore = intent.getBooleanExtra(KEY_IS_SHOW_LOOK_MORE, true)
        // initViews must run before onResume so mAdapter is initialised before any presenter
        // callback can use it.
        initViews()
    }


    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes every card when the user comes back from
        // one of the value-entry screens opened by the card clicks.
        if(userId != -1L) {
            mPresenter.getHealthScoreDetail(userId)
        }
    }

    /**
     * Presenter callback; each card is filled independently, and a null DTO switches that card to
     * its empty state.
     */
    override fun getHealthScoreDetail(data: HealthScoreDetailRes) {
        adaptBmi(data.bmiInfoDTO)
        adaptBloodPressure(data.xueYInfoDTO)
        adaptBloodSugar(data.xueTInfoDTO)
        adaptMenstruation(data.jingQInfoDTO, data.sex)
        adaptInquiryRecord(data.sickInfoDTO)
    }

    /**
     * This callback exists for IHealthFileView; this screen changes nothing when it arrives.
     */
    override fun getCaseCountByUserId(it: CaseCountRes) {

    }

    /**
     * 适配BMI
     */
    private fun adaptBmi(data: BmiInfoDTO?) {

        // j is the position of the server label in bmiLevels and picks both the graph segment and
        // the label colour; an unknown label stays at 0.
        if(data?.bmi != null) {
            var j = 0
            for(index in HealthScoreConstant.bmiLevels.indices) {
                if(data.label == HealthScoreConstant.bmiLevels[index]) {
                    j = index
                    break
                }
            }

            // The BMI is inserted among the boundary keys and sorted, so its index equals the
            // number of keys not above it; lastIndexOf places a value equal to a key after that
            // key.
            val list = mutableListOf<Double>()
            list.addAll(HealthScoreConstant.bmiKeys)
            list.add(data.bmi!!)
            list.sort()
            val idx = list.lastIndexOf(data.bmi!!)
            // achieve is the BMI's fraction between its two neighbouring keys, not across the
            // whole scale; below every key it is 0, above every key 1. With hypothetical keys 10,
            // 20, 30 and a BMI of 25, the sorted list is 10, 20, 25, 30, idx is 2 and achieve is
            // (25-20)/(30-20) = 0.5.
            val achieve = when(idx) {
                0 -> 0.0
                list.size - 1 -> 1.0
                else -> (list[idx] - list[idx - 1]) / (list[idx + 1] - list[idx - 1])
            }
            graphBmi.setData(HealthScoreView.ScoreData(HealthScoreConstant.bmiLevels, HealthScoreConstant.bmiShowedKeys, achieve, j))
            graphBmi.visibility = View.VISIBLE
            tvBmiTip.visibility = View.VISIBLE
            llBmiEmpty.visibility = View.GONE
            // Shown with one decimal place.
            titleBmi.text = "BMI值 ${String.format("%.1f", data.bmi)}"
            tvBmiScore.text = "分数: ${data.score}"
            tvBmiLevel.text = "(${data.label})"
            tvBmiLevel.setTextColor(HealthScoreConstant.symptomColors[j])
            tvBmiTip.text = data.tips
        } else {
            // Empty state: the graph and tip are hidden and the score reads 0.
            graphBmi.visibility = View.GONE
            tvBmiTip.visibility = View.GONE
            llBmiEmpty.visibility = View.VISIBLE
            titleBmi.text = "BMI值 - -"
            tvBmiScore.text = "分数: 0"
        }
    }

    /**
     * 适配血压
     */
    private fun adaptBloodPressure(data: XueYInfoDTO?) {
        // Both readings are required; if either is null the whole card shows its empty state.
        if(data?.shrink != null && data.relaxation != null) {

            val list1 = mutableListOf<Int>()
            list1.addAll(HealthScoreConstant.shrinkKeys)
            list1.add(data.shrink!!)
            list1.sort()
            // idx1 is the count of systolic keys at or below the reading, found the same way as
            // for BMI.
            val idx1 = list1.lastIndexOf(data.shrink!!)

            // Counts 0 and 1 both map to level 0, each higher count up to 4 maps to one less, and
            // 5 or more maps to level 4.
            val index1 = when (idx1) {
                0, 1 -> 0
                2 -> 1
                3 -> 2
                4 -> 3
                else -> 4
            }

            val list2 = mutableListOf<Int>()
            list2.addAll(HealthScoreConstant.relaxationKeys)
            list2.add(data.relaxation!!)
            list2.sort()
            val idx2 = list2.lastIndexOf(data.relaxation!!)

            val index2 = when (idx2) {
                0, 1 -> 0
                2 -> 1
                3 -> 2
                4 -> 3
                else -> 4
            }

            // The card shows the worse of the two readings: the higher level wins, and on a tie
            // the systolic reading is used.
            val j = if(index1 >= index2) {
                index1
            } else {
                index2
            }

            // achieve comes from the same reading that chose j, interpolated between that
            // reading's neighbouring keys in its own list.
            val achieve = if(index1 >= index2) {
                when(idx1) {
                    0 -> 0.0
                    list1.size - 1 -> 1.0
                    else -> (list1[idx1] - list1[idx1 - 1]).toDouble() / (list1[idx1 + 1] - list1[idx1 - 1])
                }
            } else {
                when(idx2) {
                    0 -> 0.0
                    list2.size - 1 -> 1.0
                    else -> (list2[idx2] - list2[idx2 - 1]).toDouble() / (list2[idx2 + 1] - list2[idx2 - 1])
                }
            }

            graphBloodPressure.setData(HealthScoreView.ScoreData(HealthScoreConstant.bloodPressureLevels, HealthScoreConstant.bloodPressureShowedKeys, achieve, j))
            graphBloodPressure.visibility = View.VISIBLE
            tvBloodPressureTip.visibility = View.VISIBLE
            llBloodPressureEmpty.visibility = View.GONE
            // The title shows the raw systolic and diastolic values; the level text and colour
            // come from the server label via j.
            titleBloodPressure.text = "血压  ${data.shrink}/${data.relaxation}"
            tvBloodPressureScore.text = "分数: ${data.score}"
            tvBloodPressureLevel.text = "(${data.label})"
            tvBloodPressureLevel.setTextColor(HealthScoreConstant.symptomColors[j])
            tvBloodPressureTip.text = data.tips

        } else {
            graphBloodPressure.visibility = View.GONE
            tvBloodPressureTip.visibility = View.GONE
            llBloodPressureEmpty.visibility = View.VISIBLE
            titleBloodPressure.text = "血压  --"
            tvBloodPressureScore.text = "分数: 0"
        }
    }

    /**
     * 适配血糖
     */
    private fun adaptBloodSugar(data: XueTInfoDTO?) {

        if(data?.bloodSugar != null) {

            // Like BMI, the label is looked up in bloodSugarLevels and stays at 0 when not found.
            var j = 0
            for(index in HealthScoreConstant.bloodSugarLevels.indices) {
                if(data.label == HealthScoreConstant.bloodSugarLevels[index]) {
                    j = index
                    break
                }
            }

            val period = data.period
            val sugar = data.bloodSugar!!

            val showedKeys: ArrayList<String>
            val achieve: Double

            // Periods 1, 3 and 5 use the before-meal bands; 2, 4 and 6 use the after-meal bands.
            if(period == 1 || period == 3 || period == 5) {
                showedKeys = HealthScoreConstant.beforeMealShowedKeys
                // Each band maps linearly to 0..1 on its own, so achieve is the position inside
                // the band the value falls in. For 5.0, (5.0-3.9)/2.2 = 0.5. A value exactly at
                // 6.1 matches the earlier band first and gives 1.0.
                achieve = when {
                    sugar < 2.0 -> 0.0
                    sugar < 3.9 -> (sugar - 2.0) / 1.9
                    sugar >= 3.9 && sugar <= 6.1 -> (sugar - 3.9) / (6.1 - 3.9)
                    sugar >= 6.1 && sugar <= 8.0 -> (sugar - 6.1) / (8.0 - 6.1)
                    else -> 1.0
                }
            } else if(period == 2 || period == 4 || period == 6) {
                showedKeys = HealthScoreConstant.afterMealShowedKeys
                // For 9.0 after a meal, (9.0-7.9)/2.1 ≈ 0.52. Exactly 7.9 falls into the 3.9..7.9
                // band and gives 1.0.
                achieve = when {
                    sugar < 2.0 -> 0.0
                    sugar < 3.9 -> (sugar - 2.0) / 1.9
                    sugar >= 3.9 && sugar <= 7.9 -> (sugar - 3.9) / 4.0
                    sugar >= 7.9 && sugar <= 10.0 -> (sugar - 7.9) / (10.0 - 7.9)
                    else -> 1.0
                }
            } else {
                // Any other period still draws the graph, using the after-meal keys with the
                // marker at 0.
                achieve = 0.0
                showedKeys = HealthScoreConstant.afterMealShowedKeys
            }

            graphBloodSugar.setData(HealthScoreView.ScoreData(HealthScoreConstant.bloodSugarLevels, showedKeys, achieve, j))
            graphBloodSugar.visibility = View.VISIBLE
            tvBloodSugarTip.visibility = View.VISIBLE
            llBloodSugarEmpty.visibility = View.GONE
            // Only periods 1, 3 and 5 are labelled as fasting; every other value, including
            // unknown ones, gets the after-meal wording.
            val pStr = if(period == 1 || period == 3 || period == 5) {
                "空腹"
            } else {
                "餐后"
            }
            titleBloodSugar.text = "血糖  ${pStr}${String.format("%.1f", data.bloodSugar)}"
            tvBloodSugarScore.text = "分数: ${data.score}"
            tvBloodSugarLevel.text = "(${data.label})"
            tvBloodSugarLevel.setTextColor(HealthScoreConstant.symptomColors[j])
            tvBloodSugarTip.text = data.tips
        } else {
            graphBloodSugar.visibility = View.GONE
            tvBloodSugarTip.visibility = View.GONE
            llBloodSugarEmpty.visibility = View.VISIBLE
            titleBloodSugar.text = "血糖  --"
            tvBloodSugarScore.text = "分数: 0"
        }
    }

    /**
     * 适配月经
     */
    private fun adaptMenstruation(data: JingQInfoDTO?, sex: Int?) {
        // Any sex value other than 1, including null, shows the menstruation card.
        if(sex != 1) {
            cardMenstruation.visibility = View.VISIBLE
            if(data != null) {
                tvMenstruationScore.text = "分数: ${data.score}"
                tvMenstruationTip.text = data.tips
                val background = tvMenstruationLevel.background
                // The border colour is only changed when the label's background is a
                // GradientDrawable. "正常" gets the green stroke and text, and every other label
                // gets red.
                if(background is GradientDrawable) {
                    if(data.label == "正常") {
                        Color.parseColor("#FF00CEA3").run {
                            tvMenstruationLevel.setTextColor(this)
                            background.setStroke(resources.getDimension(R.dimen.dp_2).toInt(), this)
                        }
                    } else {
                        Color.parseColor("#FFFF3E1F").run {
                            tvMenstruationLevel.setTextColor(this)
                            background.setStroke(resources.getDimension(R.dimen.dp_2).toInt(), this)
                        }
                    }
                }
                tvMenstruationLevel.text = data.label
                // The label "没有数据" turns the card into its empty state with score 0, even though a
                // DTO was returned.
                when(data.label) {
                    "没有数据" -> {
                        tvMenstruationLevel.visibility = View.GONE
                        tvMenstruationTip.visibility = View.GONE
                        llMenstruationEmpty.visibility = View.VISIBLE
                        tvMenstruationScore.text = "分数: 0"
                    }
                    "正常" -> {
                        tvMenstruationLevel.visibility = View.VISIBLE
                        tvMenstruationTip.visibility = View.VISIBLE
                        llMenstruationEmpty.visibility = View.GONE
                    }
                    else -> {
                        tvMenstruationLevel.visibility = View.VISIBLE
                        tvMenstruationTip.visibility = View.VISIBLE
                        llMenstruationEmpty.visibility = View.GONE
                    }
                }
            } else {
                tvMenstruationLevel.visibility = View.GONE
                tvMenstruationTip.visibility = View.GONE
                llMenstruationEmpty.visibility = View.VISIBLE
                tvMenstruationScore.text = "分数: 0"
            }
        } else {
            cardMenstruation.visibility = View.GONE
        }
    }

    /**
     * 适配问诊记录
     */
    private fun adaptInquiryRecord(data: SickInfoDTO?) {
        // A null DTO leaves this card exactly as it was.
        data?.apply {
            // The list or the tip is chosen from times, not from the size of recordDTOList.
            if(times != null && times!! > 0) {
                inquiryRecordList.visibility = View.VISIBLE
                tvSickTip.visibility = View.GONE
            } else {
                inquiryRecordList.visibility = View.GONE
                tvSickTip.visibility = View.VISIBLE
            }

            tvSickScore.text = "分数: $score"
            // The adapter data is only replaced when the new list has items, so rows from an
            // earlier load stay when a later response brings an empty or null list.
            if(recordDTOList != null && !recordDTOList!!.isEmpty()) {
                mAdapter.data.clear()
                mAdapter.data.addAll(recordDTOList!!)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The header layout is extended under the status bar: the toolbar grows by the status bar
     * height and takes it as top padding, matching keepStatusBarHeight returning false.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {

        // 顶部状态栏
        toolbar.layoutParams.apply {
            // Height is 44dp of toolbar plus the status bar height.
            height = resources.getDimensionPixelSize(R.dimen.dp_44) +  StatusBarUtil.getStatusBarHeight(this@HealthScoreDetailActivity)
            toolbar.layoutParams = this
        }
        toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this@HealthScoreDetailActivity), 0, 0)

        // 状态栏动画
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // verticalOffset is 0 when fully expanded and reaches -totalScrollRange when fully
            // collapsed.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                when {
                    // Fully expanded shows a transparent bar with white title and light back icon
                    // over the header.
                    verticalOffset == 0 -> {
                        //完全展开
                        toolbar.setBackgroundColor(Color.TRANSPARENT)
                        header_title.setTextColor(resources.getColor(R.color.white))
                        Glide.with(this@HealthScoreDetailActivity)
                            .load(R.drawable.ic_light_back)
                            .into(iv_back)
                    }
                    // Fully collapsed shows a solid white bar with dark title and back icon.
                    abs(verticalOffset) >= appbar.totalScrollRange -> {
                        //完全折叠
                        toolbar.setBackgroundColor(Color.WHITE)
                        header_title.setTextColor(resources.getColor(R.color.color_63))
                        Glide.with(this@HealthScoreDetailActivity)
                            .load(R.drawable.ic_dark_back)
                            .into(iv_back)
                    }
                    else -> {
                        //正在折叠
                        val i = ((abs(verticalOffset).toFloat()/appbar.totalScrollRange) * 255).toInt()
                        // Alpha grows with the scroll: with totalScrollRange 200 and offset -100
                        // it is 0.5 × 255 = 127, a half-transparent white.
                        toolbar.setBackgroundColor(Color.argb(i, 255, 255, 255))
                        header_title.setTextColor(resources.getColor(R.color.color_63))
                        // The back icon is loaded again through Glide on every offset change while
                        // collapsing.
                        Glide.with(this@HealthScoreDetailActivity)
                            .load(R.drawable.ic_dark_back)
                            .into(iv_back)
                    }
                }
            }

        })

        // 查看更多问诊记录
        if(isShowLookMore) {
            // The consultation card opens the full record list only when the caller allowed it
            // through show().
            llLookMore.visibility = View.VISIBLE
            card_sick.singleClick {
                startActivity<InquiryRecordListActivity>()
            }
        } else {
            llLookMore.visibility = View.GONE
        }

        // 分数
        tvScore.text =
            if(fraction == null || fraction == 0) {
                "- -"
            } else {
            "${fraction}"
        }

        // 初始化问诊记录Adapter
        mAdapter = InquiryRecordAdapter2(R.layout.item_inquiry_record2, mutableListOf())
        inquiryRecordList.layoutManager = LinearLayoutManager(this)
        inquiryRecordList.adapter = mAdapter

        // BMI
        cardBmi.singleClick {
            // Each card opens its value screen for the same userId; returning from there triggers
            // onResume and reloads this screen.
            WeightHeightValueActivity.newInstance(this, userId)
        }
        // 血压
        cardBloodPressure.singleClick {
            BloodPressureValueActivity.newInstance(this, userId)
        }
        // 血糖
        cardBloodSugar.singleClick {
            BloodSugarValueActivity.newInstance(this, userId)
        }
        // 月经
        cardMenstruation.singleClick {
            MenstrualPeriodActivity.newInstance(this, userId)
        }

    }


}
