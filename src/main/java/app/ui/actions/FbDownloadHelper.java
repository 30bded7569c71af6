/*
 * App-wide helpers around one lazily built OkHttpClient whose cookie jar reads and writes the
 * WebView's CookieManager, so HTTP requests carry the same Facebook login as the in-app browser.
 * Other helpers build file names and size labels, read and write the clipboard, and share files
 * through a FileProvider URI. They also show the popup menus of parse, post and media rows, route
 * the choices to ParseDao and FbDownloadDao, and run small device and window checks. Most helpers
 * use App.appContext and swallow any Throwable, so a failure ends in a default value or no action
 * instead of a crash.
 */
package app.ui.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.service.VideoWallPaperService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.db.FbDownloadDao;
import app.db.ParseDao;
import app.model.DownloadTask;
import app.model.MediaInfo;
import app.task.core.TaskRunner;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared helpers: the HTTP client with the WebView's Facebook cookies, names, sizes, clipboard,
 * sharing, the list row menus and small device checks.
 */
public class FbDownloadHelper {

    /**
     * Set by checkInstallReferrer; false until that runs, or when it fails.
     */
    public static boolean isGpInstall;

    /** Time after the first start before the toolbar promotion shows. */
    public static long adDelayMillis = TimeUnit.DAYS.toMillis(1);

    /** Name lookup of the shared client; tests point it at a local server. */
    public static Dns dns = Dns.SYSTEM;

    /**
     * Built once by getHttpClient, which DownloadActions.fetch and getRemoteFileSize use.
     */
    public static OkHttpClient httpClient;

    public static final String FB_URL = "https://m.facebook.com/";

    /**
     * Lazy and synchronized, so concurrent first calls build a single client. dns is read only at
     * that first build, so it must be set before any request. Timeouts are 20 s to connect and 30
     * s between reads.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .dns(dns)
                    .cookieJar(new WebViewCookieJar())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /** Hands the WebView's cookies to each request and keeps the ones the answers set. */
    public static class WebViewCookieJar implements CookieJar {
        /**
         * Each cookie's toString is its Set-Cookie form and is stored under the answering URL;
         * failures, such as WebView being unavailable, are dropped.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            try {
                for (Cookie cookie : cookies) {
                    CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // CookieManager gives one header string such as a=1; b=2. Each pair is parsed as a
            // cookie of the request URL and pairs that do not parse are skipped; a null or empty
            // header gives no cookies.
            String header = getCookie(url.toString());
            if (TextUtils.isEmpty(header)) {
                return Collections.emptyList();
            }
            List<Cookie> cookies = new ArrayList<>();
            for (String pair : header.split(";")) {
                Cookie cookie = Cookie.parse(url, pair.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }

    /**
     * null when CookieManager has no cookie for the url or cannot be reached.
     */
    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getFbCookie() {
        return getCookie(FB_URL);
    }

    /**
     * Accepts only http or https links whose host is facebook.com, fb.com, a subdomain of either,
     * or exactly fb.watch or fb.gg. E.g. m.facebook.com passes, and notfacebook.com fails because
     * the suffix check needs the dot. Case is ignored, and spaces around the url are trimmed.
     */
    public static boolean isFacebookUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("facebook.com") || host.endsWith(".facebook.com") || host.equals("fb.com")
                || host.endsWith(".fb.com") || host.equals("fb.watch") || host.equals("fb.gg");
    }

    /**
     * A file name from the title (or "facebook"), made unique by the url's hash, with the url's
     * extension (mp4 when it has none).
     */
    public static String buildFileName(String url, String title) {
        // Runs of path separators, reserved characters and whitespace become one underscore; e.g.
        // My clip: part 1 becomes My_clip_part_1.
        String name = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        name = name.replaceAll("^_+|_+$", "");
        // Cut to 50 characters after the outer underscores are trimmed, so a cut may leave a
        // trailing underscore.
        if (name.length() > 50) {
            name = name.substring(0, 50);
        }
        if (name.isEmpty()) {
            name = "facebook";
        }
        String path = url == null ? "" : Uri.parse(url).getPath();
        String ext = "mp4";
        // An extension counts only after the last slash and only when it has 1 to 4 letters or
        // digits; e.g. /v/clip.MP4 gives mp4, and /v/clip keeps the default mp4.
        if (path != null && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            String e = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (e.matches("[a-z0-9]{1,4}")) {
                ext = e;
            }
        }
        // The url's hash in hex keeps names of different links apart; a null url hashes the text
        // null.
        return name + "_" + Integer.toHexString(String.valueOf(url).hashCode()) + "." + ext;
    }

    /**
     * Below 1024 the size is printed as whole bytes. Above that it is divided by 1024 until it
     * drops under 1024 or reaches TB; e.g. 1536 gives 1.5 KB and 5,242,880 gives 5.0 MB. Locale.US
     * keeps a dot as the decimal point.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatDate(long time) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe; it uses the
        // device's locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Reads only the first clip item, coerced to text and trimmed; an empty clipboard, null text
     * or any failure gives an empty string.
     */
    public static String getClipboardText() {
        try {
            ClipboardManager cm = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(App.appContext);
                return text == null ? "" : text.toString().trim();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return "";
    }

    /**
     * Clears by putting an empty plain-text clip, so getClipboardText afterwards returns an empty
     * string.
     */
    public static void clearClipboard() {
        setClipboardText("");
    }

    public static void setClipboardText(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("", text));
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static void showResToast(final int resId) {
        // Toasts need the main thread: runOnUiThread shows the toast at once there and posts it
        // from any other thread.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.appContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        // If Glide throws, for example on a context it cannot use, the placeholder is set directly
        // instead.
        try {
            Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
        } catch (Throwable e) {
            view.setImageResource(placeholder);
        }
    }

    /** Byte size the server gives for url by a HEAD request; 0 when unknown. */
    public static long getRemoteFileSize(String url) {
        // A HEAD request on the shared client, so cookies go along; a missing header, a non-2xx
        // answer, a bad number or a network error gives 0.
        try {
            Request request = new Request.Builder().url(url).head().build();
            Response response = getHttpClient().newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    String length = response.header("Content-Length");
                    if (!TextUtils.isEmpty(length)) {
                        return Long.parseLong(length.trim());
                    }
                }
            } finally {
                response.close();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return 0L;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * App.appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Uri fileUri(String path) {
        File file = new File(path);
        try {
            // The authority is the package name plus .fileprovider; if that provider or path is
            // not set up, a file: URI is returned instead.
            return FileProvider.getUriForFile(App.appContext, App.appContext.getPackageName() + ".fileprovider", file);
        } catch (Throwable e) {
            return Uri.fromFile(file);
        }
    }

    public static void shareSingleFile(boolean chooser, String path, String title, boolean isVideo) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri(path));
        startShare(chooser, intent, title);
    }

