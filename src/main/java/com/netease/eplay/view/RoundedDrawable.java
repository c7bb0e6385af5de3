package com.netease.eplay.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap with rounded corners (or as an oval) and an optional border, scaled the way
 * RoundedImageView's scale type asks. RoundedImageView wraps every image in one of these.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final RectF bitmapRect = new RectF();
    private final RectF bounds = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    private boolean rebuildShader = true;
    private float cornerRadius = 0;
    private boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private Drawable borderDrawable;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    /** Wraps a drawable's bitmap; layers are wrapped one by one; a drawable with no size stays as it is. */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                ld.setDrawableByLayerId(ld.getId(i), fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        Bitmap bm = drawableToBitmap(drawable);
        return bm != null ? new RoundedDrawable(bm) : drawable;
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        }
        return super.onStateChange(state);
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        borderRect.set(bounds);
        drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
        switch (scaleType) {
            case CENTER:
                shaderMatrix.reset();
                shaderMatrix.setTranslate((int) ((drawableRect.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((drawableRect.height() - bitmapHeight) * 0.5f + 0.5f));
                break;
            case CENTER_CROP:
                shaderMatrix.reset();
                if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
                    scale = drawableRect.height() / (float) bitmapHeight;
                    dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = drawableRect.width() / (float) bitmapWidth;
                    dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
                break;
            case FIT_XY:
                shaderMatrix.reset();
                shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
                break;
            default:
                shaderMatrix.reset();
                shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.CENTER);
                break;
        }
        borderRect.inset(borderWidth / 2, borderWidth / 2);
        rebuildShader = true;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        bounds.set(rect);
        updateShaderMatrix();
    }

    @Override
    public void draw(Canvas canvas) {
        if (rebuildShader) {
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            rebuildShader = false;
        }
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            float inner = Math.max(cornerRadius - borderWidth, 0);
            canvas.drawRoundRect(drawableRect, inner, inner, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
        if (borderDrawable != null) {
            borderDrawable.setBounds(getBounds());
            borderDrawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        borderColor = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColor.getColorForState(getState(), 0));
        return this;
    }

    public RoundedDrawable setBoardDrawable(Drawable drawable) {
        borderDrawable = drawable;
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public RoundedDrawable setTileModeX(Shader.TileMode mode) {
        if (mode != null && tileModeX != mode) {
            tileModeX = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    public RoundedDrawable setTileModeY(Shader.TileMode mode) {
        if (mode != null && tileModeY != mode) {
            tileModeY = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }
}
