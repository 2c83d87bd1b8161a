package com.ixsavio.monetization.common;

import com.dyuproject.protostuff.Tag;

import java.io.Serializable;

/**
 * One event of a {@link SchedulerEventList}, tagged for protostuff encoding like its holder.
 */
public class SchedulerEvent implements Serializable {

    private static final long serialVersionUID = -1546321985013371129L;

    @Tag(1)
    String eventType;

    @Tag(2)
    long   eventTime;

    @Override
    public String toString() {
        return "SchedulerEvent [eventType=" + eventType + ", eventTime=" + eventTime + "]";
    }

}
