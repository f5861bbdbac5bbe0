/*
 * Holds the string event ids that the app reports for tracked clicks, page visits, durations and
 * outcomes, gathered in one singleton object so every caller uses one spelling per event. Nothing
 * here records or sends an event; callers read a property and pass its string on. The first block
 * is declared const val, so its strings are inlined into callers at compile time. The rest are
 * plain val properties held by the object and read through getters once it is initialized. Outside
 * three register ids, each value repeats its property name exactly.
 */
package com.renbevan.provider.constant

/**
 * @description:埋点收集的事件
 */
object UmengEvent {

    // ---------------------------家庭、健康档案、首页、注册埋点------------------------------

    const val family_add_folk_count = "family_add_folk_count"

    /**
     * Like the rest of this first block, this is a const val, so every reference is replaced by
     * the literal string when callers compile; a changed value only reaches code that is
     * recompiled.
     */
    const val family_create_account_count = "family_create_account_count"

    /**
     * Kept apart from the plain invite id below, so the confirm step and the invite step are
     * counted under two separate keys rather than one shared total.
     */
    const val family_invite_folk_confirm_count = "family_invite_folk_confirm_count"

    /**
     * Being const, this id can also be used as an annotation argument, which the plain val ids
     * further down cannot.
     */
    const val family_invite_folk_count = "family_invite_folk_count"

    /**
     * The value matches the property name letter for letter, so a search for the reported string
     * leads straight to this declaration.
     */
    const val family_notice_open_count = "family_notice_open_count"

    /**
     * Its value carries no screen or step beyond the family prefix, so every caller that reports
     * it adds to one shared count.
     */
    const val family_skip_count = "family_skip_count"

    /**
     * The health_file ids run from here down to the weight id, one per kind of record; each kind
     * is counted on its own, so a new record kind needs its own constant rather than reusing one
     * of these.
     */
    const val health_file_audio_record_count = "health_file_audio_record_count"

    /**
     * Glucose and blood pressure have separate ids, so the two kinds of reading never add to the
     * same total.
     */
    const val health_file_blood_glucose_count = "health_file_blood_glucose_count"

    const val health_file_blood_pressure_count = "health_file_blood_pressure_count"

    /**
     * This combined height-and-weight id is a different string from the weight-only id further
     * down, so a weight entry reported under one never shows up under the other.
     */
    const val health_file_height_and_weight_count = "health_file_height_and_weight_count"

    const val health_file_image_text_count = "health_file_image_text_count"

    /**
     * Like its neighbours, this is a plain string with no parameters, so any detail about the
     * period entry has to be sent alongside the id rather than inside it.
     */
    const val health_file_menstrual_period_count = "health_file_menstrual_period_count"

    /**
     * Compare the register skip id below, whose value ends in sex_count: the two strings differ,
     * so registration skips and health record entries stay in separate counts.
     */
    const val health_file_sex_and_birthday_count = "health_file_sex_and_birthday_count"

    const val health_file_step_number_count = "health_file_step_number_count"

    const val health_file_weight_value_count = "health_file_weight_value_count"

    /**
     * This id and family_add_folk_count differ only in prefix, which keeps an add started from the
     * home page apart from one started in the family section.
     */
    const val homepage_add_folk_count = "homepage_add_folk_count"

    const val homepage_avatar_card_count = "homepage_avatar_card_count"

    const val homepage_contact_friend_count = "homepage_contact_friend_count"

    /**
     * The home page entry into health records has its own id here, separate from the health_file
     * ids above that count individual record kinds.
     */
    const val homepage_health_file_count = "homepage_health_file_count"

    const val homepage_my_family_count = "homepage_my_family_count"

    const val homepage_personal_center_count = "homepage_personal_center_count"

    /**
     * Last of the homepage ids; they all share the homepage_ prefix and the _count suffix, so they
     * group together when ids are sorted by name.
     */
    const val homepage_volunteer_club_count = "homepage_volunteer_club_count"

    /**
     * The reported string is register_complete_with_height_count, shorter than the property name,
     * so anything matching on the value must use that text. For example, a filter on
     * register_complete_with_height_and_weight_count finds nothing sent through this constant.
     */
    const val register_complete_with_height_and_weight_count = "register_complete_with_height_count"

