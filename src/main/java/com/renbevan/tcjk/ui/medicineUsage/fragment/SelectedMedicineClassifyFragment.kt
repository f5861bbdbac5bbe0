/*
 * Shows the chosen medicines in a bottom dialog and lets the user remove them one at a time.
 * newInstance stores the list in the fragment arguments, and onCreate copies it into medicines.
 * onViewCreated builds the RecyclerView and hands the adapter that same list, so a removal in the
 * delete handler shows after notifyDataSetChanged. Each removal posts an unselected copy of the
 * medicine on the default EventBus. onResume then sets the dialog window's background, size and
 * position.
 */
package com.renbevan.tcjk.ui.medicineUsage.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.adapter.SelectableMedicineBean
import org.greenrobot.eventbus.EventBus

/**
 * 选择药物列表
 */
class SelectedMedicineClassifyFragment : DialogFragment() {

    /**
     * The adapter holds this same list instance, so it is the only data source the rows read from.
     */
    private val medicines = ArrayList<SelectableMedicineBean>()

    private lateinit var selectedMedicineAdapter: SelectedMedicineAdapter

    companion object {

        private const val KEY_SELECTED_MEDICINES = "KEY_SELECTED_MEDICINES"

        /**
         * The list travels in the arguments Bundle, so SelectableMedicineBean must be Parcelable
         * for putParcelableArrayList to accept it.
         */
        fun newInstance(medicines: ArrayList<SelectableMedicineBean>): SelectedMedicineClassifyFragment {
            return SelectedMedicineClassifyFragment().apply {
                this.arguments = Bundle().apply {
                    this.putParcelableArrayList(KEY_SELECTED_MEDICINES, medicines)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no list under the key, medicines stays empty and the dialog
        // shows no rows.
        this.arguments?.getParcelableArrayList<SelectableMedicineBean>(KEY_SELECTED_MEDICINES)?.let {
            this.medicines.addAll(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_selected_medicine_classify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = this.context
        val myLayoutManager = LinearLayoutManager(this.context)

        this.requireView().findViewById<RecyclerView>(R.id.myRecycler).layoutManager = myLayoutManager

        //分割线
        val spaceHeightPx = CommonExt.dip2px(context!!, 0.5f)
        val myDecoration = SpacesItemDecoration(spaceHeightPx)
        this.requireView().findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(myDecoration)

        // Gets the adapter position of the tapped row, removes that medicine from the shared list
        // and redraws the whole list. It then posts the result of copy() with selectedStatus set
        // to 0, so subscribers can mark the medicine as unselected without the removed instance
        // being changed.
        val deleteListener: (position: Int) -> Unit = {
            val selectableMedicineBean = this@SelectedMedicineClassifyFragment.medicines[it]
            this@SelectedMedicineClassifyFragment.medicines.remove(selectableMedicineBean)
            this@SelectedMedicineClassifyFragment.selectedMedicineAdapter.notifyDataSetChanged()
            val newSelectableMedicineBean: SelectableMedicineBean = selectableMedicineBean.copy()
            newSelectableMedicineBean.selectedStatus = 0
            EventBus.getDefault().post(newSelectableMedicineBean)
        }

        // Passes the fragment's own medicines list rather than a new list, so removals made in the
        // delete handler reach the adapter.
        this.selectedMedicineAdapter = SelectedMedicineAdapter(context, this.medicines, deleteListener)
        this.requireView().findViewById<RecyclerView>(R.id.myRecycler).adapter = this.selectedMedicineAdapter
    }

    class SelectedMedicineAdapter(private val context: Context?, private val medicines: ArrayList<SelectableMedicineBean>, private val deleteListener: (position: Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(this.context).inflate(R.layout.item_selected_medicine, parent, false)

            val viewHolder = ViewHolder(inflate)
            // The listener is set once for each holder and reads adapterPosition when the click
            // happens. It therefore gets the row's current position after earlier deletions have
            // shifted the rows.
            viewHolder.btnDelete.singleClick {
                this.deleteListener(viewHolder.adapterPosition)
            }

            return viewHolder
        }

        override fun getItemCount(): Int {
            return this.medicines.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each row binds only the medicine's name.
            holder.tvMedicineName.text = this.medicines[position].medicine.medicineName
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvMedicineName: TextView = itemView.findViewById(R.id.tv_medicine_name)

        val btnDelete: ImageView = itemView.findViewById(R.id.btn_delete)
    }

    override fun onResume() {
        super.onResume()
        // Runs only while the fragment has a context. The dialog window exists by onResume, so the
        // layout changes are made here.
        context?.let {
            this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = this.dialog?.window?.attributes
            //设置宽度
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is fixed at 230 dp converted to pixels, while the width fills the screen.
            params?.height = CommonExt.dip2px(it, 230F)

            //设置显示位置
            params?.gravity = Gravity.BOTTOM
            // Writing the edited attributes back to the window is what applies the width, height
            // and bottom gravity.
            this.dialog?.window?.attributes = params
        }
    }
}
