/*
 * Shows a charity activity screen backed by OfferLovePresenter. onResume and pull-to-refresh ask
 * the presenter for the current activity, and the presenter answers through updataActives. That
 * method stores the response, derives the formatted start and end dates, and switches between the
 * empty and content layouts and the button states. Click handlers read that stored response, so
 * they do nothing until one has arrived. The give-love button checks dates and stock locally, then
 * calls activeCheckPay, and the presenter's answer comes back in updataCheckPay, which opens
 * either the confirm screen or a pay notice dialog.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.FilletButton
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.OfferLoveActiveRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.love.activity.GetLoveActivity
import com.renbevan.tcjk.ui.love.activity.GetLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity
import com.renbevan.tcjk.ui.love.activity.InfoConfirmActivity
import com.renbevan.tcjk.ui.love.activity.ShareActivity
import com.renbevan.tcjk.ui.love.dialog.ActiveDetailDialog
import com.renbevan.tcjk.ui.love.dialog.PayNoticeDialog
import com.renbevan.tcjk.ui.main.presenter.IOfferLoveView
import com.renbevan.tcjk.ui.main.presenter.OfferLovePresenter
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Locale

class OfferLoveFragment : BaseMvpFragment<OfferLovePresenter>(), IOfferLoveView {

    /**
     * Last activity delivered by the presenter. It is null before the first updataActives call or
     * after a null response, and the rule, get-love and give-love handlers skip their work while
     * it is null.
     */
    private var offerLoveActiveRes: OfferLoveActiveRes?=null
    /**
     * Day strings from TimeUtil.timestampToDay, assigned in updataActives from the activity's
     * start and end timestamps.
     */
    var mStartTime = ""
    var mEndTime = ""
    /**
     * Dates formatted as yyyy年MM月dd日 in the default locale and passed as extras to ShareActivity.
     * They stay empty until an activity loads, so sharing before that sends empty strings.
     */
    var mStartTimeTemp = ""
    var mEndTimeTemp = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built in onCreate so that it already exists when onResume calls
        // fetchActives.
        initPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initPresenter() {
        // The fragment is passed as the presenter's view, lifecycle provider and mRootView, so
        // presenter callbacks land in updataActives and updataCheckPay below.
        mPresenter = OfferLovePresenter(this)
        mPresenter.apply {
            setLifecycleProvider(this@OfferLoveFragment)
            mRootView = this@OfferLoveFragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from the order, share or confirm screens
        // refreshes the participant count, stock and apply state.
        mPresenter.fetchActives()
    }

    override fun initView() {

        requireView().findViewById<ImageView>(R.id.iv_back).singleClick({
            //友盟数据统计-点击返回的次数-导航栏左侧返回
            val map = HashMap<String, String>()
            // Logs the back-navigation event with the host activity's class name before finishing
            // that activity.
            map["name"] = activity!!.localClassName
            MobclickAgent.onEvent(activity, UmengEvent.navigation_Back,map);
            activity?.finish()
        })
        requireView().findViewById<ImageView>(R.id.iv_oder).singleClick({
            startActivity(Intent(activity, HuoDongOrdersActivity::class.java))
        })
        requireView().findViewById<ImageView>(R.id.iv_share).singleClick({
            //友盟数据统计-点击分享的次数-主页面头部(分享处)
            MobclickAgent.onEvent(context, UmengEvent.offerlove_mainShare_clickCount);
            // Shares the Chinese-formatted dates computed in updataActives, not the raw strings
            // from the response.
            startActivity(
                Intent(activity, ShareActivity::class.java)
                    .putExtra("startTime",mStartTimeTemp)
                    .putExtra("endTime",mEndTimeTemp)
            )
        })

        // The refresh gesture triggers the same fetch as onResume, and updataActives stops the
        // refresh animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            mPresenter.fetchActives()
        }

        //活动规则
        requireView().findViewById<TextView>(R.id.active_rule).singleClick({
            //友盟数据统计-点击规则（查看详情）的次数-主页面
            MobclickAgent.onEvent(context, UmengEvent.offerlove_activeRule_clickCount);
            offerLoveActiveRes?.let {
                val s =
                    TimeUtil.StampToMonth(TimeUtil.dateToTimestamp(it.startTime ?: ""))
                val e =
                   TimeUtil.StampToMonth(TimeUtil.dateToTimestamp(it.endTime ?: ""))
                val activeRule = getString(R.string.active_active_rule, s, e)
                ActiveDetailDialog.newInstance("活动说明", activeRule) {
                }.show(fragmentManager!!, "active_rule")
            }

        })

        //领爱心
        requireView().findViewById<FilletButton>(R.id.get_love).singleClick({
            //友盟数据统计-点击领取爱心的次数-主页面
            MobclickAgent.onEvent(context, UmengEvent.offerlove_getLove_clickCount);
            offerLoveActiveRes?.let {
                // A non-empty applyId means the user has already applied, so the button opens the
                // record for that applyId instead of the apply form. The same test sets the label
                // to 领取中 in updataActives.
                if(!it?.applyId.isNullOrEmpty()){
                    //立即查看领取申请记录
                    startActivity(
                        Intent(activity, GetLoveRecordActivity::class.java)
                            .putExtra("way","main")
                            .putExtra("applyId",offerLoveActiveRes?.applyId)
                    )
                }else{
                    startActivity(Intent(activity, GetLoveActivity::class.java))
                }
            }
        })

        //献爱心
        requireView().findViewById<FilletButton>(R.id.give_love).singleClick({
            //友盟数据统计-主页面点击献爱心的次数-主页面
            MobclickAgent.onEvent(context, UmengEvent.offerlove_giveLove_clickCount);
            offerLoveActiveRes?.let {
                // The date window is checked again at click time, because the activity may have
                // started or ended since the last fetch. If start is later than now, a toast shows
                // the raw start time; if now is past end, the ended toast shows; either way no
                // order check is sent.
                val currentTimeMillis = System.currentTimeMillis()
                val s = TimeUtil.dateToTimestamp(it.startTime?:"")
                val e =TimeUtil.dateToTimestamp(it.endTime ?: "")
                //判断活动是否未开始,已结束
                if(s > currentTimeMillis){
                    ToastUtils.show("活动将在${it.startTime}正式开始，敬请关注")
                    return@singleClick
                }else if(currentTimeMillis > e){
                    ToastUtils.show("活动已结束，感谢关注")
                    return@singleClick
                }

                //判断物资库存是否为0，为0则不能下单
                it?.activityCommodities?.let {
                    // Any type-1 commodity with stock 0 stops the order here, before the presenter
                    // is asked.
                    for(itt in it) {
                        if (itt.type == 1 && itt.stock == 0L) {
                            ToastUtils.show("商品库存不足，暂时无法购买")
                            return@singleClick
                        }
                    }
                }

                // A missing activityId is sent as 0L, and the presenter's answer arrives in
                // updataCheckPay.
                mPresenter.activeCheckPay(offerLoveActiveRes?.activityId ?: 0L)
            }
        },2000)
    }

    override fun updataActives(res: OfferLoveActiveRes?) {
        // The refresh is finished first, so the spinner stops whether or not the response is null.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        // Stored before the null check, so a null response clears the previous activity and leaves
        // the click handlers inert.
        offerLoveActiveRes= res
        if (res != null) res.let {
            val currentTimeMillis = System.currentTimeMillis()
            val s = TimeUtil.dateToTimestamp(it.startTime?:"")
            val e =TimeUtil.dateToTimestamp(it.endTime ?: "")
            mStartTime =TimeUtil.timestampToDay(s)
            mEndTime =TimeUtil.timestampToDay(e)

            mStartTimeTemp =
                SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(s)
            mEndTimeTemp =
                SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(e)
            // Once now is past the end time, the screen shows the same empty layout as a null
            // response, with the order and share icons hidden.
            if(currentTimeMillis > e){
                //过期展示空页面
                requireView().findViewById<TextView>(R.id.header_title).text  = "献爱心"
                requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_oder).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_oder).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE

                //库存
                it?.activityCommodities?.let {
                    for (itt in it) {
                        itt.type
                    }
                }
                //参与人数
                val people = it.orderNumber
                // orderNumber is turned into its decimal string, and updataNum draws one tile per
                // digit.
                updataNum(people.toString())

                //领取爱心button
                if(!it?.applyId.isNullOrEmpty()){
                    requireView().findViewById<FilletButton>(R.id.get_love).text = "领取中"
                }else{
                    requireView().findViewById<FilletButton>(R.id.get_love).text = "领爱心"
                }

                //判断活动状态和物资库存状态 ，确定是否显示物资库存不足提示
                if(s > currentTimeMillis ){
                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).text =
                        "活动将在${TimeUtil.timestampToDay(s)}开始，敬请关注"
                    requireView().findViewById<FilletButton>(R.id.give_love).isEnabled = false
                    requireView().findViewById<FilletButton>(R.id.get_love).isEnabled = false
                }else {
                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).visibility = View.GONE
                    requireView().findViewById<FilletButton>(R.id.give_love).isEnabled = true
                    requireView().findViewById<FilletButton>(R.id.get_love).isEnabled = true
                    //判断物资库存是否充足
                    it?.activityCommodities?.let {
                        // Each type-1 commodity in turn sets the notice and give_love state, so
                        // the last type-1 item in the list decides. For example, stocks [0, 5] end
                        // with the notice hidden and the button enabled.
                        for(itt in it) {
                            if (itt.type == 1) {
                                if(itt.stock == 0L){
                                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).text = "物资库存不足，暂时无法操作"
                                    requireView().findViewById<FilletButton>(R.id.give_love).isEnabled = false
                                }else{
                                    requireView().findViewById<TextView>(R.id.tv_insufficient_inventory).visibility = View.GONE
                                    requireView().findViewById<FilletButton>(R.id.give_love).isEnabled = true
                                }
                            }
                        }
                    }

                }


            }

        } else {
            requireView().findViewById<TextView>(R.id.header_title).text  = "献爱心"
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_oder).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        }
    }

    /**
     * 更新主页面参加活动人数的展示
     */
    fun updataNum(joinNum:String) {
        // The container is cleared first so repeated refreshes replace the digits instead of
        // appending to them. For example, "128" yields three TextViews showing 1, 2 and 8.
        requireView().findViewById<LinearLayout>(R.id.layout_join_people_num).removeAllViews()
        for (index in joinNum.indices) {
            val tvActiveJoinNum = View.inflate(
                context,
                R.layout.tv_active_join_num, null
            ) as TextView
            tvActiveJoinNum.text = joinNum[index].toString()
            val params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every tile except the last gets a −8dp end margin so neighbouring tiles overlap; the
            // last uses dp_0, leaving no trailing overlap.
            if(index == joinNum.length - 1){
                params.marginEnd = resources.getDp2Px(R.dimen.dp_0)
            }else{
                params.marginEnd = tvActiveJoinNum.dp2px(-8)
            }
            requireView().findViewById<LinearLayout>(R.id.layout_join_people_num).addView(tvActiveJoinNum, params)
        }
    }

    /**
     * 活动下单前检查是否可以继续支付
     *
     * code:
     *  code=0  可以继续下单
     *  code=701 用户已经申请领取过爱心并审核通过但尚未支付 弹弹框：您已有领取爱心的记录，待支付
     */
    override fun updataCheckPay(code: Int, data: String?) {
        // Code 0 opens InfoConfirmActivity with the activity id, the first type-1 commodity and
        // the freight, which defaults to 0L. Codes other than 0 and 701 fall through without any
        // UI.
        if(code == 0){
            offerLoveActiveRes?.let {
                it?.activityCommodities?.let {
                    // Only the first type-1 commodity starts an InfoConfirmActivity, so a list
                    // with two type-1 items still opens one confirm screen.
                    for (itt in it) {
                        if (itt.type == 1) {
                            val id = offerLoveActiveRes?.activityId ?: 0L
                            val freight = offerLoveActiveRes?.freight ?: 0L
                            InfoConfirmActivity.start(context!!, id, itt, freight)
                            break
                        }
                    }
                }
            }

        }else if(code == 701){
            //用户已经申请领取过爱心并审核通过但尚未支付 弹弹框：您已有领取爱心的记录，待支付
            PayNoticeDialog.newInstance(){
                // Confirming the pay notice opens the order list, where the pending payment can be
                // completed.
                startActivity(Intent(activity, HuoDongOrdersActivity::class.java))
            }.show(fragmentManager!!, "PayNoticeDialog")
        }
    }

    override fun setContentLayout(): Int {
        // Layout inflated by BaseMvpFragment; the views that initView and updataActives look up
        // come from it.
        return R.layout.fragment_offer_love
    }


}
