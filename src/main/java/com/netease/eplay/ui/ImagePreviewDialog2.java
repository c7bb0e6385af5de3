package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of images with a ViewPager and shows a current/total counter. The whole
 * view, including the pager and an ImagePagerAdapter2 that reads the images and context fields
 * directly, is built in the constructor. Callers pass a list to setImages and then call
 * showPage(index). If the dialog was hidden when the list changed, the pager refresh waits for
 * showPage; otherwise it happens at once. showPage always shows the dialog, even for an
 * out-of-range index, which leaves the page and counter as they were.
 */
public class ImagePreviewDialog2 extends ShowHideDialog {
    /**
     * Holds String paths or Uris. setImages stores the caller's list itself, not a copy.
     */
    List images;
    Context context;
    private ViewPager viewPager;
    /**
     * Set when images changed while hidden, and consumed by the next showPage with a valid index.
     */
    private boolean pendingRefresh;
    private TextView pageIndicator;

    public ImagePreviewDialog2(Context context) {
        super(context);
        initView(context);
    }

    public ImagePreviewDialog2(Context context, int style) {
        super(context, style);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        this.context = context;
        pendingRefresh = false;
        // Must precede setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        View contentView = LayoutInflater.from(context).inflate(
                LayoutIds.eplay_dialog_image_preview, null);
        setContentView(contentView);

        ImageButton button_preview_return = (ImageButton) contentView
                .findViewById(ViewIds.imageReturn);
        button_preview_return.setOnClickListener(new PreviewCloseListener(this));

        // Prepare page indicator
        pageIndicator = (TextView) contentView.findViewById(ViewIds.textView1);

        // Prepare view pager
        viewPager = (ViewPager) contentView.findViewById(ViewIds.viewPagerFixed1);
        // Keeps two pages built on each side of the current one.
        viewPager.setOffscreenPageLimit(2);
        ImagePagerAdapter2 pagerAdapter = new ImagePagerAdapter2(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
    }

    /**
     * Valid means an adapter exists and the index lies in [0, count). The count reads the new
     * images list at once, even before a deferred refresh.
     */
    private boolean isValidPosition(int index) {
        PagerAdapter adapter = viewPager.getAdapter();
        return (adapter != null && index >= 0 && index < adapter.getCount());
    }

    /**
     * Example: position 2 of 5 images shows 3/5, and position 0 with no images shows 0/0. With no
     * adapter the text is cleared.
     */
    final void updatePageIndicator(int position) {
        if (viewPager.getAdapter() != null) {
            int numImages = viewPager.getAdapter().getCount();
            if (position == 0 && numImages == 0) {
                pageIndicator.setText("0/0");
            } else {
                pageIndicator.setText("" + (position + 1) + "/" + numImages);
            }
        } else {
            pageIndicator.setText("");
        }
    }

    /**
     * An invalid index skips the counter, the refresh and the page change, so a deferred refresh
     * stays pending until a valid call.
     */
    public void showPage(int index) {
        if (isValidPosition(index)) {
            updatePageIndicator(index);
            if (pendingRefresh) {
                pendingRefresh = false;
                // The refresh runs before setCurrentItem so the pager jumps within the rebuilt
                // pages.
                viewPager.getAdapter().notifyDataSetChanged();
            }
            viewPager.setCurrentItem(index);
        }
        // show() comes last, after the pager is already on the requested page.
        if (!isShowing())
            show();
    }

    public void setImages(ArrayList list) {
        images = list;
        // While visible, the adapter is notified at once; the counter is not updated here.
        if (isShowing()) {
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            // Refresh the pager on the next showPage() call
            pendingRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content was already set in the constructor, so creation adds nothing.
        super.onCreate(savedInstanceState);
    }
}