    /**
     * The same shortening applies here: the value ends in with_height_count, not
     * with_height_and_weight_count.
     */
    const val register_skip_with_height_and_weight_count = "register_skip_with_height_count"

    /**
     * Here the value drops and_birthday and reads register_skip_with_sex_count, while the property
     * name keeps the longer form.
     */
    const val register_skip_with_sex_and_birthday_count = "register_skip_with_sex_count"

    // ---------------------------家庭、健康档案、首页、注册埋点------------------------------

    val Launch_count = "Launch_count"//启动计数

    // ---------------------------通用埋点------------------------------

    val navigation_Back = "navigation_Back"//页面统一返回点击

    // ---------------------------通用埋点------------------------------


    // ---------------------------用于在线（视频）问诊功能的埋点事件------------------------------

    /**
     * 在线（视频）问诊功能
     */
    val healthAdvisory_click = "healthAdvisory_click"//点击"在线问诊"按钮

    /**
     * This is the plain cancel id, separate from the time-bucketed cancel ids below. Whether one
     * cancellation is reported here, under a bucket, or under both depends on the caller.
     */
    val healthAdvisory_cancel = "healthAdvisory_cancel"//取消

    /**
     * Going by the comments, this id covers ending a call once the conversation is under way. The
     * cancel ids cover ending it while the call-out is still waiting.
     */
    val healthAdvisory_hangupWithInConversation = "healthAdvisory_hangupWithInConversation"//在对话中（任意阶段，包括30s内）挂断

    /**
     * The cancel buckets split the seconds elapsed since the call-out, and each name carries its
     * upper bound. A cancel after 45 seconds belongs under in60s, and one after 150 seconds under
     * in180s.
     */
    val healthAdvisory_cancel_in30s = "healthAdvisory_cancel_in30s"//在发起呼叫 30秒内 取消视频问诊

    val healthAdvisory_cancel_in60s = "healthAdvisory_cancel_in60s"//在发起呼叫 30-60秒 内 取消视频问诊

    /**
     * The buckets widen from 30 to 60 seconds here, so later cancels are grouped more coarsely
     * than early ones.
     */
    val healthAdvisory_cancel_in120s = "healthAdvisory_cancel_in120s"//在发起呼叫 60-120秒 内 取消视频问诊

    val healthAdvisory_cancel_in180s = "healthAdvisory_cancel_in180s"//在发起呼叫 120-180秒 内 取消视频问诊

    /**
     * Covering 180 to 300 seconds, this is the last bounded bucket; any longer wait goes to the
     * next id.
     */
    val healthAdvisory_cancel_in300s = "healthAdvisory_cancel_in300s"//在发起呼叫 180-300秒 内 取消视频问诊

    /**
     * This is the only bucket without an upper bound, and its value is exactly
     * healthAdvisory_cancel_behyond300s, so matching must use that text as written.
     */
    val healthAdvisory_cancel_behyond300s = "healthAdvisory_cancel_behyond300s"//在发起呼叫 超过300秒 取消视频问诊

    /**
     * Unlike the bucket ids, this names a measured duration rather than a count, so the elapsed
     * wait has to travel with the event instead of being implied by the id.
     */
    val healthAdvisory_wait_totalTime = "healthAdvisory_wait_totalTime"//视频等待时长的统计数据事件（从发起呼叫到接通视频会话的时长统计 或者 主动挂断、被动接受挂断）

    /**
     * This is a single click id with no timing attached, unlike the duration ids around it.
     */
    val healthAdvisory_Pickup_immediately = "healthAdvisory_Pickup_immediately"//点击“立刻接听”按钮

    /**
     * The two waitNumber ids split the queue ahead of the caller at five. Three people waiting
     * maps to this id, and six maps to the beyond5 id below.
     */
    val healthAdvisory_waitNumber_125 = "healthAdvisory_waitNumber_125"//呼出时候，前面等待人数1-5

    val healthAdvisory_waitNumber_beyond5 = "healthAdvisory_waitNumber_beyond5"//呼出时候，前面等待人数超过5

    /**
     * The close and success ids record different ends of the same invite flow, so comparing their
     * counts shows how often an invite was dropped or completed.
     */
    val healthAdvisory_inviteFriend_close = "healthAdvisory_inviteFriend_close"//点击关闭按钮，主动关闭邀请好友（搜索条件填入）

    val healthAdvisory_inviteFriend_success = "healthAdvisory_inviteFriend_success"//点击邀请后，显示邀请成功

