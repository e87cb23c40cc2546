/*
 * Mutable event record; EventBus routes it by key and type and passes the same object, data
 * included, to each matching listener.
 */
package com.calrofen.cmn.event;

/**
 * 事件对象
 * 
 */
public class Event {

    /** 事件类型 */
    public int type;

    /** 事件源唯一key */
    public String key;

    /** 事件源分发自定义数据 */
    public Object data;

    public int sourceId;

    public int priority;

    public Event() {
    }

    public Event(String key, int type, Object data) {
        this.type = type;
        this.key = key;
        this.data = data;
    }

}
