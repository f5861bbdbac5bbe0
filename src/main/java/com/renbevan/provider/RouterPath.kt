/*
 * Groups route strings by feature area, each inside the companion object of a nested class, so
 * code reads them as RouterPath.WorkCenter.MEDICINE_SCAN_CODE_PAGE and the like. Every value is a
 * const val, so it is inlined at compile time and can be used in annotation arguments. Nothing
 * here holds state or needs any call order; the classes only serve as namespaces.
 */
package com.renbevan.provider

/**
 * 路由路径配置
 */

object RouterPath {
    /**
     * 首页模块
     */
    class HomePage {
        /**
         * The single home route; its first segment, home, names the module group.
         */
        companion object {
            /**
             * 名家详情
             */
            const val PATH_SINGER_DETAIL = "/home/singer_detail"
        }
    }

    /**
     * 公共类
     */
    class Common {
        /**
         * A shared route that belongs to no feature module.
         */
        companion object {
            /**
             * 公共类
             */
            const val PATH_COMMON = "/common/share"
        }
    }

    /**
     * 信息中心模块
     */
    class MessageCenter {
        /**
         * Two entries share one description, so only their values, /message/message and
         * /message/chat, tell them apart.
         */
        companion object {

            /**
             * 初始化信息
             */
            const val PATH_MESSAGE_INIT = "/message/init_message"

            /**
             * 聊天界面
             */
            const val PATH_MESSAGE = "/message/message"

            /**
             * 聊天界面
             */
            const val PATH_CHAT_ACTIVITY = "/message/chat"

            /**
             * 会话的Fragment界面
             */
            const val PATH_MESSAGE_FRAGMENT = "/message/me_message"
        }
    }


    /**
     * 社交中心
     */
    class SocialCenter {
        /***
         * 用户个人主页
         */
        companion object {
            /**
             * The doc comment above sits on the companion object and covers its one /social route.
             */
            const val PATH_USER_PER_HOME = "/social/personal_pager"
        }
    }

    /**
     * 合作模块
     */
    class WorkCenter {

        /**
         * Eight routes, all under /work, though only the first four carry the PATH_ prefix.
         */
        companion object {
            /**
             * 用户信息填入
             */
            const val PATH_FILL_IN_USER_INFO = "/work/userInfo"

            /**
             * 申请用药-首页
             */
            const val PATH_APPLY_MEDICINE = "/work/applyHome"

            /**
             * 填写订单
             */
            const val PATH_FILL_ORDER_LIST = "/work/order_list"

            /**
             * 服务订单详情
             */
            const val PATH_FILL_ORDER_DETAIL = "/work/order_detail"

            /**
             * 申请用药单项目
             */
            const val MEDICINE_APPLY_PAGE = "/work/applyPage"

            /**
             * 审批用药单项目
             */
            const val MEDICINE_APPROVAL_PAGE = "/work/approvalPage"

            /**
             * 扫码页面
             */
            const val MEDICINE_SCAN_CODE_PAGE = "/work/scanCode"

            /**
             * 药盒详情
             */
            const val MEDICINE_KIT_DETAIL_PAGE = "/work/medicineKitDetail"
        }
    }

    /**
     * 用药申请模块
     */
    class MedicineModule {

        /**
         * Three routes for listing medicine applications and for showing one application or its
         * approval record.
         */
        companion object {

            /**
             * 用药申请记录页面
             */
            const val APPLY_LIST_PAGE = "/medicine/apply_list"

            /**
             * 申请详情
             */
            const val APPLY_DETIAL_PAGE = "medicine/apply_detail"

            /**
             * 审批详情
             */
            const val APPLY_RECORD_PAGE = "medicine/apply_record"
        }
    }

    /**
     * 我的
     */
    class UserCenter {
        companion object {
            /**
             * 订单填入
             */
            const val PATH_FILL_IN = "/follow/cancel_follow/"
        }
    }

}
