/*
 * Scans a QR code and routes the result. Text containing "id" opens a friend's detail screen using
 * the URL's id parameter; any other text opens the generic scan-result screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.google.zxing.Result
import com.google.zxing.client.android.CaptureActivity
import com.renbevan.basemodule.utils.UrlParse
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ScanQrCodeResultActivity

class InviteFriendScanQrCodeActivity : CaptureActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_invite_friend_scan_qrcode
    }

    override fun handleDecode(rawResult: Result) {
        // 解析扫码结果
        if (rawResult.text.contains("id")) {
            var url = rawResult.text
            var params = UrlParse.getUrlParams(url)
            // If UrlParse returns null, nothing happens and the scanner stays open.
            params?.let {
                var id = it.get("id")
                FriendDetailActivity.show(this,id.toString(),456,"ca")
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                // Closing the scanner means going back returns to the screen before it rather than
                // to the camera.
                finish()
            }
        } else {
            ScanQrCodeResultActivity.show(this, "true")
        }

    }
}
