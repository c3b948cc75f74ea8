/*
 * Hosts the screen for choosing series to cache offline. A caller passes a JSON list of
 * VideoSeries and a VR flag as intent extras. AddCacheFragment reads them back through isVr and
 * getVideoList. The title bar's back button finishes the activity. Storage permission results for
 * request code 3 arrive through the annotated handlers, and a denial shows a toast and closes the
 * screen.
 */
package com.cyveto.fengmi.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BasePermissionActivity;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.test.BusManager;
import com.google.gson.Gson;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddCacheActivity extends BasePermissionActivity implements View.OnClickListener {
    public static final String EXTRA_LIST = "args_list";
    public static final String EXTRA_IS_VR = "args_isvr";

    /**
     * The JSON is stored as a raw string and is parsed only when getVideoList is called.
     */
    public static void start(Context context, String json, boolean isVr) {
        Intent intent = new Intent(context, AddCacheActivity.class);
        intent.putExtra(EXTRA_LIST, json);
        intent.putExtra(EXTRA_IS_VR, isVr);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cache);
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        // The activity is the click listener for the returned button, so its onClick Back case
        // finishes the screen.
        titleBar.setButtonText(R.id.Back, (String) null).setOnClickListener(this);
        titleBar.setTitle("添加离线缓存");
    }

    /**
     * 是否VR视频
     */
    public boolean isVr() {
        return getIntent().getBooleanExtra(EXTRA_IS_VR, false);
    }

    /**
     * Parses the extra again on every call, so each caller gets its own list. A missing or empty
     * extra returns an empty mutable list rather than null. A malformed string makes Gson throw.
     */
    public List<VideoSeries> getVideoList() {
        String json = getIntent().getStringExtra(EXTRA_LIST);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            // CacheSeriesTypeToken supplies the generic element type, which a plain class literal
            // cannot carry.
            Type type = new CacheSeriesTypeToken(this).getType();
            return gson.fromJson(json, type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }

    private void registerEventBus() {
        BusManager.getInstance().register(this);
    }

    @PermissionGrant(3)
    public void onStoragePermissionGranted() {

    }

    /**
     * Reached through the generated proxy when request code 3 is denied. The activity closes after
     * the toast.
     */
    @PermissionDenied(3)
    public void onStoragePermissionDenied() {
        ToastUtils.show("请开启权限，以保证功能正常使用");
        finish();
    }
}
