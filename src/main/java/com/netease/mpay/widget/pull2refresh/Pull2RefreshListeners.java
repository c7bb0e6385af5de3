package com.netease.mpay.widget.pull2refresh;

import android.view.View;

/**
 * What a Pull2RefreshList tells its owner.
 */
public class Pull2RefreshListeners {

    /** The header starts to come out. */
    public interface StartPullingListener {
        /**
         * Also sent again when a full pull drops back under the threshold.
         */
        void onStartPulling(View header);
    }

    /** The header is pulled out in full: letting go now refreshes. */
    public interface HeaderCompleteListener {
        void onHeaderComplete(View header);
    }

    /** Let go with the header out in full: fetch new items, then call completeRefresh. */
    public interface RefreshListener {
        void onRefresh(View header);
    }

    /** The list reached its end: fetch older items, then call completeLoad. */
    public interface LoadListener {
        void onLoad();
    }
}
