package com.ixmevio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES-CBC for values sent to the server, and AES for the app's own encrypted log files.
 */
public class AndroidEncryptUtil {

    /**
     * Ends every AES block, so blocks appended one after another to a file can be told apart and
     * decrypted together.
     */
    private static final String AES_BLOCK_END = ";";

    public static String encryptDESCBC(String message, String key, String iv) throws Exception {
        return encryptDESCBC(message, key, iv, Base64.NO_WRAP);
    }

    /**
     * DES/CBC/PKCS5Padding with the 8-byte key and iv, returned in Base64 with the given flags.
     */
    public static String encryptDESCBC(String message, String key, String iv, int base64Flags) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"),
                new IvParameterSpec(iv.getBytes()));
        return Base64.encodeToString(cipher.doFinal(message.getBytes()), base64Flags);
    }

    private static Cipher aesCipher(int mode, String password) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * One Base64 block closed by AES_BLOCK_END; "" if the text cannot be encrypted.
     */
    public static String encryptAES(String content, String password) {
        try {
            byte[] data = aesCipher(Cipher.ENCRYPT_MODE, password).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP) + AES_BLOCK_END;
        } catch (Exception e) {
            AndroidUtils.ERROR("AndroidEncryptUtil", "encryptAES: ", e);
            return "";
        }
    }

    /**
     * Decrypts every block of the text (as written by encryptAES, possibly many joined) and joins
     * the plain texts.
     */
    public static String decryptAES(String content, String password) throws Exception {
        Cipher cipher = aesCipher(Cipher.DECRYPT_MODE, password);
        StringBuilder builder = new StringBuilder();
        for (String block : content.split(AES_BLOCK_END)) {
            String b = block.trim();
            if (b.length() > 0) {
                builder.append(new String(cipher.doFinal(Base64.decode(b, Base64.DEFAULT)), StandardCharsets.UTF_8));
            }
        }
        return builder.toString();
    }
}
