/*
 * The screen collects a name, an exam date and either several uploaded images or one uploaded PDF,
 * then sends them as one checkup report request through the presenter. Picked images are first
 * sent to object storage, and the resulting paths are appended to pictureEntities, which the grid
 * adapter shows. A PDF upload instead fills currentPdfUrl and currentFileName. The two checkboxes
 * switch currentFileType between 1 (images) and 2 (PDF) and clear the other mode's state.
 * updateButtonState runs after each change, and a successful save calls back
 * saveHealthBodyCheckSuccess, which closes the screen and broadcasts refresh events.
 */
package com.renbevan.tcjk.ui.health.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.AddCheckupReportReq
import com.renbevan.provider.onClick
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.adapter.UploadPictureListAdapter
import com.renbevan.tcjk.ui.health.event.CheckupReportRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PathUtils
import com.renbevan.tcjk.util.StringUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_add_checkup_report.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import rx_activity_result2.RxActivityResult

/**
 * 新增检查报告（图片或PDF）
 **/
@InitPresenter(values = [CheckupReportActivityPresenter::class])
class AddCheckupReportActivity : BaseMvpActivity<CheckupReportActivityPresenter>(), CheckupReportActivityView {
    /**
     * Read from the launching intent in onCreate; it stays 0 when the intent carries no extras or
     * no KEY_USER_ID entry.
     */
    private var userId: Long = 0L
    /**
     * 1 means an image report and 2 a PDF report; it is sent as the request's file type and
     * decides which URLs upload() collects.
     */
    private var currentFileType = 1
    /**
     * Assigned in initViews, so touching it before onCreate has run throws.
     */
    lateinit var uploadPictureListAdapter: UploadPictureListAdapter
    //创建一个列表，用来存放已上传的图片
    val pictureEntities = ArrayList<ImageItem>()
    //可选择的图片类型
    private val pictureTypes = arrayListOf("image/jpeg", "image/png","image/jpg")
    /**
     * Passed to ImageGridActivity and matched again in onActivityResult to route the picked images
     * to uploadImages.
     */
    private val pictureRequestCode = 555
    /**
     * Set only by the date picker, in the completeDateInfo format, and sent as the exam time;
     * empty until a date is chosen.
     */
    var currentTime = ""
    /**
     * Empty means no PDF is attached; updateButtonState relies on that when the picture list is
     * empty.
     */
    var currentPdfUrl = ""
    var currentFileName = ""
    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let {
            userId = it.getLong(KEY_USER_ID)
        }
        initViews()
    }

    /**
     * 一个结果监听器用来监听调用startActivityForResult
     * requestCode 请求码，resultCode结果码，intent数据意图
     */
    override fun onActivityResult (requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //打开ImageGridActivity返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //1004表示图片选择成功
            // 取出选中的图片列表
            val images = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

            when (requestCode) {
                //点击--> 选择病历图片
                pictureRequestCode -> {
                    uploadImages(images)
                }
            }
        }
        // Runs for every result, including cancelled picks and other request codes, so the button
        // state is always refreshed.
        updateButtonState()
    }

    //上传图片的功能，传递的参数是一个图片类型的列表
    private fun uploadImages(images: ArrayList<ImageItem>) {
        // The loading view stays up until the storage upload completes or fails.
        showLoading()
        // One timestamp is shared by the whole batch, and the index keeps names apart, e.g. index
        // 2 of a ".png" path gives "certificate_<time>_2.png".
        val imageTime = System.currentTimeMillis()
        var fileImg: FileImageEntity
        val files = ArrayList<FileImageEntity>()
        for (index in 0 until images.size) {
            // The suffix keeps its dot, taken from the last dot in the local path.
            val fileType =
                    images[index].path.substring(images[index].path.lastIndexOf(".")) //获取文件的后缀名
            val fileName = "certificate_" + imageTime + "_" + index + fileType
            fileImg = FileImageEntity(images[index].path, fileName) //将图片路径和上传文件名放在一个实体类中
            files.add(fileImg)
        }
        //上传OSS云，将自定义的实体类传递过去
        MyOSSUtils.getInstance().upImages(this@AddCheckupReportActivity, files, "checkupReport/").doOnComplete {
            // The completion callback is not assumed to be on the main thread, so list and adapter
            // changes are posted to it.
            runOnUiThread {
                //把集合中所有的图片全部展示出来
                dismissLoading()
                // New entries are appended after any existing pictures, in the same order as
                // files, so a batch adds to earlier batches.
                for (i in 0 until files.size) {
                    val httpPath: String
                    //将图片上传至云上，然后再次把这些图片转成http路径的请求
                    httpPath = if (!files[i].target!!.startsWith("http")) {
                        "https://checkup-files.example/Android/checkupReport/" + files[i].target!!
                    } else {
                        ""
                    }

                    val entity = ImageItem().apply {
                        path = httpPath
                    }
                    pictureEntities.add(entity)

                }
                // Refreshing the button before notifying the adapter is harmless since both read
                // the same updated list.
                updateButtonState()
                uploadPictureListAdapter.notifyDataSetChanged()
            }
        }.subscribe({}, { dismissLoading(); ToastUtils.showShort("图片上传失败") })
    }


    /**
     * 重写onBackPressed()方法,没有Fragment回退栈时弹出返回提醒
     */
    override fun onBackPressed () {
        // With fragments on the back stack, Back pops them normally; only on the bare activity
        // does it ask for confirmation.
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun initViews () {
        //病历图片列表
        val caseHistoryPictureManager = GridLayoutManager(this@AddCheckupReportActivity, 3) //网格布局，每行显示3项（即一行显示三个图片）
        // The adapter shares pictureEntities by reference, so every add, remove or clear on that
        // list needs a notifyDataSetChanged afterwards.
        uploadPictureListAdapter = UploadPictureListAdapter(this@AddCheckupReportActivity,
                pictureEntities,
                object : UploadPictureListAdapter.OnItemActionListener {
                    //重写接口，处理图片的点击、添加和删除
                    override fun onItemClick (position: Int) {
                        // The preview takes plain path strings in the same order as the list, so
                        // position indexes the same picture.
                        val mListPhoto = ArrayList<String>()
                        for (item in pictureEntities) {
                            mListPhoto.add(item.path)
                        }

                        ImagesPreviewActivity.start(this@AddCheckupReportActivity, position, false, false, mListPhoto) //预览已上传的图片

                    }

                    override fun onAdd () {
                        // Extras tell the picker which MIME types to allow, not to crop, and to
                        // show a size hint.
                        val intent = Intent(this@AddCheckupReportActivity, ImageGridActivity::class.java) //通过这个Activity启动一个图库列表界面
                        intent.putExtra("pictureTypes", pictureTypes)
                        intent.putExtra("KEY_IS_CROP", false)
                        intent.putExtra("KEY_IMAGE_SIZE_TIP", true)
                        //每次最多选6张，总数不超过20张
                        if (pictureEntities.size < 19) {
                            // Worked example: with 3 pictures, max is 17, capped to 6; with 16 it
                            // is 4; from 19 on the picker falls back to single mode.
                            var max = 20 - pictureEntities.size
                            if (max > 6) max = 6
                            intent.putExtra("multimode", true)
                            intent.putExtra("KEY_MAX_SELECT", max)
                        } else {
                            intent.putExtra("multimode", false)
                        }
                        startActivityForResult(intent, pictureRequestCode)
                    }

                    // position comes from the adapter and indexes pictureEntities directly.
                    override fun onItemDelete (position: Int) {
                        pictureEntities.removeAt(position)
                        uploadPictureListAdapter.notifyDataSetChanged()
                        updateButtonState()
                    }

                })
        //线与线之间的距离
        val decorationCaseHistoryPicture = GridItemDecoration
                .Builder(this@AddCheckupReportActivity)
                .size(
                        this@AddCheckupReportActivity.dip2px(
                                15f
                        )
                )
                .color(R.color.transparent)
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()

        // Three columns with 15dp transparent spacing between cells.
        case_history_picture_list.layoutManager = caseHistoryPictureManager
        case_history_picture_list.addItemDecoration(decorationCaseHistoryPicture)
        case_history_picture_list.adapter = uploadPictureListAdapter
        //上传按钮
        btn_upload.singleClick {
            upload()
        }
        //返回图标
        iv_back.singleClick {
            showBackDialog()
        }
        //姓名输入框
        rl_name.singleClick {

        }

        //时间
        rl_time.singleClick {
            // The picker allows dates from 1 Jan 1900 up to today and opens on today.
            val today = DateEntity.today()
            DatePickerDialog.newInstance(DateEntity(1900, 1, 1), today, today, "请选择检查时间", object : DatePickerDialog.OnClickListener {
                override fun onItemSelected (year: Int?, month: Int?, day: Int?) {
                    // The label shows the dotted format while currentTime keeps the format that is
                    // sent in the request.
                    tv_treat_time.text = StringUtils.completeDateInfoWithDot(year, month, day)
                    val timeNormal = StringUtils.completeDateInfo(year, month, day)
                    currentTime = timeNormal
                    updateButtonState()
                }

                override fun onCancelClickListener () {
                }

            }).show(supportFragmentManager, "DateDialog")
        }

        // Checking images clears the PDF URL and name, so a later save can only send pictures.
        cb_imgae.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_imgae.setTextColor(Color.parseColor("#FF0BC4BE"))
                ll_image.visibility = View.VISIBLE
                currentPdfUrl = ""
                currentFileName = ""
                currentFileType = 1
                updateButtonState()
            } else {
                cb_imgae.setTextColor(Color.parseColor("#FF666666"))
                ll_image.visibility = View.GONE
            }
        }
        // Checking PDF drops all picked images and shows the empty PDF slot until a file is
        // uploaded.
        cb_pdf.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_pdf.setTextColor(Color.parseColor("#FF0BC4BE"))
                ll_pdf.visibility = View.VISIBLE
                pdf_empty.visibility = View.VISIBLE
                pdf_content.visibility = View.GONE
                currentFileType = 2
                pictureEntities.clear()
                uploadPictureListAdapter.notifyDataSetChanged()
                updateButtonState()
            } else {
                cb_pdf.setTextColor(Color.parseColor("#FF666666"))
                ll_pdf.visibility = View.GONE
            }
        }
        // Set after the listeners are attached so the listener runs and image mode becomes the
        // starting state.
        cb_imgae.isChecked = true
        // Tapping the empty slot starts the pick-check-upload flow below.
        pdf_empty.onClick {
            uploadPdf()
        }

        // Only afterTextChanged matters: each name edit re-evaluates whether upload is allowed.
        tv_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged (s: Editable?) {
                updateButtonState()
            }

            override fun beforeTextChanged (s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged (s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    /**
     * Asks for storage permission, opens the system picker for a PDF, checks its type and size,
     * uploads it, then fills the PDF views and wires their delete and reselect actions.
     */
    fun uploadPdf(){
        requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val action = Intent(Intent.ACTION_GET_CONTENT)
            action.type = "application/pdf"
            action.addCategory(Intent.CATEGORY_OPENABLE)
            // RxActivityResult delivers the picker result to this subscription instead of
            // onActivityResult.
            RxActivityResult.on(this)
                .startIntent(action)
                .subscribe { result ->
                    if (result.resultCode() == RESULT_OK) {
                        if (result.data().data != null) {
                            val uri = result.data().data
                            if (uri == null) {
                                ToastUtils.showShort("暂不支持上传该格式文件")
                                return@subscribe
                            }
                            // The type comes from the content resolver, not the file name, so any
                            // file it does not report as PDF is refused.
                            val type = contentResolver.getType(uri)
                            if ("application/pdf" != type) {
                                ToastUtils.showShort("暂不支持上传该格式文件")
                                return@subscribe
                            }
                            // The URI is turned into a file path so the size can be checked and
                            // the file uploaded by path.
                            val fileAbsolutePath = PathUtils.getPath(this, uri)
                            val file = File(fileAbsolutePath)
                            // 20 * 1024 * 1024 is 20971520 bytes; anything larger is rejected
                            // before any upload starts.
                            if (file.length() > 20 * 1024 * 1024) {
                                ToastUtils.showShort("PDF文件不能超过20MB")
                            } else {
                                showLoading()
                                // The storage name joins the logged-in user's id and the current
                                // millis, e.g. id 42 at 1000 ms gives "421000.pdf", uploaded under
                                // the checkupReportPdf folder.
                                MyOSSUtils.getInstance().uploadPdf(BaseApplication.context,
                                    object : MyOSSUtils.OssUpCallback {
                                        override fun successImg (img_url: String) {
                                            ToastUtils.showShort("文件上传失败")
                                        }

                                        // This callback carries the uploaded PDF's URL for this
                                        // call.
                                        override fun successVideo (pdf_url: String) {
                                            dismissLoading()
                                            runOnUiThread {
                                                currentPdfUrl = pdf_url
                                                pdf_empty.visibility = View.GONE
                                                pdf_content.visibility = View.VISIBLE
                                                pdf_name.text = StringUtils.limitPdfName(file.name)
                                                currentFileName = file.name
                                                // The viewer opens the local file path and name, not
                                                // the uploaded URL.
                                                pdf_name.onClick{
                                                    startActivity<PdfViewerActivity>("path" to file.path,"name" to file.name)
                                                }
                                                // Deleting resets the URL and name, returning to the
                                                // empty slot, which disables upload if no pictures
                                                // exist.
                                                pdf_delete.singleClick {
                                                    currentPdfUrl = ""
                                                    currentFileName = ""
                                                    pdf_empty.visibility = View.VISIBLE
                                                    pdf_content.visibility = View.GONE
                                                    updateButtonState()
                                                }
                                                // Reselecting runs the whole flow again; the current
                                                // URL stays until a new upload succeeds.
                                                pdf_select.singleClick {
                                                    uploadPdf()
                                                    updateButtonState()
                                                }
                                                updateButtonState()
                                            }
                                        }

                                        override fun inProgress (progress: Long, zong: Long) {
                                            // Progress is only logged; the loading view is the
                                            // only user feedback.
                                            Log.d("MyTest", "当前size:" + progress + "      总size:" + zong)

                                        }

                                    }, (application as HealthApplication).mUserInfoRes.id.toString() + System.currentTimeMillis().toString() + ".pdf", file.path, "checkupReportPdf/")
                            }
                        }
                    }
                }
        }
    }

    /**
     * Checks run in order, name, then date label, then files; the PDF URL only counts when the
     * picture list is empty, and the first failure disables the button.
     */
    fun updateButtonState(){
        if (tv_name.text.isNullOrEmpty()){
            btn_upload.isEnabled = false
            return
        }
        if (tv_treat_time.text.isNullOrEmpty()){
            btn_upload.isEnabled = false
            return
        }
        if (pictureEntities.isEmpty()){
            if (currentPdfUrl.isEmpty()){
                btn_upload.isEnabled = false
                return
            }
        }
        btn_upload.isEnabled = true
    }
    /**
     * 返回提醒对话框
     */
    private fun showBackDialog () {
        // Confirming closes the screen and discards everything entered; cancelling keeps it open.
        val dialog = CommonStringDialog.newInstance("是否取消检查报告创建", object : CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener () {
                finish()
            }

            override fun onCancelClickListener () {
            }
        })
        dialog.showDialog(supportFragmentManager, "Cancel")
    }

    /**
     * Called by the presenter after a successful save; the refresh event and the LiveDataBus flag
     * let other screens reload their reports.
     */
    override fun saveHealthBodyCheckSuccess () {
        ToastUtils.showShort("保存成功")
        finish()
        EventBus.getDefault().post(CheckupReportRefreshEvent())
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value = true
    }

    /**
     * Builds the request from the current state: in image mode every picture path, in PDF mode
     * just the PDF URL, joined with commas, e.g. two images give "u1,u2".
     */
    private fun upload(){
        val fileUrls = ArrayList<String>()
        if ( currentFileType == 1){
            for (item in pictureEntities) {
                fileUrls.add(item.path)
            }
        } else if (currentFileType == 2){
            fileUrls.add(currentPdfUrl)
        }

        // The name is trimmed before sending, while updateButtonState only checks that the raw
        // text is not empty.
        mPresenter.saveHealthOperationRecord(
            AddCheckupReportReq(
                currentTime,
                currentFileName,
                currentFileType,
                fileUrls.joinToString(","),
                null,
                tv_name.text.toString().trim(),
                userId
            )
        )
    }

    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        /**
         * Starts the screen for the given user; the id travels as a long extra under KEY_USER_ID.
         */
        fun show (activity: Activity, userId: Long) {
            val intent = Intent(activity, AddCheckupReportActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }

    /**
     * The base activity inflates this layout, which supplies the views referenced through the
     * synthetic imports.
     */
    override fun setContentLayoutId (): Int {
        return R.layout.activity_add_checkup_report
    }
}
