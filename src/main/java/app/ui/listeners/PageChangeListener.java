package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.solrorix.fbdownloader.activitys.MainActivity;

import app.ads2.FbDownloadDao;
import d.m.a.f_2;

public class PageChangeListener implements ViewPager.j_2 {

    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        switch (position) {
            case 2:
                activity.updateBadge(0,
                        activity.bottomNav.b(2));
                f_2.a(new Runnable() {
                    @Override
                    public void run() {
                        FbDownloadDao.markMediaRead();
                    }
                });
                break;
        }
    }

    @Override
    public void a(int state) {

    }
}
