/*
 * Turns a string into a QR code Bitmap with ZXing. The content is encoded into a BitMatrix at the
 * requested pixel size, using optional charset, error-correction and margin hints. Each cell of
 * the matrix then becomes one of two colours in an ARGB_8888 bitmap. Null is returned for empty
 * content, for a width or height of zero or less, or when encoding throws WriterException.
 */
package com.mimedor.xxzx.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/*
生成二维码的工具类
 */
public class QRCodeUtil {

    /**
     * Uses UTF-8, error-correction level "H" and a margin of 2, drawn black on white.
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix,
                                            int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "H",
                "2", Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix,
                                            @Nullable String characterSet,
                                            @Nullable String errorCorrectionLevel,
                                            @Nullable String margin,
                                            @ColorInt int colorBlack,
                                            @ColorInt int colorWhite) {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        // Zero or negative sizes return null without encoding.
        if(widthPix >0 && heightPix >0){
            try {
                // A hint is added only when its string is non-empty; a null or empty argument
                // leaves that setting at ZXing's default.
                Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
                if(!TextUtils.isEmpty(characterSet)){
                    hashtable.put(EncodeHintType.CHARACTER_SET,characterSet);
                }
                if(!TextUtils.isEmpty(errorCorrectionLevel)){
                    hashtable.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
                }
                if(!TextUtils.isEmpty(margin)){
                    hashtable.put(EncodeHintType.MARGIN, margin);
                }
                //QRCodeWriter实现了Writer接口，该接口是Barcode写入的主要操作接口
                QRCodeWriter writer = new QRCodeWriter();
//                将输入的信息进行写编码。数组从左到右，自上而下。1代表黑色单元
                BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE,widthPix,
                        heightPix,hashtable);
                // The pixels are stored row by row at index y * widthPix + x; for example, with a
                // width of 200, point (5, 3) lands at 3 * 200 + 5 = 605.
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    for ( int x = 0; x < widthPix; x++) {
                        if(encode.get(x,y)){
                            pixels[y * widthPix +x] = colorBlack;
                        }else{
                            pixels[y * widthPix +x] = colorWhite;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                        Bitmap.Config.ARGB_8888);
                // A stride of widthPix matches the row-by-row layout built above.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix,heightPix);
                return bitmap;
            } catch (WriterException e) {
                // The error is only printed, and control falls through to the null return below.
                e.printStackTrace();
            }
        }
        return null;

    }

}
