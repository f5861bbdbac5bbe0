/*
 * Lets the user choose a replacement medicine, filtered by category. The presenter loads the
 * category list into the adapter behind the recyclerview. After that, the first page of the "全部"
 * category is requested. Each category has its own MedicineChangeItemChoiceFragment, tagged with
 * the category name. Clicking a category hides the current fragment and shows or creates the
 * matching one, then requests data for it. Results always go to whichever fragment is current when
 * the response arrives. While the activity is alive, an EventBus subscription copies the name from
 * each AddressEvent into the address text.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.AddressEvent
import com.renbevan.tcjk.ui.medicine.adapter.MedicineChangeAdapter
import com.renbevan.tcjk.ui.medicine.fragment.MedicineChangeItemChoiceFragment
import com.renbevan.tcjk.ui.medicine.presenter.ChangeMedicinePresenter
import com.renbevan.tcjk.ui.medicine.presenter.IChangeMedicineView
import kotlinx.android.synthetic.main.activity_change_medicine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeMedicineActivity : BaseMvpActivity<ChangeMedicinePresenter>(),IChangeMedicineView {

  /**
   * Built in onCreate after the first fragment exists, because its click callback hides
   * currentDisplayFragment with !!.
   */
  var mMedicineChangeAdapter : MedicineChangeAdapter? = null
  /**
   * 一级分类
   */
  private val mTypeList = ArrayList<TargetMedicineTypeRes>()

  /**
   * Target of every getTargetMedicineList result; switching categories changes where the next
   * response lands.
   */
  private var currentDisplayFragment: Fragment? = null

  override fun setContentLayoutId(): Int {
    return R.layout.activity_change_medicine
  }

  /**
   * The casts hold because every fragment this activity adds is a
   * MedicineChangeItemChoiceFragment.
   */
  override fun getTargetMedicineList(res: MedicineTargetRes) {
    (currentDisplayFragment as MedicineChangeItemChoiceFragment).mTotalNum = res.totalNum
    (currentDisplayFragment as MedicineChangeItemChoiceFragment).bindData(res)
  }

  /**
   * Puts a "全部" entry ahead of the server categories. Its name matches the tag of the fragment
   * added in onCreate, then page 1 with size 20 is requested for it.
   */
  override fun getTargetMedicineTypeList(res: List<TargetMedicineTypeRes>) {
    mTypeList.add(TargetMedicineTypeRes(null, null, null,null,
            null, null,null,null
            , null,null,
            null,null,
            null, null, null,"","全部",null,null,null))
    mTypeList.addAll(res)
    mMedicineChangeAdapter?.notifyDataSetChanged()
    mPresenter.getMedicineTarget("", "", 1, 20)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    header_title.text = "更换药品"
    mPresenter = ChangeMedicinePresenter(this)
    mPresenter.setMRootView(this)
    // Tagging it "全部" lets findFragmentByTag reuse this fragment when that category is clicked.
    currentDisplayFragment = MedicineChangeItemChoiceFragment.newInstance("全部")
    supportFragmentManager.beginTransaction()
            .add(R.id.content, (currentDisplayFragment as MedicineChangeItemChoiceFragment),"全部")
            .commit()
    // The previous fragment is hidden, not removed, so each category keeps its fragment and that
    // fragment's paging state.
    mMedicineChangeAdapter =  MedicineChangeAdapter(this, mTypeList, 0) { pos, medsTypeName, medsType ->
        var fragmentBy = supportFragmentManager.findFragmentByTag(medsTypeName)
      if(fragmentBy == null){
        fragmentBy = MedicineChangeItemChoiceFragment.newInstance(medsTypeName)
        supportFragmentManager.beginTransaction()
                .hide(currentDisplayFragment!!)
                .add(R.id.content, fragmentBy,medsTypeName)
                .commit()
        currentDisplayFragment = fragmentBy
      }else{
        supportFragmentManager.beginTransaction()
                .hide(currentDisplayFragment!!)
                .show(fragmentBy)
                .commit()
        currentDisplayFragment = fragmentBy
      }
      // Uses the now-current fragment's own page index and size, so a reused fragment asks for its
      // own page, not page 1.
      mPresenter.getMedicineTarget(medsType, "", (currentDisplayFragment as MedicineChangeItemChoiceFragment).mPageIndex,(currentDisplayFragment as MedicineChangeItemChoiceFragment).mPageSize)
    }

    recyclerview.layoutManager = LinearLayoutManager(this)
    recyclerview.adapter = mMedicineChangeAdapter
    mPresenter.getTargetMedicineType()
  }

  override fun onDestroy() {
    // Unregisters here to pair with the registration in onCreate.
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Delivered on the main thread, so the TextView can be updated directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(myEvent: AddressEvent) {
    tv_address.text = myEvent.name
  }

  companion object{
    const val RESULT_CODE_ITEMS = 0x1003
    const val MEDICINE_ID_KEY = "medicine_id"
    /**
     * Starts the screen with the medicine id under MEDICINE_ID_KEY, without waiting for a result.
     */
    fun show(activity: Activity, id : String){
      val intent =  Intent(activity,ChangeMedicineActivity::class.java)
      intent.putExtra(MEDICINE_ID_KEY,id)
      activity.startActivity(intent)
    }
  }
}
