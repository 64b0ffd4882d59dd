/*
 * Gives each thread its own SimpleDateFormat, since that class is not thread-safe; March 5 formats
 * as "3月5日下载".
 */
package com.ct.rantu.download.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DateFormat in ThreadLocal.
 */
final class DownloadDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("M月d日下载", Locale.CHINA);
    }
}
