/*
 * Drives a pull-down header and a load-more footer over a ListView with a four-value state (IDLE,
 * PULLING, COMPLETE, REFRESHING) and a separate loading flag. init has to run first: it stores the
 * views, measures the header, hides it behind a negative top margin and hooks the list's scroll
 * listener that calls startLoad at the end. onInterceptTouchEvent takes a downward drag only while
 * the list is at its top. onTouchEvent then maps half the finger travel to header exposure, steps
 * the state and fires the listeners. The owner ends each operation with completeRefresh or
 * completeLoad.
 */
package com.netease.mpay.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with a header above it: pulling the list down at its top brings the header out, and
 * letting go once the header is out in full refreshes. Reaching the end of the list loads more,
 * with a loading view shown until completeLoad.
 */
public class Pull2RefreshList extends LinearLayout {

    /** How far down from the header's top its content counts as reached. */
    public interface OffsetProvider {
        int getOffset(View header);
    }

    /**
     * REFRESHING shuts out both touch handlers and startLoad until completeRefresh sets IDLE
     * again.
     */
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int COMPLETE = 2;
    private static final int REFRESHING = 3;

    private LinearLayout header;
    private ListView listView;
    private ImageView image;
    private ProgressBar progressBar;
    private OffsetProvider offsetProvider;
    private View loadView;
    private Animation fadeIn;
    private Animation fadeOut;

    private Pull2RefreshListeners.StartPullingListener startPullingListener;
    private Pull2RefreshListeners.HeaderCompleteListener headerCompleteListener;
    private Pull2RefreshListeners.RefreshListener refreshListener;
    private Pull2RefreshListeners.LoadListener loadListener;

    private int state = IDLE;
    /**
     * Set only by startLoad and cleared only by completeLoad, so one load is outstanding at a
     * time.
     */
    private boolean loading = false;
    /**
     * Y of the gesture's start, or -1 when the last down was not at the list's top.
     */
    private float startY = -1;
    private int headerHeight;

    public Pull2RefreshList(Context context) {
        super(context);
    }

    public Pull2RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LinearLayout header, ListView listView, ImageView image, ProgressBar progressBar,
            OffsetProvider offsetProvider, View loadView, Animation fadeIn, Animation fadeOut) {
        this.header = header;
        this.listView = listView;
        this.image = image;
        this.progressBar = progressBar;
        this.offsetProvider = offsetProvider;
        this.loadView = loadView;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        // UNSPECIFIED specs give the header's natural height even before the first layout pass,
        // when getHeight would still be 0.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // Starts hidden: setHeaderShown(0) puts the top margin at -headerHeight.
        setHeaderShown(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback that shows the last item. Example: 20 items, first
                // visible 15, 5 visible gives 15 + 5 >= 20, so it loads; repeats are dropped by
                // startLoad.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoad();
                }
            }
        });
    }

    public void setOnStartPullingListener(Pull2RefreshListeners.StartPullingListener listener) {
        startPullingListener = listener;
    }

    public void setOnHeaderCompleteListener(Pull2RefreshListeners.HeaderCompleteListener listener) {
        headerCompleteListener = listener;
    }

    public void setOnRefreshListener(Pull2RefreshListeners.RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(Pull2RefreshListeners.LoadListener listener) {
        loadListener = listener;
    }

    /** Ends a refresh: the header goes back in. */
    public void completeRefresh() {
        state = IDLE;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
        setHeaderShown(0);
    }

    /** Ends a load: the loading view goes away. */
    public void completeLoad() {
        loading = false;
        // Only a shown loading view is faded out, so calling this with no load pending changes
        // nothing visible.
        if (loadView != null && loadView.getVisibility() == View.VISIBLE) {
            if (fadeOut != null) {
                loadView.startAnimation(fadeOut);
            }
            loadView.setVisibility(View.GONE);
        }
    }

    private void startLoad() {
        if (loading || loadListener == null || state == REFRESHING) {
            return;
        }
        loading = true;
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            if (fadeIn != null) {
                loadView.startAnimation(fadeIn);
            }
        }
        // Called synchronously from the scroll callback; until the owner calls completeLoad, no
        // further load fires.
        loadListener.onLoad();
    }

    private boolean listAtTop() {
        if (listView == null) {
            return false;
        }
        if (listView.getChildCount() == 0) {
            return true;
        }
        // Example: with paddingTop 8, a first child at top 8 is at the top, while top 3 means the
        // list has scrolled up by 5.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    private int completeDistance() {
        int offset = offsetProvider == null ? 0 : offsetProvider.getOffset(header);
        // Example: offset 120 and header 80 need a distance of 120, i.e. 240 px of finger travel,
        // though the header shows at most 80.
        return Math.max(offset, headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null || state == REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down away from the top stores -1, so the moves that follow are never
                // intercepted.
                startY = listAtTop() ? ev.getY() : -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture only for a downward move that began at the top with the list
                // still there; later events then go to onTouchEvent.
                return startY >= 0 && ev.getY() - startY > 0 && listAtTop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (startY < 0) {
                    // With no start recorded, the current point becomes the start, so this move
                    // shows nothing.
                    startY = ev.getY();
                }
                // Half the finger travel: a 160 px drag shows 80 px of header.
                int distance = (int) ((ev.getY() - startY) / 2);
                // Moving back to or above the start hides the header and drops to IDLE, even from
                // COMPLETE.
                if (distance <= 0) {
                    state = IDLE;
                    setHeaderShown(0);
                    return true;
                }
                if (state == IDLE) {
                    state = PULLING;
                    if (startPullingListener != null) {
                        startPullingListener.onStartPulling(header);
                    }
                }
                // Crossing completeDistance downward fires the complete listener, and crossing
                // back fires start pulling again, so the owner can change the header's look each
                // time.
                if (state == PULLING && distance >= completeDistance()) {
                    state = COMPLETE;
                    if (headerCompleteListener != null) {
                        headerCompleteListener.onHeaderComplete(header);
                    }
                } else if (state == COMPLETE && distance < completeDistance()) {
                    state = PULLING;
                    if (startPullingListener != null) {
                        startPullingListener.onStartPulling(header);
                    }
                }
                // Capped at headerHeight, so pulling further holds the top margin at 0.
                setHeaderShown(Math.min(distance, headerHeight));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // Letting go in COMPLETE starts a refresh, with the header fully out and the
                // progress bar instead of the image; any other state snaps the header back in.
                if (state == COMPLETE) {
                    state = REFRESHING;
                    setHeaderShown(headerHeight);
                    if (image != null) {
                        image.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh(header);
                    }
                } else {
                    state = IDLE;
                    setHeaderShown(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Shows the bottom "shown" pixels of the header by moving its top margin. */
    private void setHeaderShown(int shown) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        if (params == null) {
            return;
        }
        // Example: headerHeight 80 and shown 30 give topMargin -50, leaving the bottom 30 px
        // visible.
        params.topMargin = shown - headerHeight;
        header.setLayoutParams(params);
    }
}
