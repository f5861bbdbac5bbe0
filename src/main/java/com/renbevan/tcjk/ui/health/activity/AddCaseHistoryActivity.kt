/*
 * Builds and submits a new case-history record: the user picks a department, a visit date and a
 * record type, attaches either uploaded pictures or one uploaded PDF, adds a remark, and the
 * presenter sends it all as one request. Every choice lands in the current* fields or in
 * pictureEntities, and each change calls updateButtonState, which enables the submit button only
 * once every required part is present. Pictures come back from an external picker through
 * onActivityResult and are uploaded to OSS before their remote paths are stored. A PDF is chosen
 * through a content picker and uploaded on its own, storing its URL. The presenter calls back
 * getMedicalDepartment to fill the department list and uploadCaseHistory on success, which closes
 * the screen and broadcasts refresh events.
 */
package com.renbevan.tcjk.ui.health.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.ext.getXmlDimension
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.ImageJson
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.onClick
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.adapter.UploadPictureListAdapter
import com.renbevan.tcjk.ui.health.event.CaseHistoryRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PathUtils
import com.renbevan.tcjk.util.StringUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_add_case_history.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import rx_activity_result2.RxActivityResult

/**
 * The annotation names the presenter class behind mPresenter, which loads departments and submits
 * the record.
 */
@InitPresenter(values = [CaseHistoryActivityPresenter::class])
class AddCaseHistoryActivity : BaseMvpActivity<CaseHistoryActivityPresenter>(), CaseHistoryActivityView {
    /**
     * Read from the launching intent in onCreate and left at 0 when no extras are present; sent as
     * a string in the request.
     */
    private var userId: Long = 0
    private lateinit var uploadPictureListAdapter: UploadPictureListAdapter
    /**
     * The same list object is handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged. It holds remote paths after upload, not the local files the user
     * picked.
     */
    private val pictureEntities = ArrayList<ImageItem>()
    /**
     * Passed to the picker under "pictureTypes" to limit which files can be chosen.
     */
    private val pictureTypes = arrayListOf<String>("image/jpeg","image/png","image/jpg")
    /**
     * Matched in onActivityResult so that only results from the picker launched by onAdd are
     * uploaded.
     */
    private val pictureRequestCode = 555
    /**
     * Set when the department row is tapped before any departments have loaded, so that
     * getMedicalDepartment opens the dialog as soon as the list arrives.
     */
    private var depDataClick = false
    /**
     * Department name to id, filled by getMedicalDepartment; insertion order becomes the picker's
     * row order, and a repeated name overwrites the earlier id.
     */
    private var depData = LinkedHashMap<String, String>()
    /**
     * The picker shows these keys in insertion order, so picker index 2 maps to the third label
     * and the code "3".
     */
    private val typeData = linkedMapOf<String, String>(
        "检验报告" to "1",
        "检查报告" to "2",
        "病历" to "3",
        "其他" to "4"
    )

