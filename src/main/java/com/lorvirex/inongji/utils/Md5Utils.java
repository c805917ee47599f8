/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hexadecimal text.
 */
package com.lorvirex.inongji.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class Md5Utils {

    /**
     * @return 字符串 UTF-8 编码的 MD5 值，32 位小写十六进制
     */
    public static String getMD5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0–255 so that -1 prints as ff; 16 digest
                // bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
