/*
 * Carries one listing item whose kind is chosen by vtype, with "1"/"0" string flags behind the
 * boolean helpers and identity based on vid alone. Android passes it between components as a
 * Parcel, but only a subset of fields crosses: writeToParcel and the Parcel constructor must name
 * the same fields in the same order, and any other field comes back at its default.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;
import com.cyveto.fengmi.library.bean.User;

/**
 * 视频数据体
 */
public class VideoBean implements Parcelable {

	public String vid; // 视频id
    public String id; // id
	public String vtype; // 视频类型 1视频 2兔单 3 专辑
	public String isend; // 是否结束 1是 0否
	public String name; // 视频名称
	public String cover; // 封面图
	public String category; // 类别
	public String dbscore; // 豆瓣评分
	public int tnum; // 视频集数
	public int unum; // 更新至多少集
	public String resolution; // 分辨率
	public String exception; // 是否有异常
	public String year; // 年份
	public String type; // 类型
	public String showtime; // 上映时间
	public String director; // 导演
	public String num; // 总播放数
	public long point; // 计分
	public long ctime; // 创建日期
	public long duration; // 时间
	public String praise; // 赞
	public String watched; // 观看人数
	public String favorite; // 收藏
	public String htmlUrl; // 如果hasVideo属性值为0，则htmlUrl为在线访问图片列表的地址
	public String url;
	public String favorite_id;
	public String uid; // 用户id
	/**
	 * tvlist is not parceled, so it is null after unparceling.
	 */
	public List<VideoSeriesBean> tvlist;
	public String plays; // 播放次数
	/**
	 * Sent through writeSerializable and cast back on read, so the value must stay serializable.
	 */
	public User user; // 用户实体对象

	public String desc; // 描述

	public String groupid; // 用户所属的群组

	public String views; // 浏览数

    /**
     * Also travels by writeSerializable; RoomTagsBean implements Serializable.
     */
    public RoomTagsBean tag; //房间的标签
    
    public String history_id; //视频历史记录ID
    
    public String isdel;   //"0"是正常  "1"是投稿失败
    
    public String ismycreated;   //我是否创建专辑 
    
    public String istop;  //"0"是没有置顶  "1"是已经置顶
	
	public String isrecommend; //是否推荐 1是 0否
	public String haspraised;//是否点过赞
	public String hasfavorited;//是否点过收藏	
	public int picNum; // 剧照数
	public String hasActor;
	public String dateymd;
	
	public String isupdated;//是否有更新，0否，1是
	public int actorNum;
	
	public String commentnum;
	public String sharecount;//分享数
	public String power;//1为公开
	public String playSource;
	public String publisher;
	public String language;
	public String ipAdress;
	public String from;
	public String awardsinfo;
	public String golden;
	public String nutime;//视频最后更新时间
	public String status;
	
	public String ticket;
	
	public String utime;//该字段由于精确时间，例如：2015-07-22 21:36:08
	
	public String actor;

	public String playplat;
	
	public String live;
	
	public String isfirst;
	
	public int tvcount;
	
	public String playPoint;
	
	public String day;
	
	public VideoSeriesBean tv;

	public String countCommend;
	
	public String source;
	
	public String month;
	
	public String enname;
	
	public String redirecturl;

	public String removerepeatid;//去重的id
	
	public CircleBean circle;//圈子信息
	
	public String screenwriter;//编剧
	public String producer;//制片
	public String starring;//主演
	
	public String playtype;
	public String mins;
	public String rolesinfo;
	public String area;
	public String playNum;
	
	public String clicks;
	
	public String issuer;
	
	public String nickname;
	
	/**
	 * Null fails the "1" check anyway, so only exact "1" yields true; setUpdated writes the
	 * matching "1" or "0".
	 */
	public boolean isUpdated() {
        return isupdated != null && "1".equals(isupdated);
    }
	
	public void setUpdated(boolean isupdated) {
        this.isupdated = isupdated ? "1" : "0";
    }
	
    /**
     * Same rule: true only for "1", and setPraised stores "1" or "0", so the pair round-trips.
     */
    public boolean hasPraised() {
        return haspraised != null && "1".equals(haspraised);
    }
    
