// Stands in for the video player view: plays a file or URL through the platform's android.widget.VideoView
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import d.e.a.a_2;

public class VideoView extends FrameLayout {
    public final android.widget.VideoView player;
    public a_2 controller;
    public boolean wasPlaying;
    public int position;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    public void setUrl(String url) {
        player.setVideoPath(url);
    }

    public void setVideoController(a_2 controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.attach(this);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        wasPlaying = player.isPlaying();
        position = player.getCurrentPosition();
        player.pause();
    }

    public void resume() {
        if (wasPlaying) {
            player.seekTo(position);
            player.start();
            wasPlaying = false;
        }
    }

    public void release() {
        if (controller != null) {
            controller.hide();
        }
        player.stopPlayback();
    }

    // There is no full-screen mode to leave, so back is never used up here
    public boolean onBackPressed() {
        return false;
    }
}
