package com.cyveto.fengmi.fragment;

/**
 * Who follows the user (argument "uid"); a tap opens the person.
 */
public class FansFragment extends FollowFragment {

	@Override
	String action() {
		// Asks for the followers list instead of the followed one.
		return "getfollow";
	}

	@Override
	String emptyText() {
		return "还没有粉丝";
	}
}
