/*
 * AES encryption and decryption in ECB mode with PKCS5 padding, over raw bytes or over UTF-8
 * strings carried as Base64. Every public method first turns the string key into a 16-character
 * key, filled out with '0' characters or with a caller-given padding string, then cut to 16. The
 * string forms wrap the byte forms: encrypt(String) encodes UTF-8 then Base64, decrypt(String)
 * decodes Base64 then UTF-8. Failures inside the byte methods are caught and reported as a null
 * return.
 */
package com.lorrarix.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * A null key is treated as empty. Example: key abc becomes abc followed by thirteen 0
     * characters, while a 20-character key keeps only its first 16.
     */
    private static SecretKeySpec buildKey(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] raw = null;
        try {
            // Length was counted in characters, so the byte array is 16 bytes long only when every
            // character encodes to one UTF-8 byte.
            raw = (sb.toString()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(raw, "AES");
    }

	//用keyPadding将密钥补足或截断为16位
    private static SecretKeySpec buildKeyWithPadding(String key, String keyPadding) {
        // The padding string is appended whole, then the result is cut to 16 characters. Example:
        // key abc with padding xy gives abc plus seven copies of xy, 17 characters, trimmed to
        // abcxyxyxyxyxyxyx.
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append(keyPadding);
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] raw = null;
        try {
            raw = (sb.toString()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * 加密
     *
     * @param rawData 待加密的二进制内容
     * @param key     加解密密钥
     * @return 加密后的二进制内容
     */
    public static byte[] encrypt(byte[] rawData, String key) {
        try {
            SecretKeySpec skeySpec = buildKey(key);
            // With PKCS5 padding the output is the input rounded up to the next multiple of 16
            // bytes, a full extra block when already aligned, e.g. 16 bytes in gives 32 out.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            return cipher.doFinal(rawData);
        } catch (Exception e) {
            // Any failure, including a null input, is printed and turned into a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param rawText 待加密的字符串
     * @param key     加解密密钥，可空
     * @return BASE64格式的加密的字符串
     */
    public static String encrypt(String rawText, String key) {
        byte[] rawData = null;

        try {
            rawData = rawText.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] encryptData = encrypt(rawData, key);

        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; decoding with
        // DEFAULT accepts that form.
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    /**
     * 解密
     *
     * @param encrypted 待解密的二进制内容
     * @param key       加解密密钥
     * @return 解密后的二进制内容
     */
    public static byte[] decrypt(byte[] encrypted, String key) {
        try {
            SecretKeySpec skeySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // A wrong key or corrupted data usually fails the padding check here, which the catch
            // turns into null.
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as decrypt(byte[], String) but builds the key with the caller's padding string instead
     * of 0 characters.
     */
    public static byte[] decrypt(byte[] encrypted, String key, String keyPadding) {
        try {
            SecretKeySpec skeySpec = buildKeyWithPadding(key, keyPadding);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 解密
     *
     * @param encryptedText Base64格式的待解密的二进制内容
     * @param key           加解密密钥
     * @return 解密后的字符串
     */
    public static String decrypt(String encryptedText, String key) {
        byte[] rawData = null;
        try {
            // Malformed Base64 is caught here, leaving rawData null; the byte decrypt then fails
            // on the null input and this method returns null.
            rawData = Base64.decode(encryptedText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decryptData = decrypt(rawData, key);
        if (decryptData == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(decryptData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flow as decrypt(String, String), but the key is built with the caller's padding string.
     */
    public static String decrypt(String encryptedText, String key, String keyPadding) {
        byte[] rawData = null;
        try {
            rawData = Base64.decode(encryptedText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decryptData = decrypt(rawData, key, keyPadding);
        if (decryptData == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(decryptData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
