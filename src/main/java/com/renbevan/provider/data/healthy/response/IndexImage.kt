/*
 * Models one entry in a multi-type adapter list: itemType returns localType, so the adapter can
 * tell a plain image (0) from an add-image slot (1), and status holds one of the upload-state
 * strings. Every constructor assigns a random UUID, which equality uses.
 */
package com.renbevan.provider.data.healthy.response

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.UUID

class IndexImage : MultiItemEntity {
    var subDomainName:String? = null
    /**
     * 图片的本地类型
     */
    var localType = TYPE_IMAGE

    /**
     * 图片的上传状态
     */
    var status = STATUS_UNSTART
    var uuid: String? = null
    var imageUrl: String? = null

    /**
     * 图片的本地文件地址
     */
    var path: String? = null

    override val itemType: Int
        get() = localType

    constructor() {
        uuid = UUID.randomUUID().toString()
    }

    constructor(imageUrl: String) {
        this.imageUrl = imageUrl
        uuid = UUID.randomUUID().toString()
    }

    constructor(localType: Int, imageUrl: String) {
        this.localType = localType
        this.imageUrl = imageUrl
        uuid = UUID.randomUUID().toString()
    }

    constructor(imageUrl: String, path: String) {
        this.imageUrl = imageUrl
        this.path = path
        uuid = UUID.randomUUID().toString()
    }

    /**
     * Equal only when uuids match, so two separately constructed instances with the same imageUrl
     * still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is IndexImage) {
            return uuid == other.uuid
        }
        return super.equals(other)
    }

    companion object {
        val STATUS_UNSTART = "status_unstart"
        val STATUS_UPLOADING = "status_uploading"
        val STATUS_UPLOAD_FAIL = "status_upload_fail"
        val STATUS_UPLOAD_SUCCESS = "status_upload_success"
        val IMAGE_ADD = "image_add"
        val TYPE_IMAGE_ADD = 1
        /**
         * This is the default localType, so an instance shows as a plain image unless built with
         * an explicit localType.
         */
        val TYPE_IMAGE = 0
    }
}
