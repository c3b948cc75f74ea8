// Stand-in for the older Umeng social SDK's WeiXinShareContent (com.umeng.socialize.weixin.media): the share
// content for that platform.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
