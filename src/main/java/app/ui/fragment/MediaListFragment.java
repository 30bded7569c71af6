/*
 * Shows one list that mixes in-progress downloads and finished post groups, kept current by two
 * content observers. Each observer reloads only its own source on a background thread, stores the
 * result in a volatile field and calls rebuildList. rebuildList then copies downloads first and
 * post groups second into items on the UI thread and notifies the RecyclerView. Each of the two
 * binders accepts one row type, DownloadItem or DownloadTask, and wires its play/pause, delete,
 * share, menu and open actions. When the list holds at least three entries, onResume inserts an ad
 * item at index 2 through the MediaAdapter's listAdapter.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.RatingActivity;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.FBDownloadMediaActivity;
import com.solrorix.fbdownloader.activitys.PlayerActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import app.ads.AdManager;
import app.ads.MoPubNativeManager;
import app.db.DownloadDao;
import app.db.DownloadTable;
import app.db.FbDownloadDao;
import app.db.PostTable;
import app.model.DownloadItem;
import app.model.DownloadTask;
import app.task.core.TaskRunner;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.ui.actions.MediaAdapter;

import java.io.File;
import java.util.ArrayList;

public class MediaListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public MediaAdapter adapter;

    /**
     * Backing list handed to the row adapter; after creation only rebuildList changes it, and that
     * runs on the UI thread.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public Activity activity;

    /**
     * Written by background threads in loadData and ReloadTask, read on the UI thread in
     * rebuildList and onVisible; volatile makes each newly assigned list visible across threads.
     */
    public volatile ArrayList<DownloadItem> downloadTasks;
    public volatile ArrayList<DownloadTask> mediaGroups;


    /**
     * With a null Handler, onChange runs on a binder thread rather than the main thread;
     * loadData(true) rereads only the download list.
     */
    public ContentObserver taskObserver =  new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            loadData(true);
        }
    };

    /**
     * loadData(false) rereads only the post groups, and downloadTasks keeps its last loaded value.
     */
    public ContentObserver mediaObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadData(false);
        }
    };

    /**
     * Pairs with the registrations in onViewCreated, so a recreated view does not add a second
     * registration of the same observer.
     */
    public void onDestroyView() {
        super.onDestroyView();
        App.appContext.getContentResolver().unregisterContentObserver(taskObserver);
        App.appContext.getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Called on each visible transition while at least one post group is loaded; pending
        // downloads alone never trigger the rating prompt.
        if (mediaGroups != null && mediaGroups.size() > 0) {
            RatingActivity.startOnce(App.appContext, null, App.appContext.getString(R.string.rateus));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // AdManager's banner is tried first and MoPubNativeManager's is the fallback; if both are
        // null the method returns before clearing or notifying, leaving the list as it is.
        if (items.size() >= 3) {
            View v = AdManager.getBannerView(activity);
            if (v == null) {
                v = MoPubNativeManager.getBannerView();
            }

            if (v == null) {
                return;
            }

            adapter.listAdapter.clear();
            adapter.listAdapter.insert(2, new MediaAdapter.AdItem(v, 2));
        } else {
            // An already empty listAdapter needs no clear, so the notify is skipped too.
            if (adapter.listAdapter.getItemCount() <= 0) {
                return;
            }

            adapter.listAdapter.clear();
        }

        // rebuildList performs the same clear for fewer than 3 items but never inserts, so the ad
        // item is added only here.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onResume's banner lookup.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // notifyForDescendants is false, so only changes reported for exactly these two URIs
        // trigger reloads.
        App.appContext.getContentResolver().registerContentObserver(PostTable.CONTENT_URI, false, mediaObserver);
        App.appContext.getContentResolver().registerContentObserver(DownloadTable.CONTENT_URI, false, taskObserver);

        recyclerView = view.findViewById(R.id.list);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(App.appContext);
        recyclerView.setLayoutManager(manager);

        // Both binders are handed to listAdapter; each binder's a(Object, int) accepts only its
        // own row type and a() gives its row layout.
        d.p.a.a.d_2 listAdapter = new d.p.a.a.d_2<>(getActivity(), items);
        listAdapter.a(new TaskItemBinder());
        listAdapter.a(new MediaItemBinder());

        adapter = new MediaAdapter(listAdapter);
        recyclerView.setAdapter(adapter);

        // The first load reads both sources in one pass through ReloadTask; later observer
        // callbacks refresh one source each.
        TaskRunner.runInBackground(new ReloadTask(this));
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    // 删除下载的确认对话框
    public static void showDeleteDialog(final int mediaId, final Activity activity, final String path) {
        // mediaId and path are passed on to DeleteConfirmListener, which pauses, removes the file
        // and deletes the row only after the positive button.
        ads.MaterialDialog.Builder builder = new ads.MaterialDialog.Builder(activity);
        builder.content(R.string.delete_confirm);
        builder.positiveText(R.string.delete_yes);
        builder.negativeText(R.string.delete_no);
        builder.canceledOnTouchOutside = true;
        builder.positiveCallback = new DeleteConfirmListener(mediaId, path);
        builder.negativeCallback = new DismissListener();
        // The dialog is skipped when the activity is finishing.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Binds rows for in-progress downloads. The title shows item.name, and item.speed is read
     * as a speed value.
     */
    public class TaskItemBinder implements d.p.a.a.e.a_2<Object> {

        @Override
        public void a(@NonNull d.p.a.a.e.c_2 holder, @NonNull final Object data, int position) {
            final DownloadItem item = (DownloadItem) data;

            //封面
            ImageView imageView = (ImageView) holder.c(R.id.poster);
            FbDownloadHelper.loadImage(item.pageUrl, imageView, R.drawable.loadingn9);

            //video type
            ImageView videoType = (ImageView) holder.c(R.id.icon_type);
            // quality 2 selects the image icon; every other value shows the video icon.
            videoType.setImageResource(item.quality == 2 ? R.drawable.ic_type_image : R.drawable.ic_type_video);

            // 标题
            TextView title = (TextView) holder.c(R.id.title);
            title.setText(item.name);

            //-------下载进度
            ProgressBar progressBar = (ProgressBar) holder.c(R.id.progress_bar);
            progressBar.setMax(100);
            // The primary bar is a third of the secondary. For example, downloaded 600 and size
            // 1000 give 20 and 60. A size of 0 makes the float division produce Infinity or NaN,
            // which cast to Integer.MAX_VALUE or 0.
            progressBar.setProgress((int) (item.downloaded / 1f / 3 / item.size * 1f * 100));
            progressBar.setSecondaryProgress((int) (item.downloaded / 1f / item.size * 1f * 100));

            //下载大小
            TextView downloadSize = (TextView) holder.c(R.id.download_size);
            // Both byte counts go through formatFileSize into the post_download_size format
            // string, downloaded first, then total size.
            downloadSize.setText(String.format(getString(R.string.post_download_size), FbDownloadHelper.formatFileSize(item.downloaded), FbDownloadHelper.formatFileSize(item.size)));

            //下载状态，视频下载速度
            final TextView downloadSpeed = (TextView) holder.c(R.id.download_speed);
            TextView downloadStatus = (TextView) holder.c(R.id.download_status);

            //下载|暂停
            final ImageView action = (ImageView) holder.c(R.id.action);

            // Status mapping: -2 failed, 6 queued, 0 or 1 downloading, -1 paused. Any other state
            // shows speed figures when speed is non-zero.
            int status = item.state;
            //异常重新开始下载
            if (status == -2) {
                downloadStatus.setText(R.string.download_fail);
                downloadSpeed.setVisibility(View.GONE);
                action.setImageResource(R.drawable.ic_action_play);
            } else if (status == 6) {
                downloadStatus.setText(R.string.download_queue);
                downloadSpeed.setVisibility(View.GONE);
                action.setImageResource(R.drawable.ic_pause);
            } else if (status == 0 || status == 1) {
                downloadStatus.setText(R.string.downloading);
                downloadSpeed.setVisibility(View.GONE);
                action.setImageResource(R.drawable.ic_pause);
            } else if (status == -1) {
                downloadStatus.setText(R.string.paused);
                downloadSpeed.setVisibility(View.GONE);
                action.setImageResource(R.drawable.ic_action_play);
            } else if (item.speed != 0) {//下载状态
                // Speed is speed / 3 × 1024 and the remaining value is the rest. For example,
                // speed 9 gives 3072 and 6144 before formatting.
                downloadStatus.setText(String.format(getString(R.string.download_speed), FbDownloadHelper.formatFileSize((long) (item.speed / 3 * 1024))));
                downloadSpeed.setText(String.format(getString(R.string.left_time), FbDownloadHelper.formatFileSize((long) ((item.speed - item.speed / 3) * 1024))));
                downloadSpeed.setVisibility(View.VISIBLE);
                action.setImageResource(R.drawable.ic_pause);
            } else {
                downloadStatus.setText("0KB/s");
                downloadSpeed.setVisibility(View.GONE);
                action.setImageResource(R.drawable.ic_pause);
            }

            //下载状态点击
            holder.a(R.id.action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failed (-2) and paused (-1) items restart from url, path and name, and every
                    // other state pauses by downloadId. The icon changes at once, without waiting
                    // for the row to be rebound.
                    if (item.state == -2 || item.state == -1) {
                        DownloadActions.restart(item.url, item.path, item.name);
                        action.setImageResource(R.drawable.ic_pause);
                    } else {
                        DownloadActions.pause(item.downloadId);
                        action.setImageResource(R.drawable.ic_action_play);
                    }
                }
            });

            //下载删除
            holder.a(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion targets this row's downloadId together with its file path.
                    showDeleteDialog(item.downloadId, getActivity(), item.path);
                }
            });
        }


        @Override
        public boolean a(Object item, int position) {
            return item instanceof DownloadItem;
        }

        @Override
        public int a() {
            return R.layout.item_download_task;
        }
    }

    public class MediaItemBinder implements d.p.a.a.e.a_2<Object> {

        @Override
        public void a(@NonNull d.p.a.a.e.c_2 holder, @NonNull final Object data, int position) {

            final DownloadTask task = (DownloadTask) data;

            //封面
            ImageView imageView = (ImageView) holder.c(R.id.poster);
            FbDownloadHelper.loadImage(task.pageUrl, imageView, R.drawable.loadingn9);

            //有多个下载文件时，显示文件数量
            TextView count = (TextView) holder.c(R.id.count);
            // The count badge appears only for two or more media; a null list and a single media
            // both hide it.
            if (task.mediaList != null && task.mediaList.size() > 1) {
                count.setText(String.valueOf(task.mediaList.size()));
                count.setVisibility(View.VISIBLE);
            } else {
                count.setVisibility(View.GONE);
            }

            //mime type
            ImageView mimeType = (ImageView) holder.c(R.id.icon_type);
            // Exactly one media shows its type: metaType 2 image, 3 HD, any other value video.
            // Groups with zero or several media hide the icon.
            if (task.mediaList != null && task.mediaList.size() == 1) {
                mimeType.setVisibility(View.VISIBLE);
                mimeType.setImageResource(task.mediaList.get(0).metaType == 2 ? R.drawable.ic_type_image : task.mediaList.get(0).metaType == 3 ? R.drawable.ic_type_hd : R.drawable.ic_type_video);
            } else {
                mimeType.setVisibility(View.GONE);
            }

            //标题
            TextView title = (TextView) holder.c(R.id.title);
            title.setText(task.title);

            //下载文件的大小
            long size = 0;
            // The size is summed from the files on disk at bind time; File.length() returns 0 for
            // a missing file. Example: files of 2 MB and 3 MB show 5 MB.
            if (task.mediaList != null) {
                for (FBDownloadMedia media : task.mediaList) {
                    size += new File(media.path).length();
                }
            }

            TextView fileSize = (TextView) holder.c(R.id.file_size);
            fileSize.setText(FbDownloadHelper.formatFileSize(size));

            //下载媒体分享
            holder.a(R.id.post_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single media is shared as one file, otherwise all paths are shared
                    // together. In both cases the last argument is true only when the first
                    // media's metaType is 1.
                    if (task.mediaList != null && task.mediaList.size() == 1) {
                        FbDownloadHelper.shareSingleFile(true, task.mediaList.get(0).path, task.title, task.mediaList.get(0).metaType == 1);
                    } else {
                        if (task.mediaList != null) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (FBDownloadMedia media : task.mediaList) {
                                paths.add(media.path);
                            }

                            FbDownloadHelper.shareMultipleFiles(true, paths, task.title, task.mediaList.get(0).metaType == 1);
                        }
                    }
                }
            });

            //下载媒体菜单
            holder.a(R.id.more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FbDownloadHelper.showPostMenu(MediaListFragment.this.getActivity(), v, task);
                }
            });

            // A single media of metaType 1 or 3 opens PlayerActivity, and metaType 2 goes through
            // the c.a.a.a_2 calls below with media.path. A null list or several media open
            // FBDownloadMediaActivity with createdAt and title.
            holder.u.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (task.mediaList != null && task.mediaList.size() == 1) {
                        final FBDownloadMedia media = task.mediaList.get(0);
                        if (media != null && (media.metaType == 1 || media.metaType == 3)) {
                            PlayerActivity.open(getActivity(), media.path, task.title);
                        }

                        if (media != null && media.metaType == 2) {
                            c.a.a.a_2 viewer = c.a.a.a_2.a_3.a;
                            viewer.t = R.drawable.ic_load_error;
                            viewer.a(MediaListFragment.this.getActivity());
                            viewer.j = false;
                            viewer.a(media.path);
                            viewer.h = true;
                            viewer.f();
                        }
                    } else {
                        FBDownloadMediaActivity.open(MediaListFragment.this.getActivity(), task.createdAt, task.title);
                    }
                }
            });
        }

        @Override
        public int a() {
            return R.layout.item_media_group;
        }

        @Override
        public boolean a(Object item, int position) {
            return item instanceof DownloadTask;
        }
    }

    /**
     * Static bridge called from the background runnable in loadData; it only forwards to
     * rebuildList.
     */
    public static void notifyRebuild(MediaListFragment fragment) {
        fragment.rebuildList();
    }

    /**
     * fromDownloads picks the source: true rereads DownloadDao into downloadTasks, false rereads
     * FbDownloadDao into mediaGroups. The other field keeps its last value, and rebuildList merges
     * both.
     */
    public void loadData(final boolean fromDownloads) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (fromDownloads) {
                    downloadTasks = DownloadDao.getDownloads();
                } else {
                    mediaGroups = FbDownloadDao.getPosts();
                }

                MediaListFragment.notifyRebuild(MediaListFragment.this);
            }
        });
    }

    /**
     * Callable from any thread, because the rebuild of items is posted to the UI thread.
     */
    public final void rebuildList() {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns early when the fragment is detached or no view was ever created, since
                // observer reloads and background loads can finish at either point.
                if (!isAdded() || recyclerView == null) {
                    return;
                } else {
                    // The order is fixed, downloads first and then post groups. Example: 2
                    // downloads and 3 posts give 5 items, with the downloads at indices 0 and 1.
                    items.clear();
                    if (downloadTasks != null && downloadTasks.size() > 0) {
                        items.addAll(downloadTasks);
                    }

                    if (mediaGroups != null && mediaGroups.size() > 0) {
                        items.addAll(mediaGroups);
                    }
                }

                // Below 3 rows listAdapter is cleared; at 3 or more, the ad item placed by
                // onResume is left as it is.
                if (items.size() < 3) {
                    adapter.listAdapter.clear();
                }

                // Notifies the adapter set on the RecyclerView, which is the MediaAdapter created
                // in onViewCreated.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
