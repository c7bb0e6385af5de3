/*
 * Loads an image from the app's assets rather than from a Uri, downsampling it against a 1000 by
 * 1000 limit and flattening PNG transparency. decodeBitmap overrides the base decode, so
 * ImageLoader.compressBitmap compresses its result. It also fills the base class's size fields
 * from the decoded bitmap.
 */
package com.netease.eplay.image.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.netease.eplay.media.PortraitAssets;
import com.netease.eplay.res.ImageUtils;

import java.io.InputStream;
import java.util.Locale;

public class AssetImageLoader extends ImageLoader {

	private String assetPath;
	private static final int MAX_WIDTH = 1000;
	private static final int MAX_HEIGHT = 1000;
	
	
	public AssetImageLoader(Context context, String assetPath) {
		super(context, null);
		this.assetPath = assetPath;
	}

	@SuppressLint("NewApi")
	@Override
	protected Bitmap decodeBitmap() {
		Bitmap sampledBitmap = null;
		if(context == null) {
			return sampledBitmap;
		}
		if(TextUtils.isEmpty(assetPath)) {
			return sampledBitmap;
		}
		String baseName = null;
		InputStream ims = null;
		try {
			baseName = PortraitAssets.toPortraitPath(assetPath);
			ims = context.getAssets().open(baseName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(ims, null, opts);
		    // If the bounds-only decode found no size or type, the asset is not a readable image
		    // and null is returned.
		    if(opts.outHeight == 0 || opts.outWidth == 0 || opts.outMimeType == null) {
		    	return null;
		    }
		    // Calculate inSampleSize
		    int sampleSize = ImageUtils.calculateInSampleSize(opts.outHeight, opts.outWidth, MAX_HEIGHT, MAX_WIDTH);

		    boolean isPng = false;
		    if(opts.outMimeType.toLowerCase(Locale.getDefault()).contains("png")) {
		        isPng = true;
		    }
		    // Decode bitmap with inSampleSize set
		    opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			// A PNG bitmap must be mutable for setPixels. From API 11 the decoder is asked for a
			// mutable bitmap; below that, the decoded bitmap is copied into a mutable one.
			if(isPng && Build.VERSION.SDK_INT >= 11) {
			    opts.inMutable = true;
			}
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The bounds pass consumed the stream, so the asset is reopened for the real decode.
			ims.close();
			ims = context.getAssets().open(baseName);
			sampledBitmap = BitmapFactory.decodeStream(ims, null, opts );
			int w = sampledBitmap.getWidth();
			int h = sampledBitmap.getHeight();
			if(isPng && Build.VERSION.SDK_INT < 11) {
			    sampledBitmap = sampledBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			//透明png:全透明像素转为白色，其余像素去掉透明度
			if(isPng){
			    int[] pixels = new int[w * h];
			    sampledBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			    // A fully transparent zero pixel becomes opaque white. Any other partly
			    // transparent pixel keeps its colour with alpha forced to 255, so 0x80FF0000
			    // becomes 0xFFFF0000.
			    for(int i = 0; i < pixels.length; i++){
			        int pixel = pixels[i];
			        if(pixel == 0x00000000) {
			            pixels[i] = 0xffffffff;
			            continue;
			        } else if(Color.alpha(pixel) != 255) {
	                    pixels[i] = pixels[i] | 0xff000000;
	                }
			    }
			    sampledBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			}
			// Every size field is set to the decoded size, with no rotation and a scale of 1, so
			// logging and compress(Size) describe the bitmap that is returned.
			originalWidth = w;
	        originalHeight = h;
	        this.sampleSize = 1;
	        sampledWidth = w;
	        sampledHeight = h;
	        rotationAngle = 0;
	        scale = 1.0f;
	        scaledWidth = w;
	        scaledHeight = h;
	        return sampledBitmap;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(ims != null) {
				try {
					ims.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
}
