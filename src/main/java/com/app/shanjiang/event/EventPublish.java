/*
 * Posts an Event on the default EventBus for its registered subscribers.
 */
package com.app.shanjiang.event;

import org.greenrobot.eventbus.EventBus;

public class EventPublish {

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
