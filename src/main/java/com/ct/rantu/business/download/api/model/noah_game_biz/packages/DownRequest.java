/*
 * Request body for packages.down; Data starts with an empty pkgIds list, which
 * PackagesService.down replaces with the caller's list.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.packages;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取下载地址
 */
@ModelRef
public class DownRequest extends NGRequest<DownRequest.Data> {
    public DownRequest() {
        data = new Data();
    }

    @ModelRef
    public static class Data {
        //包id列表
        public List<Integer> pkgIds = new ArrayList<Integer>();
    }
}
