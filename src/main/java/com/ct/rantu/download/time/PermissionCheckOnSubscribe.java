/*
 * Emits one value, whether the app holds usage access, and then completes. The check runs afresh
 * for each subscriber, on the subscribing thread.
 */
package com.ct.rantu.download.time;

import rx.Observable;
import rx.Subscriber;

// 检查当前是否有查看使用情况的权限
final class PermissionCheckOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final GamePlayedTimeDialog dialog;

    PermissionCheckOnSubscribe(GamePlayedTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(GameUsageStatsHelper.hasUsagePermission());
        subscriber.onCompleted();
    }
}
