/*
 * Defines the event names and property keys this app reports to the ZhugeSDK analytics library,
 * plus thin wrappers that send them. Event-name strings go to track as eventName, and property-key
 * strings become keys of the JSONObject carrying that event's properties. intoApp builds the
 * launch event from the isPush flag, the channel_name default and the device's Build fields, then
 * hands it to track, which chooses the SDK overload by whether properties exist. autoTrack
 * switches the SDK's full auto-collection on through its public call, and off by writing an SDK
 * field through reflection. isPush and channel_name are mutable state on this singleton that
 * callers set before intoApp runs.
 */
package com.renbevan.provider.constant

import android.content.Context
import android.os.Build
import com.renbevan.basemodule.utils.SystemUtils
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject

/**
 * 诸葛自定义
 */
object ZGEvent {
    const val URL_BACK = "https://analytics.example/APIPOOL"
    const val URL_UPLOAD = "https://analytics.example/APIPOOL/"
    var APP_KEY = ""
    /**
     * One-shot flag read by intoApp: when true, the next intoApp call reports the notification-bar
     * entry and resets it to false, so later launches report the desktop-icon entry again.
     */
    var isPush = false
    /**
     * Default for intoApp's channel parameter; Kotlin evaluates the default at each call, so a
     * value assigned here after startup reaches every later intoApp call that omits the argument.
     */
    var channel_name = ""

    /**
     * Across this object, vals whose names contain event or click are event names for track, and
     * the others are property keys for its JSONObject; nothing enforces this, so a key used as an
     * event name is sent as a separate event. intoApp uses this launch group.
     */
    val launch_event = "进入APP"
    val launch_enter = "入口" //桌面图标&通知栏push
    val launch_way = "启动方式" //冷启动&热启动
    val launch_time = "启动时间"
    val launch_channel = "APP下载渠道"
    val launch_channel_share = "推广渠道"
    val launch_app_version = "APP版本号"
    val launch_device_number = "手机设备号" //设备号
    val launch_system = "手机系统" //操作系统
    val launch_system_version = "系统版本"
    val launch_brand = "手机品牌"
    val launch_model = "手机机型"

    /**
     * Login-flow event names and keys; login_phone and register_phone hold the same string, so
     * both address one property.
     */
    val login_click_event = "点击手机号登录或确认绑定手机号"
    val login_event = "登录"
    val login_status = "登录结果"
    val login_user_type = "用户类型"
    val login_way = "登录方式"
    val login_time = "登录时间"
    val login_phone = "手机号"
    val login_nickename = "称呼"
    val login_relation = "家庭关系"
    val login_number = "用户ID"
    val login_error = "失败原因"

    val register_event = "进入注册后填写资料页面"
    val register_phone = "手机号"
    val register_click_event = "点击注册后填写资料页面提交按钮"

    val home_event = "首页访问"
    val home_circle_click_event = "首页点击我的圈子"
    val home_circle_scroll_event = "首页滑动查看更多圈子"

    val home_doctor_more_click_event = "首页点击查看更多医生"
    val home_doctor_click_event = "首页点击推荐医生"
    /**
     * home_doctor_id, home_circle_recommend_id and home_news_id all hold the key "ID";
     * JSONObject.put replaces an existing mapping, so putting two of them into one JSONObject
     * keeps only the last value.
     */
    val home_doctor_id = "ID"
    val home_doctor_name = "医生名称"

    val home_more_click_event = "首页点击查看更多头条推荐"
    val home_family_change_click_event = "首页导航点击切换家庭"
    val home_code_click_event = "首页导航点击扫描二维码"

    val home_circle_recommend_click_event = "首页点击推荐圈子"
    val home_circle_recommend_id = "ID"
    val home_circle_recommend_name = "圈子名称"

    val home_family_click_event = "首页导航点击我的家庭"
    val home_news_click_event = "首页点击头条推荐内容"
    val home_news_id = "ID"
    val home_news_title = "标题"
    val home_float_click_event = "首页点击悬浮广告"
    val home_dialog_click_event = "首页点击悬浮弹窗广告"
    val home_full_click_event = "首页点击全屏广告"
    val home_ad_click_event = "首页点击广告"
    val home_ad_address = "地址"
    val home_member_click_event = "首页点击成员"
    val home_member_name = "姓名"
    val home_member_relation = "关系"
    val home_add_click_event = "首页导航点击添加家人"
    val home_item_click_event = "首页点击金刚区"

    val family_phone_event = "进入添加家人手机号页面"
    val family_send_event = "进入发送邀请短信页面"
    val family_send_click_event = "发送邀请短信页面点击发送邀请"
    val family_add_event = "进入无手机号添加页面"
    val family_add_click_event = "无手机号添加页面点击完成"
    val family_phone = "手机号"


