/*
 * Builds the custom download notification. Callers set the title, text, large icon and display
 * flags on public fields, then buildNotification fills a RemoteViews layout and wraps it in a
 * NotificationCompat notification. applyFlags turns the flags into view visibilities, and the
 * close icon stays visible only while Wi-Fi or mobile data is present. On construction the
 * platform's default notification text color is probed and cached in a static field; when that
 * color is dark, the title and tip text get fixed dark grays. PendingIntents are built for
 * DownloadService actions and for opening the launcher.
 */
package com.ct.rantu.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadService;
import com.ct.rantu.business.launcher.LauncherActivity;

class DownloadNotificationBuilder {

    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_RETRY = 4;
    public static final int ACTION_OPEN = 5;

    /**
     * These are bit flags combined with |, but applyFlags reads only PROGRESS, CLOSE and BADGE.
     * For example, 0x41 (PROGRESS|CLOSE) makes the progress, button and close views visible.
     */
    public static final int FLAG_SHOW_PROGRESS = 0x1;
    public static final int FLAG_SHOW_TEXT = 0x2;
    public static final int FLAG_SHOW_ICON = 0x4;
    public static final int FLAG_SHOW_TIME = 0x8;
    public static final int FLAG_SHOW_ACTION = 0x10;
    public static final int FLAG_SHOW_BUTTON = 0x20;
    public static final int FLAG_SHOW_CLOSE = 0x40;
    public static final int FLAG_SHOW_BADGE = 0x80;
    public static final int FLAG_SHOW_SUBTEXT = 0x100;
    public static final int FLAG_SHOW_EXTRA = 0x200;

    private Context context;
    public PendingIntent contentIntent = null;

    /**
     * Shared by all builders. A value of 0 means the color is not resolved yet, so getForeColor
     * probes again on the next construction.
     */
    private static int sForeTextColor = 0;

    /**
     * True when the probed default text color is dark, which triggers the fixed grays in
     * buildRemoteViews. It stays false when no color was found.
     */
    private boolean isHighTextColor = true;

    public String title = "";
    public String text = "";
    public int extraCode = 0;
    public int largeIconResId = 0;

    public int buttonVisibility = View.GONE;
    public int progressVisibility = View.GONE;
    public int flagsHint = 0;
    public int actionVisibility = View.GONE;
    public int ticker = View.GONE;

    private int flags = FLAG_SHOW_PROGRESS; // 默认显示Progress
    private float maxTextSize = 0;

    /**
     * This constructor does not run applyFlags, so every visibility stays GONE despite the default
     * FLAG_SHOW_PROGRESS until setFlags is called.
     */
    public DownloadNotificationBuilder(Context context) {
        this.context = context;
        isHighTextColor = isHighTextColor();
    }

    public DownloadNotificationBuilder(Context context, int flags) {
        this.context = context;
        this.flags = flags;
        applyFlags();
        isHighTextColor = isHighTextColor();
    }

    /**
     * The button shows for CLOSE or BADGE, the close icon only for CLOSE, and the progress bar
     * only for PROGRESS. This has to rerun after any change to flags, as setFlags does.
     */
    private void applyFlags() {
        this.buttonVisibility = (flags & (FLAG_SHOW_CLOSE | FLAG_SHOW_BADGE)) != 0 ? View.VISIBLE : View.GONE;
        this.progressVisibility = (flags & FLAG_SHOW_PROGRESS) != 0 ? View.VISIBLE : View.GONE;
        this.actionVisibility = (flags & FLAG_SHOW_CLOSE) != 0 ? View.VISIBLE : View.GONE;
    }

    public void setFlags(int flags) {
        this.flags = flags;
        applyFlags();
    }

    public void setContent(String title, String text, int largeIconResId) {
        this.title = title;
        this.text = text;
        this.largeIconResId = largeIconResId;
    }

    public void setContent(String title, String text, int largeIconResId, int extraCode) {
        setContent(title, text, largeIconResId);
        this.extraCode = extraCode;
    }

    /**
     * 生成通知
     *
     * @param ticker   通知文本
     * @param setClick 是否设置通知栏点击事件，注意：此选项点击后会使进入app，如不需进入app点击无需设置此选项。
     */
    public Notification buildNotification(String ticker, boolean setClick) {
        // A fresh RemoteViews is always built from the current fields. Alerting only once keeps
        // repeated posts, such as progress updates, from sounding again, and auto-cancel is off so
        // a tap leaves the notification in place.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Builds newer than Lollipop (API 22 and up) use the white logo; API 21 and earlier use
        // notify_icon.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.yx_app_logo_white);
        } else {
            builder.setSmallIcon(R.drawable.notify_icon);
        }
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setContent(buildRemoteViews(null));
        if (setClick) {
            builder.setContentIntent(createLauncherIntent());
        }
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    private boolean isHighTextColor() {
        boolean value = false;
        int foreColor = getForeColor();
        if (foreColor != 0) {
            value = isColorDeep(foreColor);
        }
        return value;
    }

