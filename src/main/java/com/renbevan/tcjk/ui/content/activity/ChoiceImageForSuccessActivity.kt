/*
 * Shows the device's images in a three-column grid grouped by folder, lets the user pick images or
 * take a photo, and returns the chosen paths to the caller. show() passes in already-selected
 * paths, which onCreate reads into selectedList and hands to the grid adapter. onCreate then
 * builds the grid and folder adapters, and the ImageDataSource callback fills mImageFolders before
 * onImagesLoaded shows the first folder. For the camera, takePicture stores the target in
 * takeImageFile or newUri; both are saved across recreation and read back in onActivityResult,
 * which adds the photo path to the result.
 */
package com.renbevan.tcjk.ui.content.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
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
import com.example.photopicker.adapter.ImageVideoRecyclerForSuccessAdapter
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

class ChoiceImageForSuccessActivity : BaseActivity(), ImageVideoRecyclerForSuccessAdapter.OnImageItemClickListener {

    companion object {
        const val REQUEST_CHOICE_PICTURE = 0x3309
        const val EXTRAS_IMAGES = "IMAGES"
        const val KEY_CHOICE_IMAGES = "CHOICE_IMAGE"
        const val KEY_EXTRAS_IMAGES = "KEY_IMAGES"

        /**
         * Turns each entity into its source path, which may be null, and starts this screen with
         * REQUEST_CHOICE_PICTURE. The caller gets the final list back under KEY_CHOICE_IMAGES.
         */
        fun show(activity: Activity, selectedImagesEntity: ArrayList<FileImageEntity>) {
            val intent = Intent(activity, ChoiceImageForSuccessActivity::class.java)
            val selectedImages = arrayListOf<String?>()
            for (selectedImageEntity in selectedImagesEntity) {
                selectedImages.add(selectedImageEntity.source)
            }
            intent.putExtra(EXTRAS_IMAGES, selectedImages)
            activity.startActivityForResult(intent, REQUEST_CHOICE_PICTURE)
        }
    }

    private var mFolderPopupWindow: FolderPopUpWindow? = null
    private var mImageFolderAdapter: ImageVideoFolderAdapter? = null
    private var mRecyclerAdapter: ImageVideoRecyclerForSuccessAdapter? = null
    private var mImageFolders: ArrayList<ImageFolder> = arrayListOf()
    private var imagePicker: ImagePicker? = null
    /**
     * Paths of the chosen images. In onCreate it is replaced by the list from EXTRAS_IMAGES, and a
     * camera result puts its path at the front.
     */
    private var selectedList = arrayListOf<String>()
    private var isEnterAgain = false
    /**
     * Camera output URI made on API 26 and up. onActivityResult reads it only when the SDK level
     * is above 28.
     */
    private var newUri: Uri? = null
    /**
     * File the camera writes to. onActivityResult uses its path when the SDK level is 28 or lower.
     */
    private var takeImageFile: File? = null

    /**
     * Images and videos can't be mixed. A video opens only when no image is chosen, and this
     * screen then finishes without setting a result.
     */
    override fun onVideoItemClick(view: View, videoItem: VideoItem, position: Int) {
        if (selectedList.size > 0){
            ToastUtils.show("不能同时选择图片和视频")
        }else{
            LocalVideoActivity.show(this, videoItem, false)
            finish()
        }
    }

