/*
 * Wraps a PersonDetailInfoRes for receivers; getUserInfo returns the same reference that was
 * passed to the constructor.
 */
package com.renbevan.tcjk.eventbus;

import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes;

public class UpdateUserInfoEvent {
    private PersonDetailInfoRes personDetailInfoRes;
    public UpdateUserInfoEvent(PersonDetailInfoRes personDetailInfoRes){
        this.personDetailInfoRes=personDetailInfoRes;
    }
    public PersonDetailInfoRes getUserInfo() {
        return personDetailInfoRes;
    }
}
