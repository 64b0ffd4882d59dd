/*
 * Tells whether an IdentifyPkgResponse succeeded. A null response, result or state counts as
 * failure instead of throwing.
 */
package com.ct.rantu.business.util;

import com.ct.rantu.business.download.api.model.noah_game_biz.packages.IdentifyPkgResponse;

public class ResponseUtils {

    /** 服务器应答成功：state.code 为 200 */
    public static boolean isSuccess(IdentifyPkgResponse response) {
        return response != null && response.result != null && response.result.state != null
                && response.result.state.code == 200;
    }
}
