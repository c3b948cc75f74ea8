/*
 * Shows one VideoBean passed in the start intent under the key "video". onCreate reads it back,
 * fills the title bar and text fields, and loads the cover with Glide.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 影片详情: a library or search video's cover, name, score, year and description.
 */
public class VideoDetailActivity extends BaseCompatActivity {

    public static void start(Context context, VideoBean video) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // onCreate reads this extra with getSerializableExtra under the same key, so the video
        // travels as a Serializable.
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(video.name);
        ((TextView) findViewById(R.id.name)).setText(video.name);
        ((TextView) findViewById(R.id.score)).setText(video.dbscore);
        ((TextView) findViewById(R.id.year)).setText(video.year);
        ((TextView) findViewById(R.id.desc)).setText(video.desc);
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(video.cover).into((ImageView) findViewById(R.id.cover));
    }
}
