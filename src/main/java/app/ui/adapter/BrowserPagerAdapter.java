package app.ui.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import b.n.a.h_2;
import b.n.a.n;

import com.solrorix.fbdownloader.fragment.FBBrowserFragment;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MediaListFragment;

import java.util.ArrayList;

public class BrowserPagerAdapter extends n {

    public static ArrayList<Fragment> fragments = new ArrayList<>();

    public BrowserPagerAdapter(h_2 fm, int behavior, String curl) {
        super(fm, behavior);
        fragments.add(new HomeFragment());
        if (!TextUtils.isEmpty(curl)) {
            fragments.add(FBBrowserFragment.newInstance(curl));
        } else {
            fragments.add(FBBrowserFragment.newInstance());
        }
        fragments.add(new MediaListFragment());
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }
}
