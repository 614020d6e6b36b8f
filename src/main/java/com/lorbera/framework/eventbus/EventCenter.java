/*
 * Carries an int code and an optional typed payload, both set once at construction; the
 * one-argument constructor leaves the payload null.
 */
package com.lorbera.framework.eventbus;

/**
 * EventBus 事件：事件码（见 BaseEventConstants）和可选的数据
 */
public class EventCenter<T> {

    private int eventCode;
    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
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
