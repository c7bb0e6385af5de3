/*
 * Shows a bitmap in a square-locked crop view with cancel, OK and rotate buttons, and hands back
 * the cropped result. The caller must call setBitmap before show(), because show() does nothing
 * while the bitmap is null. onCreate wires the buttons and configures cropView, then onStart loads
 * the bitmap each time the dialog starts. After closing, getCroppedBitmap() returns null if
 * cancel() closed it, or else the crop of the current selection. Each successful show() clears the
 * cancelled flag.
 */
package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

public class ImageCropDialog extends ShowHideDialog {
    private static final int ROTATE_ANGLE = 90;
    /**
     * Package-visible so the rotate listener can reach it. It is null until onCreate has run.
     */
    CropImageView cropView;
    private Context context;
    private Bitmap bitmap;
    private boolean cancelled;

    public ImageCropDialog(Context context) {
        super(context);
        configureWindow(context);
    }

    public ImageCropDialog(Context context, int style) {
        super(context, style);
        configureWindow(context);
    }

    private void configureWindow(Context context) {
        this.context = context;

        // Must come before any content is set, which is why it runs in the constructor ahead of
        // onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The back key and the cancel button both arrive here. The flag is set before the dialog is
     * closed.
     */
    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    /**
     * Only valid once the dialog has been created, since cropView is assigned in onCreate.
     */
    public Bitmap getCroppedBitmap() {
        if (cancelled) {
            return null;
        } else {
            return cropView.getCroppedImage();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(context).inflate(
                LayoutIds.eplay_dialog_image_crop, null);
        setContentView(dialogView);

        ImageButton cancelButton = (ImageButton) dialogView
                .findViewById(ViewIds.imageReturn);
        Button okButton = (Button) dialogView.findViewById(ViewIds.ok_button);
        Button rotateButton = (Button) dialogView.findViewById(ViewIds.rotateBtn);
        cancelButton.setOnClickListener(new CropCancelListener(this));

        okButton.setOnClickListener(new CropOkListener(this));
        rotateButton.setOnClickListener(new CropRotateListener(this));
        cropView = (CropImageView) dialogView.findViewById(ViewIds.cropImageView);
        // Fixed ratio together with a 1:1 aspect keeps the crop window square.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);
        cropView.setGuidelines(2);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so a bitmap passed to setBitmap between shows is loaded the next
        // time. It is placed before super.onStart().
        cropView.setImageBitmap(bitmap);
        super.onStart();
    }

    @Override
    public void show() {
        // A null bitmap makes show() silently do nothing and leaves the cancelled flag as it was.
        if (bitmap != null) {
            cancelled = false;
            super.show();
        }
    }
}
