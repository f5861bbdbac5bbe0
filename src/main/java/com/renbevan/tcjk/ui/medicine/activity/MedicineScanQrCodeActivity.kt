/*
 * Handles a decoded QR code from the capture screen: only text containing "id" is parsed into URL
 * parameters, and a "code" of "2" opens family-relationship selection with the scanned medicine
 * chest number and user name.
 */
package com.renbevan.tcjk.ui.medicine.activity

import com.google.zxing.Result
import com.google.zxing.client.android.CaptureActivity
import com.renbevan.basemodule.utils.UrlParse
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.SelectFamilyRelationshipActivity

class MedicineScanQrCodeActivity:CaptureActivity() {
    override fun setContentLayoutId() = R.layout.activity_invite_friend_scan_qrcode

    override fun handleDecode(rawResult: Result) {
        if (rawResult.text.contains("id")){
            val parms = UrlParse.getUrlParams(rawResult.text)
            if (parms==null){
                //无效二维码
            }else{
                // Codes "1" and any other value do nothing beyond closing; for "2", a missing
                // medicineChestNo or userName reaches the next screen as the text "null" through
                // toString.
                if (parms["code"]=="1"){
                    //我自己的二维码
                }else if (parms["code"]=="2"){
                    //扫码找到医药柜并建立联系人关系
                    SelectFamilyRelationshipActivity.show(this,null,parms["medicineChestNo"].toString(),null,parms["userName"].toString(),"scanJoinFamily")
                }else{
                    //不认识的二维码

                }
            }
        }
        // Every branch, including unparsable or unknown codes, ends by closing the scanner with a
        // fade.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
