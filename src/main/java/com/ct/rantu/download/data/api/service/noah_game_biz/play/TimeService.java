/*
 * Declares a Retrofit-style call that posts a ReportRequest to the noah_game_biz play-time report
 * endpoint, version 1.0.0, returning a Call that yields ReportResponse when run.
 */
package com.ct.rantu.download.data.api.service.noah_game_biz.play;

import cn.brivovia.maso.annotation.BusinessType;

import com.ct.rantu.download.data.api.model.noah_game_biz.play.time.ReportRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.play.time.ReportResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TimeService {
    /**
     * 游戏时长统计接口
     */
    @BusinessType(value = "noah_game_biz")
    @POST("/api/noah_game_biz.play.time.report?ver=1.0.0")
    Call<ReportResponse> report(@Body ReportRequest request);
}
