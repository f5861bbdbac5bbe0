/*
 * Composes a picture post (title, body, topic tags and an image grid) and publishes it, saves it
 * as a local draft, or reopens an existing post for editing. The companion's three launchers pick
 * the start mode, and onCreate reads those extras to fill the fields; initListener must run first
 * because it creates the grid adapter that loading and initAnimation2 rely on. localImages and
 * selectTagList are shared by reference with their adapters and with onActivityResult. Each change
 * to text, tags or images goes back through updateSubmitStatus. Submitting uploads the images,
 * then hands a ContentBaseEntity to the presenter, which reports back through publishSuccess.
 */
package com.renbevan.tcjk.ui.content.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.example.photopicker.ui.ImagesPreviewActivity
import com.example.photopicker.util.BitmapUtil
import com.example.photopicker.view.GridSpacingItemDecoration
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.basedata.ContentDraftEntity
import com.renbevan.basemodule.basedata.ImageDraftHelper
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PublishContentEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.content.presenter.IPublishVideoView
import com.renbevan.tcjk.ui.content.presenter.PublishVideoPresenter
import com.renbevan.tcjk.ui.content.view.PicDragHelperCallback
import com.renbevan.tcjk.ui.content.view.PicMgrAdapter
import com.renbevan.tcjk.ui.dialog.SaveDraftDialog
import com.renbevan.tcjk.widget.NestedScrollEditText
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_publish_pictures.*

import org.greenrobot.eventbus.EventBus

class PublishPicturesActivity : BaseMvpActivity<PublishVideoPresenter>(), IPublishVideoView {
    /**
     * Intent keys and launchers: onCreate checks the edited entity first, then the draft flag, and
     * otherwise falls back to the plain image list.
     */
    companion object {
        // 图片列表
        private const val KEY_IMAGES = ""

        // 是否是草稿
        private const val KEY_IS_DRAFT = "is_draft"

        /**
         * Carries the draft id string that ImageDraftHelper uses to look up the stored draft.
         */
        private const val KEY_DRAFT = "draft"

        /**
         * Carries a ContentBaseEntity to edit; when it is present, the draft and image-list extras
         * are not read.
         */
        private const val KEY_CHANGE = "key_change"

        /**
         * Read only in publishSuccess, to log an extra analytics event for edits.
         */
        private const val KEY_MODIFY = "key_modify"
        /**
         * Starts a new post from picked image paths; onCreate stamps videoId with the current time
         * as its draft id.
         */
        fun show(activity: Activity, imageItems: ArrayList<String>) {
            val startIntent = Intent(activity, PublishPicturesActivity::class.java)
            startIntent.putExtra(KEY_IMAGES, imageItems)
            activity.startActivity(startIntent)
        }

        /**
         * Reopens a saved draft; with isDraft true, the draft is deleted after a successful
         * publish or when the user discards it in the save dialog.
         */
        fun show(activity: Activity, imageDraft: String, isDraft: Boolean) {
            val startIntent = Intent(activity, PublishPicturesActivity::class.java)
            startIntent.putExtra(KEY_DRAFT, imageDraft)
            startIntent.putExtra(KEY_IS_DRAFT, isDraft)
            activity.startActivity(startIntent)
        }

        /**
         * Opens an existing post for editing; isModify only affects analytics in publishSuccess.
         */
        fun show(activity: Activity, contentBaseEntity: ContentBaseEntity, isModify :Boolean = false) {
            val startIntent = Intent(activity, PublishPicturesActivity::class.java)
            startIntent.putExtra(KEY_CHANGE, contentBaseEntity)
            startIntent.putExtra(KEY_MODIFY, isModify)
            activity.startActivity(startIntent)
        }
    }

    /**
     * Fade-and-scale sets built in initAnimation; their listeners swap delete_area and submit,
     * showing the delete area when showing starts and restoring submit when hiding ends.
     */
    private var mShowAction: AnimationSet? = null
    private var mHideAction: AnimationSet? = null
    private var mDelHideScaleAnim: ScaleAnimation? = null
    private var mDelShowScaleAnim: ScaleAnimation? = null

