/*
 * Reads a picture's EXIF rotation and rotates a bitmap by a given angle.
 */
package com.solvetix.camera.dayday.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public class UploadingImageUtils {

    /**
     * The clockwise rotation (0, 90, 180 or 270) recorded in the picture's EXIF orientation.
     */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, missing, flipped and transposed orientations all give 0.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or missing EXIF data also gives 0.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap of the whole source; at 90 or 270 degrees its width and
        // height swap, and filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
