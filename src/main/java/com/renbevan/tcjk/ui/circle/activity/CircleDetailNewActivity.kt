/*
 * Shows and edits one chat circle's settings, from its header, name, notice, tags and members to
 * do-not-disturb, join approval, price, renewal and exit. onCreate reads the group id and disturb
 * flag from the launching intent and asks CircleDetailPresenter for the circle detail and member
 * list. The presenter answers through ICircleDetailView callbacks: updateCircleDetail stores
 * circleDetailRes and circleType, then redraws every section and rebinds its click handlers, and
 * updataGroupUsers fills the member strip. Edits go back through the presenter, and a successful
 * edit triggers another fetch or a direct view update. EventBus and LiveDataBus events from other
 * screens trigger refetches, tag redraws or closing this screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.hyphenate.chat.EMClient
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeCircleDetailEvent
import com.renbevan.tcjk.eventbus.GroupDisturbIsOpenRes
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.eventbus.UpdataGroupPortraitEvent
import com.renbevan.tcjk.ui.circle.dialog.CircleShareDialog
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleNamePortraitViewAdapter
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.SavePreUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_circle_detail_new.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CircleDetailNewActivity() : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView,
    View.OnClickListener {


    /**
     * 圈子详情
     */
    var circleDetailRes: CircleDetailRes? = null
    /**
     * Taken from the "group_id" extra in onCreate; when it is null, the calls that use it either
     * pass an empty string or are skipped by its let blocks.
     */
    internal var groupId: String? = null
    /**
     * Recomputed on every updateCircleDetail by matching the creator's IM id against the current
     * user's id, and read later by click handlers and passed to CircleMembersActivity.
     */
    var mIsCreater = false
    /**
     * True only when the detail's needApproval equals 1, and it picks the join-approval switch
     * image.
     */
    internal var mIsJoinConfim = false
    private var myRecyViewAdapter: CircleNamePortraitViewAdapter? = null

    /**
     * Passed as the request code for SetPriceActivity from groupTyeChangeJudgment.
     */
    private val priceRequestCode = 333//设置价格请求码

    /**
     * Rebuilt from groupLabel on each detail refresh and replaced wholesale by a TagEvent, and
     * handed to the tag editor as its starting selection.
     */
    var mSelectedTagList = ArrayList<CircleTagEntity>()

    /**
     * Stays 1 until the first detail arrives, so the member-list intent and the join-model switch
     * use 1 before then.
     */
    var circleType = 1

    /**
     * 要操作的群Id
     */
    var idList: MutableList<String> = ArrayList()

    /**
     * 最多显示15个成员
     */
    private val mMemberList = ArrayList<MemberBaseBean>()
    /**
     * Holds every member that is not marked deleted, and its size feeds the member count label
     * even though the strip shows fewer.
     */
    private val mTotalMemberList = ArrayList<FriendInfoRes>()//所有成员

    /**
     * Only the do-not-disturb switch is routed here, and the new state is taken from the stored
     * setting rather than the switch image.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivIsDisturb -> {
                if (null != intent && null != intent.extras) {
                    idList.clear()
                    // The id comes from the intent extras, not from groupId; the double-bang
                    // throws if the "group_id" extra is missing.
                    val msgId = intent.extras!!.getString("group_id")
                    // The flag is whatever onCreate or an earlier click last saved, so each tap
                    // flips it: false turns disturb on, true turns it off.
                    val isDisturb = SavePreUtils.getSetting(this, msgId!!)
                    // idList is cleared first, so it only ever carries this one group to the push
                    // call.
                    idList.add(msgId)
                    if (!isDisturb) {
                        //免打扰打开
                        ivIsDisturb.setImageResource(R.mipmap.ic_switch_press)
                        // The local setting is written before the presenter call returns, so a
                        // second tap reads the new value even if the server request has not
                        // finished.
                        SavePreUtils.saveSetting(this, msgId, true)
                        mPresenter.addNoDisturbCircle(msgId)
                        val client: EMClient = EMClient.getInstance()
                        // The push setting is only updated while the chat client is connected;
                        // otherwise only the local setting and the server request change.
                        if (client.isConnected) {
                            //为多个群组设置推送
                            thread {
                                try {
                                    EMClient.getInstance().pushManager()
                                        .updatePushServiceForGroup(
                                            idList, true
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // Mirrors the branch above with false: switch image, local setting,
                        // presenter call, then push update when connected.
                        ivIsDisturb.setImageResource(R.mipmap.ic_switch_defaults)
                        //免打扰关闭
                        SavePreUtils.saveSetting(this, msgId, false)
                        mPresenter.cancelMesDisturb(msgId)
                        val client: EMClient = EMClient.getInstance()
                        if (client.isConnected) {
                            //为多个群组设置推送
                            thread {
                                try {
                                    EMClient.getInstance().pushManager().updatePushServiceForGroup(
                                        idList, false
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Both branches pass the same first four arguments, and the "1" branch differs only in the
     * last four numbers; onResume always applies the "1" branch.
     */
    internal fun initImagePicker(from: String) {
        if (from == "1") {
            PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                660,
                660,
                1000,
                1000
            )
        } else {
            PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                880,
                660,
                880,
                660
            )
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_detail_new
    }

    override fun setJoinConfirm() {}

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so any other picker setup made before leaving this screen is
        // replaced when the user returns.
        initImagePicker("1")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 101 with RESULT_OK refetches the detail; with groupId null the fetch gets an empty
        // string.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                //刷新圈子详情
                mPresenter.fetchCircleDetail(groupId ?: "")

            }
        }

        if (requestCode == REQUEST_CODE_WITH_COVER) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // Both picker branches read the selection from the "extra_result_items" extra and
                // cast it to a list of ImageItem; data is force-unwrapped, so a null intent
                // throws.
                val images = data!!.getSerializableExtra("extra_result_items") as List<ImageItem>
                if (images == null || images.isEmpty()) {
                    return
                }
                var result = true
                for (item in images) {
                    // The limit is 1024*1024*10 = 10,485,760; one item over it fails the whole
                    // selection, so a 12,000,000-size image shows the dialog and nothing is
                    // uploaded.
                    if (item.size > 1024 * 1024 * 10) {
                        result = false
                    }
                }

                if (!result) {
                    val medicineDialog = HealthBaseDialog.newInstance(
                        "", "图片超过10M，请重新选择",
                        false
                    ) {}
                    medicineDialog.show(
                        supportFragmentManager,
                        "medicine"
                    )
                } else {

                    // Only the first image is checked and uploaded; the suffix test is
                    // case-sensitive, so a path ending in "PNG" is rejected with the toast.
                    if (!images[0].path.endsWith("jpg") && !images[0].path.endsWith("png") && !images[0].path.endsWith("jpeg")) {
                        ToastUtils.show("图片格式有误，仅可上传png与jpg格式")
                        return
                    }
                    // The upload is stored under the "imImage/" prefix with a name made from the
                    // current millisecond time plus ".png", whatever the source file's suffix.
                    MyOSSUtils.getInstance().upImage(
                        BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                            override fun successImg(imageUrls: String?) {
                                // A null url from the upload leaves groupUrl null, and the
                                // update request is still sent.
                                val req = UpdateCircleMetaInfoReq()
                                // groupIdIm and type come from the last loaded detail; before one
                                // arrives they are null and 0.
                                req.groupIdIm = circleDetailRes?.groupIdIm
                                req.groupUrl = imageUrls
                                req.type = circleDetailRes?.type ?: 0
                                showLoading()
                                // On success the presenter calls updateCircleInfoSuccess, which
                                // shows the new portrait from this same request.
                                mPresenter.updateCircleInfo(req)
                            }

                            override fun successVideo(videoUrl: String?) {
                            }

                            override fun inProgress(current: Long, count: Long) {
                            }
                        },
                        System.currentTimeMillis().toString() + ".png",
                        images[0].path,
                        "imImage/"
                    )
                }
            }
        }

        // Same pick, format check and upload as the cover path, but without the size limit and
        // saved through changeCircleBackground.
        if (requestCode == KEY_IMAGE_CHOICE) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                val images = data!!.getSerializableExtra("extra_result_items") as List<ImageItem>
                if (images == null || images.isEmpty()) {
                    return
                }

                if (!images[0].path.endsWith("jpg") && !images[0].path.endsWith("png") && !images[0].path.endsWith("jpeg")) {
                    ToastUtils.show("图片格式有误，仅可上传png与jpg格式")
                    return
                }
                MyOSSUtils.getInstance().upImage(
                    BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                        override fun successImg(imageUrls: String?) {
                            val req = UpdateCircleMetaInfoReq()
                            req.groupIdIm = circleDetailRes?.groupIdIm
                            req.groupUrl = imageUrls
                            req.type = circleDetailRes?.type ?: 0
                            showLoading()
                            // On success the presenter calls changeCircleBackground, which
                            // refetches the detail rather than using this request.
                            mPresenter.changeCircleBackground(req)
                        }

                        override fun successVideo(videoUrl: String?) {
                        }

                        override fun inProgress(current: Long, count: Long) {
                        }
                    },
                    System.currentTimeMillis().toString() + ".png",
                    images[0].path,
                    "imImage/"
                )
            }
        }

    }


    override fun updataGroupUsers(
        imGroupId: String,
        list: ArrayList<FriendInfoRes>
    ) {
        // Both lists are cleared first so a repeated load replaces the members instead of adding
        // duplicates.
        mMemberList.clear()
        mTotalMemberList.clear()
        val tempList =
            list.filter { it.isDelete != 1 }
        mTotalMemberList.addAll(tempList)
        tempList.forEachIndexed { index, it ->
            if (it.imUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca") {
                user_nickname.text = it.userName
            }
            // Indices 0 to 14 keep the first 15 remaining members; with 20 members the strip holds
            // 15 and the label reads 20.
            if (index <= 14) {
                mMemberList.add(
                    MemberBaseBean(
                        it.headImgUrl ?: "",
                        it.imUserId ?: "",
                        it.userName ?: "",
                        it.levelImgUrl ?: "",
                        it.levelName ?: "",
                        it.level ?: "",
                        it.py ?: "",
                        it.role
                    )
                )
            }
        }
        tv_membersCount.text = "${mTotalMemberList.size}个圈友"
        // The adapter was given mMemberList itself in onCreate, so refilling that list in place
        // and notifying is enough.
        myRecyViewAdapter?.notifyDataSetChanged()
    }


    override fun successLogout(groupId: String) {
        //移除角标
        SPUtils.getInstance().put("is_read_notice_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}_${groupId}" , "")
        ToastUtils.show("成功退出圈子")
        // The quit event carries the group id; the update event asks registered screens to reload,
        // and then this screen finishes.
        EventBus.getDefault().post(NotifiQuitEvent(groupId))
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    override fun updateCircleInfoSuccess(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq) {
        // The upload prompt shown by updateCircleDetail for a creator without a portrait is hidden
        // here once an upload succeeds.
        circle_head_upload.visibility = View.GONE
        circle_portrait.visibility = View.VISIBLE
        Glide.with(this).load(updateCircleMetaInfoReq.groupUrl).error(R.mipmap.ic_start_bg).into(circle_portrait)
        // Listeners receive the IM group id and the new url from the request that was sent, not
        // from a fresh fetch.
        EventBus.getDefault().post(UpdataGroupPortraitEvent(updateCircleMetaInfoReq.groupIdIm, updateCircleMetaInfoReq.groupUrl))
    }

    override fun updataMessagesNull() {
        finish()
    }

    /**
     * Answers the presenter's groupIsAbleEdit check: only true opens the editor, while false or
     * null shows the pending-review toast; source is forwarded as the KEY_CIRCLE_SOURCE extra.
     */
    override fun groupIsAbleEdit(isAbleEdit: Boolean?, source: String) {
        if (isAbleEdit == true) {
            val intent = Intent(this, EditCircleInfoActivity::class.java)
            intent.putExtra(KEY_CIRCLE_DETAIL_RES, circleDetailRes)
            intent.putExtra(KEY_CIRCLE_SOURCE, source)
            startActivity(intent)
        } else {
            ToastUtils.show("当前有未审核信息")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The presenter is created and given this view before any fetch below, since those calls
        // report back through it.
        mPresenter = CircleDetailPresenter(this)
        mPresenter.setMRootView(this)

        if (intent != null && intent.extras != null) {
            groupId = intent.extras!!.getString("group_id")
            // getBoolean gives false when the extra is absent, so the switch then starts off.
            val isDisturb = intent.extras!!.getBoolean("group_is_disturb")
            if(isDisturb){
                ivIsDisturb.setImageResource(R.mipmap.ic_switch_press)
                ivMesDisturb.visibility = View.VISIBLE
                ivMesDisturb.setImageResource(R.mipmap.ic_disturb)
                // The intent's flag is written into the stored setting, so the first tap on the
                // switch in onClick starts from this value.
                SavePreUtils.saveSetting(this, groupId ?: "", true)
            }else{
                ivIsDisturb.setImageResource(R.mipmap.ic_switch_defaults)
                ivMesDisturb.visibility = View.GONE
                SavePreUtils.saveSetting(this, groupId ?: "", false)
            }
            tv_reNew.singleClick {
                CircleRenewActivity.show(this@CircleDetailNewActivity, groupId ?: "")
            }

            ll_clear.singleClick {
                groupId?.let { it1 -> CircleCleanChatActivity.show(this, it1, 1) }
            }

            // Detail and members are requested only when the id is present; without it the screen
            // shows its layout defaults.
            groupId?.let {
                mPresenter.fetchCircleDetail(it)
                mPresenter.loadGroupUsers(it)
            }
        }
        val linearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Members are laid out left to right starting from the first item.
        linearLayoutManager.stackFromEnd = false
        recyclerView.layoutManager = linearLayoutManager
        // The adapter wraps mMemberList directly, so updataGroupUsers only has to mutate that list
        // and notify.
        myRecyViewAdapter = CircleNamePortraitViewAdapter(
            this,
            mMemberList
        )
        recyclerView.adapter = myRecyViewAdapter

        initListener()
        initView()
    }

    private fun initView() {
        // Observing with this activity as lifecycle owner; any value posted on this key closes the
        // screen.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_CIRCLE_MODIFI_NOTI, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                finish()
            })

        // Any value posted on this key refetches the detail, with an empty id when groupId is
        // null.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_ADMIN_REMOVE, String::class.java)
            .observe(this, Observer {
                val id = groupId ?: ""
                mPresenter.fetchCircleDetail(id)
            })

        rl_viewCircleMembers.singleClick {
            val intent = Intent(this, CircleMembersActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            // The member list screen receives the creator flag and type as of the last detail
            // load, and the status only when a detail has arrived.
            intent.putExtra(KEY_IS_CREATER, mIsCreater)
            intent.putExtra(KEY_CIRCLE_TYPE, circleType.toString())
            circleDetailRes?.let {
                intent.putExtra(KEY_CIRCLE_STATUS, it.status)
            }
            startActivity(intent)
        }
        rl_circlePackage.singleClick {
            val intent = Intent(this, CirclePackageActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            startActivity(intent)
        }

        // Passes 2000L as singleClick's second argument, where the other bindings use its default.
        ivIsConfirmJoin.singleClick({
            groupId?.let {
                mPresenter.switchJoinModel(it, circleType)
            }
        }, 2000L)

        llSetPrice.singleClick {
            // The price row first asks the presenter whether a type change is allowed; the answer
            // arrives in groupTyeChangeJudgment with type 3.
            groupId?.let { mPresenter.groupTyeChangeJudgment(it, 3) }
        }

        iv_share.singleClick {
            // The dialog is built from the current detail, which is null before the first load.
            val shareDialog = CircleShareDialog.newInstance(circleDetailRes)
            shareDialog.showDialog(
                supportFragmentManager, "LiveStreamingShareDialog"
            )
        }
    }


    private fun initListener() {
        ivIsDisturb.setOnClickListener(this)
    }

    override fun addNoDisturbCircle() {
        ivMesDisturb.visibility = View.VISIBLE
        ivMesDisturb.setImageResource(R.mipmap.ic_disturb)
        EventBus.getDefault().post(GroupDisturbIsOpenRes(true, 2))
    }

    override fun cancelMesDisturb() {
        ivMesDisturb.visibility = View.GONE
        EventBus.getDefault().post(GroupDisturbIsOpenRes(false, 2))
    }

    /**
     * A data value of false or null shows the pending-change toast for every type; a true value
     * with a type other than 2 or 3 does nothing.
     */
    override fun groupTyeChangeJudgment(data: Boolean?, type: Int) {
        if (data == true) {
            if (type == 3) {
                SetPriceActivity.show(
                    this,
                    priceRequestCode,
                    3,
                    groupId,
                    String.format(Locale.US, "%.2f", circleDetailRes?.inGroupCost?.toDouble()?.div(100)),
                    circleDetailRes?.paymentInstructions
                )
            } else if (type == 2) {
                val circleTypes = arrayListOf("普通圈子", "专家圈子")
                val dialog = CommonStrSelectDialog.newInstance(
                    this,
                    circleTypes,
                    "选择圈子类型"
                )
                dialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                    override fun onItemSelected(str: String?) {
                        // Choosing the first entry only shows a toast; the second opens
                        // SetPriceActivity with mode 2 and no price or instructions.
                        if (str == circleTypes[0]) {
                            ToastUtils.show("当前类型为普通圈子")
                        } else if (str == circleTypes[1]) {
                            SetPriceActivity.show(
                                this@CircleDetailNewActivity,
                                priceRequestCode,
                                2,
                                groupId
                            )
                        }
                    }
                })
                dialog.show(supportFragmentManager, "CommonStrSelectDialog")
            }
        } else {
            ToastUtils.show("当前有未处理的变更申请，无法再次变更")

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        if (null != intent && null != intent.extras) {
            val msgId = intent.extras!!.getString("group_id")
            mPresenter.fetchCircleDetail(msgId ?: "")
            //刷新群成员
            mPresenter.loadGroupUsers(msgId ?: "")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 更新圈子详情
     */
    override fun updateCircleDetail(it: CircleDetailRes) {
        circleDetailRes = it
        circleType = it.type
        // Join approval counts as on only when needApproval is exactly 1.
        mIsJoinConfim = it.needApproval == 1
        //埋点
        val trackObj = JSONObject()
        // The analytics event carries just the circle name and id.
        trackObj.put(ZGEvent.circle_param_name, it.groupName)
        trackObj.put(ZGEvent.circle_param_id, it.groupId)
        ZGEvent.track(this, ZGEvent.circle_info_event, trackObj)

        // Types 1 and 3 load backImgUrl with different fallback images; type 2 and unknown types
        // always show the common background resource.
        when (circleType) {
            1 -> {
                Glide.with(this).load(it.backImgUrl)
                    .error(R.mipmap.bg_commen_circle)
                    .into(iv_header)
            }
            2 -> {
                Glide.with(this).load(R.mipmap.bg_commen_circle)
                    .error(R.mipmap.bg_commen_circle)
                    .into(iv_header)
            }
            3 -> {
                Glide.with(this).load(it.backImgUrl)
                    .error(R.mipmap.bg_expert_circle)
                    .into(iv_header)
            }
            else -> {
                Glide.with(this).load(R.mipmap.bg_commen_circle)
                    .error(R.mipmap.bg_commen_circle)
                    .into(iv_header)
            }
        }
        if (it.backImgUrl.isNullOrEmpty()) {
            tv_circleCover.text = "未设置"
        } else {
            tv_circleCover.text = "已设置"
        }

        if (mIsJoinConfim) {
            ivIsConfirmJoin.setImageResource(R.mipmap.ic_switch_press)
        } else {
            ivIsConfirmJoin.setImageResource(R.mipmap.ic_switch_defaults)
        }
        if (!it.groupUrl.isNullOrEmpty()) {
            circle_portrait.visibility = View.VISIBLE
            Glide.with(this@CircleDetailNewActivity).load(it.groupUrl).error(R.mipmap.ic_start_bg).into(circle_portrait)
        } else {
            circle_portrait.visibility = View.GONE
            // With no portrait, the upload prompt is made visible only for the creator; it is not
            // hidden again here.
            if(it.createImUserId=="${(application as HealthApplication).mUserInfoRes.userId}ca"){
                circle_head_upload.visibility=View.VISIBLE
            }
        }
        if (it.notice != null && it.notice != "") {
            tv_circleNotice.text = it.notice
        } else {
            tv_circleNotice.text = "暂无公告"
        }
        //有效期
        it.expireTime?.let {
            // Parse or format failures are swallowed, leaving the label unchanged; input must be
            // in the "yyyy-MM-dd HH:mm:ss" pattern and is shown as year, month and day.
            try {
                val pdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val exDate = pdf.parse(it)
                val pszf = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                tv_expireDate.text = pszf.format(exDate.time)
            } catch (e: Exception) {
            }
        }
        circle_name.text = it.groupName
        circle_summary.text = it.groupIntroduce
        // Later in this method and in the click handlers bound here, mIsCreater decides the
        // creator-only rows and buttons.
        mIsCreater = it.createImUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca"
        // The click handlers bound in this method capture this call's detail as it, so each
        // refresh rebinds them to the newest data.
        ll_circleCover.singleClick {
            if (mIsCreater) {
                val intent = Intent(this, EditCircleInfoActivity::class.java)
                intent.putExtra("KEY_CIRCLE_DETAIL_RES", circleDetailRes)
                startActivity(intent)
            }
        }

        ll_change_head.singleClick {
//            圈主才可以更换背景
            if (it.createImUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca") {
                // For the creator, tapping asks whether the circle can be edited, and the answer
                // in groupIsAbleEdit opens the editor.
                groupId?.let { it1 -> mPresenter.groupIsAbleEdit(it1) }
            }
        }

        //圈子名称
        ll_change_circleName.singleClick {
            ChangeCircleNameActivity.show(this, it.groupIdIm, circle_name.text.toString())
        }

        //圈子简介
        ll_circle_summary.singleClick {
            if (it.createImUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca" && circleType == 2) {
                UpdateCircleSummaryActivity.show(this, it.groupIdIm, circle_summary.text.toString(), true)
            }
        }

        //圈子昵称
        ll_change_nickname.singleClick {
            ChangeNicknameInCircleActivity.show(this, it.groupIdIm, user_nickname.text.toString())
        }
        ll_complaint.singleClick {
            ComplaintCircleActivity.show(this, it.groupIdIm)
        }
        rl_circle_config.singleClick {
            val intent = Intent(this, CircleConfigActivity::class.java)
            intent.putExtra("groupIdIm", it.groupIdIm)
            startActivity(intent)
        }

        // The admin count is shown over a fixed total of 5.
        tv_admin_count.text = "${it.managerCount}/5"
        rl_circle_admin.singleClick {
            CircleAdminActivity.start(this, it.groupIdIm)
        }

        logout_circle.singleClick {
            // getGapCount gives the number of whole days between creation and now, and 10 is used
            // when no detail has loaded.
            val in3days = circleDetailRes?.let { it1 -> getGapCount(Date(it1.createdAt), Date()) } ?: 10
            // This check only shows a toast, and only where the tap dissolves the circle (not for
            // types 1 and 3, whose creator edits the circle here). The dialog or navigation below
            // runs whether or not the toast was shown.
            if (in3days > 3 && circleDetailRes?.createImUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca" && it.groupPeopleNum > 1 && circleType != 1 && circleType != 2 && circleType != 3) {
                ToastUtils.show("您在3天前创建群且群内有其他圈友，解散群后将收回创建金，确定解散？")
            }
            // The creator of a type 1 or 3 circle is sent to the editor, the creator of any other
            // type confirms and sends authority code 5, and a non-creator confirms and sends code
            // 2.
            if (mIsCreater) {
                if (circleType == 1 || circleType == 3) {
                    //跳转编辑圈子讯息（特殊）
                    val intent = Intent(this, EditCircleInfoActivity::class.java)
                    intent.putExtra("KEY_CIRCLE_DETAIL_RES", circleDetailRes)
                    startActivity(intent)
                } else {
                    //解散
                    val tipDialog = HealthBaseDialog.newInstance(
                        "", "退出后将不再接受该圈子的消息",
                        true, comfirmText = "退出", cancelText = "取消", canCancel = false, canCancelDialog = false
                    ) {
                        mPresenter.changeGroupAuthority(it.groupIdIm, 5)
                    }
                    tipDialog.show(
                        supportFragmentManager,
                        "healthBaseDialog"
                    )
                }
            } else {
                //退出
                val tipDialog = HealthBaseDialog.newInstance(
                    "", "退出后将不再接受该圈子和圈主的消息",
                    true, comfirmText = "退出", cancelText = "取消", canCancel = false, canCancelDialog = false
                ) {
                    mPresenter.changeGroupAuthority(it.groupIdIm, 2)
                }
                tipDialog.show(
                    supportFragmentManager,
                    "healthBaseDialog"
                )
            }
        }

        if (mIsCreater && circleType == 2) {
            ll_circle_summary.isEnabled = true
            iv_circleProduceArrow.visibility = View.VISIBLE
        } else {
            ll_circle_summary.isEnabled = false
            iv_circleProduceArrow.visibility = View.GONE
        }

        //用于其他页面更新
        EventBus.getDefault().post(ChangeCircleDetailEvent())

        myRecyViewAdapter?.notifyDataSetChanged()

        when (circleType) {
            1 -> {
                tvCircle.text = "普通圈子"
            }
            2 -> {
                tvCircle.text = "家庭圈子"
            }
            3 -> {
                tvCircle.text = "专家圈子"
            }
            else -> {
            }
        }
        // The config row is shown only to the creator of a type 1 or 3 circle.
        if (circleType != 1 && circleType != 3) {
            ll_circleConfig.visibility = View.GONE
        } else {
            if (mIsCreater) {
                ll_circleConfig.visibility = View.VISIBLE
            } else {
                ll_circleConfig.visibility = View.GONE
            }
        }

        // In this block the creator sees "编辑圈子资料" for types 1 and 3, the type 2 creator sees no
        // button, and other users see "退出圈子".
        if (circleType == 1 || circleType == 2) {
            if (mIsCreater) {
                if (circleType == 1) {
                    logout_circle.visibility = View.VISIBLE
                    logout_circle.text = "编辑圈子资料"
                } else {
                    logout_circle.visibility = View.GONE
                }
            } else {
                logout_circle.text = "退出圈子"
                logout_circle.visibility = View.VISIBLE
            }
        } else if (circleType == 3 && mIsCreater) {
            logout_circle.visibility = View.VISIBLE
            logout_circle.text = "编辑圈子资料"
        } else {
            logout_circle.text = "退出圈子"
            logout_circle.visibility = View.VISIBLE
        }
        // This runs after the block above, so in a type 2 circle the button is hidden for every
        // user; in other types status 0 hides sharing.
        if (circleType == 2) {
            logout_circle.visibility = View.GONE
            iv_share.visibility = View.GONE
        } else {
            if (it.status == 0) {
                iv_share.visibility = View.GONE
            } else {
                iv_share.visibility = View.VISIBLE
            }
        }

        var myMember: MemberBaseBean? = null
        // The current user's entry is found by the same userId-plus-"ca" match; with several
        // matches the last one wins.
        it.memberList.forEach {
            if (it.imUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca") {
                myMember = it
            }
        }

        if (circleType == 3) {
            //到期时间
            if (mIsCreater) {
                ll_expireDate.visibility = View.GONE
                ll_circleSetMeal.visibility = View.VISIBLE
            } else {
                ll_expireDate.visibility = View.VISIBLE
                ll_circleSetMeal.visibility = View.GONE
            }

            // The creator and a member whose role is 2 never see renewal; for others status 0
            // disables it with the delisted message.
            if (mIsCreater || (myMember != null && myMember!!.role == 2)) {
                rl_reNew.visibility = View.GONE
            } else {
                rl_reNew.visibility = View.VISIBLE
                if (it.status == 0) {
                    tv_reNew.text = "圈子已下架，不能续费"
                    tv_reNew.isEnabled = false

                }
            }
        } else {
            rl_reNew.visibility = View.GONE
            ll_expireDate.visibility = View.GONE
        }

        // The creator and role 2 members can open the notice editor; everyone else gets an empty
        // handler, which replaces any editor handler bound by an earlier refresh.
        if (mIsCreater || (myMember != null && myMember!!.role == 2)) {
            iv_arrowNotice.visibility = View.VISIBLE
            rl_circleNotice.singleClick {
                val intent = Intent(this, CircleNoticeActivity::class.java)
                intent.putExtra("groupIdIm", groupId)
                intent.putExtra("notice", circleDetailRes?.notice)
                startActivity(intent)
            }
        } else {
            iv_arrowNotice.visibility = View.GONE
            rl_circleNotice.singleClick{
            }
        }

        // Tags from the detail are wrapped with an empty first field and true as the last argument
        // before being passed to the tag editor.
        mSelectedTagList.clear()
        circleDetailRes?.groupLabel?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    mSelectedTagList.add(CircleTagEntity("", it, true))
                }
            }
        }
        // Type 2 circles hide the tags and notice sections for every user.
        if (circleType == 2) {
            ll_circleTagsContainer.visibility = View.GONE
            ll_circleNotice.visibility = View.GONE
        } else {
            ll_circleTagsContainer.visibility = View.VISIBLE
            ll_circleNotice.visibility = View.VISIBLE
        }
        if (mIsCreater) {
            if (circleType == 2) {
                ll_circleCover.visibility = View.GONE
            } else {
                ll_circleCover.visibility = View.VISIBLE
            }
            iv_tagsArrow.visibility = View.VISIBLE
            ll_circleTagsContainer.singleClick {
                //跳转标签编辑界面
                val intent = Intent(this, ChoiceCircleTagsActivity::class.java)
                intent.putExtra("selectedTagList", mSelectedTagList)
                // onActivityResult has no branch for KEY_CHOICE_TAG; tag changes reach this screen
                // through the TagEvent subscriber.
                startActivityForResult(intent, CircleDetailNewActivity.KEY_CHOICE_TAG)
            }
        } else {
            ll_circleCover.visibility = View.GONE
            iv_tagsArrow.visibility = View.GONE
        }
        // This repeats the creator check behind mIsCreater and shows or enables the name,
        // portrait, feedback and per-type join and price rows.
        if (it.createImUserId == "${(application as HealthApplication).mUserInfoRes.userId}ca") {
            iv_circle_head.visibility = View.VISIBLE
            iv_circle_name.visibility = View.VISIBLE
            ll_change_circleName.isEnabled = true
            ll_feedback.visibility=View.VISIBLE
            when (circleType) {
                1 -> {
                    ll_confirmJoinCircle.visibility = View.VISIBLE

                    llSetPrice.visibility = View.GONE
                }
                2 -> {
                    ll_circleTagsContainer.visibility = View.GONE
                    ll_confirmJoinCircle.visibility = View.GONE
                    llSetPrice.visibility = View.GONE
                }
                3 -> {
                    ll_confirmJoinCircle.visibility = View.GONE

                    // The price label is the stored cost divided by 100 with two decimals, so 2500
                    // shows as "¥25.00".
                    tvPrice.text = "¥" + String.format("%.2f", it.inGroupCost?.toDouble()?.div(100))
                }
                else -> {
                }
            }
        } else {
            iv_circle_head.visibility = View.GONE
            iv_circle_name.visibility = View.GONE
            ll_change_circleName.isEnabled = false
            ll_confirmJoinCircle.visibility = View.GONE
            llSetPrice.visibility = View.GONE

        }

        // The chips are cleared first so each refresh draws one chip per label, each with a 5dp
        // left margin.
        ll_circleTags.removeAllViews()
        for (index in it.groupLabel.indices) {
            val tvTags = TextView(this)
            tvTags.setPadding(
                tvTags.dp2px(5),
                tvTags.dp2px(2),
                tvTags.dp2px(5),
                tvTags.dp2px(2)
            )
            tvTags.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tvTags.setTextColor(resources.getColor(R.color.gray999))
            tvTags.setBackgroundResource(R.drawable.bg_circle_tags)
            tvTags.text = it.groupLabel[index]
            val layoutParams: LinearLayout.LayoutParams =
                (LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            layoutParams.setMargins(tvTags.dp2px(5), 0, 0, 0)
            tvTags.layoutParams = layoutParams
            ll_circleTags.addView(tvTags)
        }

    }

    /**
     * Both dates are cut to midnight in the default time zone before subtracting, so only calendar
     * days count: 23:00 on one day to 01:00 three days later gives 3, not 2.
     */
    fun getGapCount(startDate: Date, endDate: Date): Int {

        val fromCalendar = Calendar.getInstance()
        fromCalendar.time = startDate
        fromCalendar[Calendar.HOUR_OF_DAY] = 0
        fromCalendar[Calendar.MINUTE] = 0
        fromCalendar[Calendar.SECOND] = 0
        fromCalendar[Calendar.MILLISECOND] = 0

        val toCalendar = Calendar.getInstance()
        toCalendar.time = endDate
        toCalendar[Calendar.HOUR_OF_DAY] = 0
        toCalendar[Calendar.MINUTE] = 0
        toCalendar[Calendar.SECOND] = 0
        toCalendar[Calendar.MILLISECOND] = 0

        // 1000*60*60*24 = 86,400,000 milliseconds per day, and integer division drops any
        // remainder.
        return ((toCalendar.time.time - fromCalendar.time.time) / (1000 * 60 * 60 * 24)).toInt()
    }


    /**
     * The background upload is confirmed by refetching the whole detail, which redraws the header.
     */
    override fun changeCircleBackground(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq) {
        groupId?.let { mPresenter.fetchCircleDetail(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        // Only the member list is reloaded, so the nickname and member strip pick up the new name.
        groupId?.let { mPresenter.loadGroupUsers(it) }
    }

    /**
     * Redraws the tag chips from the event's list and sends the new labels to the server in the
     * same pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: TagEvent) {
        mSelectedTagList.clear()
        mSelectedTagList.addAll(myEvent.selectedTagList)
        //刷新标签
        ll_circleTags.removeAllViews()
        var tags = "["
        for (tag in mSelectedTagList) {
            // Each tag is quoted and followed by a comma; "a" and "b" build ["a","b", before the
            // trailing comma is cut.
            tags += "\"" + tag.tag + "\","
            val tvTags = TextView(this)
            tvTags.setPadding(
                tvTags.dp2px(5),
                tvTags.dp2px(2),
                tvTags.dp2px(5),
                tvTags.dp2px(2)
            )
            tvTags.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tvTags.setTextColor(resources.getColor(R.color.gray999))
            tvTags.setBackgroundResource(R.drawable.bg_circle_tags)
            tvTags.text = tag.tag.toString()
            val layoutParams: LinearLayout.LayoutParams =
                (LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // These chips take a 5dp right margin, where the chips from updateCircleDetail take a
            // left margin.
            layoutParams.setMargins(0, 0, tvTags.dp2px(5), 0)
            tvTags.layoutParams = layoutParams
            ll_circleTags.addView(tvTags)
        }

//        请求后台更改标签
        val req = UpdateCircleMetaInfoReq()
        req.groupIdIm = circleDetailRes?.groupIdIm
        req.type = circleDetailRes?.type ?: 0
        // An empty selection leaves the string as "[" and sends an empty groupLabel rather than
        // "[]".
        if (tags == "[") {
            req.groupLabel = ""
        } else {
            // The last comma is removed and the bracket closed, so ["a","b", becomes ["a","b"].
            tags = tags.substring(0, tags.length - 1)
            tags += "]"
            req.groupLabel = tags
        }

        mPresenter.changeTags(req)

    }

    /**
     * Returns an empty object until a detail has loaded; otherwise it holds name, id and the label
     * from getGroupTypeName.
     */
    internal fun getTrackJSONObject(): JSONObject {
        val trackObj = JSONObject()
        if (circleDetailRes != null) {
            trackObj.put(ZGEvent.circle_param_name, circleDetailRes!!.groupName)
            trackObj.put(ZGEvent.circle_param_id, circleDetailRes!!.groupId)
            trackObj.put(ZGEvent.circle_param_type, getGroupTypeName(circleDetailRes!!.type))
        }
        return trackObj
    }

    /**
     * Type 2 and type 3 have their own labels; 1 and any other value fall back to the third.
     */
    private fun getGroupTypeName(type: Int): String {
        return when (type) {
            2 -> "家庭圈"
            3 -> "付费圈"
            else -> "普通圈"
        }
    }

    companion object {
        /**
         * Holds the same key that onCreate reads as a literal, so show and onCreate agree on it.
         */
        private const val KEY_GROUP_IS_DISTURB = "group_is_disturb"
        private const val KEY_CIRCLE_SOURCE = "KEY_CIRCLE_SOURCE"
        private const val KEY_CIRCLE_DETAIL_RES = "KEY_CIRCLE_DETAIL_RES"

        const val KEY_GROUP_ID = "group_id"
        const val KEY_IS_CREATER = "is_creater"
        const val KEY_CIRCLE_TYPE = "circle_type"
        const val KEY_CIRCLE_STATUS = "circle_status"
        /**
         * This and REQUEST_CODE_WITH_COVER are the request codes that onActivityResult matches for
         * the background and portrait uploads.
         */
        const val KEY_IMAGE_CHOICE = 0X1111

        const val REQUEST_CODE_WITH_COVER = 0x1112

        /**
         * 标签编辑请求码
         */
        const val KEY_CHOICE_TAG = 0x395
        /**
         * Builds the launch intent with the group id and the disturb flag that onCreate reads
         * back.
         */
        fun show(activity: Activity,groupId: String,isDisturb:Boolean){
            val intent = Intent(activity, CircleDetailNewActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_GROUP_IS_DISTURB, isDisturb)
            activity.startActivity(intent)
        }
    }
}
