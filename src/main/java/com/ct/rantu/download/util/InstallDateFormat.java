/*
 * Gives each thread its own SimpleDateFormat, since that class is not thread-safe; March 5 formats
 * as "3月5日安装".
 */
package com.ct.rantu.download.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class InstallDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("M月d日安装", Locale.CHINA);
    }
}
