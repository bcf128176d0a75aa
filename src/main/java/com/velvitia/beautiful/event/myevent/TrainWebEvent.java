package com.velvitia.beautiful.event.myevent;

/**
 * The charm earned by a finished training video.
 */
public class TrainWebEvent {

    private String charm;

    /**
     * charm is kept as a String, unlike the int charm in UserInfoEntity.
     */
    public TrainWebEvent(String charm) {
        this.charm = charm;
    }

    public String getCharm() {
        return charm;
    }
}
