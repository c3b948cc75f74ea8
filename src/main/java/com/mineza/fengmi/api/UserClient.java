/*
 * Wraps user-related server commands as unexecuted Retrofit Calls. Most methods take a command map
 * from buildUserMethod or buildPagerMethod, add action fields and pick the API method whose return
 * type matches the expected payload. Follow operations share one server method and select the
 * action through the "do" field. Updating the profile with an avatar is the exception: it builds a
 * multipart form by hand with its own fixed method, version and token fields.
 */
package com.mineza.fengmi.api;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserClient extends Client {

	public static Call<Package<PackageList<User>>> user_focus(int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.follow",page,pageSize);
		// "do" picks the list type, and the list methods differ only here; for example, "getfocus"
		// requests the focus list.
		command.put("do", "getfocus");
		return getApi().fm_userlist(command);
	}

	public static Call<Package<PackageList<User>>> user_fans(int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.follow",page,pageSize);
		command.put("do", "getfollow");
		return getApi().fm_userlist(command);
	}

	public static Call<Package<PackageList<User>>> user_friends(int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.follow",page,pageSize);
		command.put("do", "getfriends");
		return getApi().fm_userlist(command);
	}


	/**
	 * Same request as user_fans(int, int), with "fid" added.
	 */
	public static Call<Package<PackageList<User>>> user_fans(String fid,int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.follow",page,pageSize);
		command.put("do", "getfollow");
		command.put("fid", fid );
		return getApi().fm_userlist(command);
	}

	public static Call<Package<PackageList<User>>> user_focus(String fid,int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.follow",page,pageSize);
		command.put("do", "getfocus");
		command.put("fid", fid );
		return getApi().fm_userlist(command);
	}

	public static Call<Package<PackageList<Channel>>> my_subscribe(int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.mysub",page,pageSize);
		return getApi().fm_carlist(command);
	}

	public static Call<Package<PackageList<Channel>>> my_history(int page, int pageSize) {
		Map<String, Object> command = buildPagerMethod("fm.user.myhistory",page,pageSize);
		return getApi().fm_carlist(command);
	}

	/**
	 * ids is sent as a single string field, exactly as given.
	 */
	public static Call<Package<String>> del_history(String ids) {
		Map<String, Object> command = buildUserMethod("fm.user.delhistory");
		command.put("ids" , ids);
		return getApi().fm_string(command);
	}

	public static Call<Package<User>> update_userinfo( Map<String, String> args, String filename) {
        // The File is not read here. OkHttp reads it only when the request body is written, so a
        // missing file fails when the call runs, not now.
        File file = new File(filename);
        // The fixed fields come first, and the token is read from AccountManager each time this
        // method runs.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("method", "fm.user.updateinfo")
                .addFormDataPart("apptoken", "YOUR_APP_TOKEN")
                .addFormDataPart("from", "bftvm_android")
                .addFormDataPart("version", "3.0")
                .addFormDataPart("token", AccountManager.getInstance().getToken().token);

		// Extra fields are appended after the fixed ones. A key that repeats a fixed field such as
		// "version" adds a second part instead of replacing the first.
		if(args != null) {
			for( String key : args.keySet() ) {
				builder.addFormDataPart(key, args.get(key));
			}
		}

        // The avatar part is named after the file's own name, so "/sdcard/a.png" gives "a.png",
        // and it uses the multipart form type as its content type.
        RequestBody body = RequestBody.create(MultipartBody.FORM, file);
        builder.addFormDataPart("avatar", file.getName(), body);

        // build() is used only to collect the parts, because fm_user_upload takes a list of parts
        // rather than a whole body.
        List<MultipartBody.Part> parts = builder.build().parts();

        return getApi().fm_user_upload(parts);
	}

	public static Call<Package<User>> update_userinfo(Map<String, String> args) {
		Map<String, Object> command = buildUserMethod("fm.user.updateinfo");
		// Unlike the multipart overload, Map.put here replaces an existing key, so an args entry
		// overrides any value buildUserMethod stored under the same key.
		if (args != null) {
			for( String key: args.keySet() ) {
				command.put(key, args.get(key));
			}
		}
		return getApi().fm_user(command);
	}

	public static Call<Package<String>> update_userPassword( String old_pwd, String new_pwd, String confirm_pwd ) {

		Map<String, Object> command = buildUserMethod("bftv.user.resetpwd");
		command.put("password_old" , old_pwd);
		command.put("password" , new_pwd);
		command.put("password_confirm" , confirm_pwd);
		command.put("version" , "2.0");

		return getApi().fm_string(command);

	}

	public static Call<Package<PackageList<Video>>> my_getUserUpload(int page, int pageSize ) {
		Map<String, Object> command = buildPagerMethod("fm.videolist.getUserUpload", page, pageSize);
		// This fm_user_upload is an overload that takes the command map, not the list of parts
		// used by update_userinfo.
		return getApi().fm_user_upload(command);
	}

	public static Call<Package<CarouselVideo>> mycarousel() {
		Map<String, Object> command = buildUserMethod("fm.user.mycarousel");
		return getApi().fm_user_video(command);
	}

	public static Call<Package<String>> alter_video_name( String name ) {
		Map<String, Object> command = buildUserMethod("fm.videolist.editcarouselname");
		command.put("name" , name);
		return getApi().fm_string(command);
	}

	public static Call<Package<String>> join_carousel_video( int action, String ids ) {
		Map<String, Object> command = buildUserMethod("fm.videolist.editVideo");
		command.put("action" , action);
		command.put("videoids" , ids);
		return getApi().fm_string(command);
	}

	public static Call<Package<String>> sort_carousel_video(String ids ) {
		Map<String, Object> command = buildUserMethod("fm.videolist.editCarouselList");
		command.put("videoids" , ids);
		return getApi().fm_string(command);
	}

	public static Call<Package<User>> user_focus(String fid, boolean follow) {
		Map<String, Object> command = buildUserMethod("fm.user.follow");

		// true sends "focus" and false sends "cancel", the same requests that user_focus(fid) and
		// user_unfocus(fid) build.
		command.put("do", follow ? "focus" : "cancel");
		command.put("fid", fid);

		return getApi().fm_user(command);
	}

	public static Call<Package<User>> user_focus(String fid) {
		Map<String, Object> command = buildUserMethod("fm.user.follow");

		command.put("do", "focus");
		command.put("fid", fid);

		return getApi().fm_user(command);
	}

	public static Call<Package<User>> user_unfocus(String fid) {
		Map<String, Object> command = buildUserMethod("fm.user.follow");

		command.put("do", "cancel");
		command.put("fid", fid);

		return getApi().fm_user(command);
	}

	public static Call<Package<User>> user_info(String fid) {
		Map<String, Object> command = buildUserMethod("fm.user.extendinfo");
		command.put("fid", fid);

		return getApi().fm_user(command);
	}
}
