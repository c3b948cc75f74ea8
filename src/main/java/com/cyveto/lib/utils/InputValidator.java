/*
 * Checks login and registration EditText fields in a fixed order. When a check fails, the method
 * focuses the offending field, plays the shared AnimationHelper animation and, in most branches,
 * shows a toast, then returns false. A true result means every check passed. A null view or null
 * text returns false with no feedback at all.
 */
package com.cyveto.lib.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.veltetia.widget.Toast;

/**
 * edittext输入合法检测封装
 *
 */
public class InputValidator {
    /**
     * 手机号输入检测
     * @param phoneEdit 手机号
     * @return 是否有效
     */
    public static boolean isPhoneValid(EditText phoneEdit) {
        // A null field or null text skips every branch and reaches the final false without any
        // toast, focus change or animation.
        if (phoneEdit != null && phoneEdit.getText() != null) {
            // Because the text is trimmed, input made only of spaces counts as empty, and
            // surrounding spaces don't count toward the 11-digit length.
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                // An empty phone number gets focus and the animation but no toast, unlike the
                // other failures.
                phoneEdit.requestFocus();
                phoneEdit.startAnimation(AnimationHelper.createAnimation(phoneEdit.getContext()));
            } else if (phoneNumber.length() < 11) {
                // Only lengths under 11 fail here; 11 or more passes on to
                // PasswordUtils.isPhoneNumber.
                Toast.show("手机号码不足11位！");
                phoneEdit.requestFocus();
                phoneEdit.startAnimation(AnimationHelper.createAnimation(phoneEdit.getContext()));
            } else if (!PasswordUtils.isPhoneNumber(phoneNumber)) {
                Toast.show("手机格式不正确");
                phoneEdit.requestFocus();
                phoneEdit.startAnimation(AnimationHelper.createAnimation(phoneEdit.getContext()));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证码输入检测
     * @param codeEdit 验证码
     * @return 是否有效
     */
    public static boolean isCodeValid(EditText codeEdit) {
        if (codeEdit != null && codeEdit.getText() != null) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.show("请输入验证码!");
                codeEdit.requestFocus();
                codeEdit.startAnimation(AnimationHelper.createAnimation(codeEdit.getContext()));
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 密码输入检测
     * @param passwordEdit 密码
     * @return 是否有效
     */
    public static boolean isPasswordValid(EditText passwordEdit) {
        if (passwordEdit != null && passwordEdit.getText() != null) {
            // The password is not trimmed, so a value made only of spaces passes as non-empty.
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.show("密码不能为空");
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(AnimationHelper.createAnimation(passwordEdit.getContext()));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证两次输入的密码是否一致
     * @param passwordEdit 密码
     * @param passwordTwoEdit 再次输入一遍密码
     * @return 是否一致
     */
    public static boolean isPasswordMatch(EditText passwordEdit, EditText passwordTwoEdit) {
        // Both fields and their texts must be non-null, otherwise the result is false with no
        // feedback.
        if (passwordEdit != null && passwordEdit.getText() != null && passwordTwoEdit != null && passwordTwoEdit.getText() != null) {
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.show("密码不能为空");
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(AnimationHelper.createAnimation(passwordEdit.getContext()));
            } else {
                String passwordTwo = passwordTwoEdit.getText().toString();
                if (TextUtils.isEmpty(passwordTwo)) {
                    Toast.show("重复密码不能为空");
                    passwordTwoEdit.requestFocus();
                    passwordTwoEdit.startAnimation(AnimationHelper.createAnimation(passwordTwoEdit.getContext()));
                } else if (!password.equals(passwordTwo)) {
                    // A mismatch shows only the toast; neither field is focused or animated.
                    Toast.show("两次输入的密码不一致");
                } else {
                    // The comparison is exact and untrimmed, so "abc" and "abc " do not match.
                    return true;
                }
            }
        }
        return false;
    }

}
