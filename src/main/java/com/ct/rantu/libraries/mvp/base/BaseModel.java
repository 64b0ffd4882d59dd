package com.ct.rantu.libraries.mvp.base;

/**
 * 页面数据源
 */
public interface BaseModel {
}
