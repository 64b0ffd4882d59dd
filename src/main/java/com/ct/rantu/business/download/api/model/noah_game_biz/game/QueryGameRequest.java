/*
 * Request body for queryGame; the constructor creates the Data holder so GameService can set
 * data.gameId right away.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.game;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;

/**
 * 查询游戏信息
 */
@ModelRef
public class QueryGameRequest extends NGRequest<QueryGameRequest.Data> {
    public QueryGameRequest() {
        data = new Data();
    }

    @ModelRef
    public static class Data {
        public Integer gameId;
    }
}
