package app.ui.listeners;

import android.view.View;

import b.w.v;

import com.solrorix.fbdownloader.activitys.MainActivity;

import app.util.StringHelper;
import ads.o;

public class ClearHistoryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ClearHistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        v.a.edit()
                .putLong(StringHelper.resolve(""), -1)
                .apply();
        o.c().a(activity);
    }
}
