/*
 * Collects key/value play statistics for one playback in a shared map and sends them through
 * BFTVStatisticsManager under the action "fmvv". Callers take the single instance and call init
 * with a configuration. They then add ids, source, timings and user type, and addPlayStatus adds
 * vv_status and sends. On error or end it also clears the map. Clearing empties the map but puts
 * back the play type, software type and last user type, so these carry over between plays.
 */
package com.mineza.lib.player.statistics;

import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.mineza.lib.common.L;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PlayerStatisticsManager {

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static PlayerStatisticsManager defaultInstance;

    /**
     * Null until init; while it is null, clear puts nothing back.
     */
    private PlayerStatisticsConfiguration configuration;
    /**
     * Wrapped with Collections.synchronizedMap and also guarded by the synchronized methods;
     * commit hands this same map object to the model.
     */
    private Map<String, String> statisticsParams;
    /**
     * Kept so clear can restore utype; stays null until addUserType gets a non-null value.
     */
    private UserType userType;

    private PlayerStatisticsManager() {
        statisticsParams = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static PlayerStatisticsManager getInstance() {
        //singleton
        if (defaultInstance == null) {
            synchronized (PlayerStatisticsManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PlayerStatisticsManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Rejects null with IllegalArgumentException. Otherwise it resets the map so it holds vtype,
     * vv_site and, if a user type was set earlier, utype.
     */
    public void init(PlayerStatisticsConfiguration configuration) {
        if(configuration == null){
            throw new IllegalArgumentException();
        }
        this.configuration = configuration;
        initStatistics();
    }

    /**
     * Drops the previous values without sending them.
     */
    public void initStatistics() {
        clear();
    }

    /**
     * Sends what has been collected, if it qualifies, then resets the map as clear does.
     */
    public void deinitStatistics() {
        commitAndClear();
    }

    /**
     * Removing the key first leaves only the newest value under it; a null value is stored as
     * given.
     */
    private void putParams(String key, String value) {
        removeParams(key);
        if(statisticsParams != null) {
            L.e("--------statistics----putParams---->>>>>> \nkey :" + key + "\nvalue:" + value);
            statisticsParams.put(key, value);
        }
    }

    private void removeParams(String key) {
        if(statisticsParams != null && statisticsParams.containsKey(key)) {
            L.e("--------statistics----removeParams---->>>>>> \nkey :" + key);
            statisticsParams.remove(key);
        }
    }

    /**
     * A null argument changes neither the field nor the map.
     */
    public synchronized void addUserType(UserType userType) {
        //用户类型
        if(userType != null){
            this.userType = userType;
            switch (userType){
                case VIP:
                    putParams(Parameters.PARAMS_KEY_UTYPE, Parameters.PARAMS_VALUE_UTYPE_VIP);
                    break;
                case LOGIN:
                    putParams(Parameters.PARAMS_KEY_UTYPE, Parameters.PARAMS_VALUE_UTYPE_LOGIN);
                    break;
                case VISITOR:
                    putParams(Parameters.PARAMS_KEY_UTYPE, Parameters.PARAMS_VALUE_UTYPE_VISITOR);
                    break;
            }
        }
    }

    public synchronized void addChannelId(String channel_id) {
        //频道id
        putParams(Parameters.PARAMS_KEY_AID, channel_id);
    }

    public synchronized void addVideoId(String video_id) {
        //视频id
        putParams(Parameters.PARAMS_KEY_VID, video_id);
    }

    /**
     * softwareType must not be null, because a switch on a null enum throws NullPointerException;
     * the same holds for addPlaySource, addPlayStatus and addPlayType.
     */
    public synchronized void addSoftwareType(SoftwareType softwareType) {
        //播放方式(手机/tv(站内)/tv(站外))
        switch (softwareType) {
            case MOBILE_ANDROID:
                putParams(Parameters.PARAMS_KEY_VVSITE, Parameters.PARAMS_VALUE_VVSITE_TV_ANDROID);
                break;
            case TV_CAROUSEL_INNER:
                putParams(Parameters.PARAMS_KEY_VVSITE, Parameters.PARAMS_VALUE_VVSITE_TV_NEI);
                break;
            case TV_CAROUSEL_OUTER:
                putParams(Parameters.PARAMS_KEY_VVSITE, Parameters.PARAMS_VALUE_VVSITE_TV_WAI);
                break;

        }
    }

    public synchronized void addPlaySource(SourceType sourceType) {
        //资源来源
        switch (sourceType) {
            case CYVETO_YUN:
                putParams(Parameters.PARAMS_KEY_VVSTYLE, Parameters.PARAMS_VALUE_VVSTYLE_CYVETO_YUN);
                break;
            case CYVETO_YINGYIN:
                putParams(Parameters.PARAMS_KEY_VVSTYLE, Parameters.PARAMS_VALUE_VVSTYLE_CYVETO_YINGYIN);
                break;
            case QINIU:
                putParams(Parameters.PARAMS_KEY_VVSTYLE, Parameters.PARAMS_VALUE_VVSTYLE_QINIU);
                break;
        }
    }

    /**
     * Try and success send and keep the map for the next status, so PLAY_TRY then PLAY_SUCCESS
     * sends two records that differ only in vv_status, 2 then 3. Error and end send and then
     * reset. A status given before addChannelId sends nothing, since commit requires aid.
     */
    public synchronized void addPlayStatus(PlayStatus playStatus) {
        //播放状态
        switch (playStatus) {
            case PLAY_TRY:
                putParams(Parameters.PARAMS_KEY_VVSTATUS, Parameters.PARAMS_VALUE_VVSTATUS_TRY);
                commit();
                break;
            case PLAY_SUCCESS:
                putParams(Parameters.PARAMS_KEY_VVSTATUS, Parameters.PARAMS_VALUE_VVSTATUS_SUCCESS);
                commit();
                break;
            case PLAY_ERROR:
                putParams(Parameters.PARAMS_KEY_VVSTATUS, Parameters.PARAMS_VALUE_VVSTATUS_ERROR);
                commitAndClear();
                break;
            case PLAY_END:
                putParams(Parameters.PARAMS_KEY_VVSTATUS, Parameters.PARAMS_VALUE_VVSTATUS_END);
                commitAndClear();
                break;
        }
    }

    public synchronized void addErrorCode(String error_code) {
        //错误码
        putParams(Parameters.PARAMS_KEY_ERROR_CODE, error_code);
    }

    /**
     * For example, 1500 is stored as "1500".
     */
    public synchronized void addParseUrlTime(long parseUrlTime) {
        //解析地址用时
        putParams(Parameters.PARAMS_KEY_PTIME, String.valueOf(parseUrlTime));
    }

    public synchronized void addLoadingTime(long loadingTime) {
        //加载用时
        putParams(Parameters.PARAMS_KEY_LTIME, String.valueOf(loadingTime));
    }

    public synchronized void addPlayTime(long playTime) {
        //播放用时
        putParams(Parameters.PARAMS_KEY_ATIME, String.valueOf(playTime));
    }

    public synchronized void addPlayType(PlayType playType) {
        //播放类型(轮播/点播)
        switch (playType) {
            case CAROUSEL:
                putParams(Parameters.PARAMS_KEY_VTYPE, Parameters.PARAMS_VALUE_VTYPE_CAROUSEL);
                break;
            case VOD:
                putParams(Parameters.PARAMS_KEY_VTYPE, Parameters.PARAMS_VALUE_VTYPE_VOD);
                break;
        }
    }

    /**
     * Sends only when the map holds both vv_status and aid. The live map is attached to a new
     * StatisticsModel and passed to sendMsg.
     */
    public synchronized void commit() {
        //上传统计
        if(statisticsParams != null && statisticsParams.size() > 0 && statisticsParams.containsKey(Parameters.PARAMS_KEY_VVSTATUS) && statisticsParams.containsKey(Parameters.PARAMS_KEY_AID)) {
            StatisticsModel statisticsModel = new StatisticsModel();
            statisticsModel.setAction("fmvv");
            statisticsModel.setMap(statisticsParams);
            L.e("------statistics---commit----有参数---------->>>>>>" + statisticsParams);
            BFTVStatisticsManager.getInstance().sendMsg(statisticsModel);
        }else{
            L.e("-----statistics----commit----无参数---------->>>>>>");
        }
    }

    public synchronized void commitAndClear(){
        commit();
        clear();
    }

    /**
     * The map is cleared first, then the configured play type, software type and stored user type
     * are put back, so these keys persist from play to play. Before init there is no
     * configuration, so the map stays empty. Callers already hold the lock, and reentrancy lets
     * this synchronized method run.
     */
    private synchronized void clear(){
        if(statisticsParams != null){
            statisticsParams.clear();
            if(configuration != null){
                addPlayType(configuration.playType);
                addSoftwareType(configuration.softwareType);
                addUserType(userType);
            }
        }
    }

}