    /**
     * Shop keys reuse strings from other groups, such as shop_order_into matching launch_enter;
     * keys only need to be unique within one event's JSONObject.
     */
    val shop_details_event = "进入商品详情页"
    val shop_details_type = "商品类型"
    val shop_details_name = "商品名称"
    val shop_details_price = "价格"
    val shop_order_click_event = "点击商城订单确认页面提交按钮"
    val shop_order_event = "提交商城订单成功"
    val shop_order_into = "入口"
    val shop_order_type = "商品类型"
    val shop_order_count = "商品名称*数量"
    val shop_order_number = "下单用户编号"
    val shop_order_factory = "供应商名称"
    val shop_order_address = "收货地址"
    val shop_order_time = "下单时间"
    val shop_order_price = "付款金额"
    val shop_pay_success_event = "商城购买流程支付成功"
    val shop_pay_fail_event = "商城购买流程支付失败"
    val pay_success_way = "支付方式"
    val pay_fail_reason = "失败原因"


    val door_details_event = "进入上门医护医生详情页"
    val door_details_name = "医护姓名"
    val door_details_id = "医护ID"
    val door_order_click_event = "点击上门医护订单提交按钮"
    val door_order_event = "提交上门医护订单成功"
    val door_order_name = "医护姓名"
    val door_order_id = "医护ID"
    val door_order_title = "项目名称"
    val door_order_phone = "用户电话"
    val door_order_time = "下单时间"
    val door_pay_success_event = "上门医护流程支付成功"
    val door_pay_fail_event = "上门医护流程支付失败"


    val call_details_event = "进入专家问诊医生详情页"
    val call_details_name = "医护姓名"
    val call_details_id = "医护ID"
    val call_description_event = "进入专家问诊描述症状页面"
    val call_choice_event = "进入专家问诊选择咨询人页面"
    val call_pay_event = "进入专家问诊订单支付页面"
    val call_pay_click_event = "点击专家问诊订单立即支付按钮"
    val call_order_event = "提交专家问诊订单成功"
    val call_order_name = "医护姓名"
    val call_order_id = "医护ID"
    val call_order_title = "项目名称"
    val call_order_phone = "用户电话"
    val call_order_time = "下单时间"
    val call_order_type = "问诊类型"
    val call_pay_success_event = "专家问诊流程支付成功"
    val call_pay_fail_event = "专家问诊流程支付失败"


    val anchor_my_click_event = "个人中心点击我的直播按钮"
    val anchor_list_click_event = "直播列表点击我的直播按钮"
    val anchor_apply_event = "进入主播申请页面"
    val anchor_apply_click_event = "点击主播申请提交按钮"
    val anchor_start_event = "进入开播申请页面"
    val anchor_start_click_event = "点击开播申请提交按钮"
    val anchor_details_event = "进入直播详情页"
    val anchor_room_id = "直播id"
    val anchor_name = "主播名称"
    val anchor_id = "主播id"
    val anchor_mute_event = "主播点击直播禁言按钮"
    val anchor_close_click_event = "主播点击直播关闭直播按钮"
    val audience_exit_click_event = "观看用户点击退出直播按钮"
    val live_apply_click_event = "点击直播预约按钮"
    val live_pay_event = "进入直播观看支付确认页面"
    val live_order_click_event = "点击直播订单确认支付按钮"
    val live_order_event = "提交直播订单成功"
    val live_id = "直播id"
    val live_phone = "用户电话"
    val live_order_time = "下单时间"
    val live_pay_success_event = "直播付费流程支付成功"
    val live_pay_fail_event = "直播付费流程支付失败"


    val circle_apply_event = "进入圈主申请页面"
    val circle_apply_click_event = "点击申请成为圈主"
    val circle_free_event = "进入创建免费圈子页面"
    val circle_free_click_event = "点击免费圈子提交按钮"
    val circle_create_event = "进入创建付费创建页面"
    val circle_create_click_event = "点击付费圈子创建按钮"
    val circle_pay_details_event = "进入付费圈子详情页面"
    val circle_pay_click_event = "点击付费圈子立即购买按钮"
    val circle_order_event = "进入付费圈子支付确认页面"
    val circle_order_click_event = "点击付费圈子订单确认支付按钮"
    val circle_order_create_event = "提交圈子订单成功"
    val circle_id = "圈子id"
    val circle_user_phone = "用户电话"
    val circle_order_time = "下单时间"

