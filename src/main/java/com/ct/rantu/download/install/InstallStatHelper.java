/*
 * Copies an install request's identifying fields into a stats parameter map as strings,
 * overwriting any of these keys already present.
 */
package com.ct.rantu.download.install;

import java.util.Map;

final class InstallStatHelper {
    private InstallStatHelper() {
    }

    static void putRequestParams(Map<String, String> params, InstallRequest request) {
        params.put("type", String.valueOf(request.installType));
        params.put("gid", String.valueOf(request.gameId));
        params.put("pkg_id", String.valueOf(request.pkgId));
        params.put("vc", String.valueOf(request.versionCode));
        // String.valueOf turns a null package name into the text "null" rather than failing.
        params.put("pkg_name", String.valueOf(request.pkgName));
        params.put("pkg_type", String.valueOf(request.pkgType));
    }
}
