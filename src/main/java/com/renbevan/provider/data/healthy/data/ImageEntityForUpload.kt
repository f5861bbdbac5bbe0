/*
 * Pairs an image's source path with a target path, both non-null.
 */
package com.renbevan.provider.data.healthy.data

data class ImageEntityForUpload(
    var sourcePath: String,
    var targetPath: String
)
