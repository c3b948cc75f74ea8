/*
 * Shows an About screen with the app version, a build label read from manifest metadata, a
 * title-bar button that runs the update check, and two links that open the terms and privacy pages
 * in a web view. onCreate sets up the title bar and views before loadBuildInfo, which writes into
 * those views and then starts a config fetch through a ConfigLoader. The link handlers read their
 * URLs from the ConfigManager singleton's config. While that config is null, checkDataReady
 * reports the loader's state with a toast and may fetch again instead of opening a page.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.ConfigLoader;
import com.cyveto.fengmi.config.ConfigManager;
import com.cyveto.fengmi.update.UpdateManager;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.view.activity.WebViewActivity;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.SystemUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private TextView buildLogText;
    private ConfigLoader dataLoader;

    /**
     * Opens this screen with an explicit intent from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, AboutActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Order matters: initViews must run before loadBuildInfo, because loadBuildInfo sets text
        // on versionText and buildLogText.
        initTitleBar();
        initViews();
        loadBuildInfo();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.setting_about);
        titleBar.setButtonText(R.id.Next, R.string.check_new_version);
        titleBar.setOnClickListener(R.id.Next, this);
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.version_name);
        buildLogText = (TextView) findViewById(R.id.build_log);
        findViewById(R.id.text_clause).setOnClickListener(this);
        findViewById(R.id.text_privacy).setOnClickListener(this);
    }

    /**
     * Each of the two blocks below catches Throwable on its own, so a failure while building the
     * label still lets the version line be set and the config fetch start.
     */
    private void loadBuildInfo() {
        try {
            String buildSourceVersion = SystemUtils.getAppMetaData(this, "BUILD_SOURCE_VERSION");
            String buildVersionType = SystemUtils.getAppMetaData(this, "BUILD_VERSION_TYPE");

            Debug.out(buildSourceVersion);
            Debug.out(buildVersionType);
            String buildLog = "";
            // For type "release" or "GA" only the source version is shown. For example, type
            // "beta" with version "a1b2" gives "Build beta_a1b2".
            if ("release".equals(buildVersionType)
                || "GA".equals(buildVersionType)) {
                buildLog = "Build " + buildSourceVersion;
            } else {
                buildLog = "Build " + buildVersionType + "_" + buildSourceVersion;
            }

            if (!TextUtils.isEmpty(buildLog)) {
                buildLogText.setText(buildLog);
            } else {
                buildLogText.setText("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            String buildEnvType = SystemUtils.getAppMetaData(this, "BUILD_ENV_TYPE");

            if (TextUtils.isEmpty(buildEnvType) || !buildEnvType.equals("DEV_ENV")) {
                versionText.setText(String.format("当前版本：V%s", SystemUtils.getVersionName(this)));
            } else {
                versionText.setText(String.format("当前版本：V%s", SystemUtils.getVersionName(this)));

            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Sets the same version line as the try block, so the line is still filled when
            // reading BUILD_ENV_TYPE throws.
            versionText.setText(String.format("当前版本：V%s", SystemUtils.getVersionName(this)));
        }

        // The loader is kept in a field so checkDataReady can read its state and call fetch again
        // later.
        dataLoader = new ConfigLoader(null);
        dataLoader.fetch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Next) {
            // R.id.Next is the title-bar button set up in initTitleBar; it runs the update check
            // with toasts turned on.
            UpdateManager.getInstance().init(getApplicationContext()).setShowToast(true).updateWithDialog();
        } else if (v.getId() == R.id.text_clause) {
            // A link opens only when the config is present and its URL is non-empty; otherwise the
            // tap ends after checkDataReady's toast, if it shows one.
            if (checkDataReady()) {
                String terms = ConfigManager.getInstance().getConfig().configUrl.terms;
                if (!TextUtils.isEmpty(terms)) {
                    WebViewActivity.start(this, "使用条款", terms);
                }
            }
        } else if (v.getId() == R.id.text_privacy) {
            if (checkDataReady()) {
                String privacy = ConfigManager.getInstance().getConfig().configUrl.privacy;
                if (!TextUtils.isEmpty(privacy)) {
                    WebViewActivity.start(this, "隐私政策", privacy);
                }
            }
        }
    }

    /**
     * Returns true as soon as a config exists. Otherwise it always returns false after at most one
     * toast; states 1 to 3 also call fetch again so a later tap can succeed, while state 0 waits
     * for the fetch already running.
     */
    private boolean checkDataReady() {
        if (ConfigManager.getInstance().getConfig() != null) {
            return true;
        } else {
            // loader state: 0 loading, 1 and 2 bad data, 3 network failure
            switch (dataLoader.getState()) {
                case 0:
                    Toast.show("正在加载，请稍后...");
                    break;
                case 1:
                case 2:
                    Toast.show("数据异常");
                    dataLoader.fetch();
                    break;
                case 3:
                    Toast.show("网络连接异常，请检查您的网络状态");
                    dataLoader.fetch();
                    break;
                default:
                    break;
            }

            return false;
        }
    }
}
