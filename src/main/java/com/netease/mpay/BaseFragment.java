package com.netease.mpay;

import android.support.v4.app.Fragment;

/**
 * Subclasses must report through isValid whether their current state can be used.
 */
public abstract class BaseFragment extends Fragment {
    public abstract boolean isValid();
}
