/*
 * Unescapes HTML entities by streaming the text through Entities.HTML40 into a Writer; the String
 * overload wraps a StringWriter around the Writer overload and returns null for null input.
 */
package com.lorrarix.util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class StringEscapeUtils {
    public static String unescapeHtml(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Only an initial size hint; the StringWriter grows if the output is longer.
            int capacity =  (int) (str.length() * 1.5);
            StringWriter writer = new StringWriter(capacity);
            unescapeHtml(writer, str);
            return writer.toString();
        } catch (IOException e) {
            // Can't happen
            return null;
        }
    }


    public static void unescapeHtml(Writer out, String str) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("The Writer must not be null.");
        } else if (str != null) {
            Entities.HTML40.unescape(out, str);
        }
    }
}
