package com.renbevan.tcjk.eventbus

//重新连接的事件
class ReconnectEvent
