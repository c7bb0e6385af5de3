// Stand-in for ViewFlow's CircleFlowIndicator (org.taptwo.android.widget), not served by Maven Central.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each view of a ViewFlow, the current one filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private ViewFlow viewFlow;
    private int current;
    private final float radius;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and colours are fixed here and attrs is only passed to View, whereas the
        // library's CircleFlowIndicator reads its radius, active and inactive colours and fade-out
        // from XML attributes.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(0x88FFFFFF);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        int width = viewFlow != null ? viewFlow.getChildWidth() : 0;
        current = width > 0 ? h / width : 0;
        invalidate();
    }

    private int count() {
        return viewFlow != null ? viewFlow.getViewsCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count() * radius * 3 + getPaddingLeft() + getPaddingRight());
        int h = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius * 1.5f + i * radius * 3;
            canvas.drawCircle(cx, getPaddingTop() + radius, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