    public static void shareMultipleFiles(boolean chooser, ArrayList<String> paths, String title, boolean isVideo) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                uris.add(fileUri(path));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(isVideo ? "video/*" : "*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startShare(chooser, intent, title);
    }

    public static void startShare(boolean chooser, Intent intent, String title) {
        // The title goes in both subject and text. The read grant lets the receiving app open the
        // content URIs. NEW_TASK is needed because the start uses the application context, and a
        // failed start is dropped.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (chooser) {
            intent = Intent.createChooser(intent, App.appContext.getString(R.string.share_via));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.appContext.startActivity(intent);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /** Parse history row: parse again, copy the link, delete the record. */
    public static void showTextMenu(Activity activity, View anchor, final MediaInfo info, final Runnable reparse) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        // Item ids 1, 2 and 3 are the cases of the switch below; the last add argument sets the
        // display order.
        menu.add(0, 1, 0, R.string.action_parse);
        menu.add(0, 2, 1, R.string.core_copy_link);
        menu.add(0, 3, 2, R.string.core_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        reparse.run();
                        break;
                    case 2:
                        setClipboardText(info.linkUrl);
                        break;
                    case 3:
                        ParseDao.deleteByLinkUrl(info.linkUrl);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /** Downloaded post row: delete the post, its media rows and files. */
    public static void showPostMenu(Activity activity, View anchor, final DownloadTask task) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, 1, 0, R.string.core_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The files of every media item are deleted first, then the post row keyed by
                // createdAt; a null media list deletes only the post.
                if (task.mediaList != null) {
                    for (FBDownloadMedia media : task.mediaList) {
                        deleteFile(media.path);
                    }
                }
                FbDownloadDao.deletePost(task.createdAt);
                return true;
            }
        });
        popup.show();
    }

    /** Downloaded media row: rename, set a video as live wallpaper, delete. */
    public static void showMediaMenu(final Activity activity, View anchor, final FBDownloadMedia media, final String title) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        menu.add(0, 1, 0, R.string.core_rename);
        // The live wallpaper item is offered only when metaType is 1.
        if (media.metaType == 1) {
            menu.add(0, 2, 1, R.string.core_set_wallpaper);
        }
        menu.add(0, 3, 2, R.string.core_delete);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        final EditText input = new EditText(activity);
                        // Prefilled with the stored file name, or with the title when that name is
                        // empty.
                        input.setText(TextUtils.isEmpty(media.fileName) ? title : media.fileName);
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.core_rename)
                                .setView(input)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String name = input.getText().toString().trim();
                                        // The name is trimmed before the check, so a blank or
                                        // space-only entry changes nothing.
                                        if (!TextUtils.isEmpty(name)) {
                                            FbDownloadDao.updateMediaFilename(media.id, name);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                        break;
                    case 2:
                        VideoWallPaperService.setWallpaperVideo(activity, media.path);
                        break;
                    case 3:
                        // The file is deleted first, then the media row by its id and post id.
                        deleteFile(media.path);
                        FbDownloadDao.deleteMedia(media.id, media.postId);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * A null or empty path is ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    public static void checkOverlayPermission(Context context) {
        // The overlay permission exists from Android 6.0 on, so below that nothing happens; when
        // it is missing, the settings page for this package opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

    public static void openFacebookApp(Activity activity) {
        // Launches the installed Facebook app by its package name, else opens the mobile site; a
        // failed start is ignored.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FB_URL));
        }
        try {
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /** Records whether the Play Store installed the app (read back by App at start). */
    public static void checkInstallReferrer() {
        try {
            PackageManager pm = App.appContext.getPackageManager();
            // True only when the recorded installer is the Play Store package; the result is also
            // saved under isGPInstall in configPrefs.
            isGpInstall = "com.android.vending".equals(pm.getInstallerPackageName(App.appContext.getPackageName()));
            App.configPrefs.edit().putBoolean("isGPInstall", isGpInstall).apply();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        // From Lollipop on, the window draws its own transparent status bar and lays out behind
        // it. The first content child fits system windows, so it is padded below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /** An emulator build. */
    public static boolean isDeviceSuspicious() {
        // Any one mark is enough: a generic or unknown build fingerprint, goldfish or ranchu
        // hardware, or an Emulator or SDK model name.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    /** A shake: turns between -degrees and degrees a few times. */
    public static Animation createRotateAnimation(int degrees) {
        // The pivot is the view's centre; each swing takes 80 ms and reverses, and 5 repeats make
        // 6 swings, 480 ms in all.
        RotateAnimation animation = new RotateAnimation(-degrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(80);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(5);
        return animation;
    }
}