    val circle_pay_success_event = "付费圈子购买流程支付成功"
    val circle_pay_fail_event = "付费圈子购买流程支付失败"
    val circle_free_details_event = "进入免费圈子详情页面"
    val circle_free_apply_click_event = "点击免费圈子申请加入按钮"


    val department_main_event = "进入视呼选择问诊科室页面"
    val department_wait_event = "视呼咨询呼叫等待页面"
    /**
     * Property key for the waiting page's stay duration, sent with department_wait_event; the
     * value's unit is whatever the caller supplies.
     */
    val department_wait_time = "页面停留时长"
    val department_cancel_click_event = "等待页面点击取消咨询按钮"

    val department_start_event = "进入视呼接通页面"
    val department_invite_click_event = "点击视呼邀请成员按钮"
    val department_close_click_event = "点击视呼挂断按钮"

    val department_recall_event = "进入视呼回呼待接通页面"
    val department_details_event = "进入咨询详情页面"
    val department_charge_event = "进入视呼充值页面"
    val department_pay_event = "进入视呼次数支付确认页面"
    val department_pay_click_event = "点击视呼次数确认支付按钮"
    val department_order_event = "提交视呼充值订单成功"
    val department_order_phone = "用户电话"
    val department_order_time = "下单时间"
    val department_pay_success_event = "视呼次数购买流程支付成功"
    val department_pay_fail_event = "视呼次数购买流程支付失败"

    /**
     * Circle property keys that belong to no single event, so any circle event above or below may
     * carry them.
     */
    val circle_param_into = "访问入口"
    val circle_param_name = "圈子名称"
    val circle_param_id = "圈子ID"
    val circle_param_username = "圈主昵称"
    val circle_param_user_level = "圈主职称"
    val circle_param_user_id = "用户ID"
    val circle_param_keyword = "关键字"
    val circle_param_type = "圈子类型"
    val circle_param_send_user_id = "发消息用户ID"
    val circle_param_send_user_phone = "发消息用户手机号"
    val circle_param_send_time = "发送时间"
    val circle_param_send_type = "消息类型"
    val circle_param_exit_time = "退圈时间"



    val square_event = "进入圈子广场页面"
    val square_search_click = "圈子广场点击搜索"
    val square_circle_click = "圈子广场点击我的圈子"
    val square_create_click = "圈子广场点击创建圈子"
    val square_friend_click = "圈子广场点击我的好友"

    val square_choice_circle_event = "圈子广场点击精选圈子"
    val square_search_event = "进入圈子搜索页面"
    val square_search_cancel_click = "圈子搜索点击取消"
    val square_search_click_event = "圈子搜索点击搜索"
    val square_search_item_click_event = "圈子搜索点击搜索出的圈子"


    val book_event = "进入通讯录页面"
    val book_search_click = "通讯录点击搜索"
    val book_friend_click = "通讯录点击添加好友"
    val book_friend_scan_click = "添加好友页点击扫一扫"
    val book_friend_apply_click = "通讯录点击好友申请"
    val book_friend_list_click = "通讯录点击好友列表标题"
    val book_circle_list_click = "通讯录点击圈子列表标题"
    val book_friend_content_click = "通讯录点击好友列表内容"
    val book_circle_content_clickt = "通讯录点击圈子列表内容"


    val circle_create_choice_event = "进入创建圈子类型选择页面"
    val circle_create_normal_event = "点击创建普通圈"
    val circle_create_pay_event = "点击创建付费圈"
    val circle_create_chose_event = "点击关闭圈子类型选择页面按钮"

    val circle_pay_share_click_event = "点击付费圈子分享按钮"
    val circle_pay_details_click = "付费圈子详情点击查看圈主"
    val circle_details_event = "进入圈主详情页面"
    val circle_free_share_click_event = "点击免费圈子分享按钮"
    val circle_free_details_click = "免费圈子详情点击查看圈主"
    val circle_chat_event = "进入圈子聊天页面"
    val circle_message_send_click = "圈子聊天点击消息发送按钮"
    val circle_chat_more_click = "圈子聊天点击查看圈子信息按钮"
    val circle_info_event = "进入圈子信息页面"
    val circle_exit_click_event = "点击退出圈子"
    val circle_exit_sure_click_event = "点击确认退圈"
    val circle_exit_cancel_click_event = "点击取消退圈"


