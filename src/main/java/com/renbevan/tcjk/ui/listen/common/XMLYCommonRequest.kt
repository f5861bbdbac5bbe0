/*
 * Wraps five GET endpoints of the listening service in typed helpers. Each helper passes its URL,
 * the caller's query parameters and callback to CommonRequest.baseGetRequest, along with an
 * anonymous parser. That parser's success method turns the raw response string into the endpoint's
 * response type. It does so through a Gson TypeToken and
 * BaseResponse.getResponseBodyStringToObject. The object holds no state, so the helpers are
 * independent and can be called in any order.
 */
package com.renbevan.tcjk.ui.listen.common

import com.google.gson.reflect.TypeToken
import com.renbevan.provider.data.listen.response.XMLYBanner
import com.renbevan.tcjk.ui.listen.response.XMLYCategorie
import com.renbevan.tcjk.ui.listen.response.XMLYCollectedAlbums
import com.renbevan.tcjk.ui.listen.response.XMLYColumn
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse

object XMLYCommonRequest {
    /**
     * The params map and the nullable callBack go straight to baseGetRequest; this helper adds
     * only the URL and the parser.
     */
    fun getBanners(params : HashMap<String, String>, callBack : IDataCallBack<XMLYBanner>?) {
        CommonRequest.baseGetRequest<XMLYBanner>("http://api.ximalaya.com/operation/banners", params,callBack,
            object : BaseRequest.IRequestCallBack<XMLYBanner>{
            override fun success(s:String) : XMLYBanner? {

                // The anonymous TypeToken subclass keeps the full type at runtime, which Gson
                // needs because generic types are erased.
                val  type = object : TypeToken<XMLYBanner>() {}.type
                // The cast throws if the converted value is not an XMLYBanner.
                return (BaseResponse.getResponseBodyStringToObject(type, s) as XMLYBanner)

            }
        })
    }
    /**
     * Same flow as getBanners, aimed at the categories endpoint and parsed into XMLYCategorie.
     */
    fun getCategories(params : HashMap<String, String>, callBack : IDataCallBack<XMLYCategorie>?) {
        CommonRequest.baseGetRequest<XMLYCategorie>("http://api.ximalaya.com/operation/categories", params, callBack,
            object : BaseRequest.IRequestCallBack<XMLYCategorie>{
                override fun success(s: String): XMLYCategorie? {

                    val  type = object : TypeToken<XMLYCategorie>() {}.type
                    return (BaseResponse.getResponseBodyStringToObject(type, s) as XMLYCategorie)
                }
            })
    }

    /**
     * Same flow for the columns endpoint, parsed into XMLYColumn.
     */
    fun getColumns(params : HashMap<String, String>, callBack : IDataCallBack<XMLYColumn>?) {
        CommonRequest.baseGetRequest<XMLYColumn>("http://api.ximalaya.com/operation/columns", params, callBack,
            object : BaseRequest.IRequestCallBack<XMLYColumn>{
                override fun success(s: String): XMLYColumn? {

                    val  type = object : TypeToken<XMLYColumn>() {}.type
                    return (BaseResponse.getResponseBodyStringToObject(type, s) as XMLYColumn)
                }
            })
    }

    /**
     * Same flow for browse_column_content, whose result is parsed into XMLYColumnContent.
     */
    fun getColumnContent(params : HashMap<String, String>, callBack : IDataCallBack<XMLYColumnContent>?) {
        CommonRequest.baseGetRequest<XMLYColumnContent>("http://api.ximalaya.com/operation/browse_column_content", params, callBack,
            object : BaseRequest.IRequestCallBack<XMLYColumnContent>{
                override fun success(s: String): XMLYColumnContent? {

                    val  type = object : TypeToken<XMLYColumnContent>() {}.type
                    return (BaseResponse.getResponseBodyStringToObject(type, s) as XMLYColumnContent)
                }
            })
    }

    /**
     * Same flow for developer_collected_albums, parsed into XMLYCollectedAlbums.
     */
    fun getCollectedAlbums(params : HashMap<String, String>, callBack : IDataCallBack<XMLYCollectedAlbums>?) {
        CommonRequest.baseGetRequest<XMLYCollectedAlbums>("http://api.ximalaya.com/operation/developer_collected_albums", params, callBack,
            object : BaseRequest.IRequestCallBack<XMLYCollectedAlbums>{
                override fun success(s: String): XMLYCollectedAlbums? {

                    val  type = object : TypeToken<XMLYCollectedAlbums>() {}.type
                    return (BaseResponse.getResponseBodyStringToObject(type, s) as XMLYCollectedAlbums)
                }
            })
    }
}