    override fun onTakePhotoClick() {
        // Storage permission is asked only after camera permission is granted. Code 1001 is the
        // one onActivityResult checks for.
        requestPermission(arrayOf(Manifest.permission.CAMERA)) {
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                takePicture(this, 1001)
            }
        }
    }

    /**
     * Does nothing unless a camera app can handle the intent and ImagePicker.createFile returns a
     * file. The URI type depends on the API level: up to 23 a plain file URI, 24 and 25 a
     * FileProvider URI with grants, 26 and up a URI from createImageUri.
     */
    fun takePicture(activity: Activity, requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            takeImageFile = if (Utils.existSDCard()) {
                // Uses DCIM/camera on external storage when Utils.existSDCard reports a card, and
                // the data directory otherwise.
                File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
            } else {
                Environment.getDataDirectory()
            }
            takeImageFile = ImagePicker.createFile(takeImageFile, "IMG_", ".jpg")
            if (takeImageFile != null) {
                // 指定拍照结果的输出uri
                var uri: Uri?
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(takeImageFile);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), takeImageFile!!);
                        //给能处理拍照的应用授予uri读写权限
                        val resInfoList: List<ResolveInfo> = activity.packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        // Each activity that can handle the capture intent gets read and write
                        // access to the FileProvider URI, so the camera app can write the photo.
                        for (resolveInfo in resInfoList) {
                            val packageName: String = resolveInfo.activityInfo.packageName;
                            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else {
                        uri = ImagePicker.createImageUri(this,takeImageFile!!.getAbsolutePath());
                        // Kept so that onActivityResult can turn it back into a path on API 29 and
                        // up.
                        newUri = uri;
                    }
                }
                Log.e("picker_dev", ProviderUtil.getFileProviderName(activity));
                // EXTRA_OUTPUT makes the camera app write the photo to this URI instead of
                // returning a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        // Launched only when a camera app resolves and a file was created for the photo.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null && takeImageFile != null) {
            activity.startActivityForResult(takePictureIntent, requestCode);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target, because the system may recreate this activity while the
        // camera app is in front.
        savedInstanceState?.let {
            newUri = it.getParcelable("newUri")
            takeImageFile = it.getString("takeImageFile")?.let { p -> File(p) }
        }
        imagePicker = ImagePicker.getInstance()
        if (intent != null){
            intent!!.extras?.apply {
                // A non-empty incoming list sets isEnterAgain.
                selectedList = getStringArrayList(EXTRAS_IMAGES)!!
                if (selectedList.size > 0){
                    isEnterAgain = true
                }
            }
        }
        tv_des.text = "选择照片"
        next_step.singleClick {
            // The result reuses the intent that started this screen, so the original EXTRAS_IMAGES
            // list travels back with the new KEY_CHOICE_IMAGES list.
            intent.putExtra(KEY_CHOICE_IMAGES, selectedList)
            setResult(Activity.RESULT_OK, intent)
            finish();
        }
        ll_dir.singleClick {
            // The popup is built again on each tap, using the folder adapter that is refreshed on
            // the next line.
            createPopupFolderList()
            mImageFolderAdapter!!.refreshData(mImageFolders)
            if (mFolderPopupWindow!!.isShowing) {
                mFolderPopupWindow!!.dismiss()
            } else {
                mFolderPopupWindow!!.showAtLocation(footer_bar, Gravity.NO_GRAVITY, 0, 0)
                var index = mImageFolderAdapter!!.selectIndex
                // Takes one off any non-zero folder index before scrolling the popup, so 3 becomes
                // 2 and 0 stays 0.
                index = if (index == 0) index else index - 1
                mFolderPopupWindow!!.setSelection(index)
            }
        }
        // Both adapters start with no data. The folders arrive later through the ImageDataSource
        // callback.
        mImageFolderAdapter = ImageVideoFolderAdapter(this, null)
        mRecyclerAdapter = ImageVideoRecyclerForSuccessAdapter(this, null, selectedList)
        mRecyclerAdapter?.setOnImageItemClickListener(this)
        recycler.layoutManager = GridLayoutManager(this, 3)
        // Three columns with 2dp spacing, converted to pixels for this screen's density.
        recycler.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtil.dp2px(this, 2f), false))
        recycler.adapter = mRecyclerAdapter
        // Sets the next button's first state from any paths passed in.
        onImageSelected()
        ImageDataSource(this, null, object : OnImagesLoadedListener {
            override fun onImagesLoaded(folder: Int, folders: List<ImageFolder>) {
                // Adds the loaded folders to the list and then refreshes both adapters through
                // onImagesLoaded.
                mImageFolders.addAll(folders)
                onImagesLoaded()
            }
        })
    }

    /**
     * 创建弹出的ListView
     */
    private fun createPopupFolderList() {
        mFolderPopupWindow = FolderPopUpWindow(this, mImageFolderAdapter)
        mFolderPopupWindow!!.setOnItemClickListener(object : FolderPopUpWindow.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                // Picking a folder stores its index, closes the popup, shows that folder's
                // commonItems in the grid, and puts its name on the label.
                mImageFolderAdapter!!.selectIndex = i
                mFolderPopupWindow!!.dismiss()
                val imageFolder = adapterView.adapter.getItem(i) as ImageFolder
                imageFolder?.let {
                    mRecyclerAdapter!!.refreshData(it.commonItems)
                    tv_dir.text = it.name
                }
            }
        })
        // Passes the footer bar's height to the popup as its margin.
        mFolderPopupWindow!!.setMargin(footer_bar.height)
    }

    fun onImagesLoaded() {
        // Each folder is sorted first. The grid then shows the first folder, or nothing when no
        // folders were found.
        for (imageFolder in mImageFolders) {
            imageFolder.sort()
        }
        if (mImageFolders.isEmpty()) {
            mRecyclerAdapter!!.refreshData(null)
        } else {
            mRecyclerAdapter!!.refreshData(mImageFolders[0].commonItems)
        }
        mImageFolderAdapter!!.refreshData(mImageFolders)
        mImageFolders = mImageFolders
    }

    override fun onImageSelected() {
        // With items chosen, the button is enabled and shows the count, so three images give the
        // next_step text followed by "(3)". With none, it is disabled and shows the plain text.
        if (selectedList.isNotEmpty()) {
            next_step.setEnabled(true)
            next_step.setTextColor(ContextCompat.getColor(this, R.color.ip_text_primary_inverted))
            next_step.text = getString(R.string.next_step) + "(" + selectedList.size + ")"
        } else {
            next_step.setEnabled(false)
            next_step.setTextColor(ContextCompat.getColor(this, R.color.ip_text_secondary_inverted))
           next_step.text = getString(R.string.next_step)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the camera target so onCreate can restore it after recreation.
        outState.putParcelable("newUri", newUri)
        outState.putString("takeImageFile", takeImageFile?.absolutePath)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_image_video_grid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the camera request (1001) is handled here. A cancelled capture does nothing and
        // leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            var path: String? = ""
            // Build.VERSION.SDK is the API level as a string. Above 28 the path comes from newUri,
            // and otherwise from takeImageFile.
            path = if (Integer.parseInt(Build.VERSION.SDK) > 28) {
                ImagePicker.getPathFromURI(this, newUri);
            } else {
                takeImageFile!!.absolutePath
            }
            // The new photo goes first in the list, and the result is returned at once without
            // tapping the next button.
            selectedList.add(0, path!!)
            intent.putExtra(KEY_CHOICE_IMAGES, selectedList)
            setResult(Activity.RESULT_OK, intent)
            finish();
        }
    }

    fun getImagePicker(): ImagePicker? {
        return imagePicker
    }

    fun setImagePicker(imagePicker: ImagePicker?) {
        this.imagePicker = imagePicker
    }

    /**
     * Gives access to the camera output URI that takePicture sets on API 26 and up.
     */
    fun getNewUri(): Uri? {
        return newUri
    }

    fun setNewUri(newUri: Uri?) {
        this.newUri = newUri
    }
}