    /**
     * There are two evaluation ids: this one for the final result, and the next for submits on the
     * intermediate evaluation page. A rating sent from that page is therefore counted apart from
     * the final result.
     */
    val healthAdvisory_result_evaluation = "healthAdvisory_result_evaluation"//问诊结束后对医生进行评价->结果上报

    val healthAdvisory_result_list_evaluation = "healthAdvisory_result_list_evaluation"//问诊结束后对医生进行评价->中间评价页提交评价上报

    /**
     * This differs from wait_totalTime above: that one measures the time before a call connects,
     * while this one covers time inside a connected call.
     */
    val healthAdvisory_totalDuration = "healthAdvisory_totalDuration"//通话成功无挂断，通话指定时长上报

    /**
     * This counts connections, while totalDuration above carries how long they lasted. The two are
     * separate strings, so each must be reported on its own.
     */
    val healthAdvisory_connectSuccess = "healthAdvisory_connectSuccess"//视频通话连接成功,该会话没有被对方挂断

    // ---------------------------用于在线（视频）问诊功能的埋点事件------------------------------


    // ---------------------------扫描二维码功能埋点------------------------------

    /**
     * 扫描二维码功能埋点
     */
    val scan_scanClick = "scan_scanClick"//点击扫描图标总次数

    /**
     * One id is shared by every kind of scanned code, so telling the kinds apart cannot rely on
     * the id alone.
     */
    val scan_scanType = "scan_scanType"//扫描二维码的类型
    // ---------------------------扫描二维码功能埋点------------------------------


    // ---------------------------------------------事件：视频问诊中呼出好友上报 --------------------------------------------

    /**
     * 呼出好友上报
     */
    val healthRecord_click = "healthRecord_click"
    // ---------------------------------------------事件：视频问诊中呼出好友上报 --------------------------------------------


    // ---------------------------------------------事件：视频在线等待上报，通过多少等待次数接通 --------------------------------------------

    /**
     * 事件：视频在线等待上报，通过多少等待次数接通
     */
//    视频等待页面取消等待，通过不同的等待次数接通 videoWait_cancelWithWaitNumber
    val videoWait_cancelWithWaitNumber = "videoWait_cancelWithWaitNumber"

    //    视频等待页面取消等待，前面等待人数超过5 videoWait_cancelWithWaitNumberBeyond5
    val videoWait_cancelWithWaitNumberBeyond5 = "videoWait_cancelWithWaitNumberBeyond5"


    // ---------------------------------------------事件：视频在线等待上报，通过多少等待次数接通 --------------------------------------------
//    + 视频问诊页面埋点

//    邀请点击上报 videoChatting_inviteClick
    val videoChatting_inviteClick = "videoChatting_inviteClick"

//    邀请好友列表点击确定上报 videoChatting_inviteClick_friendListClick
    val videoChatting_inviteClick_friendListClick = "videoChatting_inviteClick_friendListClick"

//    邀请好友列表点击关闭上报 videoChatting_inviteClick_friendListClose
    val videoChatting_inviteClick_friendListClose = "videoChatting_inviteClick_friendListClose"

    //    邀请好友列表点击取消上报 videoChatting_inviteClick_friendListCancel
    val videoChatting_inviteClick_friendListCancel = "videoChatting_inviteClick_friendListCancel"

    //    取消按钮点击上报videoChatting_cancelClick
    val videoChatting_cancelClick = "videoChatting_cancelClick"

    //    + 视频问诊结束页面埋点

    //    点击“在地图上全部显示”按钮上报 videoEnd_viewMapClick
    val videoEnd_viewMapClick = "videoEnd_viewMapClick"

    //    点击删除标签按钮上报 videoEnd_deleteTagClick
    val videoEnd_deleteTagClick = "videoEnd_deleteTagClick"

//+ 聊天功能

    //    群消息列表点击上报 recentContact_GroupMessageClick
    val recentContact_GroupMessageClick = "recentContact_GroupMessageClick"

    //    搜索栏输入次数上报 recentContact_searchInputCount
    val recentContact_searchInputCount = "recentContact_searchInputCount"

    //    申请入群点击上报applyToJoinGroup_ClickCount
    val applyToJoinGroup_ClickCount = "applyToJoinGroup_ClickCount"

//    + 通讯录

