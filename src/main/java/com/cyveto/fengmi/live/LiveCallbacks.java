/*
 * Groups the callback contracts shared by the live screens: container status and errors, the
 * end-of-live view, camera quality switching, beauty changes, a legacy completion signal and the
 * push flow. EndLiveView extends CameraController, so anything that shows the end screen must also
 * handle quality switching. PushView extends Presenter and covers the push steps: ready,
 * online-list URL and start.
 */
package com.cyveto.fengmi.live;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.cyveto.fengmi.Presenter;
import com.mineza.fengmi.api.model.EndLive;

public class LiveCallbacks {

    /**
     * 通知容器自身状态的回调
     */
    interface LiveView {

        /**
         * 设置推流需要的回调事件
         */
        void setPushView(PushView pushView);

        FragmentActivity getHostActivity();

        void showMessage(int errorCode, String errorMessage);
    }

    /**
     * Implementers must provide the three quality methods as well as the end-screen methods.
     */
    interface EndLiveView extends CameraController {
        Activity getEndActivity();

        void showEndLive(EndLive entity);

        void onClose();
    }

    /**
     * 摄像头控制接口
     */
    interface CameraController {
        void useHighQuality();

        void useLowQuality();

        void useDefaultQuality();
    }

    /**
     * 美颜度变化监听器
     */
    public interface BeautyListener {
        void onBeautyChanged(int value);
    }

    /**
     * 兼容就版本接口
     */
    @Deprecated
    interface LegacyCallback {

        /**
         * 通知容器处理完毕
         */
        void onDone();
    }

    /**
     * LivePresenter implements this contract.
     */
    interface PushView extends Presenter {

        /**
         * 通知服务器，开始推流
         */
        void onPushReady(String carId, boolean portrait);

        void onPushUrl(String url);

        void onPushStarted();
    }
}
