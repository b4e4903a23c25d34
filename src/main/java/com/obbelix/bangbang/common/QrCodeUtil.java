/*
 * Renders a string as a QR code into an ARGB_8888 bitmap of the requested size using ZXing.
 * Returns null for a null or empty string, for a non-positive dimension, or when encoding throws
 * WriterException.
 */
package com.obbelix.bangbang.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {
    public static Bitmap createQrBitmap(String str, int with, int height) {
        Bitmap bitmap = null;
        try {
            if (null == str || "".equals(str) || with <= 0 || height <= 0) {
                return bitmap;
            }
                
            //创建二维码
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 character-set hint lets non-ASCII text be encoded. ZXing scales the code
            // to fill the requested with by height area.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, with, height, hst);
            // One int per pixel in row-major order: pixel (x, y) is at y * with + x, so in a
            // 200-wide image (3, 2) is index 403.
            int[] pixels = new int[with * height];
            
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < with; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * with + x] = 0xff84cd69;// 此处可以修改二维码颜色
                    } else {
                        pixels[y * with + x] = 0xffffffff;// 此处可以修改二维码背景颜色
                    }
                }
            }

            bitmap = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
            // A stride equal to with matches the row-major layout filled above.
            bitmap.setPixels(pixels, 0, with, 0, 0, with, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
