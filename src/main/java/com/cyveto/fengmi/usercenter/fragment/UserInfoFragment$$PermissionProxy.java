/*
 * Dispatches runtime-permission results to UserInfoFragment by request code. Only code 2 is
 * handled: grant calls onPhotoPermissionGranted and denied calls onPhotoPermissionDenied. Every
 * other code does nothing, and needShowRationale returns false for every code.
 */
package com.cyveto.fengmi.usercenter.fragment;

import com.zhy.m.permission.PermissionProxy;

public class UserInfoFragment$$PermissionProxy implements PermissionProxy<UserInfoFragment> {

  @Override
  public void grant(UserInfoFragment target, int requestCode) {
    switch (requestCode) {
      // Code 2 matches the @PermissionGrant(2) and @PermissionDenied(2) annotations on the
      // fragment's handlers.
      case 2: {
        target.onPhotoPermissionGranted();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void denied(UserInfoFragment target, int requestCode) {
    switch (requestCode) {
      case 2: {
        target.onPhotoPermissionDenied();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void rationale(UserInfoFragment target, int requestCode) {
    switch (requestCode) {
      default: {
        break;
      }
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default: {
        return false;
      }
    }
  }
}
