/*
 * A screen for composing a video post with a title, chosen topics and a cover, then uploading the
 * cover and video to OSS and handing the result to the presenter. It opens in one of three modes,
 * chosen in onCreate from the intent extras: a new local video path, a saved draft id, or an
 * existing ContentBaseEntity to edit. ThumbProcessTask sizes the preview from the cover.
 * DownloadApkThread copies a remote video to external storage so the cover picker can use it.
 * uploadImage fills totallist and targetVideoPath and publishes once both are known. Leaving with
 * a title offers SaveDraftDialog, which writes a draft through saveImageDraft.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.photopicker.util.BitmapUtil
import com.example.video.utils.JZUtils
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.basedata.ContentDraftEntity
import com.renbevan.basemodule.basedata.ImageDraftHelper
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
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
import com.renbevan.tcjk.ui.dialog.SaveDraftDialog
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_publish_videos.*

import org.greenrobot.eventbus.EventBus

/**
 * IPublishVideoView supplies the publishSuccess callback. The presenter is created and attached in
 * onCreate before any listener can trigger a publish.
 */
class PublishVideosActivity : BaseMvpActivity<PublishVideoPresenter>(), IPublishVideoView {

    companion object {
        /**
         * This key carries the local video path into new-video mode. onActivityResult also uses it
         * to read the topic list returned by SearchTagActivity, so the same string serves two
         * roles.
         */
        private const val KEY_VIDEO_ITME = "family_ID"
        private const val KEY_CHANGE = "key_change"
        private const val KEY_IS_CHECK = "key_is_check"
        private const val KEY_DRAFT = "key_draft"
        private const val KEY_IS_DRAFT = "is_draft"
        private const val KEY_MODIFY = "key_modify"

        /**
         * Starts new-video mode and finishes the caller, so pressing back from here does not
         * return to that screen.
         */
        fun show(activity: Activity, videoPath: String) {
            val intent = Intent(activity, PublishVideosActivity::class.java)
            intent.putExtra(KEY_VIDEO_ITME, videoPath)
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Starts draft mode. The id is looked up through ImageDraftHelper only when isDraft is
         * true. Otherwise onCreate falls through to the new-video branch and reads KEY_VIDEO_ITME,
         * which this intent does not set.
         */
        fun show(activity: Activity, id: String, isDraft: Boolean) {
            val intent = Intent(activity, PublishVideosActivity::class.java)
            intent.putExtra(KEY_DRAFT, id)
            intent.putExtra(KEY_IS_DRAFT, isDraft)
            activity.startActivity(intent)
        }

        /**
         * Starts edit mode without the check or modify extras, so no download runs and no modify
         * event is logged.
         */
        fun show(activity: Activity, contentBaseEntity: ContentBaseEntity) {
            val intent = Intent(activity, PublishVideosActivity::class.java)
            intent.putExtra(KEY_CHANGE, contentBaseEntity)
            activity.startActivity(intent)
        }
        /**
         * isContentCheck is only tested for non-null. Any value, even an empty string, triggers
         * the video download and makes cover changes wait for it. isModify only adds one analytics
         * event in publishSuccess.
         */
        fun show(activity: Activity, contentBaseEntity: ContentBaseEntity,isContentCheck:String,isModify:Boolean=false) {
            val intent = Intent(activity, PublishVideosActivity::class.java)
            intent.putExtra(KEY_CHANGE, contentBaseEntity)
            intent.putExtra(KEY_IS_CHECK, isContentCheck)
            intent.putExtra(KEY_MODIFY, isModify)
            activity.startActivity(intent)
        }
    }

    /**
     * TagAdapter is built over this same list. Any change here must be followed by
     * notifyDataChanged and updateSubmitButtonStatus to keep the tag layout and the submit button
     * in step.
     */
    internal var selectTagList = arrayListOf<Topic>()
    /**
     * Holds a fresh timestamp in new and edit modes, or the loaded draft's id in draft mode.
     * saveImageDraft passes it as the draft id.
     */
    private var videoId: Long = 0
    private var draftId: String? = null
    private var isDraft: Boolean = false

    /**
     * Kept in milliseconds. Server and draft values are seconds, so they are multiplied by 1000 on
     * load and divided by 1000 on save or publish. For example, 15 becomes 15000, which is shown
     * by stringForTime and sent back as 15.
     */
    private var videolength: Int = 0
    internal var recommendAdapter: TagAdapter<Topic>? = null
    internal var videoPath: String? = null

    /**
     * Stays null until the video is known to be on OSS. uploadImage uses it as the video-ready
     * signal when deciding whether to complete.
     */
    internal var targeVideoPath: String? = null
    /**
     * Either a local file path or a remote URL. The cover picker result in onActivityResult
     * replaces it.
     */
    internal var coverPath: String? = null

    /**
     * Assigned only from the video metadata in new-video mode, with rotation applied. Both are
     * embedded in the cover's file and object names.
     */
    internal var width: Int = 0
    internal var height: Int = 0
    /**
     * Holds the cover URL sent as the post's images. It is cleared before each add, so after an
     * upload it holds one entry, and a non-empty list signals that the cover is ready.
     */
    var totallist = arrayListOf<String>()
    // 编辑前的实体类对象
    private var contentBaseEntity: ContentBaseEntity? = null
    // 编辑内容的状态为2时置为2，返回时提示保存草稿
    private var typeFlag: Int = 0
    /**
     * The id of the content being edited. Empty means a new post: publishing then sends a null id
     * and the back handlers may offer a draft.
     */
    private var mainKeyId = ""

    /**
     * Runs after the presenter's publish succeeds. It logs analytics, removes the draft this
     * screen was opened from, and broadcasts PublishContentEvent. It then deletes the local video
     * and cover files before closing.
     */
    override fun publishSuccess() {
        MobclickAgent.onEvent(this, UmengEvent.health_publishVideo_success)
        if (intent.getBooleanExtra(KEY_MODIFY, false)) {
            MobclickAgent.onEvent(this, UmengEvent.mine_contentModify_publish_success)
        }

        if (isDraft) {
            ImageDraftHelper.deleteImageDraft(this, draftId)
        }
        ToastUtils.show(R.string.toast_publish_success)
        EventBus.getDefault().post(PublishContentEvent())
        // 删除视频和封面
        videoPath?.let {
            // Paths starting with "http" are remote and left alone; only local files are deleted.
            if (it.isNotEmpty() && !it.startsWith("http")) {
                File(it).delete()
            }
        }
        coverPath?.let {
            if (it.isNotEmpty() && !it.startsWith("http")) {
                File(it).delete()
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be set and given this view before the submit click can call
        // publishContent.
        setMPresenter(PublishVideoPresenter(this))
        mPresenter.setMRootView(this)
        // Publishing later reads aMapLocation from the application.
        LocationHelper(getApplication() as HealthApplication).updateLocation()
        picture_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Re-checks the submit button after every title edit.
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButtonStatus()
            }
        })
        change_cover.singleClick {

            // After a failed review, the video is remote, so the picker is given the copy written
            // by DownloadApkThread at mSavePath/视频. Until mIsDownLoadFinish is set, only a toast
            // is shown.
            if (intent.getStringExtra(KEY_IS_CHECK) != null) { // 审核失败后的修改
                if (mIsDownLoadFinish) {
                    SelCoverTimeActivity.show(this, "$mSavePath/视频", coverPath, 1)
                } else {
                    ToastUtils.show("视频下载中，下载完成即可修改封面")
                }
            } else if (isDraft && mSavePath != null && mSavePath!! != "") { // 草稿
                if (mIsDownLoadFinish) {
                    SelCoverTimeActivity.show(this, "$mSavePath/视频", coverPath, 1)
                } else {
                    ToastUtils.show("视频下载中，下载完成即可修改封面")
                }
            } else {
                SelCoverTimeActivity.show(this, videoPath, coverPath, 1)
            }


        }
        // throttleFirst drops further taps for 3 seconds, so a burst of taps starts a single
        // upload. In edit mode, publishing is allowed only when isContentChange reports a
        // different title.
        RxView.clicks(submit)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribe {

                if (contentBaseEntity != null) {
                    if (isContentChange(contentBaseEntity!!)) {
                        uploadImage()
                        showLoading()
                    } else {
                        ToastUtils.show("请修改内容后重新发布")
                    }
                } else {
                    uploadImage()
                    showLoading()
                }
            }
        Glide.with(this).load(R.drawable.ic_delete_tag_black).into(iv_back)
        // Shows the draft dialog for any edit of status-2 content, or for a new post with a
        // non-empty title. Every other case closes at once.
        iv_back.setOnClickListener {

            if (!picture_title.contentIsEmpty() && mainKeyId.isBlank() && typeFlag != 2) {
                showSaveDraftDialog()
                return@setOnClickListener
            }
            if (typeFlag == 2) {
                showSaveDraftDialog()
            } else {
                finish()
            }
        }
        tv_add_tags.singleClick {
            SearchTagActivity.show(this, selectTagList)
        }

        // Mode dispatch: a KEY_CHANGE serializable means edit mode; otherwise the KEY_IS_DRAFT
        // flag selects draft mode; otherwise this is a new local video.
        intent?.run {
            extras?.run {
                getSerializable(KEY_CHANGE)?.let {
                    if (it is ContentBaseEntity) {
                        videoId = System.currentTimeMillis()
                        contentBaseEntity = it
                        // Status 2 makes the back button always offer a draft, and makes
                        // saveImageDraft use a new timestamp as the draft id.
                        if (it.status == 2) {
                            typeFlag = 2
                        }
                        mainKeyId = it.id!!
                        picture_title.setText(it.title)
                        it.topics?.let {
                            selectTagList.addAll(it)
                        }
                        // recommendAdapter is still null here because it is created after this
                        // block. The adapter built at the end of onCreate picks up the tags
                        // already added.
                        recommendAdapter?.notifyDataChanged()
                        videolength = it.length * 1000
                        time.text = JZUtils.stringForTime(videolength)
                        // The first image is taken as the cover, so images must not be empty.
                        coverPath = it.images.get(0)
                        videoPath = it.videoUrl
                        rl_video_display.singleClick {
                            VideoPreviewActivity.start(
                                this@PublishVideosActivity,
                                videoPath ?: ""
                            )
                        }
                        // 编辑审核失败列表
                        if (intent.getStringExtra(KEY_IS_CHECK) != null) {
                            // 下载视频到本地
                            val downApk = DownloadApkThread()
                            downApk.start()
                        }
                        // Sizes the preview box from the cover's own dimensions and then loads the
                        // cover into it.
                        ThumbProcessTask().execute(coverPath)
                        updateSubmitButtonStatus()
                    }
                } ?: run {
                    isDraft = getBoolean(KEY_IS_DRAFT, false)
                    if (isDraft) {
                        draftId = getString(KEY_DRAFT)
                        // If no draft matches the id, nothing is filled in and every field keeps
                        // its default.
                        val entity = ImageDraftHelper.fetchUserInfoFromDao(this@PublishVideosActivity, draftId!!)
                        if (entity != null) {
                            videoId = entity.id
                            picture_title.setText(entity.title)
                            selectTagList.addAll(entity.tags)
                            recommendAdapter?.notifyDataChanged()
                            videolength = entity.duration * 1000
                            time.text = JZUtils.stringForTime(videolength)
                            videoPath = entity.videoPath
                            coverPath = entity.imagePaths.get(0)
                            rl_video_display.singleClick {
                                VideoPreviewActivity.start(
                                    this@PublishVideosActivity,
                                    entity.videoPath ?: ""
                                )
                            }
                            ThumbProcessTask().execute(coverPath)
                            // A draft whose video is a URL is downloaded so the cover picker has a
                            // local file. A local video path is used as it is.
                            if (entity.videoPath.startsWith("http")) {
                                // 下载视频到本地
                                val downApk = DownloadApkThread()
                                downApk.start()
                            }
                            updateSubmitButtonStatus()
                        }
                    } else {
                        videoPath = getString(KEY_VIDEO_ITME)
                        videoId = System.currentTimeMillis()
                        rl_video_display.singleClick {
                            VideoPreviewActivity.start(this@PublishVideosActivity, videoPath!!)
                        }
                        // Reads rotation, size, the first frame and the duration from the local
                        // video.
                        val retr = MediaMetadataRetriever()
                        retr.setDataSource(this@PublishVideosActivity, Uri.parse(videoPath))
                        val rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        val mVideowidth =
                            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        val mVideoheight =
                            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        if (mVideowidth != null && mVideoheight != null) {
                            val temwidth = mVideowidth.toInt()
                            val temheight = mVideoheight.toInt()
                            // Only "90" swaps the axes. For example, a raw 1920x1080 frame at
                            // rotation 90 gives width 1080 and height 1920. Any other rotation
                            // value keeps the raw size.
                            if (("90" == rotation)) {
                                width = temheight
                                height = temwidth
                            } else {
                                width = temwidth
                                height = temheight
                            }

                        }
                        // The name embeds the size between literal dollar signs, for example
                        // <filesDir>/<millis>$1080*1920$.jpg.
                        coverPath =
                            "${filesDir.path}/${System.currentTimeMillis()}$${width}*${height}$.jpg"
                        // Width is fixed at dp_140 and height follows the video's aspect ratio.
                        // For 1080x1920 the height is 1920/1080 of the width, about 1.78 times.
                        val rlp = rl_video_display.layoutParams
                        rlp.width = resources.getDimension(R.dimen.dp_140).toInt()
                        rlp.height = (height.toFloat() / width * rlp.width).toInt()
                        rl_video_display.layoutParams = rlp
                        // The frame nearest a sync point at time 0 becomes the cover. A save
                        // failure is only logged, and the bitmap is still shown.
                        val bitmap = retr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        try {
                            BitmapUtil.saveBitmap(bitmap, coverPath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //显示时长
                        videolength = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
                        time.text = JZUtils.stringForTime(videolength)
                        image_cover.setImageBitmap(bitmap)
                    }

                }
            }
        }

        // Built after the intent is handled, over the same selectTagList. Each tag's delete icon
        // removes that tag, refreshes the layout and re-checks the submit button.
        recommendAdapter =
            object : TagAdapter<Topic>(selectTagList) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    tag: Topic?
                ): View {
                    val view = LayoutInflater.from(this@PublishVideosActivity)
                        .inflate(R.layout.item_select_tag, parent, false) as LinearLayout
                    view.findViewById<TextView>(R.id.tag_name).text = tag?.topicName
                    view.findViewById<ImageView>(R.id.tv_delete).singleClick {
                        selectTagList.remove(tag)
                        recommendAdapter?.notifyDataChanged()
                        updateSubmitButtonStatus()
                    }
                    return view
                }
            }
        tag_lagout.adapter = recommendAdapter
    }


