package com.ct.rantu.business.event;

/**
 * 事件总线上传递的事件基类
 */
public class BaseEvent {
}
