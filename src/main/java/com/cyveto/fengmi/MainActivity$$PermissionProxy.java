/*
 * Routes permission results for MainActivity to its callbacks by request code: code 1 goes to the
 * camera grant or deny method, code 4 to the live grant or deny method, and any other code does
 * nothing. needShowRationale returns false for every code, so the empty rationale method is never
 * needed.
 */
package com.cyveto.fengmi;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
	public MainActivity$$PermissionProxy() {
	}

	@Override
	public void grant(MainActivity target, int requestCode) {
		switch(requestCode) {
		case 1:
			target.onCameraPermissionGranted();
			break;
		case 4:
			target.onLivePermissionGranted();
			break;
		default:
			break;
		}

	}

	@Override
	public void denied(MainActivity target, int requestCode) {
		switch(requestCode) {
		case 1:
			target.onCameraPermissionDenied();
			break;
		case 4:
			target.onLivePermissionDenied();
			break;
		default:
			break;
		}

	}

	@Override
	public void rationale(MainActivity target, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		switch(requestCode) {
		case 1:
			return false;
		case 4:
			return false;
		default:
			return false;
		}
	}
}
