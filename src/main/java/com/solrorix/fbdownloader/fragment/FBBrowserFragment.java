/*
 * Hosts a WebView on m.facebook.com or a given url, and sends every url the page tries to load
 * through openMedia. openMedia opens a download dialog for video and image links and lets other
 * links load normally. The start url travels in the arguments Bundle, so the fragment must be made
 * through newInstance. A one-time guide overlay shows until the user taps it, tracked by the
 * browser_guide flag in App.configPrefs.
 */
package com.solrorix.fbdownloader.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;

import app.download.dialog.MediaInfoDialog;
import app.download.dialog.VideoDownloadDialog;

/**
 * Facebook's pages in a WebView. A video or image link the user opens there goes to its download
 * dialog instead of the page.
 */
public class FBBrowserFragment extends Fragment {

    /**
     * Null until onCreateView runs; startNewPage checks this before loading.
     */
    public WebView nestedScrollWebView;
    public View guideView;

    public static FBBrowserFragment newInstance() {
        return newInstance("https://m.facebook.com/");
    }

    /**
     * The url is stored in the arguments, so it survives the system recreating the fragment.
     */
    public static FBBrowserFragment newInstance(String url) {
        FBBrowserFragment fragment = new FBBrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_browser, container, false);
        guideView = view.findViewById(R.id.fb_browser_guide);
        // browser_guide defaults to true, so a fresh install shows the guide; tapping it stores
        // false and it is not shown again.
        if (App.configPrefs.getBoolean("browser_guide", true)) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    App.configPrefs.edit().putBoolean("browser_guide", false).apply();
                }
            });
        }

        nestedScrollWebView = view.findViewById(R.id.fb_browser_webview);
        nestedScrollWebView.getSettings().setJavaScriptEnabled(true);
        nestedScrollWebView.getSettings().setDomStorageEnabled(true);
        nestedScrollWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url, so a media link opens
                // only its dialog.
                return openMedia(url);
            }
        });
        // getArguments() returns null unless newInstance built the fragment.
        nestedScrollWebView.loadUrl(getArguments().getString("url"));
        return view;
    }

    public void startNewPage(String url) {
        if (nestedScrollWebView != null) {
            nestedScrollWebView.loadUrl(url);
        }
    }

    /**
     * Videos (a video_redirect link or an .mp4) open VideoDownloadDialog, images MediaInfoDialog.
     * Returns false for any other link, which the WebView then loads.
     */
    public boolean openMedia(String url) {
        Uri uri = Uri.parse(url);
        // Only the lowercased path is tested, so query strings never affect the match and
        // extensions match in any case. For example, /v.MP4?x=1 gives /v.mp4. A url with no path
        // gives an empty string that fails every check below.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        // Example: /video_redirect/?src=S&id=5 opens VideoDownloadDialog with id 5 and url S. A
        // missing id becomes an empty string, and an empty src falls through to the checks below.
        if (path.contains("video_redirect") && !TextUtils.isEmpty(uri.getQueryParameter("src"))) {
            String id = uri.getQueryParameter("id");
            new VideoDownloadDialog(getActivity(), id == null ? "" : id, uri.getQueryParameter("src")).show();
            return true;
        }
        // A direct .mp4 link carries no id, so the whole url is passed with an empty id.
        if (path.endsWith(".mp4")) {
            new VideoDownloadDialog(getActivity(), "", url).show();
            return true;
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".webp")) {
            new MediaInfoDialog(getActivity(), "", url).show();
            return true;
        }
        return false;
    }
}
