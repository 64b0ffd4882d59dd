package com.ct.rantu.download.install;

/**
 * One install as msg_install_apk_foreground names it; installType 1 is a package this module downloaded.
 */
class InstallRequest {
    int installType;
    int gameId;
    int pkgId;
    int versionCode;
    String pkgName;
    int pkgType;
    String apkPath;
}
