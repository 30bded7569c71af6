/*
 * Watches the clipboard and parses each newly copied Facebook link in the background. It acts only
 * when overlay permission is granted on API 23 and later and the main screen is not resumed. Only
 * one parse is tracked at a time: a new link clears the old result, resets the float view, cancels
 * the previous task and posts ParseStartEvent before submitting a new task. handleParseResult then
 * either enqueues a download directly or stores a FloatParseBean in parseResult and posts
 * ParseResultEvent for subscribers to read. StopParseEvent cancels the current parse.
 */
package app.clipboard;

import android.content.ClipboardManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.bean.FloatParseBean;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;
import com.solrorix.fbdownloader.floatview.FBFloatViewService;

import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.event.ParseResultEvent;
import app.event.ParseStartEvent;
import app.event.ParseSuccessEvent;
import app.event.StopParseEvent;
import app.model.DownloadTask;
import app.facebook.parse.FacebookPostParser;
import app.core.base.analytics.AnalyticsLogger;
import app.task.core.BackgroundTask;
import app.task.core.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Set by handleParseResult and reset to null whenever a new link arrives. Readers should fetch
     * it after ParseResultEvent, and null means there is no result for the current link.
     */
    public volatile FloatParseBean parseResult;
    public ClipboardManager clipboard;

    /**
     * The parse that is in flight. It is replaced for each new link and set to null by
     * cancelParse.
     */
    public volatile BackgroundTask<Pair<Integer, FBPost>> parseTask;
    /**
     * The task's run and onResult read this field when they execute, not a copy taken when the
     * task was built, so they see the most recently stored link.
     */
    public String lastUrl;
    public FBFloatViewService floatView;

    public ClipboardWatcher(ClipboardManager clipboard, FBFloatViewService floatView) {
        this.clipboard = clipboard;
        this.floatView = floatView;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Without overlay permission the float view cannot be drawn, so clipboard changes are
        // ignored entirely.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(App.appContext)) {
            return;
        }
        // hasPrimaryClip is checked first so that getPrimaryClip is not used when there is no
        // clip.
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence lcs = clipboard.getPrimaryClip().getItemAt(0).getText();
            // getText can be null for clips that are not text, and isEmpty treats null as empty.
            // Links copied while MainActivity is resumed are skipped.
            if (!TextUtils.isEmpty(lcs) && FbDownloadHelper.isFacebookUrl(lcs.toString()) && !MainActivity.isResumed) {
                lastUrl = lcs.toString();
                lastUrl = lastUrl.replace("\n", "");
                lastUrl = lastUrl.replaceAll(" ", "");
                String message = "onPrimaryClipChanged URL " + lastUrl;
                // The old result and the view state are cleared before the previous task is
                // cancelled, so a stale result is not shown for the new link.
                parseResult = null;
                floatView.resetState();
                cancelParse();
                EventBus.getDefault().post(new ParseStartEvent());

                parseTask = new BackgroundTask() {
                    @Override
                    public Object run() throws InterruptedException {
                        return FacebookPostParser.getPostInfo(lastUrl);
                    }

                    @Override
                    public void onResult(Object obj) {
                        // The task is raw-typed, so the result comes back as Object and is cast to
                        // the pair of status code and post that the parser returns.
                        Pair<Integer, FBPost> response = (Pair<Integer, FBPost>) obj;
                        AnalyticsLogger.logParseResult(response.first, response.second.message);
                        handleParseResult(response, lastUrl);
                    }
                };
                TaskRunner.execute(parseTask);
            }

        }
    }

    /**
     * Returns the first resolution whose quality equals q, or null if there is none, including
     * when the list is empty.
     */
    public final FBVideoResolution findResolution(FBVideo video, int q) {
        for (FBVideoResolution r : video.resolutions) {
            if (r.quality == q) {
                return r;
            }
        }
        return null;
    }

    /**
     * Calling this when no task is running does nothing. After a cancel the field is null, so a
     * second call is also a no-op.
     */
    public void cancelParse() {
        String message = "cancelParse " + parseTask;
        if (parseTask != null) {
            TaskRunner.cancel(parseTask);
            parseTask = null;
        }
    }

    /**
     * Routes by status code: 200 is dispatched on post.type, 105 and 106 show a toast only, and
     * any other code stores FloatParseBean(1, url, null) and posts ParseResultEvent. The clipboard
     * is cleared first, so the same link does not trigger again.
     */
    public final void handleParseResult(Pair<Integer, FBPost> result, String url) {
        FbDownloadHelper.clearClipboard();
        String string = "handleParseFBUrl code:: " + result.first;

        if (result.first == 200) {
            FBPost post = result.second;

            // Type 1 is a single video, and only the first one is used. Quality 1 is preferred,
            // with quality 2 as the fallback. If the resolutions are only [3], both lookups return
            // null and the method returns without posting any event.
            if (post.type == 1) {
                FBVideo video = post.videos.get(0);
                FBVideoResolution resolution = findResolution(video, 1);
                if (resolution == null) {
                    resolution = findResolution(video, 2);
                }
                if (resolution == null) {
                    return;
                }

                EventBus.getDefault().post(new ParseSuccessEvent());

                DownloadTask request = new DownloadTask();
                request.title = resolution.fileName;
                request.pageUrl = video.title;
                request.folderName = post.linkUrl;
                request.createdAt = System.currentTimeMillis();
                request.media = new FBDownloadMedia();
                request.media.url = resolution.url;
                request.media.linkUrl = post.linkUrl;
                request.media.fileName = resolution.fileName;
                request.media.createdAt = request.createdAt;
                // The id is the hashCode of the media URL, so the same URL always yields the same
                // id. metaType is 1 here and 2 in the image branch below.
                request.media.id = request.media.url.hashCode();
                request.media.metaType = 1;
                DownloadActions.enqueue(request);
            } else if (post.type == 2 || post.type == 4 || post.type == 5) {
                parseResult = new FloatParseBean(2, "", result.second);
                EventBus.getDefault().post(new ParseResultEvent());
            } else if (post.type == 3) {
                EventBus.getDefault().post(new ParseSuccessEvent());

                DownloadTask request = new DownloadTask();
                request.title = result.second.title;
                request.pageUrl = result.second.images.get(0).url;
                request.folderName = result.second.linkUrl;
                request.createdAt = System.currentTimeMillis();
                request.media = new FBDownloadMedia();
                request.media.url = result.second.images.get(0).url;
                request.media.linkUrl = result.second.linkUrl;
                request.media.fileName = result.second.images.get(0).title;
                request.media.createdAt = request.createdAt;
                request.media.id = request.media.url.hashCode();
                request.media.metaType = 2;

                DownloadActions.enqueue(request);
            }
        } else if (result.first == 105 || result.first == 106) {
            // No event is posted for these codes, so parseResult stays null from the reset made
            // when the link arrived.
            FbDownloadHelper.showResToast(R.string.reel_flrt);
        } else {
            parseResult = new FloatParseBean(1, url, null);
            EventBus.getDefault().post(new ParseResultEvent());
        }
    }

    /**
     * POSTING mode runs the handler on the thread that posted StopParseEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStopParseEvent(StopParseEvent event) {
        cancelParse();
    }
}
