// Stand-in for the older Umeng social SDK's CircleShareContent (com.umeng.socialize.weixin.media): the share
// content for that platform.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
