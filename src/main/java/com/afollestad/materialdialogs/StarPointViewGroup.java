/*
 * Draws a "light up" effect for a rating star. lightStar animates three properties of the given
 * ImageView (one from 0 to 1, two from 1.3 to 1) and swaps in the lit star drawable. It then shows
 * five round dots that spread out from the view's centre, brighten and fade. Animator callbacks
 * write the shared fields radius, pointAlpha and showPoints and call invalidate. onDraw reads
 * those fields, plus size from onSizeChanged, to place the dots.
 */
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
	public Paint paint;
	public int viewWidth;
	public int viewHeight;
	public int size;

	/**
	 * Distance of each dot from the centre, in pixels; written only by expandAnimator, so it stays
	 * 0 until lightStar runs.
	 */
	public int radius = 0;

	//5个点的角度
	public int angle1 = 25;
	public int angle2 = 90;
	public int angle3 = 155;
	public int angle4 = 230;
	public int angle5 = 310;

	//5个点的角度对应的弧度数 先计算出来
	public float radian1;
	public float radian2;
	public float radian3;
	public float radian4;
	public float radian5;

	/**
	 * Gate for onDraw: dots are drawn only while this is true, which is from the start of
	 * expandAnimator until alphaOut ends.
	 */
	public boolean showPoints = false;
	public int pointAlpha = 0;
	public long pointDuration = 150;
	public long starDuration = 100;

	public AnimatorSet animatorSet;

	public final void init() {
		// A FrameLayout normally skips onDraw; without this call the dots would never be painted.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		// With a round cap, drawPoint paints a disc whose diameter is the stroke width; 5dp at
		// density 2.0 gives (int)(10 + 0.5) = 10 px.
		int strokeSize = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
		paint.setStrokeWidth(strokeSize);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// the colour is a hidden string; undecoded, the paint keeps its default colour
		try {
			paint.setColor(Color.parseColor(StringHelper.resolve("")));
		} catch (RuntimeException e) {
			e.getMessage();
		}
		// pointAlpha is 0 here, so the dots start fully transparent.
		paint.setAlpha(pointAlpha);

		//计算出弧度，用于画点点的时候计算位置
		radian1 = (float) (angle1 * Math.PI / 180);
		radian2 = (float) (angle2 * Math.PI / 180);
		radian3 = (float) (angle3 * Math.PI / 180);
		radian4 = (float) (angle4 * Math.PI / 180);
		radian5 = (float) (angle5 * Math.PI / 180);
	}

	/**
	 * Only the XML-inflation constructors exist, and both must call init before any drawing
	 * happens.
	 */
	public StarPointViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StarPointViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * All six animators start together, and the order comes only from start delays (starDuration
	 * 100, pointDuration 150). The star animates from 0 to 100 ms; the dots expand and brighten
	 * from 100 to 250 ms; the dots fade from 250 to 300 ms, after which endRunnable runs.
	 */
	public void lightStar(final ImageView ratingImageView, final Runnable endRunnable) {
		ObjectAnimator imageScaleAnimatorX;
		ObjectAnimator imageScaleAnimatorY;
		ObjectAnimator imageAlphaAnimator = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 0, 1);
		imageAlphaAnimator.setDuration(starDuration);

		{
			imageScaleAnimatorX = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 1.3f, 1);
			imageScaleAnimatorX.setDuration(starDuration);

			//缩放
			imageScaleAnimatorY = ObjectAnimator.ofFloat(ratingImageView, StringHelper.resolve(""), 1.3f, 1);
			imageScaleAnimatorY.setDuration(starDuration);
			imageScaleAnimatorY.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// The lit drawable is set as the Y animator starts, so the new image appears
					// at the start of the star animation.
					ratingImageView.setImageDrawable(getResources().getDrawable(com.afollestad.R.drawable.ic_rating_star));
				}
			});

			//动画开始-->扩大半径
			ValueAnimator expandAnimator = ValueAnimator.ofInt(12, 17);
			expandAnimator.setDuration(pointDuration);
			expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					// Converts dp to px: value 17 at density 2.0 gives (int)(34 + 0.5) = 34 px.
					radius = (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
					invalidate();
				}
			});
			expandAnimator.addListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					showPoints = true;
				}
			});
			// Delayed by starDuration so the dots appear only after the star has settled.
			expandAnimator.setStartDelay(starDuration);

			//动画开始-->渐显动画
			ValueAnimator alphaIn = ValueAnimator.ofInt(0, 255);
			alphaIn.setDuration(pointDuration);
			alphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					pointAlpha = value;
					invalidate();
				}
			});
			alphaIn.setStartDelay(starDuration);

			//渐隐
			ValueAnimator alphaOut = ValueAnimator.ofInt(255, 0);
			// alphaOut starts at 250 ms, exactly when alphaIn ends, so the two never write
			// pointAlpha at the same time.
			alphaOut.setDuration(50);
			alphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					pointAlpha = value;
					invalidate();
				}
			});
			alphaOut.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Clearing showPoints makes the next onDraw return early; the callback runs
					// only when one was supplied.
					showPoints = false;
					if (endRunnable != null) {
						endRunnable.run();
					}
				}
			});
			alphaOut.setStartDelay(starDuration + pointDuration);

			animatorSet = new AnimatorSet();
			animatorSet.playTogether(imageScaleAnimatorX,imageScaleAnimatorY,expandAnimator,alphaIn,alphaOut, imageAlphaAnimator);
			animatorSet.start();
		}

	}

	public void cancelAnimation() {
		// animatorSet is cleared only if it was running; showPoints is reset either way.
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
			animatorSet = null;
		}
		showPoints = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if (!showPoints) {
			return;
		}
		canvas.save();
		paint.setAlpha(pointAlpha);
		// Centres the dots on the square of the larger side, using size from onSizeChanged; size
		// stays 0 until the first layout.
		canvas.translate(size / 2, size / 2);
		float scale = 1.0f;
		// Screen y grows downward, so 90 degrees is straight below the centre: with radius 34, x2
		// = 0 and y2 = 34.
		int x1 = (int) (radius * scale * Math.cos(radian1));
		int y1 = (int) (radius * scale * Math.sin(radian1));
		canvas.drawPoint(x1, y1, paint);
		int x2 = (int) (radius * scale * Math.cos(radian2));
		int y2 = (int) (radius * scale * Math.sin(radian2));
		canvas.drawPoint(x2, y2, paint);
		int x3 = (int) (radius * scale * Math.cos(radian3));
		int y3 = (int) (radius * scale * Math.sin(radian3));
		canvas.drawPoint(x3, y3, paint);
		int x4 = (int) (radius * scale * Math.cos(radian4));
		int y4 = (int) (radius * scale * Math.sin(radian4));
		canvas.drawPoint(x4, y4, paint);
		int x5 = (int) (radius * scale * Math.cos(radian5));
		int y5 = (int) (radius * scale * Math.sin(radian5));
		canvas.drawPoint(x5, y5, paint);

		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		size = Math.max(viewWidth, viewHeight);
		// Logs the new dimensions verbosely on each size change.
		Log.v(StringHelper.resolve(""), StringHelper.resolve("") + viewWidth + StringHelper.resolve("") + viewHeight);
	}


}