    val family_into_add_event = "进入添加家人页面"
    val family_invite_click_event = "添加家人点击邀请家人加入"
    val family_create_click_event = "添加家人点击创建家人账户"
    val family_invite_event = "进入邀请家人加入页面"
    val family_invite_send_click_event = "邀请家人点击发送邀请"
    val family_invite_send_event = "进入发送邀请成功页面"
    val family_continue_click_event = "发送邀请成功点击继续添加"
    val family_back_click_event = "发送邀请成功点击返回首页"
    val family_event = "进入家庭页面"
    val family_record_click_event = "家庭页面点击邀请记录操作菜单"
    val family_edit_click_event = "家庭页面点击编辑家庭名称"
    val family_code_click_event = "家庭页面点击查看家庭二维码"
    val family_bind_click_event = "家庭页面点击绑定号码"
    val family_page_add_click_event = "家庭页面点击添加家人"
    val family_number_click_event = "家庭页面点击家庭成员"
    val family_bind_send_event = "进入绑定短信发送成功页面"
    val family_message_event = "进入邀请加入家庭系统消息详情页面"
    val family_message_agree_click_event = "邀请加入家庭系统消息详情点击同意加入"
    val family_message_refuse_click_event = "邀请加入家庭系统消息详情点击回绝邀请"
    val family_message_cancel_click_event = "邀请加入家庭系统消息详情点击取消回绝"
    val family_message_sure_click_event = "邀请加入家庭系统消息详情点击确认回绝"
    val family_push_event = "进入邀请加入家庭push消息详情页面"
    val family_push_agree_click_event = "邀请加入家庭push消息详情点击同意加入"
    val family_push_think_click_event = "邀请加入家庭push消息详情点击再想一下"

    val activity_lottery_click_event = "抽奖活动首页点击分享"


    /**
     * 自定义事件以及参数
     */
    fun track(context: Context?, eventName: String, `object`: JSONObject? = null) {
        // A null object takes the two-argument SDK call, so the event is sent with no properties;
        // otherwise the JSONObject is passed through as is. The nullable context is forwarded
        // unchanged either way.
        if (`object` == null) ZhugeSDK.getInstance().track(context, eventName) else ZhugeSDK.getInstance().track(context, eventName, `object`)
    }


    /**
     * 自动采集-全埋点事件
     */
    fun autoTrack(auto: Boolean) {
        // true uses the SDK's public openAutoTrack; false has no public counterpart here, so the
        // else branch edits the SDK instance directly.
        if (auto) {
            ZhugeSDK.getInstance().openAutoTrack()
        } else {
            // getDeclaredField looks only at fields declared on the ZhugeSDK class itself, not
            // inherited ones; if none is named enableAutoTrack, NoSuchFieldException propagates
            // out of autoTrack uncaught.
            val enableAutoTrackField = ZhugeSDK::class.java.getDeclaredField("enableAutoTrack")
            // Lifts Java access checks so the following write succeeds even when the field is not
            // public.
            enableAutoTrackField.isAccessible = true
            // Kotlin's indexed assignment here calls Field.set(instance, false) on the same
            // getInstance() singleton that track uses.
            enableAutoTrackField[ZhugeSDK.getInstance()] = false
        }
    }

    /**
     * Sends the launch event. isHot picks warm versus cold start, time defaults to 100 and channel
     * defaults to channel_name read at call time. A call such as intoApp(ctx, false) right after a
     * push sets isPush yields entry "通知栏push", way "冷启动", time "100".
     */
    fun intoApp(context: Context, isHot: Boolean, time: Long = 100, channel: String = channel_name) {
        val object_send = JSONObject()
        // The flag is cleared before anything is put or sent, so if a later put or track throws,
        // the push entry is still consumed and will not be reported again.
        if (isPush){
            isPush = false
            object_send.put(launch_enter, "通知栏push")
        }else{
            object_send.put(launch_enter, "桌面图标")
        }
        // Cold start is the false branch: isHot = false yields "冷启动" and true yields "热启动".
        if(!isHot)
            object_send.put(launch_way, "冷启动")
        else
            object_send.put(launch_way, "热启动")

        // The long is sent as its decimal text, so time = 100 is stored as "100" rather than as a
        // number.
        object_send.put(launch_time, time.toString())
        object_send.put(launch_channel, channel)
        object_send.put(launch_channel_share, null)
        // App version comes from SystemUtils.getVerName, and the device number from the SDK's own
        // did, so it matches the identifier the SDK attaches to events.
        object_send.put(launch_app_version, SystemUtils.getVerName(context))
        object_send.put(launch_device_number, ZhugeSDK.getInstance().did)
        object_send.put(launch_system, "Android")
        // Build.VERSION.RELEASE, BRAND and MODEL are read at each call from the running device.
        object_send.put(launch_system_version, Build.VERSION.RELEASE)
        object_send.put(launch_brand, Build.BRAND)
        object_send.put(launch_model, Build.MODEL)

        // object_send is never null here, so track always takes the three-argument SDK call for
        // launches.
        track(context, launch_event, object_send)
    }
}
