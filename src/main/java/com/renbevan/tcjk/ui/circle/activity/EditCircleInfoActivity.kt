/*
 * Lets the user edit an existing circle's introduction, promotional pictures and intro video, plus
 * its paid set meals when the source is "1", then uploads any new media and submits the changes
 * through the presenter. The intent supplies a CircleDetailRes and a source string. initData
 * copies the detail into the views and into one shared UpdateCircleMetaInfoReq, and every later
 * edit writes into that same request object. Each set-meal row in ll_set_meal is linked to its
 * request entry by the row's view tag. Submitting runs a fixed chain: picture upload, then video
 * cover upload, then video upload, then changeCircleInfo, whose view callback opens the success
 * screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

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
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.IntroduceImg
import com.renbevan.provider.data.healthy.request.SetMeal
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleSetMealRes
import com.renbevan.provider.data.healthy.response.Project
import com.renbevan.provider.data.healthy.response.SetMealPrice
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.eventbus.VideoCompressedEvent
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.circle.adapter.QualificationListAdapter
import com.renbevan.tcjk.ui.circle.dialog.SetMealSelectDialog
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityPresenter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityView
import com.renbevan.tcjk.ui.content.activity.VideoPreviewActivity
import com.renbevan.toast.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_edit_circle_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@InitPresenter(values = [ApplyForCircleActivityPresenter::class])
class EditCircleInfoActivity : BaseMvpActivity<ApplyForCircleActivityPresenter>(),
    ApplyForCircleActivityView {

    /**
     * Detail read from the intent in initData; when it is null the form starts empty and only the
     * source, type and empty meal list are set on the request.
     */
    private var circleDetailRes: CircleDetailRes? = null
    private lateinit var qualificationListAdapter: QualificationListAdapter
    /**
     * Holds either the remote video URL copied from the detail or a local path from a
     * compressed-video event; uploadVideoCover tells them apart by whether the string contains
     * "http".
     */
    private var selectedVideoPath: String? = null
    /**
     * Stays null until getSetMealSuccess runs, so adding meal rows and opening the meal dialog do
     * nothing before then. The same holds for source "2", which never requests meals.
     */
    private var setMealRes: CircleSetMealRes? = null
    /**
     * Single request object built up by every edit and finally passed to
     * mPresenter.changeCircleInfo.
     */
    private val updateCircleMetaInfoReq = UpdateCircleMetaInfoReq()

    /**
     * The same list instance is handed to QualificationListAdapter, so adding or removing items
     * here followed by notifyDataSetChanged refreshes the grid.
     */
    private val publicityPictures = ArrayList<ImageItem>()

    /**
     * MIME types passed to the image picker to limit which files can be chosen.
     */
    private val pictureTypes = arrayListOf("image/jpeg", "image/png", "image/jpg")

    companion object {
        private const val KEY_CIRCLE_DETAIL_RES = "KEY_CIRCLE_DETAIL_RES"
        private const val KEY_CIRCLE_SOURCE = "KEY_CIRCLE_SOURCE"
        // Request codes let onActivityResult tell the introduction editor result from the picture
        // picker result.
        private const val REQUEST_CODE_WITH_INTRODUCTION = 0x1113
        private const val REQUEST_CODE_WITH_PUBLICITY_PICTURE = 0x1115
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregister in onDestroy so the activity only receives
        // VideoCompressedEvent while it exists.
        EventBus.getDefault().register(this)
        // initViews must run before initData: initData calls notifyDataSetChanged on the lateinit
        // adapter, which would throw if it were not yet assigned.
        initViews()
        initData()
    }

    private fun initData() {
        circleDetailRes = intent.getParcelableExtra(KEY_CIRCLE_DETAIL_RES)
        val source = intent.getStringExtra(KEY_CIRCLE_SOURCE)

        // A missing source becomes an empty string, which matches neither branch below, so the
        // meal card and type are left as the layout and request default them.
        updateCircleMetaInfoReq.source = source ?: ""
        when (updateCircleMetaInfoReq.source) {
            "1" -> {
                cv_meals.visibility = View.VISIBLE
                // Source "1" is the only path that fetches the meal catalogue; the result arrives
                // in getSetMealSuccess.
                mPresenter.getSetMeal()
                updateCircleMetaInfoReq.type = 3
            }

            "2" -> {
                cv_meals.visibility = View.GONE
                updateCircleMetaInfoReq.type = 3
            }
        }
        // Meal list is always replaced with a fresh empty list before existing meals are copied
        // in, so repeated calls cannot duplicate entries.
        updateCircleMetaInfoReq.mealList = ArrayList<SetMeal>()
        updateCircleMetaInfoReq.groupIdIm = circleDetailRes?.groupIdIm ?: ""
        if (null == circleDetailRes) {
            return
        }
        updateCircleMetaInfoReq.groupIntroduce = circleDetailRes!!.groupIntroduce
        // The meal id is passed twice, once as id and once as tag, so the row created below with
        // child.tag = res.id can later be matched to this entry.
        circleDetailRes!!.mealList?.forEach {
            updateCircleMetaInfoReq.mealList?.add(
                SetMeal(
                    it?.giftTime, it?.id, it?.prices, it?.projectContent, it?.time, it?.id
                )
            )
        }
        selectedVideoPath = circleDetailRes!!.videoUrl

        tv_introduction.text = circleDetailRes!!.groupIntroduce
        // Title shows the current length against the 200-character limit, e.g. a 35-character
        // introduction gives "(35/200)".
        title_introduction.text = getIntroduceTitleStr(
            circleDetailRes!!.groupIntroduce?.length ?: 0,
            200
        )

        // Existing pictures keep their remote URL as path; uploadIntroduceImg later reuses such
        // http paths instead of uploading them again.
        circleDetailRes!!.introduceImg?.forEach {
            val imageItem = ImageItem().apply {
                path = it.url ?: ""
            }
            publicityPictures.add(imageItem)
            qualificationListAdapter.notifyDataSetChanged()
        }
        for (res in circleDetailRes!!.mealList.orEmpty()) {

            val child = LayoutInflater.from(this)
                .inflate(com.renbevan.tcjk.R.layout.item_circle_set_meal, null)
            val tvSetMealPeriod = child.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_set_meal_period)
            val tvSetMealPrice = child.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_set_meal_price)
            val tvDiscountPeriod = child.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_discount_period)
            tvSetMealPeriod.text = "${res.time.toString()}${"个月"}"
            // Prices are stored in hundredths and shown with two decimals, e.g. 12345 becomes
            // "123.45".
            tvSetMealPrice.text = "${"%.2f".format(res.prices / 100.00)}元"
            tvDiscountPeriod.text = "${res.giftTime.toString()}${"个月"}"
            child.tag = res.id

            // Tapping an existing row opens the dialog keyed by the row's tag, so a selection
            // updates this row's request entry instead of adding a new one.
            child.singleClick {
                showSetMealDialog(child.tag)
            }

            val ivDelete = child.findViewById<View>(com.renbevan.tcjk.R.id.ivDelete)
            ivDelete.singleClick {
                // 倒序遍历，移除子View后下标仍然有效
                for (i in ll_set_meal.childCount - 1 downTo 0) {
                    val view = ll_set_meal.getChildAt(i)
                    if (view.tag == child.tag) {
                        ll_set_meal.removeView(view)
                        // Removes the matching request entry together with the row so the
                        // submitted meal list and the visible rows stay in step.
                        updateCircleMetaInfoReq.mealList?.removeAll { it.tag == view.tag }
                    }
                }
                // Deleting the last meal disables the apply button for source "1".
                updateDefineBtn()
            }
            ll_set_meal.addView(child)
        }

        val videoCover = circleDetailRes!!.videoImgUrl
        // Cover, play and delete controls are only shown when the detail already has a video
        // cover, and only then are the existing video URLs copied into the request.
        if (!videoCover.isNullOrEmpty()) {
            iv_video_cover.visibility = View.VISIBLE
            btn_play.visibility = View.VISIBLE
            btn_delete_video.visibility = View.VISIBLE
            iv_video_cover.loadCornersWithCenterCrop(circleDetailRes!!.videoImgUrl, dip2px(6.0f))

            updateCircleMetaInfoReq.videoImgUrl = circleDetailRes!!.videoImgUrl
            updateCircleMetaInfoReq.videoUrl = circleDetailRes!!.videoUrl
        }

    }

    private fun initViews() {

        card_introduction.singleClick {
            // Opens the introduction editor with the current text; the edited text comes back in
            // onActivityResult under REQUEST_CODE_WITH_INTRODUCTION.
            CircleIntroductionEditActivity.show(
                this,
                REQUEST_CODE_WITH_INTRODUCTION,
                tv_introduction.text.toString()
            )
        }

        btn_add_set_meal.singleClick { addSetMealContainer() }

        fl_circle_video.singleClick {
            // Video selection happens in another screen; the compressed result returns through the
            // EventBus handler onVideoCompressed.
            startActivity<VideoGridActivity>()
        }

        btn_delete_video.singleClick {
            iv_video_cover.visibility = View.GONE
            btn_play.visibility = View.GONE
            btn_delete_video.visibility = View.GONE
            // Clears the file at the current path before forgetting it. Both request URLs are
            // nulled so the submission drops the video.
            clearCacheDir(File(selectedVideoPath))
            selectedVideoPath = null

            updateCircleMetaInfoReq.videoImgUrl = null
            updateCircleMetaInfoReq.videoUrl = null


            updateDefineBtn()
        }

        btn_play.singleClick {
            // Preview is only started for a non-empty path, which may be either a local file or a
            // remote URL.
            selectedVideoPath?.let {
                if (it.isNotEmpty()) {
                    VideoPreviewActivity.start(this, it)
                }
            }
        }

        btn_apply_for.singleClick {
            // Starts the upload chain; the loading indicator shown there is dismissed on upload
            // errors or stays until the success screen replaces this one.
            uploadIntroduceImg()
        }
        val gridLayoutManager = GridLayoutManager(this, 3)
        qualificationListAdapter = QualificationListAdapter(
            this,
            publicityPictures,
            object : QualificationListAdapter.OnItemActionListener {
                override fun onAdd() {
                    val intent = Intent(this@EditCircleInfoActivity, ImageGridActivity::class.java)
                    intent.putExtra("pictureTypes", pictureTypes)
                    intent.putExtra("KEY_IS_CROP", false)
                    // Up to three pictures in total, e.g. with one picture already chosen
                    // multi-select allows two more. With two chosen the picker switches to single
                    // mode instead of passing a maximum.
                    if (publicityPictures.size < 2) {
                        intent.putExtra("multimode", true)
                        intent.putExtra("KEY_MAX_SELECT", (3 - publicityPictures.size))
                    } else {
                        intent.putExtra("multimode", false)
                    }
                    startActivityForResult(intent, REQUEST_CODE_WITH_PUBLICITY_PICTURE)
                }

                override fun onItemDelete(position: Int) {
                    // Position comes from the adapter, so it indexes this same shared list.
                    publicityPictures.removeAt(position)
                    qualificationListAdapter.notifyDataSetChanged()
                    updateDefineBtn()
                }
            },
            3
        )
        val decoration: GridItemDecoration = GridItemDecoration.Builder(this)
            .size(dip2px(6.0f))
            .color(com.renbevan.tcjk.R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        publicity_picture_list.addItemDecoration(decoration)
        publicity_picture_list.layoutManager = gridLayoutManager
        publicity_picture_list.adapter = qualificationListAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCompressed(event: VideoCompressedEvent) {
        // Events with a null path are ignored, leaving the current video untouched.
        if (event.compressedPath != null) {
            // Clears the previously selected file before switching to the new compressed path.
            if (!selectedVideoPath.isNullOrEmpty()) {
                clearCacheDir(File(selectedVideoPath))
            }
            selectedVideoPath = event.compressedPath

            iv_video_cover.visibility = View.VISIBLE
            btn_play.visibility = View.VISIBLE
            btn_delete_video.visibility = View.VISIBLE
            // The cover is loaded straight from the local video path. The request's video URLs are
            // only filled in later by uploadVideoCover and uploadVideo.
            iv_video_cover.loadCornersWithCenterCrop(event.compressedPath, dip2px(6.0f))

            updateDefineBtn()

        }
    }

    /**
     * Recurses into directories and calls delete on each non-directory file it reaches; a plain
     * file path is deleted directly.
     */
    private fun clearCacheDir(dir: File?) {
        dir?.let {
            if (it.isDirectory) {
                val listFiles = it.listFiles()
                listFiles.forEach { child ->
                    clearCacheDir(child)
                }
            } else {
                dir.delete()
            }
        }
    }

    private fun addSetMealContainer() {
        // 最多可添加的套餐个数，不能超过接口提供套餐个数
        setMealRes?.let {
            // Row count is capped at the number of projects from the server, e.g. with 3 projects
            // a fourth add does nothing.
            if (ll_set_meal.childCount < (it.projects?.size ?: 0)) {
                val child = LayoutInflater.from(this)
                    .inflate(com.renbevan.tcjk.R.layout.item_circle_set_meal, null)
                // A timestamp tag gives the new row an identity. No request entry exists for it
                // until a meal is chosen in the dialog, which then appends one with this tag.
                child.tag = System.currentTimeMillis()


                val vDateSelector = child.findViewById<View>(com.renbevan.tcjk.R.id.ll_set_meal_time)
                vDateSelector.singleClick { showSetMealDialog(child.tag) }

                val vPriceSelector = child.findViewById<View>(com.renbevan.tcjk.R.id.ll_set_meal_price)
                vPriceSelector.singleClick { showSetMealDialog(child.tag) }

                val ivDelete = child.findViewById<View>(com.renbevan.tcjk.R.id.ivDelete)
                ivDelete.singleClick {
                    // 倒序遍历，移除子View后下标仍然有效
                    for (i in ll_set_meal.childCount - 1 downTo 0) {
                        val view = ll_set_meal.getChildAt(i)
                        if (view.tag == child.tag) {
                            ll_set_meal.removeView(view)
                            updateCircleMetaInfoReq.mealList?.removeAll { it.tag == view.tag }
                        }
                    }
                    updateDefineBtn()
                }
                ll_set_meal.addView(child)
            }
        }
    }

    private fun showSetMealDialog(tag: Any?) {
        // An empty or missing project list means no dialog is shown.
        setMealRes?.projects?.takeIf {
            it.isNotEmpty()
        }?.let {
            // Works on a copy so removing already-used projects does not alter setMealRes.
            val sources = ArrayList<Project>()
            sources.addAll(it)
            //已设置套餐去掉不能选择
            updateCircleMetaInfoReq.mealList?.forEach { setMeal ->
                for (setMealRes in sources) {
                    // A project is hidden when another row already uses it, but kept when the row
                    // being edited is the one using it. Example: row A uses id 5 and row B uses id
                    // 7; editing A removes 7 but keeps 5 selectable.
                    if (setMeal.id == setMealRes.id && setMeal.tag != tag) {
                        sources.remove(setMealRes)
                        break
                    }
                }
            }
            // If every project is taken by other rows, no dialog opens.
            if (sources.size > 0) {
                val dialog = SetMealSelectDialog.newInstance(this, sources, "套餐")
                dialog.setOnClickListener(object : SetMealSelectDialog.OnClickListener {
                    override fun onItemSelected(
                        selectedProject: Project?,
                        selectedPrice: SetMealPrice?
                    ) {
                        // Finds the row view whose tag equals the tag this dialog was opened for
                        // and rewrites its three labels.
                        for (child in ll_set_meal.children) {
                            if (child.tag == tag) {
                                val timeTv = child.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_set_meal_period)
                                timeTv.text = "${selectedProject?.time ?: 0}${"个月"}"
                                val priceTv =
                                    child.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_set_meal_price)
                                priceTv.text =
                                    "${"%.2f".format((selectedPrice?.price ?: 0).toDouble() / 100.00)}元"
                                val discountPeriodTv = child
                                    .findViewById<TextView>(com.renbevan.tcjk.R.id.tv_discount_period)
                                discountPeriodTv.text = "${selectedProject?.giftTime ?: 0}${"个月"}"
                                updateCircleMetaInfoReq.mealList?.let { lists ->
                                    //判断是否存在
                                    var isAllow = false
                                    // An entry with the same tag is updated in place so
                                    // re-selecting for one row never creates a second entry.
                                    for (i in lists.indices) {
                                        if (lists[i].tag == tag) {
                                            isAllow = true
                                            lists[i].apply {
                                                giftTime = selectedProject?.giftTime
                                                id = selectedProject?.id
                                                prices = selectedPrice?.price
                                                projectContent = selectedProject?.projectContent
                                                time = selectedProject?.time
                                                this.tag = tag
                                            }
                                            break
                                        }
                                    }
                                    // 不存在  继续添加
                                    if (!isAllow) {
                                        updateCircleMetaInfoReq.mealList?.add(
                                            SetMeal(
                                                selectedProject?.giftTime,
                                                selectedProject?.id,
                                                selectedPrice?.price,
                                                selectedProject?.projectContent,
                                                selectedProject?.time, tag
                                            )
                                        )
                                    }
                                }
                                // Only the first row with the matching tag is updated.
                                break
                            }
                        }
                        // Runs even if no row matched, so the button state always reflects the
                        // current meal list.
                        updateDefineBtn()
                    }
                })
                dialog.show(supportFragmentManager, "SetMealSelectDialog")
            }
        }
    }

    override fun getSetMealSuccess(data: CircleSetMealRes) {
        // Stored only; rows and the dialog read it lazily when the user interacts.
        setMealRes = data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Title text is captured before handling the result so the button state is recomputed only
        // when the introduction length label actually changed.
        val oldText = title_introduction.text.toString()
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_WITH_INTRODUCTION) {
            val newIntroduction = data?.getStringExtra("KEY_INTRODUCTION")
            title_introduction.text = getIntroduceTitleStr(newIntroduction?.length ?: 0, 200)
            tv_introduction.text = newIntroduction
            updateCircleMetaInfoReq.groupIntroduce = newIntroduction

        }

        // The picker reports success with its own result code rather than RESULT_OK.
        if (requestCode == REQUEST_CODE_WITH_PUBLICITY_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            val items = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            // Picked items are appended to the existing pictures, so remote and local images can
            // be mixed in one list.
            publicityPictures.addAll(items)
            qualificationListAdapter.notifyDataSetChanged()
            updateDefineBtn()
        }

        // 修改了数据  要更新按钮的可点击状态
        if(oldText != title_introduction.text.toString()){
            updateDefineBtn()
        }

    }


    private fun updateDefineBtn() {
        // Source "1" needs a non-empty introduction and at least one meal; source "2" needs only
        // the introduction. Any other source leaves the button as it was.
        when (updateCircleMetaInfoReq.source) {
            "1" -> {
                var isMealsFull = true
                if (updateCircleMetaInfoReq.mealList.isNullOrEmpty()) {
                    isMealsFull = false
                }
                btn_apply_for.isEnabled =
                    !TextUtils.isEmpty(updateCircleMetaInfoReq.groupIntroduce) && isMealsFull

            }
            "2" -> {
                btn_apply_for.isEnabled =
                    !TextUtils.isEmpty(updateCircleMetaInfoReq.groupIntroduce)
            }
        }
    }

    /**
     * Builds the introduction heading with the count part greyed: the span runs from the "(" to
     * the end, e.g. "(35/200)".
     */
    private fun getIntroduceTitleStr(selectedCount: Int, totalCount: Int): CharSequence {
        var str = "圈子简介*($selectedCount/$totalCount)"
        val spannableString = SpannableString(str)
        val explainSpan =
            ForegroundColorSpan(Color.parseColor("#FF999999"))
        spannableString.setSpan(
            explainSpan,
            str.indexOf("(", 0),
            str.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }


    private fun uploadIntroduceImg() {
        showLoading()
        // With no pictures, the image step is skipped and the chain continues at the video cover.
        if (publicityPictures.isEmpty()) {
            uploadVideoCover()
        } else {
            val fileWithTotalList = ArrayList<FileImageEntity>()
            val subTime = System.currentTimeMillis()

            for (i in publicityPictures.indices) {
                val imageItem = publicityPictures[i]
                // Remote pictures keep their URL as both source and target. Local ones get a
                // target of "certificate_", the shared timestamp, the index and the original
                // extension, e.g. index 1 of "a.png" becomes "certificate_<time>_1.png".
                if(imageItem.path.startsWith("http")){
                    fileWithTotalList.add(FileImageEntity(imageItem.path, imageItem.path))
                }else{
                    fileWithTotalList.add(FileImageEntity(imageItem.path, "certificate_" + subTime + "_" + i + imageItem.path.substring(imageItem.path.lastIndexOf("."))))
                }


            }

            MyOSSUtils.getInstance()
                .upImages(this, fileWithTotalList, "imImage/")
                .doOnComplete {

                    // The list is rebuilt from scratch on the UI thread after all uploads
                    // complete, so pictures removed since the detail was loaded are dropped from
                    // the request.
                    runOnUiThread {
                        updateCircleMetaInfoReq.introduceImg = arrayListOf()
                        for (fileImageEntity in fileWithTotalList) {
                            updateCircleMetaInfoReq.introduceImg?.add(
                                IntroduceImg(
                                if(!fileImageEntity.target!!.startsWith("http")){
                                    "https://oss.example/Android/imImage/"+fileImageEntity.target!!
                                }else{
                                    fileImageEntity.target!!
                                }, null, null)
                            )
                        }
                        uploadVideoCover()
                    }
                }
                .subscribe({}, { dismissLoading(); ToastUtils.show("图片上传失败") })
        }
    }

    private fun uploadVideoCover() {
        // No video, or a path containing "http" (the already-uploaded video from the detail),
        // means no cover or video upload; the request is submitted with whatever video URLs it
        // already holds.
        if (selectedVideoPath.isNullOrEmpty()) {
            mPresenter.changeCircleInfo(updateCircleMetaInfoReq)
        } else if (selectedVideoPath?.contains("http") == true) {
            mPresenter.changeCircleInfo(updateCircleMetaInfoReq)
        } else {
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                run {
                    // The cover is written to app-private storage with a timestamp name so
                    // repeated submissions do not overwrite each other.
                    val path =
                        filesDir.path + "/circle_publicity_video_cover" + System.currentTimeMillis()
                            .toString() + ".jpg"
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(selectedVideoPath)
                    // Takes the sync frame closest to time zero of the local video as the cover
                    // image.
                    val frameAtTime =
                        retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    try {
                        BitmapUtil.saveBitmap(frameAtTime, path)
                        MyOSSUtils.getInstance().upImage(
                            BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                                override fun successImg(imgUrl: String) {
                                    updateCircleMetaInfoReq.videoImgUrl = imgUrl
                                    // The Observable completes only when the cover upload
                                    // succeeds. On any exception it ends with an error instead,
                                    // so uploadVideo is not called and the loading is dismissed.
                                    emitter.onComplete()
                                }

                                override fun successVideo(videoUrl: String) {

                                }

                                override fun inProgress(progress: Long, zong: Long) {
                                }
                            },
                            application.let { (it as HealthApplication).mUserInfoRes.id }.toString() + System.currentTimeMillis()
                                .toString(),
                            path, "imImage/"
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                        emitter.onError(e)
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .doOnComplete {
                    // The video itself is uploaded only after its cover succeeded, so the request
                    // always gets videoImgUrl before videoUrl.
                    uploadVideo()
                }
                .subscribe({}, {
                    it.printStackTrace()
                    dismissLoading()
                })
        }
    }


    private fun uploadVideo() {
        MyOSSUtils.getInstance().upVideo(
            BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                override fun successImg(imgUrl: String) {

                }

                override fun successVideo(videoUrl: String) {
                    // Upload callbacks may come off the main thread; the request update and
                    // submission are moved onto the UI thread.
                    runOnUiThread {
                        updateCircleMetaInfoReq.videoUrl = videoUrl

                        mPresenter.changeCircleInfo(updateCircleMetaInfoReq)

                    }
                }

                override fun inProgress(progress: Long, zong: Long) {
                    Log.d("MyTest", "当前size:$progress      总size:$zong")
                }
            },
            (application as HealthApplication).mUserInfoRes.id.toString() + System.currentTimeMillis().toString() + ".mp4",
            selectedVideoPath, "imVideo/"
        )
    }

    override fun onResume() {
        super.onResume()
        // Restores clickability when returning to this screen, undoing the block set in
        // changeCircleInfo.
        btn_apply_for.isClickable = true
    }

    override fun changeCircleInfo() {
        // Blocks further taps between the successful submission and the activity finishing.
        btn_apply_for.isClickable = false
        startActivity<ApplyForCircleSucceedActivity>()
        // Finishing here removes the edit screen so back navigation from the success screen does
        // not return to it.
        this.finish()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to views being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setContentLayoutId(): Int {
        return com.renbevan.tcjk.R.layout.activity_edit_circle_info
    }
}
