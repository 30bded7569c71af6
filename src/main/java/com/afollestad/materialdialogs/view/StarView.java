/*
 * Shows star bitmaps that fall and spin. An infinite ValueAnimator serves only as a frame tick,
 * and its 0-to-1 value is never read. Each tick moves every star by the real time elapsed since
 * the previous tick and invalidates the view. onDraw then paints each bitmap rotated about its own
 * centre. A size change clears the stars and restarts the ticker. The drawable set is picked at
 * random once, in init.
 */
package com.afollestad.materialdialogs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widget.star.Star;

import com.afollestad.R;

import java.util.ArrayList;
import java.util.Random;

public class StarView extends View{

	public StarView(Context context) {
		super(context);
		init(context);
	}

	public Context context;
	/**
	 * Mirrors stars.size() after each addStars; the tick and draw loops iterate up to this value.
	 */
	public int starCount = 0;
	public ArrayList<Star> stars = new ArrayList<Star>();
	public ValueAnimator animator;
	public Matrix matrix = new Matrix();
	public long startTime;
	public long lastFrameTime;

	public int[] starDrawables = new int[]{
			R.drawable.star01,
			R.drawable.star02,
			R.drawable.star03,
			R.drawable.star04,
			R.drawable.star05,
			R.drawable.star06,
			R.drawable.star07,
			R.drawable.star08,
			R.drawable.star09,
			R.drawable.star10,
			R.drawable.star11,
			R.drawable.star12,
			R.drawable.star13,
			R.drawable.star14,
			R.drawable.star15,
			R.drawable.star16,
			R.drawable.star17,
			R.drawable.star18,
			R.drawable.star19,
			R.drawable.star20,
			R.drawable.star21,
			R.drawable.star22
	};
	public int[] emptyDrawables = new int[]{};
	public int[] fallbackDrawables = new int[]{
			R.drawable.ic_fallback_one,
			R.drawable.ic_fallback_two,
			R.drawable.ic_fallback_three
	};
	// drawable set picked at random in init(Context)
	public int[] drawables;

	public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void addStars(int targetNum) {
		// The cap is checked before adding, so it can be overshot: with 100 stars, addStars(50)
		// leaves 150.
		if(starCount > 100){
			return;
		}
		for (int i=0;i<targetNum;i++) {
			try {
				// Drawables are cycled: with the three fallback drawables, i = 4 uses index 1. A
				// star that fails to build is skipped.
				stars.add(Star.create(getWidth(), drawables[i % drawables.length], context));
			} catch (Throwable e) {
				e.getMessage();
			}
		}
		starCount = stars.size();

	}

	public final void init(Context context) {
		this.context = context;
		// With emptyDrawables empty, a roll of 1 falls through to the fallback set, which is
		// therefore picked two times in three.
		int random = new Random().nextInt(3);
		if (random == 0) {
			drawables = starDrawables;
		} else if (random == 1 && emptyDrawables.length > 0) {
			drawables = emptyDrawables;
		} else {
			drawables = fallbackDrawables;
		}
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long currentFrameTime = System.currentTimeMillis();
				// Seconds since the previous tick; for example, 16 ms gives 0.016, so a fallSpeed
				// of 200 moves a star 3.2 px. resume and onSizeChanged reset lastFrameTime before
				// starting, so the first step is near zero.
				float elapsedTimeSec = (currentFrameTime - lastFrameTime) / 1000.0f;
				lastFrameTime = currentFrameTime;

				for (int i = 0; i < starCount; i++) {
					Star star = stars.get(i);

					if (!star.stationary) {
						star.y += star.fallSpeed* elapsedTimeSec;
						if(star.y > getHeight()){
							// A star that leaves the bottom restarts one star-height above the top
							// edge.
							star.y = 0 - star.height;
						}
					}

					star.rotation += star.rotationSpeed*elapsedTimeSec;
				}

				StarView.this.invalidate();
			}
		});

	}

	public boolean isRunning(){
		// animator is null after release.
		if(animator==null){
			return false;
		}
		return animator.isRunning();
	}

	/**
	 * pause, resume and release dereference animator directly, so call them only before release.
	 */
	public void pause() {
		if(animator.isRunning()){
			animator.cancel();
		}
	}

	public void resume() {
		startTime = System.currentTimeMillis();
		lastFrameTime = startTime;
		if (!animator.isRunning()) {
			animator.start();
		}
	}

	public void release(){
		if(animator.isRunning()){
			animator.cancel();
		}
		animator.removeAllUpdateListeners();
		animator = null;
	}
	public int getStarNums(){
		return starCount;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			for (int i = 0; i < starCount; i++) {

				Star star = stars.get(i);

				// Shifts the star's centre to the origin, rotates by rotation degrees, then moves
				// the bitmap so its top-left sits at (x, y). Any error drops the rest of that
				// frame's stars.
				matrix.setTranslate(-star.width / 2, -star.height / 2);
				matrix.postRotate(star.rotation);
				matrix.postTranslate(star.width / 2 + star.x, star.height / 2 + star.y);
				canvas.drawBitmap(star.bitmap, matrix, null);

			}
		}catch(Throwable e){
			e.getMessage();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		stars.clear();
		starCount = 0;
		// With 0 the loop adds nothing, so after a resize the view is empty until addStars is
		// called again.
		addStars(0);
		animator.cancel();
		startTime = System.currentTimeMillis();
		lastFrameTime = startTime;
		animator.start();
	}
}
