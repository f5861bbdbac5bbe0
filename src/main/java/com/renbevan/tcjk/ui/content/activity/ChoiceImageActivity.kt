/*
 * Lets the user pick gallery images, or a single video, or take a new photo, and returns the
 * chosen image paths to the caller as an activity result. A caller starts it through show, which
 * passes the already chosen sources as strings. onCreate loads those strings into selectedList,
 * the same list the grid adapter gets, then loads all image folders asynchronously and fills the
 * grid with the first folder. The folder popup swaps the grid's contents, and the next step button
 * returns selectedList under KEY_CHOICE_IMAGES. A camera capture runs through takePicture and
 * onActivityResult, and its target file and Uri are saved in the instance state so they survive
 * the activity being recreated while the camera app is in front.
 */
package com.renbevan.tcjk.ui.content.activity

import android.Manifest
import android.annotation.SuppressLint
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
import com.example.photopicker.adapter.ImageVideoFolderAdapter
import com.example.photopicker.adapter.ImageVideoRecyclerAdapter
import com.example.photopicker.bean.ImageFolder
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

class ChoiceImageActivity  : BaseActivity(), ImageVideoRecyclerAdapter.OnImageItemClickListener{

    companion object {
        const val KEY_EXTRAS_IMAGES = "KEY_IMAGES"
        const val EXTRAS_IMAGES = "IMAGES"
        /**
         * Request code show starts this activity with, so the result reaches the caller's
         * onActivityResult under this code.
         */
        const val REQUEST_CHOICE_PICTURE = 13065
        const val KEY_CHOICE_IMAGES = "CHOICE_IMAGE"
        /**
         * Converts each entity's source to its string form, so the list arrives in onCreate as a
         * string array list. An empty list opens the picker with nothing carried over.
         */
        fun show(activity: Activity, selectedImagesEntity: ArrayList<FileImageEntity>) {
            val intent = Intent(activity, ChoiceImageActivity::class.java)
            val imgs = ArrayList<String>()
            selectedImagesEntity.forEach {
                imgs.add(it.source.toString())
            }
            intent.putExtra(EXTRAS_IMAGES, imgs)
            activity.startActivityForResult(intent, REQUEST_CHOICE_PICTURE)
        }
    }

    private var isEnterAgain = false

    var imagePicker: ImagePicker? = null
    /**
     * Target file of the pending camera capture. onActivityResult reads its path back on SDK 28
     * and below.
     */
    private var takeImageFile: File? = null
    /**
     * Content Uri of the pending capture. It is set only on SDK 26 and above, and read as the
     * photo location above SDK 28.
     */
    var newUri: Uri? = null

    private var mImageFolderAdapter: ImageVideoFolderAdapter? = null //图片文件夹的适配器
    private var mFolderPopupWindow: FolderPopUpWindow? = null //ImageSet的PopupWindow
    private var mImageFolders: ArrayList<ImageFolder> =  arrayListOf() //所有的图片文件夹
    private var mRecyclerAdapter: ImageVideoRecyclerAdapter? = null
    /**
     * Paths of the chosen images. The same list object is handed to the grid adapter in onCreate
     * and returned as the result.
     */
    private var selectedList: ArrayList<String> = arrayListOf()

    override fun onVideoItemClick(view: View, videoItem: VideoItem, position: Int) {
        // Images and a video cannot be mixed. With any image selected the video is refused with a
        // toast; otherwise the video screen opens and this picker closes without setting a result.
        if(!selectedList.isNullOrEmpty()) {
            ToastUtils.show("不能同时选择图片和视频")
        } else {
            LocalVideoActivity.show(this, videoItem,false)
            finish()
        }
    }


