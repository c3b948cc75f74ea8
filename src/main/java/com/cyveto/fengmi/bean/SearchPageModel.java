package com.cyveto.fengmi.bean;

/**
* 搜索列表的通用model
* @param <T>
 */
public class SearchPageModel<T> extends PageModel<T> {
   public String key; // 关键字
   /**
    * The type codes in the trailing comment disagree with each other; the value is kept as a raw
    * string.
    */
   public String ktype; // 查询类型： 1 人员，2视频//'3 视频， 4 专辑 2 直播 ，3视频 ,4专辑
@Override
public String toString() {
	return "SearchPageModel{" +
			"key='" + key + '\'' +
			", ktype='" + ktype + '\'' +
			'}';
}
}
