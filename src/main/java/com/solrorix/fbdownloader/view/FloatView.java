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

import app.ads2.FbDownloadDao;
import app.event.ParseFinishedEvent;
import app.event.ParseResultEvent;
import app.event.ParseStartEvent;
import app.event.ParseSuccessEvent;
import app.ui.actions.FbDownloadHelper;

import d.m.a.f_2;

import i.a.a.c_2;
import i.a.a.m;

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
        c_2.b().b(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        c_2.b().c(this);
        clearAnimation();
    }


    @m(threadMode = ThreadMode.BACKGROUND)
    public void onDownloadFinishedEvent(ParseFinishedEvent finishedEvent) {
        if (!isAttachedToWindow()) {
            return;
        }
        final int newCount = FbDownloadDao.countNewMedia();
        f_2.b(new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) {
                    clearAnimation();
                    progressView.setVisibility(GONE);
                    if (iconView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) iconView.getDrawable()).stop();
                    }
                    iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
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


    @m(threadMode = ThreadMode.MAIN)
    public void onFBParseStartEvent(ParseStartEvent ignored) {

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

    @m(threadMode = ThreadMode.MAIN)
    public void onStartDownloadEvent(ParseSuccessEvent ignored) {

        if (!isAttachedToWindow()) {
            return;
        }

        clearAnimation();

        progressView.setVisibility(GONE);
        try {
            iconView.setImageResource(android.R.drawable.stat_sys_download);
        } catch (Throwable t) {
            t.getMessage();
        }

        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }

    }

    @m(threadMode = ThreadMode.MAIN)
    public void onFloatViewShake(ParseResultEvent ignored) {

        if (!isAttachedToWindow()) {
            return;
        }

        Animation animation = FbDownloadHelper.createRotateAnimation(9);
        startAnimation(animation);
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
        iconView.setImageResource(R.drawable.ic_file_download_white_24dp);
        progressView.setVisibility(GONE);
    }

    public void hideBadge() {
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
