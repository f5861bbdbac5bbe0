/*
 * Hosts a three-page ViewPager and three text tabs whose bold weight, text size and clip-drawable
 * indicator follow the selected page. onPageSelected styles the new tab and uses selectedPosition
 * to animate the previous one back to its unselected look. The camera button starts a chain of
 * three actions: a location permission request, then a storage permission request, then a
 * presenter query for publish status. The presenter answers through startContentPublish or
 * authorityError. EventBus (registered in onCreate, unregistered in onDestroy) and a LiveDataBus
 * observer can also move the pager from outside.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeFragmentEvent
import com.renbevan.tcjk.eventbus.ClickContentEvent
import com.renbevan.tcjk.eventbus.PublishContentEvent
import com.renbevan.tcjk.ui.content.activity.ImageVideoGridActivity
import com.renbevan.tcjk.ui.content.activity.SearchContentActivity
import com.renbevan.tcjk.ui.content.fragment.ContentDisplayFragment
import com.renbevan.tcjk.ui.content.fragment.FocusContentFragment
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.person.presenter.ContentFragmentPresenter
import com.renbevan.tcjk.ui.person.presenter.IContentView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContentFragment : BaseMvpFragment<ContentFragmentPresenter>(),IContentView{

    /**
     * Index of the tab currently drawn as selected; it starts at 0 while initView opens on page 1,
     * so tab 0 is the first one animated back to unselected.
     */
    private var selectedPosition = 0 //当前选中

    /**
     * IContentView callback: opens ImageVideoGridActivity with a fade transition.
     */
    override fun startContentPublish() {
        startActivity(Intent(activity, ImageVideoGridActivity::class.java))
        activity?.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
    }

    /**
     * Shows errorMessage in a HealthBaseDialog with a null first argument and an empty trailing
     * lambda, hosted by childFragmentManager under an empty tag.
     */
    override fun authorityError(errorMessage: String) {
        val authorityDialog = HealthBaseDialog.newInstance(
                null,
                errorMessage,
                false){}
        authorityDialog.showDialog(childFragmentManager,"")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate; CameraStatusAction later reads mPresenter straight from this
        // fragment.
        mPresenter = ContentFragmentPresenter(this)
        mPresenter.mRootView = this
        // Makes the @Subscribe methods below live until onDestroy; a sticky ChangeFragmentEvent
        // already posted is delivered at this call.
        EventBus.getDefault().register(this)
        // Observed with this fragment as LifecycleOwner; any value posted under
        // KEY_CONTENT_RECOMMEND smooth-scrolls to page 1, and the Boolean itself is ignored.
        LiveDataBus.get()
                .with(LiveDataBus.KEY_CONTENT_RECOMMEND,Boolean::class.java)
                .observe(this, object : Observer<Boolean> {
                    override fun onChanged(t: Boolean?) {
                        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_content
    }

    override fun initView() {
        // Search box: logs the search click event and opens SearchContentActivity with a fade.
        requireView().findViewById<AppCompatTextView>(R.id.et_search_key).singleClick{
            MobclickAgent.onEvent(context, UmengEvent.health_search_clickCount)
            startActivity(Intent(activity, SearchContentActivity::class.java))
            activity?.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }
        //发布：依次申请定位、存储权限后查询发布状态
        requireView().findViewById<ImageView>(R.id.camera).singleClick {
            CameraLocationAction(this@ContentFragment).invoke()
        }

        // A limit of 3 with only three pages keeps every page alive once created.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3

        // List order fixes the page indices 0, 1, 2 that the tab clicks and the when blocks in
        // onPageSelected and startUnselectedAnimation rely on.
        val fragments = ArrayList<Fragment>()
        fragments.add(FocusContentFragment())
        fragments.add(ContentDisplayFragment.newInstance(1))
        fragments.add(ContentDisplayFragment.newInstance(2))

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = UsualFragmentPagerAdapter(childFragmentManager, fragments)

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {
                        // A new indicator is inflated on each selection and must be a
                        // ClipDrawable, since it is cast below; level 0 starts it fully clipped.
                        val unselectedDrawable: Drawable? = context?.getDrawable(R.drawable.circle_tab_indicator)
                        unselectedDrawable?.level = 0
                        // Each branch bolds one tab, grows its text 17 to 27 and reveals its
                        // indicator; else covers page 2 and any other index.
                        when(position){
                            0 -> {
                                MobclickAgent.onEvent(context, UmengEvent.health_foucePage_count)
                                requireView().findViewById<TextView>(R.id.tv_message).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                requireView().findViewById<TextView>(R.id.tv_circle).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<TextView>(R.id.tv_localcity).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<AppCompatImageView>(R.id.focus_tab_indicator).setImageDrawable(unselectedDrawable)
                                startScaleAnimation(1, requireView().findViewById(R.id.tv_message), false)
                                // Case 0 animates the local drawable, while cases 1 and 2 read the
                                // drawable back from the indicator view they just set.
                                startClipAnimation(unselectedDrawable as ClipDrawable, 1, true)
                            }
                            1 -> {
                                MobclickAgent.onEvent(context, UmengEvent.health_hotPage_count)
                                requireView().findViewById<TextView>(R.id.tv_message).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<TextView>(R.id.tv_circle).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                requireView().findViewById<TextView>(R.id.tv_localcity).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<AppCompatImageView>(R.id.recommend_tab_indicator).setImageDrawable(unselectedDrawable)
                                startScaleAnimation(1, requireView().findViewById(R.id.tv_circle), false)
                                startClipAnimation(requireView().findViewById<AppCompatImageView>(R.id.recommend_tab_indicator).drawable as ClipDrawable, 1, true)
                            }
                            else -> {
                                MobclickAgent.onEvent(context, UmengEvent.health_sameCityPage_count)
                                requireView().findViewById<TextView>(R.id.tv_message).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<TextView>(R.id.tv_circle).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                requireView().findViewById<TextView>(R.id.tv_localcity).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                requireView().findViewById<AppCompatImageView>(R.id.local_city_tab_indicator).setImageDrawable(unselectedDrawable)
                                startScaleAnimation(1, requireView().findViewById(R.id.tv_localcity), false)
                                startClipAnimation(requireView().findViewById<AppCompatImageView>(R.id.local_city_tab_indicator).drawable as ClipDrawable, 1, true)
                            }
                        }
                        // Must run with the old index before selectedPosition is overwritten,
                        // otherwise the newly chosen tab would be unselected. Example, going from
                        // 1 to 2: tv_circle shrinks 27 to 17 and its indicator clips 10000 to 0
                        // during 0–250 ms. Meanwhile tv_localcity grows 17 to 27 at once, and its
                        // indicator reveals 0 to 10000 during 250–500 ms.
                        startUnselectedAnimation(selectedPosition) //结束当前页面的选中状态
                        selectedPosition = position //设置新的选中位置
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                }
        )
        //关注
        requireView().findViewById<TextView>(R.id.tv_message).singleClick{
            // Changing currentItem fires onPageSelected, which does all tab styling; the click
            // handlers only pick the page.
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        }
        //推荐
        requireView().findViewById<TextView>(R.id.tv_circle).singleClick{
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        }
        //同城
        requireView().findViewById<TextView>(R.id.tv_localcity).singleClick{
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        }
        //默认选中推荐
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
    }

    /**
     * A PublishContentEvent smooth-scrolls to page 0; requireView means the view must exist when
     * it arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent : PublishContentEvent){
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
    }

    /**
     * @desc : 收到切换事件时切换到推荐页
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUI(event : ChangeFragmentEvent){
        // Removed so the same sticky event is not redelivered to later registrations; types other
        // than 1 are consumed and ignored.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.type == 1){
            // The safe calls skip the page change when the view is not yet created, though the
            // event has already been removed and the analytics event below still fires.
            view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 1
            // If the page actually changes, onPageSelected logs the same analytics event again.
            MobclickAgent.onEvent(context, UmengEvent.health_hotPage_count)
        }
    }

    /**
     * ClickContentEvent is received and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent : ClickContentEvent){

    }

    /**
     * @desc : 开始缩放动画
     */
    private fun startScaleAnimation(type: Int, tvView: TextView, isDelay : Boolean){
        // Type 1 animates 17 to 27 and type 2 animates 27 to 17; any other type leaves the
        // animator null, so the safe calls make the method a no-op.
        var valueAnimator: ValueAnimator? = null
        when(type) {
            1 -> {//选中动画
                valueAnimator = ValueAnimator.ofFloat(17f, 27f)
            }
            2 -> {//未选中动画
                valueAnimator = ValueAnimator.ofFloat(27f, 17f)
            }
        }
        // 250 ms with repeatCount 0 runs once; the Kotlin textSize setter takes the animated value
        // in sp.
        valueAnimator?.duration = 250
        valueAnimator?.repeatCount = 0
        valueAnimator?.addUpdateListener { animation ->
            tvView.textSize = animation.animatedValue as Float
        }
        // A delay puts the animation after an unselect animation of the same 250 ms length.
        if (isDelay){
            valueAnimator?.startDelay = 250
        }
        valueAnimator?.start()
    }

    /**
     * @desc : 开始裁剪动画
     */
    private fun startClipAnimation(clipDrawable : ClipDrawable, type : Int, isDelay : Boolean){
        // ClipDrawable levels run from 0, fully clipped, to 10000, fully shown; type 1 reveals,
        // type 2 hides, and other types do nothing.
        var valueAnimator: ValueAnimator? = null
        when(type) {
            1 -> {//选中动画
                valueAnimator = ValueAnimator.ofInt(0, 10000)
            }
            2 -> {//未选中动画
                valueAnimator = ValueAnimator.ofInt(10000, 0)
            }
        }
        valueAnimator?.duration = 250
        valueAnimator?.repeatCount = 0
        valueAnimator?.addUpdateListener { animation ->
            clipDrawable.level = animation.animatedValue as Int
        }
        // onPageSelected passes true, so the new indicator starts revealing only after the old
        // one, which startUnselectedAnimation runs without delay, has finished hiding.
        if (isDelay){
            valueAnimator?.startDelay = 250
        }
        valueAnimator?.start()
    }

    /**
     * @desc : 取消选中状态
     */
    private fun startUnselectedAnimation(selectedPosition: Int){
        // The reverse drawable starts at 10000, fully visible, so the outgoing indicator can be
        // clipped down to 0.
        val unselectedDrawable: Drawable? = context?.getDrawable(R.drawable.circle_tab_indicator_reverse)
        unselectedDrawable?.level = 10000
        when(selectedPosition){//开启当前位置的缩放动画
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.focus_tab_indicator).setImageDrawable(unselectedDrawable)
                startScaleAnimation(2, requireView().findViewById(R.id.tv_message), false)
            }
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.recommend_tab_indicator).setImageDrawable(unselectedDrawable)
                startScaleAnimation(2, requireView().findViewById(R.id.tv_circle), false)
            }
            2 -> {
                requireView().findViewById<AppCompatImageView>(R.id.local_city_tab_indicator).setImageDrawable(unselectedDrawable)
                startScaleAnimation(2, requireView().findViewById(R.id.tv_localcity), false)
            }
        }
        // Requires circle_tab_indicator_reverse to inflate to a ClipDrawable because of the cast.
        startClipAnimation(unselectedDrawable as ClipDrawable, 2, false)
    }
}
