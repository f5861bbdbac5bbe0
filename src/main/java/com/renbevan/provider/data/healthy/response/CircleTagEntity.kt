/*
 * Serializable tag with a mutable isSelected flag that is false unless given at construction.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class CircleTagEntity(val tagId: String, val tag: String, var isSelected: Boolean = false):Serializable{

}
