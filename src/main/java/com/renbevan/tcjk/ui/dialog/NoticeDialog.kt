/*
 * Shows a notice dialog with an optional title, message and up to two buttons, configured through
 * a Builder that fills a Params object. Each Builder setter writes one Params field and returns
 * the builder for chaining, and build() creates the NoticeDialog and hands it that Params
 * instance. When the view is created, onViewCreated reads Params to show or hide each view, set
 * texts, colors and size, attach click handlers and set cancelability. The dialog has to come from
 * build(), because params is lateinit and is read in onViewCreated.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class NoticeDialog : BaseDialog() {
    /**
     * Set only by Builder.build(); reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var params: Params

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null or empty title hides both the title and the space view. The space is also hidden
        // when there is no message text, so it stays visible only when both are present.
        if (TextUtils.isEmpty(params.title)) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.title).visibility = View.GONE
            this@NoticeDialog.view!!.findViewById<View>(R.id.space).visibility = View.GONE
        } else {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.title).text = params.title
        }
        // The plain message takes precedence, so if both message and messageSpan are set, the span
        // is never shown.
        if (params.message != null) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).visibility = View.VISIBLE
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).text = params.message
        } else if (params.messageSpan != null) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).visibility = View.VISIBLE
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).text = params.messageSpan
        } else {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).visibility = View.GONE
            this@NoticeDialog.view!!.findViewById<View>(R.id.space).visibility = View.GONE
        }
        // Zero means no size was chosen and the layout's size stays. Other values are pixels, not
        // sp, so 48 gives 48 px text at any screen density.
        if (params.messageTextSize != 0) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                params.messageTextSize.toFloat()
            )
        }
        // -1 marks the color as unset. Because -1 is also 0xFFFFFFFF, opaque white, passing white
        // keeps the layout's color instead.
        if (params.messageTextColor != -1) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.message).setTextColor(params.messageTextColor)
        }
        if (TextUtils.isEmpty(params.cancleText)) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.cancle).visibility = View.GONE
        } else {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.cancle).visibility = View.VISIBLE
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.cancle).text = params.cancleText
            // Without a listener the button just dismisses. With one, only the listener runs,
            // receiving the dialog and which 0, so closing the dialog is left to it.
            if (params.cancleListener == null) {
                this@NoticeDialog.view!!.findViewById<TextView>(R.id.cancle).singleClick {
                    dismiss()
                }
            } else {
                this@NoticeDialog.view!!.findViewById<TextView>(R.id.cancle).singleClick {
                    params.cancleListener?.onClick(dialog, 0)
                }
            }
        }
        // This runs before the visibility check, so the color is applied even when the button ends
        // up hidden.
        if (params.sureTexColor != -1) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).setTextColor(params.sureTexColor)
        }
        if (TextUtils.isEmpty(params.sureTex)) {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).visibility = View.GONE
        } else {
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
            this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).text = params.sureTex
            if (params.sureListener == null) {
                this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).singleClick {
                    dismiss()
                }
            } else {
                this@NoticeDialog.view!!.findViewById<TextView>(R.id.sure).singleClick {
                    // The sure button also passes which 0, the same value as the cancel button, so
                    // a shared listener cannot tell the two apart by that argument.
                    params.sureListener?.onClick(dialog, 0)
                }
            }
        }
        // Applied from the builder's flag each time the view is created; the flag defaults to
        // true.
        isCancelable = params.cancleable
    }

    /**
     * Nulls, a size of 0 and colors of -1 all mean unset and leave the layout's defaults in place.
     */
    class Params {
        var title: String? = null
        var message: String? = null
        var messageSpan: Spanned? = null
        var cancleText: String? = null
        var messageTextSize: Int = 0
        var cancleListener: DialogInterface.OnClickListener? = null
        var sureTex: String? = null
        var sureListener: DialogInterface.OnClickListener? = null
        var sureTexColor = -1
        var cancleable = true
        var messageTextColor = -1
    }

    open class Builder {
        /**
         * build() passes this same object rather than a copy. Setter calls made after build()
         * therefore still change that dialog's settings, and two dialogs built from one builder
         * share them.
         */
        private var params: Params = Params()


        fun setTitle(title: String): Builder {
            params.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            params.message = message
            return this
        }

        fun setMessageSpan(spanMessage: Spanned): Builder {
            params.messageSpan = spanMessage
            return this
        }

        fun setMessageTextSize(size: Int): Builder {
            params.messageTextSize = size
            return this
        }

        fun setMessageTextColor(color: Int): Builder {
            params.messageTextColor = color
            return this
        }

        /**
         * An empty text hides the button even when a listener is given, so that listener is never
         * attached.
         */
        fun setCancleButton(text: String, listener: DialogInterface.OnClickListener?): Builder {
            params.cancleText = text
            params.cancleListener = listener
            return this
        }

        fun setSureButton(text: String, listener: DialogInterface.OnClickListener?): Builder {
            params.sureTex = text
            params.sureListener = listener
            return this
        }

        fun setSureTextColor(color: Int): Builder {
            params.sureTexColor = color
            return this
        }

        fun setCancleable(cancleable: Boolean): Builder {
            params.cancleable = cancleable
            return this
        }

        fun build(): NoticeDialog {
            val noticeDialog = NoticeDialog()
            noticeDialog.params = params
            return noticeDialog
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_notice_view
    }
}
