/*
 * Static helpers for request crypto: random letter nonces, an MD5-based password built from app
 * ID, nonce plus time and secret, AES/CBC/PKCS5Padding to and from Base64, hex conversion and
 * SHA-1. The HTTP request code makes a nonce and a timestamp, derives the password with
 * createTxzPassword, and splits it into the key and IV for encrypt. TxzEncrypt and TxzDecode
 * instead hash app ID, nonce and timestamp and pass the result to AESUtil. Most failures come back
 * as null; sha1 rethrows them.
 */
package com.lorrarix.comm.util;

import android.util.Base64;

import com.lorrarix.util.AESUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * 生成随机访问码
     */
    public static String createNonce(){
        return createNonce(16);
    }

    /**
     * Appends one randomChar per position, so the result has len ASCII letters; a len of zero or
     * less gives an empty string.
     */
    public static String createNonce(int len){
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        while (count < len) {
            stringBuilder.append((char)randomChar());
            count++;
        }
        return stringBuilder.toString();
    }

    /**
     * A coin flip picks the case, then 26 * Math.random() truncates to 0..25, giving 65..90 (A..Z)
     * or 97..122 (a..z); for example 0.5 gives 13, which becomes 78 (N) or 110 (n).
     */
    private static byte randomChar() {
        if ((int) (2 * Math.random()) == 0) {
            return (byte) ((int) (26 * Math.random()) + 65);
        } else {
            return (byte) ((int) (26 * Math.random()) + 97);
        }
    }

    /**
     * Joins the three strings in order with no separator and returns MD5Util's digest; the request
     * code passes nonce and timestamp already joined as nonce_time.
     */
    public static String createTxzPassword(String app_id, String nonce_time, String app_secret) {
        StringBuilder encode_str = new StringBuilder();
        encode_str.append(app_id).append(nonce_time).append(app_secret);
        return MD5Util.generateMD5(encode_str.toString());
    }

    /**
     * AES-CBC加密
     */
    public static String encrypt(String content, String key, String iv){
        try{
            // The key is taken as UTF-8 bytes and must come to 16, 24 or 32 bytes for AES. The IV
            // must be 16 bytes for CBC. IV and content use the platform default charset. Any
            // exception, such as a wrong key length, yields null.
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            // NO_WRAP emits the Base64 text without line breaks.
            return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.NO_WRAP);
        }catch (Exception e){
            return null;
        }

    }


    /**
     * AES-CBC解密
     * @param key key
     * @param iv_aes 初始向量
     */
    public static String decrypt(String content, String key, String iv_aes) {
        // Each path either overwrites this with the plaintext or sets null on one of the listed
        // crypto exceptions; other runtime exceptions, such as a null argument or malformed
        // Base64, propagate.
        String result = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv_aes.getBytes()));
            // Reverses encrypt: Base64 text back to bytes, then decrypt and unpad; a wrong key or
            // IV usually surfaces here as BadPaddingException.
            byte[] resultpwd = cipher.doFinal(android.util.Base64.decode(content.getBytes(), android.util.Base64.NO_WRAP));
            result = new String(resultpwd);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            LogUtil.i("EncryptUtil", "decrypt failed: " + e);
            result = null;
        }
        return result;
    }

    /**
     * 将二进制转换成16进制
     */
    public static String parseByte2HexStr(byte buf[]) {
        // Each byte is masked to 0..255 and written as two uppercase hex digits, with a leading
        // zero added to single digits; byte 0x0A gives 0A and -1 gives FF.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            str.append(hex.toUpperCase());
        }
        return str.toString();
    }

    /**
     * 将16进制转换为二进制
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        // Empty input gives null; otherwise each digit pair is read high then low, so 1F gives
        // 1*16+15 = 31, and a non-hex character throws NumberFormatException.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Hashes the UTF-8 bytes with SHA-1 and returns 40 lowercase hex characters; any failure, a
     * null argument included, is rethrown as a RuntimeException.
     */
    public static String sha1(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(data.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();
            // Create Hex String
            return toHex(messageDigest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lowercase digits, so toHex output differs in case from parseByte2HexStr.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Writes the high nibble, then the low one; masking with 0x0f after the shift drops sign
     * extension, so byte -1 gives ff.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Password is the MD5 of app ID, nonce and timestamp joined in that order, the same as
     * TxzEncrypt, so both ends need the same three values; AESUtil decrypts with it and any
     * exception yields null.
     */
    public static String TxzDecode(String str,String app_id,String nonce,String _rt){
        try {
            String password = MD5Util.generateMD5(app_id +nonce+_rt);
            String res = AESUtil.decrypt(str, password);
            LogUtil.i("EncryptUtil","TxzDecode: res="+res);
            return res;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Mirrors TxzDecode: same MD5 password, AESUtil encryption, null on any exception.
     */
    public static String TxzEncrypt(String data,String app_id,String nonce,String _rt){
        try {
            String password = MD5Util.generateMD5(app_id + nonce + _rt);
            return AESUtil.encrypt(data, password);
        }catch (Exception e){
            return null;
        }

    }


}