    /**
     * Shared with recommendAdapter and passed to SearchTagActivity; a tag result replaces its
     * contents wholesale.
     */
    private var selectTagList = ArrayList<Topic>()

    private var recommendAdapter: TagAdapter<Topic>? = null

    private var inputManager: InputMethodManager? = null

    // 本地图片
    private var localImages = ArrayList<FileImageEntity>()
    // 上传的图片链接
    private var selectedImages = ArrayList<String>()

    /**
     * Created in initListener over the same localImages list, so mutating that list and calling
     * notifyDataSetChanged refreshes the grid; initAnimation2 dereferences it with !!.
     */
    private var imageDisplayViewAdapter: PicMgrAdapter? = null

    /**
     * Non-null only in edit mode, where submit compares the form against it through
     * isContentChange.
     */
    private var contentBaseEntity: ContentBaseEntity? = null

    /**
     * Set to 2 when the edited entity has status 2; then the back button always offers the draft
     * dialog, and saving a draft posts a PublishContentEvent carrying the content id.
     */
    private var typeFlag = 0

    /**
     * Id of the post being edited, blank otherwise; blank lets back with text offer a draft, and
     * non-blank is passed to publishContent as the id argument.
     */
    private var contentServiceId = ""

    public override fun setContentLayoutId(): Int {
        return R.layout.activity_publish_pictures
    }

    /**
     * Draft id: the current time for a new post, or the stored id when a draft is reopened, so
     * saving again reuses that id.
     */
    private var videoId: Long = 0

    private var isDraft = false

    private var draftId: String? = null

    /**
     * Called by the presenter after publishing; it logs, removes the draft the screen came from,
     * notifies listeners through EventBus and closes.
     */
    override fun publishSuccess() {
        MobclickAgent.onEvent(this, UmengEvent.health_publishPicture_success)
        if (intent.getBooleanExtra(KEY_MODIFY, false)){
            MobclickAgent.onEvent(this, UmengEvent.mine_contentModify_publish_success)
        }
        if (isDraft) {
            ImageDraftHelper.deleteImageDraft(this, draftId)
        }
        ToastUtils.show(R.string.toast_publish_success)
        EventBus.getDefault().post(PublishContentEvent())
        this.finish()
    }