    public void setPraised(boolean haspraised) {
        this.haspraised = haspraised ? "1" : "0";
    }
    
    public boolean hasFavorited() {
        return hasfavorited != null && "1".equals(hasfavorited);
        
    }
    
    public void setFavorited(boolean hasfavorited) {
        this.hasfavorited = hasfavorited ? "1" : "0";
    }
    
    /**
     * Null is checked first because equals is called on the field itself.
     */
    public boolean isMyCreated(){
        
       return ismycreated != null && ismycreated.equals("1");
    }
    
    public boolean isEnd(){
        return "1".equals(isend);
    }
    
    public boolean isRecommend() {
        return "1".equals(isrecommend);
    }
    
    public boolean isTudan() {
        return "2".equals(vtype);
    }
    
    /**
     * Reads power, while tudanIsLimit below reads status; both need exact "1".
     */
    public boolean tudanIsPublic(){
        return "1".equals(power);
    }
    
    public boolean tudanIsLimit(){
        return "1".equals(status);
    }
    
    /**
     * Unlike the other flags this defaults to true: null, "" or "1" all pass, and only "0" fails.
     */
    public boolean hasActor(){
        
        return !"0".equals(hasActor);
    }
    
    /** 是否有剧照*/
	public boolean hasStills(){
	    
	    // Zero or negative counts mean no stills.
	    return picNum > 0;
	}
	
	//0其他，1提交失败的视频
	public boolean isDel(){
	    return "1".equals(isdel);
	}
	
	public boolean isTop() {
        return "1".equals(istop);
    }
	
	/**
	 * Shares its name with the isfirst field but returns an int: 1 when isDate holds, else 0, so
	 * "1" maps to 1 and null to 0.
	 */
	public int isfirst(){
        return isDate() ? 1 : 0;
    }
	/** 1是  0否*/
	public boolean isDate(){
	    // Null or empty gives false before any comparison.
	    return !TextUtils.isEmpty(isfirst) && isfirst.equals("1");
	}

	@Override
	public String toString() {
		// Stops at tvlist; user, tag, id and later fields are not printed.
		return "VideoBean [vid=" + vid + ", vtype=" + vtype + ", isend="
				+ isend + ", name=" + name + ", cover=" + cover + ", category="
				+ category + ", dbscore=" + dbscore + ", tnum=" + tnum
				+ ", unum=" + unum + ", resolution=" + resolution
				+ ", exception=" + exception + ", year=" + year + ", type="
				+ type + ", showtime=" + showtime + ", director=" + director
				+ ", num=" + num + ", point=" + point + ", ctime=" + ctime
				+ ", duration=" + duration + ", praise=" + praise
				+ ", watched=" + watched + ", favorite=" + favorite
				+ ", htmlUrl=" + htmlUrl + ", favorite_id=" + favorite_id
				+ ", tvlist=" + tvlist + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is a contract with the Parcel constructor below; a new field must be added at the
		// same position in both, or every later read shifts.
		dest.writeString(vid);
		dest.writeString(vtype);
		dest.writeString(isend);
		dest.writeString(name);
		dest.writeString(cover);
		dest.writeString(category);
		dest.writeString(dbscore);
		dest.writeInt(tnum);
		dest.writeInt(unum);
		dest.writeString(resolution);
		dest.writeString(exception);
		dest.writeString(year);
		dest.writeString(type);
		dest.writeString(showtime);
		dest.writeString(director);
		dest.writeString(num);
		dest.writeLong(point);
		dest.writeLong(ctime);
		dest.writeLong(duration);
		dest.writeString(praise);
		dest.writeString(watched);
		dest.writeString(favorite);
		dest.writeString(htmlUrl);
		dest.writeString(url);
		dest.writeString(favorite_id);
		dest.writeString(uid);
		// id and tvcount follow uid here, and the constructor reads them at the same point.
		dest.writeString(this.id);
		dest.writeInt(this.tvcount);
		dest.writeString(plays);
		dest.writeSerializable(user);
		dest.writeString(desc);
		dest.writeString(groupid);
		dest.writeString(views);
		dest.writeSerializable(tag);
	}
	
