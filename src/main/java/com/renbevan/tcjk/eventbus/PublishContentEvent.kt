/*
 * A mutable event holder; contentId stays null unless the poster sets it.
 */
package com.renbevan.tcjk.eventbus

/**
 * Posted when content was published or edited, so content lists reload; contentId names the
 * edited content when there is one.
 */
class PublishContentEvent {
    var contentId: String? = null
}
