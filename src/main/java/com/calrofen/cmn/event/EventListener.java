package com.calrofen.cmn.event;

/**
 * 事件监听器
 * 
 */
public interface EventListener {

    /**
     * 返回事件通知
     */
    void onEvent(Event e);

}
