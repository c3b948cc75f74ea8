/*
 * Describes one episode of a series and moves it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must list the same fields in the same order. equals and
 * hashCode use only id, so two entries with the same id match whatever their url or selection.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisarex.player.model.UrlResolverResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频系列实体
 */
public class VideoSeriesBean implements Parcelable {

    public String id; // 主键id            
    public String name; // 视频名称
    public String vid;// 视频id      
    public String source; // 视频资源          
    public String num; // 视频第几集
    public String url; // 点播地址
    public int point; 
    public int duration; // 时间   
    public long mins; // 时间     
    public String cover; // 封面图     
    public String sort; 
    public String cannotplay; // 是否可以播放，0可以，1不可以
    /**
     * selected and videoBean are not written to the parcel, so a rebuilt copy has selected false
     * and videoBean null.
     */
    public boolean selected = false; //视频是否被选中，默认没选中
    public VideoBean videoBean;
    public String desc;
    public String views;
    public String tvid;
    public List<UrlResolverResult> playurl;

    /**
     * True only for "1"; null or "0" means the episode may play.
     */
    public boolean isCanNotPlay() {

        return "1".equals(cannotplay);
    }

    public VideoSeriesBean() {

    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; swapping point and duration would
     * silently mix values, since both are ints.
     */
    public VideoSeriesBean(Parcel in) {

        this.id = in.readString();
        this.name = in.readString();
        this.vid = in.readString();
        this.source = in.readString();
        this.num = in.readString();
        this.url = in.readString();
        this.point = in.readInt();
        this.duration = in.readInt();
        this.mins = in.readLong();
        this.cover = in.readString();
        this.sort = in.readString();
        this.cannotplay = in.readString();
        this.desc = in.readString();
        this.views = in.readString();
        this.tvid = in.readString();
        // The list is filled through UrlResolverResult.CREATOR, so each element is rebuilt as that
        // type, and playurl is a new list object after unparceling.
        List<UrlResolverResult> list = new ArrayList<UrlResolverResult>();
        in.readTypedList(list, UrlResolverResult.CREATOR);
        this.playurl = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(this.name);
        dest.writeString(vid);
        dest.writeString(source);
        dest.writeString(num);
        dest.writeString(url);
        dest.writeInt(point);
        dest.writeInt(duration);
        dest.writeLong(mins);
        dest.writeString(cover);
        dest.writeString(sort);
        dest.writeString(cannotplay);
        dest.writeString(desc);
        dest.writeString(views);
        dest.writeString(tvid);
        // Written last, so it must stay the last value read in the constructor.
        dest.writeTypedList(playurl);
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds through the Parcel constructor and sizes
     * arrays for the framework.
     */
    public static final Parcelable.Creator<VideoSeriesBean> CREATOR = new Creator<VideoSeriesBean>() {

        @Override
        public VideoSeriesBean[] newArray(int size) {
            return new VideoSeriesBean[size];
        }

        @Override
        public VideoSeriesBean createFromParcel(Parcel source) {
            return new VideoSeriesBean(source);
        }
    };


    @Override
    public String toString() {
        // desc and playurl appear, but views and tvid do not.
        return "VideoSeriesBean [id=" + id + ", name=" + name + ", vid="
                + vid + ", source=" + source + ", num=" + num + ", url=" + url
                + ", point=" + point + ", duration=" + duration + ", mins="
                + mins + ", cover=" + cover + ", sort=" + sort
                + ", cannotplay=" + cannotplay + ", selected=" + selected
                + ", videoBean=" + videoBean + ", desc=" + desc + ", playurl=" + playurl +"]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id gives 31, matching equals, which treats two null ids as equal.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoSeriesBean other = (VideoSeriesBean) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
