// Stand-in for the older Umeng social SDK's QZoneShareContent: the share content for that platform.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
