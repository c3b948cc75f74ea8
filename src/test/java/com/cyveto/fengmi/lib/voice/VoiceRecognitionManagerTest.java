/*
 * Tests VoiceRecognitionManager with SpeechRecognizer.spoken supplying the recognizer's result
 * JSON. Each test builds a manager whose listeners append delivered text and count completions.
 * The tests then check the returned result, the delivered text and the completion count.
 */
package com.cyveto.fengmi.lib.voice;

import static org.junit.Assert.assertEquals;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Voice input: what was said comes back as text once listening stops. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionManagerTest {

    private final List<String> texts = new ArrayList<>();
    private int completions;

    private VoiceRecognitionManager manager() {
        VoiceRecognitionManager manager = new VoiceRecognitionManager(RuntimeEnvironment.getApplication());
        manager.setTextListener(text -> texts.add(text));
        manager.setCompleteListener(() -> completions++);
        return manager;
    }

    @Test
    public void speechBecomesText() {
        // The words under ws then cw then w are joined in order, so "今天" and "天气" give "今天天气".
        SpeechRecognizer.spoken = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"今天\"}]},{\"cw\":[{\"w\":\"天气\"}]}]}";
        VoiceRecognitionManager manager = manager();

        manager.startRecognition();
        manager.stopRecognition();

        assertEquals(1, completions);
        assertEquals("今天天气", manager.getResult());
        assertEquals("今天天气", texts.get(0));
    }

    @Test
    public void silenceEndsWithAHintAndForgetsTheLastText() {
        SpeechRecognizer.spoken = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}";
        VoiceRecognitionManager manager = manager();
        manager.startRecognition();
        manager.stopRecognition();

        // A null result means nothing was heard. The second round still completes, bringing the
        // count to 2, shows the short-recording hint and empties the kept result.
        SpeechRecognizer.spoken = null;
        manager.startRecognition();
        manager.stopRecognition();
        // Runs the main looper so the hint toast is shown before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(2, completions);
        assertEquals("录音时间太短，无法识别", ShadowToast.getTextOfLatestToast());
        assertEquals("", manager.getResult());
    }
}
