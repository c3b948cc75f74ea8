/*
 * Registration result with user id, user name and token Strings; toString serializes it to JSON
 * through a new Gson each call.
 */
package com.cyveto.fengmi.bean;

import com.google.gson.Gson;

/**
 * 注册结果
 *
 */
public class RegisResult
{
    public String userid;
    public String username;
    public String token;

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
