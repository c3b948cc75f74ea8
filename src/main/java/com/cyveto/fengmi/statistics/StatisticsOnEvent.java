package com.cyveto.fengmi.statistics;

import java.util.Map;

/**
 * Reporting contract implemented by BfAssist; each form corresponds to a StatisticsModel type.
 */
public interface StatisticsOnEvent {
    /**
     * 激活
     */
    void active();

    void onEvent(String action);

    /**
     * map上报
     * @param action
     * @param map
     */
    void onEvent(String action, Map<String, String> map);

    /**
     * value上报
     * @param action
     * @param value
     */
    void onEvent(String action, String value);
}
