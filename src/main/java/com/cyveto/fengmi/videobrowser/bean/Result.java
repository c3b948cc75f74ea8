/*
 * Plain data holders filled from request results: a status with an untyped payload, a page of Link
 * entries, and a Playable video whose url and status are read through small helper methods.
 */
package com.cyveto.fengmi.videobrowser.bean;

import android.text.TextUtils;

import com.cyveto.fengmi.util.UrlUtils;

import java.util.ArrayList;

/**
 * <pre>
 *     desc  : 返回结果
 *     Result是请求结果的实体
 */

public class Result {

    /**
     * 状态
     */
    public int status;

    /**
     * 返回结果
     */
    public Object data;

    public static class Page {
        /**
         * 当前页码
         */
        int page;

        /**
         * 页面尺寸
         */
        int pageSize;

        /**
         * 共 total 个
         */
        int total;

        /**
         * Only list is public; the paging numbers are package-private.
         */
        public ArrayList<Link> list;

    }

    public static class Link {

        /**
         * 名称/链接
         */
        public String name, url;
        public int status;

        public String cover;

        /**
         * 时间
         */
        public String ctime;

        /**
         * 排序/ID
         */
        public int sort, id;

    }

    public static class Playable {

        /**
         * 可以播放
         */
        public static final int PLAYABLE = 1;

        /**
         * 状态, 1 可以播放
         */
        public int status;
        /**
         * 标题/视频链接/视频图片/描述
         */
        public String title, url, image, desc;

        /**
         * 整理url, url为空时返回 about:blank
         */
        public String fixUrl() {
            // Null and empty url both give about:blank; any other url is passed to
            // UrlUtils.normalize with false.
            return TextUtils.isEmpty(url) ? "about:blank" : UrlUtils.normalize(url, false);
        }

        /**
         * 可以播放
         */
        public boolean isPlayable() {
            // Only status 1 counts; 0, which clear() sets, does not.
            return status == PLAYABLE;
        }

        /**
         * Afterwards isPlayable() is false and fixUrl() returns about:blank.
         */
        public void clear() {
            this.status = 0;
            this.title = null;
            this.image = null;
            this.url = null;
            this.desc = null;
        }

    }

}
