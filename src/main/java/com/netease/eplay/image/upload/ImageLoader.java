/*
 * Turns a local image Uri into compressed bytes for upload. decodeBitmap produces a downsampled,
 * rotated and scaled bitmap. compressBitmap then picks a starting quality from the bitmap's size
 * and compresses it toward a byte limit. The protected size and quality fields are filled in step
 * by step during these calls and are read by logStats and compress(Size). Subclasses change where
 * the bitmap comes from by overriding decodeBitmap.
 */
package com.netease.eplay.image.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.ImageUtils;
import com.netease.eplay.res.Size;

import java.io.ByteArrayOutputStream;

/**
 * 功能说明:图像优化加载类 <br>
 * 功能详细: <br>
 * 1. 将图片按比例解码并缩小以节省内存使用 <br>
 * 2. 对图片进行简单的增强如自动旋转等 <br>
 * 3. 压缩图片并保持质量 <br>
 */
public class ImageLoader {	
	/*默认长宽解码上限*/
	private static final int MAX_DECODE_WIDTH = 1600;
	private static final int MAX_DECODE_HEIGHT = 900;
	/*默认小图片尺寸*/
	private static final int SMALL_SIZE = 100;
	/*默认中等图片尺寸*/
	private static final int MEDIUM_SIZE = 500;
	/*默认高质量*/
	private static final int HIGH_QUALITY = 95;
	/*默认中等质量*/
	private static final int MEDIUM_QUALITY = 90;
	/*默认初始质量*/
	private static final int LOW_QUALITY = 80;
	/*默认最低质量*/
	private static final int MIN_QUALITY = 50;
	/*默认质量查找步长*/
	private static final int QUALITY_STEP = 5;
	/*默认压缩尺寸上限*/
	private static final int MAX_BYTES = 200 * 1024;

	/*要解码的图片Uri*/
	private Uri uri;
	
	protected Context context;
	
	//******以下是自动加载及图像增强中的参数******
	protected int originalWidth;
	protected int originalHeight;
	
	//解码中的缩小比例
	protected int sampleSize;
	protected int sampledWidth;
	protected int sampledHeight;
	
	protected int rotationAngle;
	protected float scale;
	protected int scaledWidth;
	protected int scaledHeight;
	
	protected int quality;
	protected int compressedSize;
	
	public ImageLoader(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}
	
	/**
	 * 功能说明:从本地进行按比例解码得到的bitmap
	 * @return 解码得到的bitmap,失败则返回null
	 */
	protected Bitmap decodeBitmap(){
		return decodeSampled(MAX_DECODE_WIDTH, MAX_DECODE_HEIGHT);
	}
	
	/**
	 * 功能说明:按比例解码得到的bitmap
	 * @param maxDstWidth 最大解码宽度
	 * @param maxDstHeight 最大解码高度
	 * @return 解码得到的bitmap,失败则返回null
	 */
	protected Bitmap decodeSampled(int maxDstWidth, int maxDstHeight){
		Bitmap decodedBitmap = null;
		
		// The result is null when there is no context or Uri. If an ImageUtils step throws, the
		// result is whatever bitmap had been reached before the exception, or null if none had.
		if (context != null && uri != null) {
			try {
				BitmapFactory.Options options = ImageUtils.getImageOptions(context, uri);
				originalWidth = options.outWidth;
				originalHeight = options.outHeight;
				
				// Two stages bound the size. First comes an integer sample factor from the
				// bounds-only options. Then a float scale from the sampled size to the same limits
				// is applied together with the EXIF rotation.
				sampleSize = ImageUtils.calculateInSampleSize(originalHeight, originalWidth, maxDstHeight, maxDstWidth);
				decodedBitmap = ImageUtils.decodeSampledBitmap(context, uri, sampleSize);
				sampledWidth = decodedBitmap.getWidth();
				sampledHeight = decodedBitmap.getHeight();

				rotationAngle = ImageUtils.getExifRotation(context, uri);
				scale = ImageUtils.computeScale(sampledHeight, sampledWidth, maxDstHeight, maxDstWidth);
				decodedBitmap = ImageUtils.rotateAndScale(decodedBitmap, rotationAngle, scale);
				scaledWidth = decodedBitmap.getWidth();
				scaledHeight = decodedBitmap.getHeight();
			} catch(Exception e) {
				EplayLog.error(e);
			}
		}
		
		return decodedBitmap;
	}
	
	/**
	 * 功能说明:从本地进行自动加载并压缩
	 * @param size 返回压缩后的图片尺寸(可选)
	 * @return 压缩得到的byte数组
	 */
	public byte[] compress(Size size) {
		byte data[] = compressBitmap();
		if (data != null && size != null) {
			//设置图片尺寸
			size.setSize(scaledWidth, scaledHeight);
		}
		return data;
	}
	
	/**
	 * 功能说明:从本地进行自动加载并压缩
	 * @return 压缩得到的byte数组
	 */
	public byte[] compressBitmap() {
		Bitmap bitmap = decodeBitmap();
		if (bitmap == null) {
			//图片为空
			return null;
		}
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// These are recorded from the bitmap actually compressed, so a subclass that skips
		// decodeSampled still reports the right size through compress(Size).
		scaledWidth = width;
		scaledHeight = height;
		
		int quality = LOW_QUALITY;
		
		// Both sides under 100 start at 95, both under 500 start at 90, and anything else starts
		// at 80. An 80 by 600 image starts at 80 because its height is not under 500.
		if (width < SMALL_SIZE && height < SMALL_SIZE ) {
			quality = HIGH_QUALITY;
		} else if (width < MEDIUM_SIZE && height < MEDIUM_SIZE) {
			quality = MEDIUM_QUALITY;
		}
		
		byte[] data = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			//工具函数计算最佳压缩质量
			this.quality = ImageUtils.compressToSize(bitmap, quality, MIN_QUALITY, QUALITY_STEP, MAX_BYTES, bos);
			compressedSize = bos.size();
			logStats();
			
			data = bos.toByteArray();
		} catch (Exception e) {
			EplayLog.error(e);
			// An exception yields an empty array rather than null, so only a failed decode returns
			// null.
			data =  new byte[0];
		}

		return data;
	}
	
	protected void logStats() {
		EplayLog.info(2, "Orignal size: " + originalWidth + "-" + originalHeight + "\n" +
				"Sampled size: " + sampledWidth + "-" + sampledHeight + "\n" +
				"Rotated angle: " + rotationAngle + "\n" +
				"Scaled size: " + scaledWidth + "-" + scaledHeight + "\n" +
				"Compressed quality: " + quality + "\n" +
				"Compressed size: " + compressedSize / 1024.0 + "k\n");
	}
}