    override fun onTakePhotoClick() {
        // Camera permission is requested first and storage permission inside its callback, so
        // takePicture runs only after both are handled. 1001 is the request code onActivityResult
        // matches.
        requestPermission(Manifest.permission.CAMERA) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                takePicture(this, 1001)
            }
        }
    }

    fun takePicture(activity: Activity, requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) // 启动系统相机
        takePictureIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        var photoUri: Uri
        // The camera is started only when a camera app resolves the intent.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
             // With external storage present the photo goes under DCIM/camera there, otherwise
             // under the data directory.
             takeImageFile = if (Utils.existSDCard()) {
                File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
            } else {
                Environment.getDataDirectory()
            }
            // createFile replaces the directory held in takeImageFile with a new IMG_*.jpg file
            // inside it; a null result leaves the camera unstarted.
            takeImageFile = ImagePicker.createFile(takeImageFile, "IMG_", ".jpg")
            if (takeImageFile != null) {
                // 默认情况下，即不需要指定intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // 照相机有自己默认的存储路径，拍摄的照片将返回一个缩略图。如果想访问原始图片，
                // 可以通过dat extra能够得到原始图片位置。即，如果指定了目标uri，data就没有数据，
                // 如果没有指定uri，则data就返回有数据！

                if (Build.VERSION.SDK_INT <= 23) {
                    photoUri = Uri.fromFile(takeImageFile)
                } else {
                    // 兼容android7.0 使用共享文件的形式
                    if (Build.VERSION.SDK_INT < 26) {
                        val authority = ProviderUtil.getFileProviderName(activity)
                        photoUri = FileProvider.getUriForFile(activity, authority, takeImageFile!!)
                        val resInfoList = activity.packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    } else {
                        photoUri = ImagePicker.createImageUri(this, takeImageFile!!.absolutePath)
                        newUri = photoUri
                    }
                }
                Log.e("camera_dev", ProviderUtil.getFileProviderName(activity))
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                activity.startActivityForResult(takePictureIntent, requestCode)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are stored because the activity can be destroyed while the camera runs.
        // onCreate restores them before anything else reads them.
        outState.putParcelable("newUri", newUri)
        outState.putString("takeImageFile", takeImageFile?.absolutePath)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_image_video_grid
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            newUri = it.getParcelable("newUri")
            takeImageFile = it.getString("takeImageFile")?.let { p -> File(p) }
        }
        imagePicker = ImagePicker.getInstance()
        val bundle = intent
        if(bundle == null) {
        } else {
            val images = bundle.extras
            if(images == null) {
            } else {
                // The list passed by show becomes the shared selection, so earlier choices stay in
                // the returned result.
                selectedList = images.getStringArrayList(EXTRAS_IMAGES) as ArrayList<String>
                if(selectedList.isNotEmpty()) {
                    isEnterAgain = true
                }
            }
        }

        next_step.singleClick {
            // Returns the activity's own starting intent with the current selection added under
            // KEY_CHOICE_IMAGES.
            intent.putExtra(KEY_CHOICE_IMAGES, selectedList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        this.ll_dir.singleClick {
            //点击文件夹按钮
            createPopupFolderList()
            mImageFolderAdapter!!.refreshData(mImageFolders)  //刷新数据

            if (mFolderPopupWindow!!.isShowing) {
                mFolderPopupWindow!!.dismiss()
            } else {
                mFolderPopupWindow!!.showAtLocation(footer_bar, Gravity.NO_GRAVITY, 0, 0)
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                val selectIndex = mImageFolderAdapter!!.selectIndex
                // Scrolls to one row above the selected folder so it is not flush with the top.
                // For example, selectIndex 5 gives position 4, and 0 stays 0.
                val index = if (selectIndex != 0) selectIndex - 1 else selectIndex
                mFolderPopupWindow!!.setSelection(index)
            }
        }

        // The folder adapter starts empty and is filled by onImagesLoaded. The ll_dir click
        // handler dereferences it, which is fine because that handler only runs after onCreate has
        // built it.
        mImageFolderAdapter = ImageVideoFolderAdapter(this, null)
        mRecyclerAdapter = ImageVideoRecyclerAdapter(this, null, selectedList)
        mRecyclerAdapter?.setOnImageItemClickListener(this)
        this.recycler.layoutManager = GridLayoutManager(this, 3)
        this.recycler.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtil.dp2px(this, 2.0f), false))
        this.recycler.adapter = mRecyclerAdapter

        //刷新下一步按钮的状态
        onImageSelected()
        //加载所有的图片文件夹数据
        ImageDataSource(this, null, object : OnImagesLoadedListener {
            override fun onImagesLoaded(code: Int, imageFolders: List<ImageFolder>) {
                // Folders are appended to the list the popup also reads; onImagesLoaded then sorts
                // them and shows the first one.
                mImageFolders.addAll(imageFolders)
                onImagesLoaded()
            }
        })
    }

    private fun createPopupFolderList() {
        mFolderPopupWindow = FolderPopUpWindow(this, mImageFolderAdapter)
        mFolderPopupWindow!!.setOnItemClickListener(object : FolderPopUpWindow.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The chosen position is stored on the adapter so the next popup opening can
                // scroll back near it.
                mImageFolderAdapter!!.selectIndex = position              //更新选择的position
                mFolderPopupWindow!!.dismiss()                          //隐藏文件夹
                val imageFolder = parent.adapter.getItem(position) as ImageFolder
                mRecyclerAdapter!!.refreshData(imageFolder.commonItems)                 //刷新图片列表
                this@ChoiceImageActivity.tv_dir!!.text = imageFolder.name                   //更新当前的文件夹名
            }
        })
        mFolderPopupWindow!!.setMargin(footer_bar!!.height)
    }

    fun onImagesLoaded() {
        for (imageFolder in mImageFolders) {
            imageFolder.sort()            //这里需要对数据进行排序
        }
        // With no folders the grid is cleared; otherwise it shows the contents of folder 0.
        if (mImageFolders.isEmpty()) {
            //初始化默认目录0
            mRecyclerAdapter!!.refreshData(null)
        } else {
            mRecyclerAdapter!!.refreshData(mImageFolders[0].commonItems)
        }
        mImageFolderAdapter!!.refreshData(mImageFolders)
        this.mImageFolders = mImageFolders
    }

    @SuppressLint("SetTextI18n")
    override fun onImageSelected() {
        // Called once from onCreate, and also as the listener callback the grid adapter can
        // invoke. For example, with 3 images the button is enabled and reads the next step label
        // followed by (3); with none it is disabled and shows the plain label.
        if (selectedList.size > 0) {
            this.next_step.isEnabled = true
            this.next_step.setTextColor(ContextCompat.getColor(this, R.color.ip_text_primary_inverted))
            this.next_step.text = getString(R.string.next_step) + "(" + selectedList.size + ")"
        } else {
            this.next_step.isEnabled = false
            this.next_step.setTextColor(ContextCompat.getColor(this, R.color.ip_text_secondary_inverted))
            this.next_step.text = getString(R.string.next_step)
        }
    }

    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture with request code 1001 is handled. A cancelled capture leaves
        // the picker open with the selection unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == 1001) {

            var path : String
            // Above SDK 28 the path is resolved from newUri; otherwise the capture file's path is
            // used directly. On SDK 26 to 28 newUri is set but not read here.
            if (Build.VERSION.SDK.toInt() > 28 )
            { //Android 10以上拿图片地址
                path = ImagePicker.getPathFromURI(this,newUri)!!
            } else { //Android 10以下拿图片路径
                path = takeImageFile!!.absolutePath
            }
            // The new photo goes to the front of the selection, and the picker closes at once,
            // returning it together with any earlier choices.
            selectedList.add(0, path)
            intent.putExtra(KEY_CHOICE_IMAGES, selectedList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

}
