// Stand-in for Umeng social's Config (com.umeng.socialize): the SDK's debug-log switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