	/**
	 * Parcelable needs this static CREATOR; it delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<VideoBean> CREATOR = new Creator<VideoBean>() {

		@Override
		public VideoBean createFromParcel(Parcel source) {
			return new VideoBean(source);
		}

		@Override
		public VideoBean[] newArray(int size) {
			// Returns an array of nulls for the framework to fill.
			return new VideoBean[size];
		}
	};
	
	/**
	 * Mirrors writeToParcel step by step; reading one value out of turn shifts all that follow,
	 * e.g. reading tnum and unum swapped would give each the other's number.
	 */
	public VideoBean(Parcel in) {
		this.vid = in.readString();
		this.vtype = in.readString();
		this.isend = in.readString();
		this.name = in.readString();
		this.cover = in.readString();
		this.category = in.readString();
		this.dbscore = in.readString();
		this.tnum = in.readInt();
		this.unum = in.readInt();
		this.resolution = in.readString();
		this.exception = in.readString();
		this.year = in.readString();
		this.type = in.readString();
		this.showtime = in.readString();
		this.director = in.readString();
		this.num = in.readString();
		this.point = in.readLong();
		this.ctime = in.readLong();
		this.duration = in.readLong();
		this.praise = in.readString();
		this.watched = in.readString();
		this.favorite = in.readString();
		this.htmlUrl = in.readString();
		this.url = in.readString();
		this.favorite_id = in.readString();
		this.uid = in.readString();
		this.id = in.readString();
		this.tvcount = in.readInt();
		this.plays = in.readString();
		// Cast matches what writeSerializable stored; a null user reads back as null.
		this.user = (User) in.readSerializable();
		this.desc = in.readString();
		this.groupid = in.readString();
		this.views = in.readString();
		this.tag = (RoomTagsBean) in.readSerializable();
	}

	public VideoBean() {

	}

	/**
	 * Sets 26 listing fields; the rest, including id, user and tag, keep their defaults.
	 */
	public VideoBean(String vid, String vtype, String isend, String name,
			String cover, String category, String dbscore, int tnum, int unum,
			String resolution, String exception, String year, String type,
			String showtime, String director, String num, long point,
			long ctime, long duration, String praise, String watched,
			String favorite, String htmlUrl, String url, String favorite_id,
			String uid) {
		super();
		this.vid = vid;
		this.vtype = vtype;
		this.isend = isend;
		this.name = name;
		this.cover = cover;
		this.category = category;
		this.dbscore = dbscore;
		this.tnum = tnum;
		this.unum = unum;
		this.resolution = resolution;
		this.exception = exception;
		this.year = year;
		this.type = type;
		this.showtime = showtime;
		this.director = director;
		this.num = num;
		this.point = point;
		this.ctime = ctime;
		this.duration = duration;
		this.praise = praise;
		this.watched = watched;
		this.favorite = favorite;
		this.htmlUrl = htmlUrl;
		this.url = url;
		this.favorite_id = favorite_id;
		this.uid = uid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash from vid only, matching equals; a null vid gives 31, and two beans with the same
		// vid hash alike even if id differs.
		result = prime * result + ((vid == null) ? 0 : vid.hashCode());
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
		VideoBean other = (VideoBean) obj;
		// Two null vids are equal; otherwise String.equals on vid decides, so id, name and flags
		// never matter.
		if (vid == null) {
			if (other.vid != null)
				return false;
		} else if (!vid.equals(other.vid))
			return false;
		return true;
	}

	/**
	 * Each kind check needs the exact string: "3" here, then "1", "5", "7", "8" and "9" below;
	 * null always gives false.
	 */
	public boolean isMidan() {
		return vtype != null && vtype.equals("3");
	}

	public boolean isVideo() {
		return vtype != null && vtype.equals("1");
	}
	
	public boolean isCollect(){
		return vtype != null && vtype.equals("5");
	}
	
	public boolean isCircle(){
	    return vtype != null && vtype.equals("7");
	}
	
	public boolean isCircleAD(){
	    return vtype != null && vtype.equals("8");
	}
	
	public boolean isAD(){
	    return vtype != null && vtype.equals("9");
	}

}
