/*
 * RSA helpers. The first parses a Base64 X.509 public key string into a PublicKey, and the second
 * encrypts bytes with such a key and returns Base64. Both return null on any exception.
 */
package com.melneria.sibrain.okhttpUtils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    //X.509 Base64公钥字符串转PublicKey,忽略换行
    public static PublicKey keyStrToPublicKey(String publicKeyStr) {
        try {
            // All whitespace is removed first, so a PEM body copied with its line breaks still
            // decodes.
            byte[] keyBytes = Base64.decode(publicKeyStr.replaceAll("\\s", ""), Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //公钥加密,结果Base64
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            // With PKCS1 padding the input can be at most the key size minus 11 bytes, for example
            // 245 bytes with a 2048-bit key. Longer data throws and returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the Base64 output on one line, with no newline characters.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
