/*
 * Decodes HTML character references while copying a string to a Writer. The single HTML40 instance
 * builds a name-to-code map once. unescape() replaces each reference it can resolve and copies
 * everything else character by character.
 */
package com.lorrarix.util;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * HTML character entities: numeric references, the ISO 8859-1 names and the common HTML 4.0
 * special characters. Unknown entities are written unchanged.
 */
public class Entities {
    private static final String[] LATIN1 = ("nbsp iexcl cent pound curren yen brvbar sect uml copy ordf laquo not shy "
            + "reg macr deg plusmn sup2 sup3 acute micro para middot cedil sup1 ordm raquo frac14 frac12 frac34 iquest "
            + "Agrave Aacute Acirc Atilde Auml Aring AElig Ccedil Egrave Eacute Ecirc Euml Igrave Iacute Icirc Iuml "
            + "ETH Ntilde Ograve Oacute Ocirc Otilde Ouml times Oslash Ugrave Uacute Ucirc Uuml Yacute THORN szlig "
            + "agrave aacute acirc atilde auml aring aelig ccedil egrave eacute ecirc euml igrave iacute icirc iuml "
            + "eth ntilde ograve oacute ocirc otilde ouml divide oslash ugrave uacute ucirc uuml yacute thorn yuml").split(" ");
    private static final String SPECIAL = "quot=34 amp=38 apos=39 lt=60 gt=62 OElig=338 oelig=339 Scaron=352 "
            + "scaron=353 Yuml=376 fnof=402 circ=710 tilde=732 ensp=8194 emsp=8195 thinsp=8201 zwnj=8204 zwj=8205 "
            + "lrm=8206 rlm=8207 ndash=8211 mdash=8212 lsquo=8216 rsquo=8217 sbquo=8218 ldquo=8220 rdquo=8221 "
            + "bdquo=8222 dagger=8224 Dagger=8225 bull=8226 hellip=8230 permil=8240 prime=8242 Prime=8243 "
            + "lsaquo=8249 rsaquo=8250 euro=8364 trade=8482 larr=8592 uarr=8593 rarr=8594 darr=8595";

    public static final Entities HTML40 = new Entities();

    private final Map<String, Integer> names = new HashMap<>();

    private Entities() {
        for (int i = 0; i < LATIN1.length; i++) {
            // Codes follow list order from 160, so nbsp is 160 and copy is 169.
            names.put(LATIN1[i], 160 + i);
        }
        for (String pair : SPECIAL.split(" ")) {
            String[] kv = pair.split("=");
            names.put(kv[0], Integer.parseInt(kv[1]));
        }
    }

    public void unescape(Writer writer, String str) throws IOException {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // A reference runs to the next semicolon anywhere after the ampersand; with none left,
            // the ampersand is copied as is.
            int semi = c == '&' ? str.indexOf(';', i + 1) : -1;
            if (semi < 0) {
                writer.write(c);
                continue;
            }
            String name = str.substring(i + 1, semi);
            Integer code = null;
            try {
                if (name.startsWith("#x") || name.startsWith("#X")) {
                    code = Integer.parseInt(name.substring(2), 16);
                } else if (name.startsWith("#")) {
                    code = Integer.parseInt(name.substring(1));
                } else {
                    // Name lookups are case-sensitive: &amp; resolves to 38 but &AMP; does not.
                    code = names.get(name);
                }
            } catch (NumberFormatException ignored) {
            }
            // An unknown name, an unparsable or negative number, or one past the Unicode range
            // writes just the ampersand. The following characters are then copied one by one, so
            // the whole reference reappears unchanged.
            if (code == null || !Character.isValidCodePoint(code)) {
                writer.write(c);
                continue;
            }
            // &#x41; parses 41 in base 16 to 65 and writes A. Codes above U+FFFF, such as
            // &#x10000;, come out as a surrogate pair of two chars.
            writer.write(Character.toChars(code));
            // Jumps to the semicolon; the loop's i++ resumes after it.
            i = semi;
        }
    }
}
