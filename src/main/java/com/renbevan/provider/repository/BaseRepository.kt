package com.renbevan.provider.repository

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

open class BaseRepository {

    /**
     * Serializes any object with Gson as a UTF-8 JSON body.
     */
    fun getRequestJsonBody(obj :Any):RequestBody{
        return Gson().toJson(obj).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    @JvmName("requestJsonBodyOf")
    fun Any.getRequestJsonBody(): RequestBody = getRequestJsonBody(this)

    fun getRequestMutiBody(file :File):RequestBody{
        return file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    /**
     * Uses the file's own name as the part filename under the part name "file".
     */
    fun getMutiPart(file:File):MultipartBody.Part{
        return MultipartBody.Part.createFormData("file",file.name,getRequestMutiBody(file))
    }

    /**
     * Part name is always "file"; the filename is the current millis plus "_profile.png", e.g.
     * "1700000000000_profile.png", so repeated uploads get distinct names.
     */
    fun getMutiPart(byteArray: ByteArray):MultipartBody.Part{
        return MultipartBody.Part.createFormData("file","${System.currentTimeMillis()}_profile.png",getRequestMutiBodys(byteArray))
    }

    fun getRequestMutiBodys(byteArray: ByteArray):RequestBody{
        return byteArray.toRequestBody("multipart/form-data".toMediaTypeOrNull());

    }
}
