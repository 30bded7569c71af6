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
		a(context);
	}

	public Context b;
	public int c = 0;
	public ArrayList<Star> d_4 = new ArrayList<Star>();
	public ValueAnimator e;
	public Matrix h = new Matrix();
	public long f;
	public long g;

	public int[] i = new int[]{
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
	public int[] j = new int[]{};
	public int[] k = new int[]{
			R.drawable.ic_fallback_one,
			R.drawable.ic_fallback_two,
			R.drawable.ic_fallback_three
	};
	// drawable set picked at random in a(Context)
	public int[] l;

	public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		a(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		a(context);
	}

	public void a(int targetNum) {
		if(c > 100){
			return;
		}
		for (int i=0;i<targetNum;i++) {
			try {
				d_4.add(Star.create(getWidth(), l[i % l.length], b));
			} catch (Throwable e) {
				e.getMessage();
			}
		}
		c = d_4.size();

	}

	public final void a(Context context) {
		this.b = context;
		int random = new Random().nextInt(3);
		if (random == 0) {
			l = i;
		} else if (random == 1 && j.length > 0) {
			l = j;
		} else {
			l = k;
		}
		e = ValueAnimator.ofFloat(0, 1);
		e.setRepeatCount(ValueAnimator.INFINITE);
		e.setDuration(500);
		e.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long currentFrameTime = System.currentTimeMillis();
				float elapsedTimeSec = (currentFrameTime - g) / 1000.0f;
				g = currentFrameTime;

				for (int i = 0; i < c; i++) {
					Star star = d_4.get(i);

					if (!star.stationary) {
						star.y += star.fallSpeed* elapsedTimeSec;
						if(star.y > getHeight()){
							star.y = 0 - star.height;
						}
					}

					star.rotation += star.rotationSpeed*elapsedTimeSec;
				}

				StarView.this.invalidate();
			}
		});

	}

	public boolean a(){
		if(e==null){
			return false;
		}
		return e.isRunning();
	}

	public void b() {
		if(e.isRunning()){
			e.cancel();
		}
	}

	public void c() {
		f = System.currentTimeMillis();
		g = f;
		if (!e.isRunning()) {
			e.start();
		}
	}

	public void d(){
		if(e.isRunning()){
			e.cancel();
		}
		e.removeAllUpdateListeners();
		e = null;
	}
	public int getStarNums(){
		return c;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			for (int i = 0; i < c; i++) {

				Star star = d_4.get(i);

				h.setTranslate(-star.width / 2, -star.height / 2);
				h.postRotate(star.rotation);
				h.postTranslate(star.width / 2 + star.x, star.height / 2 + star.y);
				canvas.drawBitmap(star.bitmap, h, null);

			}
		}catch(Throwable e){
			e.getMessage();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		d_4.clear();
		c = 0;
		a(0);
		e.cancel();
		f = System.currentTimeMillis();
		g = f;
		e.start();
	}
}