    /**
     * Hides the soft keyboard only when the window's input mode is not already hidden and some
     * view holds focus, since the window token comes from that view.
     */
    private fun hideKeyboard() {
        //键盘是否在活动
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null) {
                inputManager?.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Order matters: animations and listeners (which create the grid adapter) come first, then
     * extras are loaded into views and adapters, and the drag helper last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mPresenter = PublishVideoPresenter(this)
        mPresenter.mRootView = this
        initAnimation()
        var locationHelper = LocationHelper(application as HealthApplication)
        locationHelper.updateLocation()
        initListener()
        // 标签适配器
        recommendAdapter = object : TagAdapter<Topic>(selectTagList) {
            override fun getView(parent: FlowLayout?, position: Int, tag: Topic?): View {
                val itemView = LayoutInflater.from(this@PublishPicturesActivity).inflate(R.layout.item_select_tag, parent, false) as LinearLayout
                itemView.findViewById<TextView>(R.id.tag_name).text = tag?.topicName
                val deleteTag = itemView.findViewById<ImageView>(R.id.tv_delete)
                deleteTag.singleClick {
                    selectTagList.remove(tag)
                    recommendAdapter?.notifyDataChanged()
                    updateSubmitStatus()
                }
                return itemView
            }
        }
        tag_lagout.adapter = recommendAdapter

        // 根据上个页面传值来决定显示什么界面
        intent?.apply {
            extras?.apply {
                // If the extra is present but is not a ContentBaseEntity, the cast yields null and
                // the elvis branch does not run, so nothing is loaded.
                getSerializable(KEY_CHANGE)?.also {
                    (it as? ContentBaseEntity)?.also { entity ->
                        if (entity.status == 2){
                            typeFlag = 2
                        }
                        contentBaseEntity = entity
                        // Edit mode requires a non-null id; a null one throws here.
                        contentServiceId = entity.id!!
                        findViewById<AppCompatEditText>(R.id.picture_title).setText(entity.title)
                        findViewById<NestedScrollEditText>(R.id.picture_content).setText(entity.content)
                        selectTagList.addAll(entity.topics?: arrayListOf())
                        recommendAdapter?.notifyDataChanged()
                        // Existing image URLs are wrapped with an empty target, the same way local
                        // paths are.
                        entity.images.forEach { s->
                            localImages.add(FileImageEntity(s,""))
                        }
                        imageDisplayViewAdapter?.notifyDataSetChanged()
                        updateSubmitStatus()
                    }
                }?: also {
                    // Draft mode also needs KEY_DRAFT; a missing id throws on !!, while an id with
                    // no stored draft just leaves the form empty.
                    isDraft = getBoolean(KEY_IS_DRAFT, isDraft)
                    if (isDraft) {
                        getString(KEY_DRAFT)!!.also { dId ->
                            draftId = dId
                            ImageDraftHelper.fetchUserInfoFromDao(this@PublishPicturesActivity, dId)?.also {
                                videoId = it.id
                                findViewById<AppCompatEditText>(R.id.picture_title).setText(it.title)
                                findViewById<NestedScrollEditText>(R.id.picture_content).setText(it.content)
                                selectTagList.addAll(it.tags)
                                recommendAdapter?.notifyDataChanged()
                                it.imagePaths.forEach { s->
                                    localImages.add(FileImageEntity(s,""))
                                }
                                imageDisplayViewAdapter?.notifyDataSetChanged()
                                updateSubmitStatus()
                            }
                        }
                    } else {
                        // New post: the launch time becomes the draft id, and the image-list extra
                        // is required (!! throws without it).
                        videoId = System.currentTimeMillis()
                        getStringArrayList(KEY_IMAGES)!!.apply {
                            forEach {
                                localImages.add(FileImageEntity(it,""))
                            }
                        }
                    }
                }
            }
        }

        // Runs last because the drag callback needs the grid adapter and the RecyclerView.
        initAnimation2()
    }

    /**
     * A new image list is appended to the current one, not swapped in: 3 images plus 2 incoming
     * gives 5. videoId is also restamped, so a later draft save gets a fresh id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            extras?.apply {
                videoId = System.currentTimeMillis()
                getStringArrayList(KEY_IMAGES)!!.apply {
                    forEach {
                        localImages.add(FileImageEntity(it,""))
                    }
                }
                imageDisplayViewAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initListener() {

        // Both text fields re-check the submit state after every edit.
        findViewById<AppCompatEditText>(R.id.picture_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                updateSubmitStatus()
            }
        })

        findViewById<NestedScrollEditText>(R.id.picture_content).addTextChangedListener(SimpleTextWatcher {
            updateSubmitStatus()
        })
        // throttleFirst drops repeat taps within 3 seconds. In edit mode, upload runs only if
        // isContentChange finds a difference; otherwise a toast asks the user to change something
        // first.
        RxView.clicks(submit).throttleFirst(3, TimeUnit.SECONDS).subscribe {
            if (contentBaseEntity!=null){
                contentBaseEntity?.also {
                    if (isContentChange(it)) {
                        uploadImage()
                        showLoading()
                    } else {
                        ToastUtils.show("请修改内容后再提交")
                    }
                }
            }else{
                uploadImage()
                showLoading()
            }
        }

        // Tapping the empty background hides the keyboard.
        rl_container.singleClick {
            hideSoftInput()
        }

        // Three-column grid with 5dp gaps between cells.
        rv_pictures.layoutManager = GridLayoutManager(this, 3)
        rv_pictures.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtil.dp2px(this, 5f), false))

        // With text and no edited post, the draft dialog is shown. Otherwise typeFlag decides: 2
        // shows the dialog, anything else finishes. For example, editing a status-1 post with text
        // closes at once.
        iv_back.setOnClickListener {
            if (!picture_title.contentIsEmpty() || !picture_content.contentIsEmpty()) {
                if (contentServiceId.isBlank()) {
                    showSaveDraftDialog()
                    return@setOnClickListener
                }
            }
            if (typeFlag != 2) {
                this@PublishPicturesActivity.finish()
            } else {
                showSaveDraftDialog()
            }
        }
        imageDisplayViewAdapter = PicMgrAdapter(this, localImages, object : PicMgrAdapter.OnImageDisplayListener {
            // Opens the picker with the current list; the picker's result replaces localImages in
            // onActivityResult under REQUEST_CHOICE_PICTURE.
            override fun onAddPicture() {
                ImageVideoGridActivity.show(
                    this@PublishPicturesActivity,
                    localImages
                )
            }

            // Builds the upload name from the user id, the time, the measured size and the source
            // extension. With user 42, time T, 800x600 and source /sdcard/a.jpg it gives
            // "42T$800*600$.jpg".
            override fun onMeasure(position: Int, width: Int, height: Int) {
                var fileExt = File(localImages[position].source).name
                fileExt = fileExt.substring(fileExt.lastIndexOf("."))
                localImages[position].target = "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}$${width}*${height}$$fileExt"
            }
        })

        rv_pictures.adapter = imageDisplayViewAdapter

        // The search screen gets the current selection; its result arrives in onActivityResult
        // under REQUEST_CHOICE_TAG.
        tv_add_tags.singleClick {
            com.renbevan.tcjk.ui.content.activity.SearchTagActivity.show(this@PublishPicturesActivity,selectTagList)
        }
    }

    /**
     * A change means a different trimmed title or body, or a different ordered list of image
     * sources; only reordering images counts too. Tags are not compared.
     */
    private fun isContentChange(contentBaseEntity: ContentBaseEntity) = (contentBaseEntity.title != picture_title.getTrimText()
            || contentBaseEntity.content != picture_content.getTrimText()
            || localImages.map { it.source } != contentBaseEntity.images)

