/*
 * Floating download button whose icon, progress spinner, badge and rotation animation follow parse
 * events from the default EventBus. It subscribes once inflation has bound its children and
 * unsubscribes on detach. A parse start shows the spinner and success switches to the system
 * download icon, animating it when possible. A result shakes the view, and a finished parse counts
 * new media from FbDownloadDao off the main thread and shows that count in the badge.
 */
package com.solrorix.fbdownloader.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.fbdownloader.R;

import app.db.FbDownloadDao;
import app.event.ParseFinishedEvent;
import app.event.ParseResultEvent;
import app.event.ParseStartEvent;
import app.event.ParseSuccessEvent;
import app.ui.actions.FbDownloadHelper;

import app.task.core.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FloatView extends FrameLayout {
    public ImageView iconView;
    public TextView badgeView;
    public View progressView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.icon);
        badgeView = findViewById(R.id.textView1);
        progressView = findViewById(R.id.progressBar1);
        // Registering only after the children are bound means no handler can see null view fields.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        clearAnimation();
    }


    /**
     * Delivered on a background thread so the database count runs off the main thread; view state
     * is touched only inside the posted Runnable.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDownloadFinishedEvent(ParseFinishedEvent finishedEvent) {
        if (!isAttachedToWindow()) {
            return;
        }
        final int newCount = FbDownloadDao.countNewMedia();
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view can be detached between the count and this
                // Runnable running.
                if (isAttachedToWindow()) {
                    clearAnimation();
                    progressView.setVisibility(GONE);
                    // Stops the frame animation started by onStartDownloadEvent before the
                    // drawable is replaced.
                    if (iconView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) iconView.getDrawable()).stop();
                    }
                    iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
                    // A count of zero or less hides the badge instead of showing a number.
                    if (newCount > 0) {
                        badgeView.setText(String.valueOf(newCount));
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(GONE);
                    }


                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFBParseStartEvent(ParseStartEvent ignored) {

        // Each handler returns early when detached, so events posted while the view is off screen
        // leave it unchanged.
        if (!isAttachedToWindow()) {
            return;
        }
        progressView.setVisibility(VISIBLE);
        clearAnimation();
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
        iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartDownloadEvent(ParseSuccessEvent ignored) {

        if (!isAttachedToWindow()) {
            return;
        }

        clearAnimation();

        progressView.setVisibility(GONE);
        try {
            // If the loaded drawable is an AnimationDrawable it is started below; a failure to
            // load it is swallowed and leaves the previous icon.
            iconView.setImageResource(android.R.drawable.stat_sys_download);
        } catch (Throwable t) {
            t.getMessage();
        }

        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatViewShake(ParseResultEvent ignored) {

        if (!isAttachedToWindow()) {
            return;
        }

        // Starts the rotation from FbDownloadHelper, then resets to the static icon with the
        // spinner hidden.
        Animation animation = FbDownloadHelper.createRotateAnimation(9);
        startAnimation(animation);
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
        iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
        progressView.setVisibility(GONE);
    }

    public void hideBadge() {
        // Copied to a local and null-checked because the field stays unset until onFinishInflate
        // runs.
        TextView badgeView = this.badgeView;
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }


    public FloatView(Context context) {
        super(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
