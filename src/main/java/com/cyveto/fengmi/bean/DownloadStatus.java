/*
 * Lists the five cache states, each pairing a numeric code from 1 to 5 with a display label. The
 * static lookups turn a raw code into its state or its label. Any code outside 1 to 5 falls back
 * to DOWNLOAD.
 */
package com.cyveto.fengmi.bean;

/***
 * 缓存状态
 */
public enum DownloadStatus {
    DOWNLOAD(1, "缓存中"),
    WAITING(2, "等待中"),
    PAUSE(3, "已暂停"),
    FAILED(4, "缓存失败"),
    FINISH(5, "缓存完成");

    private int value;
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
        }
        // Unknown codes such as 0 or 6 give DOWNLOAD rather than null, so callers never have to
        // handle a missing state.
        return DownloadStatus.DOWNLOAD;
    }

    public static String toString(int value) {
        switch (value) {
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
        }
        // Same fallback as getDownloadStatus: a code of 9 yields DOWNLOAD's label.
        return DownloadStatus.DOWNLOAD.getTag();
    }

    /**
     * Returns the numeric code that the static lookups accept, so getDownloadStatus(s.getValue())
     * gives back s.
     */
    public int getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
