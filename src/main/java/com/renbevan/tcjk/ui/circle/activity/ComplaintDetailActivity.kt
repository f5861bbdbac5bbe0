/*
 * Collects a complaint's text and chosen pictures, uploads the pictures, then sends the complaint
 * through the presenter. onCreate reads the launching intent's extras into the views and fields,
 * sets the submit listener, then builds the presenter. The picture grid's adapter holds the same
 * mLocalImages list as this activity, so the changes made in onActivityResult appear after
 * notifyDataSetChanged. Clicking submit starts the upload, builds a JSON array string of image
 * targets and calls complaintCircle. A success callback or a null-data callback both show the same
 * toast and finish the activity.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.ComplaintCircleReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.ComplaintPicMgrAdapter
import com.renbevan.tcjk.ui.circle.presenter.ComplaintPresenter
import com.renbevan.tcjk.ui.circle.presenter.IComplaintView
import com.renbevan.tcjk.ui.content.activity.ChoiceImageActivity
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_complaint_detail.*

import kotlin.random.Random

class ComplaintDetailActivity : BaseMvpActivity<ComplaintPresenter>(), IComplaintView, View.OnClickListener {

    /**
     * Defaults to 1, is replaced by the "type" extra in initView, and is sent as the first field
     * of ComplaintCircleReq.
     */
    var type = 1
    private var mImageDisplayViewAdapter: ComplaintPicMgrAdapter? = null
    /**
     * The adapter is given this same instance, so the clear, add and remove calls here change what
     * the grid shows once it is notified.
     */
    var mLocalImages: ArrayList<FileImageEntity> = ArrayList()
    /**
     * Starts as "", but initView sets it to null when the extra is missing, so the request falls
     * back to "" for null.
     */
    var groupId: String? = ""

    override fun onClick(v: View) {
        if (v.id == R.id.tv_submit) {
            // Work on completion goes in doOnComplete, which is why the success callback passed to
            // subscribe is empty; the loading indicator appears on subscribe.
            MyOSSUtils.getInstance().upImages(this, mLocalImages, "complaint/")
                .doOnComplete {
                    // JSON array of the uploaded image URLs
                    val imageStringBuilder = buildString {
                        this.append("[")
                        mLocalImages.forEach {
                            // Targets that already start with "http" are left as they are; any
                            // other target is treated as a relative name and the storage prefix is
                            // put in front of it.
                            if (!it.target!!.startsWith("http")) {
                                it.target = "http://storage.example/Android/complaint/${it.target!!}"
                            }
                            this.append("\"").append(it.target).append("\"")
                            // A comma is added after every item but the last, so two targets give
                            // ["t1","t2"] and an empty list gives [].
                            if (mLocalImages.indexOf(it) != mLocalImages.size - 1) {
                                this.append(",")
                            }
                        }
                        this.append("]")
                    }
                    // Runs only after every upload has completed. If the upload stream errors, no
                    // complaint is sent, and the error handler below dismisses the loading.
                    mPresenter.complaintCircle(ComplaintCircleReq(
                        type,
                        et_content.text.toString(),
                        groupId ?: "",
                        imageStringBuilder.toString(),
                        (application as HealthApplication).mUserInfoRes.userId
                    ))
                }
                .doOnSubscribe { showLoading() }
                .subscribe({}, { dismissLoading(); ToastUtils.show("图片上传失败") })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initPresenter()
    }

    private fun initListener() {
        tv_submit.setOnClickListener(this)
    }

    private fun initPresenter() {
        // The presenter is wired to this activity as both lifecycle provider and root view before
        // any click can reach mPresenter.
        super.mPresenter = ComplaintPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.setMRootView(this)
    }

    override fun complaintCircleSuccess() {
        ToastUtils.show("投诉已提交")
        finish()
    }

    /**
     * A null data response counts as a successful submission.
     */
    override fun onDataNull() {
        ToastUtils.show("投诉已提交")
        finish()
    }

    fun updateSubmitButton() {
        // Enables submit when text is typed or at least one image has a target.
        tv_submit.isEnabled = et_content.text.isNotEmpty() || mLocalImages.any { it.target != null }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_complaint_detail
    }

    private fun initView() {
        type = intent.getIntExtra("type", 1)
        groupId = intent.getStringExtra("groupId")

        tv_complaintType.text = intent.getStringExtra("typeTxt")
        header_title.text = "投诉"

        // Both counters start at zero and are formatted into string resources that are rendered as
        // HTML.
        tvTitleComplaint.text = Html.fromHtml(getString(R.string.count_complaint_content, "(0/200)"))
        tvTitlePicture.text =  Html.fromHtml(getString(R.string.count_complaint_picture, "(0/6)"))

        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvTitleComplaint.text =  Html.fromHtml(
                    getString(R.string.count_complaint_content,
                        "(${s?.length ?: 0}/200)"))
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) { }

        })

        // Three columns with 6dp transparent spacing and no header or last-row divider.
        rv_pictures.layoutManager = GridLayoutManager(this, 3)
        val itemDecoration: GridItemDecoration = GridItemDecoration.Builder(this)
            .size(CommonExt.dip2px(this, 6.0F)).color(R.color.transparent).isExistHead(false)
            .showHeadDivider(false).showLastDivider(false).build()
        rv_pictures.addItemDecoration(itemDecoration)

        mImageDisplayViewAdapter = ComplaintPicMgrAdapter(this, mLocalImages, object :
            ComplaintPicMgrAdapter.OnImageDisplayListener {
            override fun onMeasure(position: Int, width: Int, height: Int) {

            }

            override fun onDelete() {
                // The counter reads the current size of mLocalImages, then the submit button state
                // is checked again.
                tvTitlePicture.text = Html.fromHtml(getString(R.string.count_complaint_picture, "(${mLocalImages.size}/6)"))
                updateSubmitButton()
            }

            override fun onAddPicture() {
                // The picker opens only inside the callback passed to requestPermission for read
                // access to storage.
                requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ChoiceImageActivity.show(this@ComplaintDetailActivity, mLocalImages)
                }
            }

        })
        rv_pictures.adapter = mImageDisplayViewAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChoiceImageActivity.REQUEST_CHOICE_PICTURE) {
                if (data != null) {
                    // A picker result replaces the whole list rather than adding to it; each path
                    // gets a new target name made from the user id, the current millis and a
                    // random number from 0 to 9999, ending in ".jpg".
                    mLocalImages.clear()
                    (data.getStringArrayListExtra("CHOICE_IMAGE") as List<String>).forEach {
                        mLocalImages.add(FileImageEntity(it, "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}${Random.nextInt(10000)}.jpg"))
                    }
                    tvTitlePicture.text = Html.fromHtml(getString(R.string.count_complaint_picture, "(${mLocalImages.size}/6)"))
                    mImageDisplayViewAdapter?.notifyDataSetChanged()
                    updateSubmitButton()
                }
            } else if (requestCode == ImagesPreviewActivity.KEY_DELETE_PICTURE) {
                if (data != null) {
                    // When the extra is missing the position defaults to 0, and a position at or
                    // past the list size removes nothing.
                    val position = data.getIntExtra("key_position", 0)
                    if (position < mLocalImages.size) {
                        mLocalImages.removeAt(position)
                    }
                    tvTitlePicture.text = Html.fromHtml(getString(R.string.count_complaint_picture, "(${mLocalImages.size}/6)"))
                    mImageDisplayViewAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

}
