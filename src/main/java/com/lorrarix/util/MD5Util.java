/*
 * Computes MD5 digests of files, streams, strings and byte arrays, and each result is turned into
 * a lowercase hex string by convertToHex. Each generateMD5 overload gets a fresh MessageDigest and
 * feeds it the whole input. It returns null instead of throwing when the input is null or any step
 * fails.
 */
package com.lorrarix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    private final static char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * 计算文件的MD5
     * @param file 文件
     * @return 返回MD5字符串，出错时返回null
     */
    public static String generateMD5(File file) {
        // Directories and paths that do not exist fail isFile, so they yield null without opening
        // anything.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                // Reads in 1024-byte chunks and hashes only the len bytes each read filled, so a
                // short final read adds no stale bytes left over from an earlier pass.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the file even when a read throws; the outer catch
                // then turns that failure into null.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        byte[] bytes = digest.digest();
        return convertToHex(bytes);
    }

    /**
     * 计算输入流的MD5
     * @param input 输入流
     * @return 返回MD5字符串，出错时返回null
     */
    public static String generateMD5(InputStream input){
        if(input == null){
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = input.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The stream is read to its end and closed here, so a caller cannot reuse it after a
            // successful hash.
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = digest.digest();
        return convertToHex(bytes);
    }

    /**
     * 计算字符串的MD5
     * @param str 字符串
     * @return 返回md5字符串
     */
    public static String generateMD5(String str){
        if(str == null){
            return null;
        }
        // getBytes with no argument uses the platform default charset, so non-ASCII text can hash
        // differently where that default differs.
        return generateMD5(str.getBytes());
    }

    /**
     * 计算字节数据的MD5
     * @param data 字节数据
     * @return 返回MD5字符串
     */
    public static String generateMD5(byte[] data){
        if(data == null){
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = digest.digest();
        return convertToHex(bytes);
    }

    /**
     * 转换为16进制字符串
     * @param data 要转的字节数据
     * @return 返回对应的16进制字符串
     */
    public static String convertToHex(byte[] data) {
        // Each byte becomes two hex digits, so a 16-byte MD5 digest gives 32 chars. For example,
        // byte -86 masks to 170, whose high nibble 10 and low nibble 10 both map to 'a', giving
        // "aa".
        char[] temp = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int n = data[i] & 0XFF; // (byte值 and 0xFF) 把byte转换为无符号的值
            temp[i * 2] = hexDigits[n >>> 4]; // 无符号右移4位，获取高四位
            temp[i * 2 + 1] = hexDigits[n & 0XF]; // 与操作，获得低四位
        }
        return new String(temp);
    }

}
