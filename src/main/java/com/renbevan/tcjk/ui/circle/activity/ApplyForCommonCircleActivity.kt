/*
 * Collects the inputs for creating an ordinary circle and submits them through the presenter.
 * Title, introduction, members and images are edited on other screens or in an image picker and
 * come back through onActivityResult, each under its own request code. Tags come in instead as a
 * TagEvent on the default EventBus. Every handler writes into the shared createCircleReq and then
 * calls updateDefineBtn, which enables the submit button only when every required field is set and
 * the agreement box is ticked. createCircleSuccess, from the view interface, saves the new group
 * locally and opens its chat.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatCheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.circle.adapter.CircleMemberAdapter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityPresenter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityView
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.liveStreaming.dialog.SettledAgreementDialog
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitPresenter(values = [ApplyForCircleActivityPresenter::class])
class ApplyForCommonCircleActivity : BaseMvpActivity<ApplyForCircleActivityPresenter>(), ApplyForCircleActivityView {

    /**
     * Request codes passed to startActivityForResult; they must stay distinct so onActivityResult
     * can tell which screen or picker is answering.
     */
    companion object {
        private const val REQUEST_CODE_WITH_AVATAR = 0x1111
        private const val REQUEST_CODE_WITH_TITLE = 0x1112
        private const val REQUEST_CODE_WITH_INTRODUCTION = 0x1113
        private const val REQUEST_CODE_WITH_MEMBER = 0x1114
        private const val REQUEST_CODE_WITH_COVER = 0x1115
    }

    // 创建圈子时需要填充的参数
    private val createCircleReq = CreateCircleReq()

    /**
     * Current tag selection, handed to the tag screen as the "selectedTagList" extra so it opens
     * with these tags, and replaced as a whole on each TagEvent.
     */
    private val mSelectedTagList = ArrayList<CircleTagEntity>()

    // 选中的要添加到圈子的圈友
    private val selectedMembers = ArrayList<MyFriendItem>()

    /**
     * Built in initViews from selectedMembers, so initViews must run before any member result
     * reaches onActivityResult.
     */
    private lateinit var circleMemberAdapter: CircleMemberAdapter

    override fun setContentLayoutId() = R.layout.activity_apply_for_common_circle

    /**
     * Registration comes before initViews so the subscriber is in place before any screen that can
     * post a TagEvent is opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        initViews()

        // Analytics event for opening the free-circle form; the submit click is tracked
        // separately.
        ZGEvent.track(this, ZGEvent.circle_free_event)
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so the default bus keeps no
     * reference to a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Text and member results arrive with RESULT_OK and are handled in the when block; picker
     * results come with ImagePicker.RESULT_CODE_ITEMS, so they are checked after it. The final
     * updateDefineBtn re-evaluates the submit button after every result, including cancelled ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WITH_TITLE -> {
                    val title = data?.getStringExtra("KEY_TITLE")
                    findViewById<AppCompatTextView>(R.id.tv_title).text = title
                    createCircleReq.groupName = title
                }

                REQUEST_CODE_WITH_INTRODUCTION -> {
                    val introduction =
                        data?.getStringExtra("KEY_INTRODUCTION")
                    // Refreshes the length counter, e.g. a 37-character introduction shows 37/200;
                    // a null result counts as 0.
                    findViewById<AppCompatTextView>(R.id.title_introduction).text =
                        getIntroduceTitleStr(introduction?.length ?: 0)
                    findViewById<AppCompatTextView>(R.id.tv_introduction).text = introduction
                    createCircleReq.groupIntroduce = introduction
                }

                // 更新相应的选择后的邀请的圈友
                REQUEST_CODE_WITH_MEMBER -> {
                    // A null extra leaves the current selection untouched, while an empty list
                    // clears it and hides the grid.
                    val finalSelectedMembers =
                        data?.getSerializableExtra("KEY_FINAL_SELECTED_FRIENDS") as ArrayList<MyFriendItem>?
                    if (null != finalSelectedMembers) {
                        // selectedMembers is a val, so it is cleared and refilled in place;
                        // circleMemberAdapter was built on it, and notifyDataSetChanged then
                        // redraws the new selection.
                        selectedMembers.clear()
                        selectedMembers.addAll(finalSelectedMembers)

                        // imUserIds is rebuilt to mirror the selection one-to-one, and a member
                        // without an IM id adds an empty string in its place.
                        createCircleReq.imUserIds?.clear()
                        selectedMembers.forEach {
                            createCircleReq.imUserIds?.add(it.imUserId ?: "")
                        }

                        if (selectedMembers.isEmpty()) {
                            findViewById<RecyclerView>(R.id.memberList).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.memberList).visibility = View.VISIBLE
                            circleMemberAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        if (requestCode == REQUEST_CODE_WITH_COVER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            val extra = data?.getSerializableExtra("extra_result_items")
            // Each picked item must be at most 10 * 1024 * 1024 = 10,485,760 in size, matching the
            // 10M message; if any item is larger, the dialog is shown and nothing is uploaded.
            val limit = (extra as List<ImageItem>).all { it.size <= 10 * 1024 * 1024 }

            if (limit.not()) {
                HealthBaseDialog.newInstance(
                    "",
                    "图片超过10M，请重新选择",
                    false
                )
                {

                }.show(supportFragmentManager, "medicine")
            } else {
                if (extra.isNotEmpty()) {
                    // Only the first item is used, since the cover picker is limited to one image.
                    val path = extra[0].path
                    // The suffix test is case-sensitive, so a path ending in "JPG" or "gif" is
                    // neither previewed nor uploaded.
                    if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg")) {
                        // The preview comes from the local file at once, but backImgUrl is set
                        // only when the upload succeeds, so the button stays disabled until then.
                        findViewById<ImageView>(R.id.iv_cover).loadImageUrl(extra[0].path)


                        // The upload is stored under a name built from the current time in
                        // milliseconds plus ".png", in the "imImage/" folder.
                        MyOSSUtils.getInstance()
                            .upImage(BaseApplication.context, object :
                                MyOSSUtils.OssUpCallback {
                                override fun successImg(img_url: String) {
                                    createCircleReq.backImgUrl = img_url
                                    updateDefineBtn()
                                }

                                override fun inProgress(progress: Long, zong: Long) {}

                                override fun successVideo(video_url: String) {

                                }
                            }, System.currentTimeMillis().toString() + ".png", extra[0]?.path, "imImage/")
                    }
                }
            }
        }

        // Same flow as the cover, but the result fills groupUrl for the circle avatar.
        if (requestCode == REQUEST_CODE_WITH_AVATAR && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            val extra = data?.getSerializableExtra("extra_result_items") as List<ImageItem>
            if (extra.isNotEmpty()) {
                val path = extra[0].path
                if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg")) {
                    findViewById<ImageView>(R.id.iv_avatar).loadImageUrl(extra[0].path)

                    MyOSSUtils.getInstance()
                        .upImage(BaseApplication.context, object :
                            MyOSSUtils.OssUpCallback {
                            override fun successImg(img_url: String) {
                                createCircleReq.groupUrl = img_url
                                updateDefineBtn()
                            }

                            override fun inProgress(progress: Long, zong: Long) {}

                            override fun successVideo(video_url: String) {}
                        }, System.currentTimeMillis().toString() + ".png", extra[0]?.path, "imImage/")
                } else {
                    // A path with another suffix still refreshes the button, then returns so the
                    // refresh at the end is skipped.
                    updateDefineBtn()
                    return
                }
            }

        }
        updateDefineBtn()
    }

    override fun createCircleSuccess(it: CircleDetailRes?) {
        // A null response or one with type 3 only closes the form, with no toast, event, saved
        // group or chat.
        if ((it == null) || (it.type == 3)) {
            finish()
        } else {
            // Reached for any other response: it notifies other screens, stores the group for the
            // IM layer, opens its chat and closes the form.
            ToastUtils.show("创建圈子成功")

            // 通知更新数据
            EventBus.getDefault().post(NotifiUpdateDataEvent())

            // 保存圈子对应的群信息
            ImUserInfoDaoHelper.saveGroupInfo(
                this,
                IMGroupInfo(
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
                )
            )

            //  进入圈子聊天界面
            ChatMessageActivity.start(this, it.groupIdIm, 2,false)

            finish()
        }
    }

    /**
     * Tag changes reach this activity only through this subscriber, because the tag screen is
     * started without a request code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagUpdated(event: TagEvent) {
        if (event.selectedTagList.isNullOrEmpty()){
            findViewById<AppCompatTextView>(R.id.tv_circle_tag_hint).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_circle_tags).visibility = View.GONE
        }else{
            findViewById<AppCompatTextView>(R.id.tv_circle_tag_hint).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_circle_tags).visibility = View.VISIBLE
        }
        // The stored list, the tag chips and groupLabel are all rebuilt from scratch, so each
        // event replaces the old selection instead of adding to it.
        mSelectedTagList.clear()
        mSelectedTagList.addAll(event.selectedTagList)

        // 更新相应的标签
        findViewById<LinearLayout>(R.id.ll_circle_tags).removeAllViews()

        // Builds a quoted, comma-separated list: tags a and b give ["a", then ["a","b", and the
        // trailing comma is replaced with ] to give ["a","b"].
        var tagList = "["

        mSelectedTagList.forEach {
            tagList += "\"${it.tag}\","

            // Each tag becomes a chip shown as #tag, with 13dp horizontal and 4dp vertical padding
            // and a 5dp right margin.
            findViewById<LinearLayout>(R.id.ll_circle_tags).addView(AppCompatTextView(this).also { tv ->
                tv.setPadding(tv.dp2px(13), tv.dp2px(4), tv.dp2px(13), tv.dp2px(4))
                tv.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                tv.setBackgroundResource(R.drawable.bg_circle_tag)
                tv.text = "#${it.tag}"
                tv.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { lp ->
                    lp.setMargins(0, 0, tv.dp2px(5), 0)
                }
            })
        }

        // No tags leaves only the opening bracket, so groupLabel is set to empty, which keeps the
        // submit button disabled.
        if (tagList == "[") {
            createCircleReq.groupLabel = ""
        } else {
            tagList = tagList.substring(0, tagList.length - 1) + "]"
            createCircleReq.groupLabel = tagList
        }

        updateDefineBtn()
    }

    /**
     * Sets the request defaults before any listener can fire, then wires each field's click to its
     * editor or picker.
     */
    private fun initViews() {
        // Starts the picker with the avatar settings; each image click re-applies the settings for
        // its own path before opening the grid.
        initImagePicker("1")

        // 邀请加入圈子的圈友的IM id
        createCircleReq.imUserIds = ArrayList()

        // 圈子类型 1普通圈子
        createCircleReq.type = 1

        // 申请加入圈子权限, 1直接加入, 2申请加入
        createCircleReq.authorityJoin =
            if (findViewById<AppCompatCheckBox>(R.id.isAutoJoinCheckBox).isChecked) 1 else 2

        // Shows 0/200 until an introduction is entered.
        findViewById<AppCompatTextView>(R.id.title_introduction).text = getIntroduceTitleStr(0)
        circleMemberAdapter = CircleMemberAdapter(selectedMembers)


        // Five members per row, with a transparent 15dp gap between cells and no header or
        // trailing divider.
        findViewById<RecyclerView>(R.id.memberList).layoutManager = GridLayoutManager(this, 5)
        val space = GridItemDecoration.Builder(this)
            .color(R.color.transparent)
            .size(dip2px(15f))
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        findViewById<RecyclerView>(R.id.memberList).addItemDecoration(space)
        findViewById<RecyclerView>(R.id.memberList).adapter = circleMemberAdapter

        // 点击封面图，可以设置圈子封面
        findViewById<AppCompatImageView>(R.id.iv_cover).singleClick {
            // Cover settings are applied before the permission request, so the picker is set up
            // even while the permission prompt is open.
            initImagePicker("2")

            requestPermission(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Crop is on and single mode allows one image, so the result list holds at most
                // one item.
                val imagePicker: ImagePicker = ImagePicker.getInstance()
                imagePicker.isCrop = true
                imagePicker.isMultiMode = false
                imagePicker.selectLimit = 1
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_WITH_COVER)
            }
        }

        // 点击头像，可以设置圈子头像
        findViewById<CircleImageView>(R.id.iv_avatar).singleClick {
            initImagePicker("1")

            requestPermission(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val imagePicker: ImagePicker = ImagePicker.getInstance()
                imagePicker.isCrop = true
                imagePicker.isMultiMode = false
                imagePicker.selectLimit = 1
                val intent = Intent(this, ImageGridActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_WITH_AVATAR)
            }
        }

        // 点击标题进入标题输入界面
        findViewById<LinearLayout>(R.id.ll_circle_title).singleClick {
            // The editor is opened with the current title so it can be edited rather than retyped.
            CircleTileEditActivity.show(
                this,
                REQUEST_CODE_WITH_TITLE,
                findViewById<AppCompatTextView>(R.id.tv_title).text.toString()
            )
        }

        // 点击圈子简介进入编辑界面
        findViewById<CardView>(R.id.card_introduction).singleClick {
            CircleIntroductionEditActivity.show(
                this,
                REQUEST_CODE_WITH_INTRODUCTION,
                findViewById<AppCompatTextView>(R.id.tv_introduction).text.toString()
            )
        }

        // 点击选择标签进入标签选择界面
        findViewById<RelativeLayout>(R.id.ll_circle_tag).singleClick {
            // 跳转标签选择界面
            val intent = Intent(this, ChoiceCircleTagsActivity::class.java)
            // Passes the current selection; the answer comes back as a TagEvent.
            intent.putExtra("selectedTagList", mSelectedTagList)
            startActivity(intent)
        }

        // 邀请要添加到该圈子群的圈友
        findViewById<CardView>(R.id.card_add_member).singleClick {
            // Hands over the current members so the invite screen can show them as already chosen.
            InviteCircleMemberActivity.show(this, REQUEST_CODE_WITH_MEMBER, selectedMembers)
        }

        // Keeps authorityJoin in step with the checkbox after its first value is set in initViews.
        findViewById<AppCompatCheckBox>(R.id.isAutoJoinCheckBox).setOnCheckedChangeListener { _, isChecked ->
            // 申请加入圈子权限, 1直接加入, 2申请加入
            createCircleReq.authorityJoin = if (isChecked) 1 else 2
        }

        // 协议勾选框
        findViewById<AppCompatCheckBox>(R.id.read_checkbox).setOnCheckedChangeListener { _, _ ->
            updateDefineBtn()
        }

        // 报名点击事件
        findViewById<AppCompatTextView>(R.id.btn_apply_for).singleClick {
            // The click is tracked before the request is sent, whatever the result.
            ZGEvent.track(this, ZGEvent.circle_free_click_event)

            // The button is enabled only when updateDefineBtn finds every field filled, so the
            // request is sent complete.
            mPresenter.createCircle(createCircleReq)
        }

        // 入驻协议
        findViewById<AppCompatTextView>(R.id.btn_settled).singleClick {
            // Opens the circle owner agreement page in a dialog; reading it is separate from
            // ticking read_checkbox.
            val focusDialog = SettledAgreementDialog.newInstance(
                URLConstant.RESOURCE_URL + "/agreement/circle_agreement.html",
                "圈主入驻商务合作协议"
            )
            focusDialog.showDialog(
                supportFragmentManager,
                "SettledAgreementDialog"
            )
        }
    }

    /**
     * The first five characters, the label and its asterisk, keep their default colour, and from
     * the opening bracket to the end is grey: size 12 gives 圈子简介*(12/200), with (12/200) grey.
     */
    private fun getIntroduceTitleStr(size: Int): CharSequence {
        val str = "圈子简介*(${size}/${200})"
        val spannableString = SpannableString(str)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 5, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * runOnUiThread lets the OSS upload callbacks call this; on the main thread the block runs at
     * once. For example, with every field set but the agreement unticked, the button stays
     * disabled.
     */
    private fun updateDefineBtn() {
        runOnUiThread {
            findViewById<AppCompatTextView>(R.id.btn_apply_for).isEnabled =
                createCircleReq.groupUrl.isNullOrEmpty().not() &&
                        createCircleReq.groupName.isNullOrEmpty().not() &&
                        createCircleReq.groupIntroduce.isNullOrEmpty().not() &&
                        createCircleReq.groupLabel.isNullOrEmpty().not() &&
                        createCircleReq.imUserIds.isNullOrEmpty().not() &&
                        createCircleReq.backImgUrl.isNullOrEmpty().not() &&
                        findViewById<AppCompatCheckBox>(R.id.read_checkbox).isChecked
        }
    }

    /**
     * "1" picks the avatar settings, and any other value picks the cover settings; only the last
     * four numbers differ between them.
     */
    fun initImagePicker(fromPage: String)
    {
        if(fromPage.toString().equals("1")) {
            PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                660,
                660,
                1000,
                1000)
        }else
        {

            PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                880,
                660,
                880,
                660)
        }
    }
}
