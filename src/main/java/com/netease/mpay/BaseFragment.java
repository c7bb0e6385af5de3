package com.netease.mpay;

import android.support.v4.app.Fragment;

/**
 * Subclasses handle the back key in handleBackPressed; true means it was handled.
 */
public abstract class BaseFragment extends Fragment {
    public abstract boolean handleBackPressed();
}
