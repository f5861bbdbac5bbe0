/*
 * Emits one fixed successful BaseResp with a null payload and then completes, so subscribers get
 * that result without any network request.
 */
package com.renbevan.provider.repository.healthy

import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object ImInfoSubscribe : ObservableOnSubscribe<BaseResp<FriendInfoNewRes?>> {
    override fun subscribe(emitter: ObservableEmitter<BaseResp<FriendInfoNewRes?>>) {
        emitter.onNext(BaseResp(0,"成功",true,null))
        emitter.onComplete()
    }
}
