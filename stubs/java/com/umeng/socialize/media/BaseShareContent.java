// Stand-in for the older Umeng social SDK's BaseShareContent (com.umeng.socialize.media): the title,
// text, image and link of one platform's share, kept as given.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String title;
    public String content;
    public UMImage image;
    public String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
