/*
 * An image loader whose decode returns the bitmap set through setCroppedBitmap when one is
 * present. Otherwise it decodes the Uri against a 1500 by 1500 limit. Compression and upload then
 * run through ImageLoader unchanged.
 */
package com.netease.eplay.image.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.netease.eplay.core.EplayLog;

/**
 * 功能说明:支持编辑图像的加载及压缩<br/>
 * 功能详细: <br/>
 * 1. 将图片按比例解码并缩小以节省内存使用 <br/>
 * 2. 对图片进行简单的增强如自动旋转等 <br/>
 * 3. 压缩图片并保持质量 <br/>
 * 4. 需手动设置裁剪好的图片 <br/>
 * @see #setCroppedBitmap(Bitmap)
 */
public class CroppedImageLoader extends ImageLoader {
	/*默认解码宽度上限*/
	private static final int MAX_WIDTH = 1500;
	/*默认解码高度上限*/
	private static final int MAX_HEIGHT = 1500;
	
	private Bitmap croppedBitmap;
	
	private int croppedWidth;
	private int croppedHeight;
	public CroppedImageLoader(Context context, Uri uri){
		super(context, uri);
	}
	
	/**
	 * 功能说明:有裁剪好的图片则直接使用<br/>
	 * 否则按本类的解码上限将图片按比例解码<br/>
	 */
	@Override
	protected Bitmap decodeBitmap(){
		Bitmap bitmap = null;
		// When the cropped bitmap is used, the original, sampled and rotation fields keep whatever
		// an earlier decode left, or zero if none ran.
		if (croppedBitmap != null) {
			bitmap = croppedBitmap;
		}
		else {
			bitmap = decodeSampled(MAX_WIDTH, MAX_HEIGHT);
		}
		return bitmap;
	}
	
	/**
	 * 设置裁剪好的图片
	 * @param croppedBitmap 用户裁剪后返回的图像数据
	 */
	public void setCroppedBitmap(Bitmap croppedBitmap){
		this.croppedBitmap = croppedBitmap;
		if (croppedBitmap != null) {
			croppedWidth = croppedBitmap.getWidth();
			croppedHeight = croppedBitmap.getHeight();
		}
		else {
			// Clearing with null resets the logged cropped size, and decodeBitmap goes back to
			// decoding from the Uri.
			croppedWidth = 0;
			croppedHeight = 0;
		}
	}
	
	@Override
	protected void logStats() {
		EplayLog.info(2, "Orignal size: " + originalWidth + "-" + originalHeight + "\n" +
				"Sampled size: " + sampledWidth + "-" + sampledHeight + "\n" +
				"Rotated angle: " + rotationAngle + "\n" +
				"Scaled size: " + scaledWidth + "-" + scaledHeight + "\n" +
				"Cropped size: " + croppedWidth + "-" + croppedHeight + "\n" +
				"Compressed quality: " + quality + "\n" +
				"Compressed size: " + compressedSize / 1024.0 + "k\n");
	}
	
	/**
	 * 功能说明:从本地进行按比例解码得到bitmap
	 */
	public Bitmap decodeCropped() {
		// Always decodes from the Uri, ignoring any cropped bitmap, and refreshes the size fields.
		return decodeSampled(MAX_WIDTH, MAX_HEIGHT);
	}

}
