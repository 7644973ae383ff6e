/*
 * Carries an integer event code and an optional payload of type T; the one-argument constructor
 * leaves the payload null.
 */
package com.app.shanjiang.event;

public class Event<T> {
    private int eventCode;
    private T data;

    public Event(int eventCode) {
        this.eventCode = eventCode;
    }

    public Event(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