    private fun initAnimation() {
        // Del scale animations grow to 1.3x about the centre and shrink back, over 150ms each;
        // only the grow keeps its end state.
        this.mDelShowScaleAnim = ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        //动画执行后是否停留在动画结束的状态
        this.mDelShowScaleAnim!!.fillAfter = true
        //动画的执行时间
        this.mDelShowScaleAnim!!.duration = 150
        this.mDelHideScaleAnim = ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        this.mDelHideScaleAnim!!.duration = 150

        // 显示
        val showAnim = ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // 隐藏
        val hideAnim = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // 渐显
        val alphaShowAnim = AlphaAnimation(0.0f, 1.0f)
        // 渐隐
        val alphaHideAnim = AlphaAnimation(1.0f, 0.0f)
        // 渐显 和 显示 组合动画
        this.mShowAction = AnimationSet(true)
        this.mShowAction!!.addAnimation(showAnim)
        this.mShowAction!!.addAnimation(alphaShowAnim)
        // 渐隐 和 隐藏 组合动画
        this.mHideAction = AnimationSet(true)
        this.mHideAction!!.addAnimation(hideAnim)
        this.mHideAction!!.addAnimation(alphaHideAnim)
        this.mShowAction!!.duration = 150
        this.mHideAction!!.duration = 150

        this.mShowAction!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                delete_area.visibility = View.VISIBLE
                submit.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}

        })
        this.mHideAction!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                delete_area.visibility = View.GONE
                submit.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })

    }

    /**
     * Lets a grid image be dragged onto delete_area to remove it, and enlarges the dragged item to
     * 1.3x.
     */
    @SuppressLint("CheckResult")
    private fun initAnimation2(){
        // drag and drop
        val callback = PicDragHelperCallback(imageDisplayViewAdapter!!, delete_area)
        callback.setScale(1.3f)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rv_pictures)
        callback.dragListener = object : PicDragHelperCallback.DragListener {
            // Starting a drag closes the keyboard, cancels any running animation on delete_area
            // and swaps submit for the delete area.
            override fun onDragStart() {
                hideKeyboard()
                delete_area.clearAnimation()
                delete_area.visibility = View.VISIBLE
                submit.visibility = View.GONE
            }

            // Whether or not the drop landed inside, the bar is restored and the delete area gets
            // its idle colour back, so the next drag starts unhighlighted.
            override fun onDragFinish(isInside: Boolean) {
                delete_area.visibility = View.GONE
                submit.visibility = View.VISIBLE
                delete_area.setBackgroundColor(Color.parseColor("#FF9781"))
            }

            // Idle updates are ignored. Otherwise the background and hint switch between the
            // inside variant (release to delete) and the outside variant (drag here).
            override fun onDragAreaChange(isInside: Boolean, isIdle: Boolean) {
                if (isIdle) {
                    return
                }

                if (isInside) {
                    delete_area.setBackgroundColor(Color.parseColor("#FF8166"))
                    drag_delete_hint.text = "松开即可删除"
                } else {
                    delete_area.setBackgroundColor(Color.parseColor("#FF9781"))
                    drag_delete_hint.text = "拖动到此处删除"
                }
            }
        }

    }

    /**
     * Submit is enabled only with a non-empty title and body, at least one tag and at least one
     * image; for example, two images and both texts but no tag keep it disabled.
     */
    fun updateSubmitStatus() {
        submit.isEnabled = !picture_title.contentIsEmpty() && !picture_content.contentIsEmpty() && selectTagList.size >0 && localImages.size > 0
    }

    @SuppressLint("CheckResult")
    private fun showSaveDraftDialog() {
        // With 5 or more stored drafts, the screen closes without offering to save.
        val fetchAllDraft = ImageDraftHelper.fetchAllDraft(this)
        if (fetchAllDraft != null && fetchAllDraft.size >= 5) {
            finish()
            return
        }
        val saveDraftDialog = SaveDraftDialog.newInstance(object : SaveDraftDialog.OnItemClickListener{
            // Confirm saves the draft, and saveImageDraft closes the screen; for a status-2 edit,
            // listeners also receive the content id.
            override fun onConfirmListener() {
                saveImageDraft()
                if (typeFlag == 2) {
                    var event = PublishContentEvent()
                    event.contentId = contentBaseEntity?.id
                    EventBus.getDefault().post(event)
                }
            }

            // Discard deletes the draft this screen was opened from, if any, and then closes.
            override fun onCancelListener() {
                if (isDraft){
                    ImageDraftHelper.deleteImageDraft(this@PublishPicturesActivity,draftId)
                }
                finish()
            }

        })
        saveDraftDialog.showDialog(this@PublishPicturesActivity.supportFragmentManager,"saveDraft")
    }

    /**
     * On an io thread, each image that is not an http(s) URL is copied into the app's files
     * directory under a time-prefixed name, then the grid is refreshed on the main thread.
     * bindToLifecycle ties the stream to the activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    fun convertImage(){
        Observable.create(ObservableOnSubscribe<String> { emiter ->
            localImages.forEach { captureItem->
                if (!captureItem.source.startsWith("http") && !captureItem.source.startsWith("https")){
                    val split = captureItem.source.split("/")
                    // Example: filesDir /data/x/files, source /sdcard/DCIM/a.jpg and time T give
                    // /data/x/files/Ta.jpg.
                    var filePath = "${filesDir.path}/${System.currentTimeMillis()}"+split[split.size-1]
                    if (captureItem.source != filePath){
                        BitmapUtil.transferPictoInternal(captureItem.source,filePath)
                        localImages[localImages.indexOf(captureItem)].source = captureItem.source
                    }
                }
            }
            emiter.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .doOnComplete {
                imageDisplayViewAdapter?.notifyDataSetChanged()
            }
            .subscribe()
    }

    // 上传图片
    @SuppressLint("CheckResult")
    fun uploadImage() {
        // Uploads every localImages entry under the articleImage/ folder and publishes only after
        // the whole upload completes; a failure dismisses the loading state and shows an
        // upload-failed toast.
        MyOSSUtils.getInstance().upImages(
            this,
            localImages, "articleImage/"
        ).doOnComplete {
            // Cleared first so a resubmit does not carry URLs over from an earlier attempt.
            selectedImages.clear()
            localImages.forEach { image->
                if (image.target!!.startsWith("http")){
                    selectedImages.add(image.target!!)
                }else{
                    selectedImages.add("https://oss-bucket.example/Android/articleImage/${image.target!!}")
                }
            }
            // Latitude and longitude come from the application's last location; when that is null,
            // toString yields the text "null". The edited post's id is passed only when one
            // exists.
            mPresenter.publishContent(contentBaseEntity = ContentBaseEntity(
                    picture_title.getTrimText(), picture_content.getTrimText(),
                    selectTagList, selectedImages, null, 1,
                    (application as HealthApplication).aMapLocation?.latitude.toString(),
                    (application as HealthApplication).aMapLocation?.longitude.toString(),
                    300, 300,
                    (application as HealthApplication).aMapLocation?.adCode,
                    null, null, null, null, null, null, null, null, null, null, null, null,
                    if (contentServiceId != "") contentServiceId else null,
                    null, null, null, null, null, null, null, 0, null, null
                )
            )
        }.subscribe({}, {
            dismissLoading()
            ToastUtils.show("图片上传失败")
        })
    }

    // 保存图文草稿
    fun saveImageDraft() {
        localImages.forEach {
            selectedImages.add(it.source)
        }
        // This reads the first image when the list has one.
        val imageWithLowQuality28 = selectedImages.firstOrNull()?.let { CommonUtils.getImageWidthLow28(it) }
        // A status-2 edit gets a new time-based id instead of reusing videoId.
        val id = if (typeFlag == 2) System.currentTimeMillis() else videoId
        ImageDraftHelper.saveImageDraft(
                this@PublishPicturesActivity,
                ContentDraftEntity(
                        id,
                        picture_title.getTrimText(),
                        picture_content.getTrimText(),
                        null,
                        1,
                        TimeUtil.timestampToTime(System.currentTimeMillis()),
                        imageWithLowQuality28?.width ?: 0,
                        imageWithLowQuality28?.height ?: 0,
                        0,
                        selectedImages,
                        selectTagList
                )
        )
        this@PublishPicturesActivity.finish()
    }

    /**
     * 重写返回按钮
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (picture_title.contentIsEmpty() && picture_content.contentIsEmpty()) {
                return super.onKeyDown(keyCode, event)
            }

            if (contentServiceId.isBlank()){
                showSaveDraftDialog()
                return true
            }
            super.onKeyDown(keyCode, event)

        } else super.onKeyDown(keyCode, event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only when the launched screen returned RESULT_OK.
        if(resultCode == Activity.RESULT_OK){
            // REQUEST_CHOICE_TAG returns the chosen tags and replaces the whole selection.
            if(requestCode == SearchTagActivity.REQUEST_CHOICE_TAG){ //tags
                data?.also {
                    selectTagList.clear()
                    // The tag screen returns its list under the "family_ID" extra.
                    selectTagList.addAll(
                            it.getSerializableExtra("family_ID") as ArrayList<Topic>
                    )
                    recommendAdapter?.notifyDataChanged()
                    updateSubmitStatus()
                }
            }else if(requestCode == ImageVideoGridActivity.REQUEST_CHOICE_PICTURE){ // 上传图片地址
                // The picker's paths replace the whole image list, so targets set earlier by
                // onMeasure are lost and the new images start with empty targets.
                data?.also {
                    localImages.clear()
                    val stringArrayListExtra = it.getStringArrayListExtra("KEY_IMAGES")
                    stringArrayListExtra.forEach { path->
                        localImages.add(FileImageEntity(path,""))
                    }
                    imageDisplayViewAdapter?.notifyDataSetChanged()
                }
            } else if(requestCode == ImagesPreviewActivity.KEY_DELETE_PICTURE){ // 删除图片
                data?.also {
                    // A missing position defaults to 0, removing the first image. An out-of-range
                    // one, such as 5 with 3 images, removes nothing, though the grid still
                    // refreshes.
                    val intExtra = it.getIntExtra("key_position", 0)
                    if(intExtra < localImages.size) {
                        localImages.removeAt(intExtra)
                    }
                    imageDisplayViewAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