    //    申请点击上报 contact_applyClick
    val contact_applyClick = "contact_applyClick"

    //    创建群组点击上报 createGroupClick
    val createGroupClick = "createGroupClick"


//    + 添加好友

//    扫一扫点击上报 addFriendScanClick
    val addFriendScanClick = "addFriendScanClick"

    //    图片开始发送上报 conversation_sendPictureClick
    val conversation_sendPictureClick = "conversation_sendPictureClick"

    //    最近联系人好友点击上报 recentContact_friendClick
    val recentContact_friendClick = "recentContact_friendClick"

    //    最近联系人系统消息点击上报 recentContact_sysinfoClick
    val recentContact_sysinfoClick = "recentContact_sysinfoClick"

    //    最近联系人新的朋友点击上报 recentContact_newFriendClick
    val recentContact_newFriendClick = "recentContact_newFriendClick"

//    最近联系人添加好友点击上报 recentContact_addFriendClick
    val recentContact_addFriendClick = "recentContact_addFriendClick"


//    通讯录点击好友上报 contact_friendClick
    val contact_friendClick = "contact_friendClick"

    //    通讯录点击新的朋友上报 contact_newFriendClick
    val contact_newFriendClick = "contact_newFriendClick"

    //    通讯录点击添加好友上报 contact_addFriendClick
    val contact_addFriendClick = "contact_addFriendClick"


//    会话点击对话（talkTap）上报 conversation_tapTalk
    val conversation_tapTalk = "conversation_tapTalk"

    //    会话点击语音上报 conversation_audioCallClick
    val conversation_audioCallClick = "conversation_audioCallClick"

    //    会话点击视频上报 conversation_videoCallClick
    val conversation_videoCallClick = "conversation_videoCallClick"

    //    点击留言上报 conversation_leaveMessageClick
    val conversation_leaveMessageClick = "conversation_leaveMessageClick"

//    + 视频/语音控制埋点

//    会话在线语音接通上报 circle_audioCall_count
    val circle_audioCall_count = "circle_audioCall_count"

    //    会话在线视频接通上报 circle_videoCall_count
    val circle_videoCall_count = "circle_videoCall_count"


//    + 通讯录

//    新的申请通过 newApply_passClick
    val newApply_passClick = "newApply_passClick"


//    搜索好友页面点击搜索上报 addFriend_searchClick
    val addFriend_searchClick = "addFriend_searchClick"

    //    搜索好友页面搜索输入点击上报 addFriend_searchInputCount
    val addFriend_searchInputCount = "addFriend_searchInputCount"

    //    搜索好友页面搜索结果添加好友上报 addFriend_searchResult_addToContactClick
    val addFriend_searchResult_addToContactClick = "addFriend_searchResult_addToContactClick"

    //    搜索好友页面搜索结果留言点击上报addFriend_searchResult_messageInputCount
    val addFriend_searchResult_messageInputCount = "addFriend_searchResult_messageInputCount"


//    搜索好友页面搜索结果已添加发消息上报addFriend_searchResult_added_sendMessageClick
    val addFriend_searchResult_added_sendMessageClick =
        "addFriend_searchResult_added_sendMessageClick"


//    + 来电页面埋点

//    来电页面点击接听点击数上报 audioCalling_pickUpClick
    val audioCalling_pickUpClick = "audioCalling_pickUpClick"

    //    来电页面点击挂断点击数上报 audioCalling_hangUpClick
    val audioCalling_hangUpClick = "audioCalling_hangUpClick"

//    登录事前告知页面访问次数【warnPage_visitCount】上报
    val warnPage_visitCount = "warnPage_visitCount"

    //    登录事前告知页面事前告知页面点击同意次数【warnPage_visitUser】上报
    val warnPage_visitUser = "warnPage_visitUser"

    //    登录事前告知页面事前告知页面点击查看次数【warnPage_visitAccess】上报
    val warnPage_visitAccess = "warnPage_visitAccess"

    //    登录-更多-登录页面验证码登录发送验证码点击次数(loginPage_SendSMS_Count)上报
    val loginPage_SendSMS_Count = "loginPage_SendSMS_Count"


//    登录-更多-登录页面验证码登录发送验证码点击登录次数(loginSMS_Button_ClickCount)上报

