/*
 * Launches StartActivity under Robolectric and checks that its package is
 * com.netease.tmllk.netease and that the view named app_start_status exists and shows some text.
 */
package com.netease.tmllk.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void tearDown() throws Exception {
        // the start's config fetch may still be running: the next test class starts without it
        com.netease.mpay.ProcessState.reset();
    }

    @Test
    public void startActivityLaunchesAndResolvesResourcesByName() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getIdentifier returns 0 for a name it cannot find, hence the check that follows.
        int id = activity.getResources().getIdentifier("app_start_status", "id", activity.getPackageName());
        assertNotEquals(0, id);
        assertEquals("com.netease.tmllk.netease", activity.getPackageName());
        assertNotEquals(0, ((TextView) activity.findViewById(id)).getText().length());
    }
}
