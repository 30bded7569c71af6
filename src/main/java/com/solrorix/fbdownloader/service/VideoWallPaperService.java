/*
 * Plays a user-chosen video as a live wallpaper. setWallpaperVideo stores the path in
 * App.configPrefs. It then either broadcasts a reload to an engine already running as the
 * wallpaper or opens the system live-wallpaper chooser for this service. Each VideoEngine
 * registers a receiver for that broadcast, creates its MediaPlayer when its surface appears and
 * releases it when the surface goes away. An empty path, playback completion or a player error
 * resets the system wallpaper.
 */
package com.solrorix.fbdownloader.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.solrorix.fbdownloader.App;

import java.io.IOException;

public class VideoWallPaperService extends WallpaperService {

    public static void setWallpaperVideo(Context context, String videoPath) {

        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();

        // Already the live wallpaper: tell the running engine to reload the video
        if (wallpaperInfo != null && "com.solrorix.fbdownloader.service.VideoWallPaperService".equals(wallpaperInfo.getServiceName())) {
            // Saved before broadcasting because the receiver reads the path back from preferences,
            // not from the intent.
            saveVideoPath(videoPath);
            Intent intent = new Intent();
            intent.setAction("action");
            // 257 is the reload command; the receiver also handles 258 for volume off and 259 for
            // volume on.
            intent.putExtra("broadcast_set_video_param", 257);
            context.sendBroadcast(intent);
        } else {
            try {
                saveVideoPath(videoPath);

                // Once chosen, the engine reads the saved path itself in onSurfaceCreated.
                Intent it = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                it.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(context, VideoWallPaperService.class));
                // Required because the caller's context may not be an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public static void clearWallpaper(Context context) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(context);
            // Resets the system wallpaper to its default, replacing this live wallpaper.
            wm.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void saveVideoPath(String videoPath) {
        SharedPreferences.Editor editor = App.configPrefs.edit();
        editor.putString("action_video_path", videoPath);
        editor.apply();
    }

    public final String getVideoPath() {
        return App.configPrefs.getString("action_video_path", null);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {

        public MediaPlayer player;
        public boolean prepared = false;
        public boolean volumeOn;

        public VideoEngine() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VideoWallPaperService.this);
            boolean loop = prefs.getBoolean("loop", true);
            volumeOn = prefs.getBoolean("volume", false);
        }

        /**
         * Commands outside the switch are ignored, including a missing extra, which reads as -1.
         */
        public BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int action_cmd = intent.getIntExtra("broadcast_set_video_param", -1);
                switch (action_cmd) {
                    case 257:
                        playVideo(getVideoPath());
                        break;
                    case 259:
                        volumeOn = true;
                        applyVolume();
                        break;
                    case 258:
                        volumeOn = false;
                        applyVolume();
                        break;
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action");
            // Registered per engine and unregistered in onDestroy, so every engine alive at the
            // time reacts to the broadcast.
            registerReceiver(receiver, intentFilter);
        }


        public void applyVolume() {
            if (player != null) {
                float volume = volumeOn ? 1 : 0;
                player.setVolume(volume, volume);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(receiver);
        }

        /**
         * Does nothing when the player is null, that is, before onSurfaceCreated or after
         * onSurfaceDestroyed. reset returns the player to its idle state so a new data source can
         * be set. prepared stays false until onPrepared, so onVisibilityChanged neither starts nor
         * pauses the player in the meantime.
         */
        public final void playVideo(String videoPath) {
            if (TextUtils.isEmpty(videoPath)) {
                clearWallpaper(getApplicationContext());
            } else {
                if (player != null) {
                    player.reset();
                    prepared = false;
                    try {
                        player.setOnPreparedListener(this);
                        player.setOnCompletionListener(this);
                        player.setOnErrorListener(this);

                        player.setLooping(true);
                        player.setSurface(getSurfaceHolder().getSurface());
                        // Applied before preparation so playback begins at the current muted or
                        // unmuted level.
                        applyVolume();
                        player.setDataSource(videoPath);
                        player.prepareAsync();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (prepared) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            //初始化视频播放器

            try {
                player = new MediaPlayer();
                String videoPath = getVideoPath();
                playVideo(videoPath);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            if (player.isPlaying()) {
                player.stop();
            }
            // Released and nulled so that playVideo and applyVolume skip it until a new surface
            // creates a fresh player.
            player.release();
            player = null;
            prepared = false;

        }

        @Override
        public void onPrepared(MediaPlayer mp) {

            // Setting prepared here lets later visibility changes start and pause the player.
            prepared = true;
            mp.start();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            clearWallpaper(getApplicationContext());
        }

        /**
         * Returning true marks the error as handled, so MediaPlayer does not also call
         * onCompletion.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            clearWallpaper(getApplicationContext());
            return true;
        }
    }
}
