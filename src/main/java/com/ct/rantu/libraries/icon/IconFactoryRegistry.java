package com.ct.rantu.libraries.icon;

import com.ct.rantu.libraries.svg.SvgIcon;
import com.ct.rantu.libraries.svg.SvgIconProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 各模块注册的图标工厂：raw 资源 id → 矢量图标
 */
public class IconFactoryRegistry {
    private static final List<SvgIconProvider> providers = new CopyOnWriteArrayList<>();

    public static void register(SvgIconProvider provider) {
        providers.add(provider);
    }

    /** The icon the first registered factory draws for the raw id, or null. */
    public static SvgIcon getIcon(int rawId) {
        for (SvgIconProvider provider : providers) {
            SvgIcon icon = provider.getCachedIcon(rawId);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }
}
