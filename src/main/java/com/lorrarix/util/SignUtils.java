package com.lorrarix.util;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the sign is the MD5 of the non-null parameters sorted by name as
 * "k1=v1&k2=v2...", followed by the app token.
 */
public class SignUtils {
    private static final SecureRandom random = new SecureRandom();

    public static String createNonce() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    public static String generateSign2(Map<String, String> args, String appToken) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(args).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(appToken);
        return MD5Util.generateMD5(sb.toString());
    }
}
