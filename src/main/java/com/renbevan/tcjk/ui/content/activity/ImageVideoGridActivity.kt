/*
 * Shows the device's images and videos in a three-column grid grouped by folder, lets the user
 * pick images or take a photo, and hands the choice to the next screen or back to the caller.
 * onCreate restores camera state, reads any already chosen paths from the intent, and wires the
 * next-step button according to the caller's class name. It then builds the adapters and starts
 * the image loader, whose callback creates the video loader and merges video folders into
 * mImageFolders by name. Photos go from onTakePhotoClick through takePicture to onActivityResult,
 * which adds them to the selection lists and reloads both sources.
 */
package com.renbevan.tcjk.ui.content.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.example.photopicker.ImageDataSource
import com.example.photopicker.ImagePicker
import com.example.photopicker.OnImagesLoadedListener
import com.example.photopicker.VideoDataSource
import com.example.photopicker.adapter.ImageVideoFolderAdapter
import com.example.photopicker.adapter.ImageVideoRecyclerAdapter
import com.example.photopicker.bean.ImageFolder
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.bean.VideoItem
import com.example.photopicker.util.ProviderUtil
import com.example.photopicker.view.FolderPopUpWindow
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_image_video_grid.*

import java.io.File
import java.util.ArrayList

/**
 * 图片和视频
 */
class ImageVideoGridActivity : BaseActivity(), ImageVideoRecyclerAdapter.OnImageItemClickListener {

    var imagePicker: ImagePicker? = null

    /**
     * The grid adapter gets selectedList in its constructor; onCreate also assigns selectedUris,
     * and extraImageUris on re-entry, to its properties.
     */
    private var mRecyclerAdapter: ImageVideoRecyclerAdapter? = null
    private var mImageFolderAdapter: ImageVideoFolderAdapter? = null //图片文件夹的适配器
    private var mFolderPopupWindow: FolderPopUpWindow? = null  //ImageSet的PopupWindow

    //全部图片数据源
    private var mImageFolders: ArrayList<ImageFolder> = arrayListOf()

    //已选中的图片列表
    private var selectedList: ArrayList<String> = arrayListOf()

    //已选中的图片列表
    private var selectedUris: ArrayList<Uri> = arrayListOf()

    //已选中的图片列表
    private var extraImageUris: ArrayList<Uri> = arrayListOf()

    /**
     * Set in onCreate when the intent brought at least one chosen path. Photos taken afterwards
     * also go into extraImageUris, and next step forwards only those.
     */
    private var isEnterAgain: Boolean = false

    private lateinit var imageDataSource: ImageDataSource
    /**
     * Assigned only inside the image loader's callback, so onActivityResult needs that callback to
     * have run before it calls videoDataSource.restartLoader(); otherwise the lateinit access
     * throws.
     */
    private lateinit var videoDataSource: VideoDataSource

