/*
 * Retrofit callback that, once the download request gets any HTTP response, tells the mirror
 * download service to resume its automatic downloads; a network failure is only logged and resumes
 * nothing.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.log.base.Logger;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AutoResumeCallback implements Callback<DownResponse> {
    final MirrorDownloadService service;

    AutoResumeCallback(MirrorDownloadService svc) {
        service = svc;
    }

    /**
     * Fires for any response Retrofit delivers, whatever its status code; the body is not read.
     */
    @Override
    public void onResponse(Call<DownResponse> call, Response<DownResponse> response) {
        Logger.debug("DownloadService### NET 启动自动恢复任务", new Object[0]);
        service.resumeAutoDownload();
    }

    @Override
    public void onFailure(Call<DownResponse> call, Throwable throwable) {
        Logger.debug("DownloadService### NET 无法自动恢复任务", new Object[0]);
    }
}
