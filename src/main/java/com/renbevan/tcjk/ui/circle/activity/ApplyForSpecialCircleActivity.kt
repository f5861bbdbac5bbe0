/*
 * Collects the fields of a circle-creation request on one screen and writes each one into a shared
 * CreateCircleReq as it comes back. Title, introduction and members return through
 * onActivityResult from editor screens. Tags and compressed videos arrive as EventBus events.
 * Cover and avatar images are uploaded to OSS as soon as they are picked, and the returned URLs
 * are stored on the request. Each plan row is an inflated view tied to a mealList entry by a
 * shared tag, and most changes end in updateDefineBtn, which gates the apply button. Submitting
 * runs as a fixed chain: publicity pictures, then the video cover, then the video, then
 * presenter.createCircle.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager

import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.example.photopicker.util.BitmapUtil
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.IntroduceImg
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.SetMeal
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleSetMealRes
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.Project
import com.renbevan.provider.data.healthy.response.SetMealPrice
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.eventbus.VideoCompressedEvent
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.circle.adapter.CircleMemberAdapter
import com.renbevan.tcjk.ui.circle.adapter.QualificationListAdapter
import com.renbevan.tcjk.ui.circle.dialog.SetMealSelectDialog
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityPresenter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityView
import com.renbevan.tcjk.ui.content.activity.VideoPreviewActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.liveStreaming.dialog.SettledAgreementDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.toast.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_apply_for_special_circle.*
import kotlinx.android.synthetic.main.item_circle_set_meal.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * mPresenter, typed by the generic parameter, is asked for the plan list and for creation; its
 * answers land in getSetMealSuccess and createCircleSuccess below.
 */
