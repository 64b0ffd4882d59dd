/*
 * Filter predicate that passes only non-null records, so a lookup that found nothing emits no
 * item.
 */
package com.ct.rantu.download.fragment.result;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import rx.functions.Func1;

/**
 * 只取查到的记录
 */
class RecordFilter implements Func1<DownloadRecord, Boolean> {

    final InstallResultPresenter presenter;

    RecordFilter(InstallResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call(DownloadRecord record) {
        return record != null;
    }
}
