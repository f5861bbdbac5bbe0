package com.renbevan.tcjk.ui.liveStreaming.event

/**
 * @description: 开始直播时刷新直播列表
 */
class LiveStreamRefreshEvent
