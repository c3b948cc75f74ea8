/*
 * Describes where a video's stream comes from: a source type code plus fields for each kind of
 * source. Each of the four is* checks is true when source equals its constant or when its own
 * field is filled in, and the checks are independent, so one bean can match more than one.
 * Parcelling writes directLinkUrl and liveUrl first, and equals and hashCode cover all seven
 * fields.
 */
package com.mineza.lib.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mineza.lib.common.LiveURL;

public class PlayerUrlBean implements Parcelable {
    /**
     * 云视频源
     */
    public static final String SOURCE_TYPE_BFCLOUD = "1";
    /**
     * 点播视频源
     */
    public static final String SOURCE_TYPE_BFYingYin = "3";
    /**
     * 直播
     */
    public static final String SOURCE_TYPE_LIVE = "100";
    /**
     * 直链（外链）
     */
    public static final String SOURCE_TYPE_DIRECT_LINE = "101";

    /**
     * The is* checks treat this field as absent when it is null, empty, "0" or the text "null";
     * smStorm and directLinkUrl follow the same rule.
     */
    public String bfcloud;
    public String smStorm;
    public String smSize;
    public String smCid;
    public String source;
    /**
     * Any non-null value counts as a live source; its content is not inspected.
     */
    public LiveURL liveUrl;
    public String directLinkUrl;

    /**
     * Because && binds tighter than ||, this reads as a source match OR all three field tests;
     * e.g. source "3" with bfcloud "abc" gives true, while source null with bfcloud "0" gives
     * false.
     */
    public boolean isBFCloudSource() {
        return SOURCE_TYPE_BFCLOUD.equals(source)
                || !TextUtils.isEmpty(bfcloud) && !"0".equals(bfcloud) && !"null".equals(bfcloud);
    }

    /**
     * Checks smStorm, not smSize or smCid, for the field-based match.
     */
    public boolean isBFYingYinSource() {
        return SOURCE_TYPE_BFYingYin.equals(source)
                || !TextUtils.isEmpty(smStorm) && !"0".equals(smStorm) && !"null".equals(smStorm);
    }

    /**
     * Unlike the other checks, no string tests apply; a non-null liveUrl alone is enough.
     */
    public boolean isLiveSource() {
        return SOURCE_TYPE_LIVE.equals(source)
                || liveUrl != null;
    }

    /**
     * Same pattern as isBFCloudSource, applied to source "101" and directLinkUrl.
     */
    public boolean isDirectLink() {
        return SOURCE_TYPE_DIRECT_LINE.equals(source)
                || !TextUtils.isEmpty(directLinkUrl) && !"0".equals(directLinkUrl) && !"null".equals(directLinkUrl);
    }

    @Override
    public String toString() {
        return "PlayerUrlBean{" +
                "bfcloud='" + bfcloud + '\'' +
                ", smStorm='" + smStorm + '\'' +
                ", smSize='" + smSize + '\'' +
                ", smCid='" + smCid + '\'' +
                ", source='" + source + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", directLinkUrl='" + directLinkUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order differs from declaration order: directLinkUrl, then liveUrl, then the rest.
        // The constructor follows this order, not the field list.
        dest.writeString(this.directLinkUrl);
        dest.writeParcelable(this.liveUrl, flags);
        dest.writeString(this.bfcloud);
        dest.writeString(this.smStorm);
        dest.writeString(this.smSize);
        dest.writeString(this.smCid);
        dest.writeString(this.source);
    }

    public PlayerUrlBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected PlayerUrlBean(Parcel in) {
        this.directLinkUrl = in.readString();
        // The LiveURL class loader lets the Parcel instantiate the nested object; null comes back
        // as null.
        this.liveUrl = in.readParcelable(LiveURL.class.getClassLoader());
        this.bfcloud = in.readString();
        this.smStorm = in.readString();
        this.smSize = in.readString();
        this.smCid = in.readString();
        this.source = in.readString();
    }

    /**
     * Android looks up this factory by the name CREATOR when unparcelling.
     */
    public static final Creator<PlayerUrlBean> CREATOR = new Creator<PlayerUrlBean>() {
        @Override
        public PlayerUrlBean createFromParcel(Parcel source) {
            return new PlayerUrlBean(source);
        }

        @Override
        public PlayerUrlBean[] newArray(int size) {
            return new PlayerUrlBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerUrlBean that = (PlayerUrlBean) o;

        // Each field is compared null-safely in turn, and the first difference returns false;
        // liveUrl relies on LiveURL's own equals.
        if (directLinkUrl != null ? !directLinkUrl.equals(that.directLinkUrl) : that.directLinkUrl != null)
            return false;
        if (liveUrl != null ? !liveUrl.equals(that.liveUrl) : that.liveUrl != null) return false;
        if (bfcloud != null ? !bfcloud.equals(that.bfcloud) : that.bfcloud != null) return false;
        if (smStorm != null ? !smStorm.equals(that.smStorm) : that.smStorm != null) return false;
        if (smSize != null ? !smSize.equals(that.smSize) : that.smSize != null) return false;
        if (smCid != null ? !smCid.equals(that.smCid) : that.smCid != null) return false;
        return source != null ? source.equals(that.source) : that.source == null;

    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, folded with multiplier 31, so beans that are equal
        // hash equally.
        int result = directLinkUrl != null ? directLinkUrl.hashCode() : 0;
        result = 31 * result + (liveUrl != null ? liveUrl.hashCode() : 0);
        result = 31 * result + (bfcloud != null ? bfcloud.hashCode() : 0);
        result = 31 * result + (smStorm != null ? smStorm.hashCode() : 0);
        result = 31 * result + (smSize != null ? smSize.hashCode() : 0);
        result = 31 * result + (smCid != null ? smCid.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }
}
