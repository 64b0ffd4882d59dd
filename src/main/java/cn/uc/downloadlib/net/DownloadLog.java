/*
 * Static logger that writes to Android's Log only for severities whose bit is set in a shared
 * level mask. Each line is tagged with the calling class, method and line number. Each public
 * method checks its bit, formats the message, then resolves the tag from the current stack; the
 * trace variants print the throwable's stack instead.
 */
package cn.uc.downloadlib.net;

import android.util.Log;

public final class DownloadLog {

    /**
     * Bit mask of enabled severities: 2 debug, 4 info, 8 warn, 16 error; 0 silences everything.
     * For example, 18 enables only debug and error.
     */
    private static int level = 0;

    private static boolean isEnabled(int compare) {
        return (level & compare) > 0;
    }

    public static void setLevel(int lev) {
        level = lev;
    }

    public static void debug(String fmt, Object... args) {
        if (isEnabled(2)) {
            String msg = format(fmt, args);
            Log.d(getCallerTag(), msg);
        }
    }
    
    public static void info(String fmt, Object... args) {
        if (isEnabled(4)) {
            String msg = format(fmt, args);
            Log.i(getCallerTag(), msg);
        }
    }

    public static void warn(String fmt, Object... args) {
        if (isEnabled(8)) {
            String msg = format(fmt, args);
            Log.w(getCallerTag(), msg);
        }
    }

    public static void warnTrace(Throwable e) {
        if (isEnabled(8)) {
            e.printStackTrace();
        }
    }

    public static void debugTrace(Throwable e) {
        if (isEnabled(2)) {
            e.printStackTrace();
        }
    }

    public static void error(String fmt, Object... args) {
        if (isEnabled(16)) {
            String msg = format(fmt, args);
            Log.e(getCallerTag(), msg);
        }
    }

    public static void errorTrace(Throwable e) {
        if (isEnabled(16)) {
            e.printStackTrace();
        }
    }

    /**
     * A null format yields an empty string. Without arguments the format is returned verbatim, so
     * a literal percent sign is harmless. If String.format throws, the unformatted text is kept.
     */
    private static String format(String fmt, Object... args) {
        String msg = fmt;
        if (fmt == null) {
            msg = "";
        } else if (args != null && args.length > 0) {
            try {
                msg = String.format(fmt, args);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) { //异常发生时，直接进行输出，避免出现直接的崩溃而中断用户操作。
                e.printStackTrace();
            }
        } else {
            msg = fmt;
        }
        return msg == null ? "" : msg;
    }

    private static String getCallerTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + '.' + caller.getMethodName() + '#' + caller.getLineNumber();
    }
}
