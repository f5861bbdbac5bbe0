/*
 * Event holding a nullable content id, a collect flag and a collection count.
 */
package com.renbevan.tcjk.eventbus

data class CollectClickEvent(var contentId: String?, var isCollect: Boolean, var collectionCount: Int)
