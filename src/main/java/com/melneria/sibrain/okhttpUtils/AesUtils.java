/*
 * encrypt and decrypt are inverses built on the one cipher helper, so text encrypted with a key
 * and IV comes back from decrypt with the same pair. The UTF-8 byte lengths must suit AES: 16 for
 * the IV, and 16, 24 or 32 for the key. Otherwise init throws.
 */
package com.melneria.sibrain.okhttpUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding,秘钥和向量为UTF-8字符串,密文Base64
 */
public class AesUtils {

    public static String encrypt(String key, String data, String iv) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line, with no inserted line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data, String iv) throws Exception {
        // trim drops surrounding whitespace, such as a trailing newline in a response body, before
        // the text is decoded.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
