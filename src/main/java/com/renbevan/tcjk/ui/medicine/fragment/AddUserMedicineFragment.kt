/*
 * Collects photos of a medicine box (front, back and any number of extra pictures), uploads each
 * one, and passes the resulting URLs to the host ManualRecordMedicineActivity to register the
 * medicine. Each pick goes through ImageGridActivity with a request code: 1000 for the front, 2000
 * for the back, 100 for an extra picture. onActivityResult uses that code to choose a slot,
 * uploads the file, and stores the returned URL as the entry's target. frondImageList and
 * otherImageList are shared by the click handlers, the upload callbacks, the grid adapter and
 * updateSubmitButton. Submit is enabled only once both box sides and at least one extra picture
 * carry a target.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.Manifest
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.ManualRecordMedicineActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicineImageGridAdapter
import com.renbevan.toast.ToastUtils

class AddUserMedicineFragment : BaseFragment() {
    private var mCommentGridAdapter: MedicineImageGridAdapter? = null
    /**
     * MIME types passed to the picker under the "pictureTypes" extra on every pick request.
     */
    val pictureTypes :ArrayList<String> = arrayListOf("image/jpeg","image/png","image/jpg")
    /**
     * Extra pictures. initRecyclerView hands this same list instance to the grid adapter, so
     * entries added after an upload appear once notifyDataSetChanged is called.
     */
    private var otherImageList :ArrayList<FileImageEntity> = ArrayList()
    /**
     * Exactly two slots: index 0 is the front of the box and index 1 is the back. A slot's target
     * stays null until its upload returns a URL.
     */
    var frondImageList :ArrayList<FileImageEntity> = ArrayList()

    override fun initView(){
        requireView().findViewById<ImageView>(R.id.medicine_box_front_bg).setOnClickListener {
            // Runs only after the storage permission is granted. The picker is set to a single
            // image without cropping, and request code 1000 sends the result to the front slot.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE){
                val imagePicker = ImagePicker.getInstance()
                imagePicker.setCrop(false)
                imagePicker.setMultiMode(false)
                imagePicker.setSelectLimit(1)
                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("KEY_IS_CROP", false)  //是否裁剪
                intent.putExtra("pictureTypes", pictureTypes)
                startActivityForResult(intent, 1000)
            }
        }
        requireView().findViewById<ImageView>(R.id.medicine_box_back_bg).setOnClickListener {
            // Same single-image pick as the front, but request code 2000 sends the result to the
            // back slot.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE){
                val imagePicker = ImagePicker.getInstance()
                imagePicker.setMultiMode(false)
                imagePicker.setSelectLimit(1)
                imagePicker.setCrop(false)
                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("KEY_IS_CROP", false)  //是否裁剪
                intent.putExtra("pictureTypes", pictureTypes)
                startActivityForResult(intent, 2000)
            }
        }
            // front and back box image slots
            frondImageList.add(FileImageEntity("",null))
            // Two empty placeholders let onActivityResult assign by index 0 and 1. Their null
            // targets keep submit disabled.
            frondImageList.add(FileImageEntity("",null))

        initRecyclerView()
        updateSubmitButton()
        // The cast requires the host activity to be ManualRecordMedicineActivity. Both box URLs
        // and all extra URLs are written into its request before registerMedicine is called.
        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            (activity as ManualRecordMedicineActivity).inputMedicineReq?.frontImg = frondImageList[0].target
            (activity as ManualRecordMedicineActivity).inputMedicineReq?.backImg = frondImageList[1].target
            val explainImgList = ArrayList<InputMedicineReq.ExplainImg>()
            otherImageList.forEach {
                // Every otherImageList entry is created with a URL target, so the non-null
                // assertion holds here.
                explainImgList.add(InputMedicineReq.ExplainImg("", "", it.target!!))
            }
            (activity as ManualRecordMedicineActivity).inputMedicineReq?.explainImg = explainImgList
            (activity as ManualRecordMedicineActivity).registerMedicine()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_add_user_medicine
    }


    fun initRecyclerView(){
        val imageList = otherImageList
        mCommentGridAdapter = MedicineImageGridAdapter(activity!!, imageList, object :
            MedicineImageGridAdapter.OnPhotoSelectChangedListener {
            override fun onTakePhoto() {
                val imagePicker = ImagePicker.getInstance()

                imagePicker.setCrop(false)
                imagePicker.setMultiMode(false)
                imagePicker.setSelectLimit(1)
                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("KEY_IS_CROP", false)  //是否裁剪
                intent.putExtra("pictureTypes", pictureTypes)
                // Request code 100 falls into the else branch of onActivityResult, which uploads
                // the picture as an extra one.
                startActivityForResult(intent, 100)

            }

            override fun onDelete() {
            }

            override fun onPictureClick(imageString: ArrayList<String>, position: Int) {
            }

        })
        // Shows the extra pictures in a three-column grid with dp_4 spacing.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.dp_4).toInt()))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mCommentGridAdapter
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are handled only when the picker returns RESULT_CODE_ITEMS; any other result
        // code is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && (requestCode == 100 || requestCode == 1000 || requestCode == 2000)) {
                val list =
                    data.getSerializableExtra("extra_result_items") as ArrayList<*>

                // The picker is limited to one image, so only the first returned item is read.
                val item = list[0] as ImageItem
                when(requestCode){
                    1000->{
                        // The slot is replaced with a local-path entry whose target is null, so
                        // submit stays disabled until the upload succeeds.
                        frondImageList[0] = FileImageEntity(item.path, null)
                        // Uploads into the "other/" folder under a name built from the current
                        // milliseconds plus ".png", for example 1700000000000.png.
                        MyOSSUtils.getInstance().upImage(activity!!,object :MyOSSUtils.OssUpCallback{
                            override fun successImg(img_url: String) {
                                requireActivity().runOnUiThread {
                                    Glide.with(this@AddUserMedicineFragment).load(img_url).into(requireView().findViewById(R.id.medicine_box_front_bg))
                                }
                                // The URL is stored outside the UI-thread block, while the image
                                // load and the button refresh are posted separately through
                                // runOnUiThread.
                                frondImageList[0].target = img_url
                                requireActivity().runOnUiThread { updateSubmitButton() }
                            }

                            override fun inProgress(progress: Long, zong: Long) {

                            }

                            override fun successVideo(video_url: String?) {
                            }

                        }, System.currentTimeMillis().toString()+".png",item.path,"other/")
                    }
                    2000->{
                        frondImageList[1] = FileImageEntity(item.path, null)
                        MyOSSUtils.getInstance().upImage(activity!!,object :MyOSSUtils.OssUpCallback{
                            override fun successImg(img_url: String?) {
                                // Here the target is set before the UI block runs, so
                                // updateSubmitButton inside that block sees the new URL.
                                frondImageList[1].target = img_url
                                requireActivity().runOnUiThread {
                                    Glide.with(this@AddUserMedicineFragment).load(img_url).into(requireView().findViewById(R.id.medicine_box_back_bg))
                                    updateSubmitButton()
                                }

                            }

                            override fun inProgress(progress: Long, zong: Long) {

                            }

                            override fun successVideo(video_url: String?) {
                            }

                        }, System.currentTimeMillis().toString()+".png",item.path,"other/")
                    }
                    else->{
                        // The extra picture goes into a one-element list whose target is the
                        // generated file name. When upImages completes, each name is turned into a
                        // full URL by prefixing the bucket path, then added to the grid. A failure
                        // shows a toast instead.
                        val imageList = ArrayList<FileImageEntity>()
                    imageList.add(FileImageEntity(item.path, System.currentTimeMillis().toString()+".png"))
                    MyOSSUtils.getInstance().upImages(activity!!,imageList,"other/").doOnComplete {
                        imageList.forEach {
                            otherImageList.add(FileImageEntity(it.source,"https://media-bucket.example/Android/other/"+it.target!!))
                        }

                        mCommentGridAdapter?.notifyDataSetChanged()
                        updateSubmitButton()
                    }.subscribe({}, { ToastUtils.show("图片上传失败") })
                    }
                }

            }
        }
    }
    private fun updateSubmitButton(){
        // Enabled when more than one box slot and at least one extra picture have a target. For
        // example, with the front uploaded but not the back, 1 > 1 is false, so the button stays
        // disabled.
        requireView().findViewById<TextView>(R.id.submit).isEnabled = frondImageList.filter { it.target != null }.size > 1 && otherImageList.filter { it.target != null }.size > 0
    }
}
