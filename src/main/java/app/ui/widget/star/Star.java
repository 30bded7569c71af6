/*
 * Holds the position, size, rotation and speeds of one sprite, and create builds one from a
 * randomly scaled copy of a drawable resource, placed just above a view.
 */
package app.ui.widget.star;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

/**
 * One falling, turning star of StarView.
 */
public class Star {

    private static final Random RANDOM = new Random();

    public float x;
    public float y;
    public float width;
    public float height;
    public float rotation;
    // pixels and degrees per second
    public float fallSpeed;
    public float rotationSpeed;
    public boolean stationary;
    public Bitmap bitmap;

    // a star somewhere above the top edge of a view xRange wide
    public static Star create(int xRange, int resId, Context context) {
        Star star = new Star();
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), resId);
        float scale = 0.5f + RANDOM.nextFloat() * 0.5f;
        // Scale runs from 0.5 to 1.0; sizes are clamped to at least one pixel because
        // createScaledBitmap rejects zero.
        star.width = Math.max(1, (int) (original.getWidth() * scale));
        star.height = Math.max(1, (int) (original.getHeight() * scale));
        star.bitmap = Bitmap.createScaledBitmap(original, (int) star.width, (int) star.height, true);
        // x keeps the whole star inside xRange; a range narrower than the star gives 0.
        star.x = RANDOM.nextFloat() * Math.max(0, xRange - star.width);
        // y lies between one and five heights above the top edge, so height 40 gives -200 to -40,
        // staggering when stars enter.
        star.y = 0 - star.height - RANDOM.nextFloat() * star.height * 4;
        star.rotation = RANDOM.nextFloat() * 360;
        // Fall speed runs 50 to 150 and turn speed -45 to 45, in the units above.
        star.fallSpeed = 50 + RANDOM.nextFloat() * 100;
        star.rotationSpeed = RANDOM.nextFloat() * 90 - 45;
        return star;
    }
}
