/*
 * Collects everything needed to create a circle (name, introduction, portrait, tags, members,
 * type, join rule and price) into one shared CreateCircleReq and submits it through
 * CreateCirclePresenter. onCreate asks the presenter for the user's friends, and fetchAllFriend
 * fills the pick list when they arrive. Text watchers, the friend toggle callback, the type
 * dialog, EventBus events (tags, uploaded portrait URL) and activity results (price) each write
 * their piece into the request and then call updateDefineBtn, which enables the confirm button
 * only when the chosen type's required fields are present. On success the presenter calls back
 * createCircleSuccess, which refreshes lists, stores the group locally, opens its chat and closes
 * the page.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CirclePortraitUpdateEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.circle.presenter.CreateCirclePresenter
import com.renbevan.tcjk.ui.circle.presenter.ICreateCircleView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleMembersAdapter
import com.renbevan.tcjk.ui.circle.viewadpater.MyFriendChoiceViewAdapter
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_create_circle.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

@Deprecated("创建圈子的方式变了, 分为普通圈子和专家圈子，当前这个页面弃用",
    ReplaceWith("ApplyForCommonCircleActivity或者ApplyForSpecialCircleActivity"))
/**
 * Acts as the presenter's view (ICreateCircleView), so the presenter reports results back through
 * fetchAllFriend and createCircleSuccess.
 */
class CreateCircleActivity : BaseMvpActivity<CreateCirclePresenter>(), ICreateCircleView {

    private var mCircleMembersAdapter: CircleMembersAdapter? = null
    private var myFriendChoiceViewAdapter: MyFriendChoiceViewAdapter? = null
    /**
     * Members shown in the horizontal strip: the current user first, followed by the selected
     * friends, rebuilt from scratch on every toggle.
     */
    private var mMemberList: ArrayList<MyFriendItem> = arrayListOf()

    /**
     * Request code for SetPriceActivity, kept distinct from the companion's codes so
     * onActivityResult can tell the results apart.
     */
    private val priceRequestCode = 0x9A

    override fun setContentLayoutId(): Int {
        return R.layout.activity_create_circle
    }

