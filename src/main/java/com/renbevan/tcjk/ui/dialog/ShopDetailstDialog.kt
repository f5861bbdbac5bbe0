/*
 * Bottom dialog that lists goods properties as name and value rows in a RecyclerView and closes
 * from a finish button. Properties arrive through the constructor, since newInstance only forwards
 * them. In onViewCreated they are copied into GoodsDatailBean items and handed to
 * GoodsDetailsAdapter. In onStart the window is styled to span the screen bottom with a
 * transparent background and a slide animation style.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.GoodsDetailsAdapter
import kotlinx.android.synthetic.main.dialog_goods_detail.view.*

class ShopDetailstDialog constructor(
    var mContext: Context? = null,
    var goodsDetail: List<ShopGoodRes.Properties> = emptyList(),
    var type:Int = 0
) : DialogFragment() {

    // Appended to in onViewCreated, one bean per property; with an empty goodsDetail it stays
    // empty and the list shows no rows.
    private val mDataList = ArrayList<GoodsDatailBean>()

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.dialog_goods_detail, container)
    }

    override fun onStart()
    {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            // This return leaves onStart itself, not just the let block, so a dialog without a
            // window gets no styling.
            val window = it.window ?: return
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)

            // The attributes are edited and then assigned back so the window applies them;
            // MATCH_PARENT width with BOTTOM gravity pins the dialog across the bottom edge, and
            // WRAP_CONTENT height sizes it to its content.
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT
            window.attributes = attributes

            //添加动画
            window.setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        goodsDetail.let {
            it.forEach { data->
                mDataList.add(GoodsDatailBean(data.name, data.value))
            }
        }
        // LinearLayoutManager defaults to vertical, giving one stacked row per property.
        this.view!!.rv_goodsDetail.layoutManager = LinearLayoutManager(requireContext())
        val goodsDetailsAdapter = GoodsDetailsAdapter(requireContext(), mDataList)
        this.view!!.rv_goodsDetail.adapter = goodsDetailsAdapter

        this.view!!.tv_finish.singleClick {
            dismiss()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach newInstance on the class directly, without the
         * Companion qualifier.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            goodsDetail: List<ShopGoodRes.Properties>,
            type:Int
        ): ShopDetailstDialog {
            // The arguments are held as constructor fields, not in a Bundle, so a system-recreated
            // fragment comes back through the default constructor with an empty list.
            return ShopDetailstDialog(context, goodsDetail,type)
        }
    }

}
