/*
 * Binds each shopping-cart entry to a row that shows its name, its prices (stored in cents and
 * divided by 100), its quantity, a check icon and stock hints, and lets the user step the quantity
 * or toggle selection. A quantity change updates the item in place, redraws the whole list, then
 * reports through the isAdd callback: true for +1 or false for −1, with the row position and the
 * new count. A selection toggle instead posts true under the LiveDataBus shop-car update key. Rows
 * whose status is 0 are treated as expired. They cannot change quantity, and they can be selected
 * only while the hosting BuyCarActivity's mIsDelete flag is set.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.BuyCarActivity
import com.renbevan.tcjk.util.LiveDataBus

/**
 * Inside convert the context is cast to BuyCarActivity, so it must be that activity or those casts
 * throw ClassCastException.
 */
class BuyCarAdapter(private val context:Context,data:MutableList<BuyCarListBean.Data>,isAdd:(isAdd:Boolean,position:Int,number:Long)->Unit): BaseQuickAdapter<BuyCarListBean.Data, BaseViewHolder>(R.layout.item_buy_car,data) {
    /**
     * The callback is invoked only after item.number already holds the new count.
     */
    private val isAdd:(isAdd:Boolean,position:Int,number:Long)->Unit=isAdd
    override fun convert(helper: BaseViewHolder?, item: BuyCarListBean.Data?) {
        if(null!=item&&null!=helper) {
            helper.setText(R.id.tv_title, item.salesName)
            // Prices are in cents and use Float formatting, so 1999 shows "¥19.99" and 1000 shows
            // "¥10.0".
            helper.setText(R.id.tv_tip, "¥${item.mallPrice/100f}")
            helper.setText(R.id.tv_money2, "¥${item.mallCrossedPrice/100f}")
            helper.setText(R.id.tv_count, item.number.toString())
            // For an expired row whose count is neither below stock nor 1, the stock text set
            // further down overwrites this expired label.
            if(item.status.toInt()==0)helper.setText(R.id.tv_productNum, "商品已失效")
            (helper.getView<View>(R.id.tv_money2) as TextView).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
         //判断商品是否失效
            if(item.status.toInt()==0&&(!(context as BuyCarActivity).mIsDelete)){
                // Outside delete mode an expired row always shows unchecked, whatever its
                // isSelected value; in delete mode it follows isSelected like any other row.
                helper.getView<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_unchecked)
            }else{
                //判断商品是否勾选
                if(item.isSelected){
                    helper.getView<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_checked)
                }else{
                    helper.getView<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_unchecked)
                }
            }

            //判断商品是否库存不足
            if(item.number<item.productNum){
                (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=if(item.status.toInt()==0) View.VISIBLE else View.GONE
                // Below stock, the hint is visible only for expired rows (showing the expired
                // label), and the add icon is enabled.
                helper.getView<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_enable)
            }else{
                // At or above stock, a count of 1 hides the hint; otherwise the remaining stock is
                // shown, e.g. productNum 3 with number 3 gives "库存余量: 3", and the add icon is
                // disabled.
                if(item.number==1L){
                    (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=View.GONE
                }else{
                    (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=View.VISIBLE
                    helper.setText(R.id.tv_productNum,"库存余量: ${item.productNum.toString()}")
                }
                helper.getView<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_unable)
            }

            //判断商品购买数量
            if(item.number>1){
                // The minus icon is enabled only above 1, which is the lowest count the minus
                // handler allows.
                helper.getView<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ic_medicine_reduce_enable)
            }else{
                helper.getView<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ic_medicine_reduce_unable)
            }


            // Expired rows ignore this. With number 2 and productNum 3, the count becomes 3 and
            // isAdd(true, position, 3) fires; at 3 the tap only shows the stock hint.
            helper.getView<View>(R.id.iv_add).singleClick{
                if(item.status.toInt()!=0){
                    if(item.number<item.productNum) {
                        (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=View.GONE
                        helper.getView<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_enable)
                        item.number+=1
                        // Rebinding every row makes convert recompute the icons and hints from the
                        // new count.
                        notifyDataSetChanged()
                        // The position is read when the click happens, not when the row was bound.
                        isAdd(true,helper.layoutPosition,item.number)
                    }else{
                        helper.getView<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_unable)
                        (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=View.VISIBLE
                    }
                }

            }

            // The count never drops below 1; from 2 it becomes 1 and isAdd(false, position, 1)
            // fires.
            helper.getView<View>(R.id.iv_delete).singleClick{
                if(item.status.toInt()!=0) {
                    if (item.number > 1) {
                        item.number -= 1
                        notifyDataSetChanged()
                        if(item.number<item.productNum) {
                            (helper.getView<View>(R.id.tv_productNum) as TextView).visibility=View.GONE
                        }
                        isAdd(false,helper.layoutPosition,item.number)
                        helper.getView<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ic_medicine_reduce_enable)
                    }else{
                        helper.getView<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ic_medicine_reduce_unable)
                    }
                }
            }

            // Both selection paths post true so that observers of the update key learn the
            // selection changed; an expired row toggles only in delete mode.
            helper.getView<View>(R.id.ll_container).singleClick{
                //判断商品状态
                if(item.status.toInt()!=0) {
                    item.isSelected=!item.isSelected
                    notifyDataSetChanged()
                    //通知购物车勾选状态已更新
                    LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_UPDATE).value=true
                }else{
                    if((context as BuyCarActivity).mIsDelete) {
                        item.isSelected=!item.isSelected
                        notifyDataSetChanged()
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_UPDATE).value=true
                    }
                }


            }
            // A null headImgUrl gives Glide a null model, so the row falls back to default_glide.
            Glide.with(context).load(item.headImgUrl?.url)
                .error(R.mipmap.default_glide)
                .into(helper.getView<ImageView>(R.id.iv_pic))
        }
    }
}
