/*
 * Wraps the iFlytek SpeechRecognizer for dictation. The constructor creates the recognizer and
 * applies language, silence-timeout, punctuation and audio-saving settings from a private
 * SharedPreferences file. startRecognition clears earlier text. It then either shows a
 * RecognizerDialog, when the dialog preference is on, or starts listening with recognizerListener.
 * Result fragments from both paths pass through appendResult into an ordered map, and getResult
 * joins them and pushes the text to textListener. completeListener and volumeListener are called
 * without null checks, so they must be set before recognition starts; getResult likewise needs
 * textListener.
 */
package com.cyveto.fengmi.lib.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 说话管理
 */
public class VoiceRecognitionManager {
    private static String TAG = VoiceRecognitionManager.class.getSimpleName();

    /**
     * Name of the preferences file, plus the keys read by initRecognizer and startRecognition.
     */
    public static final String PREFS_NAME = "com.mineza.fengmi.AudioVoiceManager";
    public static final String KEY_VOICE_PUNC_VISIBLE = "voice_punc_visible";
    public static final String KEY_VOICE_TIME_OUT = "voice_time_out";
    public static final String KEY_VOICE_AUTO_STOP = "voice_auto_stop";
    public static final String KEY_VOICE_DIALOG_VISIBLE = "voice_dialog_visible";

    private Context context;

    private SpeechRecognizer recognizer;
    /**
     * Created lazily by showDialog and reused on later calls.
     */
    RecognizerDialog recognizerDialog;



    private SharedPreferences prefs;

    public VoiceRecognitionManager(Context context) {
        this.context = context;
        // The recognizer and preferences use the application context. The stored context is still
        // used for the dialog and the toast.
        initRecognizer(this.context.getApplicationContext());
    }

    /**
     * Insertion order is kept, and keys run "1", "2", … because each new key is the current size
     * plus one. Concatenation therefore follows arrival order.
     */
    private HashMap<String, String> results = new LinkedHashMap<String, String>();

    public interface ResultTextListener {
        void onText(String results);
    }

    public interface CompleteListener {
        void onComplete();
    }

    ResultTextListener textListener;
    CompleteListener completeListener;

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.e(TAG,"---------onInit--------初始码："+code);
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Only a code of 0 counts as success; failures are only logged.
            if (code != 0) {
                Log.e(TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Dialog results are appended whatever isLast is, and appendResult dismisses the
            // dialog.
            appendResult(results);
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, error.getPlainDescription(true));
        }

    };

    public void initRecognizer(Context mContext) {
        recognizer = SpeechRecognizer.createRecognizer(mContext, initListener);
        prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        // "en_us" selects English. Any other value, "mandarin" by default, selects zh_cn and is
        // passed as the accent.
        String lag = prefs.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
        } else {
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", lag);
        }
        // The preferences store these values as strings; both silence timeouts default to "3000"
        // and the punctuation flag to "0".
        recognizer.setParameter("vad_bos", prefs.getString(KEY_VOICE_TIME_OUT, "3000"));
        recognizer.setParameter("vad_eos", prefs.getString(KEY_VOICE_AUTO_STOP, "3000"));
        recognizer.setParameter("asr_ptt", prefs.getString(KEY_VOICE_PUNC_VISIBLE, "0"));
        recognizer.setParameter("audio_format", "wav");
        // Each session's audio is written as WAV to msc/iat.wav under external storage.
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private void showDialog() {
        if (recognizerDialog == null) {
            recognizerDialog = new RecognizerDialog(context, initListener);
        }
        recognizerDialog.setListener(dialogListener);
        recognizerDialog.show();
    }

    public void startRecognition() {

        FlowerCollector.onEvent(context.getApplicationContext(), "iat_recognize");
        // Cleared at each start so a new session does not append to the previous text.
        results.clear();
        // In dialog mode the method returns here, so recognizerListener is not used and the
        // complete and volume listeners are not called.
        if (prefs.getBoolean(KEY_VOICE_DIALOG_VISIBLE, false)) {
            showDialog();
            return;
        }
        if (recognizer != null) {
            // A non-zero return code is only logged; no listener is told.
            int ret = recognizer.startListening(recognizerListener);
            if (ret != 0) {
                Log.e(TAG, "听写失败,错误码：" + ret);
            }
        }
    }

    public void stopRecognition() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancelRecognition() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * Cancels before destroying. The context is cleared only when a recognizer exists.
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            context = null;
        }
    }

    public void pauseRecognition() {
        // Pausing is the same as stopping: captured audio is still recognized, unlike
        // cancelRecognition.
        stopRecognition();
    }

    /**
     * Joins the fragments in key order, passes the text to textListener, then returns the same
     * text.
     */
    public String getResult() {
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        Log.e("结果", "==printResult==" + resultBuffer.toString());
        textListener.onText(resultBuffer.toString());
        return resultBuffer.toString();
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, error.getPlainDescription(true));
            // Every error shows the same short toast (duration 0 is Toast.LENGTH_SHORT), whatever
            // its cause.
            Toast.makeText(context, "录音时间太短，无法识别", 0).show();

            // An error also ends the session for the caller through completeListener.
            completeListener.onComplete();

        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "结束说话");
            // The final result and completion follow through onResult or onError.
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            appendResult(results);
            // Each fragment is stored, and completion is signalled only with the final one.
            if (isLast) {
                completeListener.onComplete();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume is passed on shifted up by one, so a reported 0 reaches the listener as
            // 1.
            volumeListener.onVolumeChanged(volume+1);
            Log.d(TAG, "当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Parses the JSON result into text and stores it under the next key: with two entries stored,
     * the new key is "3". The joined text is returned, but the callers in this class discard it.
     */
    private String appendResult(RecognizerResult results) {
        String text = JsonResultParser.parseResult(results.getResultString());
        this.results.put(this.results.size() + 1 + "", text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : this.results.keySet()) {
            resultBuffer.append(this.results.get(key));
        }
        if (prefs.getBoolean(KEY_VOICE_DIALOG_VISIBLE, false) && recognizerDialog != null) {
            recognizerDialog.dismiss();
        }
        return resultBuffer.toString();
    }

    public void setTextListener(ResultTextListener textListener) {
        this.textListener = textListener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    VolumeChangeListener volumeListener;

    public void setVolumeListener(VolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }
}
