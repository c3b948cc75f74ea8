/*
 * Holds the app-wide statistics entry point. init must run first: it keeps the application
 * context, obtains the BfAssist singleton and starts BfCountAgent with the upload URL. After that,
 * sendMsg routes a StatisticsModel to a BfAssist call chosen by the model's type count. Every
 * agent call is wrapped so that its failures are only logged.
 */
package com.cyveto.fengmi.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.statistics.bf.BfCountAgent;

public class BFTVStatisticsManager {

    private  BfAssist assist;

    /**
     * This is static although assist is an instance field, so a later init replaces the shared
     * context.
     */
    private static  Context context;

    private static BFTVStatisticsManager defaultInstance;

    /**
     * 获取单例
     * @return
     */
    public static synchronized BFTVStatisticsManager getInstance() {
        if (defaultInstance == null) {
            synchronized (BFTVStatisticsManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BFTVStatisticsManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 初始化
     * @param configuration
     */
    public void init(BFTVStatisticsConfiguration configuration){
        context = configuration.context.getApplicationContext();
        assist = BfAssist.getInstance(context.getApplicationContext());
        // Starts the agent with an empty user id; AccountManager calls initUserMsg again with the
        // uid on each sign-in.
        initUserMsg("");
    }

    /**
     * 初始化用户信息
     * @param userId
     */
    public void initUserMsg(String userId){
        L.e("--------DT统计,用户id为--------->>>>>"+userId);
        try {
            // Throwable is caught so that an agent failure during start-up cannot crash the
            // caller. It is only printed.
            BfCountAgent.init(BFTVStatisticsConstants.UPLOADURL, userId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * type --0 激活上报
     * 1   点击或者自定义事件上报
     * 2   自定义事件map或value形式上报
     */
    public void sendMsg(StatisticsModel model){
        L.e("--------统计发送数据-------->>>>"+model);

        if(model==null){
            return;
        }
        // Type counts the successful setters. Only action gives 1. Action plus map, or action plus
        // value, gives 2. A model with type 3 or more matches no case and sends nothing.
        switch (model.getType()){
            case 0:
                try {
                    L.e("--------DT统计,统计格式为初次报活--------->>>>>");
                    // Before init, assist is null, and the resulting exception is caught and
                    // logged like any agent error.
                    assist.active();
                } catch (Throwable throwable) {
                    L.e(throwable.getMessage());
                }
                break;
            case 1:
                try {
                    if(!TextUtils.isEmpty(model.getAction())){
                        assist.onEvent(model.getAction());
                    }else{
                        L.e("-----error---DT统计,action为null--------->>>>>");
                    }
                } catch (Throwable throwable) {
                    L.e(throwable.getMessage());
                }
                break;
            case 2:
                try {
                    // An empty value selects the map form even if the map is null, and BfAssist
                    // then sends an empty map. For example, action "fmclick" with value "x" takes
                    // the value branch.
                    if(TextUtils.isEmpty(model.getValue())){
                        L.e("--------DT统计,统计格式为map--------->>>>>");
                        assist.onEvent(model.getAction(),model.getMap());
                    }else{
                        L.e("--------DT统计,统计格式为value--------->>>>>");
                        assist.onEvent(model.getAction(),model.getValue());
                    }

                } catch (Throwable throwable) {
                    L.e(throwable.getMessage());
                }
                break;
        }
    }
}
