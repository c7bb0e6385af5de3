/*
 * ImageView that, once given a measure type and a ratio, replaces its normal measurement with a
 * square whose side comes from the measured width or from the measured height times the ratio;
 * until both are set it measures like a plain ImageView.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public static final int TYPE_HEIGHT = 1;
    public static final int TYPE_WIDTH = 0;

    private static final int UNSET_TYPE = -1;

    private int measureType;
    private double aspectRatio;

    public SquareImageView(Context context) {
        super(context);
        reset();
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reset();
    }

    private void reset() {
        measureType = UNSET_TYPE;
        aspectRatio = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both branches use the width for both dimensions, e.g. TYPE_HEIGHT with measured height
        // 200 and ratio 1.5 gives 300 by 300.
        if (measureType != UNSET_TYPE && aspectRatio != 0) {
            if (measureType == TYPE_WIDTH) {
                int width = getMeasuredWidth();
                int height = (int) (width / aspectRatio);
                setMeasuredDimension(width, width);
            } else {
                int height = getMeasuredHeight();
                int width = (int) (height * aspectRatio);
                setMeasuredDimension(width, width);
            }
        }
    }

    public void setSizeRatio(int type, int width, int height) {
        // An unknown type is ignored and the earlier type kept.
        if (type == TYPE_WIDTH || type == TYPE_HEIGHT) {
            measureType = type;
        }

        // A zero width or height keeps the earlier ratio; 1.0 forces floating division, e.g. 16
        // and 9 give about 1.78. No requestLayout here, so the change shows on the next measure.
        if (width != 0 && height != 0) {
            aspectRatio = 1.0 * width / height;
        }
    }
}
