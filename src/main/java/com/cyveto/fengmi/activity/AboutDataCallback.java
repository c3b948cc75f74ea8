/*
 * Receives the parsed about-data reply. When it answers 200 and carries a config, the config is
 * stored both in the NetManager and in the about screen's aboutBean field; any other reply changes
 * neither.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.NetManager;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The about data's reply: kept in NetManager and handed to the about screen.
 */
class AboutDataCallback extends ObjectCallback<Package<NetManager.AboutConfig>> {
    private final AboutUsActivity activity;
    private final NetManager manager;

    AboutDataCallback(AboutUsActivity activity, NetManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onSuccess(Package<NetManager.AboutConfig> pkg) {
        if (pkg.is200() && pkg.data != null && pkg.data.configUrl != null) {
            manager.setAboutBean(pkg.data.configUrl);
            activity.aboutBean = pkg.data.configUrl;
        }
    }
}
