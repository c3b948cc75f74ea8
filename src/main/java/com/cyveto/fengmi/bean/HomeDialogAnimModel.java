package com.cyveto.fengmi.bean;

/**
 * Chooses which of show and dismiss run an animation.
 */
public enum HomeDialogAnimModel {
	All, // 显示和隐藏都执行动画
	Show, // 显示执行动画
	Dismiss, // 隐藏执行动画
	None; // 隐藏和显示都不执行动画
}
