/*
 * Keeps the controller's currentFragment in step with the fragment back stack, so back presses
 * reach the screen actually on top.
 */
package com.netease.mpay;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final LoginFlowController controller;

    BackStackListener(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void onBackStackChanged() {
        // An empty stack means only the root entry-mobile screen is showing, since it is added
        // without a back stack entry, so it is taken from the cache.
        if (controller.fragmentManager.getBackStackEntryCount() <= 0) {
            controller.currentFragment = controller.fragmentCache.find("EnterMobile");
        }
        else {
            // The top entry's name doubles as the fragment tag, because each show method uses the
            // same string for both.
            String name = controller.fragmentManager.getBackStackEntryAt(
                controller.fragmentManager.getBackStackEntryCount() - 1
            ).getName();
            controller.currentFragment = (BaseFragment) controller.fragmentManager.findFragmentByTag(name);
        }
    }
}
