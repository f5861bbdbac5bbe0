/*
 * Collects a free-text description and up to nine pictures for an expert's picture-and-text
 * consultation, uploads the pictures, and passes both to the second step. Pictures returned by the
 * picker are appended to certificateList, which feeds the grid adapter, and every picture in that
 * list is then uploaded again through MyOSSUtils. mIsUploadPic and mUploadSeq are shared between
 * the next button and the upload callbacks, so that only the newest upload can fill mPicList or
 * unlock navigation. The screen also closes when a payment-success event arrives on LiveDataBus.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.adapter.PatientPicListAdapter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_picture_txt_ask_first_step.*
import java.io.Serializable

class PictureTxtAskFirstStepActivity : BaseMvpActivity<BasePresenter<BaseView>>() {
    /**
     * Created in initView, so any use of it before onCreate runs would throw.
     */
    private lateinit var certificateListAdapter: PatientPicListAdapter
    private var mIsUploadPic: Boolean = false
    /**
     * Counts upload batches; each callback keeps the number it started with, and a callback whose
     * number is no longer current is ignored.
     */
    private var mUploadSeq = 0
    /**
     * Request code that onActivityResult matches to recognise results coming back from the picker.
     */
    private val certificateRequestCode = 555
    private val pictureTypes = arrayListOf("image/jpeg", "image/png", "image/jpg")
    private val certificateList = arrayListOf<ImageItem>()  //存放复选框选中的图片多选、单选

    override fun setContentLayoutId(): Int = R.layout.activity_picture_txt_ask_first_step

    /**
     * Remote file entries sent to the second step; filled only when an upload finishes, so it can
     * be shorter than certificateList while an upload is pending.
     */
    private var mPicList = mutableListOf<ExpertCreateOrderReq.Files>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        //埋点
        ZGEvent.track(applicationContext,ZGEvent.call_description_event)
    }

    private fun initView(){
        // The later payment step posts this event, so this screen finishes too and does not remain
        // in the back stack.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE,Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        et_description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only an empty field disables the button; whitespace still enables it, although
                // getTrimText is what gets forwarded.
                tv_next.isEnabled = et_description.text.toString().isNotEmpty()
            }
        })
        tv_howTo.singleClick {
            if (ll_details.visibility == View.VISIBLE){
                ll_details.visibility = View.GONE
            }else{
                ll_details.visibility = View.VISIBLE
            }
        }

        tv_next.singleClick {
            if (mIsUploadPic){
                ToastUtils.show("图片正在上传，请等待")
                return@singleClick
            }
            // The expert detail is forwarded unchanged, and an ExpertDetailRes extra must be
            // present in the starting intent.
            val intent = Intent(this,PictureTxtAskSecondStepActivity::class.java).apply {
                putExtra("expertInfo",getIntent().getSerializableExtra("expertInfo") as ExpertDetailRes)
                putExtra("description",et_description.getTrimText())
                putExtra("picList",mPicList as Serializable)
            }
            // Falls back to type 1 when the starting intent has no type.
            intent.putExtra("type",getIntent().getIntExtra("type",1))
            startActivity(intent)
        }

        //证书图片选择
        val layoutManager2 = GridLayoutManager(this, 3)
        certificateListAdapter = PatientPicListAdapter(this, certificateList,object : PatientPicListAdapter.OnItemActionListener{
                override fun onAdd() {
                val intent = Intent(this@PictureTxtAskFirstStepActivity, ImageGridActivity::class.java).apply {
                    // 自定义返回的类型
                    putExtra("pictureTypes", pictureTypes)
                    // 裁剪
                    putExtra("KEY_IS_CROP", false)
                    // Below eight pictures the picker allows several to be chosen, up to the
                    // remaining slots; with three chosen it allows 9 - 3 = 6. At eight it switches
                    // to single choice, which can add at most the ninth.
                    if (certificateList.size < 8) {
                        // 多选
                        putExtra("multimode", true)
                        putExtra("KEY_MAX_SELECT", 9 - certificateList.size)
                    } else {
                        // 单选
                        putExtra("multimode", false)
                    }
                }
                startActivityForResult(intent, certificateRequestCode)
            }

            override fun onItemDelete(position: Int) {
                // Removing an image here also drops the matching entry from the already uploaded
                // list, which follows the order of certificateList.
                certificateList.removeAt(position)
                // The guard covers a delete made before any upload has finished, when mPicList is
                // still shorter than certificateList.
                if (position < mPicList.size) mPicList.removeAt(position)
                certificateListAdapter.notifyDataSetChanged()
                // Keeps the counter in step with the list after a removal, for example 4/9
                // becoming 3/9.
                tv_picCount.text = "${certificateList.size}/9"
            }
        })
        // Adds a transparent 6dp gap around cells in the three-column grid, with no header or
        // trailing divider.
        var divideBuilder2 = GridItemDecoration.Builder(this)
            .size(com.renbevan.basemodule.ext.CommonExt.dip2px(this, 6f))
            .color(R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
        certificate_list.addItemDecoration(divideBuilder2.build())
        certificate_list.layoutManager = layoutManager2
        certificate_list.adapter = certificateListAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled picker, leaves the lists unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            val list = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            when(requestCode){
                certificateRequestCode ->{
                    certificateList.addAll(list)
                    certificateListAdapter.notifyDataSetChanged()
                    tv_picCount.text = "${certificateList.size}/9"
                    //上传Oss
                    var tempList = arrayListOf<FileImageEntity>()
                    for (index in certificateList.indices){
                        // Keeps the extension including its dot, so a path ending in b.png at
                        // index 2 gets the target name <millis>2.png; the index keeps names unique
                        // within one batch.
                        val fileExtension = certificateList[index].path.substring(certificateList[index].path.lastIndexOf("."))
                        tempList.add(FileImageEntity(certificateList[index].path,System.currentTimeMillis().toString()+index+fileExtension))
                    }
                    if (tempList.size >0){
                        // While this flag is true, tv_next refuses to move on, so the second step
                        // never receives a partial picture list; completion and error of the
                        // latest upload clear it.
                        mIsUploadPic = true
                        // Picking twice quickly produces batches 1 and 2; when batch 1 finishes
                        // after batch 2 has started, seq no longer matches and its results are
                        // dropped.
                        val seq = ++mUploadSeq
                        MyOSSUtils.getInstance().upImages(this,tempList,"other/")
                            .doOnComplete{
                                if (seq != mUploadSeq) return@doOnComplete
                                // Rebuilt from this batch's tempList, which held every picture at
                                // upload time, so mPicList follows certificateList by position.
                                mPicList.clear()
                                tempList.forEach {
                                    // The stored address combines a fixed host with the other/
                                    // folder and the target name chosen above.
                                    mPicList.add(ExpertCreateOrderReq.Files(0,"","https://files.example/Android/other/${it.target!!}"))
                                }
                                mIsUploadPic = false
                            }.doOnError {
                                // Only an error from the latest batch unlocks the next button;
                                // mPicList keeps whatever an earlier batch wrote.
                                if (seq == mUploadSeq) mIsUploadPic = false
                            }.subscribe({}, {})
                    }
                }
            }
        }
    }
}
