/*
 * Declares a Retrofit-style call that posts a ListRequest to the noah_game_biz toolbox list
 * endpoint and returns a Call for ListResponse; besides the business tag it carries a PageType of
 * index.
 */
package com.ct.rantu.download.data.api.service.noah_game_biz;

import cn.brivovia.maso.annotation.BusinessType;
import cn.brivovia.maso.annotation.PageType;

import com.ct.rantu.download.data.api.model.noah_game_biz.toolbox.ListRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.toolbox.ListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ToolboxService {

    /**
     * 工具箱列表接口
     */
    @BusinessType(value = "noah_game_biz")
    @PageType(value = "index")
    @POST("/api/noah_game_biz.toolbox.list?ver=1.0.0")
    Call<ListResponse> list(@Body ListRequest request);
}
