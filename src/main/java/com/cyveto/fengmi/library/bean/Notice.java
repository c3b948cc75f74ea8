package com.cyveto.fengmi.library.bean;

import com.google.gson.Gson;

/**
 * ntype picks which of video, circle and user are meaningful for this notice.
 */
public class Notice {

	public String content;

	public String commentid;// webview 跳转评论用

	public String ctime; // 时间

	public int ntype; // 消息类型：1:圈子收录 2:评论 3：评论回复 4: 审核邮件 5: 圈子评论 6: 圈子评论回复
						// 7：排行榜置顶
	public String ntypemeans; // 消息类型含义

	public User me;
	public Video video; // 评论所在的播单视频
	public Circle circle; // 圈子收录属性
	public User user; // 评论用户

	public static class User {
		public String uid;
		public String nickname;
		public String avatar; // 头像
	}

	public static class Video {
		public String name; // 视频名称
		public String vtype; // 视频类型：0爆米花、1独播选社、2圈子视频、3、平台临时
		public String vid; // 视频id
	}

	public static class Circle {
		public String cid;
		public String name;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
