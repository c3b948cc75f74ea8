// Stand-in for the older Umeng social SDK's QQShareContent: the share content for that platform.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
