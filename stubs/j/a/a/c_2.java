// Stands in for the badge library's badge view: a rounded count in a corner of the view it is bound to
package j.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends View implements a_2 {
    public int number;
    public float padding;
    public int gravity = Gravity.TOP | Gravity.END;
    public final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context) {
        super(context);
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        b(11f, true);
        a(5f, true);
    }

    @Override
    public a_2 a(View target) {
        ViewGroup parent = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public a_2 c(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    public a_2 a(boolean animate) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    @Override
    public a_2 b(float size, boolean isSp) {
        text.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    @Override
    public a_2 a(float padding, boolean isDp) {
        this.padding = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()) : padding;
        invalidate();
        return this;
    }

    @Override
    public a_2 b(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public a_2 d(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public a_2 a(int color) {
        text.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A negative count draws nothing in this stub, whereas the badge library draws a dot
        // without text for it; zero hides the badge in both.
        if (number <= 0) {
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = text.getFontMetrics();
        float height = metrics.descent - metrics.ascent + padding * 2;
        float width = Math.max(height, text.measureText(label) + padding * 2);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? getWidth() - width : (getWidth() - width) / 2;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? getHeight() - height : (getHeight() - height) / 2;
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        canvas.drawText(label, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, text);
    }
}
