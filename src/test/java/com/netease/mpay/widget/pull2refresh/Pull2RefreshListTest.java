/*
 * Builds a vertical Pull2RefreshList with a header (text, image, progress bar) above a 400-pixel
 * ListView. It places the list in a Robolectric activity and calls init with those views. The test
 * then feeds the list's onTouchEvent hand-made down, move and up events. The header's negative top
 * margin after init is read as its hidden position, and the second pull's length is sized from it.
 * After each gesture and after completeRefresh, the test checks that margin, the refresh count and
 * the progress bar.
 */
package com.netease.mpay.widget.pull2refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Pulling the list down past its header refreshes; a shorter pull doesn't; completeRefresh puts
 * the header back.
 */
@RunWith(RobolectricTestRunner.class)
public class Pull2RefreshListTest {

    /**
     * Down time and event time are equal, x is fixed at 10 and meta state is 0, so a gesture
     * differs only in y.
     */
    private static MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 10, y, 0);
    }

    @Test
    public void pullPastTheHeaderRefreshesAndShortPullDoesNot() {
        // A set-up activity gives the views a window, so setContentView can attach and lay out the
        // list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pull2RefreshList list = new Pull2RefreshList(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText("pull");
        header.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        ImageView image = new ImageView(activity);
        ProgressBar progress = new ProgressBar(activity);
        header.addView(image);
        header.addView(progress);
        ListView listView = new ListView(activity);
        list.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(list);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        list.init(header, listView, image, progress, new Pull2RefreshList.OffsetProvider() {
            @Override
            public int getOffset(View view) {
                return 0;
            }
        }, null, null, null);
        final int[] refreshed = {0};
        list.setOnRefreshListener(new Pull2RefreshListeners.RefreshListener() {
            @Override
            public void onRefresh(View h) {
                refreshed[0]++;
            }
        });
        // The margin init leaves on the header; being negative, it puts the header above the
        // list's top, and both pulls are measured against it.
        int hidden = ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
        assertTrue(hidden < 0);

        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        // A 20-pixel drag: the release must give no refresh and put the margin back to its hidden
        // value.
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20));
        list.onTouchEvent(event(MotionEvent.ACTION_UP, 20));
        assertEquals(0, refreshed[0]);
        assertEquals(hidden, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);

        list.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        // Drags twice the hidden height plus 10 pixels, for example 130 pixels if the margin were
        // -60.
        list.onTouchEvent(event(MotionEvent.ACTION_MOVE, 2 * (-hidden) + 10));
        list.onTouchEvent(event(MotionEvent.ACTION_UP, 2 * (-hidden) + 10));
        assertEquals(1, refreshed[0]);
        // A margin of 0 shows the whole header, and the progress bar is visible while the refresh
        // runs.
        assertEquals(0, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // completeRefresh must restore the hidden margin and hide the progress bar with GONE.
        list.completeRefresh();
        assertEquals(hidden, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
