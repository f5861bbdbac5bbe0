/*
 * Defines twenty-one compile-time string keys, one per ad placement described in the trailing
 * notes. Each value is a shared prefix plus a two-digit number equal to its constant's suffix.
 */
package com.renbevan.provider

/**
 * Const vals in an object are inlined at each use site, so changing a value needs callers
 * recompiled.
 */
object AdvertiseConstant {
   /**
    * Numbers one to nine get a leading zero: ADVERTISE_9 yields "_09", ADVERTISE_10 yields "_10".
    */
   const val ADVERTISE_1="advertising_tckk_01"//启动页
   const val ADVERTISE_2="advertising_tckk_02"//首页
   const val ADVERTISE_3="advertising_tckk_03"//我的
   const val ADVERTISE_4="advertising_tckk_04"//图集头部广告
   const val ADVERTISE_5="advertising_tckk_05"//赚钱-申请审核处
   const val ADVERTISE_6="advertising_tckk_06"//赚钱-提现入账处
   const val ADVERTISE_7="advertising_tckk_07"//赚钱-赚魔法币赚钱之道
   const val ADVERTISE_8="advertising_tckk_08"//赚钱-赚魔法币,清选择推荐人
   const val ADVERTISE_9="advertising_tckk_09"//赚钱-赚魔法币
   const val ADVERTISE_10="advertising_tckk_10"//赚钱-免费获取电费
   const val ADVERTISE_11="advertising_tckk_11"//赚钱-赚金币水滴按钮
   const val ADVERTISE_12="advertising_tckk_12"//赚钱-金币水滴
   const val ADVERTISE_13="advertising_tckk_13"//赚钱-会员权益商品区域弹窗提示
   const val ADVERTISE_14="advertising_tckk_14"//赚钱-会员权益商品区前置弹窗
   const val ADVERTISE_15="advertising_tckk_15" //个人-会员权益前置弹窗
   const val ADVERTISE_16="advertising_tckk_16" //赚钱-综合分享-分享按钮下面
   const val ADVERTISE_17="advertising_tckk_17" //赚钱-综合分享-海报宣传图
   const val ADVERTISE_18="advertising_tckk_18" //转钱-综合分析-旧版本跳转海报宣传图
   const val ADVERTISE_19="advertising_tckk_19" //会员权益头部
   const val ADVERTISE_20="advertising_tckk_20"  //转钱-综合分析-广告卡片banner上面
   /**
    * All twenty-one values are distinct, so each key identifies exactly one placement.
    */
   const val ADVERTISE_21="advertising_tckk_21"  //转钱-综合分析-广告卡片banner下面

}
