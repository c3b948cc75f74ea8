/*
 * Holds one list entry as strings decoded from the server, plus helpers that read its "1"/"0"
 * flags and vtype codes and bind its values into list item views. The view helpers setVideoInfo,
 * setScore and setUnum set the visibility and text of TextViews passed in, choosing what to show
 * from content, category, unum and isend. addPlays increments the view count and asks the adapter
 * to redraw that row. Equality and hashing rest only on vid.
 */
package com.cyveto.fengmi.library.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.android.widget.RecyclerViewAdapter;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class VideoBean implements Serializable {
	public String lasttvid;
	/** 标记这条是否是,按日期分界的 1:代表开头 */
	public String isfirst;
	public String vid;
	public String name;
	public String cname;
	public String desc;

	/**
	 * 封面图
	 */
	public String cover;
	public String dbscore;
	public String length;

	// 点赞数
	public String praise;
	// 收藏数
	public String favorite;

	public String watched;
	public String isend;
	// 播放数
	public String views;
	public String isdel;
	public String category;
	public String commentnum;
	public String vtype;
	/** 1代表置顶 */
	public String istop;

	public String day;
	public String month;
	public String year;
	/**
	 * Unlike the string date parts above, this one is a long.
	 */
	public long ctime;
	public String removerepeatid;
	/** 周精选收藏列表id */
	public String favorite_id;

	/** 周精选收藏列表，多个用户收藏一个周精选只要存在一个收藏，hasfavorited字段为1 */
	public String hasfavorited;
	/** 每日精选列表，该条精选有无用户头像点赞 1有0无 */
	public String haspraised;
	/** 分享数 */
	public String sharecount;
	/** 更新数 */
	public int unum;

	/** 用户收藏历史记录id */
	public String history_id;
	/** 来源 */
	public String type;

	/** 网页链接 */
	public String url;

	/**
	 * Array of label/info pairs shown by setVideoInfo; null and empty are treated alike.
	 */
	public LabelInfo[] content;
	public String golden;

	/** 是否为VR,1:是 */
	public String isvr;

    public String htmlUrl;

	/**
	 * TextUtils.equals handles null, so an unset isvr reads false.
	 */
	public boolean isVR() {
		return TextUtils.equals(isvr, "1");
	}
	public void setVR(boolean value) {
		this.isvr = value?"1":"0";
	}

	public void setVR(String isvr) {
		this.isvr = isvr;
	}

	/**
	 * Marks an entry that starts a new date group.
	 */
	public boolean isDate() {
		return !TextUtils.isEmpty(isfirst) && isfirst.equals("1");
	}

	/**关联的圈子*/
	public CircleBean circle;

	/** 是否为本人圈子 */
	public String ismycreated;

	public boolean hasPraised() {
		return haspraised != null && "1".equals(haspraised);
	}

	public void setPraised(boolean value) {
		this.haspraised = value ? "1" : "0";
	}

	public boolean hasFavorited() {
		return hasfavorited != null && "1".equals(hasfavorited);
	}

	public void setFavorited(boolean value) {
		this.hasfavorited = value ? "1" : "0";
	}

	public User user;

	/**
	 * Serializes every field, including the nested user and circle, to JSON.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Hashes vid only, matching equals; a null vid gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		// Two null vids count as equal.
		if (vid == null) {
			if (other.vid != null)
				return false;
		} else if (!vid.equals(other.vid))
			return false;
		return true;
	}

	/** 是否是自己建的圈子 */
	public boolean isMyCreated() {
		return ismycreated != null && ismycreated.equals("1");
	}

	/** 电影是否已完结 **/
	public boolean isEnd() {
		return "1".equals(isend);
	}

	/** 是否是匹单 */
	public boolean isMidan() {
		// The vtype checks here and below are exact string matches on "1", "3", "5" or "7", so
		// null or any other code gives false.
		return vtype != null && vtype.equals("3");
	}

	public boolean isVideo() {
		return vtype != null && vtype.equals("1");
	}

	/** 是否是我的收藏 */
	public boolean isCollect() {
		return vtype != null && vtype.equals("5");
	}

	public boolean isCircle() {
		return vtype != null && vtype.equals("7");
	}

	public boolean isDel() {
		return "1".equals(isdel);
	}

	public boolean isTop() {
		return "1".equals(istop);
	}

	/**
	 * Int form of isDate: 1 or 0.
	 */
	public int isfirst() {
		return isDate() ? 1 : 0;
	}

	public boolean isContentNull() {
		return content == null || content.length == 0;
	}

	/**
	 * Non-static inner class, so each LabelInfo is tied to an enclosing VideoBean instance.
	 */
	public class LabelInfo implements Serializable {
		public String label;
		public String info;
	}

	/**
	 * Fills each TextView from content in order and hides the rest. With three views and two
	 * entries, views 0 and 1 show "label：info" and view 2 goes GONE; entries beyond the number of
	 * views are ignored.
	 */
	public void setVideoInfo(TextView[] labelInfoVieaws) {
		// Zero when content is null, so the loop never indexes into content.
		int contentLength = (isContentNull() ? 0 : content.length);

		for (int i = 0, length = labelInfoVieaws.length; i < length; i++) {
			if (i < contentLength) {
				LabelInfo item = content[i];
				labelInfoVieaws[i].setVisibility(View.VISIBLE);
				labelInfoVieaws[i].setText(String.format("%s：%s", item.label, item.info));
			}else{
				labelInfoVieaws[i].setVisibility(View.GONE);
			}
		}

	}

	public void setScore(TextView textScore) {
		// Acts only when category converts to 2; for other categories the view keeps whatever
		// visibility and text it already had.
		if (textScore != null && 2 == ScreenUtils.toInt(category)) {
			if (ScreenUtils.isEmpty(dbscore)) {
				// INVISIBLE keeps the view's space in the layout, unlike GONE.
				textScore.setVisibility(View.INVISIBLE);
			} else {
				textScore.setVisibility(View.VISIBLE);
				textScore.setText(dbscore);
			}
		}
	}
	
	/** category: 1视频 2电影 3电视剧 4动漫 5综艺 6bbs */
	public void setUnum(TextView textNum) {
		if (textNum != null) {
			// Categories 3 to 5 count in 集, category 6 counts in 期, and any other category hides
			// the view.
			switch(ScreenUtils.toInt(category)){
			case 3:
			case 4:
			case 5:{
				// Hidden when unum is 0, though the text is still set. isEnd takes priority over
				// the count: unum 12 shows "更新到12集" unless isend is "1", which shows "已完结".
				textNum.setVisibility(unum == 0 ? View.GONE : View.VISIBLE);
				textNum.setText(isEnd() ? "已完结" : String.format("更新到%s集", unum));
				break;
			}
			case 6:{
				textNum.setVisibility(unum == 0 ? View.GONE : View.VISIBLE);
				textNum.setText(isEnd() ? "已完结" : String.format("更新到%s期", unum));
				break;
			}
			default:{
				textNum.setVisibility(View.GONE);
				break;
			}
			}
			
		}
	}

	/** 播放计数 */
	public String addPlays(RecyclerViewAdapter adapter, int position) {
		// Converts views to an int, adds one and stores the result back as a string, so "41"
		// becomes "42"; unparsable text depends on how ScreenUtils.toInt handles it.
		views = String.valueOf(ScreenUtils.toInt(views) + 1);
		
		// Rebinds only the row at position so the new count appears, which assumes position is
		// this bean's row; the updated string is then returned.
		adapter.notifyItemChanged(position);
		return views;
	}
}
