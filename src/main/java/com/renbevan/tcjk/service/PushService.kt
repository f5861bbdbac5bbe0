/*
 * Registers JPush's common service under the app's own class and adds no behaviour.
 */
package com.renbevan.tcjk.service

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
