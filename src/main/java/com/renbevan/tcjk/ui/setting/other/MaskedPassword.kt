/*
 * Replaces every character of a password field with one mask character when used as a view's
 * transformation method; subclasses only choose the mask.
 */
package com.renbevan.tcjk.ui.setting.other

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Shows every character of a password field as [mask].
 */
open class MaskedPassword(private val mask: Char) : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence = Masked(source, mask)

    private class Masked(private val source: CharSequence, private val mask: Char) : CharSequence {
        override val length: Int get() = source.length
        // Every index returns the mask, so the shown text keeps the source's length but none of
        // its characters; for example, "abc" with '*' reads as ***.
        override fun get(index: Int): Char = mask
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            Masked(source.subSequence(startIndex, endIndex), mask)
        override fun toString(): String = mask.toString().repeat(length)
    }
}
