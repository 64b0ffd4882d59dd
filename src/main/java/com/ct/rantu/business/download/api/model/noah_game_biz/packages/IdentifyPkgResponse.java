/*
 * Response model for packages.identifyPkg. Each result entry pairs a game (id, name, icon,
 * description) with its package info, which splits into one main package, pkgBase, and a list of
 * data packages, pkgDatas. These carry the same fields that GamePkg reads through its pkgBase and
 * pkgDataList.
 */
package com.ct.rantu.business.download.api.model.noah_game_biz.packages;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGResponse;
import cn.brivovia.maso.base.model.NGState;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别已安装的包是否为游戏
 */
@ModelRef
public class IdentifyPkgResponse extends NGResponse<IdentifyPkgResponse.Result> {
    public IdentifyPkgResponse() {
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
        public ResponseDataResultGame game;
        public ResponseDataResultPkginfo pkgInfo;
    }

    @ModelRef
    public static class ResponseDataResultGame {
        public int gameId;
        public String gameName;
        public String gameIcon;
        public String description;
    }

    @ModelRef
    public static class ResponseDataResultPkginfo {
        public ResponseDataResultPkginfoPkgbase pkgBase;
        public List<ResponseDataResultPkginfoPkgdatas> pkgDatas = new ArrayList<ResponseDataResultPkginfoPkgdatas>();
    }

    @ModelRef
    public static class ResponseDataResultPkginfoPkgbase {
        public int pkgId;
        public String pkgName;
        public int versionCode;
        public String versionName;
        public long bigFileSize;
        /**
         * Both an int fileSize and a long bigFileSize are present; GamePkg's size getters read
         * bigFileSize, because an int stops at 2,147,483,647 bytes.
         */
        public int fileSize;
        public int hashSize;
        public String headMd5;
        public String tailCrc;
        public int chId;
    }

    @ModelRef
    public static class ResponseDataResultPkginfoPkgdatas {
        public int pkgId;
        public long bigFileSize;
        public int fileSize;
        public int hashSize;
        public String headMd5;
        public String tailCrc;
        /**
         * extractPath appears only on data packages; GamePkg.getExtractPath reads it from the
         * first one.
         */
        public String extractPath;
    }
}
