/*
 * A Parcelable record of one download passed between DownloadManager and the service; the service
 * sets its path and updates status, progressed and total as it works.
 */
package com.cyveto.bftv.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载任务: one video to fetch into the download folder, with its state and progress.
 */
public class Download implements Parcelable {

    /**
     * These numbers travel as plain ints through parcels and callbacks, so they must stay stable;
     * they do not follow the life-cycle order (waiting is 2, downloading 1).
     */
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_FINISHED = 5;

    public String id;
    public String name;
    public String url;
    public String path;
    public boolean isVr;
    /**
     * New records start as waiting, the state the service's fetch expects.
     */
    public int status = STATUS_WAITING;
    public long progressed;
    public long total;

    public Download() {
    }

    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(isVr ? 1 : 0);
        dest.writeInt(status);
        dest.writeLong(progressed);
        dest.writeLong(total);
    }

    public void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        path = in.readString();
        isVr = in.readInt() != 0;
        status = in.readInt();
        progressed = in.readLong();
        total = in.readLong();
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            // Built through the no-arg constructor, so the parcel's status overwrites the default.
            Download download = new Download();
            download.readFromParcel(in);
            return download;
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
