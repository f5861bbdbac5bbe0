/*
 * Pairs an optional draft with an optional base content record; either may be null.
 */
package com.renbevan.tcjk.ui.content.activity

import com.renbevan.basemodule.basedata.ContentDraftEntity
import com.renbevan.provider.data.healthy.request.ContentBaseEntity

data class ContentEntity(var draftEntity: ContentDraftEntity?, var contentBaseEntity: ContentBaseEntity?)
