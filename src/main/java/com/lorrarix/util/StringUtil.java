/*
 * Static string helpers: substring tests, lowercasing of arrays or around a kept substring, JSON
 * array to list, joining a list with per-item prefix, suffix and separator, and percent-encoding
 * of characters above 0xFF as UTF-8 bytes; the methods share no state.
 */
package com.lorrarix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class StringUtil {

    public static boolean aContainsB(String a, String b) {
        return aContainsB(a, b, true);
    }

    public static boolean aContainsB(String a, String b, boolean ignoreCase) {
        if (ignoreCase) {
            // Locale.ENGLISH keeps lowercasing the same under any default locale, such as Turkish
            // with its dotted I.
            a = a.toLowerCase(Locale.ENGLISH);
            b = b.toLowerCase(Locale.ENGLISH);
            return a.contains(b);
        } else {
            return a.contains(b);
        }
    }

    public static String[] toLowerCase(String[] source, boolean isTrim) {
        if (source == null) {
            return null;
        }
        String[] result = new String[source.length];
        for (int i = 0; i < source.length; i++) {
            if (isTrim)
                result[i] = source[i].toLowerCase().trim();
            else
                result[i] = source[i].toLowerCase();
        }
        return result;
    }

    /**
     * Json array 转 String list
     *
     * @param jsonArr
     * @return
     */
    public static List<String> jsonArr2StringList(JSONArray jsonArr) {
        List<String> list = new ArrayList<String>();
        try {
            if (jsonArr != null && jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // If getString throws, the catch returns the items collected before that
                    // index.
                    list.add(jsonArr.getString(i));
                }
            }
        } catch (Exception e) {
            // JSONExp
        }
        return list;
    }
    /**
     * string list 转string
     * @param list
     * @param prefix 前缀
     * @param sufix 后缀
     * @param splitJoinStr  分隔符
     * @return
     */
    public static String stringList2String(List<String> list,String prefix,String sufix,String splitJoinStr) {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<list.size();i++){
            String str = list.get(i);
            sb.append(prefix);
            sb.append(str);
            sb.append(sufix);
            // The separator goes only between items: [a,b] with prefix '<', suffix '>' and
            // separator ',' gives '<a>,<b>'.
            if (i != list.size() -1){
                sb.append(splitJoinStr);
            }
        }
        return sb.toString();
    }
    /**
     * 忽略大小写
     *
     * @param source
     * @param str
     * @return
     */
    public static String toLowerCase(String source, String str) {
        // The first occurrence of str keeps its case and the text around it is lowercased; for
        // example source 'ABcDE' with str 'cD' gives 'ab' + 'cD' + 'e' = 'abcDe'.
        int index = source.indexOf(str);
        String start = source.substring(0, index);
        String end = source.substring(index + str.length());
        return start.toLowerCase() + str + end.toLowerCase();
    }

    public static String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Chars up to 0xFF are copied unchanged; any other char becomes %XX for each of its
            // UTF-8 bytes.
            if (c >= 0 && c <= 0xff       ) {
                sb.append(c);
            } else {
                String part = String.valueOf(c);
                // A valid surrogate pair is encoded together, giving its four-byte UTF-8 form
                // instead of two lone surrogates.
                if (Character.isHighSurrogate(c) && i + 1 < s.length()
                        && Character.isLowSurrogate(s.charAt(i + 1))) {
                    part = s.substring(i, i + 2);
                    i++;
                }
                byte[] b;
                try {
                    b = part.getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps, for example, -28 to 228, written
                    // as E4.
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

}
