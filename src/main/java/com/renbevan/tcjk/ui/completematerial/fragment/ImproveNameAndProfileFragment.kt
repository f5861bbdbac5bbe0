/*
 * Fills in the avatar and nickname step of a profile form, hosted either by
 * DataImprovementActivity for the signed-in user or by AddFamilyMemberActivity for a relative.
 * Results are written straight into the host activity's request object, and the host is then asked
 * to refresh its submit button. On setup it copies bundled asset images to external storage and
 * uploads the default avatar to OSS. For a WeChat login it prefills the saved WeChat nickname and
 * head image. Each nickname edit is filtered and copied into the host's model, and an image picked
 * through the change-avatar button comes back in onActivityResult, is shown and uploaded, and its
 * OSS path replaces the host's head image URL.
 */
package com.renbevan.tcjk.ui.completematerial.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.utils.FileCopyUtils
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.completematerial.activity.DataImprovementActivity
import com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.StringUtils

import java.io.File

/**
 * Every access to the host goes through a fresh getActivity() cast, and the nickname watcher and
 * avatar button are only wired when the host is one of the two activities checked in initView.
 */
class ImproveNameAndProfileFragment : BaseFragment(){
    companion object {
        /**
         * 是否成员
         */
        private const val KEY_IS_FAMILY = "is_family"
        /**
         * Only the family flag goes into the arguments, so the key_third_platform value read in
         * initView is 0 unless that key is put into these arguments elsewhere.
         */
        fun newInstance(isFamily:Boolean): ImproveNameAndProfileFragment {
            val fragment = ImproveNameAndProfileFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_FAMILY, isFamily)
            fragment.arguments = bundle
            return fragment
        }

    }


    /**
     * Set only when the default-avatar upload succeeds under DataImprovementActivity; it keeps
     * that OSS path even when a WeChat avatar, not the default, ends up in userInfo.
     */
    private var defaultHeadImageUrl=""//默认头像上传后的地址
    /**
     * 0 means an ordinary login; compared with DataImprovementActivity.THIRD_PLATFORM_TYPE_WECHAT
     * to decide whether WeChat data is prefilled and whether the default avatar may be written
     * into userInfo.headImgUrl.
     */
    private var thirdPlatformType:Int=0
    override fun initView() {
        arguments?.let {
            // Same key as KEY_IS_FAMILY, written as a literal; true switches the labels to the
            // family-member wording.
            val isFamily = it.getBoolean("is_family")
            thirdPlatformType= it.getInt("key_third_platform")

            // headDefaultPath points under the external storage root and relies on the copy below
            // placing default_avatar.png from the pic assets into the app folder there.
            val sdcard = Environment.getExternalStorageDirectory().toString()//获取跟目录
            val headDefaultPath="${sdcard}/app/default_avatar.png"
            val headDefaultLocalPath="app"
            val headAliossPath="headPortrait/"
            //批量复制文件
            FileCopyUtils.getInstance(activity).copyAssetsToSD("pic", headDefaultLocalPath)
                .setFileOperateCallback(object :
                    FileCopyUtils.FileOperateCallback {
                    // Runs only after the copy reports success, so the upload reads a file that
                    // the copy has just written.
                    override fun onSuccess() {
                        //拷贝成功，将图片上传到服务器
                        //最终需要传递的字符串格式
                        val fileName = "${System.currentTimeMillis()}default_avatar.png"
                        //上传文件
                        MyOSSUtils.getInstance().upImage(activity!!.application as HealthApplication,object : MyOSSUtils.OssUpCallback{
                            override fun inProgress(progress: Long, zong: Long) {
                            }

                            // The two host checks are separate ifs, but a fragment has one
                            // activity, so at most one branch runs; the thirdPlatformType check
                            // stops this asynchronous upload from replacing a WeChat avatar that
                            // initView sets into userInfo.
                            override fun successImg(ossPath: String) {
                                if (getActivity() is DataImprovementActivity){
                                    defaultHeadImageUrl=ossPath
                                    //非第三方登录时使用默认头像
                                    if (thirdPlatformType==0){
                                        (getActivity() as DataImprovementActivity).userInfo.headImgUrl=ossPath
                                    }
                                    Log.d(this@ImproveNameAndProfileFragment.javaClass.simpleName,(getActivity() as DataImprovementActivity).userInfo.headImgUrl)
                                    // The button refresh is posted with runOnUiThread so views are
                                    // touched on the main thread whichever thread delivers the
                                    // upload callback; requireActivity throws if the fragment is
                                    // detached by then.
                                    requireActivity().runOnUiThread {
                                        (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
                                    }
                                }
                                if (getActivity() is AddFamilyMemberActivity) {
                                    (getActivity() as AddFamilyMemberActivity).familyMemberShipReq.headImgUrl=ossPath
                                    requireActivity().runOnUiThread {
                                        (getActivity() as AddFamilyMemberActivity).updateTxtButtonStatus()
                                    }
                                }
                            }

                            override fun successVideo(ossPath: String) {

                            }

                        },fileName,headDefaultPath,headAliossPath)
                    }

                    // Copy errors are ignored: nothing is uploaded and no message is shown.
                    override fun onFailed(error: String?) {
                    }

                })

            // Both branches set the same hint; only the header and name labels differ.
            if (isFamily){
                view!!.findViewById<TextView>(R.id.txt_header).text="家人的头像"
                view!!.findViewById<TextView>(R.id.txt_name).text = context!!.getString(R.string.family_member_nickname)
                view!!.findViewById<EditText>(R.id.etNickName).setHint(R.string.please_input_nickname_hint)
            }else{
                view!!.findViewById<TextView>(R.id.txt_header).text=context!!.getString(R.string.your_portrait)
                view!!.findViewById<TextView>(R.id.txt_name).text = context!!.getString(R.string.your_nickname)
                view!!.findViewById<EditText>(R.id.etNickName).setHint(R.string.please_input_nickname_hint)

                // THIRD_PLATFORM_TYPE_WECHAT marks a WeChat login; the saved WeChat nickname and
                // avatar are filled in before the user edits anything.
                if (thirdPlatformType == DataImprovementActivity.THIRD_PLATFORM_TYPE_WECHAT){
                    //微信登录回来，还要获取微信昵称和头像
                    val weChatName = PrefrenceUtils.weChatName
                    // Spaces are stripped before the nickname goes into userInfo and the EditText,
                    // so "Ab C" becomes "AbC"; the nickname watcher is attached later in initView,
                    // so this setText does not pass through its filter.
                    weChatName?.let { weChatNickname ->
                        val dataImprovementActivity = activity as? DataImprovementActivity
                        // The as? cast yields null outside DataImprovementActivity and the !! then
                        // throws, so this WeChat path assumes that host.
                        dataImprovementActivity?.userInfo!!.nickName = weChatNickname.replace(" ","")
                        view!!.findViewById<EditText>(R.id.etNickName).setText(weChatNickname.replace(" ",""))
                        (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
                    }
                    // A missing or empty saved head URL skips the prefill; since the default
                    // upload writes userInfo only when thirdPlatformType is 0, a WeChat user then
                    // has no head image URL from this fragment until one is picked.
                    if (PrefrenceUtils.weChatHeadUrl != null && PrefrenceUtils.weChatHeadUrl != ""){
                        PrefrenceUtils.weChatHeadUrl?.let { weixinheadimgurl ->
                            val dataImprovementActivity = activity as? DataImprovementActivity
                            dataImprovementActivity?.userInfo!!.headImgUrl = weixinheadimgurl
                            Log.d(javaClass.simpleName,dataImprovementActivity!!.userInfo.headImgUrl)
                            (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
                            Glide.with(this)
                                .load(weixinheadimgurl)
                                .error(R.mipmap.ic_start_bg)
                                .circleCrop()
                                .into(view!!.findViewById<AppCompatImageView>(R.id.img_header))
                        }
                    }
                }
            }
        }

        // The nickname field is found through the activity's view tree, which contains this
        // fragment's layout; the user host stores the text in userInfo.nickName, the family host
        // in familyMemberShipReq.realName.
        if (getActivity() is DataImprovementActivity) {
            (getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).addTextChangedListener(object : TextWatcher {
                // The watcher removes itself before setText because replacing the text would fire
                // afterTextChanged again and recurse; it is added back at the end. The cursor is
                // moved to the end, e.g. five filtered characters put the selection at 5, because
                // setText does not keep the old cursor position.
                override fun afterTextChanged(editable: Editable) {
                    (getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).removeTextChangedListener(this)
                    (getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName)?.setText(StringUtils.filterNickname(editable.toString() ))
                    (getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).setSelection((getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).text!!.toString()!!.length)
                    (getActivity() as DataImprovementActivity).userInfo.nickName=(getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).text.toString()
                    val baseCompleteInfoActivity =  getActivity() as DataImprovementActivity
                    baseCompleteInfoActivity.updateTxtButtonStatus()
                    (getActivity() as DataImprovementActivity).findViewById<EditText>(R.id.etNickName).addTextChangedListener(this)
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            //更换头像
            (getActivity() as DataImprovementActivity).findViewById<TextView>(R.id.btn_change_avatar)?.singleClick {
                (getActivity() as DataImprovementActivity).requestPermission(
                    arrayOf("android.permission.CAMERA")) {
                    (getActivity() as DataImprovementActivity).requestPermission(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Reached only after CAMERA and then WRITE_EXTERNAL_STORAGE are granted,
                        // in that order; the picker is set to one image with cropping before the
                        // grid opens.
                        val imagePicker = ImagePicker.getInstance()
                        imagePicker.setCrop(true)//是否裁剪
                        imagePicker.setMultiMode(false)//多选
                        imagePicker.setSelectLimit(1)//可选择的图片数量
                        val intent = Intent(getActivity(), ImageGridActivity::class.java)
                        // This is the fragment's startActivityForResult, so the result returns to
                        // this fragment's onActivityResult under request code 100.
                        startActivityForResult(intent, 100)
                    }
                }
            }
        }else if (getActivity() is AddFamilyMemberActivity) {
            (getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).addTextChangedListener(object : TextWatcher {
                // Same remove, filter, cursor and re-add sequence as the user watcher, with the
                // text stored as familyMemberShipReq.realName.
                override fun afterTextChanged(editable: Editable) {
                    (getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).removeTextChangedListener(this)
                    (getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName)?.setText(StringUtils.filterNickname(editable.toString() ))
                    (getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).setSelection((getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).text!!.toString()!!.length)
                    (getActivity() as AddFamilyMemberActivity).familyMemberShipReq.realName=(getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).text.toString()
                    val addFamilyMemberActivity =  getActivity() as AddFamilyMemberActivity
                    addFamilyMemberActivity.updateTxtButtonStatus()
                    (getActivity() as AddFamilyMemberActivity).findViewById<EditText>(R.id.etNickName).addTextChangedListener(this)
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                        charSequence: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }

            })

            //更换头像
            (getActivity() as AddFamilyMemberActivity).findViewById<TextView>(R.id.btn_change_avatar)?.singleClick {
                (getActivity() as AddFamilyMemberActivity).requestPermission(
                    arrayOf("android.permission.CAMERA")) {
                    (getActivity() as AddFamilyMemberActivity).requestPermission(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // setCrop is not called in this branch, so cropping keeps whatever value
                        // the picker instance already holds.
                        val imagePicker = ImagePicker.getInstance()
                        imagePicker.setMultiMode(false)//多选
                        imagePicker.setSelectLimit(1)//可选择的图片数量
                        val intent = Intent(getActivity(), ImageGridActivity::class.java)
                        startActivityForResult(intent, 100)
                    }
                }
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_name_profile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_CODE_ITEMS is the result code the picker returns when images are chosen; any
        // other code, or a missing intent, leaves the avatar and upload untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == 100) {
                // Only the first item is used, matching the select limit of 1; an empty list would
                // make imageList[0] throw.
                val imageList: List<ImageItem> =
                    data.getSerializableExtra("extra_result_items") as List<ImageItem>
                // The local file is shown before the upload finishes, so the preview stays even if
                // the upload never reports success.
                Glide.with(this)
                    .load(imageList[0].path)
                    .error(R.mipmap.ic_start_bg)
                    .circleCrop()
                    .into(view!!.findViewById<AppCompatImageView>(R.id.img_header))

                //最终需要传递的字符串格式
                val fileName = "${System.currentTimeMillis()}${File(imageList[0].path).name}"
                // The name built above prefixes the millisecond clock to the file name, e.g.
                // /x/a.jpg at time 123 becomes 123a.jpg, so repeated picks of one file get
                // distinct names under headPortrait/.
                val filePath = imageList[0].path
                val aliossPath="headPortrait/"
                //上传文件
                MyOSSUtils.getInstance().upImage(activity!!.application as HealthApplication,object : MyOSSUtils.OssUpCallback{
                    override fun inProgress(progress: Long, zong: Long) {
                    }

                    // Unlike the default-avatar upload, this writes userInfo.headImgUrl whatever
                    // thirdPlatformType is, so a picked image replaces a prefilled WeChat avatar.
                    override fun successImg(ossPath: String) {
                        if (getActivity() is DataImprovementActivity){
                            (getActivity() as DataImprovementActivity).userInfo.headImgUrl=ossPath
                            Log.d(this@ImproveNameAndProfileFragment.javaClass.simpleName,(getActivity() as DataImprovementActivity).userInfo.headImgUrl)
                            // Posted to the main thread as in the default upload; requireActivity
                            // throws if the fragment is detached when the upload completes.
                            requireActivity().runOnUiThread {
                                (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
                            }
                        }
                        if (getActivity() is AddFamilyMemberActivity){
                            (getActivity() as AddFamilyMemberActivity).familyMemberShipReq.headImgUrl=ossPath
                            requireActivity().runOnUiThread {
                                (getActivity() as AddFamilyMemberActivity).updateTxtButtonStatus()
                            }
                        }
                    }

                    override fun successVideo(ossPath: String) {

                    }

                },fileName,filePath,aliossPath)
            }
        }
    }

    /**
     * Called from onResume, so it runs each time the fragment returns to the foreground, including
     * after ImageGridActivity closes.
     */
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                660,
                660,
                1000,
                1000
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs before any avatar click, since a click needs a resumed fragment; the click handlers
        // then apply their own picker settings on top.
        initImagePicker()
    }

}