    /**
     * The storage request is issued from the lambda of the camera request. Request code 1001 is
     * the one onActivityResult checks.
     */
    override fun onTakePhotoClick() {
        requestPermission(arrayOf(Manifest.permission.CAMERA)){
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                takePicture(this, 1001)
            }
        }
    }

    /**
     * The camera app can cover this activity long enough for it to be recreated. This field and
     * newUri are therefore saved in onSaveInstanceState and read back at the start of onCreate.
     */
    private var takeImageFile: File? = null
    /**
     * Set only on the API 26 and above branch of takePicture, but read by onActivityResult only
     * above API 28.
     */
    var newUri: Uri? = null


    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE. The target file goes
     * under DCIM/camera when Utils.existSDCard() is true, otherwise under the data directory.
     */
    fun takePicture(activity: Activity, requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            if (Utils.existSDCard()) // 判断存储卡是否可以用
            {
                takeImageFile = File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
            } else {
                takeImageFile = Environment.getDataDirectory()
            }
            // This replaces the directory with a new uniquely named IMG_*.jpg file inside it. If
            // creation yields null, the camera is not started, as there is nothing to take into.
            takeImageFile = ImagePicker.createFile(takeImageFile, "IMG_", ".jpg")
            if (takeImageFile != null) {
                val fileUri: Uri
                // Chooses the Uri scheme by API level. Up to 23 it is a plain file Uri. On 24 and
                // 25 it is a FileProvider content Uri. From 26 on it comes from
                // ImagePicker.createImageUri; for example, API 24 takes the FileProvider branch
                // and API 26 the last one.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    //将File对象转换为File协议的Uri
                    fileUri = Uri.fromFile(takeImageFile)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    //7.0通过FileProvider创建一个content类型的Uri,进行封装

                    fileUri = FileProvider.getUriForFile(
                        activity,
                        ProviderUtil.getFileProviderName(activity),
                        takeImageFile!!
                    )
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    val resInfoList =
                        activity.packageManager.queryIntentActivities(
                            takePictureIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                    // The camera runs in another package, so each activity that can resolve the
                    // intent is granted read and write access to the content Uri before launch.
                    for (resolveInfo in resInfoList) {
                        activity.grantUriPermission(
                            resolveInfo.activityInfo.packageName,
                            fileUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                } else {
                    // The !! throws if createImageUri returns null. Keeping the Uri in newUri lets
                    // onActivityResult find the photo on newer APIs.
                    fileUri = ImagePicker.createImageUri(this, takeImageFile!!.absolutePath)!!
                    newUri = fileUri
                }

                Log.e("nanchen", ProviderUtil.getFileProviderName(activity))

                // With EXTRA_OUTPUT the camera writes the full image to fileUri. The result only
                // signals success back to onActivityResult.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                activity.startActivityForResult(takePictureIntent, requestCode)
            }
        }
    }


    /**
     * Images and videos cannot be mixed. If any image path is selected, a toast is shown.
     * Otherwise the video opens in LocalVideoActivity and this screen closes.
     */
    override fun onVideoItemClick(view: View, videoItem: VideoItem, position: Int) {
        if (selectedList.size > 0) {
            ToastUtils.show("不能同时选择图片和视频")
        } else {
            LocalVideoActivity.show(this, videoItem, false)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("newUri", newUri)
        outState.putString("takeImageFile", takeImageFile?.absolutePath)
    }

    override fun setContentLayoutId() = R.layout.activity_image_video_grid

    companion object {

        const val EXTRAS_IMAGES = "IMAGES"
        const val EXTRAS_CONTEXT = "CONTEXT"

        // 选择照片
        fun show(activity: Activity, selectedImagesEntity: ArrayList<FileImageEntity>) {
            // Each entity's source string goes into EXTRAS_IMAGES. The caller's class name goes
            // into EXTRAS_CONTEXT, which onCreate compares to choose what next step does.
            val intent = Intent(activity, ImageVideoGridActivity::class.java)

            val selectedImage: java.util.ArrayList<String> = arrayListOf()
            selectedImagesEntity.forEach {
                selectedImage.add(it.source)
            }

            intent.putExtra(EXTRAS_IMAGES, selectedImage)
            intent.putExtra(EXTRAS_CONTEXT, activity.componentName.className)
            activity.startActivityForResult(intent, REQUEST_CHOICE_PICTURE)
        }

        /**
         * The caller matches this code in its own onActivityResult.
         */
        const val REQUEST_CHOICE_PICTURE = 13065

        /**
         * Key under which the ComplaintDetailActivity flow gets selectedList back.
         */
        const val KEY_EXTRAS_IMAGES = "KEY_IMAGES"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first, so a photo result arriving after recreation still finds its file and
        // Uri.
        savedInstanceState?.let {
            newUri = it.getParcelable("newUri")
            takeImageFile = it.getString("takeImageFile")?.let { p -> File(p) }
        }
        tv_des.setText(getString(R.string.choice_picture_video))
        imagePicker = ImagePicker.getInstance()
        if (intent != null && intent.extras != null) {
            // Paths passed in pre-fill the selection. A non-empty list marks this as a re-entry.
            selectedList = intent.extras!!.getStringArrayList(EXTRAS_IMAGES) as ArrayList<String>

            if (selectedList.size > 0) {
                isEnterAgain = true
            }
        }
        // For ComplaintDetailActivity, next step returns the path list as the activity result. For
        // any other caller, it opens ImageProcessActivity.
        if ((intent.getStringExtra(EXTRAS_CONTEXT) != null) && (intent.getStringExtra(
                EXTRAS_CONTEXT
            ) == "com.renbevan.tcjk.ui.circle.activity.ComplaintDetailActivity")
        ) {
            next_step.singleClick {
                val intent = Intent()
                intent.putExtra(KEY_EXTRAS_IMAGES, selectedList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            next_step.singleClick {
                // On re-entry only newly captured photos are forwarded, and nothing opens when
                // there are none. On first entry every selected Uri is forwarded. The screen
                // closes in every case.
                if (isEnterAgain) {
                    if (extraImageUris.isNotEmpty()) {
                        ImageProcessActivity.show(this, extraImageUris)
                    }
                } else {
                    ImageProcessActivity.show(this, selectedUris)
                }
                finish()
            }
        }
        // Builds the popup and feeds it the current folders before toggling it.
        ll_dir.singleClick {
            createPopupFolderList()
            mImageFolderAdapter!!.refreshData(mImageFolders)
            if (mFolderPopupWindow!!.isShowing) {
                mFolderPopupWindow!!.dismiss()
            } else {
                mFolderPopupWindow!!.showAtLocation(footer_bar, Gravity.NO_GRAVITY, 0, 0)
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                val index = mImageFolderAdapter!!.getSelectIndex()
                // Scrolls to one row above the selected folder so that folder is visible. For
                // example, index 5 gives setSelection(4), and index 0 stays 0.
                mFolderPopupWindow!!.setSelection(if (index == 0) index else index - 1)
            }
        }

        // Both adapters must exist before the loaders start, because onImagesLoaded dereferences
        // them with !!.
        mImageFolderAdapter = ImageVideoFolderAdapter(this, null)
        mRecyclerAdapter = ImageVideoRecyclerAdapter(this, null, selectedList)
        @Suppress("UNCHECKED_CAST")
        mRecyclerAdapter?.selectedUris = selectedUris as ArrayList<Uri?>

        if (isEnterAgain) {
            @Suppress("UNCHECKED_CAST")
            mRecyclerAdapter?.extraImageUris = extraImageUris as ArrayList<Uri?>
            mRecyclerAdapter?.isExtra = true
        }

        mRecyclerAdapter?.setOnImageItemClickListener(this)
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtil.dp2px(this, 2f), false))
        recycler.adapter = mRecyclerAdapter

        // Sets the button from the incoming list before any media loads. For example, two
        // passed-in paths enable it and append "(2)" to its label.
        onImageSelected()

        // Images load first. Each time they report, a new VideoDataSource is built, so video
        // folders are always merged into a freshly refilled image list.
        imageDataSource = ImageDataSource(this, null, object : OnImagesLoadedListener {
            override fun onImagesLoaded(allImageVideos: Int, imageFolders: List<ImageFolder>) {
                mImageFolders.clear()
                mImageFolders.addAll(imageFolders)
                onImagesLoaded()
                videoDataSource = VideoDataSource(
                    this@ImageVideoGridActivity,
                    null,
                    object : OnImagesLoadedListener {
                        override fun onImagesLoaded(
                            allImageVideos: Int,
                            imageFolders: List<ImageFolder>
                        ) {
                            val isContainsName = fun(name: String?): Boolean {
                                for (item in mImageFolders) {
                                    if (name == item.name) return true
                                }
                                return false
                            }
                            // A video folder whose name matches an image folder gives its videos
                            // to every image folder with that name; otherwise it is appended
                            // whole. For example, image folders Camera and Screenshots plus video
                            // folders Camera and Movies leave three folders, with Camera now
                            // holding videos.
                            for (folder in imageFolders) { // 遍历视频文件夹
                                if (isContainsName(folder.name)) { //包含文件夹名相同则设置视频到相应文件夹
                                    for (imgFolder in mImageFolders) {
                                        if (folder.name == imgFolder.name) {
                                            imgFolder.videos = folder.videos
                                        }
                                    }
                                } else {    //不包含相同，则添加视频文件夹
                                    mImageFolders.add(folder);
                                }
                            }
                            // Refreshes again so the merged video folders appear.
                            onImagesLoaded()
                        }
                    })
            }
        }, true)
    }

    /**
     * 创建弹出的ListView
     */
    private fun createPopupFolderList() {
        mFolderPopupWindow = FolderPopUpWindow(this, mImageFolderAdapter)
        mFolderPopupWindow!!.setOnItemClickListener(object : FolderPopUpWindow.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>,
                childView: View,
                i: Int,
                l: Long
            ) {
                // Records the chosen index so the next popup opening scrolls to it.
                mImageFolderAdapter!!.setSelectIndex(i)
                mFolderPopupWindow!!.dismiss()
                val imageFolder = adapterView.adapter.getItem(i) as ImageFolder ?: return
                // The grid switches to the chosen folder's commonItems, and the folder name
                // becomes the label.
                mRecyclerAdapter!!.refreshData(imageFolder.commonItems)
                tv_dir.text = imageFolder.name
            }
        })
        // Offsets the popup by the footer bar's height.
        mFolderPopupWindow!!.setMargin(footer_bar.height)
    }

    /**
     * 图片扫描完毕的回调接口
     */
    fun onImagesLoaded() {
        // Sorts every folder, then shows the first folder's items, or an empty grid when there are
        // no folders at all.
        for (folder in mImageFolders) {
            folder.sort()
        }
        if (mImageFolders.isEmpty())
            mRecyclerAdapter!!.refreshData(null)
        else
            mRecyclerAdapter!!.refreshData(mImageFolders[0].commonItems)
        mImageFolderAdapter!!.refreshData(mImageFolders)
        mImageFolders = mImageFolders
    }

    /**
     * Enables next step and shows the count when selectedList has entries; otherwise it is
     * disabled with the plain label.
     */
    override fun onImageSelected() {
        if (selectedList.size > 0) {
            next_step.isEnabled = true
            next_step.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.ip_text_primary_inverted
                )
            )
            next_step.text = getString(R.string.next_step) + "(" + selectedList.size + ")"
        } else {
            next_step.isEnabled = false
            next_step.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.ip_text_secondary_inverted
                )
            )
            next_step.text = getString(R.string.next_step)
        }
    }


    /**
     * Only a successful result for request 1001, the camera, is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val path: String
            val utiUri: Uri
            // Build.VERSION.SDK is parsed as a number. From API 29 the photo is found via newUri;
            // below that it comes from takeImageFile. For example, API 27 uses the file even
            // though newUri was set.
            if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.P) {
                path = ImagePicker.getPathFromURI(this, newUri)
                utiUri = newUri!!
            } else {
                path = takeImageFile!!.absolutePath
                utiUri = Uri.fromFile(takeImageFile)
            }
            // The Uri is appended, while the path goes to the front of selectedList.
            selectedUris.add(utiUri)
            selectedList.add(0, path)
            if (isEnterAgain) {
                extraImageUris.add(utiUri)
            }

            //发送广播通知图片增加了
            ImagePicker.galleryAddPic(this, takeImageFile)
            // Both loaders are restarted so the new photo appears in its folder. The image
            // callback then rebuilds and re-merges the video folders.
            imageDataSource.restartLoader()
            videoDataSource.restartLoader()

            val imageItem = ImageItem()
            imageItem.path = path

            // Refreshes the button count now that the photo is part of the selection.
            onImageSelected()
        }
    }
}
