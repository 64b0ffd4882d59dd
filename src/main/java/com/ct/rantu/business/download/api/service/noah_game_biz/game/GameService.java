/*
 * Wraps the noah_game_biz queryGame endpoint. MasoClient.create builds one client for Api when the
 * class initializes, and queryGame fills a QueryGameRequest and returns the Call without running
 * it.
 */
package com.ct.rantu.business.download.api.service.noah_game_biz.game;

import cn.brivovia.maso.MasoClient;
import cn.brivovia.maso.annotation.BusinessType;
import cn.brivovia.maso.api.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import com.ct.rantu.business.download.api.model.noah_game_biz.game.QueryGameRequest;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownResponse;

public class GameService {

    interface Api {
        /**
         * 查询游戏信息
         */
        @BusinessType(value = "noah_game_biz")
        @POST("/api/noah_game_biz.game.queryGame?ver=1.0.0")
        Call<DownResponse> queryGame(@Body QueryGameRequest request);
    }

    private static final Api API = MasoClient.create(Api.class);

    public static Call<DownResponse> queryGame(Integer gameId) {
        QueryGameRequest request = new QueryGameRequest();
        // gameId is an Integer, so a null value is passed through into the request.
        request.data.gameId = gameId;
        return API.queryGame(request);
    }
}
