package com.ct.rantu.libraries.svg;

/**
 * 按 raw 资源 id 提供矢量图标
 */
public interface SvgIconProvider {

    SvgIcon createIcon(int iconId);

    SvgIcon getCachedIcon(int iconId);
}
