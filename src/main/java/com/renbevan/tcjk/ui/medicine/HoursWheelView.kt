/*
 * String WheelView adding no behaviour of its own. It has no one-argument constructor, so it must
 * be created with attributes, such as from layout XML.
 */
package com.renbevan.tcjk.ui.medicine

import android.content.Context
import android.util.AttributeSet
import com.renbevan.customizeview.wheelview.widget.WheelView

class HoursWheelView: WheelView<String> {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
