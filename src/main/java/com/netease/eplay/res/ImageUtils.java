package com.netease.eplay.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, sampling, rotating and compressing images read from a uri.
 */
public class ImageUtils {

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /**
     * Reads only the bounds and type of the image.
     */
    public static BitmapFactory.Options getImageOptions(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        return options;
    }

    public static boolean isImageUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = getImageOptions(context, uri);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the bounds.
     */
    public static int calculateInSampleSize(int height, int width, int maxHeight, int maxWidth) {
        int sampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize) >= maxHeight && (halfWidth / sampleSize) >= maxWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The rotation in degrees the EXIF orientation asks for; 0 when there is none.
     */
    public static int getExifRotation(Context context, Uri uri) {
        try {
            InputStream in = open(context, uri);
            try {
                ExifInterface exif = new ExifInterface(in);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The factor (at most 1) that fits the image within the bounds.
     */
    public static float computeScale(int height, int width, int maxHeight, int maxWidth) {
        if (height <= 0 || width <= 0) {
            return 1.0f;
        }
        float scale = Math.min((float) maxHeight / height, (float) maxWidth / width);
        return scale < 1.0f ? scale : 1.0f;
    }

    public static Bitmap rotateAndScale(Bitmap bitmap, int angle, float scale) {
        if (bitmap == null || (angle == 0 && scale == 1.0f)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Compresses to JPEG, lowering the quality by step until the data fit maxBytes or minQuality
     * is reached; returns the quality used, the data are left in out.
     */
    public static int compressToSize(Bitmap bitmap, int quality, int minQuality, int step, int maxBytes,
                                     ByteArrayOutputStream out) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality - step >= minQuality) {
            quality -= step;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return quality;
    }
}
