/*
 * Version-check answer that fastjson reads from the "versionInfo" object received by
 * GHCheckVersionAction. The int fields sdkUpdate, packageUpdate, showPackageUpdateView and
 * showNotice keep the server's numbers, and none of them is interpreted here. sdkUpdateUrl is the
 * address GHDownload fetches from. The other strings carry the file key, the newest package
 * version, its URL and the update text.
 */
package com.gh.sdk.dto;

public class GHVersionInfo {

	private int sdkUpdate;
	private String sdkUpdateUrl;
	private String sdkFileKey;
	private int packageUpdate;
	private int showPackageUpdateView;
	private String newestPackageVersion;
	private String updateContent;
	private String packageUrl;
	private int showNotice;

	public int getSdkUpdate() {
		return sdkUpdate;
	}

	public void setSdkUpdate(int sdkUpdate) {
		this.sdkUpdate = sdkUpdate;
	}

	public String getSdkUpdateUrl() {
		return sdkUpdateUrl;
	}

	public void setSdkUpdateUrl(String sdkUpdateUrl) {
		this.sdkUpdateUrl = sdkUpdateUrl;
	}

	public String getSdkFileKey() {
		return sdkFileKey;
	}

	public void setSdkFileKey(String sdkFileKey) {
		this.sdkFileKey = sdkFileKey;
	}

	public int getPackageUpdate() {
		return packageUpdate;
	}

	public void setPackageUpdate(int packageUpdate) {
		this.packageUpdate = packageUpdate;
	}

	public int getShowPackageUpdateView() {
		return showPackageUpdateView;
	}

	public void setShowPackageUpdateView(int showPackageUpdateView) {
		this.showPackageUpdateView = showPackageUpdateView;
	}

	public String getNewestPackageVersion() {
		return newestPackageVersion;
	}

	public void setNewestPackageVersion(String newestPackageVersion) {
		this.newestPackageVersion = newestPackageVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getShowNotice() {
		return showNotice;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}
}
