/*
 * Shows and edits one chat circle's settings: its portrait, name, summary, nickname, member grid,
 * do-not-disturb, join approval, circle type and entry price. onCreate reads the group id from the
 * launching intent and asks CircleDetailPresenter for the details and the member list. The
 * presenter answers through the ICircleDetailView callbacks, which fill the views and decide what
 * the creator may edit. EventBus events received here trigger reloads, and events posted from here
 * tell other screens what changed. The registration made in onCreate lasts until onDestroy.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.hyphenate.chat.EMClient
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.SetJoinConfimReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeCircleDetailEvent
import com.renbevan.tcjk.eventbus.GroupDisturbIsOpenRes
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.UpdataGroupPortraitEvent
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.FriendPortraitViewAdapter
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.DeleteStringDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.SavePreUtils
import com.renbevan.toast.ToastUtils

import java.util.ArrayList
import java.util.Locale

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_circle_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleDetailActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView, View.OnClickListener {
    /**
     * Latest detail from updateCircleDetail. The portrait upload and the price screen read it
     * later, so it is null until the first detail arrives.
     */
    var circleDetailRes:CircleDetailRes?=null

    /**
     * Read once in onCreate from the "group_id" extra. It is used for presenter calls and
     * join-confirm requests, with "" substituted when it is null.
     */
    private var groupId: String? = null
    private var friendPortraitViewAdapter: FriendPortraitViewAdapter? = null
    /**
     * True when the detail's createImUserId equals the current user's userId + "ca". It is
     * recomputed on every updateCircleDetail.
     */
    var mIsCreater = false
    /**
     * Mirrors needApproval == 1 from the server. initView flips it locally before the request is
     * answered.
     */
    private var mIsJoinConfim = false
    private val priceRequestCode = 333
    /**
     * Defaults to 1 until the detail arrives. It picks the type label, logout visibility and
     * creator options, and it sets the invite flag in the member grid.
     */
    var circleType:Int = 1

    override fun setJoinConfirm() {

    }

    /**
     * Toggles do-not-disturb for the group. The stored preference, not the icon, decides the new
     * state: if the saved value is false, it turns on; otherwise it turns off.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.ivIsDisturb->{
                val arguments = this.intent
                if (arguments != null) {
                    val extras = arguments.extras
                    if (extras != null) {
                        // idList is a shared field, so it is emptied first. The push update then
                        // covers only this group.
                        idList.clear()
                        val groupId = extras.getString("group_id")
                        val b = SavePreUtils.getSetting(this, groupId!!)
                        idList.add(groupId)
                        if (!b) {
                            findViewById<AppCompatImageView>(R.id.ivIsDisturb).setImageResource(R.mipmap.ic_switch_press)
                            SavePreUtils.saveSetting(this, groupId, true)
                            mPresenter.addNoDisturbCircle(groupId)
                            // The push-service update runs on a plain background thread. The icon
                            // and preference have already changed and are not rolled back if the
                            // call fails.
                            thread {
                                EMClient.getInstance().pushManager().updatePushServiceForGroup(idList, true)
                            }
                        }else{
                            findViewById<AppCompatImageView>(R.id.ivIsDisturb).setImageResource(R.mipmap.ic_switch_defaults)
                            SavePreUtils.saveSetting(this, groupId, false)
                            mPresenter.cancelMesDisturb(groupId)
                            thread {
                                EMClient.getInstance().pushManager().updatePushServiceForGroup(idList, false)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Re-applies picker settings on every resume. ll_change_head also changes options on the
     * shared ImagePicker instance.
     */
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(false,true,1,true,660,660,1000,1000);

    }

    override fun onResume() {
        super.onResume()
        initImagePicker();
    }

    /**
     * Besides the quit event, it posts NotifiUpdateDataEvent. This activity is itself subscribed
     * to that event until onDestroy, so it can also receive it before finish completes.
     */
    override fun successLogout(groupId:String) {
        ToastUtils.show("成功退出圈子")
        EventBus.getDefault().post(NotifiQuitEvent((groupId)))
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    /**
     * Rebuilds the member grid from scratch. The parameter list shadows the field, so this.list is
     * the adapter's backing list.
     */
    override fun updataGroupUsers(imGroupId:String,list: ArrayList<FriendInfoRes>) {
        this.list.clear()
        list.filter {
            // Members with isDelete == 1 are dropped. Every other value is kept.
            it.isDelete != 1
        }.forEach {
            // The entry whose imUserId equals the current userId + "ca" supplies the nickname
            // shown in the nickname row.
            if (it.imUserId == (application as HealthApplication).mUserInfoRes.userId+"ca"){
                user_nickname.text = it.userName
            }
            this.list.add(MemberBaseBean(it.headImgUrl, it.imUserId, it.userName,
                it.levelImgUrl, it.levelName, it.level, it.py,role = 0))
        }
        friendPortraitViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Called after a new portrait is saved. It hides the upload prompt, shows the image, and
     * broadcasts the new URL keyed by groupIdIm.
     */
    override fun updateCircleInfoSuccess(updateCircleMetaInfoReq:UpdateCircleMetaInfoReq) {
        circle_head_upload.visibility = View.GONE
        circle_portrait.visibility = View.VISIBLE
        Glide.with(this)
                .load(updateCircleMetaInfoReq.groupUrl)
                .error(R.mipmap.ic_start_bg)
                .into(circle_portrait)

        EventBus.getDefault().post(UpdataGroupPortraitEvent(updateCircleMetaInfoReq.groupIdIm,updateCircleMetaInfoReq.groupUrl))
    }

    override fun updataMessagesNull() {
        finish()
    }


    /**
     * Can run several times, for example after NotifiUpdateDataEvent. Each run re-attaches every
     * row listener, and the lambdas capture this call's detail.
     */
    override fun updateCircleDetail(it: CircleDetailRes) {
        circleDetailRes = it
        circleType = it.type
        mIsJoinConfim = it.needApproval == 1
        if (mIsJoinConfim){
            findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_press)
        }else{
            findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_defaults)
        }
        // A missing or empty groupUrl hides the portrait. Only the creator then sees the upload
        // prompt.
        if (!it.groupUrl.isNullOrEmpty()) {
            circle_portrait.visibility = View.VISIBLE
            Glide.with(this)
                    .load(it.groupUrl)
                    .error(R.mipmap.ic_start_bg)
                    .into(circle_portrait)
        } else {
            circle_portrait.visibility = View.GONE
            if (it.createImUserId == (application as HealthApplication).mUserInfoRes.userId + "ca"){
                circle_head_upload.visibility = View.VISIBLE
            }
        }
        circle_name.text = it.groupName
        circle_summary.text = it.groupIntroduce
        mIsCreater = it.createImUserId == (application as HealthApplication).mUserInfoRes.userId + "ca"
        // Only the creator can change the portrait. The camera permission is requested first, then
        // storage, and the picker opens single-select with crop. The result arrives in
        // onActivityResult under KEY_IMAGE_CHOICE.
        ll_change_head.singleClick {
            if (it.createImUserId == (application as HealthApplication).mUserInfoRes.userId + "ca") {
                this@CircleDetailActivity.requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    this@CircleDetailActivity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        var imagePicker = ImagePicker.getInstance();
                        imagePicker.setCrop(true);
                        imagePicker.setMultiMode(false);
                        imagePicker.setSelectLimit(1);
                        val intent1 = Intent(this, ImageGridActivity::class.java);
                        startActivityForResult(intent1, KEY_IMAGE_CHOICE);
                    }
                }
            }
        }
        ll_change_circleName.singleClick {
            ChangeCircleNameActivity.show(this, it.groupIdIm, circle_name.text.toString())
        }
        // The last flag tells the summary screen whether editing is allowed, and it is true only
        // for the creator.
        ll_circle_summary.singleClick {
            if (it.createImUserId == (application as HealthApplication).mUserInfoRes.userId + "ca") {
                UpdateCircleSummaryActivity.show(this, it.groupIdIm, circle_summary.text.toString(), true)
            } else {
                UpdateCircleSummaryActivity.show(this, it.groupIdIm, circle_summary.text.toString(), false)
            }
        }
        ll_change_nickname.singleClick {
            ChangeNicknameInCircleActivity.show(this, it.groupIdIm, user_nickname.text.toString())
        }
        ll_complaint.singleClick {
            ComplaintCircleActivity.show(this, it.groupIdIm)
        }
        // Leaving needs confirmation. The presenter reports success through successLogout.
        logout_circle.singleClick {
            CommonStringDialog.newInstance(getString(R.string.logout_circle_hint), object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    mPresenter.logoutCircle(it.groupIdIm)
                }

                override fun onCancelClickListener() = Unit

            }).show(supportFragmentManager, "logoutCircle")
        }

        // Posted on every detail load, including reloads.
        EventBus.getDefault().post(ChangeCircleDetailEvent())

        friendPortraitViewAdapter?.notifyDataSetChanged()

        // Any type other than 1, 2 or 3 leaves the previous label text.
        when (circleType) {
            1 -> tvCircle.text = "普通圈子"
            2 -> tvCircle.text = "家庭圈子"
            3 -> tvCircle.text = "专家圈子"
        }
        // Type 1 always offers logout. Type 3 offers it only to non-creators. All other types,
        // including type 2, hide it.
        if (circleType == 1) {
            logout_circle.visibility = View.VISIBLE
        } else if (circleType == 3 && !mIsCreater) {
            logout_circle.visibility = View.VISIBLE
        } else {
            logout_circle.visibility = View.GONE
        }
        // The creator gets the edit arrows and an enabled name row but no feedback row.
        // Type-specific rows follow.
        if (it.createImUserId == (application as HealthApplication).mUserInfoRes.userId + "ca") {
            iv_circle_head.visibility = View.VISIBLE
            iv_circle_name.visibility = View.VISIBLE
            ll_change_circleName.isEnabled = true
            ll_feedback.visibility = View.GONE
            when (circleType) {
                1 -> {
                    ll_confirmJoinCircle.visibility = View.VISIBLE
                    llSetPrice.visibility = View.GONE
                    ivCircleTypeArrow.visibility = View.VISIBLE
                    // For a normal circle, tapping the type row first asks the presenter whether a
                    // change to type 2 is allowed. The answer comes back in
                    // groupTyeChangeJudgment.
                    rlCircleType.singleClick {
                        mPresenter.groupTyeChangeJudgment(groupId ?: "",2)
                    }
                }
                2 -> {
                    ll_confirmJoinCircle.visibility = View.GONE
                    llSetPrice.visibility = View.GONE
                }
                3 -> {
                    ll_confirmJoinCircle.visibility = View.GONE
                    llSetPrice.visibility = View.VISIBLE
                    // inGroupCost is stored in hundredths. For example, 1999 / 100.00 formats as
                    // "¥19.99", and a null cost becomes null.
                    tvPrice.text = "¥%.2f".format(it.inGroupCost?.div(100.00))
                }
            }
        } else {
            iv_circle_head.visibility = View.GONE
            iv_circle_name.visibility = View.GONE
            ll_change_circleName.isEnabled = false
            ll_feedback.visibility = View.VISIBLE
            ll_confirmJoinCircle.visibility = View.GONE
            llSetPrice.visibility = View.GONE
        }
    }

    /**
     * Only the do-not-disturb toggle in onClick fills this, with one group id.
     */
    var idList : MutableList<String> = ArrayList()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only picker results, matched by both the request code and the picker's result
        // code. Other results are ignored.
        if (requestCode == KEY_IMAGE_CHOICE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            var images = data!!.getSerializableExtra("extra_result_items") as List<ImageItem>
            if (images.isNotEmpty()) {
                // Only the first image is used. The suffix check is case-sensitive, so "photo.JPG"
                // fails and shows the format toast.
                if (images!![0].path.endsWith("jpg") || images!![0].path.endsWith("png") || images!![0].path.endsWith("jpeg")) {
                    // Uploads under "imImage/" with a name built from the current millisecond time
                    // and ".png", whatever the source extension.
                    MyOSSUtils.getInstance().upImage(com.renbevan.basemodule.common.BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                        override fun inProgress(progress: Long, zong: Long) {
                            //加载进度progress
                        }

                        override fun successImg(img_url: String) {
                            // The callback may not be on the main thread, so the request is built
                            // and sent on the UI thread. Its group id and introduction come from
                            // circleDetailRes, so they are null if no detail has loaded.
                            runOnUiThread {
                                var req = UpdateCircleMetaInfoReq()
                                req.groupIdIm = circleDetailRes?.groupIdIm
                                req.groupIntroduce = circleDetailRes?.groupIntroduce
                                req.groupUrl = img_url
                                mPresenter.changeCirclePortrait(req)
                            }
                        }

                        override fun successVideo(video_url: String) {
                        }
                    }, System.currentTimeMillis().toString() + ".png", images!![0].path, "imImage/")
                } else {
                    ToastUtils.show("图片格式有误，仅可上传png与jpg格式")
                }
            }
        }
    }


    /**
     * A remark-name change reloads only the member list, not the circle detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        groupId?.let { mPresenter.loadGroupUsers(it) }
    }


    companion object {
        /**
         * Part of this screen's request code set, alongside KEY_IMAGE_CHOICE, which tags picker
         * results.
         */
        const val KEY_CHOICE_TAG = 0x395
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_GROUP_IS_DISTURB = "group_is_disturb"
        const val KEY_IMAGE_CHOICE = 0x1111
        /**
         * onCreate and onClick read these extras by the literal keys "group_id" and
         * "group_is_disturb", which must match the constants here.
         */
        fun show(activity: Activity, groupId: String,isDisturb: Boolean) {
            val intent = Intent(activity, CircleDetailActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_GROUP_IS_DISTURB, isDisturb)
            activity.startActivity(intent)
        }
    }

    private var list = arrayListOf<MemberBaseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any presenter call, so events posted while loading are received.
        EventBus.getDefault().register(this)
        mPresenter = CircleDetailPresenter(this)
        mPresenter.setMRootView(this)
        header_title.text = getString(R.string.circle_info)
        val arguments = this.intent
        if (arguments != null) {
            val extras = arguments.extras
            if (extras != null) {
                groupId = extras.getString("group_id")
                // The launcher's disturb flag is written to the preference here. onClick later
                // reads that preference to decide the toggle direction.
                if (extras.getBoolean("group_is_disturb")) {
                    findViewById<AppCompatImageView>(R.id.ivIsDisturb).setImageResource(R.mipmap.ic_switch_press)
                    findViewById<ImageView>(R.id.ivMesDisturb).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivMesDisturb).setImageResource(R.mipmap.ic_disturb)
                    SavePreUtils.saveSetting(this, groupId ?:"", true)
                } else {
                    findViewById<AppCompatImageView>(R.id.ivIsDisturb).setImageResource(R.mipmap.ic_switch_defaults)
                    findViewById<ImageView>(R.id.ivMesDisturb).visibility = View.GONE
                    SavePreUtils.saveSetting(this, groupId ?:"", false)
                }
                findViewById<TextView>(R.id.clear).singleClick {
                    DeleteStringDialog.newInstance(getString(R.string.clear_im_messages_hint) , {
                        // Clears local chat history for the group's conversation. The final true
                        // lets the call create the conversation if it does not exist yet.
                        val conversation = EMClient.getInstance().chatManager().getConversation(groupId, EaseCommonUtils.getConversationType(2), true)
                        conversation.clearAllMessages()
                    }).show(supportFragmentManager, "clearImMessage")
                }
                // Both loads start only when a group id was passed. Otherwise the screen stays
                // empty.
                groupId?.apply{
                    mPresenter.fetchCircleDetail(this)
                    mPresenter.loadGroupUsers(this)
                }
            }
        }



        // Six member portraits per row.
        val layoutManager = GridLayoutManager(this, 6)
        recyclerView.layoutManager = layoutManager
        // The callback receives the tapped position. Positions below list.size are members, and
        // any position from list.size up opens the invite screen.
        friendPortraitViewAdapter = FriendPortraitViewAdapter(this, list) {
            val activity = this
            val selectedIndex = ArrayList<MyFriendItem>()
            // The invite screen receives every current member as already-selected, built from
            // this.list.
            list.forEach {
                selectedIndex.add(MyFriendItem("", "", it.headImgUrl, "", it.imUserId, false, false, false, false, false,
                    it.py, "", it.userName, false, false, "", it.levelImgUrl, it.levelName, it.level))
            }
            var isDefault = false
            // isInvite is true only when the tap is exactly at list.size and the circle is type 1.
            if (it == list.size){
                if (circleType ==1){
                    isDefault = true
                }
            }else{
                var isDefault = 1+list.size
            }
            if (it < list.size) {
                // Drops the last two characters of imUserId. For example, "123ca" becomes "123",
                // matching the "ca" suffix appended to user ids elsewhere.
                FriendDetailActivity.show(activity, list[it].imUserId.substring(0, list[it].imUserId.length - 2), 456, "ca")
            } else {
                val arguments = this.intent
                if (arguments != null) {
                    val extras = arguments.extras
                    if (extras != null) {
                        val groupId = extras.getString("group_id")
                        InviteMemberActivity.show(activity, groupId!!,(application as HealthApplication).mUserInfoRes.userId + "ca", selectedIndex,isInvite = isDefault)
                    }
                }
            }
        }
        recyclerView.adapter = friendPortraitViewAdapter
        initListener()
        initView()
    }

    private fun initView() {
        // Turning approval off asks for confirmation first, while turning it on happens
        // immediately. The icon and flag change before the request returns, sending "2" for off
        // and "1" for on.
        ivIsConfirmJoin.singleClick({
            if (mIsJoinConfim){
                //请求接口 2 或者弹出提示
                HealthBaseDialog.newInstance(title = "",hintContent = "关闭圈子加入确认后，新申请的圈子用户将不需经过你的同意", isCancel = false,onClick = {
                    mIsJoinConfim = false
                    findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_defaults)
                    mPresenter.setJoinConfirm(SetJoinConfimReq(groupId?:"","2"))
                }).show(supportFragmentManager, "medicine")
            }else{
                //请求接口 1
                mIsJoinConfim = true
                findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_press)
                mPresenter.setJoinConfirm(SetJoinConfimReq(groupId?:"","1"))
            }
        },duration = 2000)
        // Asks whether the type can change to 3 before opening the price screen.
        llSetPrice.singleClick{
            groupId?.apply{
                mPresenter.groupTyeChangeJudgment(this,3)
            }
        }
    }

    private fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivIsDisturb).setOnClickListener(this)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_circle_detail

    override fun addNoDisturbCircle() {
        findViewById<ImageView>(R.id.ivMesDisturb).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivMesDisturb).setImageResource(R.mipmap.ic_disturb)
        ToastUtils.show("消息免打扰开启")
        EventBus.getDefault().post(GroupDisturbIsOpenRes(true, 2))
    }

    override fun cancelMesDisturb() {
        findViewById<ImageView>(R.id.ivMesDisturb).visibility = View.GONE
        ToastUtils.show("消息免打扰关闭")
        EventBus.getDefault().post(GroupDisturbIsOpenRes(false, 2))
    }

    /**
     * A data value of anything other than true, including null, means a pending change request
     * blocks another one.
     */
    override fun groupTyeChangeJudgment(data: Boolean?, type: Int) {
        if (data == true){
            if (type==3){
                // Locale.US keeps a dot as the decimal separator. For example, a cost of 500 is
                // passed as "5.00".
                SetPriceActivity.show(this,priceRequestCode,3,groupId, String.format(Locale.US, "%.2f", circleDetailRes?.inGroupCost?.div(100.00)),circleDetailRes?.paymentInstructions)
            }else if (type==2){
                var circleTypes = arrayListOf("普通圈子","专家圈子")
                var dialog = CommonStrSelectDialog.newInstance(this,circleTypes,"选择圈子类型")
                dialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener{
                    override fun onItemSelected(str: String?) {
                        // The first option is the current normal type, so choosing it only shows a
                        // toast. The second opens the price screen for a type-2 change.
                        when(str){
                            circleTypes[0]-> ToastUtils.show("当前类型为普通圈子")
                            circleTypes[1]->{
                                SetPriceActivity.show(this@CircleDetailActivity,priceRequestCode,2,groupId)
                            }
                        }
                    }
                })
                dialog.show(supportFragmentManager,"CommonStrSelectDialog")
            }
        }else{
            ToastUtils.show("当前有未处理的变更申请，无法再次变更")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        // Reloads both detail and members using the id from the intent extras, not the groupId
        // field.
        intent?.extras?.run {
            val groupId = getString("group_id")
            mPresenter.fetchCircleDetail(groupId!!)
            mPresenter.loadGroupUsers(groupId!!)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus, ending the registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
