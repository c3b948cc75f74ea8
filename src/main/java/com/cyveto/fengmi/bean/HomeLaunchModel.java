package com.cyveto.fengmi.bean;

/**
 * Picks which home activity flow starts.
 */
public enum HomeLaunchModel {
	All, // 启动全部Home activity
	Spalsh, // 启动仅带splash的home activity
	Login, // 仅仅用于登陆跳转
	Register, // 仅仅用于需要登陆回退跳转
	Visitor;// 游客登陆
}
