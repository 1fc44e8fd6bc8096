package com.pelvador.radio.utils;

import com.lorrarix.util.AESUtil;
import com.lorrarix.util.MD5Util;

/**
 * AES of stored values (the activated country id list), keyed by MD5(secret + uuid), so the
 * value decodes only on the device that wrote it. Decode gives null when it does not decode.
 */
public class EncryptUtils {

    public static String RadioEncode(String src, String secret, String uuid) {
        return AESUtil.encrypt(src, MD5Util.generateMD5(secret + uuid));
    }

    public static String RadioDecode(String src, String secret, String uuid) {
        return AESUtil.decrypt(src, MD5Util.generateMD5(secret + uuid));
    }
}
