/*
 * Shows the detail page of one circle and drives joining, buying and chatting from it. The group
 * id arrives as an intent extra; onCreate hands it to CircleDetailPresenter, which calls back into
 * updateCircleDetail, successJoinCircle or updataMessagesNull. A join or buy button does not act
 * directly: it sets mIsClick and refetches, so the next updateCircleDetail takes the action branch
 * on fresh data instead of redrawing. Paid circles (type 3) get the price list and buy button
 * through updataPayBtn. Other circles get the join button through updataJoinBtn. A payment success
 * reported on LiveDataBus makes onResume refetch once.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.data.healthy.response.UrlRes
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.circle.dialog.CircleShareDialog
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleNamePortraitViewAdapter
import com.renbevan.tcjk.ui.circle.viewadpater.ExpertCirclePriceAdapter
import com.renbevan.tcjk.ui.content.activity.VideoPreviewActivity
import com.renbevan.tcjk.ui.dialog.CircleIntroDialog
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.tcjk.widget.CommonItemDecorationHorizontal
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_circle_summary.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as the presenter's view; every ICircleDetailView callback below reads or replaces
 * mCircleDetailRes, which the button updaters and the share click also read.
 */
class CircleSummaryActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    /**
     * Set by the LiveDataBus observer and consumed once in onResume, so a refetch happens at most
     * once per reported payment.
     */
    private var isPaySuccess = false
    /**
     * Latest detail from the presenter; it stays null until the first updateCircleDetail, and the
     * button updaters do nothing while it is null.
     */
    private var mCircleDetailRes: CircleDetailRes? = null

    private var myRecyViewAdapter: CircleNamePortraitViewAdapter? = null
    /**
     * The member adapter holds this same instance, so updateCircleDetail clears and refills it
     * rather than replacing it.
     */
    private var list = ArrayList<MemberBaseBean>()
    /**
     * Holds the IM group id (groupIdIm) from the last full render, not the intent extra; chat and
     * joinCircle use it, and it stays empty until the first render.
     */
    private var groupId = ""
    private var mPrices = ArrayList<MealRes>()
    /**
     * Built on mPrices itself, so refilling mPrices and notifying is enough to redraw the price
     * row.
     */
    private var mPriceAdapter = ExpertCirclePriceAdapter(mPrices)
    /**
     * Refilled from introduceImg on each render and read by showPictures.
     */
    private var mPictures = ArrayList<UrlRes>()
    /**
     * Selected meal; defaults to the first entry of mealList, changes on a price tap, and is
     * passed to the order settlement screen.
     */
    private var mealRes: MealRes? = null

    /**
     * Set by the join and buy clicks; when true, the next updateCircleDetail runs the click action
     * on the fresh detail and then clears the flag.
     */
    var mIsClick: Boolean = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_summary
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and wired to this view before any fetch below, so its callbacks
        // have a view to reach.
        mPresenter = CircleDetailPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)

        /**
         * 设置头部状态栏的高度
         */
        val params = ll_title.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar down by the status bar height so it does not sit under the status
        // bar.
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        ll_title.layoutParams = params

        val linearLayoutMgr = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Members are laid out from the start of the horizontal list.
        linearLayoutMgr.stackFromEnd = false
        rl_member.layoutManager = linearLayoutMgr
        myRecyViewAdapter = CircleNamePortraitViewAdapter(this, list)
        rl_member.adapter = myRecyViewAdapter

        RecyclerViewUtil.initNoDecorationHorizontal(this, rl_price, mPriceAdapter)
        // Spacing values are resolved from dimension resources to pixels before the decoration
        // gets them.
        rl_price.addItemDecoration(CommonItemDecorationHorizontal(resources.getDp2Px(R.dimen.dp_10), resources.getDp2Px(R.dimen.dp_15)))
        // Lets the outer NestedScrollView do the scrolling instead of the price list.
        rl_price.isNestedScrollingEnabled = false

        // groupAddCount and fetchCircleDetail both use the id from the extras; nothing is
        // requested when the activity has no extras.
        intent?.extras?.let {
            val groupId = it.getString(KEY_GROUP_ID) as String
            mPresenter.groupAddCount(groupId)
            mPresenter.fetchCircleDetail(groupId)
        }

        tv_circle_summary.setOnFoldClickListener {
            // Opens a dialog with the full intro text when the folded summary is tapped.
            CircleIntroDialog(tv_circle_summary.fullText).show(supportFragmentManager, "")
        }

        /**
         * 监听Scrollview滑动切换状态
         */
        nested_scroll_view.setOnScrollChangeListener { scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == 0) {
                // At the very top the toolbar is fully transparent, the header title is hidden and
                // the light icons are used.
                toolbar.setBackgroundColor(Color.TRANSPARENT)
                header_title.visibility = View.GONE
                iv_share.setImageResource(R.mipmap.icon_share_circle)
                Glide.with(this@CircleSummaryActivity).load(R.drawable.ic_light_back).into(iv_back)
                return@setOnScrollChangeListener
            } else if (scrollView != null && scrollY == scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) {
                // scrollY equals content height minus viewport height only at the maximum scroll,
                // so the toolbar turns solid white at the bottom.
                toolbar.setBackgroundColor(Color.WHITE)
                header_title.visibility = View.VISIBLE
                iv_share.setImageResource(R.mipmap.ic_share_commodity)
                Glide.with(this@CircleSummaryActivity).load(R.drawable.ic_dark_back).into(iv_back)
                return@setOnScrollChangeListener
            } else {
                // Fade distance in pixels; below it the toolbar whiteness rises with scroll,
                // beyond it the toolbar is solid white.
                val diff = resources.getDp2Px(R.dimen.dp_300)
                if (scrollY < diff) {
                    val p = scrollY.toFloat() / diff
                    // With a 900 px fade distance and scrollY 450, p is 0.5 and alpha is 127, a
                    // half-opaque white toolbar.
                    val alpha = (p * 255).toInt()
                    toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    header_title.visibility = View.VISIBLE
                    Glide.with(this@CircleSummaryActivity).load(R.drawable.ic_dark_back).into(iv_back)
                } else {
                    toolbar.setBackgroundColor(Color.WHITE)
                    header_title.visibility = View.VISIBLE
                    Glide.with(this@CircleSummaryActivity).load(R.drawable.ic_dark_back).into(iv_back)
                }
                // Every non-top position uses the dark share icon, in both the fading and the
                // solid state.
                iv_share.setImageResource(R.mipmap.ic_share_commodity)
            }
        }

        // Bound to this activity's lifecycle; it only records the flag, and the refetch waits for
        // onResume.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this) {
            isPaySuccess = it
        }

        iv_share.singleClick {
            // Analytics are sent only after a detail has loaded, with separate events for paid
            // (type 3) and other circles.
            mCircleDetailRes?.let {
                val jsonObj = JSONObject()
                jsonObj.put(ZGEvent.circle_param_name, it.groupName)
                jsonObj.put(ZGEvent.circle_param_id, it.groupId)
                if (it.type == 3) {
                    ZGEvent.track(
                        this@CircleSummaryActivity,
                        ZGEvent.circle_pay_share_click_event,
                        jsonObj
                    )
                } else {
                    ZGEvent.track(
                        this@CircleSummaryActivity,
                        ZGEvent.circle_free_share_click_event,
                        jsonObj
                    )
                }
            }
            // The share dialog is shown regardless, receiving whatever detail is currently held.
            val dialogFragment = CircleShareDialog.newInstance(mCircleDetailRes)
            dialogFragment.showDialog(supportFragmentManager, "LiveStreamingShareDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag before refetching, so returning to this screen again does not reload a
        // second time.
        if (isPaySuccess) {
            isPaySuccess = false
            intent?.extras?.let {
                val groupId = it.getString(KEY_GROUP_ID) as String
                mPresenter.fetchCircleDetail(groupId)
            }
        }
    }

    override fun successJoinCircle() {
        // With needApproval equal to 1 only a request-sent toast is shown, and haveJoin stays
        // unchanged.
        if (mCircleDetailRes != null && mCircleDetailRes!!.needApproval == 1) {
            ToastUtils.show("加入圈子申请发送成功")
        } else {
            // Marks membership locally first so the button redraws as a message button before the
            // refetch returns.
            mCircleDetailRes?.haveJoin = true
            if (mCircleDetailRes?.type == 3) {
                updataPayBtn()
            } else {
                updataJoinBtn()
            }
            // Refetches so member count and list reflect the new membership.
            intent?.extras?.let {
                val groupId = it.getString(KEY_GROUP_ID) as String
                mPresenter.fetchCircleDetail(groupId)
            }
            // Opens the chat with the IM group id from the current detail, or an empty string if
            // no detail is held.
            ChatMessageActivity.start(
                this@CircleSummaryActivity,
                mCircleDetailRes?.groupIdIm ?: "",
                2,
                false
            )
        }
        // Set in both branches, whether the join was immediate or only requested.
        GlobalHelper.needUpdataMainRecommod = true
    }

    override fun updataMessagesNull() {
        // Same exit path as an empty member list in updateCircleDetail: toast, flag, refresh
        // event, then close.
        ToastUtils.show("圈子已经解散")
        GlobalHelper.needUpdataMainRecommod = true
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    override fun updateCircleDetail(it: CircleDetailRes) {

        // Stored first so the button updaters called below read this response.
        mCircleDetailRes = it

        /**
         * status 状态 0 下架 1正常
         */
        if (it.status == 0) {
            // Runs on every response, click-driven ones included, so the share icon tracks the
            // current status.
            ToastUtils.show("圈子已下架")
            iv_share.visibility = View.INVISIBLE
        } else {
            iv_share.visibility = View.VISIBLE
        }

        // Click-driven refetch: acts on the fresh data and returns before any of the page is
        // redrawn.
        if (mIsClick) {
            mIsClick = false

            // An empty or null member list is treated as a dissolved circle and closes the screen.
            if (!it.memberList.isNullOrEmpty()) {
                // A removed circle (status 0) only refreshes the button, which then shows the
                // cannot-join text and is disabled.
                if (it.status == 0) {
                    if (it.type == 3) {
                        updataPayBtn()
                    } else {
                        updataJoinBtn()
                    }
                } else {
                    if (it.haveJoin) {
                        if (groupId.isNotEmpty()) {
                            // Members are taken to the chat; the empty check skips it while the IM
                            // id is unknown.
                            ChatMessageActivity.start(
                                this@CircleSummaryActivity,
                                groupId,
                                2,
                                false
                            )
                        }
                        if (it.type == 3) {
                            updataPayBtn()
                        } else {
                            updataJoinBtn()
                        }
                    } else {
                        MobclickAgent.onEvent(
                            this@CircleSummaryActivity,
                            UmengEvent.applyToJoinGroup_ClickCount
                        )
                        if (groupId.isNotEmpty()) {
                            // Paid circles go to order settlement with the currently selected
                            // meal, which is null when the circle has no meals.
                            if (it.type == 3) {
                                CircleOrderSettlementActivity.show(
                                    this@CircleSummaryActivity,
                                    it,
                                    mealRes,
                                    1
                                )
                            } else {
                                // Free circles join directly; the presenter then calls
                                // successJoinCircle or its failure path.
                                mPresenter.joinCircle(groupId)
                            }
                        }
                    }
                }
            } else {
                ToastUtils.show("圈子已经解散")
                GlobalHelper.needUpdataMainRecommod = true
                EventBus.getDefault().post(NotifiUpdateDataEvent())
                finish()
            }
            // Skips the redraw, so the page keeps what the previous full render showed.
            return
        }

        // Full render path, run on the first load and on any refetch not started by a button.
        circle_name.text = it.groupName
        circlePortrait.loadAliCirclePortrait(it.groupUrl)
        member_ship_num.text = getString(R.string.member_num_, it.groupPeopleNum)
        tv_circle_summary.text = it.groupIntroduce
        creator_name.text = "圈主：" + it.createName

        // Uses the first member with role 1 for the owner portrait; if none matches, the owner
        // portrait is not set.
        for (item in it.memberList) {
            if (item.role == 1) {
                circleOwnerPortrait.loadAliCirclePortrait(item.headImgUrl)
                break
            }
        }

        ll_creator.singleClick {
            // Read from the latest detail when tapped, not from the detail this listener was
            // created with.
            var profession = mCircleDetailRes?.profession
            mCircleDetailRes?.let { res ->
                if (res.type == 3) {
                    profession = profession ?: "专家"
                    ZGEvent.track(this@CircleSummaryActivity, ZGEvent.circle_pay_details_click)
                } else {
                    profession = profession ?: ""
                    ZGEvent.track(this@CircleSummaryActivity, ZGEvent.circle_free_details_click)
                }
            }
            // Passes the creator IM user id without its last two characters, together with 456 and
            // the resolved profession.
            FriendDetailActivity.show(
                this,
                it.createImUserId.substring(0, it.createImUserId.length - 2),
                456,
                profession = profession
            )
        }

        // A non-empty isLive switches to the expert avatar frame and shows the live row; the free
        // branch below resets the frame again.
        if (it.isLive != null && it.isLive != "") {
            bgnAvatar.setBackgroundResource(R.drawable.bgn_cirlce_avatar_expert)
            ll_live_status.visibility = View.VISIBLE
        } else {
            bgnAvatar.setBackgroundResource(R.drawable.bgn_cirlce_avatar)
            ll_live_status.visibility = View.GONE
        }

        // Updated only here, so the click branch above relies on an earlier full render having set
        // it.
        groupId = it.groupIdIm

        var jsonObj = JSONObject()
        jsonObj.put(ZGEvent.circle_param_name, it.groupName)
        jsonObj.put(ZGEvent.circle_param_id, it.groupId)

        /**
         * 圈子类型，type 3为付费圈
         */
        if (it.type == 3) {
            // Paid circle: backdrop with a paid fallback image, view count, profession label and
            // the price section.
            ZGEvent.track(this, ZGEvent.circle_pay_details_event, jsonObj)
            Glide.with(this).load(it.backImgUrl).error(R.mipmap.bg_circle_head_expert)
                .into(bg_cicle_header)
            bg_cicle_header.visibility = View.VISIBLE

            /**
             * 查看次数
             */
            follow_group.visibility = View.VISIBLE
            tv_follow.text = "当前有" + it.count + "人查看"

            tv_circle_type.visibility = View.VISIBLE
            if (TextUtils.isEmpty(it.profession)) {
                tv_circle_type.text = "专家"
            } else {
                tv_circle_type.text = it.profession
            }
            ll_note.visibility = View.VISIBLE

            /**
             * 价格
             */
            fl_expert_pay.visibility = View.VISIBLE
            // The code treats 500 as the seat limit: with 480 members the label reads 20 seats
            // left; above 500 the label is left as it was.
            if (it.groupPeopleNum <= 500) {
                tv_surplus.text = "仅剩" + (500 - it.groupPeopleNum) + "个席位"
            }
            // Refilled in place because mPriceAdapter holds this list.
            mPrices.clear()
            mPrices.addAll(it.mealList)
            if (mPrices.isEmpty()) {
                rsl_service_price.visibility = View.GONE
            } else {
                rsl_service_price.visibility = View.VISIBLE
            }
            mPriceAdapter.notifyDataSetChanged()
            // A tap selects that meal, shows its price on the button and shows the project text
            // only when the meal has content.
            mPriceAdapter.setOnClickListener { position ->
                mealRes = it.mealList[position]
                updataPayBtn(it.mealList[position].prices)
                if (mealRes?.projectContent.isNullOrEmpty()) {
                    tv_project_title.visibility = View.GONE
                    tv_project_content.visibility = View.GONE
                } else {
                    tv_project_title.visibility = View.VISIBLE
                    tv_project_content.visibility = View.VISIBLE
                }
                tv_project_content.text = mealRes?.projectContent
            }
            // Without a tap the first meal is preselected, so the button and project text match
            // the first price shown.
            if (mPrices.isNotEmpty()) {
                updataPayBtn(mPrices[0].prices)
                mealRes = it.mealList[0]
                if (mealRes?.projectContent.isNullOrEmpty()) {
                    tv_project_title.visibility = View.GONE
                    tv_project_content.visibility = View.GONE
                } else {
                    tv_project_title.visibility = View.VISIBLE
                    tv_project_content.visibility = View.VISIBLE
                }
                tv_project_content.text = mealRes?.projectContent
            } else {
                // With no meals the button price falls back to inGroupCost.
                updataPayBtn(it.inGroupCost)
            }
            // Sets mIsClick and refetches; the purchase or chat happens in the next
            // updateCircleDetail.
            btn_expert_pay.singleClick {
                if (!it.haveJoin) {
                    ZGEvent.track(this@CircleSummaryActivity, ZGEvent.circle_pay_click_event)
                }
                mIsClick = true
                intent?.extras?.let {
                    val groupId = it.getString(KEY_GROUP_ID) as String
                    mPresenter.fetchCircleDetail(groupId)
                }
            }
        } else {
            // Non-paid circle: common fallback backdrop and join button instead of prices.
            Glide.with(this).load(it.backImgUrl).error(R.mipmap.bg_circle_head_common)
                .into(bg_cicle_header)
            bg_cicle_header.visibility = View.VISIBLE
            // Overrides the expert frame set above, so only paid circles keep it.
            bgnAvatar.setBackgroundResource(R.drawable.bgn_cirlce_avatar)

            /**
             * 查看次数
             */
            if (it.type == 2) {
                // Type 2 hides the view count but keeps its space (INVISIBLE).
                follow_group.visibility = View.INVISIBLE
            } else {
                follow_group.visibility = View.VISIBLE
                tv_follow.text = "当前有" + it.count + "人查看"
            }

            tv_circle_type.visibility = View.GONE
            rsl_service_price.visibility = View.GONE
            // Hidden here, but the propaganda block below sets it again from the pictures and
            // video.
            rsl_circle_propaganda.visibility = View.GONE
            ll_note.visibility = View.GONE
            fl_apply_join.visibility = View.VISIBLE
            ZGEvent.track(this, ZGEvent.circle_free_details_event, jsonObj)
            updataJoinBtn()
            btn_apply_join.singleClick {
                if (!it.haveJoin) {
                    ZGEvent.track(this@CircleSummaryActivity, ZGEvent.circle_free_apply_click_event)
                }
                mIsClick = true
                intent?.extras?.let {
                    val groupId = it.getString(KEY_GROUP_ID) as String
                    mPresenter.fetchCircleDetail(groupId)
                }
            }
        }

        /**
         * 圈子宣传：图片与视频
         */
        mPictures.clear()
        // A null introduceImg leaves the list empty.
        it.introduceImg?.let { mPictures.addAll(it) }
        // The whole promo section is hidden only when there are neither pictures nor a video.
        if (mPictures.isEmpty() && it.videoUrl.isNullOrEmpty()) {
            rsl_circle_propaganda.visibility = View.GONE
        } else {
            if (mPictures.isEmpty()) {
                rl_picture.visibility = View.GONE
            } else {
                showPictures()
            }
            if (it.videoUrl.isNullOrEmpty()) {
                fl_video.visibility = View.GONE
            } else {
                fl_video.visibility = View.VISIBLE
                iv_cover.loadImageUrl(it.videoImgUrl)
                fl_video.singleClick {
                    // Reached only when videoUrl is non-empty, which is checked just above.
                    VideoPreviewActivity.start(this@CircleSummaryActivity, it.videoUrl!!)
                }
            }
            rsl_circle_propaganda.visibility = View.VISIBLE
        }

        // Tags are rebuilt from scratch on each render so a refetch does not duplicate them.
        ll_tags.removeAllViews()
        for (item in it.groupLabel) {
            val textView = TextView(this@CircleSummaryActivity)
            val padding = textView.dp2px(6)
            val paddingTop = textView.dp2px(3)
            textView.setPadding(padding, paddingTop, padding, paddingTop)
            val tcStateList = AppCompatResources.getColorStateList(this, R.color.color_999999)
            textView.setTextColor(tcStateList)
            textView.setBackgroundResource(R.drawable.bg_circle_tag_gray)

            // Label text: 12dp, one line, ellipsized at the end, with 6dp side and 3dp vertical
            // padding.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            textView.setSingleLine()
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.text = item
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, textView.dp2px(6), 0)
            textView.layoutParams = params
            // Opens the label result screen for this tag with 0 as the second argument.
            textView.singleClick {
                LabelResultActivity.show(this, item, 0)
            }
            ll_tags.addView(textView)
        }

        // Refilled in place because the member adapter holds this list.
        list.clear()
        list.addAll(it.memberList)
        myRecyViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Price is in hundredths and only used for the buy text, so callers that expect a member or
     * removed state can use the default.
     */
    private fun updataPayBtn(price: Long? = 0) {
        if (mCircleDetailRes != null) {
            if (mCircleDetailRes!!.status == 0) {
                btn_expert_pay.text = "圈子已下架，不能加入"
                btn_expert_pay.isEnabled = false
                tv_surplus.visibility = View.INVISIBLE
            } else {
                if (mCircleDetailRes!!.haveJoin) {
                    btn_expert_pay.text = "发消息"
                    tv_surplus.visibility = View.INVISIBLE
                } else {
                    // At 500 or more members the button is disabled as full, using the same limit
                    // as the seats label.
                    if (mCircleDetailRes!!.groupPeopleNum >= 500) {
                        btn_expert_pay.text = "圈子名额已满"
                        btn_expert_pay.isEnabled = false
                        tv_surplus.visibility = View.INVISIBLE
                    } else {
                        // A price of 1999 is divided to 19.99, then NumberUtils' formatter formats
                        // it before the label text.
                        btn_expert_pay.text =
                            "¥" + NumberUtils.getMoneyFormat().format(price?.div(100.0)) + " 立即购买"
                        tv_surplus.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Same status, membership and capacity checks as updataPayBtn, for the free-circle button
     * without a price.
     */
    private fun updataJoinBtn() {
        if (mCircleDetailRes != null) {
            if (mCircleDetailRes!!.status == 0) {
                btn_apply_join.text = "圈子已下架，不能加入"
                btn_apply_join.isEnabled = false
            } else {
                if (mCircleDetailRes!!.haveJoin) {
                    btn_apply_join.text = "发消息"
                } else {
                    if (mCircleDetailRes!!.groupPeopleNum >= 500) {
                        btn_apply_join.text = "圈子名额已满"
                        btn_apply_join.isEnabled = false
                    } else {
                        btn_apply_join.text = "立即加入"
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the picture column with one ImageView per entry in mPictures, in list order.
     */
    private fun showPictures() {
        rl_picture.removeAllViews()
        mPictures.forEach {
            val imageview = createImageView()
            // Target width in pixels: screen width minus the dp_30 dimension.
            val p = ScreenUtils.getScreen_w(this@CircleSummaryActivity) - (resources.getDp2Px(
                R.dimen.dp_30
            ))
            imageview.scaleType = ImageView.ScaleType.MATRIX
            // Memory and disk caches are skipped, so each render downloads the pictures again.
            Glide.with(this@CircleSummaryActivity).asDrawable()
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 按屏幕宽度等比缩放图片高度
                        with(drawableToBitmap(resource!!)) {
                            // Height keeps the aspect ratio: with p 1000, a 2000×1500 image gives
                            // factor 2.0 and height 750.
                            val w = this.width
                            val h = this.height
                            val factor = w * 1.0 / (p * 1.0)
                            val new_h = (h * 1.0 / factor).toInt()
                            imageview.layoutParams.width = p
                            imageview.layoutParams.height = new_h
                        }
                        // Returning false lets Glide still put the drawable into the ImageView
                        // after the sizes are set.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e(
                            "onGlideException==>",
                            "${e.toString()}"
                        )
                        // Returning false lets Glide show the error drawable after logging.
                        return false
                    }
                }).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).load(it.url)
                .error(R.drawable.picture_error).placeholder(R.drawable.picture_error)
                .into(imageview)
            // Added at once, before loading finishes, so its final size is set later from
            // onResourceReady.
            rl_picture.addView(imageview)
        }
    }

    /**
     * Drawable转Bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // 取 drawable 的长宽
        val w = drawable.intrinsicWidth
        // Only the intrinsic size is used; the caller reads just width and height from the result.
        val h = drawable.intrinsicHeight

        // 取 drawable 的颜色格式
        val config = if (drawable.opacity != PixelFormat.OPAQUE)
            // Any non-opaque drawable keeps alpha with ARGB_8888; opaque ones use the smaller
            // RGB_565.
            Bitmap.Config.ARGB_8888
        else
            Bitmap.Config.RGB_565
        // 建立对应 bitmap
        val bitmap = Bitmap.createBitmap(w, h, config)

        // Drawing through a canvas backed by the new bitmap copies the drawable's pixels into it.
        val canvas = Canvas(bitmap)
        // Bounds are set to the full bitmap so the drawable fills it.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createImageView(): ImageView {
        val imageview = ImageView(this@CircleSummaryActivity)
        return imageview
    }

    companion object {
        /**
         * Extra key shared by show() and every read of the group id in this activity.
         */
        const val KEY_GROUP_ID = "group_id"

        /**
         * Launches this screen for one group; onCreate reads the id back under KEY_GROUP_ID.
         */
        fun show(activity: Activity, groupId: String) {
            val intent = Intent(activity, CircleSummaryActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }
}
