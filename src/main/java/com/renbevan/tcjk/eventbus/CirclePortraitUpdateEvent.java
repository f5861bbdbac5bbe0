/*
 * Carries an image URL string, given to the constructor and read back with getImageUrl.
 */
package com.renbevan.tcjk.eventbus;

public class CirclePortraitUpdateEvent {
    private String imageUrl;
    public CirclePortraitUpdateEvent(String message){
        imageUrl=message;
    }
    public String getImageUrl(){
        return imageUrl;
    }
}