    /**
     * Id string of the picked department; empty until the department dialog is used.
     */
    private var currentDepid = ""
    /**
     * Date in the request format; the label shows the dot-separated form of the same date.
     */
    private var currentTime = ""
    private var currentType = ""
    /**
     * Remote URL from the PDF upload callback; empty means no PDF, and both image mode and the
     * delete button reset it.
     */
    private var currentPdfUrl = ""
    private var currentFileName = ""
    /**
     * Decides in upload whether pictures or the PDF URL go into imageJson.
     */
    private var currentFileType = 1 //1.图片，2.PDF


    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        /**
         * Starting the screen through this method is what puts userId into the extras read by
         * onCreate.
         */
        fun show(activity: Activity, userId: Long) {
            activity.startActivity(Intent(activity, AddCaseHistoryActivity::class.java).apply {
                putExtra(KEY_USER_ID, userId)
            })
        }
    }

    /**
     * The user id is read before initViews, so it is set before any click handler can submit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent?.extras
        if (bundle != null) {
            userId = bundle.getLong(KEY_USER_ID)
        }
        initViews()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_case_history
    }

    /**
     * Only picker results for pictureRequestCode are uploaded; the button state is rechecked after
     * any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The picker returns its selection as a serializable list under "extra_result_items".
            val extraResultItems = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            if (requestCode == pictureRequestCode) {
                uploadImages(extraResultItems)
            }
        }
        updateButtonState()
    }

    /**
     * Names each file "certificate_<millis>_<index><extension>", all sharing one timestamp; for
     * example a batch started at 1000 ms with /a/b.jpg first gives certificate_1000_0.jpg, so
     * names differ within a batch by index.
     */
    private fun uploadImages(images: ArrayList<ImageItem>) {
        showLoading()

        val uploadTask = ArrayList<FileImageEntity>()
        val currentMills = System.currentTimeMillis()
        for (i in images.indices){
            val image = images[i]!!
            // The extension keeps its dot because the substring starts at the last '.' itself.
            val extension = image.path.substring(image.path.lastIndexOf("."))
            val fileName = "certificate_${currentMills}_$i$extension"

            uploadTask.add(FileImageEntity(image.path, fileName))
        }
        // Uploads the whole batch under "caseHistory/"; the list is only updated when the
        // observable completes, so partial results are not shown.
        MyOSSUtils
            .getInstance()
            .upImages(this, uploadTask, "caseHistory/")
            .doOnComplete {
                // UI work is posted with runOnUiThread so it happens on the main thread whatever
                // thread completes the upload.
                runOnUiThread {
                    dismissLoading()
                    // New entries are appended after existing pictures in batch order, so grid
                    // positions follow the order of selection.
                    for (i in uploadTask.indices) {
                        val task = uploadTask[i]
                        // A target that is a bare object name is turned into a full URL by
                        // prefixing the folder base.
                        if (!task.target!!.startsWith("http")) {
                            val path = "https://files.example/Android/caseHistory/" + task.target!!
                            val picture = ImageItem().apply {
                                this.path = path
                            }
                            pictureEntities.add(picture)
                        } else {
                            val picture = ImageItem().apply {
                                this.path = ""
                            }
                            pictureEntities.add(picture)
                        }
                    }
                    updateButtonState()
                    uploadPictureListAdapter.notifyDataSetChanged()
                }

            }.subscribe({}, { dismissLoading(); ToastUtils.showShort("图片上传失败") })
    }

    /**
     * With no fragments on the back stack, back asks for confirmation before discarding the form;
     * otherwise it pops a fragment as usual.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Wires the grid, the pickers and the check boxes, then switches to image mode and starts
     * loading departments.
     */
    private fun initViews() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        uploadPictureListAdapter =
            UploadPictureListAdapter(this, pictureEntities, object : UploadPictureListAdapter.OnItemActionListener {
                // Passes every path so the preview can page through all pictures starting at the
                // tapped one, whose index matches pictureEntities.
                override fun onItemClick(position: Int) {
                    //显示图片
                    val picturePaths = ArrayList<String>()
                    for (picture in pictureEntities) {
                        picturePaths.add(picture.path)
                    }
                    ImagesPreviewActivity.start(this@AddCaseHistoryActivity, position, false, false, picturePaths)
                }

                // Limits the batch so the total stays near 20: with 16 pictures the picker allows
                // 4, with 10 it allows 14 capped to 6, and from 19 on it falls back to single
                // selection.
                override fun onAdd() {
                    val intent = Intent(this@AddCaseHistoryActivity, ImageGridActivity::class.java)
                    intent.putExtra("pictureTypes", pictureTypes)
                    //裁剪
                    intent.putExtra("KEY_IS_CROP", false)
                    intent.putExtra("KEY_IMAGE_SIZE_TIP", true)
                    if (pictureEntities.size < 19) {
                        //多选
                        var maxCount = 20 - pictureEntities.size
                        if (maxCount > 6) {
                            maxCount = 6
                        }
                        intent.putExtra("multimode", true)
                        intent.putExtra("KEY_MAX_SELECT", maxCount)
                    } else {
                        intent.putExtra("multimode", false)
                    }
                    startActivityForResult(intent, pictureRequestCode)
                }

                // Removing by position relies on adapter positions matching pictureEntities one to
                // one.
                override fun onItemDelete(position: Int) {
                    pictureEntities.removeAt(position)
                    uploadPictureListAdapter.notifyDataSetChanged()
                    updateButtonState()
                }
            })

        // Adds 15 dp of transparent spacing between grid cells, with no head or trailing divider.
        val itemDecoration = GridItemDecoration.Builder(this)
            .size(dip2px(15F))
            .color(R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        case_history_picture_list.layoutManager = gridLayoutManager
        case_history_picture_list.addItemDecoration(itemDecoration)
        case_history_picture_list.adapter = uploadPictureListAdapter
        // Submission is only reachable while updateButtonState has left the button enabled.
        btn_upload.singleClick {
            upload()
        }
        iv_back.singleClick {
            showBackDialog()
        }
        // With no departments yet, the tap sets the flag and refetches; the dialog then opens from
        // getMedicalDepartment instead of here.
        rl_keshi.singleClick {
            if (depData.size == 0) {
                depDataClick = true
                mPresenter.getMedicalDepartment()
            } else {
                showKeshiDialog()
            }
        }
        // The date range runs from 1900-01-01 to today and starts at today, so future visit dates
        // cannot be picked.
        rl_time.singleClick {
            val today = DateEntity.today()
            val _30DaysAgo = DateEntity(1900, 1, 1)
            DatePickerDialog.newInstance(_30DaysAgo, today, today, "请选择就诊时间",
                object : DatePickerDialog.OnClickListener {
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                        tv_treat_time.text = StringUtils.completeDateInfoWithDot(year, month, day)
                        currentTime = StringUtils.completeDateInfo(year, month, day)
                        updateButtonState()
                    }

                    override fun onCancelClickListener() {
                    }

                }).show(supportFragmentManager, "DateDialog")
        }
        // The picker returns an index into the key list, which maps back through typeData to the
        // code stored in currentType.
        rl_type.singleClick {
            val zodiacs = ArrayList(typeData.keys)
            val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
                this@AddCaseHistoryActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    // 根据itemID进行对应动作
                    tv_type.text = zodiacs[options1]
                    currentType = typeData[zodiacs[options1]].toString()
                    updateButtonState()
                }
            )
                .setSubmitColor(Color.parseColor("#0BC4BE")) //确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999")) //取消按钮文字颜色
                .setSubCalSize(resources.getXmlDimension(R.dimen.sp_15).toInt())
                .build<Any>()
            pvOptions.setTitleText("请选择资料类型")
            // The unchecked cast works because the list is an ArrayList whose elements are only
            // read as display items.
            pvOptions.setPicker(zodiacs as MutableList<Any>?) //一级选择器
            pvOptions.show()
        }

        // Only updates the "n/100" counter; the length limit itself is not applied here.
        et_case.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                et_tip.text = "${s?.length ?: 0}/100"
            }

        })

        // Checking image mode drops any uploaded PDF's URL and name, so upload sends pictures
        // only.
        cb_imgae.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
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
        // Checking PDF mode empties the picture list and shows the empty PDF prompt, so upload
        // sends only the PDF URL.
        cb_pdf.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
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
        // Setting this triggers the listener above, so the screen starts in image mode with
        // currentFileType 1.
        cb_imgae.isChecked = true
        pdf_empty.onClick {
            uploadPdf()
        }
        // The initial load leaves depDataClick false, so the list fills silently without opening
        // the dialog.
        mPresenter.getMedicalDepartment()
    }

    /**
     * Asks for storage permission, opens a content picker for PDFs, checks the type and size, then
     * uploads the file under "MedicalRecords/".
     */
    fun uploadPdf() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            with(RxActivityResult.on(this)) {
                //选择文件
                val intentToGetFile = Intent(Intent.ACTION_GET_CONTENT)
                intentToGetFile.type = "application/pdf"
                intentToGetFile.addCategory(Intent.CATEGORY_OPENABLE)
                startIntent(intentToGetFile).subscribe { result ->
                    if (result.resultCode() == RESULT_OK) {
                        if (result.data().data != null) {
                            val uri = result.data().data ?: kotlin.run {
                                ToastUtils.showShort("暂不支持上传该格式文件")
                                return@subscribe
                            }
                            // The type comes from the content resolver, not from the file name, so
                            // a renamed file of another type is rejected.
                            val mine = contentResolver.getType(uri)
                            if ("application/pdf" != mine) {
                                ToastUtils.showShort("暂不支持上传该格式文件")
                                return@subscribe
                            } else {
                                //选中的文件绝对路径
                                val src = PathUtils.getPath(this@AddCaseHistoryActivity, uri)
                                val file = File(src)
                                // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; a file of
                                // exactly that size is still accepted.
                                if (file.length() > 20 * 1024 * 1024) {
                                    ToastUtils.showShort("PDF文件不能超过20MB")
                                    return@subscribe
                                } else {
                                    showLoading()
                                    MyOSSUtils.getInstance()
                                        .uploadPdf(
                                            BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                                                override fun successImg(img_url: String) {
                                                    ToastUtils.showShort("文件上传失败")
                                                }

                                                @SuppressLint("SetTextI18n")
                                                override fun successVideo(pdf_url: String) {
                                                    dismissLoading()
                                                    runOnUiThread {
                                                        currentPdfUrl = pdf_url
                                                        pdf_empty.visibility = View.GONE
                                                        pdf_content.visibility = View.VISIBLE
                                                        // The label shows a shortened name, while
                                                        // currentFileName keeps the full name sent in the
                                                        // request.
                                                        pdf_name.text = StringUtils.limitPdfName(file.name)
                                                        currentFileName = file.name
                                                        pdf_name.onClick {
                                                            // The viewer opens the local file path, not the
                                                            // uploaded URL.
                                                            startActivity<PdfViewerActivity>(
                                                                "path" to file.path,
                                                                "name" to file.name
                                                            )
                                                        }
                                                        pdf_delete.singleClick {
                                                            currentPdfUrl = ""
                                                            currentFileName = ""
                                                            pdf_empty.visibility = View.VISIBLE
                                                            pdf_content.visibility = View.GONE
                                                            updateButtonState()
                                                        }
                                                        pdf_select.singleClick {
                                                            uploadPdf()
                                                            updateButtonState()
                                                        }
                                                        updateButtonState()
                                                    }
                                                }

                                                override fun inProgress(currentSize: Long, zong: Long) {
                                                    Log.d("MyTest", "当前size:$currentSize      总size:$zong")
                                                }
                                            }, "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}.pdf", file.path, "MedicalRecords/"
                                        )
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the list from depData on every call, so it reflects whatever departments have
     * loaded so far.
     */
    private fun showKeshiDialog() {

        val zodiacs = ArrayList(depData.keys)
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
            this@AddCaseHistoryActivity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                // 根据itemID进行对应动作
                tv_keshi.text = zodiacs[options1]
                // Stores the id for the picked name, which is what the request sends as
                // departmentId.
                currentDepid = depData[zodiacs[options1]].toString()
                updateButtonState()
            }
        )
            .setSubmitColor(Color.parseColor("#0BC4BE")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#999999")) //取消按钮文字颜色
            .setSubCalSize(resources.getXmlDimension(R.dimen.sp_15).toInt())
            .build<Any>()
        pvOptions.setTitleText("请选择就诊科室")
        pvOptions.setPicker(zodiacs as MutableList<Any>?) //一级选择器
        pvOptions.show()
    }


    /**
     * Checks department, date and type labels in turn, then needs at least one picture or an
     * uploaded PDF. The mode listeners clear the other kind of attachment, so both never count at
     * once.
     */
    fun updateButtonState() {
        if (tv_keshi.text == null || tv_keshi.text.isEmpty()) {
            btn_upload.setEnabled(false)
            return
        }
        if (tv_treat_time.text == null || tv_treat_time.text.isEmpty()) {
            btn_upload.setEnabled(false)
            return
        }
        if (tv_type.text == null || tv_type.text.isEmpty()) {
            btn_upload.setEnabled(false)
            return
        }
        if (pictureEntities.isEmpty()) {
            if (currentPdfUrl.isEmpty()) {
                btn_upload.setEnabled(false)
                return
            }
        }

        btn_upload.setEnabled(true)
    }

    /**
     * Confirming closes the screen without saving; cancelling leaves the form as it is.
     */
    private fun showBackDialog() {
        val dialog = CommonStringDialog.newInstance("是否取消病历创建", object : CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener() {
                finish()
            }

            override fun onCancelClickListener() {
            }
        })
        dialog.showDialog(supportFragmentManager, "Cancel")

    }

    /**
     * Called by the presenter after a successful save; it closes the screen, posts two EventBus
     * events and sets the ADD_DATA_SUCCESS_NOTI value to true so other screens can refresh.
     */
    override fun uploadCaseHistory() {
        ToastUtils.showShort("保存成功")
        finish()
        EventBus.getDefault().post(CaseHistoryRefreshEvent())
        EventBus.getDefault().post(NewRecordInfoEvent())
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value = true
    }

    override fun getCaseDetail(data: AddCaseHistoryReq) {

    }

    /**
     * Each response is merged into depData, so a repeated load adds new names and overwrites the
     * ids of known ones.
     */
    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        for (data in res) {
            depData.put(data.name, data.id)
        }
        if (depDataClick) {
            showKeshiDialog()
        }

    }

    /**
     * Picture mode sends one ImageJson per picture built from its height, path and width as
     * strings; PDF mode sends one entry holding only the PDF URL.
     */
    private fun upload() {
        val mUserInfoRes = (application as HealthApplication).mUserInfoRes
        val imgs = ArrayList<ImageJson>()
        if (currentFileType == 1) {
            for (data in pictureEntities) {
                imgs.add(ImageJson(data.height.toString(), data.path, data.width.toString()))
            }
        } else if (currentFileType == 2) {
            imgs.add(ImageJson("", currentPdfUrl, ""))
        }


        // Only the fields this form collects are filled; every other request field is sent as
        // null.
        mPresenter.uploadCaseHistory(
            AddCaseHistoryReq(
                departmentId = currentDepid,
                fileName = currentFileName,
                fileType = currentFileType,
                medicalTime = currentTime,
                remark = et_case.text.toString(),
                userId = userId.toString(),
                imageJson = imgs,
                caseType = currentType,
                analysisContent = null, commodityList = null, createTime = null, departmentName = null,
                guardianId = null, healthNo = null, id = null, isRead = null, phone = null,
                suggestContent = null, userName = null, recordId = null, name = null, idCard = null,
                patientPhone = null, age = null, guardianName = null, guardianRelationship = null,
                guardianIdCard = null, guardianPhone = null, doctorName = null, inquiryResult = null
            )
        )
    }

}
