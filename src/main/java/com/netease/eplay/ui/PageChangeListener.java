package com.netease.eplay.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview dialog's current index on the page shown, so saving takes that page's image.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewDialog dialog;

    PageChangeListener(ImagePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialog.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