@InitPresenter(ApplyForCircleActivityPresenter::class)
class ApplyForSpecialCircleActivity : BaseMvpActivity<ApplyForCircleActivityPresenter>(),
    ApplyForCircleActivityView {

    override fun setContentLayoutId() = R.layout.activity_apply_for_special_circle

    private lateinit var circleMemberAdapter: CircleMemberAdapter
    private lateinit var qualificationListAdapter: QualificationListAdapter

    /**
     * Stays null until getSetMealSuccess runs; addSetMealContainer and showSetMealDialog return
     * early while it is null, so plan rows cannot be added or filled before the plan list has
     * loaded.
     */
    private var setMealRes: CircleSetMealRes? = null
    /**
     * A single request object that is changed in place by every handler and by the upload
     * callbacks; updateDefineBtn reads it and the presenter receives it as it stands.
     */
    internal val createCircleReq = CreateCircleReq()
    /**
     * Copy of the last TagEvent list, passed to the tag chooser so it opens with the current
     * selection.
     */
    private val mSelectedTagList = arrayListOf<CircleTagEntity>()
    /**
     * Picked publicity images in display order; the adapter shows this same list, so every change
     * here must be followed by notifyDataSetChanged.
     */
    private val publicityPictures = arrayListOf<ImageItem>()
    /**
     * MIME types handed to the picker as the "pictureTypes" extra when adding publicity pictures.
     */
    private val pictureTypes = arrayListOf(
        "image/jpeg",
        "image/png",
        "image/jpg"
    )
    /**
     * Backing list of the member grid adapter; the invite screen gets it together with the cap of
     * 5.
     */
    private val selectedMembers = arrayListOf<MyFriendItem>()

    /**
     * Path of the compressed video currently attached; null or empty means no video, and
     * uploadVideoCover then skips both video uploads.
     */
    private var selectedVideoPath: String? = null
    /**
     * Set once on the first video and reused, so each later video's first frame overwrites the
     * same file.
     */
    internal var selectedVideoCoverPath: String? = null

    /**
     * Only stores the plans; nothing is redrawn, since the list is read only when a row is added
     * or its dialog opens.
     */
    override fun getSetMealSuccess(data: CircleSetMealRes) {
        setMealRes = data
    }

    /**
     * End of the submit chain: posts true on the circle-create LiveDataBus key so observers can
     * refresh, opens the success screen and closes this one; the argument is not used.
     */
    override fun createCircleSuccess(it: CircleDetailRes?) {
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_CREATE_NOTI).value = true
        startActivity<ApplyForCircleSucceedActivity>()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before any TagEvent or VideoCompressedEvent is posted, or
        // onTagUpdated and onVideoCompressed would miss it; onDestroy undoes it.
        EventBus.getDefault().register(this)
        initViews()
        // Starts loading the plan list; the result arrives in getSetMealSuccess.
        mPresenter.getSetMeal()
        ZGEvent.track(this, ZGEvent.circle_create_event)
    }

    override fun onDestroy() {
        // Unregistering before super stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initViews() {
        initImagePicker("1")
        // The lists start empty so later ?.add, ?.clear and removeAll calls act on real lists; the
        // request type is fixed at 3 for this screen.
        createCircleReq.imUserIds = arrayListOf()
        createCircleReq.mealList = arrayListOf()
        createCircleReq.type = 3
        // 默认显示200个字符的数量
        title_introduction.text = getIntroduceTitleStr(0, 200)
        // The 5 here is the same member cap that is passed to the invite screen.
        title_add_member.text = getMemberTitleStr(0, 5)
        circleMemberAdapter = CircleMemberAdapter(selectedMembers)
        memberList.layoutManager = GridLayoutManager(this, 5)
        memberList.addItemDecoration(
            GridItemDecoration.Builder(this)
                .color(R.color.transparent)
                .size(dip2px(15f))
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
        )
        memberList.adapter = circleMemberAdapter
        // Three-column grid for publicity pictures.
        val layoutManager = GridLayoutManager(this, 3)
        qualificationListAdapter = QualificationListAdapter(
            this,
            publicityPictures,
            object : QualificationListAdapter.OnItemActionListener {
                override fun onAdd() {
                    val intent = Intent(this@ApplyForSpecialCircleActivity, ImageGridActivity::class.java)
                    intent.putExtra("pictureTypes", pictureTypes)
                    intent.putExtra("KEY_IS_CROP", false)
                    // Picker mode depends on how many pictures are held: 0 gives multi-select of
                    // up to 3, 1 gives up to 2, and 2 gives single mode, so one more pick reaches
                    // 3.
                    if (publicityPictures.size < 2) {
                        intent.putExtra("multimode", true)
                        intent.putExtra("KEY_MAX_SELECT", 3 - publicityPictures.size)
                    } else {
                        intent.putExtra("multimode", false)
                    }
                    startActivityForResult(intent, REQUEST_CODE_WITH_PUBLICITY_PICTURE)
                }

                // Removing by adapter position works because the adapter shows publicityPictures
                // directly.
                override fun onItemDelete(position: Int) {
                    publicityPictures.removeAt(position)
                    qualificationListAdapter.notifyDataSetChanged()
                }
            },
            3
        )
        publicity_picture_list.addItemDecoration(
            GridItemDecoration.Builder(this)
                .size(dip2px(6f))
                .color(R.color.transparent)
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
        )
        publicity_picture_list.layoutManager = layoutManager
        publicity_picture_list.adapter = qualificationListAdapter
        // Each image launch sets up the picker first, because the cover uses the "2" argument set
        // while the avatar and publicity pictures use "1".
        iv_cover.singleClick {
            initImagePicker("2")
            startActivityForResult(Intent(this, ImageGridActivity::class.java), REQUEST_CODE_WITH_COVER)
        }
        iv_avatar.singleClick {
            initImagePicker("1")
            startActivityForResult(Intent(this, ImageGridActivity::class.java), REQUEST_CODE_WITH_AVATAR)
        }
        ll_circle_title.singleClick {
            // The current title is passed so the editor starts from it; the result comes back
            // under REQUEST_CODE_WITH_TITLE.
            CircleTileEditActivity.show(this, REQUEST_CODE_WITH_TITLE, tv_title.text.toString())
        }

        card_introduction.singleClick {
            CircleIntroductionEditActivity.show(
                this,
                REQUEST_CODE_WITH_INTRODUCTION,
                tv_introduction.text.toString()
            )
        }

        ll_circle_tag.singleClick {
            // Started without a request code; the chosen tags come back as a TagEvent handled by
            // onTagUpdated.
            val intent = Intent(this, ChoiceCircleTagsActivity::class.java)
            intent.putExtra("selectedTagList", mSelectedTagList)
            startActivity(intent)
        }

        card_add_member.singleClick {
            InviteCircleMemberActivity.show(
                this,
                REQUEST_CODE_WITH_MEMBER,
                selectedMembers,
                5
            )
        }

        // The checkbox is part of the enable rule, so each toggle re-checks the button.
        read_checkbox.setOnCheckedChangeListener { _, _ ->
            updateDefineBtn()
        }


        btn_add_set_meal.singleClick {
            addSetMealContainer()
        }

        // The video is picked on another screen, and the compressed result arrives through
        // VideoCompressedEvent.
        fl_circle_video.singleClick {
            startActivity<VideoGridActivity>()
        }

        btn_play.singleClick {
            if (!selectedVideoPath.isNullOrEmpty()) {
                VideoPreviewActivity.start(this, selectedVideoPath!!)
            }
        }

        // Hides the preview controls and deletes the compressed file before clearing the path, so
        // uploadVideoCover will skip the video; selectedVideoCoverPath is kept and is overwritten
        // by the next video.
        btn_delete_video.singleClick {
            iv_video_cover.visibility = View.GONE
            btn_play.visibility = View.GONE
            btn_delete_video.visibility = View.GONE
            clearCacheDir(File(selectedVideoPath))
            selectedVideoPath = null
        }

        // The button becomes enabled only through updateDefineBtn, and submission starts only once
        // the dialog is confirmed.
        btn_apply_for.singleClick {
            ZGEvent.track(this, ZGEvent.circle_create_click_event)
            showConfirmDialog()
        }

        btn_settled.singleClick {
            // The agreement page URL is built on the RESOURCE_URL base.
            val dialog = SettledAgreementDialog.newInstance(URLConstant.RESOURCE_URL+"/agreement/circle_agreement.html","圈主入驻商务合作协议")
            dialog.showDialog(supportFragmentManager, "SettledAgreementDialog")
        }
    }

    private fun showConfirmDialog() {
        val dialog = CommonStringDialog.newInstance(
            "当前创建的圈子类型为专家圈子,需要平台审核通过方可创建成功，创建完成暂不支持更改类型",
            object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    // Confirming starts the upload chain at uploadIntroduceImg; cancelling leaves
                    // the form as it is.
                    uploadIntroduceImg()
                }

                override fun onCancelClickListener() {

                }

            }, "确认创建", "确认创建", "取消创建"
        )
        dialog.showDialog(supportFragmentManager, "CommonStringDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor and member screens answer with RESULT_OK, while the picker answers with
        // ImagePicker.RESULT_CODE_ITEMS, so the picker branches below are checked outside this
        // when.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WITH_TITLE -> {
                    val title = data?.getStringExtra("KEY_TITLE")
                    tv_title.text = title
                    createCircleReq.groupName = title
                }

                REQUEST_CODE_WITH_INTRODUCTION -> {
                    val introduction = data?.getStringExtra("KEY_INTRODUCTION")
                    // The counter is recomputed from the returned text: 37 characters give
                    // "(37/200)", and null text counts as 0.
                    title_introduction.text = getIntroduceTitleStr(introduction?.length ?: 0, 200)
                    tv_introduction.text = introduction
                    createCircleReq.groupIntroduce = introduction
                }

                REQUEST_CODE_WITH_MEMBER -> {
                    // A null extra leaves the current members untouched; an empty list clears the
                    // ids and hides the grid.
                    val readerList = data?.getSerializableExtra("KEY_FINAL_SELECTED_FRIENDS")
                    if (readerList != null) {
                        selectedMembers.clear()
                        @Suppress("UNCHECKED_CAST")
                        val list = readerList as ArrayList<MyFriendItem>
                        selectedMembers.addAll(list)

                        if (selectedMembers.isEmpty()) {
                            createCircleReq.imUserIds?.clear()
                            memberList.visibility = View.GONE
                        } else {
                            memberList.visibility = View.VISIBLE
                            circleMemberAdapter.notifyDataSetChanged()
                            createCircleReq.imUserIds?.clear()
                            selectedMembers.forEach {
                                // The ids keep the order of selectedMembers; a member with a null
                                // id adds an empty string.
                                createCircleReq.imUserIds?.add(it.imUserId ?: "")
                            }
                        }
                        title_add_member.text = getMemberTitleStr(selectedMembers.size, 5)
                    }
                }
            }
        }
        // Cover only: if any picked image is larger than 10 × 1024 × 1024 = 10,485,760 bytes, the
        // whole pick is rejected with a dialog.
        if (requestCode == REQUEST_CODE_WITH_COVER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            var isSuitle = true
            @Suppress("UNCHECKED_CAST")
            val images = data?.getSerializableExtra("extra_result_items") as List<ImageItem>
            images.forEach { if (it.size > 10 * 1024 * 1024) isSuitle = false }

            if (!isSuitle) {
                HealthBaseDialog.newInstance(
                    "",
                    "图片超过10M，请重新选择",
                    false
                ) {
                }.show(supportFragmentManager, "medicine")
            } else {
                // Only the first image is used, and only when its path ends in jpg, png or jpeg;
                // any other file is ignored without a message.
                if (images.isNotEmpty()) {
                    //设置封面图片
                    if (images[0].path.endsWith("jpg") || images[0].path.endsWith("png") || images[0].path.endsWith("jpeg")
                    ) {
                        //上传封面
                        iv_cover.loadImageUrl(images[0].path)
                        // The preview shows the local file at once, but backImgUrl stays empty
                        // until successImg runs, so the button stays off until then; the upload
                        // name is the current millis plus ".png" whatever the source type.
                        MyOSSUtils.getInstance().upImage(BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                            override fun inProgress(progress: Long, zong: Long) {
                            }

                            override fun successVideo(video_url: String) {
                            }

                            override fun successImg(img_url: String) {
                                createCircleReq.backImgUrl = img_url
                                updateDefineBtn()
                            }
                        }, System.currentTimeMillis().toString() + ".png", images[0].path, "imImage/")

                    }

                }
            }
        }
        // Avatar picks follow the cover flow without the size check, and the URL is stored in
        // groupUrl.
        if (requestCode == REQUEST_CODE_WITH_AVATAR && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            @Suppress("UNCHECKED_CAST")
            val images = data?.getSerializableExtra("extra_result_items") as List<ImageItem>
            if (images.isNotEmpty()) {
                //设置头像图片
                if (images[0].path.endsWith("jpg") || images[0].path.endsWith("png") || images[0].path.endsWith(
                        "jpeg"
                    )
                ) {
                    //上传头像
                    iv_avatar.loadImageUrl(images[0].path)
                    MyOSSUtils.getInstance().upImage(BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                        override fun inProgress(progress: Long, zong: Long) {
                        }

                        override fun successVideo(video_url: String) {

                        }

                        override fun successImg(img_url: String) {
                            createCircleReq.groupUrl = img_url
                            updateDefineBtn()
                        }
                    }, System.currentTimeMillis().toString() + ".png", images[0].path, "imImage/")

                }

            }
        }
        // New pictures are appended after the existing ones; the limit set in onAdd keeps the
        // total in range.
        if (requestCode == REQUEST_CODE_WITH_PUBLICITY_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加宣传图片返回
            @Suppress("UNCHECKED_CAST")
            val images = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            publicityPictures.addAll(images)
            qualificationListAdapter.notifyDataSetChanged()
        }
        // Runs after every result, including cancelled ones.
        updateDefineBtn()
    }

    /**
     * Builds text such as "圈子简介*(12/200)" and colours it from index 5 to the end, which here
     * covers "(12/200)".
     */
    private fun getIntroduceTitleStr(selectedCount: Int, totalCount: Int): CharSequence {
        val tip = "圈子简介*($selectedCount/$totalCount)"
        val ss = SpannableString(tip)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 5, tip.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * The span again starts at index 5 of text such as "添加成员(2/5)" and runs to its end.
     */
    private fun getMemberTitleStr(selectedCount: Int, totalCount: Int): CharSequence {
        val tip = "添加成员($selectedCount/$totalCount)"
        val ss = SpannableString(tip)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 5, tip.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagUpdated(event: TagEvent) {
        // A null or empty list shows the hint and hides the tag row.
        if (event.selectedTagList.isNullOrEmpty()) {
            tv_circle_tag_hint.visibility = View.VISIBLE
            ll_circle_tags.visibility = View.GONE
        } else {
            tv_circle_tag_hint.visibility = View.GONE
            ll_circle_tags.visibility = View.VISIBLE
        }
        mSelectedTagList.clear()
        mSelectedTagList.addAll(event.selectedTagList)
        ll_circle_tags.removeAllViews()
        // Builds a JSON-style string array by hand: tags a and b give ["a","b", and the trailing
        // comma is then replaced, giving ["a","b"]. With no tags the label becomes empty, which
        // keeps the button disabled.
        var array = "["
        mSelectedTagList.forEach {
            array += "\"" + it.tag + "\","
            // One chip per tag, with 13 dp horizontal and 4 dp vertical padding and a 5 dp gap on
            // the right.
            val textView = AppCompatTextView(this)
            textView.setPadding(
                textView.dp2px(13),
                textView.dp2px(4),
                textView.dp2px(13),
                textView.dp2px(4)
            )
            textView.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
            textView.setBackgroundResource(R.drawable.bg_circle_tag)
            textView.text = "#" + it.tag
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, textView.dp2px(5), 0)
            textView.layoutParams = layoutParams
            ll_circle_tags.addView(textView)
        }
        if (array == "[") {
            createCircleReq.groupLabel = ""
        } else {
            createCircleReq.groupLabel = array.substring(0, array.length - 1) + "]"
        }
        updateDefineBtn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCompressed(event: VideoCompressedEvent) {
        // A null path is ignored and the current video stays.
        if (event.compressedPath != null) {
            // The previous compressed file is deleted before it is replaced, so only the latest
            // one stays on disk.
            if (!selectedVideoPath.isNullOrEmpty()) {
                clearCacheDir(File(selectedVideoPath!!))
            }
            selectedVideoPath = event.compressedPath
            iv_video_cover.visibility = View.VISIBLE
            btn_play.visibility = View.VISIBLE
            btn_delete_video.visibility = View.VISIBLE
            if (selectedVideoCoverPath.isNullOrEmpty()) {
                // The cover file sits in the app files directory and is keyed by user id; for id
                // 42 its name ends in circle_publicity_video_cover42.jpg.
                selectedVideoCoverPath = filesDir.path + "/circle_publicity_video_cover" + (application as HealthApplication).mUserInfoRes.id + ".jpg"
            }
            // The sync frame nearest to time 0 is saved as the cover file that uploadVideoCover
            // uploads, while the on-screen thumbnail is loaded from the video itself.
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(selectedVideoPath)
            BitmapUtil.saveBitmap(
                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC),
                selectedVideoCoverPath
            )
            iv_video_cover.loadCornersWithCenterCrop(selectedVideoPath, dip2px(6f))
        }
    }

    /**
     * Deletes files recursively but leaves directories in place; null does nothing.
     */
    private fun clearCacheDir(cacheDir: File?) {
        if (cacheDir != null) {
            if (cacheDir.isDirectory) {
                val files = cacheDir.listFiles()
                for (file in files) {
                    clearCacheDir(file)
                }
            } else {
                cacheDir.delete()
            }
        }
    }

    private fun addSetMealContainer() {
        if (setMealRes == null) {
            return
        }
        // Rows are capped at the number of projects, since showSetMealDialog lets each project be
        // taken by one row only.
        if (ll_set_meal.childCount < (setMealRes?.projects?.size ?: 0)) {
            // 添加
            val view = LayoutInflater.from(this)
                .inflate(R.layout.item_circle_set_meal, null)
            // The creation time in millis identifies the row; the same value is stored as
            // SetMeal.tag so the row and its mealList entry can find each other.
            view.tag = System.currentTimeMillis()
            view.ll_set_meal_time.singleClick {
                showSetMealDialog(view.tag)
            }
            view.ll_set_meal_price.singleClick {
                showSetMealDialog(view.tag)
            }
            // Removes both the row and its mealList entry, then re-checks the button, because an
            // empty mealList disables it.
            view.findViewById<ImageView>(R.id.ivDelete).singleClick {
                ll_set_meal.removeView(view)
                createCircleReq.mealList?.removeAll { it.tag == view.tag }
                updateDefineBtn()
            }
            ll_set_meal.addView(view)
        } else {
            ToastUtils.show("无新套餐")
        }

    }

    /**
     * Posts to the UI thread so upload callbacks can call it from any thread. The button is
     * disabled first and enabled again only when all six request fields are non-empty and the
     * agreement box is checked; members, publicity pictures and video are not part of this rule.
     */
    internal fun updateDefineBtn() {
        runOnUiThread {
            btn_apply_for.isEnabled = false
            if (createCircleReq.groupUrl.isNullOrEmpty() ||
                createCircleReq.groupName.isNullOrEmpty() ||
                createCircleReq.groupIntroduce.isNullOrEmpty() ||
                createCircleReq.groupLabel.isNullOrEmpty() ||
                createCircleReq.mealList.isNullOrEmpty() ||
                createCircleReq.backImgUrl.isNullOrEmpty() ||
                !read_checkbox.isChecked
            ) {

            } else {
                btn_apply_for.isEnabled = true
            }
        }

    }

    /**
     * "1" selects the first set of numeric arguments and any other value the second; both are
     * passed unchanged to PictureSelectUtils.
     */
    internal fun initImagePicker(from: String) {
        if (from == "1") {
            PictureSelectUtils.showImagePicker(false, true, 1, true,
                660, 660, 1000, 1000
            )
        } else {
            PictureSelectUtils.showImagePicker(false, true, 1, true,
                880, 660, 880, 660
            )
        }
    }

    /**
     * tag is the row's view tag, used to find both the row view and its mealList entry.
     */
    internal fun showSetMealDialog(tag: Any?) {
        if (setMealRes == null) {
            return
        }
        if (setMealRes?.projects.isNullOrEmpty()) {
            return
        }
        // 可选套餐列表，去掉其他套餐项已选过的套餐
        val projects = arrayListOf<Project>()
        // Offers a copy of the projects minus those chosen in other rows, while the row keeps its
        // own choice. With projects A, B and C, where row 1 has A and row 2 has B, row 1 is
        // offered A and C.
        projects.addAll(setMealRes!!.projects!!)
        createCircleReq.mealList?.forEach { meal ->
            for (project in projects) {
                if (meal.id == project.id && meal.tag != tag) {
                    // 已经选过了，从列表里删除
                    projects.remove(project)
                    // Stopping right after the removal also avoids a concurrent-modification error
                    // from continuing to iterate the list that was just changed.
                    break
                }
            }
        }
        SetMealSelectDialog.newInstance(
            this, projects, "套餐"
        ).apply {
            setOnClickListener(object : SetMealSelectDialog.OnClickListener {
                override fun onItemSelected(selectedProject: Project?, selectedPrice: SetMealPrice?) {
                    for (child in ll_set_meal.children) {
                        if (child.tag == tag) {
                            child.tv_set_meal_period.text = "${selectedProject?.time ?: 0}个月"
                            // The stored price is divided by 100 and shown with two decimals, so
                            // 9900 is shown as "99.00元".
                            child.tv_set_meal_price.text = "${String.format("%.2f", (selectedPrice?.price ?: 0L) / 100.0)}元"
                            child.tv_discount_period.text = "${selectedProject?.giftTime ?: 0}个月"

                            // Finds this row's entry in mealList; -1 means the row's first choice,
                            // so a new SetMeal is appended, otherwise the existing entry is
                            // updated in place.
                            val index = if (createCircleReq.mealList.isNullOrEmpty()) {
                                -1
                            } else {
                                var index1 = -1
                                for (i in 0 until createCircleReq.mealList!!.size!!) {
                                    if (createCircleReq.mealList!![i].tag == tag) {
                                        index1 = i
                                        break
                                    }
                                }
                                index1
                            }

                            if (index == -1) {
                                createCircleReq.mealList?.add(
                                    SetMeal(
                                        selectedProject?.giftTime, selectedProject?.id,
                                        selectedPrice?.price, selectedProject?.projectContent,
                                        selectedProject?.time, tag
                                    )
                                )
                            } else {
                                createCircleReq.mealList!![index].apply {
                                    giftTime = selectedProject?.giftTime
                                    id = selectedProject?.id
                                    prices = selectedPrice?.price
                                    projectContent = selectedProject?.projectContent
                                    time = selectedProject?.time
                                    this.tag = tag
                                }
                            }
                            break
                        }
                    }
                    // Runs even when no row carries the tag.
                    updateDefineBtn()
                }
            })
            show(
                supportFragmentManager,
                "SetMealSelectDialog"
            )
        }
    }

    private fun uploadIntroduceImg() {
        // The loading indicator shown here is dismissed in this chain only on a picture upload
        // error.
        showLoading()
        if (publicityPictures.isEmpty()) {
            uploadVideoCover()
        } else {
            val list: ArrayList<FileImageEntity> = arrayListOf()
            val timestamp = System.currentTimeMillis()
            for ((i, value) in publicityPictures.withIndex()) {
                // http paths are already remote, so they are kept as both source and target; only
                // local files get new names.
                if (value.path.startsWith("http")) {
                    list.add(
                        FileImageEntity(
                            value.path.toString(),
                            value.path
                        )
                    )
                } else {
                    // The extension keeps its dot, so picture 1 at /x/a.png with timestamp T
                    // becomes certificate_T_1.png; all pictures in one call share T.
                    val extension = value.path.substring(value.path.lastIndexOf(".", ignoreCase = false))
                    val fileName = "certificate_" + timestamp + "_" + i + extension
                    list.add(
                        FileImageEntity(
                            value.path.toString(),
                            fileName
                        )
                    )
                }
            }
            // introduceImg is set only after the whole batch completes, with targets in picture
            // order. An error dismisses the loading indicator, shows a toast and stops the chain.
            MyOSSUtils.getInstance().upImages(this, list, "imImage/")
                .doOnComplete {
                    createCircleReq.introduceImg = ArrayList(list.map { IntroduceImg(it.target) })
                    uploadVideoCover()
                }
                .subscribe({}, { dismissLoading(); ToastUtils.show("图片上传失败") })
        }
    }

    internal fun uploadVideoCover() {
        // Both the video and its cover path must be set; otherwise the request is submitted at
        // once with no video fields.
        if (!selectedVideoPath.isNullOrEmpty() && !selectedVideoCoverPath.isNullOrEmpty()) {
            // Wraps the callback upload in an Observable that completes in successImg;
            // bindToLifecycle ties it to this activity, and completion moves on to uploadVideo.
            Observable.create<Any> { emitter ->
                MyOSSUtils.getInstance().upImage(BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                    override fun inProgress(progress: Long, zong: Long) {
                    }

                    override fun successVideo(video_url: String) {
                    }

                    override fun successImg(img_url: String) {
                        createCircleReq.videoImgUrl = img_url
                        emitter.onComplete()
                    }
                }, System.currentTimeMillis().toString() + ".jpg", selectedVideoCoverPath, "imImage/")
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .doOnComplete {
                    uploadVideo()
                }
                .subscribe()
        } else {
            mPresenter.createCircle(createCircleReq)
        }
    }

    /**
     * Last upload of the chain: successVideo stores the URL and submits the request; the file name
     * is the user id, then the current millis, then ".mp4".
     */
    private fun uploadVideo() {
        MyOSSUtils.getInstance().upVideo(
            BaseApplication.context,
            object : MyOSSUtils.OssUpCallback {
                override fun inProgress(progress: Long, zong: Long) {
                }

                override fun successImg(img_url: String) {
                }

                override fun successVideo(video_url: String) {
                    createCircleReq.videoUrl = video_url
                    mPresenter.createCircle(createCircleReq)
                }
            },
            (application as HealthApplication).mUserInfoRes.id.toString() + System.currentTimeMillis()
                .toString() + ".mp4",
            selectedVideoPath,
            "imVideo/"
        )
    }

    companion object {
        /**
         * onActivityResult uses these codes to tell which screen answered, so they only need to
         * differ from each other.
         */
        private const val REQUEST_CODE_WITH_TITLE = 0x1112
        private const val REQUEST_CODE_WITH_INTRODUCTION = 0x1113
        private const val REQUEST_CODE_WITH_MEMBER = 0x1114
        private const val REQUEST_CODE_WITH_PUBLICITY_PICTURE = 0x1115
        private const val REQUEST_CODE_WITH_COVER = 0x1116
        private const val REQUEST_CODE_WITH_AVATAR = 0x1111
    }
}
