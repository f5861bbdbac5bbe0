/*
 * Integer codes that tell one-to-one, group and chat room conversations apart.
 */
package com.renbevan.easemob.constant

/**
 * 聊天类型
 */
object ChatType {
    const val CHATTYPE_SINGLE = 1

    const val CHATTYPE_GROUP = 2

    const val CHATTYPE_CHATROOM = 3
}
