/*
 * Turns a ZXing bit matrix into an ARGB bitmap with one pixel per matrix cell, so any scaling to
 * the requested size is done by the encoder and not here.
 */
package com.selvenex.eagleeyeandroid;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a string as a QR code: black modules on white.
 */
public class QRUtils {

	/**
	 * The bitmap is size pixels square, or the code's own size where that is larger.
	 */
	public static Bitmap createQRCode(String text, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// The buffer is row-major: cell (x, y) goes to index y * width + x, which is the layout
		// Bitmap.createBitmap expects when the stride equals the width.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
