/*
 * Shows a full-screen guide of four stacked images inside a scroll container that ignores touch
 * drags. onViewCreated loads the images through showPic, which sizes requests by the screen width
 * that the context constructor measures, and wires tap handlers. Tapping the first three images
 * hides each one, and the third also scrolls the container. Tapping the fourth stores a
 * per-version "shown" flag, dismisses the dialog, posts two LiveDataBus values and asks for the
 * float-window permission once. mContext is shared by getLocalVersion, showPic and the permission
 * request, so it must be set by the constructor or by onAttach first.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.tcjk.util.FloatWindowPersmissionUtil.getFloatWindowPersmission
import kotlin.jvm.JvmStatic

class GuideDialog : DialogFragment {
    constructor()
    var mContext: Context? = null
    var sCreenWidth: Int = 0
    var mCrruentPosition = 0;

    companion object {
        @JvmStatic
        fun newInstance(context: Context): GuideDialog {
            return GuideDialog(context)
        }
    }

    /**
     * Screen width is read here and sizes every image. The no-argument constructor, which the
     * system uses to re-create the dialog, leaves sCreenWidth at 0; mContext is set in onAttach.
     */
    constructor(context: Context) : this() {
        this.mContext = context
        this.sCreenWidth = ScreenUtils.getScreen_w(mContext!!)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This refreshes the context after re-creation, so getLocalVersion and the permission
        // request still have one when the no-argument constructor was used.
        mContext = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_guide_layout, container)
    }

    override fun onStart() {
        super.onStart()
        // A transparent background with MATCH_PARENT width and height makes the window cover the
        // whole screen. The changed params only take effect once they are assigned back to
        // attributes.
        dialog?.window?.apply {
            //无背景
            setBackgroundDrawable(ColorDrawable(0))
            val dm = DisplayMetrics()
        var wm = activity!!.windowManager
        //获取屏幕信息
        wm!!.defaultDisplay.getMetrics(dm)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes=layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning true consumes every touch the scroll view handles itself, so dragging never
        // moves it. Only the scrollTo call in the third image's handler changes the position.
        requireView().findViewById<NestedScrollView>(R.id.ns_container)
            .setOnTouchListener { v, event ->
                //屏蔽滑动事件
               return@setOnTouchListener true
            }



        showPic(
            requireView().findViewById(R.id.iv_pic),
            R.mipmap.bg_guide_1
        )

        // Only the first image loads at once. The other three load 1000 ms later, once the first
        // is already on screen; a dialog closed by then loads none.
        requireView().findViewById<ImageView>(R.id.iv_pic)?.postDelayed({
            showPic(this.view?.findViewById(R.id.iv_pic4),
                R.mipmap.bg_guide_4)
            showPic(this.view?.findViewById(R.id.iv_pic3),
                R.mipmap.bg_guide_3)
            showPic(this.view?.findViewById(R.id.iv_pic2),
                R.mipmap.bg_guide_2)
        },1000)

        requireView().findViewById<ImageView>(R.id.iv_pic)?.singleClick {
            requireView().findViewById<ImageView>(R.id.iv_pic)?.visibility=View.GONE
       }

        requireView().findViewById<ImageView>(R.id.iv_pic2)?.singleClick {
            requireView().findViewById<ImageView>(R.id.iv_pic2)?.visibility=View.GONE
        }

        requireView().findViewById<ImageView>(R.id.iv_pic3)?.singleClick {
            // The target y is the container's own height. NestedScrollView clamps scrollTo to its
            // scroll range, so this lands at or near the bottom.
            requireView().findViewById<NestedScrollView>(R.id.ns_container)
                .scrollTo(0,requireView().findViewById<NestedScrollView>(R.id.ns_container).height)
            requireView().findViewById<ImageView>(R.id.iv_pic3)?.visibility=View.GONE
        }

        requireView().findViewById<ImageView>(R.id.iv_pic4)?.singleClick {
            // The flag key carries the version name, so a build with a different version name
            // finds no stored flag.
            val version = getLocalVersion()
            SPUtils.getInstance().put("isFirstShowGuide_${version}", false)
            // dismiss runs before the bus posts. mContext is still held, so the permission request
            // below works after the dialog is gone.
            dismiss()
            LiveDataBus.get().with(LiveDataBus.KEY_ADVERTISE_ACTIVITY_SHOW)
            .value = true
            // The preference flag limits the permission prompt to the first fourth-image tap
            // across all dialogs. The empty callback ignores the outcome.
            if(!PrefrenceUtils.isMainShowFloatPermission){
                getFloatWindowPersmission(mContext!!, {
                })
                PrefrenceUtils.isMainShowFloatPermission = true
            }

            // This is posted on every tap of the fourth image, whether or not the permission step
            // ran.
            LiveDataBus.get().with(LiveDataBus.KEY_GET_LUCKY_DRAW_COUNT)
              .value=6
        }
    }

    /**
     * Flags 0 fetch plain package info. The result is "" when mContext is null, versionName is
     * null, or the lookup throws.
     */
    fun getLocalVersion(): String {
        var versionName: String = ""
        try {
            val packageInfo: PackageInfo? = mContext?.packageManager?.getPackageInfo(
                mContext?.packageName,  //获取版本的权限，0代表获取版本信息
                0
            ) //获取包名
            versionName = packageInfo?.versionName ?: "" //获取版本
        } catch (e: Exception) {
            e.printStackTrace()
            versionName = ""
        }
        return versionName
    }

    fun showPic(imageView: ImageView?, piciId: Int) {
        if (imageView == null) return
        // MATRIX is the starting scale type, and onResourceReady may switch it to FIT_XY once the
        // image size is known.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        var scaleHeight = 0
        Glide.with(context!!)
            .asDrawable()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.e("onGlideException==>", "${e}")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The drawable is drawn into a bitmap at its intrinsic size only to read its
                    // pixel dimensions.
                    val bitmap = drawableToBitmap(resource!!)
                    val width = bitmap.width
                    val height = bitmap.height
                    val showWidth =
                        sCreenWidth.toFloat() - mContext?.resources!!.getDp2Px(R.dimen.dp_32) * 2


                    // Images shorter than 3000 px are stretched to the view bounds. Taller ones
                    // keep MATRIX and draw at their own size from the top-left.
                    if (height < 3000) {
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    //按屏幕宽度等比计算高度
                    var scale = (width * 1.0 / (sCreenWidth * 1.0))
                    scaleHeight = (height * 1.0 / scale).toInt()

                    Log.e(
                        "onGlide===",
                        "width:${width},height:${height},sCreenWidth:${sCreenWidth},scaleHeight:${scaleHeight}"
                    )
                    // Returning false in both callbacks lets Glide go on and set the image, or the
                    // failure state, on the ImageView itself.
                    return false
                }


            })
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(sCreenWidth, scaleHeight)
            .load(piciId)
            .into(imageView)
    }

    /**
     * An opaque drawable gets RGB_565, and any other opacity gets ARGB_8888 to keep alpha. A
     * drawable with no intrinsic size reports -1, and createBitmap throws for a non-positive width
     * or height.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565 //设置图片的颜色
        )
        val canvas = Canvas(bitmap)
        // The bounds must match the bitmap, or draw would paint at the drawable's previous bounds
        // and leave the bitmap partly empty.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

}
