package com.cyveto.fengmi.config;

import com.veltetia.util.Debug;
import com.mineza.fengmi.api.Setting;
import com.mineza.fengmi.api.model.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app config once; if ConfigManager already holds one, fetch does nothing and no
 * listener callback fires.
 */
public class ConfigLoader {

    public static final int STATE_IDLE = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_HTTP_ERROR = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_LOADED = 4;

    private ConfigListener listener;
    private int state;

    public ConfigLoader(ConfigListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        if (ConfigManager.getInstance().getConfig() == null) {
            // Reset before the request so getState reads STATE_IDLE until the async callback sets
            // a result state.
            state = STATE_IDLE;
            Setting.fm_app_config().enqueue(new Callback<com.mineza.fengmi.api.model.Package<Config>>() {
                @Override
                public void onResponse(Call<com.mineza.fengmi.api.model.Package<Config>> call,
                        Response<com.mineza.fengmi.api.model.Package<Config>> response) {
                    if (response.isSuccessful()) {
                        // A successful HTTP code with a body whose data is null is reported as
                        // STATE_EMPTY, not as an HTTP error.
                        Config config = response.body().data;
                        if (config == null) {
                            state = STATE_EMPTY;
                            Debug.d("config is null");
                            if (hasListener()) {
                                getListener().onError(STATE_EMPTY);
                            }
                        } else {
                            // The config is stored before the listener runs, so onLoaded can read
                            // it back from ConfigManager.
                            ConfigManager.getInstance().setConfig(config);
                            state = STATE_LOADED;
                            if (hasListener()) {
                                getListener().onLoaded(config);
                            }
                        }
                    } else {
                        // Any non-2xx response lands here; the error body is not inspected.
                        state = STATE_HTTP_ERROR;
                        if (hasListener()) {
                            getListener().onError(STATE_HTTP_ERROR);
                        }
                    }
                }

                @Override
                public void onFailure(Call<com.mineza.fengmi.api.model.Package<Config>> call, Throwable t) {
                    Debug.printStackTrace(t);
                    state = STATE_FAILED;
                    if (hasListener()) {
                        getListener().onError(STATE_FAILED);
                    }
                }
            });
        }
    }

    public ConfigListener getListener() {
        return listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public int getState() {
        return state;
    }

}
