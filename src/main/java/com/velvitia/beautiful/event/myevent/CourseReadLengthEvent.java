package com.velvitia.beautiful.event.myevent;

/**
 * The charm earned by watching or reading a course.
 */
public class CourseReadLengthEvent {

    private String charm;

    /**
     * Returns this, so the event can be built and posted in one expression.
     */
    public CourseReadLengthEvent setInfo(String charm) {
        this.charm = charm;
        return this;
    }

    public String getCharm() {
        return charm;
    }
}