    val loginSMS_Button_ClickCount = "loginSMS_Button_ClickCount"

//    登录-更多-登录页面密码登录发送验证码点击次数(loginPwd_Button_ClickCount)上报

    val loginPwd_Button_ClickCount = "loginPwd_Button_ClickCount"

//    登录-更多-登录页面微信登录点击的次数(loginWechat_Button_ClickCount)上报

    val loginWechat_Button_ClickCount = "loginWechat_Button_ClickCount"

//    登录-绑定手机号页面 点击确定的次数(bindMobile_confirm_ClickCount)上报

    val bindMobile_confirm_ClickCount = "bindMobile_confirm_ClickCount"

    //    登录页面-更多点击次数(forgetPwd_Button_ClickCount)上报
    val forgetPwd_Button_ClickCount = "forgetPwd_Button_ClickCount"

    //    登录-填写个人资料页面-点击确定次数(forminformationPage_confirm_ClickCount)上报
    val forminformationPage_confirm_ClickCount = "forminformationPage_confirm_ClickCount"

//    登录-更多-短信验证-点击返回次数(forgetPwdSMS_back_ClickCount)上报
    val forgetPwdSMS_back_ClickCount = "forgetPwdSMS_back_ClickCount"


//    登录-更多-新密码界面-点击返回次数(forgetPwdNewPwd_back_ClickCount)上报
    val forgetPwdNewPwd_back_ClickCount = "forgetPwdNewPwd_back_ClickCount"


//    登录-填写个人资料页面-点击返回次数(forminformationPage_back_ClickCount)上报
    val forminformationPage_back_ClickCount = "forminformationPage_back_ClickCount"

    //    发现页-搜索按钮点击次数(health_search_clickCount)上报
    val health_search_clickCount = "health_search_clickCount"
//    发现页-发布按钮点击次数(health_publish_clickCount)上报

    val health_publish_clickCount = "health_publish_clickCount"

//    发现页-健康圈发图片发布成功次数(health_publishPicture_success)上报

    val health_publishPicture_success = "health_publishPicture_success"

//    发现页-健康圈发视频发布成功次数(health_publishVideo_success)上报
    val health_publishVideo_success = "health_publishVideo_success"


//    发现页-健康圈查看图片的次数(health_reviewPicture_count)
    val health_reviewPicture_count = "health_reviewPicture_count"

//    发现页-健康圈查看视频的次数(health_reviewVideo_count)

    val health_reviewVideo_count = "health_reviewVideo_count"

//    发现页-分享图片到微信的次数(health_sharePicture_count)

    val health_sharePicture_count = "health_sharePicture_count"

//    发现页-分享视频到微信的次数(health_shareVideo_count)

    val health_shareVideo_count = "health_shareVideo_count"

//    发现页-健康圈点赞的次数(health_detail_like_count)

    val health_detail_like_count = "health_detail_like_count"

//    发现页-健康圈收藏的次数(health_detail_collect_count)

    val health_detail_collect_count = "health_detail_collect_count"


//    我的页-我的收藏点击次数(mine_collection_clickCount)上报

    val mine_collection_clickCount = "mine_collection_clickCount"

//    我的页-我的内容点击次数(mine_content_clickCount)上报
    val mine_content_clickCount = "mine_content_clickCount"

//    我的页-个人资料点击次数(mine_contentModify_clickCount)上报


    val mine_contentModify_clickCount = "mine_contentModify_clickCount"

//    我的页-个人资料发布成功次数(mine_contentModify_publish_success)上报

    val mine_contentModify_publish_success = "mine_contentModify_publish_success"

//    登录操作总次数(loginApiActionCount)上报

    val loginApiActionCount = "loginApiActionCount"


//    登录操作成功次数(loginApiActionSuccessCount)上报

    val loginApiActionSuccessCount = "loginApiActionSuccessCount"

//    启动页跳转h5页面点击次数(launch_banner_clickCount)上报

    val launch_banner_clickCount = "launch_banner_clickCount"


//    疫情助手内容列表点击次数(epidemic_contentList_clickCount)上报

    val epidemic_contentList_clickCount = "epidemic_contentList_clickCount"
//    分享疫情助手页面次数(epidemic_share_clickCount)上报

    val epidemic_share_clickCount = "epidemic_share_clickCount"

//    分享疫情助手成功次数(epidemic_shareSuccess_clickCount)上报
    val epidemic_shareSuccess_clickCount = "epidemic_shareSuccess_clickCount"

