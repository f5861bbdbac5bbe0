/*
 * Builds one tappable member figure for a family scene. It is a FrameLayout that inflates
 * layout_family_member, loads a picture into it and places itself inside its parent by a numeric
 * slot held in mWeight. Every constructor ends in init, which sets up an optional looping Lottie
 * badge for a pending notice, asks setImgConfig for the slot's size, margins, alignment and
 * z-order, attaches the inflated view, and then sets the picture's click handler. Only the Kotlin
 * constructor with member data fills the fields before init. The XML constructors leave the
 * defaults, so mWeight stays -1 and no badge appears.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_LEFT
import android.widget.RelativeLayout.ALIGN_PARENT_RIGHT
import android.widget.RelativeLayout.CENTER_HORIZONTAL
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.FamilyMemberBeanNew
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineNoticeActivity
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import org.json.JSONObject

class FamilyMemberView : FrameLayout {

    /**
     * Slot number read by setImgConfig and the click guard. -1 fills the parent, 0 to 11 are fixed
     * positions, and any other value keeps wrap-content params with no rules.
     */
    var mWeight: Int = -1
    var mImgUrl: String = ""
    var mView: View? = null
    var mContext: Context? = null
    var sCreenWidth: Int = 0
    var iv_person: ImageView? = null

    var mRelationship: String? = ""
    var mRealName: String? = ""
    var animation_view: LottieAnimationView? = null
    /**
     * A non-null mNoticeInfo turns on the badge, and mNoticeType picks its animation and click
     * target. Only 1 and 2 are handled.
     */
    var mNoticeType: Int? = -1
    var mNoticeInfo: FamilyMemberBeanNew.NoticeInfo? = null
    /**
     * Expected as yyyy-MM-dd for the age calculation in the picture's click handler. Null or empty
     * stops navigation with a toast.
     */
    var mBirthday: String? = ""
    var mFamilyRelationId: Long = 0
    var mIsRemind: Boolean = false
    var mUserId: Long = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {
        init(context)
    }

    /**
     * Runs in every constructor after super and before the constructor body.
     */
    init {
        sCreenWidth = ScreenUtils.getScreen_w(context!!)
    }

    constructor(
        context: Context,
        weight: Int,
        imgUrl: String,
        familyRelationId: Long? = 0,
        relationship: String? = "",
        realName: String? = "",
        isRemind: Boolean? = false,
        userId: Long? = 0,
        noticeType: Int? = -1,
        noticeInfo: FamilyMemberBeanNew.NoticeInfo? = null,
        birthday: String? = ""
    ) : super(context) {
        // These assignments come before init because init and setImgConfig read the notice fields
        // and mWeight. Null ids and flags fall back to 0 and false.
        mWeight = weight
        mImgUrl = imgUrl
        mFamilyRelationId = familyRelationId ?: 0
        mRelationship = relationship
        mRealName = realName
        mIsRemind = isRemind ?: false
        mUserId = userId ?: 0
        mNoticeType = noticeType
        mNoticeInfo = noticeInfo
        mBirthday = birthday

        init(context)
    }

    fun init(context: Context) {
        mContext = context
        // attachToRoot is false, so the root is not attached yet. addView below adds it after the
        // badge and sizing are set.
        mView = LayoutInflater.from(context)
            .inflate(R.layout.layout_family_member, this, false)

        iv_person = mView!!.findViewById(R.id.iv_person)
        animation_view = mView!!.findViewById(R.id.animation_view)
        if (mNoticeInfo != null) {
            animation_view?.visibility = View.VISIBLE

            // Lottie resolves image assets named in the animation JSON from this assets folder.
            animation_view?.imageAssetsFolder = "images/"
            // Any type other than 1 or 2 leaves the badge visible with no animation loaded, and
            // its click then does nothing.
            when (mNoticeType) {
                1 -> {
                    animation_view?.setAnimation("desgin/home_medicine.json")
                }
                2 -> {
                    animation_view?.setAnimation("desgin/health_unusual.json")
                }
            }

            animation_view?.loop(true)
            animation_view?.playAnimation()
            animation_view?.singleClick {
                when (mNoticeType) {
                    1 -> {
                        // Posts a read marker on KEY_MARK_READ_TYPE before opening the medicine
                        // notice screen for mUserId.
                        LiveDataBus.get().with(LiveDataBus.KEY_MARK_READ_TYPE)
                            .value =  "use_medicine"
                        MedicineNoticeActivity.navigation(context, mUserId.toString())
                    }
                    2 -> {
                        // This marker joins the notice's own userId and healthType with a
                        // semicolon, for example 42;3. A null part prints as null, and a null
                        // healthType reaches the detail screen as -1.
                        LiveDataBus.get().with(LiveDataBus.KEY_MARK_READ_TYPE)
                            .value = "${mNoticeInfo?.userId};${mNoticeInfo?.healthType}"
                        MyHealthyDatailActivity.navigation(
                            context,
                            mUserId.toString(),
                            mNoticeInfo?.healthType ?: -1
                        )
                    }
                }
            }
        } else {
            animation_view?.visibility = View.GONE
        }
        // Starts as wrap-content. setImgConfig then overwrites size, rules and margins before the
        // params are set on this view. The alignment rules only take effect when the parent is a
        // RelativeLayout.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setImgConfig(lp)
        layoutParams = lp
        addView(mView)
        iv_person?.singleClick {
            // Slots -1, 0 and 11 ignore taps. Slots 1 to 10, and any value outside -1 to 11, pass
            // this check.
            if (mWeight != -1 && mWeight != 0 && mWeight != 11) {
                var data = JSONObject()
                data.put(ZGEvent.home_member_name, mRealName)
                data.put(ZGEvent.home_member_relation, mRelationship)
                ZGEvent.track(context, ZGEvent.home_member_click_event, data)
                // The click is tracked before this check, so a member without a birthday is still
                // recorded.
                if (mBirthday.isNullOrEmpty()) {
                    ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                    return@singleClick
                }
                // A birthday that fails to parse as yyyy-MM-dd, or a context that is not a
                // MainActivity, throws here and ends in the same toast as a missing birthday.
                try {
                    var healthFileTempReq = HealthFileTempReq()
                    healthFileTempReq.apply {
                        crruentSelectUserId = mUserId.toString()

                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        // BirthdayUtil computes the age from the parsed date, and it is sent as
                        // text.
                        crruentSelectAge =
                            BirthdayUtil.getAgeByBirth(sdf.parse(mBirthday ?: "1993-09-28"))
                                .toString()

                        crruentIsRemind = mIsRemind
                        crruentSelectUserName = mRealName
                        crruentSelectBirthday = mBirthday

                        // Navigation runs inside apply after every field is set, so the request is
                        // complete when handed over.
                        HealthFileMainActivity.navigation(
                            context as MainActivity,
                            healthFileTempReq
                        )
                    }


                } catch (e: Exception) {
                    ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                }

            }
        }
    }

    /**
     * Fills lp for the current mWeight. Sizes and margins are given in dp and converted by dip2px,
     * and every slot from 0 to 11 aligns to the parent's bottom. z decides overlap between
     * siblings: 1 for the full figure, 5 for slots 7 and 8, 10 for slot 0, 15 for slots 1 to 6 and
     * 20 for slots 9 to 11. It must run after iv_person and animation_view are found, since it
     * changes their scale type, params and image.
     */
    fun setImgConfig(lp: RelativeLayout.LayoutParams) {
        when (mWeight) {
            -1 -> {//人站立
                // Fills the parent and stretches the picture to it, at the lowest z.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                iv_person?.scaleType = ImageView.ScaleType.FIT_XY
                this.z = 1f
            }
            0 -> {//腹部中间
                lp.addRule(CENTER_HORIZONTAL)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.width = dip2px(context, 221F)
                lp.height = dip2px(context, 91F)
                lp.bottomMargin = dip2px(context, 91F)
                this.z = 10f
            }
            // Slots 1 to 4 share a 46 by 115 dp box 85 dp above the bottom. They differ only in
            // left margin: 142, 188, 96 and 234 dp. Each step is 46 dp, the box width, so from
            // left to right they sit edge to edge as 3, 1, 2, 4.
            1 -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.leftMargin = dip2px(context, 142F)
                lp.bottomMargin = dip2px(context, 85F)
                lp.width = dip2px(context, 46F)
                lp.height = dip2px(context, 115F)
                this.z = 15f
            }
            2 -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.leftMargin = dip2px(context, 188F)
                lp.bottomMargin = dip2px(context, 85F)
                lp.width = dip2px(context, 46F)
                lp.height = dip2px(context, 115F)
                this.z = 15f
            }
            3 -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.leftMargin = dip2px(context, 96F)
                lp.bottomMargin = dip2px(context, 85F)
                lp.width = dip2px(context, 46F)
                lp.height = dip2px(context, 115F)
                this.z = 15f
            }
            4 -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.leftMargin = dip2px(context, 234F)
                lp.bottomMargin = dip2px(context, 85F)
                lp.width = dip2px(context, 46F)
                lp.height = dip2px(context, 115F)
                this.z = 15f
            }
            5 -> {//腿左
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                // Slots 5 and 6 mirror each other against the left and right edges with no side
                // margin.
                lp.bottomMargin = dip2px(context, 55F)
                lp.width = dip2px(context, 85F)
                lp.height = dip2px(context, 114F)
                this.z = 15f
            }
            6 -> {//腿右
                lp.addRule(ALIGN_PARENT_RIGHT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = dip2px(context, 55F)
                lp.width = dip2px(context, 85F)
                lp.height = dip2px(context, 114F)
                this.z = 15f
            }
            7 -> {//胳膊左
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                // Slots 7 and 8 mirror each other with a 60 dp inset from their own side.
                lp.bottomMargin = dip2px(context, 91F)
                lp.leftMargin = dip2px(context, 60F)
                lp.width = dip2px(context, 50F)
                lp.height = dip2px(context, 125F)
                this.z = 5f
            }
            8 -> {//胳膊右
                lp.addRule(ALIGN_PARENT_RIGHT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = dip2px(context, 91F)
                lp.rightMargin = dip2px(context, 60F)
                lp.width = dip2px(context, 50F)
                lp.height = dip2px(context, 125F)
                this.z = 5f
            }
            9 -> {//头左
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = dip2px(context, 45F)
                lp.leftMargin = dip2px(context, 110F)
                lp.width = dip2px(context, 80F)
                lp.height = dip2px(context, 80F)
                // Pulls the badge 44 dp below its normal bottom in the two large slots. The cast
                // needs the badge's parent in layout_family_member to be a RelativeLayout.
                var lpAnim = animation_view?.layoutParams as RelativeLayout.LayoutParams
                lpAnim.bottomMargin = -dip2px(context, 44F)
                animation_view?.layoutParams = lpAnim
                this.z = 20f
            }
            10 -> {//头右
                lp.addRule(ALIGN_PARENT_RIGHT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                // Unlike slot 9, this slot sits 35 dp from the bottom and 100 dp from its side
                // edge.
                lp.bottomMargin = dip2px(context, 35F)
                lp.rightMargin = dip2px(context, 100F)
                lp.width = dip2px(context, 80F)
                lp.height = dip2px(context, 80F)
                var lpAnim = animation_view?.layoutParams as RelativeLayout.LayoutParams
                lpAnim.bottomMargin = -dip2px(context, 44F)
                animation_view?.layoutParams = lpAnim
                this.z = 20f
            }
            // Slot 11 is the smallest box, 50 by 47 dp, and never responds to taps.
            11 -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
                lp.bottomMargin = dip2px(context, 48F)
                lp.leftMargin = dip2px(context, 63F)
                lp.width = dip2px(context, 50F)
                lp.height = dip2px(context, 47F)
                this.z = 20f
            }
        }
        if (mNoticeInfo != null) {
            // Adds room for the badge. For example, slot 1 grows from 115 to 140 dp, each part
            // converted by dip2px on its own.
            lp.height += dip2px(context, 25F)
        }
        iv_person?.let {
            // Glide loads mImgUrl into the picture, bound to this view's context.
            Glide.with(context)
                .load(mImgUrl)
                .into(it)
        }

    }
}
