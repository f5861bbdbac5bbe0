/*
 * Builds the dingdang page link on the app's content base address. The caller id is Base64-encoded
 * and the phone number is added as is; Uri.Builder percent-encodes both query values.
 */
package com.renbevan.tcjk.util

import android.net.Uri
import android.util.Base64
import com.renbevan.provider.URLConstant

/**
 * The address of the quick-medicine (DingDang) page.
 */
object DingDangUtil {

    /**
     * The page under the app's content address, given the caller's id ("tel:province:city:area:
     * userId", Base64-encoded in the query) and phone number.
     */
    @JvmStatic
    fun getUrl(advertId: String, tel: String?): String {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_WRAP leaves out line breaks, but
        // '=' padding stays. toByteArray encodes the text as UTF-8.
        val encoded = Base64.encodeToString(advertId.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
        // A null tel gives an empty tel parameter rather than leaving it out.
        return Uri.parse(URLConstant.BASE_CONTENT_URL + "/dingdang").buildUpon()
            .appendQueryParameter("advertId", encoded)
            .appendQueryParameter("tel", tel ?: "")
            .build().toString()
    }
}
