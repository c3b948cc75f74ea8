/*
 * Adapts the StatisticsOnEvent calls to BfCountAgent. It holds one context, and each call passes
 * that context along. Every method catches Throwable and logs only its message, so agent errors
 * never reach the caller.
 */
package com.cyveto.fengmi.statistics;

import android.content.Context;

import com.lorririx.statistics.bf.BfCountAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 对接口类的接口实现类
 */
public class BfAssist implements StatisticsOnEvent {
    private Context context;
    private static BfAssist defaultInstance;

    /**
     * The context given to the first getInstance call is kept for good. Contexts passed in later
     * calls are ignored.
     */
    private BfAssist(Context context){
        this.context=context;
    }

    /**
     * 获取单例
     * @param context
     * @return
     */
    public static synchronized BfAssist getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (BfAssist.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BfAssist(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 上报激活
     */
    @Override
    public void active(){
        try {
            BfCountAgent.onEvent(context,"active");
        } catch (Throwable e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 上报点击或自定义事件，值为空，data为null
     * @param action
     */
    @Override
    public void onEvent(String action){
        try {
            BfCountAgent.onEvent(context,action);
        } catch (Throwable e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 上报自定义事件（值为键值对）,map为null,值为空
     * @param action
     * @param map
     */
    @Override
    public void onEvent(String action, Map<String, String> map){
        try {
            // The caller's entries are copied into a new HashMap so that the agent always gets a
            // HashMap. A null or empty map is sent as an empty one, never as null.
            HashMap<String,String> hashMap=new HashMap<String,String>();
            if(map!=null&&map.size()>0){
                for(Map.Entry<String, String> entry : map.entrySet()){
                    hashMap.put(entry.getKey(),entry.getValue());
                }
            }
            BfCountAgent.onEvent(context,action,hashMap);
        } catch (Throwable e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 上报自定义事件（值为单值）,value为空或null,map为null
     * @param action
     * @param value
     */
    @Override
    public void onEvent(String action, String value){
        try {
            // A null or empty value is passed to the agent unchanged.
            BfCountAgent.onEvent(context,action,value);
        } catch (Throwable e) {
            L.e(e.getMessage());
        }
    }
}
