/*
 * Mutable holder for one APK install: the local file path, package name and parsed PackageInfo,
 * display name, and three Identity values for the remote, installed and to-be-installed versions.
 * toString prints every field on one line.
 */
package com.common.had.vo;

import android.content.pm.PackageInfo;

/**
 * 封装安装信息
 */
public class InstallInfo {
	public String id;
	
	public String appId;
	
	/**
	 * apk文件的本地路径
	 */
	public String apkPath;
	
	/**
	 * apk的packageName
	 */
	public String packageName;
	
	/**
	 * apk的packageInfo
	 */
	public PackageInfo packageInfo;
	
	/**
	 * apk的应用名字
	 */
	public String appName;
	
	/**
	 * 远程版本信息
	 */
	public Identity remoteIdentity;
	
	/**
	 * 本机已安装的版本信息
	 */
	public Identity localIdentity;
	
	/**
	 * 即将安装的版本信息
	 */
	public Identity installIdentity;

	public boolean isAttach;
	
	/**
	 * PackageInfo and the three Identity fields are printed through their own toString, so a null
	 * one appears as "null".
	 */
	@Override
	public String toString() {
		return "InstallInfo{" +
				"id='" + id + '\'' +
				", appId='" + appId + '\'' +
				", apkPath='" + apkPath + '\'' +
				", packageName='" + packageName + '\'' +
				", packageInfo=" + packageInfo +
				", appName='" + appName + '\'' +
				", remoteIdentity=" + remoteIdentity +
				", localIdentity=" + localIdentity +
				", installIdentity=" + installIdentity +
				", isAttach=" + isAttach +
				'}';
	}
}
