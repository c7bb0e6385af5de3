package com.netease.eplay.ui;

import android.support.v4.view.ViewPager;

/**
 * Updates the "n/total" indicator of the preview dialog when another page is shown.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewDialog2 dialog;

    PreviewPageChangeListener(ImagePreviewDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialog.updatePageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
