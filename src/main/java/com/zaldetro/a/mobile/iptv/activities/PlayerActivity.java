/*
 * Plays, full screen, the stream whose URI arrives as the intent data, in a VideoView built in
 * code.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.VideoView;

public class PlayerActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // No layout file is used: the VideoView is the whole content view, and playback starts as
        // soon as the URI is set.
        videoView = new VideoView(this);
        setContentView(videoView);

        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
