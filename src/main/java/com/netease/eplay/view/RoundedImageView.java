/*
 * Image view that wraps whatever image it is given, whether bitmap, drawable, resource or URI, in
 * a RoundedDrawable and pushes its shape settings onto it: scale type, corner radius, oval, border
 * and tile modes. Most shape setters store their value and then call updateImage and
 * updateBackgroundDrawable(false), so settings reach the drawables after they are stored;
 * applyToDrawable walks LayerDrawables recursively so every rounded layer is updated. The
 * background is only wrapped while mutating is true. The attribute constructors start as an oval
 * with CENTER_CROP, and setCornerRadius switches oval off.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.AppResources;

public class RoundedImageView extends SquareImageView {
    private static final float DEFAULT_RADIUS = 0f;
    private static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    private Drawable roundedDrawable;
    private ImageView.ScaleType scaleType;
    private Drawable backgroundDrawable;
    private ColorStateList borderColors;
    private float borderWidth;
    /**
     * Never negative; setCornerRadius clamps values below 0 to 0.
     */
    private float cornerRadius = DEFAULT_RADIUS;
    private boolean oval = false;
    /**
     * When false the background is passed to the view untouched; when true it is wrapped and
     * shaped like the image.
     */
    private boolean mutating = false;
    private Drawable borderDrawable;
    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;
    /**
     * Last loaded resource id, reset to 0 when the image comes from a bitmap or drawable, so
     * setImageResource can skip reloading the same id.
     */
    private int imageResource;
    private ColorFilter colorFilter = null;
    /**
     * hasColorFilter and colorFilterSet are set together in setColorFilter and stay true
     * afterwards.
     */
    private boolean hasColorFilter = false;
    private boolean colorFilterSet = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stored type is CENTER_CROP while ImageView itself is told FIT_XY; see setScaleType.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        borderWidth = 0f;
        cornerRadius = 0.0f;
        mutating = false;
        oval = true;
        // Pushes the starting settings onto roundedDrawable if one exists; with mutating false the
        // background call does nothing.
        updateImage();
        updateBackgroundDrawable(true);
    }

    private void applyToDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedDrawable) {
                ((RoundedDrawable) drawable).setScaleType(scaleType).setCornerRadius(cornerRadius)
                        .setBorderWidth(borderWidth).setBorderColor(borderColors).setBoardDrawable(borderDrawable)
                        .setOval(oval).setTileModeX(tileModeX).setTileModeY(tileModeY);
                // Acts on roundedDrawable, the image, whichever drawable is being configured.
                applyColorFilter();
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                // Layers that are neither RoundedDrawable nor LayerDrawable are left as they are.
                for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                    applyToDrawable(ld.getDrawable(i));
                }
            }
        }
    }

    private void updateBackgroundDrawable(boolean firstTime) {
        if (mutating) {
            if (firstTime) {
                // Only a fresh background is wrapped; later setting changes pass false and just
                // reapply settings to the wrapper already made.
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            applyToDrawable(backgroundDrawable);
        }
    }

    private Drawable loadResourceDrawable() {
        Drawable resourceDrawable = null;

        // Id 0 means no resource, so nothing is looked up.
        if (imageResource != 0) {
            try {
                resourceDrawable = AppResources.getDrawable2(imageResource);
            } catch (Exception e) {
                EplayLog.error(2, "Unable to find resource: " + imageResource);
                // Clearing the id lets a later call with the same id try again instead of being
                // skipped.
                imageResource = 0;
            }
        }

        return RoundedDrawable.fromDrawable(resourceDrawable);
    }

    private void updateImage() {
        applyToDrawable(roundedDrawable);
    }

    private void applyColorFilter() {
        if (roundedDrawable != null && colorFilterSet) {
            // mutate gives this drawable its own state so the filter does not spread to other
            // drawables sharing it.
            roundedDrawable = roundedDrawable.mutate();
            if (hasColorFilter) {
                roundedDrawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw after each drawable-state change, such as pressed or focused.
        invalidate();
    }

    public int getBorderColor() {
        // Returns the state list's default color, or transparent when there is no border.
        return borderColors != null ? borderColors.getDefaultColor() : Color.TRANSPARENT;
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public boolean isOval() {
        return oval;
    }

    public void mutateBackground(boolean mutate) {
        if (mutating != mutate) {
            mutating = mutate;
            updateBackgroundDrawable(true);
            // super is called directly so the override does not run updateBackgroundDrawable a
            // second time.
            super.setBackgroundDrawable(backgroundDrawable);
            invalidate();
        }
    }

    public boolean mutatesBackground() {
        return mutating;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so both entry points get the same wrapping.
        setBackgroundDrawable(background);
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        updateBackgroundDrawable(true);
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    public void setBorder(int borderColor, float borderThickness) {
        // A thickness of 0 or less removes the color border, e.g. setBorder(color, 0) leaves
        // borderColors null and the width 0.
        if (borderThickness > 0) {
            borderColors = ColorStateList.valueOf(borderColor);
            borderWidth = borderThickness;
        } else {
            borderColors = null;
            borderWidth = 0f;
        }
        // A color border replaces any drawable border.
        borderDrawable = null;
        updateImage();
        updateBackgroundDrawable(false);
        invalidate();
    }

    public void setBorder(Drawable borderDrawable) {
        // Only stores the values; they reach the drawables on the next call that runs updateImage.
        this.borderDrawable = borderDrawable;
        borderColors = null;
        borderWidth = 0f;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Compared by reference, so passing the same filter object again does nothing.
        if (this.colorFilter != colorFilter) {
            this.colorFilter = colorFilter;
            hasColorFilter = true;
            colorFilterSet = true;
            applyColorFilter();
            invalidate();
        }
    }

    public void setCornerRadius(float radius) {
        // Cleared on every call, even when the radius is unchanged.
        oval = false;
        if (cornerRadius != radius) {
            cornerRadius = radius;
            if (cornerRadius < 0) {
                // e.g. -4 becomes 0.
                cornerRadius = 0;
            }
            updateImage();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Resetting the id makes a later setImageResource with the previous id reload it.
        imageResource = 0;
        roundedDrawable = RoundedDrawable.fromBitmap(bm);
        updateImage();
        // super is used so the wrapper is installed without passing through this class's
        // setImageDrawable again.
        super.setImageDrawable(roundedDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResource = 0;
        roundedDrawable = RoundedDrawable.fromDrawable(drawable);
        updateImage();
        super.setImageDrawable(roundedDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // The same id as the current one is ignored.
        if (imageResource != resId) {
            imageResource = resId;
            roundedDrawable = loadResourceDrawable();
            updateImage();
            super.setImageDrawable(roundedDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // ImageView decodes the URI first; its resulting drawable is then wrapped like any other.
        setImageDrawable(getDrawable());
    }

    public void setOval(boolean oval) {
        // No change check here, so every call reapplies and redraws.
        this.oval = oval;
        updateImage();
        updateBackgroundDrawable(false);
        invalidate();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // null is ignored and the current type kept.
        if (scaleType == null) {
            return;
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // The stored type goes to the drawable through applyToDrawable while ImageView
                    // itself gets FIT_XY; only MATRIX reaches the default branch and is passed on
                    // as is.
                    super.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateImage();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        // Setting the same mode again does nothing; the same holds for the Y mode.
        if (this.tileModeX != tileModeX) {
            this.tileModeX = tileModeX;
            updateImage();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY != tileModeY) {
            this.tileModeY = tileModeY;
            updateImage();
            updateBackgroundDrawable(false);
            invalidate();
        }
    }
}
