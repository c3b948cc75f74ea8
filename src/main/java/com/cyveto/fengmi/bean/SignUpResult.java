/*
 * Holds user id, name and token; toString renders them as JSON through Gson.
 */
package com.cyveto.fengmi.bean;

import com.google.gson.Gson;

/**
 * 注册成功/登录返回对象
 */
public class SignUpResult {
    public String userid;
    public String username;
    public String token;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
