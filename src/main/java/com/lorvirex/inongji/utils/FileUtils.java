/*
 * Image and file helpers: decode a resource bitmap cheaply, compress a bitmap to a JPEG file on a
 * worker thread and then signal a Handler, scale a bitmap, and convert between image bytes and
 * Base64 text. The compress call reports only success; a failed write sends nothing.
 */
package com.lorvirex.inongji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片与文件工具类
 */
public class FileUtils {

    /* 压缩完成后发给 Handler 的消息 */
    public static final int MSG_COMPRESS_FINISHED = 153;
    /* 压缩后图片的最大字节数 */
    private static final int MAX_PICTURE_BYTES = 100 * 1024;

    /**
     * 以省内存的方式读取资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 在子线程中把图片压缩为 JPEG 写入文件，写完后通知 handler（what = 153）
     */
    public static void compressBmpToFile(final Bitmap bmp, final File file, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Starts at full quality and steps down by 10 until the JPEG fits in 100 KB or
                // quality reaches 10, so there are at most nine re-encodes; an image still too big
                // at 10 is written anyway.
                int quality = 100;
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                while (baos.size() > MAX_PICTURE_BYTES && quality > 10) {
                    // reset clears the previous attempt so only the last encoding is written.
                    baos.reset();
                    quality -= 10;
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baos.toByteArray());
                } catch (IOException e) {
                    Log.e("FileUtils", "图片写入失败", e);
                    // Returning here means the handler gets no message when the file cannot be
                    // written.
                    return;
                }
                // Sent from the worker thread; the Handler delivers it on its own looper's thread.
                handler.sendEmptyMessage(MSG_COMPRESS_FINISHED);
            }
        }).start();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering on smooths the result; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Base64 字符串转图片，无法解析时返回 null
     */
    public static Bitmap convertStringToBitmap(String string) {
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught below; bytes that are
            // not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 图片文件转 Base64 字符串，读取失败时返回空字符串
     */
    public static String convertImageFileToString(String path) {
        File file = new File(path);
        // The buffer is sized from the file length; reading stops early at end of stream, leaving
        // any remainder as zeros.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = fis.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // NO_WRAP yields a single line without line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            // Also reached when the file does not exist, since FileNotFoundException is an
            // IOException.
            return "";
        }
    }
}
