package com.ct.rantu.download;

import com.vellatia.commonlibrary.log.base.Logger;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownResponse;

class AutoResumeCallback implements com.e.d.d<DownResponse> {
    final MirrorDownloadService service;

    AutoResumeCallback(MirrorDownloadService svc) {
        service = svc;
    }

    @Override
    public void a(com.e.d.b_2<DownResponse> call, com.e.d.u<DownResponse> response) {
        Logger.debug("DownloadService### NET 启动自动恢复任务", new Object[0]);
        service.resumeAutoDownload();
    }

    @Override
    public void a(com.e.d.b_2<DownResponse> call, Throwable throwable) {
        Logger.debug("DownloadService### NET 无法自动恢复任务", new Object[0]);
    }
}
