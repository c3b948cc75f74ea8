/*
 * Download states, each with a numeric code from 1 to 5 and a display label. getDownloadStatus and
 * the static toString map a code to the state or its label; any unknown code, such as 0 or 6,
 * falls back to DOWNLOAD.
 */
package com.cyveto.fengmi.library.bean;

public enum DownloadStatus {
	DOWNLOAD(1, "缓存中"),
	WAITING(2, "等待中"),
	PAUSE(3, "已暂停"),
	FAILED(4, "缓存失败"),
	FINISH(5,"缓存完成");

	/** 状态值	 */
	private int value;
	/** 状态描述 */
	private String tag;

	DownloadStatus(int value, String tag) {
		this.value = value;
		this.tag = tag;
	}

	public static DownloadStatus getDownloadStatus(int value) {
		switch (value) {
			case 1:
				return DownloadStatus.DOWNLOAD;
			case 2:
				return DownloadStatus.WAITING;
			case 3:
				return DownloadStatus.PAUSE;
			case 4:
				return DownloadStatus.FAILED;
			case 5:
				return DownloadStatus.FINISH;
			default:
				return DownloadStatus.DOWNLOAD;
		}
	}

	/**
	 * Static overload taking an int, so it does not replace Enum.toString; toString(3) returns
	 * PAUSE's label.
	 */
	public static String toString(int value){
		switch (value){
			case 1:
				return DownloadStatus.DOWNLOAD.getTag();
			case 2:
				return DownloadStatus.WAITING.getTag();
			case 3:
				return DownloadStatus.PAUSE.getTag();
			case 4:
				return DownloadStatus.FAILED.getTag();
			case 5:
				return DownloadStatus.FINISH.getTag();
			default:
				return DownloadStatus.DOWNLOAD.getTag();
		}
	}

	public int getValue() {
		return value;
	}

	public String getTag() {
		return tag;
	}
}
