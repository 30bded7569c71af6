// Stands in for the image viewer library: shows the images full screen in a Dialog, one page each, loaded by Glide
package c.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static class a_3 {
        public static final a_2 a = new a_2();
    }

    public Context context;
    // the images shown, and the one shown first
    public List<c.a.a.b.a_2> b = new ArrayList<>();
    public int c_4;
    // the drawable shown where an image fails to load
    public int t;
    // a tap on an image closes the viewer
    public boolean j = true;
    // the "n/m" position is shown over several images
    public boolean h;

    public void a(Context context) {
        this.context = context;
    }

    public void a(String url) {
        c.a.a.b.a_2 item = new c.a.a.b.a_2();
        item.a(url);
        b = new ArrayList<>();
        b.add(item);
    }

    public void f() {
        final List<c.a.a.b.a_2> items = b;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(h && items.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                c.a.a.b.a_2 item = items.get(position);
                RequestBuilder<Drawable> request = Glide.with(context).load(item.url).error(t);
                if (item.thumbnailUrl != null) {
                    request = request.thumbnail(Glide.with(context).load(item.thumbnailUrl));
                }
                request.into(imageView);
                if (j) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + items.size());
            }
        });
        int first = Math.max(0, Math.min(c_4, items.size() - 1));
        indicator.setText((first + 1) + "/" + items.size());
        pager.setCurrentItem(first, false);
        dialog.setContentView(root);
        dialog.show();
    }
}
