/*
 * Supplies a ViewPager with three pages built once in the constructor: a HomeFragment at index 0,
 * a browser fragment at 1 and a MediaListFragment at 2. getItem hands back these stored instances
 * instead of creating new ones, and getCount is simply the list size.
 */
package app.ui.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrorix.fbdownloader.fragment.FBBrowserFragment;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MediaListFragment;

import java.util.ArrayList;

public class BrowserPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public BrowserPagerAdapter(FragmentManager fm, int behavior, String curl) {
        super(fm, behavior);
        fragments.add(new HomeFragment());
        // TextUtils.isEmpty is true for both null and "", and either one gives a browser fragment
        // with no start URL; any other curl is passed to it.
        if (!TextUtils.isEmpty(curl)) {
            fragments.add(FBBrowserFragment.newInstance(curl));
        } else {
            fragments.add(FBBrowserFragment.newInstance());
        }
        fragments.add(new MediaListFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
