/*
 * Drives the game message screen. After post-create it reads the request parameter, user type and
 * config from the launching intent, then loads the stored message history through a PrefetchTask.
 * The load callbacks call showMessages, which shows an empty-list layout or builds the
 * pull-to-refresh list and wires its listeners. Pull-to-refresh and load-more then start further
 * tasks, whose callbacks feed results back through applyMessages. When a task asks to retry, the
 * screen finishes with result code 3.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.netease.mpay.image.ImageLoader;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

import java.util.ArrayList;

public class GameMessagePresenter extends ActivityDelegate {
    MpayConfig config;

    String requestParam;
    String userType;

    Pull2RefreshList refreshList;
    ListView listView;
    AutoLoadMore.LoadMoreHelper messageAdapter;

    ImageLoader imageLoader;

    private Resources resources;

    AlertDialogHelper2 loadingView;

    /**
     * RESET replaces the adapter's items with the new list; APPEND_LIST adds the new list after
     * the items already shown.
     */
    enum MessageLoadMode {
        RESET,
        APPEND_LIST
    }

    public GameMessagePresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(final Bundle InsState) {
        // Only the theme is set here. The content view comes later, from the load callbacks that
        // onPostCreate triggers.
        activity.setTheme(R.style.NeteaseMpay_AppTheme);
    }

    @Override
    public void onPostCreate(final Bundle InsState) {
        super.onPostCreate(InsState);
        this.resources = activity.getResources();
        this.loadingView = new AlertDialogHelper2(activity);
        imageLoader = new ImageLoader(activity.getApplicationContext(), R.drawable.netease_mpay__login_message_icon);
        super.setTitle(resources.getString(R.string.netease_mpay__login_center_message));

        Intent intent = activity.getIntent();
        this.requestParam = intent.getStringExtra("0");
        this.userType = intent.getStringExtra("user_type");
        this.config = (MpayConfig) intent.getSerializableExtra("1");
        // Orientation is applied only when the intent carried a config; without one, config stays
        // null.
        if (this.config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        PrefetchTask.LoadCallback callback = new LocalLoadCallback(this);
        // The first attempt reads locally stored history. On error, LocalLoadCallback falls back
        // to a remote fetch.
        new PrefetchTask(activity, requestParam, userType, PrefetchTask.TaskType.FETCH_HISTORY_LOCAL, callback).execute();
    }

    /**
     * Wraps the list in a load-more adapter that uses the message item layout and
     * MessageItemBinder, and sets an item click listener on the view. Each call replaces
     * messageAdapter.
     */
    private void initListAdapter(AdapterView adapterView, ArrayList list) {
        MessageItemBinder bind = new MessageItemBinder(this);
        adapterView.setOnItemClickListener(new MessageItemClickListener(this, adapterView));
        messageAdapter = new AutoLoadMore.LoadMoreHelper(activity, adapterView, list, R.layout.netease_mpay__login_game_message_item, bind);
    }

    /**
     * A null or empty list returns before any change. So a RESET with no items keeps the current
     * messages instead of clearing them.
     */
    void applyMessages(AutoLoadMore.LoadMoreHelper adapter, ArrayList list, MessageLoadMode loadMode) {
        if (list == null || list.isEmpty()) {
            return;
        }
        switch (loadMode) {
            case RESET:
                adapter.getAdapter().clear();
                adapter.getAdapter().addItems(list);
                break;
            case APPEND_LIST:
                adapter.getAdapter().addItems(list);
                break;
            default:
                break;
        }
        adapter.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each call replaces the whole content view, so the list widgets are looked up again. With a
     * null or empty list it shows the empty layout and leaves refreshList and listView as they
     * were.
     */
    void showMessages(final ArrayList list) {
        if (list == null || list.isEmpty()) {
            activity.setContentView(R.layout.netease_mpay__login_game_message_empty_list);
            return;
        }

        activity.setContentView(R.layout.netease_mpay__login_game_message_list);
        refreshList = (Pull2RefreshList) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_list);
        listView = (ListView) activity.findViewById(R.id.netease_mpay__login_game_message_list);
        // Passes the header, list, arrow image, progress bar, offset provider, load-more view and
        // fade-in/out animations; all of them come from the layout just set.
        refreshList.init((LinearLayout) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_header),
                listView,
                (ImageView) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_image),
                (ProgressBar) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_progress_bar),
                new RefreshOffsetProvider(this),
                activity.findViewById(R.id.netease_mpay__login_message_load),
                AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_fade_in_normal),
                AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_fade_out_normal));
        refreshList.setOnStartPullingListener(new PullingStartText(this));
        refreshList.setOnHeaderCompleteListener(new RefreshingText(this));
        refreshList.setOnRefreshListener(new RefreshStartListener(this));
        refreshList.setOnLoadListener(new LoadMoreListener(this));

        // This is the same list id as listView, looked up inside refreshList.
        AdapterView adapterView = (ListView) refreshList.findViewById(R.id.netease_mpay__login_game_message_list);
        initListAdapter(adapterView, list);
    }

    /**
     * The isFinishing check means several callbacks asking to finish set the result only once.
     */
    final void finishWithResult() {
        if (!activity.isFinishing()) {
            activity.setResult(3);
            activity.finish();
        }
    }

    /**
     * Handles the remote history fetch that follows a failed local load. An error still shows the
     * empty-list layout, so the user sees a settled screen.
     */
    class LocalFallbackCallback implements PrefetchTask.LoadCallback {
        @Override
        public void onLoadSucceeded(ArrayList result) {
            showMessages(result);
        }

        @Override
        public void onLoadComplete() {
        }

        @Override
        public void onLoadError(String errorMessage) {
            showMessages(new ArrayList<>());
        }

        @Override
        public void onRetry() {
            // Same finish-with-result-3 behaviour as finishWithResult.
            if (!activity.isFinishing()) {
                activity.setResult(3);
                activity.finish();
            }
        }
    }

    @Override
    public boolean onHomeClicked() {
        // Finishes without setting a result, unlike the retry path, which sets 3.
        super.onHomeClicked();
        activity.finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 from the activity started with request code 0 schedules
        // RefreshRunnable2. It is posted 100 ms later on the thread that delivers results.
        if (requestCode == 0) {
            if (3 == resultCode) {
                new Handler().postDelayed(new RefreshRunnable2(this), 100);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
