/*
 * Renders text as a QR code bitmap: ZXing encodes the content as UTF-8 into a bit matrix of the
 * requested size, and each cell becomes one black or white pixel.
 */
package com.example.red_flower.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Draws text as a black-on-white QR code bitmap of the given size.
 */
public final class QrCodeUtil {
    private QrCodeUtil() {
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            // An encoding failure is rethrown unchecked, so callers need no checked catch.
            throw new IllegalArgumentException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This makes one setPixel call per pixel. A 500×500 code takes 250,000 calls, so
                // large sizes cost time on the calling thread.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
