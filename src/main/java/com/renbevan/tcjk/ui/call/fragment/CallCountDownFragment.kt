/*
 * Shows a doctor's portrait, name and title for a pending call while running a countdown of about
 * five seconds. newInstance stores the type and the CallLineUpOverRes in the arguments, and
 * onCreate reads them back. onViewCreated then calls initView, which binds the views and starts an
 * RxJava interval observed on the main thread. When progress reaches 100, the timer disposes
 * itself and posts an EventCall "progress" on the default EventBus, while the end-call button
 * posts "cancle". onDestroy disposes the timer if it is still running.
 */
package com.renbevan.tcjk.ui.call.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.main.presenter.IMainPageView
import com.renbevan.tcjk.ui.main.presenter.MainPagePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class CallCountDownFragment : BaseMvpFragment<MainPagePresenter>(), IMainPageView {

    var progress=0//进度
    var times=0//计时次数
    var allTime=6//允许改动---总秒数
    lateinit var disposable:Disposable//开启倒计时（排队时长）
    var type: Int?=0//0倒计时1匹配等待中显示方式
    private lateinit var data:CallLineUpOverRes

    companion object {
        /**
         * Passing values through arguments lets onCreate recover them, and a fragment built any
         * other way has no "data" argument, so the !! in onCreate throws.
         */
        fun newInstance(callLineUpOverRes: CallLineUpOverRes,type :Int): Fragment {
            val fragment = CallCountDownFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            bundle.putParcelable("data",callLineUpOverRes)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type",0)
        data = arguments?.getParcelable("data")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun initView() {
        mPresenter = MainPagePresenter(this)
        mPresenter.mRootView = this
        Glide.with(this)
            .load(data?.doctorHeadPortrait)
            .circleCrop()
            .placeholder(R.mipmap.ic_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.ivHead))
        requireView().findViewById<TextView>(R.id.tvName).text=data?.doctorName
        requireView().findViewById<TextView>(R.id.tvTitle).text=data?.doctorTitle
        // The click only posts the event, and the timer keeps ticking here until the fragment is
        // destroyed.
        requireView().findViewById<ImageView>(R.id.end_call).singleClick {
            EventBus.getDefault().post(EventCall("cancle", 0))
        }
        when (type) {
            0 -> {
            }
            1 -> {
            }
            else -> {}
        }
        //倒计时开始
        disposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ // 主线程中执行
                // Each 100 ms tick adds 2, so progress stays even and reaches exactly 100 on tick
                // 50, about 5 s after the start.
                progress+=2//总体进度
                if(progress>100){
                    progress=100
                }
                times++
                if(times==10){
                    // times first reaches 10 on tick 10 and is then reset to 1, so later
                    // decrements come every 9 ticks and show 5, 4, 3, 2, 1 at ticks 10, 19, 28, 37
                    // and 46.
                    allTime--
                    times=1
                    requireView().findViewById<TextView>(R.id.progress_num).text=allTime.toString() //进度的更新
                }
                if(progress==100){//进度满后通知
                    requireView().findViewById<TextView>(R.id.progress_num).text="0"
                    //如果没销毁
                    if(!disposable.isDisposed)
                        // Disposing inside the subscriber stops further ticks, so the "progress"
                        // event is posted only once.
                        disposable.dispose()
                    EventBus.getDefault().post(EventCall("progress", 0))
                }
            }
    }

    /**
     *
     * 销毁界面的时候取消定时器，
     * 调用dispose方法就会取消掉计时器
     */
    override fun onDestroy() {
        super.onDestroy()
        // The timer may already have been disposed on reaching full progress.
        if(!disposable.isDisposed){
            disposable.dispose()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_countdown
    }
}
