/*
 * Hashes UTF-8 text with MD5 into a 32-character lower-case hex string, or returns an empty string
 * if hashing throws.
 */
package com.teldedex.youqisheng.tools;

import java.security.MessageDigest;

/**
 * 接口签名
 */
public class MD5 {

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte unsigned, so -1 prints as ff and not as a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
