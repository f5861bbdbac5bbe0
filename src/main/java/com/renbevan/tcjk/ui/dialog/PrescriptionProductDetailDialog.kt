/*
 * Shows a bottom-anchored dialog that lists product properties as name and value rows. Every
 * constructor argument has a default, so the system can rebuild the fragment with no arguments;
 * goodsDetail is then empty and the list shows no rows. onViewCreated turns each property into a
 * GoodsDatailBean and binds the results to a vertical RecyclerView through
 * PrescriptionGoodsDetailsAdapter. onStart gives the window a transparent background, full width,
 * bottom gravity and the bottom-sheet animation. The close icon dismisses the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionGoodsDetailsAdapter

class PrescriptionProductDetailDialog(
    mContext: Context? = null,
    goodsDetail: List<PrescriptionProductRes.Properties> = emptyList(),
    var type: Int = 0
) : DialogFragment() {
    var mContext = mContext
    /**
     * Filled by appending in onViewCreated and then passed to the adapter as its data.
     */
    private var mDataList = ArrayList<GoodsDatailBean>()

    var goodsDetail = goodsDetail

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_prescription_goods_detail, container)
    }

    override fun onStart() {
        super.onStart()
        var dialog: Dialog? = getDialog()
        if (dialog != null) {
            //宽高
            var dialogWindow: Window? = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val m = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(m)
                val p = dialogWindow.attributes
                // 设置 Dialog 的对齐方式, 默认不设置情况下是默认居中对齐
                p.gravity = Gravity.BOTTOM
                //设置dialog宽度
                p.width = FrameLayout.LayoutParams.MATCH_PARENT
                p.height = FrameLayout.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = p;
                dialogWindow!!.setWindowAnimations(R.style.AnimationBottomDialog);
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        for (info in goodsDetail) {
            // A property whose value is null shows as an empty string. Its name is passed through
            // unchanged.
            mDataList.add(GoodsDatailBean(info.name, info.value ?: ""))
        }


        // The layout manager is set before the adapter, and both use the same RecyclerView lookup.
        requireView().findViewById<RecyclerView>(R.id.rv_goodsDetail).layoutManager = LinearLayoutManager(requireContext())
        val mAdapter = PrescriptionGoodsDetailsAdapter(requireContext(), mDataList)
        requireView().findViewById<RecyclerView>(R.id.rv_goodsDetail).adapter = mAdapter


        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            goodsDetail: List<PrescriptionProductRes.Properties>,
            type: Int
        ): PrescriptionProductDetailDialog {
            // Passes all three arguments straight to the primary constructor.
            return PrescriptionProductDetailDialog(context, goodsDetail, type)
        }
    }
}
