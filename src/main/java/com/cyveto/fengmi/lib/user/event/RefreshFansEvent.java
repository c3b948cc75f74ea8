package com.cyveto.fengmi.lib.user.event;

/**
 * 刷新关注粉丝页面数据
 */

public class RefreshFansEvent {
}
