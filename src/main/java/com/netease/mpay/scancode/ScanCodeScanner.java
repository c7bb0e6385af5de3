package com.netease.mpay.scancode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.netease.codescanner.CodeScanConfig;
import com.netease.codescanner.CodeScanner;
import com.netease.codescanner.widget.ViewfinderView;
import com.netease.mpay.widget.R;

/**
 * The scanner of the scan screen: it decodes inside the viewfinder frame and hands each code to
 * ScanCodeLogin, which accepts only the server's scan URL.
 */
class ScanCodeScanner extends CodeScanner {
    final ScanCodeLogin owner;

    ScanCodeScanner(ScanCodeLogin owner, Activity activity, SurfaceView preview, ViewfinderView viewfinder,
            CodeScanConfig config) {
        super(activity, preview, viewfinder, config);
        this.owner = owner;
    }

    /**
     * The surface exists once the screen is laid out, so the viewfinder's place in the preview is
     * known here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int rootId = R.id.netease_mpay__login_codescanner_root;
        // Both offsets are measured against the same root, so their difference places the
        // viewfinder in the preview's coordinates: viewfinder at 100 and preview at 20 give 80.
        int left = owner.getLeftOffsetById(viewfinderView, rootId) - owner.getLeftOffsetById(previewView, rootId);
        int top = owner.getTopOffsetById(viewfinderView, rootId) - owner.getTopOffsetById(previewView, rootId);
        // Before layout the viewfinder can be 0 wide or tall; the mask is then left unset.
        if (viewfinderView.getWidth() > 0 && viewfinderView.getHeight() > 0) {
            setPreviewMask(new Rect(left, top, left + viewfinderView.getWidth(), top + viewfinderView.getHeight()));
        }
        // The mask is set before the superclass handles the surface.
        super.surfaceCreated(holder);
    }

    @Override
    protected void onDecodeSucceeded(Result result, Bitmap barcode) {
        // The shutter sound and vibration come on every decoded code, valid or not.
        owner.feedback.playShutter();
        owner.feedback.vibrate2();
        // Only a code of this game's server is sent on; any other shows the error, whose button
        // starts decoding again
        if (owner.parseScanUrl(result.getText())) {
            // parseScanUrl has accepted the code, and the server is asked what it is for.
            owner.new ScanRequestTask().execute();
        } else {
            // false is passed on to showScanError along with the text.
            owner.showScanError(owner.resources.getString(R.string.netease_mpay__login_scancode_err), false);
        }
    }

    @Override
    protected void onDecodeFailed(Bitmap preview) {
        // the scanner goes on with the next frame
    }
}