    public RemoteViews buildRemoteViews(RemoteViews remoteview) {
        // A RemoteViews that is passed in is reused and only its contents are refreshed. A new one
        // is inflated when none is given or below Honeycomb, and only a new one receives the
        // dark-theme text colors.
        if (remoteview == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            remoteview = new RemoteViews(context.getPackageName(), R.layout.yx_layout_download_notification);
            if (isHighTextColor) {
                remoteview.setTextColor(R.id.title, Color.parseColor("#333333"));
                remoteview.setTextColor(R.id.tv_tip, Color.parseColor("#999999"));
            }
        }

        //内容
        remoteview.setTextViewText(R.id.title, title);
        remoteview.setTextViewText(R.id.tv_tip, text);
        remoteview.setImageViewResource(R.id.ic_small, R.drawable.yx_download_notification_logo);
        remoteview.setImageViewBitmap(R.id.ic_large, BitmapFactory.decodeResource(context.getResources(), largeIconResId));
        remoteview.setViewVisibility(R.id.close_icon, actionVisibility);

        // With the close icon enabled, it stays visible on Wi-Fi or mobile data and is hidden for
        // any other network state.
        if (actionVisibility == View.VISIBLE) {
            cn.brivovia.maso.network.net.NetworkState networkType = cn.brivovia.maso.network.net.NetworkUtil.getNetworkState(context);
            if (networkType == cn.brivovia.maso.network.net.NetworkState.WIFI) {
                remoteview.setImageViewResource(R.id.close_icon, 0);
            } else if (networkType.isMobile()) {
                remoteview.setImageViewResource(R.id.close_icon, 0);
            } else {
                remoteview.setViewVisibility(R.id.close_icon, View.GONE);
            }
        }

        return remoteview;
    }

    /**
     * The service intent carries the action, game id and package name as extras. Setting the type
     * to the game id makes intents for different games differ under Intent.filterEquals, which
     * ignores extras, so each game gets its own PendingIntent. Because the request code is 0 and
     * FLAG_UPDATE_CURRENT is set, a repeat call for the same game replaces that PendingIntent's
     * extras.
     */
    public void setActionIntent(int action, int gameId, String pkgName) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("notify_btn_action", action);
        intent.putExtra("gameId", gameId);
        intent.putExtra("pkgName", pkgName);
        intent.setType(String.valueOf(gameId));
        contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取样式感知的前景色
     */
    private int getForeColor() {
        // Builds a blank default notification and inflates its standard layout to read the title
        // color. It uses android.R.id.title when present, otherwise the largest TextView found by
        // findColor. Any exception is logged and leaves the cache at 0.
        if (sForeTextColor == 0) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            try {
                Notification notification = builder.build();
                LayoutInflater inflate = LayoutInflater.from(context);
                final int layoutId = notification.contentView.getLayoutId();
                ViewGroup viewGroup = (ViewGroup) inflate.inflate(layoutId, null);
                if (viewGroup != null) {
                    TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
                    if (textView == null) {
                        sForeTextColor = findColor(viewGroup);
                    } else {
                        sForeTextColor = textView.getCurrentTextColor();
                    }
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        return sForeTextColor;
    }

    /**
     * Walks the view tree depth-first and keeps the color of the TextView with the largest text
     * size. Ties keep the first one found, because the comparison is strict.
     */
    private int findColor(View view) {
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            if (textView.getTextSize() > maxTextSize) {
                sForeTextColor = textView.getCurrentTextColor();
                maxTextSize = textView.getTextSize();
            }
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                findColor(childView);
            }
        }
        return sForeTextColor;
    }

    /**
     * For example, #333333 gives 0.3*51 + 0.59*51 + 0.11*51 = 51, which counts as deep, while
     * white gives 255 and does not.
     */
    public boolean isColorDeep(int color) {
        // 亮度低于127视为深色
        return 0.3 * Color.red(color) + 0.59 * Color.green(color) + 0.11 * Color.blue(color) < 127.0;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the intent fires from outside any activity. With
     * request code 0 and FLAG_UPDATE_CURRENT, calls share one PendingIntent whose extras are
     * refreshed each time.
     */
    public PendingIntent createLauncherIntent() {
        Intent appIntent = new Intent(context, LauncherActivity.class);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtras(new BundleBuilder().putString("url_jump_target", "http://m.app.example/share?pageType=yxgl").create());
        return PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
