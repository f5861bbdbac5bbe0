/*
 * Shows a full-screen, transparent dialog with three choices for creating a circle, and records a
 * tracking event for the dialog and for each choice. The close choice only dismisses it, and the
 * common choice opens ApplyForCommonCircleActivity straight away. The expert choice first calls
 * checkBeforeSpecialCircle and picks the next screen from the returned data code. Screens are
 * started from parentActivity, which onAttach sets from the host. The request subscription goes
 * into disposables, which onDestroyView clears.
 */
package com.renbevan.tcjk.ui.main.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.circle.activity.ApplyForCircleOwnerActivity
import com.renbevan.tcjk.ui.circle.activity.ApplyForCommonCircleActivity
import com.renbevan.tcjk.ui.circle.activity.ApplyForSpecialCircleActivity
import com.renbevan.tcjk.ui.circle.activity.CircleOwnerUnderReviewActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity

/**
 * The activity comes in through the constructor; a dialog the system re-creates through the
 * default constructor takes it in onAttach.
 */
class CreateCircleDialog(var parentActivity: BaseActivity? = null) : DialogFragment() {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"

        fun newInstance(parentActivity: BaseActivity): CreateCircleDialog {
            val fragment = CreateCircleDialog(parentActivity)
            val args = Bundle()
            return fragment
        }
    }

    /**
     * Holds the callback passed to setOnClickListener.
     */
    private var onClick: (() -> Unit)? = null

    /**
     * Collects the request subscription so that onDestroyView can cancel it; clear keeps the
     * container usable if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replaces any constructor value with the host; the cast throws ClassCastException if the host
     * is not a BaseActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_create_circle_select, container)
    }

    /**
     * The dialog window exists by onStart, so sizing it here takes effect; the layout itself must
     * draw any backdrop, since the window background is made transparent.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // This sets the DialogFragment property, not a window property, so back presses and
            // outside touches can dismiss the dialog.
            isCancelable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = params
            //透明状态栏
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZGEvent.track(context, ZGEvent.circle_create_choice_event)
        requireView().findViewById<ImageView>(R.id.iv_closeCreateCircle).singleClick {
            ZGEvent.track(context, ZGEvent.circle_create_chose_event)
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_commonCircle).singleClick {
            ZGEvent.track(context, ZGEvent.circle_create_normal_event)
            MobclickAgent.onEvent(context, UmengEvent.createGroupClick)
            // If parentActivity is null nothing starts, but the dialog is still dismissed.
            parentActivity?.startActivity<ApplyForCommonCircleActivity>()
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_expert).singleClick {
            ZGEvent.track(context, ZGEvent.circle_create_pay_event)
            // A service instance is built on each tap, and the request runs on the IO scheduler.
            // Results come back on the main thread because every branch touches the UI; errors go
            // to ErrorHandler and leave the dialog open.
            val requestService: TianChenHealthyApi =
                RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            disposables.add(requestService.checkBeforeSpecialCircle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResp<Int>> { y ->
                    if (y.status == 0) {
                        //根据返回码决定后续跳转
                        when (y.data) {
                            // Only a status of 0 reaches this branch. There the data code picks
                            // the path; for example, 707 calls CircleOwnerUnderReviewActivity.show
                            // with 1, and 709 calls it with 2.
                            706 -> {
                                // The prompt is shown on the activity's fragment manager, not on
                                // this dialog's, so it outlives the dismiss() that runs right
                                // after.
                                CommonStringDialog.newInstance("当前账号未实名认证，请前往认证", object : CommonStringDialog.OnClickListener{
                                    override fun onConfirmClickListener() {
                                        parentActivity?.startActivity<RealNameAuthenticationActivity>()
                                    }

                                    // Cancelling needs no action beyond the prompt closing.
                                    override fun onCancelClickListener() {
                                    }
                                }, "实名认证", "去认证").show(parentActivity!!.supportFragmentManager, "CommonStringDialog")
                            }
                            707 -> {
                                CircleOwnerUnderReviewActivity.show(parentActivity!!, 1)
                            }
                            708 -> {
                                parentActivity?.startActivity<ApplyForCircleOwnerActivity>()
                            }
                            709 -> {
                                CircleOwnerUnderReviewActivity.show(parentActivity!!, 2)
                            }
                            // This branch only shows a toast and opens no screen; any code not
                            // listed, null included, falls to ApplyForSpecialCircleActivity.
                            710 -> ToastUtils.show("您已达到专家圈子数量上限，无法继续创建")
                            else -> parentActivity?.startActivity<ApplyForSpecialCircleActivity>()
                        }
                    }
                    // Runs after every response that reaches this consumer, whatever the status,
                    // so a non-zero status just closes the dialog.
                    dismiss()
                },
                    Consumer<Throwable> { e -> ErrorHandler.handleRxError(context!!, e, null) }))
        }
    }

    /**
     * Clears before the view goes away, so that a late response cannot call dismiss() or start
     * screens after the view has gone.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    fun setOnClickListener(onSuccess: () -> Unit) {
        onClick = onSuccess
    }

}