    //    疫情助手呼叫按钮点击次数(epidemic_callButton_clickCount)上报
    val epidemic_callButton_clickCount = "epidemic_callButton_clickCount"

    //    问诊主页
    val health_consultPage_count = "health_consultPage_count"

    //    健康圈主页
    val health_circlePage_count = "health_circlePage_count"

    //    健康资讯主页
    val health_healthPage_count = "health_healthPage_count"

    //    健康资讯-关注分厅
    val health_foucePage_count = "health_foucePage_count"

    //    健康资讯-热点分厅
    val health_hotPage_count = "health_hotPage_count"

    //    健康资讯-同城分厅
    val health_sameCityPage_count = "health_sameCityPage_count"

    //    爱心公益-关注主页
    val offerlove_foucePage_count = "offerlove_foucePage_count"

    //    爱心公益-关注主页点击分享
    val offerlove_mainShare_clickCount= "offerlove_mainShare_clickCount"

    //    爱心公益-关注主页点击分享成功
    val offerlove_mainShare_success= "offerlove_mainShare_success"

    //    爱心公益-关注主页点击平台介绍
    val offerlove_platformDesc_clickCount= "offerlove_platformDesc_clickCount"

    //    爱心公益-关注主页点击爱心活动规则
    val offerlove_activeRule_clickCount= "offerlove_activeRule_clickCount"

    //    爱心公益-关注主页点击领取爱心试剂
    val offerlove_getLove_clickCount= "offerlove_getLove_clickCount"

    //    爱心公益-关注主页点击捐赠爱心试剂
    val offerlove_giveLove_clickCount= "offerlove_giveLove_clickCount"

    //    爱心公益-领取爱心试剂分享页面
    val offerlove_getLovePage_count= "offerlove_getLovePage_count"

    //    爱心公益-领取爱心试剂分享页面点击申请
    val offerlove_getLoveApply_clickCount= "offerlove_getLoveApply_clickCount"

    //    爱心公益-我的领取爱心试剂记录
    val offerlove_getLoveRecordPage_count= "offerlove_getLoveRecordPage_count"

    //    爱心公益-点击结束分享
    val offerlove_getLoveOverShare_clickCount= "offerlove_getLoveOverShare_clickCount"

    //    爱心公益-点击再次分享
    val offerlove_getLoveAgainShare_clickCount= "offerlove_getLoveAgainShare_clickCount"

    //    爱心公益-领取爱心分享成功
    val offerlove_getLoveShare_success= "offerlove_getLoveShare_success"

    //    爱心公益-信息确认页面
    val offerlove_infoConfirmPage_count= "offerlove_infoConfirmPage_count"

    //    爱心公益-点击重新选择试剂
    val offerlove_infoConfirmReselect_clickCount= "offerlove_infoConfirmReselect_clickCount"

    //    爱心公益-信息确认提交
    val offerlove_infoConfirmSubmit_clickCount= "offerlove_infoConfirmSubmit_clickCount"

    //    爱心公益-订单结算页面
    val offerlove_orderSettlementPage_count= "offerlove_orderSettlementPage_count"

    //    爱心公益-订单结算提交订单
    val offerlove_orderSettlementSubmit_clickCount= "offerlove_orderSettlementSubmit_clickCount"

    //    爱心公益-点击支付成功后分享
    val offerlove_paySuccessShare_clickCount= "offerlove_paySuccessShare_clickCount"

    //    爱心公益-捐赠记录分享
    val offerlove_giveLoveRecordShare_clickCount= "offerlove_giveLoveRecordShare_clickCount"

    //    爱心公益-捐赠分享成功
    val offerlove_giveLoveShare_success= "offerlove_giveLoveShare_success"

    //    爱心公益-活动订单页面
    val offerlove_activeOrderPage_count= "offerlove_activeOrderPage_count"

    //    爱心公益-点击查看购买订单详情
    val offerlove_buyOrderDetail_clickCount= "offerlove_buyOrderDetail_clickCount"

    //    爱心公益-点击查看捐赠订单详情
    val offerlove_donateOrderDetail_clickCount= "offerlove_donateOrderDetail_clickCount"

    //    爱心公益-活动订单点击联系
    val offerlove_activeOrderChat_clickCount= "offerlove_activeOrderChat_clickCount"

}
