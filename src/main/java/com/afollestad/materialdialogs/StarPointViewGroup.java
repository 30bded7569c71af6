package com.afollestad.materialdialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.StringHelper;

public class StarPointViewGroup extends FrameLayout {
	public Paint b;
	public int c;
	public int d_4;
	public int e;

	public int f = 0;

	//5个点的角度
	public int g = 25;
	public int h = 90;
	public int i = 155;
	public int j = 230;
	public int k = 310;

	//5个点的角度对应的弧度数 先计算出来
	public float l;
	public float m;
	public float n;
	public float o;
	public float p;

	public boolean q = false;
	public int s = 0;
	public long t = 150;
	public long u = 100;

	public AnimatorSet r;

	public final void a() {
		setWillNotDraw(false);
		b = new Paint();
		b.setAntiAlias(true);
		int strokeSize = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
		b.setStrokeWidth(strokeSize);
		b.setStrokeCap(Paint.Cap.ROUND);
		// the colour is a hidden string; undecoded, the paint keeps its default colour
		try {
			b.setColor(Color.parseColor(StringHelper.resolve("")));
		} catch (RuntimeException e) {
			e.getMessage();
		}
		b.setAlpha(s);

		//计算出弧度，用于画点点的时候计算位置
		l = (float) (g * Math.PI / 180);
		m = (float) (h * Math.PI / 180);
		n = (float) (i * Math.PI / 180);
		o = (float) (j * Math.PI / 180);
		p = (float) (k * Math.PI / 180);
	}

	public StarPointViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		a();
	}

	public StarPointViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		a();
	}

	public void a(final ImageView ratingImageView, final Runnable endRunnable) {
		ObjectAnimator imageScaleAnimatorX = new ObjectAnimator();
		ObjectAnimator imageScaleAnimatorY;
		ObjectAnimator imageAlphaAnimator = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 0, 1);
		imageAlphaAnimator.setDuration(u);

		{
			imageScaleAnimatorX = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 1.3f, 1);
			imageScaleAnimatorX.setDuration(u);

			//缩放
			imageScaleAnimatorY = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 1.3f, 1);
			imageScaleAnimatorY.setDuration(u);
			imageScaleAnimatorY.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					ratingImageView.setImageDrawable(getResources().getDrawable(com.afollestad.R.drawable.ic_rating_star));
				}
			});

			//动画开始-->扩大半径
			ValueAnimator expandAnimator = new ValueAnimator();
			expandAnimator = ValueAnimator.ofInt(12, 17);
			expandAnimator.setDuration(t);
			expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					f = (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
					invalidate();
				}
			});
			expandAnimator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					q = true;
				}
			});
			expandAnimator.setStartDelay(u);

			//动画开始-->渐显动画
			ValueAnimator alphaIn = new ValueAnimator();
			alphaIn = ValueAnimator.ofInt(0, 255);
			alphaIn.setDuration(t);
			alphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					s = value;
					invalidate();
				}
			});
			alphaIn.setStartDelay(u);

			//渐隐
			ValueAnimator alphaOut = new ValueAnimator();
			alphaOut = ValueAnimator.ofInt(255, 0);
			alphaOut.setDuration(50);
			alphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					s = value;
					invalidate();
				}
			});
			alphaOut.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					q = false;
					if (endRunnable != null) {
						endRunnable.run();
					}
				}
			});
			alphaOut.setStartDelay(u + t);

			r = new AnimatorSet();
			r.playTogether(imageScaleAnimatorX,imageScaleAnimatorY,expandAnimator,alphaIn,alphaOut, imageAlphaAnimator);
			r.start();
		}

	}

	public void b() {
		if (r != null && r.isRunning()) {
			r.cancel();
			r = null;
		}
		q = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if (!q) {
			return;
		}
		canvas.save();
		b.setAlpha(s);
		canvas.translate(e / 2, e / 2);
		float scale = 1.0f;
		int x1 = (int) (f * scale * Math.cos(l));
		int y1 = (int) (f * scale * Math.sin(l));
		canvas.drawPoint(x1, y1, b);
		int x2 = (int) (f * scale * Math.cos(m));
		int y2 = (int) (f * scale * Math.sin(m));
		canvas.drawPoint(x2, y2, b);
		int x3 = (int) (f * scale * Math.cos(n));
		int y3 = (int) (f * scale * Math.sin(n));
		canvas.drawPoint(x3, y3, b);
		int x4 = (int) (f * scale * Math.cos(o));
		int y4 = (int) (f * scale * Math.sin(o));
		canvas.drawPoint(x4, y4, b);
		int x5 = (int) (f * scale * Math.cos(p));
		int y5 = (int) (f * scale * Math.sin(p));
		canvas.drawPoint(x5, y5, b);

		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		c = w;
		d_4 = h;
		e = Math.max(c, d_4);
		Log.v(StringHelper.resolve(""), StringHelper.resolve("") + c + StringHelper.resolve("") + d_4);
	}


}
