/*
 * Feeds a ViewPager with the home page's header cards. There is one card per family member whose
 * isHide is 0, and, when the first guardian's familyRelationId equals the logged-in user's id and
 * fewer than 10 members exist, a trailing add-member card. The constructor copies the given list
 * into tripAbstracts, filters it into displayUserInfoList (which backs getCount) and appends a
 * placeholder entry with an empty familyRelationId. instantiateItem turns each position into one
 * of three layouts. Clicks update currentItem and report positions through itemOnClickListener,
 * and getImageURL picks each member's picture from age, sex and BMI.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.example.photopicker.util.UserProfileUtils
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import com.umeng.analytics.MobclickAgent

/**
 * 描述: 首页的顶部切换用户信息适配器
 */
class OverlayPageAdapter(
        private val activity: Activity,
        private var tripAbstract: ArrayList<MainPageUserInfo>,
        private var updateData: Boolean,
        private var familyItem: FamilyItem,
        private val itemOnClickListener: (position: Int) -> Unit
) :
        PagerAdapter() {

    /**
     * Holds freshly constructed MainPageUserInfo objects built in init, so setData can clear and
     * refill this list without touching the caller's list.
     */
    private val tripAbstracts = ArrayList<MainPageUserInfo>()
    /**
     * Last selected position; a tap on the add-member card opens the family screen only when this
     * already equals that card's position.
     */
    private var currentItem = 0

    /**
     * Id of the first guardian entry, left empty when there is none; instantiateItem compares it
     * with the logged-in user's id.
     */
    var familyRelationId: String = ""

    /**
     * Entries actually paged: non-hidden members plus the optional placeholder, so getCount
     * includes the add-member card.
     */
    private val displayUserInfoList = ArrayList<MainPageUserInfo>()

    /**
     * Lets the caller move the selection without a click, so the next tap on the add-member card
     * behaves as a second tap.
     */
    fun setCurrentItem(position: Int) {
        currentItem = position
    }
    init {

        // Each entry is rebuilt from its twelve fields, giving this adapter its own objects.
        tripAbstract.forEach {
            tripAbstracts.add(MainPageUserInfo(it.birthday, it.familyRelationId, it.fraction, it.fractionOld, it.height, it.isGuardian, it.nickName, it.realName, it.sex, it.weight, it.isHide, it.isRemind))
        }
        displayUserInfoList.clear()
        // Entries with isHide other than 0 get no card; for example, four members with one hidden
        // give three member cards.
        displayUserInfoList.addAll(tripAbstracts.filter { it.isHide == 0 })
        val guardianUsers = tripAbstracts.filter { it.isGuardian }
        if (guardianUsers.isNotEmpty()) {
            familyRelationId = guardianUsers[0].familyRelationId
        }
        // The guardian gets a trailing "add family member" card while there is room for more members
        if ((familyRelationId == (activity.application as HealthApplication).mUserInfoRes.id && tripAbstracts.size < 10)) {
            // All-empty entry whose blank familyRelationId is how instantiateItem recognises the
            // add-member card.
            displayUserInfoList.add(MainPageUserInfo(null, "", 0, 0, 0F, false, null, null, 0, 0F, 0, false))
        }

        // The flag is cleared before the single notifyDataSetChanged call.
        if (updateData) {
            updateData = false
            notifyDataSetChanged()
        }
    }


    override fun getCount(): Int = displayUserInfoList.size

    /**
     * Initialised after init runs, which is fine because it is read only in instantiateItem.
     */
    private val mInflater = LayoutInflater.from(activity)

    /**
     * Each branch adds its view to the container and returns that same view as the page key, which
     * isViewFromObject relies on.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        return when (position > displayUserInfoList.size - 1) {
            true -> {
                if (familyRelationId == (activity.application as HealthApplication).mUserInfoRes.id && tripAbstracts.size < 10) {
                    // Past the list, only position == size gets an add-member card; with three
                    // entries, position 3 gets the card and position 4 gets the empty layout.
                    if (position > displayUserInfoList.size) {
                        val emptyLayout =
                                mInflater.inflate(R.layout.empty_layout, null)
                        container.addView(emptyLayout)
                        return emptyLayout
                    }
                    val profileDisplayLayout =
                            mInflater.inflate(R.layout.item_profile_display_layout, null)
                    profileDisplayLayout.setOnClickListener {
                        MobclickAgent.onEvent(activity, "homepage_add_folk_count")
                        // The first tap selects the card and the second tap on the same card opens
                        // MyFamilyActivity.
                        if (currentItem == position) {
                            MyFamilyActivity.show(activity, familyItem)
                        } else {
                            currentItem = position
                            itemOnClickListener(position)
                        }
                    }
                    container.addView(profileDisplayLayout)
                    profileDisplayLayout
                } else {
                    val emptyLayout =
                            mInflater.inflate(R.layout.empty_layout, null)
                    container.addView(emptyLayout)
                    emptyLayout
                }
            }
            false -> {
                val mainPageUserInfo = displayUserInfoList[position]
                // A blank familyRelationId marks the placeholder appended in init.
                if (mainPageUserInfo.familyRelationId.isEmpty()) {
                    val profileDisplayLayout =
                            mInflater.inflate(R.layout.item_profile_display_layout, null)
                    profileDisplayLayout.setOnClickListener {
                        MobclickAgent.onEvent(activity, "homepage_add_folk_count")
                        if (currentItem == position) {
                            MyFamilyActivity.show(activity, familyItem)
                        } else {
                            currentItem = position
                            itemOnClickListener(position)
                        }
                    }
                    container.addView(profileDisplayLayout)
                    return profileDisplayLayout
                }
                val inflate =
                        mInflater.inflate(R.layout.item_profile_layout, null)
                val ivCover = inflate.findViewById<ImageView>(R.id.ivCover)
                // getImageURL returns an empty string for incomplete profiles; the placeholder
                // drawable is given for this image view.
                Glide.with(activity).load(getImageURL(mainPageUserInfo)).placeholder(R.mipmap.default_health_profile).into(ivCover)
                inflate.setOnClickListener {
                    MobclickAgent.onEvent(activity, "homepage_avatar_card_count")
                    // Avatar cards only change the selection; tapping the already selected card
                    // does nothing beyond the analytics event.
                    if (currentItem != position) {
                        currentItem = position
                        itemOnClickListener(position)
                    }
                }
                val relationShip = inflate.findViewById<TextView>(R.id.relationShip)
                // The nickname is shown when present, otherwise the real name.
                relationShip.text = when {
                    mainPageUserInfo.nickName != null -> {
                        mainPageUserInfo.nickName
                    }
                    else -> {
                        mainPageUserInfo.realName
                    }
                }
                val avatar = inflate.findViewById<ImageView>(R.id.ivCover)
                val tvHealthWeight = inflate.findViewById<TextView>(R.id.health_index)
                // A fraction of 0 is shown as a fixed orange label in the smaller text size
                // instead of a number.
                if (mainPageUserInfo.fraction == 0) {
                    tvHealthWeight.text = "风险未知"
                    tvHealthWeight.setTextColor(Color.parseColor("#FFA763"))
                    tvHealthWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.context.resources.getDimension(R.dimen.sp_12))
                } else {
                    tvHealthWeight.text = mainPageUserInfo.fraction.toString()
                    tvHealthWeight.setTextColor(Color.parseColor("#0BC4BD"))
                    tvHealthWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.context.resources.getDimension(R.dimen.sp_15))
                    // The arrow compares the current score with fractionOld: 80 against 75 shows
                    // the up icon, 70 against 75 the down icon, and equal scores show none.
                    if (mainPageUserInfo.fraction > mainPageUserInfo.fractionOld) {
                        val drawable: Drawable = activity.resources.getDrawable(R.drawable.ic_health_index_up)
                        // setCompoundDrawables draws a drawable only with bounds already set, here
                        // 0, dp_1, dp_5, dp_10 in pixels.
                        drawable.setBounds(0, CommonExt.getDp2Px(context.resources, R.dimen.dp_1), CommonExt.getDp2Px(context.resources, R.dimen.dp_5), CommonExt.getDp2Px(context.resources, R.dimen.dp_10))
                        tvHealthWeight.setCompoundDrawables(null, null, drawable, null)
                    } else if (mainPageUserInfo.fraction < mainPageUserInfo.fractionOld) {
                        val drawable: Drawable = activity.resources.getDrawable(R.drawable.ic_health_index_low)
                        drawable.setBounds(0, CommonExt.getDp2Px(context.resources, R.dimen.dp_1), CommonExt.getDp2Px(context.resources, R.dimen.dp_5), CommonExt.getDp2Px(context.resources, R.dimen.dp_10))
                        tvHealthWeight.setCompoundDrawables(null, null, drawable, null)
                    } else {
                        tvHealthWeight.setCompoundDrawables(null, null, null, null)
                    }
                }
                container.addView(inflate)
                inflate
            }
        }

    }

    /**
     * Identity match, since instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Removes exactly the view that instantiateItem added for this page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


    /**
     * Builds the profile picture URL from age group, sex and BMI; empty when the profile is incomplete.
     */
    fun getImageURL(mainPageUserInfo: MainPageUserInfo): String {
        val builder = StringBuilder()
        // Any one of sex 0, null birthday, zero height or zero weight yields an empty string.
        if (mainPageUserInfo.sex == 0 || mainPageUserInfo.birthday == null || mainPageUserInfo.height == 0F || mainPageUserInfo.weight == 0F) {
            return builder.toString()
        }
        val baseUrl = URLConstant.RESOURCE_URL
        builder.append(baseUrl + "/" + "health-paint")
        builder.append("/")
        // Age is the current year minus the first four characters of the birthday, so the birthday
        // must begin with a four-digit year.
        val age = TimeUtil.StampToYear(System.currentTimeMillis()) - (mainPageUserInfo.birthday?.substring(0, 4)?.toLong()
                ?: 0)
        // Ages up to 14 map to children, 15 to 64 to middle, and anything older to old.
        when {
            age.toInt() <= 14 -> builder.append("children")
            15 <= age.toInt() && age.toInt() <= 64 -> builder.append("middle")
            else -> builder.append("old")
        }
        builder.append("_")
        // Sex 2 maps to female; every other non-zero value maps to male.
        when (mainPageUserInfo.sex) {
            2 -> builder.append("female")
            else -> builder.append("male")
        }
        builder.append("_")
        // BMI below 18.5 gives thin, 23 or more gives fat; a 40-year-old with sex 2 and BMI 20
        // yields RESOURCE_URL + "/health-paint/middle_female_standard.png".
        val bmi = UserProfileUtils.getBMI(mainPageUserInfo.weight, mainPageUserInfo.height)
        when {
            bmi < 18.5 -> builder.append("thin.png")
            bmi >= 23 -> builder.append("fat.png")
            else -> builder.append("standard.png")
        }
        Logger.d("OverlayPageAdapter", "getImageURL=$builder")
        return builder.toString()
    }

    /**
     * Only tripAbstracts is replaced; displayUserInfoList is not rebuilt, so the new size affects
     * only the guardian checks in instantiateItem.
     */
    fun setData(mainPageUserInfos: ArrayList<MainPageUserInfo>) {
        tripAbstracts.clear()
        tripAbstracts.addAll(mainPageUserInfos)
    }


}
