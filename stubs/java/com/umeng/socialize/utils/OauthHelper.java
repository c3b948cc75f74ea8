// Stand-in for the older Umeng social SDK's OauthHelper (com.umeng.socialize.utils): a platform is
// authorised once UMSocialService.doOauthVerify succeeded in this process, until deleteOauth.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
    public static final Set<SHARE_MEDIA> AUTHORIZED = Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));

    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        return AUTHORIZED.contains(platform);
    }
}
