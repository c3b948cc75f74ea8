package com.cyveto.fengmi.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.IntentLauncher;

/**
 * Full-screen host of BFPlayerFragment, which reads the video JSON (args_video) and the channel
 * uid (args_channeluid) from this activity's intent.
 */
public class BFPlayerActivity extends AppCompatActivity {

    public static void launch(Context context, String videoJson, String channelUid) {
        IntentLauncher.startPlayer(context, videoJson, channelUid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the screen kept on while this window is shown and no wake lock needed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bf_player);
    }
}
