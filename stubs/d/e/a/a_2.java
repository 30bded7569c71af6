// Stands in for the video player's standard controller: a title bar and the platform's media controls, shown on tap
package d.e.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;

public class a_2 extends FrameLayout {
    public final TextView title;
    public boolean live;
    public MediaController controls;

    public a_2(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x80000000);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controls == null) {
                    return;
                }
                if (controls.isShowing()) {
                    controls.hide();
                    title.setVisibility(GONE);
                } else {
                    controls.show();
                    title.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void a(String title, boolean live) {
        this.title.setText(title);
        this.live = live;
    }

    public void attach(VideoView videoView) {
        controls = new MediaController(getContext(), !live);
        controls.setMediaPlayer(videoView.player);
        controls.setAnchorView(videoView);
    }

    public void hide() {
        if (controls != null) {
            controls.hide();
        }
    }
}
