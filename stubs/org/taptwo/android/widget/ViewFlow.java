// Stand-in for ViewFlow (org.taptwo.android.widget.ViewFlow), not served by Maven Central.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal carousel showing one adapter view at a time: a swipe moves to the next or previous
 * position, a tap reports the current position to the item click listener.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /** index of the shown view among the loaded ones (one view is loaded: always 0) */
    protected int currentScreen;
    /** adapter position of the shown view */
    protected int currentAdapterIndex;
    /** told about every switch */
    protected FlowIndicator indicator;
    private Adapter adapter;
    private int viewsCount;
    private int viewWidth;
    private float downX;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }
    };

    public ViewFlow(Context context, int viewWidth) {
        super(context);
        this.viewWidth = viewWidth;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setCount(int count) {
        viewsCount = count;
    }

    public int getChildWidth() {
        return viewWidth > 0 ? viewWidth : getWidth();
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentAdapterIndex = initialPosition;
        showCurrent();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setSelection(int position) {
        currentAdapterIndex = position;
        showCurrent();
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    private void showCurrent() {
        View old = getSelectedView();
        removeAllViewsInLayout();
        if (adapter != null && currentAdapterIndex >= 0 && currentAdapterIndex < adapter.getCount()) {
            // Only the current adapter view is ever loaded, so currentScreen stays 0, unlike the
            // library's ViewFlow, which buffers neighbouring views and scrolls between them.
            View child = adapter.getView(currentAdapterIndex, old, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, 0, lp, true);
        }
        requestLayout();
        invalidate();
        if (getViewsCount() > 0) {
            int x = currentScreen * getChildWidth();
            // This stub does not override onScrollChanged, so the indicator is never told here,
            // while the library's ViewFlow forwards each scroll change to its FlowIndicator.
            onScrollChanged(x, 0, x, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children here, while the library intercepts only once a
        // drag passes the touch slop.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    int next = currentAdapterIndex + (dx < 0 ? 1 : -1);
                    if (adapter != null && next >= 0 && next < adapter.getCount()) {
                        setSelection(next);
                    }
                } else if (adapter != null && getSelectedView() != null) {
                    performItemClick(getSelectedView(), currentAdapterIndex,
                            adapter.getItemId(currentAdapterIndex));
                }
                return true;
            default:
                return true;
        }
    }
}
