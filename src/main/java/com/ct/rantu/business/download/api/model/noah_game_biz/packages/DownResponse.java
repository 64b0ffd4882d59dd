/*
 * Response model holding only the state block; GameService.queryGame uses it as its reply type, so
 * there is no field for game data.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.packages;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;

/**
 * 服务端应答，只读取状态
 */
@ModelRef
public class DownResponse extends NGResponse<DownResponse.Result> {
    public DownResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public NGState state;
    }
}
