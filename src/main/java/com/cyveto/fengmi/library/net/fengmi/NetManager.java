package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.AboutBean;
import com.cyveto.fengmi.library.bean.Package;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;

/**
 * Holds the about data (page URLs) of the app config once loaded; requestAbout loads it (fm.app.config).
 */
public class NetManager extends ApiClient {

    /**
     * One shared instance, so the loaded about data outlives any screen.
     */
    private static final NetManager instance = new NetManager();

    private AboutBean aboutBean;
    /**
     * Null until loadAbout succeeds; requestAbout alone never sets it.
     */
    private String shareBaseUrl;

    /** The part of the config reply the about data is read from. */
    public static class AboutConfig {
        public AboutBean configUrl;
        public String shareBaseUrl;
    }

    public static NetManager getInstance() {
        return instance;
    }

    public AboutBean getAboutBean() {
        return aboutBean;
    }

    public void setAboutBean(AboutBean aboutBean) {
        this.aboutBean = aboutBean;
    }

    public void requestAbout(ResultCallback<?> callback) {
        RequestParams rp = newParams();
        rp.put("method", "fm.app.config");
        request(rp, callback);
    }

    public String getShareBaseUrl() {
        return shareBaseUrl;
    }

    /** Loads the config as requestAbout does, keeps its about data and share URL, then tells the listener. */
    public void loadAbout(final Listener listener) {
        requestAbout(new ObjectCallback<Package<AboutConfig>>() {
            @Override
            public void onSuccess(Package<AboutConfig> pkg) {
                // Only a 200 package with data updates the cached values; any failure keeps the
                // earlier ones.
                if (pkg.is200() && pkg.data != null) {
                    aboutBean = pkg.data.configUrl;
                    shareBaseUrl = pkg.data.shareBaseUrl;
                    listener.onComplete(OHStatus.OK, pkg.data, null);
                } else {
                    // A server error passes the package's own error number and message.
                    listener.onComplete(pkg.getError_no(), null, pkg.getError_msg());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Here statusCode comes from the transport, not from a package.
                listener.onComplete(statusCode, null, message);
            }
        });
    }
}
