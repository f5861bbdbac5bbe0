/*
 * Builds a recharge screen that shows the user's avatar, masked phone number, remaining
 * consultation count, promotional pictures and a grid of recharge goods. onCreate calls initView
 * before initData because initView creates mPicList and mTypeList, which the lazy adapters and
 * both data callbacks read. Goods come from the presenter through getRechargeGoods, and pictures
 * come from a direct HTTP call parsed with Gson. Tapping a grid item stores it in mSelectGood, and
 * the buy button sends that item to VideoOrderPayActivity. LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI
 * triggers a count refresh when it fires, and this screen posts true to it when the user leaves.
 */
package com.renbevan.tcjk.ui.call.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.data.healthy.response.VideoRechargePicRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.call.adapter.VideoPicAdapter
import com.renbevan.tcjk.ui.call.adapter.VideoServiceAdapter
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_video_recharge.*

@InitPresenter(values = [VideoChargePresenter::class])
class VideoRechargeActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    // Both lists are assigned in initView, so any use before that throws
    // UninitializedPropertyAccessException.
    lateinit var mPicList: ArrayList<VideoRechargePicRes>
    lateinit var mTypeList: ArrayList<RechargrGoodRes>
    // Stays null until a grid item is tapped, and the buy button checks it before opening the
    // order screen.
    private var mSelectGood: RechargrGoodRes? = null

    //宣传图片适配器
    private val mPicAdapter by lazy {
        VideoPicAdapter(
            R.layout.item_video_pic, mPicList,
            block = {

            }
        )
    }

    //充值选项适配器
    private val mVideoServiceAdapter: VideoServiceAdapter by lazy {
        // The click callback clears isSelect on every item and then sets it on the tapped one, so
        // only one item is selected at a time; for example, tapping position 2 after position 0
        // leaves only item 2 selected.
        VideoServiceAdapter(R.layout.item_video_service_select,
            mTypeList,
            { pos ->
                mTypeList.forEach {
                    it.isSelect = false
                }
                mTypeList[pos].isSelect = true
                mVideoServiceAdapter.notifyDataSetChanged()
                mSelectGood = mTypeList[pos]
            })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
        ZGEvent.track(this, ZGEvent.department_charge_event)
    }

    fun getMainConfig() {
        // Network failures reach the empty error handler and leave the picture list unchanged.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.VIP_PREPAID_MODULE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                try {
                    // A TypeToken is needed because a plain List class loses its element type at
                    // runtime, and Gson would then produce maps instead of VideoRechargePicRes
                    // objects.
                    val type = object : TypeToken<List<VideoRechargePicRes>>(){}.type
                    var pics: List<VideoRechargePicRes> = Gson().fromJson(it, type)
                    // Parsed pictures are appended to the list the adapter already holds, so
                    // notifyDataSetChanged alone refreshes the view; a parse error skips both
                    // steps.
                    mPicList.addAll(pics)
                    mPicAdapter.notifyDataSetChanged()
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            },{

            })
    }

    private fun initView() {
        tv_useHistory.singleClick {
            val intent = Intent(this, CallUsageRecordActivity::class.java)
            startActivity(intent)
        }

        //监听卡密兑换
        LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI, Boolean::class.java).observe(this, Observer {
            mPresenter.getCardTimes()
        })

        smartRefreshLayout.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }

        // The list must exist before rv_pic.adapter is assigned below, because that assignment
        // first creates mPicAdapter, which reads mPicList.
        mPicList = ArrayList<VideoRechargePicRes>()

        tv_toBuy.singleClick {
            if (mSelectGood != null) {
                val intent = Intent(this, VideoOrderPayActivity::class.java)
                intent.putExtra("order", mSelectGood as Serializable)
                startActivity(intent)
            } else {
                ToastUtils.show("请选择服务")
            }
        }

        Glide.with(this)
            .load((BaseApplication.context as HealthApplication).mUserInfoRes.headImgUrl)
            .placeholder(R.mipmap.ic_male).into(iv_profile)
        // Keeps the first three and last four digits, so 13812345678 becomes 138****5678; a null
        // tel leaves tv_tel unchanged.
        var phoneShow =
            (BaseApplication.context as HealthApplication).mUserInfoRes.tel?.let { phone ->
                phone.substring(
                    0,
                    3
                ) + "****" + phone.substring(phone.length - 4, phone.length)
            }
        if (phoneShow != null) {
            tv_tel.text = phoneShow
        }

        // Holds the goods grid at 10dp high until getRechargeGoods switches it to WRAP_CONTENT.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dip2px(10f)
        )

        rv_charge.layoutParams = params

        //卡密充值点击事件
        tv_kaMiCharge.singleClick {
            val intent = Intent(this, KamiRechargeActivity::class.java)
            startActivity(intent)
        }

        tv_chargeRecord.singleClick {
            val intent = Intent(this, RechargeRecordActivity::class.java)
            startActivity(intent)
        }

        // Must be created before the grid adapter is assigned, for the same lazy-initialization
        // reason as mPicList.
        mTypeList = ArrayList<RechargrGoodRes>()
        rv_charge.apply {
            layoutManager =
                GridLayoutManager(this@VideoRechargeActivity, 3)
            adapter = mVideoServiceAdapter
        }

        rv_pic.apply {
            layoutManager =
                LinearLayoutManager(this@VideoRechargeActivity)
            adapter = mPicAdapter
        }

        iv_back.singleClick {
            // Posts the same notification as onBackPressed, so observers get it whichever way the
            // user leaves.
            LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI).value = true
            finish()
        }
    }

    override fun getCardTimes(res: Int) {
        tv_tip1.text = "剩余问诊次数：$res" + "次"
    }


    private fun initData() {
        getTypeList()
        // The three requests run in this order, but each result is handled on its own when it
        // arrives.
        mPresenter.getCardTimes()
        getMainConfig()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI).value = true
    }

    override fun getRechargeGoods(res: List<RechargrGoodRes>) {
        var params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        rv_charge.layoutParams = params

        // With more than six goods, only indices 0 to 5 are shown and ll_more appears. Tapping
        // ll_more swaps in the full list and hides itself, so nine goods show as six and then
        // nine. Exactly six goods are all shown with no button.
        if (res.size > 6) {
            for (item in 0..5) {
                mTypeList.add(res[item])
            }
            ll_more.visibility = View.VISIBLE
            ll_more.singleClick {
                mTypeList.clear()
                mTypeList.addAll(res)
                mVideoServiceAdapter.notifyDataSetChanged()
                ll_more.visibility = View.GONE
            }
        } else {
            mTypeList.addAll(res)
            ll_more.visibility = View.GONE
        }

        // Runs in both branches so the first six or all goods appear right away.
        mVideoServiceAdapter.notifyDataSetChanged()
    }

    private fun getTypeList() {
        mPresenter.getRechargeGoods()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_video_recharge
    }
}
