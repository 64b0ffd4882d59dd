/*
 * Wraps two noah_game_biz package endpoints behind static methods: down asks for download
 * addresses by package id, and identifyPkg sends descriptions of installed packages. The shared
 * Api client is built once by MasoClient.create, and each method only builds a request and returns
 * the Call without running it.
 */
package com.ct.rantu.business.download.api.service.noah_game_biz.packages;

import cn.brivovia.maso.MasoClient;
import cn.brivovia.maso.annotation.BusinessType;
import cn.brivovia.maso.api.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownPatchResponse;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownRequest;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgRequest;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgResponse;

import java.util.List;

public class PackagesService {

    interface Api {
        /**
         * 获取下载地址
         */
        @BusinessType(value = "noah_game_biz")
        @POST("/api/noah_game_biz.packages.down?ver=1.0.0")
        Call<DownPatchResponse> down(@Body DownRequest request);

        /**
         * 识别游戏包
         */
        @BusinessType(value = "noah_game_biz")
        @POST("/api/noah_game_biz.packages.identifyPkg?ver=1.0.0")
        Call<IdentifyPkgResponse> identifyPkg(@Body IdentifyPkgRequest request);
    }

    private static final Api API = MasoClient.create(Api.class);

    public static Call<DownPatchResponse> down(List<Integer> pkgIds) {
        DownRequest request = new DownRequest();
        // Stores the caller's list itself, not a copy, in place of the empty default.
        request.data.pkgIds = pkgIds;
        return API.down(request);
    }

    public static Call<IdentifyPkgResponse> identifyPkg(List<IdentifyPkgRequest.RequestGameidforpkgs> pkgs) {
        IdentifyPkgRequest request = new IdentifyPkgRequest();
        // Likewise stores the caller's list object as the request's entry list.
        request.data.gameIdForPkgs = pkgs;
        return API.identifyPkg(request);
    }
}
