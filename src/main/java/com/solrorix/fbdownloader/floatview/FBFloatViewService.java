/*
 * Runs as a started service that keeps a floating download bubble over other apps and feeds
 * clipboard changes to a ClipboardWatcher. onCreate wires the watcher to both the clipboard
 * listener and EventBus. onStartCommand adds the bubble once overlay drawing is allowed. A bubble
 * click opens MainActivity with the watcher's last parse result, or with the parse action when
 * there is none. onDestroy undoes the registrations in reverse order and removes the bubble
 * window.
 */
package com.solrorix.fbdownloader.floatview;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.view.FloatView;

import app.clipboard.ClipboardWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the FloatView bubble over other apps while it watches the clipboard for post links.
 */
public class FBFloatViewService extends Service {

    /**
     * Kept so onDestroy can remove the same listener instance that onCreate added.
     */
    public ClipboardManager clipboard;
    public ClipboardWatcher clipboardWatcher;
    public WindowManager windowManager;
    /**
     * Null until the bubble is shown and again after onDestroy; onStartCommand uses this to add
     * the bubble at most once.
     */
    public FloatView floatView;

    /**
     * Each call delivers another start command; onStartCommand ignores it once the bubble exists.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, FBFloatViewService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardWatcher = new ClipboardWatcher(clipboard, this);
        // The same watcher both listens for clip changes and receives EventBus events; onDestroy
        // undoes both registrations.
        clipboard.addPrimaryClipChangedListener(clipboardWatcher);
        EventBus.getDefault().register(clipboardWatcher);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 23 overlay permission is granted at install, so only newer systems check
        // canDrawOverlays. Without permission no bubble is added, but the service keeps running.
        if (floatView == null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))) {
            showFloatView();
        }
        // START_STICKY asks the system to recreate the service after it is killed; a restart may
        // pass a null intent, which this method never reads.
        return START_STICKY;
    }

    public void showFloatView() {
        // Inflated without a parent, because the window manager, not a view tree, hosts the
        // bubble.
        View bubble = LayoutInflater.from(this).inflate(R.layout.float_view_bubble, null);
        floatView = bubble.findViewById(R.id.float_bubble);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FBFloatViewService.this, MainActivity.class);
                // A Service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A ready parse result travels as the floatParseBean extra; otherwise the intent
                // carries only the parse action.
                if (clipboardWatcher.parseResult != null) {
                    intent.putExtra("floatParseBean", clipboardWatcher.parseResult);
                } else {
                    intent.setAction("parse");
                }
                startActivity(intent);
                floatView.hideBadge();
            }
        });
        // TYPE_APPLICATION_OVERLAY is required from API 26 onward, with TYPE_PHONE used before
        // that. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the bubble to the end edge of the screen, centered vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(bubble, params);
    }

    /**
     * Puts the bubble back to its idle look before a new link is parsed.
     */
    public void resetState() {
        // floatView is null when no bubble was shown, for example without overlay permission, and
        // then the reset is skipped.
        if (floatView != null) {
            floatView.clearAnimation();
            floatView.progressView.setVisibility(View.GONE);
            floatView.iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any parse in progress is cancelled before the watcher stops receiving events.
        clipboardWatcher.cancelParse();
        EventBus.getDefault().unregister(clipboardWatcher);
        clipboard.removePrimaryClipChangedListener(clipboardWatcher);
        if (floatView != null) {
            // floatView's parent is removed, so it must be the same root view that showFloatView
            // passed to addView.
            windowManager.removeView((View) floatView.getParent());
            floatView = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }
}