    /**
     * Sorts the friends by py and appends them to allFriendList without clearing it first; the "no
     * friends" label is shown only when the list ends up empty.
     */
    override fun fetchAllFriend(it: ArrayList<MyFriendItem>) {
        allFriendList.addAll(it.sortedBy { f -> f.py })
        if (allFriendList.size > 0) {
            tv_noFriend.visibility = View.GONE
        } else {
            tv_noFriend.visibility = View.VISIBLE
        }
        myFriendChoiceViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Only a non-null result whose type is not 3 gets the toast, list refresh, local save and chat
     * screen; an expert circle (type 3) or a null result just closes the page, because finish()
     * runs in every case.
     */
    override fun createCircleSuccess(it: CircleDetailRes?) {
        if (it != null && it.type != 3) {
            ToastUtils.show("创建圈子成功")
            // 需要刷新圈子列表
            EventBus.getDefault().post(NotifiUpdateDataEvent())
            // 存圈子的数据到本地数据库
            ImUserInfoDaoHelper.saveGroupInfo(this, IMGroupInfo(
                it.groupIdIm,
                it.groupName,
                it.groupIntroduce,
                it.groupUrl,
                it.groupLabel.toString(),
                true,
                it.groupPeopleNum,
                it.type,
                it.profession,
                it.groupId.toLong(),
                it.expireTime
            ))
            ChatMessageActivity.start(this, it.groupIdIm, 2, false)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationHelper(application as HealthApplication).updateLocation()
        // Needed for the two @Subscribe handlers (tags and portrait URL); paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        mPresenter = CreateCirclePresenter(this)
        mPresenter.mRootView = this
        val mApplication = application as HealthApplication
        val userId = mApplication.mUserInfoRes.userId + "ca"
        // A null medicineBoxId is sent as an empty string.
        val userSn = mApplication.mUserInfoRes.medicineBoxId ?: ""
        mPresenter.fetchMyFriend(userId, userSn)
        // Gives the request an empty list so the ?.clear() and ?.add() calls in the selection
        // callback have a list to act on, and updateDefineBtn can count its size.
        createCircleReq.imUserIds = arrayListOf()
        this.header_title.text = getString(R.string.create_circle)
        this.right_title.text = getString(R.string.define)
        // Type 1 maps the join switch to authorityJoin (on → 1, off → 2) and submits straight
        // away; type 3 submits only after the user confirms in the dialog. While circleType is
        // still 0 nothing happens, and the button is disabled then anyway.
        right_title.singleClick {
            if (circleType == 1){//普通圈子
                if (mIsJoinConfim){
                    createCircleReq.authorityJoin = 1
                } else {
                    createCircleReq.authorityJoin = 2
                }
                mPresenter.createCircle(createCircleReq)
            } else if (circleType == 3){//专家圈子 显示创建圈子需知弹窗
                CommonStringDialog.newInstance("您正在创建专家圈子，需等待平台审核，创建成功不可更改为普通圈子", object : CommonStringDialog.OnClickListener{
                    override fun onConfirmClickListener() {
                        mPresenter.createCircle(createCircleReq)
                    }

                    override fun onCancelClickListener() {

                    }
                }, "确认创建", "确认创建", "取消创建").show(supportFragmentManager, "CommonStringDialog")
            }
        }
        // initView seeds groupName from the default name, then the button starts disabled until
        // updateDefineBtn finds all required fields.
        initView()
        this.right_title.setTextColor(resources.getColor(R.color.color_69))
        this.right_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_13))
        this.right_title.isEnabled = false

        // Passes the current selection so the tag page can pre-check it; the chosen tags come back
        // as a TagEvent, not through onActivityResult.
        this.rlSignLayout.singleClick {
            val intenStart = Intent(this, ChoiceCircleTagsActivity::class.java)
            intenStart.putExtra("selectedTagList", mSelectedTagList)
            startActivityForResult(intenStart, KEY_CHOICE_TAG)
        }

        this.llHead.singleClick {
            // The storage request is nested inside the camera callback, so the picker opens only
            // from the innermost callback; it is set up for one cropped image.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val imagePicker = ImagePicker.getInstance()
                    imagePicker.isCrop = true// 开启裁剪功能
                    imagePicker.isMultiMode = false// 选择图片类型
                    imagePicker.selectLimit = 1// 选择图片的数量
                    val intent1 = Intent(this, ImageGridActivity::class.java)
                    startActivityForResult(intent1, KEY_IMAGE_CHOICE)
                }
            }
        }

        // Seeds the member strip with the current user, built with the same fields the toggle
        // callback uses when it rebuilds the list.
        applicationContext?.let { app ->
            val healthApp = app as HealthApplication
            val myFriendItem = MyFriendItem(
                "",
                "",
                healthApp.mUserInfoRes.headImgUrl,
                "",
                "",
                true,
                true,
                true,
                false,
                false,
                "",
                healthApp.mUserInfoRes.id,
                healthApp.mUserInfoRes.nickName,
                false,
                false,
                "",
                healthApp.mUserInfoRes.levelImgUrl,
                healthApp.mUserInfoRes.levelName,
                healthApp.mUserInfoRes.level
            )

            mMemberList.add(myFriendItem)
        }

        var linearLayout = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_members.layoutManager = linearLayout
        mCircleMembersAdapter = CircleMembersAdapter(this, mMemberList)
        rv_members.adapter = mCircleMembersAdapter
    }

    /**
     * Friends available for selection; each item's isSlected flag is the selection state that the
     * toggle callback reads.
     */
    var allFriendList: ArrayList<MyFriendItem> = arrayListOf()
    var mSelectedTagList: ArrayList<CircleTagEntity> = arrayListOf()

    private fun initView() {
        var healthApp = application as HealthApplication
        circle_name.setText(healthApp.mUserInfoRes.nickName + "的健康小圈子")
        circle_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                createCircleReq.groupName = s.toString()
                updateDefineBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        createCircleReq.groupName = circle_name.text.toString()
        circle_summary.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                createCircleReq.groupIntroduce = s.toString()
                updateDefineBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Flips isSlected on the tapped friend, then rebuilds members and imUserIds in
        // allFriendList order. Example: friends A, B, C; tap B then A → members [me, A, B],
        // imUserIds [A.imUserId, B.imUserId].
        myFriendChoiceViewAdapter = MyFriendChoiceViewAdapter(this, allFriendList) { position, _ ->
            allFriendList.forEachIndexed { index, myFriendItem ->
                if (index == position) {
                    myFriendItem.isSlected = !myFriendItem.isSlected
                }
            }
            // The current user is never added to imUserIds, only to the visible member list.
            mMemberList.clear()
            createCircleReq.imUserIds?.clear()
            applicationContext?.let { app ->
                val healthApp = app as HealthApplication
                MyFriendItem(
                    "",
                    "",
                    healthApp.mUserInfoRes.headImgUrl,
                    "",
                    "", 
                    true,
                    true,
                    true,
                    false,
                    false,
                    "",
                    healthApp.mUserInfoRes.id,
                    healthApp.mUserInfoRes.nickName,
                    levelImgUrl = (healthApp.mUserInfoRes.levelImgUrl),
                    levelName = (healthApp.mUserInfoRes.levelName),
                    level = (healthApp.mUserInfoRes.level)
                ).apply {
                    mMemberList.add(this)
                }
            }
            allFriendList.forEach {
                if (it.isSlected) {
                    mMemberList.add(it)
                    createCircleReq.imUserIds?.add(it.imUserId.toString())
                }
            }
            updateDefineBtn()
            mCircleMembersAdapter?.notifyDataSetChanged()
            myFriendChoiceViewAdapter?.notifyDataSetChanged()
        }
        rv_circle_member.adapter = myFriendChoiceViewAdapter
        // The switch state is read only when a type 1 circle is submitted; it starts on
        // (authorityJoin 1).
        this.ivIsConfirmJoin.setOnClickListener {
            mIsJoinConfim = !mIsJoinConfim
            if (mIsJoinConfim) {
                ivIsConfirmJoin.setImageResource(R.mipmap.ic_switch_press)
            } else {
                ivIsConfirmJoin.setImageResource(R.mipmap.ic_switch_defaults)
            }
        }

        // "普通圈子" sets type 1 and shows the join switch; "专家圈子" sets type 3 and shows the price row
        // instead. Any other string leaves circleType unchanged but still copies it into the
        // request and the label.
        this.rlCircleType.singleClick {
            arrayListOf("普通圈子", "专家圈子").run {
                CommonStrSelectDialog.newInstance(this@CreateCircleActivity, this, "选择圈子类型")
                    .apply {
                    setOnClickListener(object : CommonStrSelectDialog.OnClickListener{
                        override fun onItemSelected(str: String?) {
                            when(str){
                                get(0) -> {
                                    circleType = 1
                                    ll_confirmJoinCircle.visibility = View.VISIBLE
                                    rlSetPrice.visibility = View.GONE
                                }
                                get(1) -> {
                                    circleType = 3
                                    ll_confirmJoinCircle.visibility = View.GONE
                                    rlSetPrice.visibility = View.VISIBLE
                                }
                            }
                            createCircleReq.type = circleType
                            tvCircle.text = str
                            updateDefineBtn()
                        }
                    })
                    }.show(this@CreateCircleActivity.supportFragmentManager, "CommonStrSelectDialog")
            }
        }

        // Strips the leading ¥ so SetPriceActivity receives the bare number, e.g. "¥12.50" →
        // "12.50"; an empty label is passed as an empty string.
        this.rlSetPrice.singleClick {
            var price = tvPrice.text.toString()
            if (price.contains("¥")) {
                price = price.removePrefix("¥")
            }
            SetPriceActivity.show(this, priceRequestCode, 1, null, price, createCircleReq.paymentInstructions)
        }
    }

    var mIsJoinConfim: Boolean = true

    private fun initImagePicker() {
        val siz = // 对设置的宽度或者高度进行压缩
                660
        // Runs on every onResume, so this picker configuration is applied again each time the page
        // returns to the foreground.
        PictureSelectUtils.showImagePicker(false, true, 1, true, siz, siz, 1000, 1000)
    }

    /**
     * Single request object shared by all the input handlers and submitted as-is by the confirm
     * button.
     */
    var createCircleReq: CreateCircleReq = CreateCircleReq()

    /**
     * Stays 0 until a type is chosen; 1 is an ordinary circle and 3 an expert circle, and 0 keeps
     * the confirm button disabled.
     */
    var circleType = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: TagEvent) {

        // The placeholder shows only when the event carries no tags.
        if (myEvent.selectedTagList.isNotEmpty()) {
            tvSign.visibility = View.GONE
        } else {
            tvSign.visibility = View.VISIBLE
        }

        mSelectedTagList.clear()

        mSelectedTagList.addAll(myEvent.selectedTagList)
        ll_tags.removeAllViews()
        var tags = "["
        mSelectedTagList.forEach {
            tags += "\"" + it.tag + "\","
            val tvTags = TextView(this)

            tvTags.setPadding(tvTags.dp2px(13), tvTags.dp2px(4), tvTags.dp2px(13), tvTags.dp2px(4))

            tvTags.setTextColor(resources.getColor(R.color.color0BC4BE))

            tvTags.setBackgroundResource(R.drawable.bg_circle_tag)
            tvTags.text = "#" + it.tag

            val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            param.setMargins(0,0,tvTags.dp2px(5), 0)
            tvTags.layoutParams = param
            ll_tags.addView(tvTags)

        }
        updateDefineBtn()


        // A string that is still just "[" means no tags were chosen, so the label is cleared
        // rather than sent as "]".
        if (tags == "[") {
            createCircleReq.groupLabel = ""
        } else {
            createCircleReq.groupLabel = tags.substring(0, tags.length - 1) + "]"
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("UNCHECKED_CAST")
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports success with its own RESULT_CODE_ITEMS, not RESULT_OK.
        if (requestCode == KEY_IMAGE_CHOICE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            val images = data!!.getSerializableExtra("extra_result_items") as List<ImageItem>
            if(images.isNullOrEmpty()){
                tvHeadDes.visibility = View.VISIBLE
                circle_portrait.visibility = View.GONE
            } else {
                // The suffix check is case-sensitive and lowercase only, so for example photo.JPG
                // is rejected with this toast and nothing is uploaded.
                if (!images[0].path.endsWith("jpg") && !images[0].path.endsWith("png") && !images[0].path.endsWith("jpeg")) {
                    ToastUtils.show("图片格式有误，仅可上传png与jpg格式")
                    return
                }
                tvHeadDes.visibility = View.GONE
                circle_portrait.visibility = View.VISIBLE
                // Only a local preview; groupUrl is set later by the upload callback, so the
                // confirm button stays disabled until the upload succeeds.
                Glide.with(this).load(images[0].path).error(R.mipmap.ic_start_bg).into(circle_portrait)
                // The object name is the current time in milliseconds plus ".png", whatever the
                // source file's suffix, stored under imImage/.
                MyOSSUtils.getInstance().upImage(
                        BaseApplication.getContext(),
                        object : MyOSSUtils.OssUpCallback {
                            override fun inProgress(currentSize: Long, totalSize: Long) {
                            }

                            override fun successImg(imgUrl: String) {
                                // The URL is sent through EventBus; the main-thread subscriber
                                // below writes it into the request.
                                EventBus.getDefault().post(CirclePortraitUpdateEvent(imgUrl))
                            }

                            override fun successVideo(videoUrl: String) {
                            }
                        },
                        (System.currentTimeMillis().toString() + ".png"),
                        images[0].path,
                        "imImage/"
                )
            }

        } else if(requestCode == priceRequestCode && resultCode == Activity.RESULT_OK){
            // When data is null, price is null and the cost falls back to 0.
            val price = data?.getDoubleExtra("KEY_PRICE", 0.toDouble())
            // Locale.US keeps "." as the decimal separator, e.g. 9.9 → "¥9.90", which is the
            // format the price row later strips back to a number.
            tvPrice.text = String.format(Locale.US, "¥%.2f", price)
            // 元转分，四舍五入避免浮点误差
            createCircleReq.inGroupCost = Math.round((price ?: 0).toDouble().times(100))
            createCircleReq.paymentInstructions = data?.getStringExtra("KEY_NOTE")
            updateDefineBtn()
        }
    }

    companion object {
        /**
         * Passed to the tag page, but onActivityResult has no branch for it; tags arrive only
         * through TagEvent.
         */
        const val KEY_CHOICE_TAG = 0x395
        const val KEY_IMAGE_CHOICE = 0x1111
    }

    override fun onResume() {
        super.onResume()
        initImagePicker()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so a destroyed page no longer receives events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(circlePortraitUpdateEvent: CirclePortraitUpdateEvent) {
        // Required by updateDefineBtn for both circle types.
        createCircleReq.groupUrl = circlePortraitUpdateEvent.imageUrl
        updateDefineBtn()
    }

    /**
     * Both types need a portrait URL, a non-empty name and introduction, and at least one selected
     * friend; type 3 also needs the price label to be non-empty. Tags and the join switch are not
     * checked, and type 0 is always disabled. The colour color_63 marks the button as enabled and
     * color_69 as disabled.
     */
    private fun updateDefineBtn(){
        if (circleType == 1){//普通圈子
            if(createCircleReq.groupUrl != null && !circle_name.contentIsEmpty() && !circle_summary.contentIsEmpty()
                && createCircleReq.imUserIds != null && createCircleReq.imUserIds!!.size > 0){
                this.right_title.isEnabled = true
                this.right_title.setTextColor(resources.getColor(R.color.color_63))
            }else {
                this.right_title.isEnabled = false
                this.right_title.setTextColor(resources.getColor(R.color.color_69))
            }
        } else if (circleType == 3){//专家圈子
            if(createCircleReq.groupUrl != null && !circle_name.contentIsEmpty() && !circle_summary.contentIsEmpty()
                && createCircleReq.imUserIds != null && createCircleReq.imUserIds!!.size > 0 && tvPrice.text.toString().isNotEmpty()){
                this.right_title.isEnabled = true
                this.right_title.setTextColor(resources.getColor(R.color.color_63))
            }else {
                this.right_title.isEnabled = false
                this.right_title.setTextColor(resources.getColor(R.color.color_69))
            }
        } else{
            this.right_title.isEnabled = false
            this.right_title.setTextColor(resources.getColor(R.color.color_69))
        }
    }
}
