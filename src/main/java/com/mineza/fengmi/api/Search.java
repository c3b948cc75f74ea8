/*
 * Builds paged search calls. The two recommend methods need only paging, while the two keyword
 * searches add a "key" field. Channel results decode through fm_carlist and user results through
 * fm_userlist.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import java.util.Map;

import retrofit2.Call;

public class Search extends Client {

    public static Call<Package<PackageList<Channel>>> search_carousel_recommend(int page, int pageSize) {
        // page and pageSize go straight to buildPagerMethod, with no range check made here.
        Map<String, Object> command = buildPagerMethod("fm.carousel.searchrec", page, pageSize);
        return getApi().fm_carlist(command);
    }

    public static Call<Package<PackageList<User>>> search_user_recommend(int page, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.carousel.userrec", page, pageSize);
        return getApi().fm_userlist(command);
    }

    public static Call<Package<PackageList<Channel>>> search_carousel(String key, int page, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.carousel.searchc", page, pageSize);
        // The key is not checked or trimmed before being sent.
        command.put("key", key);
        return getApi().fm_carlist(command);
    }

    public static Call<Package<PackageList<User>>> search_user(String key,int page, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.carousel.searchu", page, pageSize);
        command.put("key", key);
        return getApi().fm_userlist(command);
    }
}
