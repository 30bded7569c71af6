/*
 * Plays one video: the path and title come from saved state or the launching intent, the title
 * goes to the player controller, and playback starts at once. The VideoView follows the activity
 * lifecycle, pausing in onPause, resuming in onResume and released in onDestroy, and it gets the
 * first chance at the back key.
 */
package com.solrorix.fbdownloader.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.solrorix.fbdownloader.R;

import app.ui.actions.FbDownloadHelper;

public class PlayerActivity extends AppCompatActivity {

  public String videoPath, videoTitle;
  public VideoView videoView;

  /**
   * Shared by open, onCreate and onSaveInstanceState, so the intent extras and the saved state use
   * the same keys.
   */
  private static String KEY_VIDEO_TITLE = "title", KEY_VIDEO_PATH = "path";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FbDownloadHelper.setTransparentStatusBar(this);
    setContentView(R.layout.activity_player);

    if (savedInstanceState != null) {
      videoPath = savedInstanceState.getString(KEY_VIDEO_PATH);
      videoTitle = savedInstanceState.getString(KEY_VIDEO_TITLE);
    } else {
      videoPath = getIntent().getStringExtra(KEY_VIDEO_PATH);
      videoTitle = getIntent().getStringExtra(KEY_VIDEO_TITLE);
    }
    videoView = (VideoView) findViewById(R.id.video_view);
    // The path is handed to the player unchanged as its URL.
    videoView.setUrl(videoPath);

    d.e.a.a_2 controller = new d.e.a.a_2(this);
    controller.a(videoTitle, false);

    videoView.setVideoController(controller);
    videoView.start();
  }

  @Override
  public void onBackPressed() {
    // The activity handles back only when the video view reports it did not consume the press.
    if (!videoView.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    videoView.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    videoView.resume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    videoView.release();
  }

  public static void open(Activity activity, String path, String title) {
    Intent intent = new Intent(activity, PlayerActivity.class);
    intent.putExtra(KEY_VIDEO_PATH, path);
    intent.putExtra(KEY_VIDEO_TITLE, title);
    activity.startActivity(intent);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_VIDEO_PATH, videoPath);
    outState.putString(KEY_VIDEO_TITLE, videoTitle);
  }
}