    /**
     * 判断本地内容是否有编辑
     */
    private fun isContentChange(contentEntity: ContentBaseEntity): Boolean {
        // Compares only the trimmed title. A change to tags or the cover alone counts as
        // unchanged.
        return contentEntity.title != picture_title.getTrimText()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Tells DownloadApkThread to stop after its current chunk.
        mCancelUpdate = true
        super.onDestroy()
    }

    internal fun updateSubmitButtonStatus() {
        // Publishing needs a non-empty title and at least one topic.
        submit.isEnabled = !picture_title.contentIsEmpty()
                && selectTagList.size > 0
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_publish_videos
    }

    /**
     * Runs two branches that each record their result: the cover goes to totallist and the video
     * URL to targetVideoPath. Each branch completes the stream only if the other's result is
     * already present, so whichever finishes second triggers publishing. A path containing "oss-"
     * is treated as already uploaded and is reused without uploading.
     */
    fun uploadImage() {
        Observable.create<String> {
            if (coverPath!!.contains("oss-")) {
                totallist.run {
                    clear()
                    add(coverPath!!)
                }
                if (targeVideoPath != null) {
                    it.onComplete()
                }
            } else {
                MyOSSUtils.getInstance().upImage(
                    BaseApplication.getContext(),
                    object : MyOSSUtils.OssUpCallback {
                        override fun inProgress(currentSize: Long, totalSize: Long) {

                        }

                        override fun successImg(img_url: String) {
                            totallist.run {
                                clear()
                                add(img_url)
                            }
                            if (targeVideoPath != null) {
                                it.onComplete()
                            }
                        }

                        override fun successVideo(video_url: String) {
                        }

                    },
                    "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}$${width}*${height}$.jpg",
                    coverPath,
                    "articleVideo/"
                )
            }

            if (videoPath!!.contains("oss-")) {
                targeVideoPath = videoPath
                if (totallist.size > 0) {
                    it.onComplete()
                }

            } else {
                MyOSSUtils.getInstance().upVideo(
                    BaseApplication.getContext(),
                    object : MyOSSUtils.OssUpCallback {
                        override fun inProgress(currentSize: Long, totalSize: Long) {
                            Log.d("MyTest", "当前size:${currentSize}      总size:$totalSize")
                        }

                        // The video upload callback may report through either successImg or
                        // successVideo, and both are handled the same way.
                        override fun successImg(img_url: String) {
                            targeVideoPath = img_url
                            if (totallist.size > 0) {
                                it.onComplete()
                            }
                        }


                        override fun successVideo(video_url: String) {
                            targeVideoPath = video_url
                            if (totallist.size > 0) {
                                it.onComplete()
                            }
                        }

                    },
                    "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}.mp4",
                    videoPath,
                    "articleVideo/"
                )
            }

        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(this.bindToLifecycle())
            .doOnComplete {
                // Builds the post as type 2. With no location, latitude and longitude become the
                // string "null", because toString on a null value yields "null". An empty
                // mainKeyId sends a null id, and the length is sent in seconds.
                mPresenter.publishContent(
                    ContentBaseEntity(
                        picture_title.getTrimText(),
                        "",
                        selectTagList,
                        totallist,
                        targeVideoPath,
                        2,
                        (application as HealthApplication).aMapLocation?.latitude.toString(),
                        (application as HealthApplication).aMapLocation?.longitude.toString(),
                        width,
                        height,
                        (application as HealthApplication).aMapLocation?.adCode,
                        null, null, null, null, null, null, null, null, null, null, null, null,
                        if (mainKeyId == "") null else mainKeyId,
                        null, null, null, null, null, null, null,
                        videolength/1000, null, null
                    )
                )
            }.subscribe()
    }


    // 编辑审核失败的内容
    private var mSavePath: String? = null
    /**
     * Set by the download thread when the stream ends and read by the cover click.
     */
    private var mIsDownLoadFinish: Boolean = false
    /**
     * Set in onDestroy and checked by the download loop after each chunk.
     */
    private var mCancelUpdate: Boolean = false

    /**
     * Streams videoPath into download/视频 on external storage in 1 KB chunks, logging a percentage
     * each time. For example, 512 of 2048 bytes logs 25. It does nothing if storage is not
     * mounted, leaving mSavePath null. It sets the finish flag only when read returns a
     * non-positive count, so stopping early or hitting an IO error leaves it false.
     */
    internal inner class DownloadApkThread : Thread() {
        override fun run() {
            try {
                if (Environment.getExternalStorageState() ==
                    Environment.MEDIA_MOUNTED
                ) {
                    val sdPath = Environment.getExternalStorageDirectory().toString() + "/"
                    mSavePath = sdPath + "download"
                    val url = URL(videoPath)
                    // 创建连接
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()
                    // 获取文件大小
                    val length = conn.contentLength
                    // 创建输入流
                    val ins = conn.inputStream
                    val file = File(mSavePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val apkFile = File(mSavePath, "视频")
                    val fos = FileOutputStream(apkFile)
                    var count = 0
                    // 缓存
                    val buf = ByteArray(1024)

                    while (true) {
                        val numread = ins.read(buf)
                        count += numread
                        // 计算下载进度
                        val progress = (count.toFloat() / length.toFloat() * 100).toInt()
                        Log.i("TAG", "进度：" + progress)
                        if (numread > 0) {
                            fos.write(buf, 0, numread)
                        } else {
                            mIsDownLoadFinish = true
                            break
                        }
                        if (mCancelUpdate) {
                            break
                        }
                    }
                    fos.close()
                    ins.close()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * The hardware back key offers a draft only for a new post with a title. Unlike the iv_back
     * handler, it has no status-2 case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!picture_title.contentIsEmpty() && mainKeyId.isBlank()) {
                showSaveDraftDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * The tag picker returns a full list under KEY_VIDEO_ITME, which replaces the current
     * selection. Request 1 is SelCoverTimeActivity returning COVER_PATH; an empty value keeps the
     * old cover.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SearchTagActivity.REQUEST_CHOICE_TAG) {
                selectTagList.clear()
                selectTagList.addAll( data.getSerializableExtra(KEY_VIDEO_ITME) as ArrayList<Topic>)
                updateSubmitButtonStatus()
                recommendAdapter?.notifyDataChanged()
            }
            else if(requestCode==1){
                val coverPath1 = data.getStringExtra("COVER_PATH")
                if (coverPath1.length>0){
                    coverPath=coverPath1
                    Glide.with(this).load(coverPath).into(image_cover)
                }
            }
        }

    }

    /**
     * 从 缩略图地址进行缩略图展示
     */
    internal inner class ThumbProcessTask :
        AsyncTask<String, Void, RelativeLayout.LayoutParams?>() {
        /**
         * Decodes only the cover's bounds (inJustDecodeBounds), from a URL or a file, and sets the
         * preview to dp_140 wide with the cover's aspect ratio. For example, 720x1280 gives a
         * height of 1.78 times the width. It returns null when no path is given.
         */
        override fun doInBackground(vararg urls: String?): RelativeLayout.LayoutParams? {
            var rlp: RelativeLayout.LayoutParams? = null
            urls[0]?.let {
                val fOpt = BitmapFactory.Options()
                fOpt.inJustDecodeBounds = true
                if (it.startsWith("http")) {
                    try {
                        val url = URL(it)
                        val conn = url.openConnection() as HttpURLConnection
                        conn.doInput = true
                        conn.connect()
                        val `is` = conn.inputStream
                        BitmapFactory.decodeStream(`is`, null, fOpt)
                        `is`.close()
                        conn.disconnect()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    BitmapFactory.decodeFile(it, fOpt)
                }
                rlp = rl_video_display.layoutParams as RelativeLayout.LayoutParams
                rlp!!.width = resources.getDimension(R.dimen.dp_140).toInt()
                rlp!!.height = (rlp!!.width * (fOpt.outHeight.toFloat() / fOpt.outWidth)).toInt()
            }
            return rlp
        }

        /**
         * Applies the computed size, then lets Glide load the current coverPath into the preview.
         */
        override fun onPostExecute(result: RelativeLayout.LayoutParams?) {
            rl_video_display.setLayoutParams(result)
            Glide.with(this@PublishVideosActivity).load(coverPath).into(image_cover)

        }
    }

    /**
     * When five or more drafts already exist, the screen closes without asking or saving. Confirm
     * saves a draft. Cancel deletes the draft this screen was opened from, if any, then closes.
     */
    private fun showSaveDraftDialog() {
        val drafts = ImageDraftHelper.fetchAllDraft(this)
        if (drafts != null && drafts.size >= 5) {
            finish()
            return
        }
        SaveDraftDialog.newInstance(object : SaveDraftDialog.OnItemClickListener {
            override fun onConfirmListener() {
                saveImageDraft()
            }

            override fun onCancelListener() {
                if (isDraft) {
                    ImageDraftHelper.deleteImageDraft(this@PublishVideosActivity, draftId)
                }
                finish()
            }

        }).showDialog(supportFragmentManager, "saveDraft")
    }

    /**
     * Saves as type 2 with the original videoPath, which may be a URL, and a single cover. It
     * stores the formatted current time and the duration in seconds. Status-2 edits get a new
     * timestamp as the id, while other saves reuse videoId.
     */
    fun saveImageDraft() {
        var longTime: Long = videoId
        if (typeFlag == 2) {
            longTime = System.currentTimeMillis()
        }
        var list = arrayListOf<String>()
        list.add(coverPath!!)
        ImageDraftHelper.saveImageDraft(
            this,
            ContentDraftEntity(
                longTime,
                picture_title.getTrimText(),
                "",
                videoPath,
                2,
                TimeUtil.timestampToTime(System.currentTimeMillis()),
                width,
                height,
                videolength/1000,
                list,
                selectTagList
            )
        )
        finish()
    }
}
