// Stand-in for the older Umeng social SDK's SocializeEntity (com.umeng.socialize.bean): whether the
// service was initialised.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public boolean mInitialized;
}
