/*
 * Request body for packages.identifyPkg: Data holds one RequestGameidforpkgs entry per package,
 * giving its name, app name, file size and icon hash. PackagesService.identifyPkg replaces the
 * empty default list with the caller's list.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.packages;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别已安装的包是否为游戏
 */
@ModelRef
public class IdentifyPkgRequest extends NGRequest<IdentifyPkgRequest.Data> {
    public IdentifyPkgRequest() {
        data = new Data();
    }

    @ModelRef
    public static class Data {
        public List<RequestGameidforpkgs> gameIdForPkgs = new ArrayList<RequestGameidforpkgs>();
    }

    @ModelRef
    public static class RequestGameidforpkgs {
        public String packageName;
        public String appName;
        public long fileSize;
        public String iconHash;
    }
}
