/*
 * Builds random strings from 62 letters and digits.
 */
package com.teldedex.youqisheng.tools;

import java.util.Random;

/**
 * Random default nickname for users who have none.
 */
public class PermissionUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** length random letters and digits. */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is an independent pick from the 62, so length 6 gives six picks; a
            // length of zero or less gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
