/*
 * Carries one statistics event for BFTVStatisticsManager.sendMsg, which uses the type counter to
 * choose the report format.
 */
package com.cyveto.fengmi.statistics;

import java.util.Map;

public class StatisticsModel {
    /**
     * 自定义事件的key值
     */
    private String action;
    /**
     * 自定义事件的map值
     */
    private Map<String,String> map;
    /**
     * 自定义事件的单值value
     */
    private String value;
    /**
     * 统计类型，每成功调用一个设置方法type值增加1(默认type值为0)
     */
    private int type;

    public String getAction() {
        return action;
    }

    /**
     * 自定义事件类型itype
     * BFTVStatisticsConstants.CLICK_ITYPE
     * BFTVStatisticsConstants.PLAY_ITYPE
     * BFTVStatisticsConstants.ACTIVE_ITYPE
     * @param action
     */
    public void setAction(String action) {
        // Only the three itype constants are accepted. Any other action is logged and leaves both
        // action and type unchanged. A null action throws from equals.
        if(action.equals(BFTVStatisticsConstants.CLICK_ITYPE)||action.equals(BFTVStatisticsConstants.PLAY_ITYPE)||action.equals(BFTVStatisticsConstants.ACTIVE_ITYPE)){
            type++;
            this.action = action;
        }else{
            L.e("--------DT统计,action为非规定的itype类型（BFTVStatisticsConstants.CLICK_ITYPE || BFTVStatisticsConstants.PLAY_ITYPE || BFTVStatisticsConstants.ACTIVE_ITYPE）----目前仅支持这三种----->>>>>");
        }
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        // Every call adds one, even a repeat or a null map. Setting the map twice after an action
        // gives type 3, which sendMsg does not handle.
        type++;
        this.map = map;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // This counts like setMap. Setting both map and value with an action gives type 3, and
        // that model is not sent.
        type++;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "StatisticsModel{" +
                "action='" + action + '\'' +
                ", map=" + map +
                ", value='" + value + '\'' +
                ", type=" + type +
                '}';
    }
}
