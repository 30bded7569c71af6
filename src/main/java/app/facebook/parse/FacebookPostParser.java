/*
 * Fetches a post page by URL, pulls video and image links out of its HTML, scripts and markup, and
 * returns a status code paired with the filled post. getPostInfo is the entry point: it calls
 * loadPost, which records a pending row, downloads the page and hands it to fillPostMedia. When
 * that finds no video (code 302), loadPostFollowingRedirect fetches a second page, reads embedded
 * JSON with parseEmbeddedVideo and may make a third request. Every path funnels its scraped links
 * through addVideosFromScripts, the regex passes and cleanUrl, and fillPostMedia also writes a
 * summary into the parse table row keyed by the link URL.
 */
package app.facebook.parse;

import android.text.TextUtils;
import android.util.Pair;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import app.util.StringHelper;
import app.db.ParseDao;
import app.db.ParseTable;
import app.model.MediaInfo;
import app.ui.actions.FbDownloadHelper;
import app.core.base.analytics.AnalyticsLogger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FacebookPostParser {

    public static final String MARKER_HEAD = StringHelper.resolve("");
    /**
     * Removed from almost every URL pulled out of the page, by fillPostMedia, addVideosFromScripts
     * and cleanUrl, before the URL is stored.
     */
    public static final String MARKER_TEXT = StringHelper.resolve("");
    /**
     * Stripped from image URLs and from the media URL decoded in parseEmbeddedVideo.
     */
    public static final String MARKER_SUFFIX = StringHelper.resolve("");
    /**
     * Stripped from the own text of tag elements in fillPostMedia's markup fallback before that
     * text is parsed again as HTML.
     */
    public static final String MARKER_TAIL = StringHelper.resolve("");

    /**
     * Returns 200 or 302 from fillPostMedia when the page downloads, 103 on a non-2xx response or
     * missing body, and 105 on any thrown error. In the last two cases the message is a fixed
     * prefix plus the response or exception message.
     */
    public static Pair<Integer, FBPost> loadPost(String url) {
        FBPost post = new FBPost();
        post.linkUrl = url;

        // Stores a pending row for this URL before any network work, so the update in
        // fillPostMedia, which matches on linkurl, has a row to change.
        ParseDao.saveParseResult(new MediaInfo(false, url, "", 0, System.currentTimeMillis()));
        StringHelper.resolve("");

        try {

            // The request goes to a rewritten URL, while the original url is still the one passed
            // on as the row key.
            String requestUrl = url.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .removeHeader(StringHelper.resolve(""))
                    .header(StringHelper.resolve(""), StringHelper.resolve(""))
                    .header(StringHelper.resolve(""), StringHelper.resolve(""))
                    .build();

            // Uses the client shared through FbDownloadHelper rather than building one per call;
            // execute() below is synchronous and blocks the calling thread until the response
            // arrives.
            OkHttpClient client = FbDownloadHelper.getHttpClient();

            Call call = client.newCall(request);
            Response response = call.execute();
            // The body is read only on success; on failure the response is closed explicitly
            // before returning.
            if (response.isSuccessful() && response.body() != null) {
                String content = response.body().string();

                return fillPostMedia(post, content, url);
            } else {
                // A fresh FBPost is returned with the error code, so the caller still gets the
                // link URL and a message.
                post.success = false;
                post.message = StringHelper.resolve("") + response.message();
                response.close();
                return new Pair<>(103, post);
            }
        } catch (Throwable ex) {

            // Catching Throwable turns network errors, parse errors and runtime errors alike into
            // code 105 instead of letting them reach getPostInfo.
            ex.printStackTrace();
            post.success = false;
            post.message = StringHelper.resolve("") + ex.getMessage();
            return new Pair<>(105, post);

        }
    }

    /**
     * Second attempt for a post where fillPostMedia found no video. It reads embedded JSON from
     * the page and either takes the media URL directly or follows the redirect path it names.
     * Results are added to the post passed in, which may already hold images from the first pass.
     * Returns 200, 110 (inner page has no video), 103 (HTTP failure), 106 (exception) or the code
     * parseEmbeddedVideo gave.
     */
    public static Pair<Integer, FBPost> loadPostFollowingRedirect(String url, FBPost post) {
        try {
            // The same URL rewrite and headers as loadPost are applied, so both requests look
            // alike to the server.
            url = url.replace(StringHelper.resolve(""), StringHelper.resolve(""));

            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader(StringHelper.resolve(""))
                    .header(StringHelper.resolve(""), StringHelper.resolve(""))
                    .header(StringHelper.resolve(""), StringHelper.resolve(""))
                    .build();

            OkHttpClient client = FbDownloadHelper.getHttpClient();
            Call call = client.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                String content = response.body().string();
                // parseEmbeddedVideo may add one video to post directly; its second value is
                // either a message or, for 109, a path to fetch.
                Pair<Integer, String> result = parseEmbeddedVideo(content, post);
                // Code 109 means the JSON named a redirect; the path is appended to a fixed prefix
                // to form the inner request URL.
                if (result.first == 109) {
                    // The embedded data points to another page that holds the media
                    Request reqInner = new Request.Builder()
                            .url(StringHelper.resolve("") + result.second)
                            .removeHeader(StringHelper.resolve(""))
                            .header(StringHelper.resolve(""), StringHelper.resolve(""))
                            .header(StringHelper.resolve(""), StringHelper.resolve(""))
                            .build();

                    Call callInner = client.newCall(reqInner);
                    Response response2 = callInner.execute();

                    if (response2.isSuccessful() && response2.body() != null) {
                        String content2 = response2.body().string();

                        // Only script-embedded video blocks are read from the inner page; the
                        // image and regex passes of fillPostMedia are not run here.
                        Document doc = AnalyticsLogger.parse(content2);
                        addVideosFromScripts(post, content2, doc);
                        // Sets type 5 for mixed media, 1 for one video and 2 for several, matching
                        // fillPostMedia's codes. When no video is found the type keeps its earlier
                        // value.
                        if (post.images.size() > 0 && post.videos.size() > 0) {
                            post.type = 5;
                        } else {
                            if (post.images.size() == 0 && post.videos.size() == 1) {
                                post.type = 1;
                            } else if (post.images.size() == 0 && post.videos.size() > 1) {
                                post.type = 2;
                            }
                        }
                        // Reports 110 rather than 302 when the inner page yields no video, so
                        // getPostInfo sees a code other than 200 and decides from the post's
                        // contents.
                        if (post.videos.size() > 0) {
                            return new Pair<>(200, post);
                        } else {
                            return new Pair<>(110, post);
                        }
                    } else {

                        post.message = StringHelper.resolve("") + response2.message();
                        response2.close();
                        return new Pair<>(103, post);
                    }
                } else if (result.first == 200 || result.first == 110) {
                    // A direct media URL from parseEmbeddedVideo has already been added to post,
                    // so success is returned without a second request.
                    post.message = StringHelper.resolve("");
                    return new Pair<>(200, post);
                } else {
                    // For 107, 108 and 111 the second value of the pair is the message, and the
                    // code is passed through unchanged.
                    post.message = result.second;
                    return new Pair<>(result.first, post);
                }


            } else {
                // The outer response is closed here because its body was never read.
                post.message = StringHelper.resolve("") + response.message();
                response.close();
                return new Pair<>(103, post);
            }


        } catch (Throwable ex) {
            // Exceptions in any of the requests or the parsing become code 106, distinct from
            // loadPost's 105.
            ex.printStackTrace();
            post.message = StringHelper.resolve("") + ex.getMessage();
            return new Pair<>(106, post);
        }
    }

    /**
     * Scrapes one downloaded page into post in a fixed order: block-list check, title, script
     * video blocks, then regex video links if none were found, two image regex passes, and
     * structural fallbacks only if neither image pass matched. It then sets post.type, updates the
     * summary row for url and returns 200 if any video was found, otherwise 302, even when images
     * were found. A block-list hit returns 104 with a new post and skips everything else,
     * including the row update.
     */
    public static Pair<Integer, FBPost> fillPostMedia(FBPost post, String content, String url) {
        boolean blockURL = false;
        try {
            // The block list is a JSON array of substrings; if it fails to parse, the error is
            // logged and the page is treated as not blocked.
            JSONArray arrBlockUrl = new JSONArray(StringHelper.resolve(""));
            for (int i = 0; i < arrBlockUrl.length(); i++) {
                String blockStr = arrBlockUrl.getString(i);
                if (!TextUtils.isEmpty(blockStr) && content.contains(blockStr)) {
                    blockURL = true;
                    break;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (blockURL) {
            StringHelper.resolve("");
            return new Pair<>(104, new FBPost(false, StringHelper.resolve("")));
        }
        // The parsed document is shared by the title, script, image and fallback steps below, so
        // the HTML is parsed only once.
        Document document = AnalyticsLogger.parse(content);

        post.title = extractTitle(document);

        // Script blocks are tried first; the regex pass below runs only when they produce no video
        // at all.
        addVideosFromScripts(post, content, document);

        // Two regex scans collect high- and lower-quality links (codes 1 and 2), and they are
        // paired by position. For example, with 3 matches in the first list and 1 in the second,
        // video 0 gets both links and videos 1 and 2 get only their first-list link. Links in the
        // second list past the first list's length are dropped.
        if (post.videos.size() == 0) {
            Pattern hdPattern = Pattern.compile(StringHelper.resolve(""));
            Matcher matcher = hdPattern.matcher(content);

            ArrayList<FBVideoResolution> arrHD = new ArrayList<>();
            while (matcher.find()) {
                String mediaUrl = matcher.group(1);
                if (!TextUtils.isEmpty(mediaUrl)) {
                    mediaUrl = mediaUrl.replace(MARKER_TEXT, "");
                    // replaceAll treats its first argument as a regular expression, unlike the
                    // plain replace on the line before.
                    mediaUrl = mediaUrl.replaceAll(StringHelper.resolve(""), "");
                    FBVideoResolution video = new FBVideoResolution(
                            FbDownloadHelper.buildFileName(mediaUrl, post.title), mediaUrl, 0L,
                            1);
                    arrHD.add(video);
                }
            }
            ArrayList<FBVideoResolution> arrSD = new ArrayList<>();
            Pattern SDHDpattern = Pattern.compile(StringHelper.resolve(""));
            Matcher SDHDMatcher = SDHDpattern.matcher(content);
            while (SDHDMatcher.find()) {
                String SDHDUrl = SDHDMatcher.group(1);
                if (!TextUtils.isEmpty(SDHDUrl)) {
                    SDHDUrl = SDHDUrl.replace(MARKER_TEXT, "");

                    FBVideoResolution video = new FBVideoResolution(FbDownloadHelper.buildFileName(SDHDUrl, post.title),
                            SDHDUrl, 0L, 2);
                    arrSD.add(video);
                }
            }
            // Each video's title is filled from the same meta value, read once per video from the
            // document.
            for (int i = 0; i < arrHD.size(); i++) {
                FBVideo fb = new FBVideo();
                String thumb = AnalyticsLogger.getMetaContent(document, StringHelper.resolve(""));
                fb.title = thumb;
                FBVideoResolution objhd = arrHD.get(i);
                FBVideoResolution objSD = null;
                if (arrSD.size() > i) {
                    objSD = arrSD.get(i);
                }
                fb.resolutions.add(objhd);
                if (objSD != null) {
                    fb.resolutions.add(objSD);
                }
                if (fb.resolutions.size() > 0) {
                    post.videos.add(fb);
                }
            }
        }

        // First image pass: each non-empty group 1 has the marker strings removed and becomes an
        // image. An empty group stops the scan at once, before hasMarch5 is set, so a page whose
        // first match is empty counts as unmatched.
        Pattern pmImage5 = Pattern.compile(StringHelper.resolve(""));

        Matcher matcher5 = pmImage5.matcher(content);
        boolean hasMarch5 = false;
        while (matcher5.find()) {
            String mediaUrl5 = matcher5.group(1);
            if (TextUtils.isEmpty(mediaUrl5)) {
                break;
            }
            if (mediaUrl5.contains(MARKER_TEXT)) {
                mediaUrl5 = mediaUrl5.replace(MARKER_TEXT, "");
            }
            if (mediaUrl5.contains(MARKER_SUFFIX)) {
                mediaUrl5 = mediaUrl5.replace(MARKER_SUFFIX, "");
            }
            if (!TextUtils.isEmpty(mediaUrl5)) {
                FBImage images = new FBImage(
                        FbDownloadHelper.buildFileName(mediaUrl5, post.title), mediaUrl5);
                post.images.add(images);
            }
            hasMarch5 = true;
        }

        // Second image pass: group 1 goes through six fixed substitutions in order. hasMarch7 is
        // set for every match, even one whose result is empty and adds no image.
        Pattern pmImage7 = Pattern.compile(StringHelper.resolve(""));
        boolean hasMarch7 = false;
        Matcher matcher7 = pmImage7.matcher(content);
        while (matcher7.find()) {
            String mediaUrl7 = matcher7.group(1);
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            mediaUrl7 = mediaUrl7.replace(StringHelper.resolve(""), StringHelper.resolve(""));
            if (!TextUtils.isEmpty(mediaUrl7)) {
                FBImage images = new FBImage(FbDownloadHelper.buildFileName(mediaUrl7, post.title),
                        mediaUrl7);
                post.images.add(images);
            }
            hasMarch7 = true;
        }

        // No image found by the patterns above: fall back to the page structure
        if (!hasMarch5 && !hasMarch7) {

            Elements linkElements0 = document.getElementsByAttributeValue(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            // Stage one runs only when the document has an element with the given attribute value,
            // and uses just the first regex match.
            if (linkElements0.size() > 0) {
                Pattern pmImage4 = Pattern.compile(StringHelper.resolve(""));
                Matcher matcher4 = pmImage4.matcher(content);
                if (matcher4.find()) {
                    String mediaUrl4 = matcher4.group(1);
                    // The image is added only when the raw match contains MARKER_TEXT; otherwise
                    // nothing is added.
                    if (mediaUrl4.contains(MARKER_TEXT)) {

                        mediaUrl4 = mediaUrl4.replace(MARKER_TEXT, "");

                        FBImage images = new FBImage(FbDownloadHelper.buildFileName(mediaUrl4, post.title),
                                mediaUrl4);
                        post.images.add(images);
                    }

                    Elements linkElements4 = document.getElementsByAttributeValue(StringHelper.resolve(""),
                            StringHelper.resolve(""));
                    if (linkElements4.size() > 0) {
                        Pattern pmProfile = Pattern
                                .compile(StringHelper.resolve(""));
                        Matcher profileMatcher = pmProfile.matcher(content);
                        if (profileMatcher.find()) {
                            String profileUrl = profileMatcher.group(1);
                            if (!TextUtils.isEmpty(profileUrl)) {
                                profileUrl.contains(StringHelper.resolve(""));
                            }
                        }
                    }
                    // Any match here marks images as handled, even when no image was added above,
                    // so stages two and three are then skipped.
                    hasMarch5 = true;
                }
            }

            // Stage two reads each element's own text (not its children's), removes two markers
            // and parses the result as a new HTML document to search for images.
            Elements linkElements6 = document.getElementsByTag(StringHelper.resolve(""));
            if (!hasMarch5 && linkElements6.size() > 0) {
                for (Element eaAElement6 : linkElements6) {
                    String inner6 = eaAElement6.ownText();
                    if (inner6 != null && inner6.contains(MARKER_TAIL)) {
                        inner6 = inner6.replace(MARKER_TAIL, "");
                    }
                    if (inner6 != null && inner6.contains(StringHelper.resolve(""))) {
                        inner6 = inner6.replace(StringHelper.resolve(""), "");
                    }
                    Document doc = AnalyticsLogger.parse(inner6);
                    Elements images6 = doc
                            .getElementsByAttributeValue(StringHelper.resolve(""), StringHelper.resolve(""));

                    if (images6 != null && images6.size() > 0) {
                        for (Element img : images6) {

                            // Elements with the first attribute are skipped, and only those with
                            // the second are read. The URL is normalised by cleanUrl before it is
                            // stored.
                            if (img.hasAttr(StringHelper.resolve(""))) {

                            } else if (img.hasAttr(StringHelper.resolve(""))) {
                                String url6 = img.attr(StringHelper.resolve(""));

                                url6 = cleanUrl(url6);

                                FBImage images = new FBImage(FbDownloadHelper.buildFileName(url6, post.title), url6);
                                post.images.add(images);

                                hasMarch5 = true;
                            }
                        }
                    }
                    // The second query is used only while nothing has matched yet. Once an earlier
                    // element sets hasMarch5, later elements still run the first query but never
                    // this one.
                    images6 = doc.getElementsByAttributeValue(StringHelper.resolve(""),
                            StringHelper.resolve(""));
                    if (!hasMarch5 && images6 != null && images6.size() > 0) {

                        for (Element img : images6) {
                            if (img.hasAttr(StringHelper.resolve(""))) {
                            } else if (img.hasAttr(StringHelper.resolve(""))) {

                                String url6 = img.attr(StringHelper.resolve(""));

                                url6 = cleanUrl(url6);

                                FBImage images = new FBImage(FbDownloadHelper.buildFileName(url6, post.title), url6);
                                post.images.add(images);

                                hasMarch5 = true;
                            }
                        }
                    }
                }
            }

            ArrayList<String> imageUrls = new ArrayList<>();
            // Stage three walks the markup: for each child of the first matching element, it takes
            // the first grandchild's first child and reads an image URL out of one of its
            // attributes with a regex.
            if (!hasMarch5 && document.getElementsByAttributeValue(StringHelper.resolve(""),
                    StringHelper.resolve("")).size() > 0) {
                try {
                    Elements linkEles = document.getElementsByAttributeValue(StringHelper.resolve(""),
                            StringHelper.resolve(""));

                    if (linkEles != null && linkEles.size() > 0) {
                        Element linkElement = linkEles.get(0);
                        Elements childs1 = linkElement.children();
                        for (Element child1 : childs1) {
                            Elements childs2 = child1.children();
                            if (childs2 != null && childs2.size() > 0) {
                                // Children without children of their own are skipped, so uneven
                                // markup does not throw here; any other exception in the walk is
                                // logged and the URLs gathered so far are kept.
                                Elements childs3 = childs2.get(0).children();
                                if (childs3 != null && childs3.size() > 0) {
                                    Element child3 = childs3.get(0);
                                    if (child3.hasAttr(StringHelper.resolve(""))) {

                                        String attrULR = child3.attr(StringHelper.resolve(""));
                                        Pattern pattern = Pattern.compile(
                                                StringHelper.resolve(""));
                                        Matcher matcher = pattern.matcher(attrULR);
                                        if (matcher.find()) {
                                            String imageUrl = matcher.group(1);
                                            if (imageUrl.contains(StringHelper.resolve(""))) {
                                                imageUrl = imageUrl.replace(StringHelper.resolve(""), StringHelper.resolve(""));
                                            }
                                            if (imageUrl.contains(StringHelper.resolve(""))) {
                                                imageUrl = imageUrl.replace(StringHelper.resolve(""), StringHelper.resolve(""));
                                            }
                                            if (imageUrl.contains(StringHelper.resolve(""))) {
                                                imageUrl = imageUrl.replace(StringHelper.resolve(""), StringHelper.resolve(""));
                                            }
                                            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                                                imageUrls.add(imageUrl);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A URL is added only if no image in post already has an equal URL. Because each
                // accepted URL is added to post.images at once, repeats within imageUrls are also
                // dropped.
                if (imageUrls.size() > 0) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        boolean updateOK = true;
                        for (FBImage img : post.images) {
                            if (img.url.equals(imageUrls.get(i))) {
                                updateOK = false;
                                break;
                            }
                        }
                        if (updateOK) {
                            FBImage images = new FBImage(
                                    FbDownloadHelper.buildFileName(imageUrls.get(i), post.title), imageUrls.get(i));
                            post.images.add(images);
                        }
                    }
                }
            }
        }

        // The order of these checks matters, since later checks overwrite earlier ones. For
        // example, 2 images and 1 video give 4, then 1, then 5. If nothing was found, type keeps
        // its prior value.
        if (post.images.size() == 1) {
            post.type = 3;
        }
        if (post.images.size() > 1) {
            post.type = 4;
        }
        if (post.videos.size() == 1) {
            post.type = 1;
        }
        if (post.videos.size() > 1) {
            post.type = 2;
        }
        if (post.videos.size() > 0 && post.images.size() > 0) {
            post.type = 5;
        }
        long mParseTime = System.currentTimeMillis();

        String mImageUrl = "";
        int mVideoCount = 0;

        // Summary for the row: mixed media stores the first image URL and the total count (2
        // images plus 1 video gives 3). A single image stores its URL with count 0, several images
        // store only their count, a single video stores its title and several videos store their
        // count.
        if (post.images.size() > 0 || post.videos.size() > 0) {
            if (post.images.size() > 0 && post.videos.size() > 0) {
                mImageUrl = post.images.get(0).url;
                mVideoCount = post.images.size() + post.videos.size();
            } else {
                if (post.images.size() > 0) {
                    if (post.images.size() == 1) {
                        mImageUrl = post.images.get(0).url;
                    } else {
                        mVideoCount = post.images.size();
                    }
                } else {
                    if (post.videos.size() == 1) {
                        mImageUrl = post.videos.get(0).title;
                    } else {
                        mVideoCount = post.videos.size();
                    }
                }
            }
        }

        try {
            // ParseDao.values is a shared static map, so it is cleared first to keep keys from an
            // earlier use out of this update.
            ParseDao.values.clear();
            ParseDao.values.put("count", mVideoCount);
            ParseDao.values.put("isparsefinished", false);
            ParseDao.values.put("linkurl", url);
            ParseDao.values.put("thumbnailUrl", mImageUrl);
            ParseDao.values.put("time", mParseTime);

            // Updates the row saved by loadPost, matching on linkurl. isparsefinished stays false
            // here, and getPostInfo sets it through markParseFinished after any redirect step.
            App.appContext.getContentResolver().update(ParseTable.CONTENT_URI, ParseDao.values,
                    "linkurl = ?", new String[]{url});
        } catch (Throwable ex) {
            ex.getMessage();
        }

        // Images alone still give 302, which makes getPostInfo try the redirect path before
        // deciding.
        if (post.videos.size() > 0) {
            return new Pair<>(200, post);
        }
        return new Pair<>(302, post);
    }

    /**
     * Reads one JSON object from the page and returns a code with a string. 107 means content is
     * null, empty or at most three characters; 111 means no match or bad JSON; 200 means a media
     * URL was added to post as a new video. 108 means neither URL was present, and 109 returns the
     * redirect URL. The redirect takes priority: a non-empty redirect gives 109 even when a media
     * URL exists.
     */
    public static Pair parseEmbeddedVideo(String content, FBPost post) {

        if (TextUtils.isEmpty(content) || content.length() <= 3) {
            return new Pair<>(107, StringHelper.resolve(""));
        }

        Pattern pattern = Pattern.compile(StringHelper.resolve(""));
        Matcher matcher = pattern.matcher(content);

        String beforeContent = "";
        try {
            // An exception while matching leaves beforeContent empty, which leads to code 111
            // below.
            if (matcher.find()) {
                beforeContent = matcher.group(1);
            }
        } catch (Exception ex) {
        }

        // Seven regex substitutions applied in order turn the matched text into parseable JSON.
        if (!TextUtils.isEmpty(beforeContent)) {
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
            beforeContent = beforeContent.replaceAll(StringHelper.resolve(""),
                    StringHelper.resolve(""));
        }
        if (TextUtils.isEmpty(beforeContent)) {
            return new Pair<>(111, StringHelper.resolve(""));
        }
        try {
            // getString throws when either key is missing, and that is caught below and reported
            // as 111.
            JSONObject jsonObject = new JSONObject(beforeContent);
            String mediaUrl = jsonObject.getString(StringHelper.resolve(""));
            // The charset name passed here comes from the helper; an unsupported name throws and
            // also ends in 111.
            mediaUrl = URLDecoder.decode(mediaUrl, StringHelper.resolve(""));

            mediaUrl = mediaUrl.replace(MARKER_SUFFIX, "");

            String redirectUrl = jsonObject.getString(StringHelper.resolve(""));

            // The single video gets one resolution with code 1 and a file name built from the post
            // title.
            if (!TextUtils.isEmpty(mediaUrl) && TextUtils.isEmpty(redirectUrl)) {
                FBVideo video1 = new FBVideo();
                FBVideoResolution video = new FBVideoResolution(
                        FbDownloadHelper.buildFileName(mediaUrl, post.title), mediaUrl, 0L,
                        1);
                video1.resolutions.add(video);
                post.videos.add(video1);
                return new Pair<>(200, StringHelper.resolve(""));
            } else if (TextUtils.isEmpty(redirectUrl)) {
                return new Pair<>(108, StringHelper.resolve(""));
            } else {
                return new Pair<>(109, redirectUrl);
            }
        } catch (Throwable ex) {
            ex.getMessage();
        }
        return new Pair<>(111, StringHelper.resolve(""));


    }

    /**
     * Builds the post title from the first of four sources that gives a non-empty value: text
     * inside embedded markup, the page title element, a meta tag, and finally a fixed default.
     */
    public static String extractTitle(Document document) {
        String theTitle = "";

        Elements headerElements = document.getElementsByAttributeValue(StringHelper.resolve(""),
                StringHelper.resolve(""));
        if (headerElements.size() > 0) {
            // Every matching element is parsed, so when several yield text the last one wins.
            // data() returns the raw content of script-like elements, which is parsed again as
            // HTML.
            for (Element header : headerElements) {
                String inner = header.data();
                if (!TextUtils.isEmpty(inner)) {
                    Document headerDoc = AnalyticsLogger.parse(inner);
                    Elements elements2 = headerDoc.getElementsByAttributeValue(
                            StringHelper.resolve(""), StringHelper.resolve(""));
                    if (elements2.size() > 0) {
                        Elements elements3 = elements2.get(0).getElementsByTag(StringHelper.resolve(""));
                        if (elements3.size() > 0) {
                            theTitle = elements3.get(0).text();
                        }
                    }
                }
            }
        }

        // Fall back to the page title with normalised whitespace
        if (TextUtils.isEmpty(theTitle)) {
            // The page title has runs of whitespace collapsed and is trimmed. The builder borrowed
            // from jsoup's pool must be released, which releaseBuilder does while returning its
            // text.
            Elements titleElements = document.getElementsByTag("title");
            Element titleEle = titleElements.isEmpty() ? null : titleElements.get(0);
            String titleStr = titleEle == null ? "" : titleEle.text();
            StringBuilder accum = StringUtil.borrowBuilder();
            StringUtil.appendNormalisedWhitespace(accum, titleStr, false);
            titleStr = StringUtil.releaseBuilder(accum).trim();

            // The title is used only when it contains the first separator, and it is then split on
            // a second one. The first part becomes the title and the second a candidate author,
            // which is cut at another separator. If a meta value equals that author, the author
            // replaces the title.
            String separator = StringHelper.resolve("");
            if (titleStr.contains(separator)) {
                separator = StringHelper.resolve("");
                // split takes a regular expression, so special characters in the separator would
                // be read as regex syntax.
                String[] arrStr = titleStr.split(separator);
                theTitle = arrStr[0].trim();
                String author = arrStr.length > 1 ? arrStr[1].trim() : "";

                if (!TextUtils.isEmpty(author) && author.contains(StringHelper.resolve(""))) {
                    String[] arrAutho = author.split(StringHelper.resolve(""));
                    author = arrAutho[0].trim();
                }

                String ownerValue = AnalyticsLogger.getMetaContent(document, StringHelper.resolve(""));
                if (!TextUtils.isEmpty(ownerValue) && ownerValue.equals(author)) {
                    theTitle = author;
                }
            }
        }

        // If the page title lacked the separator, theTitle is still empty here and the meta value
        // is tried.
        if (TextUtils.isEmpty(theTitle)) {
            String metaTitle = AnalyticsLogger.getMetaContent(document, StringHelper.resolve(""));
            if (!TextUtils.isEmpty(metaTitle)) {
                theTitle = metaTitle;
            }
        }
        if (TextUtils.isEmpty(theTitle)) {
            theTitle = StringHelper.resolve("");
        }
        String thumbMarker = StringHelper.resolve("") + theTitle;
        return theTitle;
    }

    /**
     * Each match of the pattern holds a JSON array, and its first object supplies up to three
     * source URLs that become resolutions of one new video, with codes 3, 1 and 2 in that order. A
     * video is added only if at least one source passes its check. Errors are caught per match, so
     * one malformed block does not stop the others.
     */
    public static void addVideosFromScripts(FBPost post, String content, Document document) {
        String videoKeyword = StringHelper.resolve("");
        Pattern pattern = Pattern.compile(videoKeyword);
        Matcher matcher = pattern.matcher(content);
        // The meta value is read once and used as the title of every video found in this call.
        String thumb = AnalyticsLogger.getMetaContent(document, StringHelper.resolve(""));

        while (matcher.find()) {
            try {
                FBVideo video = new FBVideo();
                String jsonSource = matcher.group(1);
                video.title = thumb;
                JSONArray jsonArray = new JSONArray(jsonSource);
                JSONObject json = jsonArray.getJSONObject(0);
                // optString returns an empty string for a missing key, which the isEmpty check
                // then skips.
                String srcSD = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(srcSD)) {
                    Pattern sd = Pattern.compile(StringHelper.resolve(""));
                    String replaceUnicode = srcSD.replace(StringHelper.resolve(""),
                            StringHelper.resolve(""));
                    Matcher sdMatcher = sd.matcher(replaceUnicode);
                    if (sdMatcher.find()) {
                        // The URL is taken from group 2 of a second pattern, applied after a fixed
                        // substitution on the raw field.
                        String mediaUrl = sdMatcher.group(2);
                        mediaUrl = mediaUrl.replace(MARKER_TEXT, "");

                        FBVideoResolution videoSD = new FBVideoResolution(
                                FbDownloadHelper.buildFileName(mediaUrl, post.title), mediaUrl, 0L,
                                3);
                        video.resolutions.add(videoSD);
                    }
                }
                // The second and third fields are used as-is, but only when they contain a
                // required substring.
                String srcHD = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(srcHD) && srcHD.contains(StringHelper.resolve(""))) {
                    FBVideoResolution videoHD = new FBVideoResolution(
                            FbDownloadHelper.buildFileName(srcHD, post.title), srcHD, 0L,
                            1);
                    video.resolutions.add(videoHD);

                }
                String srcMobile = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(srcMobile) && srcMobile.contains(StringHelper.resolve(""))) {
                    FBVideoResolution videoSD = new FBVideoResolution(
                            FbDownloadHelper.buildFileName(srcMobile, post.title), srcMobile, 0L,
                            2);
                    video.resolutions.add(videoSD);
                }
                if (video.resolutions.size() > 0) {
                    post.videos.add(video);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Normalises an image URL by applying up to three fixed substitutions and then removing
     * MARKER_TEXT and MARKER_SUFFIX; a null or empty input returns an empty string.
     */
    public static String cleanUrl(String url6) {
        if (TextUtils.isEmpty(url6)) {
            return "";
        }
        if (url6.contains(StringHelper.resolve(""))) {
            url6 = url6.replace(StringHelper.resolve(""), StringHelper.resolve(""));
        }
        if (url6.contains(StringHelper.resolve(""))) {
            url6 = url6.replace(StringHelper.resolve(""), StringHelper.resolve(""));
        }
        if (url6.contains(StringHelper.resolve(""))) {
            url6 = url6.replace(StringHelper.resolve(""), StringHelper.resolve(""));
        }
        if (url6.contains(MARKER_TEXT)) {
            url6 = url6.replace(MARKER_TEXT, "");
        }
        if (url6.contains(MARKER_SUFFIX)) {
            url6 = url6.replace(MARKER_SUFFIX, "");
        }
        return url6;
    }

    /**
     * Synchronized on the class, so only one parse runs at a time through this entry point; that
     * also serialises use of the shared ParseDao.values map on this path. Returns 101 for an empty
     * URL and 102 when the URL fails the helper's check. Otherwise it returns 200 whenever any
     * image or video was found and 104 or 111 when nothing was.
     */
    public static synchronized Pair<Integer, FBPost> getPostInfo(String url) {

        if (TextUtils.isEmpty(url)) {
            return new Pair<>(101, new FBPost(false, StringHelper.resolve("")));
        } else if (!FbDownloadHelper.isFacebookUrl(url)) {
            return new Pair<>(102, new FBPost(false, StringHelper.resolve("")));
        } else {
            // Code 200 from loadPost means at least one video was found, so the row is marked
            // finished and the result is returned unchanged.
            Pair<Integer, FBPost> _result = loadPost(url);
            if (_result.first == 200) {

                // Mark parse finished
                ParseDao.markParseFinished(url);
                return _result;
            } else {
                // Only 302 triggers the redirect attempt, reusing the post so images already found
                // are kept. Codes 103, 104 and 105 go straight to the final check.
                if (_result.first == 302) {

                    _result = loadPostFollowingRedirect(url, _result.second);

                }
                // Mark parse finished
                ParseDao.markParseFinished(url);

                // The final code depends only on whether media was found, not on the earlier code.
                // For example, a 103 from loadPost with an empty post ends as 111, or as 104 when
                // the URL contains both substrings.
                if (_result.second.videos.size() == 0 && _result.second.images.size() == 0) {
                    if (url.contains(StringHelper.resolve("")) && url.contains(StringHelper.resolve(""))) {
                        return new Pair<>(104, _result.second);
                    } else {
                        return new Pair<>(111, _result.second);
                    }
                } else {
                    return new Pair<>(200, _result.second);
                }


            }
        }
    }

}
