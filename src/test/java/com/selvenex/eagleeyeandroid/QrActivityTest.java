/*
 * Checks that the QR tab shows the device's UID as a QR code of the expected size, by decoding the
 * bitmap back with ZXing.
 */
package com.selvenex.eagleeyeandroid;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

public class QrActivityTest extends AppTestCase {

	@Test
	public void qrTabShowsTheUidAsAQrCode() throws Exception {
		MainTabActivity main = launch(1);
		QrActivity qr = (QrActivity) main.getCurrentActivity();
		ImageView view = (ImageView) qr.findViewById(R.id.qr_image_show);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		DisplayMetrics metrics = qr.getResources().getDisplayMetrics();
		// Each step is integer division: a 480-pixel-wide screen gives 480 * 8 = 3840, then / 11 =
		// 349, then / 4 = 87 pixels.
		int side = metrics.widthPixels * 8 / 11 / 4;

		assertEquals(side, bitmap.getWidth());
		assertEquals(side, bitmap.getHeight());
		int[] pixels = new int[side * side];
		bitmap.getPixels(pixels, 0, side, 0, 0, side, side);
		// The binarizer turns the bitmap's pixels back into black and white so that QRCodeReader
		// can read it.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, pixels)));
		assertEquals("A" + DEVICE_ID, new QRCodeReader().decode(image).getText());
	}
}
