/*
 * Fetches the app configuration through a command from buildBaseMethod rather than the user
 * builder, adding no fields of its own.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Config;
import com.mineza.fengmi.api.model.Package;

import java.util.Map;

import retrofit2.Call;

public class Setting extends Client {

    public static Call<Package<Config>> fm_app_config() {
        Map<String, Object> params = buildBaseMethod("fm.app.config");
        return getApi().fm_app_config(params);
    }

}
