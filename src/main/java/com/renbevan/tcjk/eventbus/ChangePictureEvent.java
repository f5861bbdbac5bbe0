/*
 * Carries one picture URL string, which getMessage returns exactly as it was constructed.
 */
package com.renbevan.tcjk.eventbus;

public class ChangePictureEvent {
    private String pictrueUrl;
    public ChangePictureEvent(String pictrueUrl){
        this.pictrueUrl=pictrueUrl;
    }
    public String getMessage(){
        return pictrueUrl;
    }
}
