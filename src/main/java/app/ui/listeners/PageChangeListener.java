/*
 * Reacts to ViewPager page selection. Only index 2 does anything: it passes 0 and the bottom
 * navigation's entry at index 2 to updateBadge, then calls FbDownloadDao.markMediaRead through
 * TaskRunner.runInBackground. The scroll callbacks are left empty.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.solrorix.fbdownloader.activitys.MainActivity;

import app.db.FbDownloadDao;
import app.task.core.TaskRunner;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 2:
                activity.updateBadge(0,
                        activity.bottomNav.b(2));
                // markMediaRead is posted to run in the background, so the badge update finishes
                // first and the mark completes later.
                TaskRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        FbDownloadDao.markMediaRead();
                    }
                });
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
