/*
 * build is virtual, so chained calls typed as the base Builder still yield this type. Every offset
 * and drawing rule is inherited.
 */
package com.renbevan.basemodule.widgets

import android.content.Context

/** The grid of the shop's goods, built the same way as GridItemDecoration. */
class GridItemDecorationForShop private constructor(builder: Builder) : GridItemDecoration(builder) {

    class Builder(context: Context) : GridItemDecoration.Builder(context) {
        override fun build(): GridItemDecoration = GridItemDecorationForShop(this)
    }
}
