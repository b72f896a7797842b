/*
 * Immutable description of an available release. It is Serializable so it can travel in an Intent
 * extra, and the fixed serialVersionUID keeps the serialized form matching while the fields stay
 * unchanged.
 */
package talvimex.sip.models;

import java.io.Serializable;

/**
 * 新版本信息, sent by UpdateService to TabHomeActivity under ConstValues.DATA_UPDATEINFO.
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 版本号 */
	private int versionCode;
	/* 版本名称 */
	private String versionName;
	/* 下载地址 */
	private String url;
	/* 更新说明 */
	private String content;

	public UpdateInfo(int versionCode, String versionName, String url, String content) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.url = url;
		this.content = content;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
