/*
 * Makes a random 16-character key string from upper and lower case letters and digits, using
 * SecureRandom.
 */
package com.melneria.unit;

import java.security.SecureRandom;

public class StringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    //随机生成16位AES秘钥
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each character is one of 62, picked uniformly, so a key carries about 95 bits of
            // randomness.
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
