/*
 * Pairs an event id with a set of SchedulerEvent entries for Java serialization and for
 * protostuff, whose @Tag numbers fix each field's identity in the encoded form.
 */
package com.ixsavio.monetization.common;

import com.dyuproject.protostuff.Tag;

import java.io.Serializable;
import java.util.Set;

public class SchedulerEventList implements Serializable {

    private static final long serialVersionUID = 7563758099271911775L;


    /**
     * Keep these tag numbers stable; renumbering breaks reading data that was written with the old
     * tags.
     */
    @Tag(1)
    int                       eventId;

    @Tag(2)
    Set<SchedulerEvent>       schedulerEvents;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Set<SchedulerEvent> getSchedulerEvents() {
        return schedulerEvents;
    }

    public void setSchedulerEvents(Set<SchedulerEvent> schedulerEvents) {
        this.schedulerEvents = schedulerEvents;
    }

    @Override
    public String toString() {
        return "SchedulerEventList [eventId=" + eventId + ", schedulerEvents=" + schedulerEvents
                + "]";
    }

}
