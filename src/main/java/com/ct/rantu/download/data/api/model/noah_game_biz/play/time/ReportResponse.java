/*
 * Response model for the play-time report. Its Result carries only the call state, and it is
 * created in the constructor.
 */
package com.ct.rantu.download.data.api.model.noah_game_biz.play.time;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;

/**
 * 游戏时长上报
 */
@ModelRef
public class ReportResponse extends NGResponse<ReportResponse.Result> {
    public ReportResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public NGState state;
    }

}
