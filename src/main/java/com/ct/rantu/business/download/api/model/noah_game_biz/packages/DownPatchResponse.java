/*
 * Response model for packages.down: result holds the state and a data block whose result list
 * pairs each package id with its download URL. A fresh instance already has a Result and an empty
 * list, but data starts null.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.packages;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取下载地址（含增量包）
 */
@ModelRef
public class DownPatchResponse extends NGResponse<DownPatchResponse.Result> {
    public DownPatchResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public NGState state;
        public ResponseData data;
    }

    @ModelRef
    public static class ResponseData {
        public List<ResponseDataResult> result = new ArrayList<ResponseDataResult>();
    }

    @ModelRef
    public static class ResponseDataResult {
        public int pkgId;
        public String downUrl;
    }
}
