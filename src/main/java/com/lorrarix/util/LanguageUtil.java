/*
 * Maps locale codes such as "en-US" to single-bit language ids and engine name strings, and back
 * again, using one static table of LanguageBean entries built when the class loads. Bit ids can be
 * OR-ed into one long mask; getLangListFromLong and getLangStrListFromLong split a mask back into
 * its bits or codes. Every lookup scans the table in insertion order and takes the first match.
 * convertLanguage2SupportLanguage folds an arbitrary locale string onto a code from the table,
 * which getEngineName, isSupportLanguage, isSplitBySpace and enableLayoutDirectionRTL then match
 * by exact string comparison.
 */
package com.lorrarix.util;

import android.text.TextUtils;

import com.lorrarix.util.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static state: the two lists are built once at class load and shared by all callers.
 */
public class LanguageUtil {

    /**
     * Each id is a distinct power of two, from 1 (1<<0) through 134217728 (1<<27), plus 536870912
     * (1<<29), so any set of them can be combined with | into one long and tested with &; a new id
     * must take a bit no other constant uses.
     */
    public static final long enu_oversea = 1L;
    public static final long rur_oversea = 2L;
    public static final long arw_oversea = 4L;
    public static final long arg_oversea = 8L;
    public static final long dede_oversea = 16L;
    public static final long eses_oversea = 32L;
    public static final long esmx_oversea = 64L;
    public static final long frca_oversea = 128L;
    public static final long frfr_oversea = 256L;
    public static final long itit_oversea = 512L;
    public static final long ptbr_oversea = 1024L;
    public static final long ptpt_oversea = 2048L;
    public static final long enau_oversea = 4096L;
    public static final long engb_oversea = 8192L;
    public static final long enin_oversea = 16384L;
    public static final long trtr_oversea = 32768L;
    public static final long idid_oversea = 65536L;
    public static final long thth_oversea = 131072L;
    public static final long enie_oversea = 262144L;
    public static final long enza_oversea = 524288L;
    public static final long ensc_oversea = 1048576L;
    public static final long vivn_oversea = 2097152L;
    public static final long fair_oversea = 4194304L;
    public static final long kokr_oversea = 8388608L;
    public static final long plpl_oversea = 16777216L;
    public static final long zhhk_oversea = 33554432L;
    public static final long heis_oversea = 67108864L;
    public static final long jajp_oversea = 134217728L;
    public static final long czcz_oversea = 536870912L;

    public static final String ENGINE_NAME_ENUS_ONLINE_GOOGLE_API = "enus_oga";
    public static final String ENGINE_NAME_ENUS_ONLINE_GOOGLE_SPEECH = "enus_osr";
    public static final String ENGINE_NAME_ENUS_ONLINE_GOOGLE_SDK = "enus_ogs";
    public static final String ENGINE_NAME_FAIR_ONLINE_GOOGLE_SPEECH = "fair_osr";
    public static final String ENGINE_NAME_ENUS_HOUNDIFY = "enus_houndify";
    public static final String ENGINE_NAME_ESES_HOUNDIFY = "eses_houndify";
    public static final String ENGINE_NAME_KOKR_ONLINE_GOOGLE_SPEECH = "kokr_osr";
    public static final String ENGINE_NAME_DEDE_ONLINE_GOOGLE_SPEECH = "dede_osr";
    public static final String ENGINE_NAME_ENUS_EARLY = "enus_early";
    public static final String ENGINE_NAME_DEDE_HOUNDIFY = "dede_houndify";
    public static final String ENGINE_NAME_PLPL_ONLINE_GOOGLE_SPEECH = "plpl_osr";
    public static final String ENGINE_NAME_VIVN_ONLINE_GOOGLE_SPEECH = "vivn_osr";
    public static final String ENGINE_NAME_VIVN_SPEECH = "vivn_osr";

    public static final String ENGINE_NAME_ARMA_ONLINE_GOOGLE_SPEECH = "arma_osr";
    public static final String ENGINE_NAME_ARG_OVERSEA = "arg_oversea";
    public static final String ENGINE_NAME_ARW_OVERSEA = "arw_oversea";
    public static final String ENGINE_NAME_DEDE_OVERSEA = "dede_oversea";
    public static final String ENGINE_NAME_ENU_OVERSEA = "enu_oversea";
    public static final String ENGINE_NAME_RUR_OVERSEA = "rur_oversea";
    public static final String ENGINE_NAME_ESES_OVERSEA = "eses_oversea";
    public static final String ENGINE_NAME_ESMX_OVERSEA = "esmx_oversea";
    public static final String ENGINE_NAME_FRFR_OVERSEA = "frfr_oversea";
    public static final String ENGINE_NAME_FRCA_OVERSEA = "frca_oversea";
    public static final String ENGINE_NAME_ITIT_OVERSEA = "itit_oversea";
    public static final String ENGINE_NAME_PTBR_OVERSEA = "ptbr_oversea";
    public static final String ENGINE_NAME_PTPT_OVERSEA = "ptpt_oversea";
    public static final String ENGINE_NAME_ENAU_OVERSEA = "enau_oversea";
    public static final String ENGINE_NAME_ENGB_OVERSEA = "engb_oversea";
    public static final String ENGINE_NAME_ENIN_OVERSEA = "enin_oversea";
    public static final String ENGINE_NAME_TRTR_OVERSEA = "trtr_oversea";
    public static final String ENGINE_NAME_IDID_OVERSEA = "idid_oversea";
    public static final String ENGINE_NAME_THTH_OVERSEA = "thth_oversea";
    public static final String ENGINE_NAME_ENIE_OVERSEA = "enie_oversea";
    public static final String ENGINE_NAME_ENZA_OVERSEA = "enza_oversea";
    public static final String ENGINE_NAME_ENSC_OVERSEA = "ensc_oversea";
    public static final String ENGINE_NAME_VIVN_OVERSEA = "vivn_oversea";
    public static final String ENGINE_NAME_FAIR_OVERSEA = "fair_oversea";
    public static final String ENGINE_NAME_KOKR_OVERSEA = "kokr_oversea";
    public static final String ENGINE_NAME_PLPL_OVERSEA = "plpl_oversea";
    public static final String ENGINE_NAME_ZHHK_OVERSEA = "zhhk_oversea";
    public static final String ENGINE_NAME_CZCZ_OVERSEA = "czcz_oversea";

    public static final String ENGINE_NAME_ZHCN_OVERSEA = "zhcn_oversea";
    public static final String ENGINE_NAME_HEIS_OVERSEA = "heis_oversea";
    public static final String ENGINE_NAME_JAJP_OVERSEA = "jajp_oversea";

    public static final String ENGINE_NAME_RUR_ONLINE_GOOGLE_SPEECH = "ruru_osr";
    public static final String ENGINE_NAME_ESES_ONLINE_GOOGLE_SPEECH = "eses_osr";
    public static final String ENGINE_NAME_ESMX_ONLINE_GOOGLE_SPEECH = "esmx_osr";
    public static final String ENGINE_NAME_FRFR_ONLINE_GOOGLE_SPEECH = "frfr_osr";
    public static final String ENGINE_NAME_ITIT_ONLINE_GOOGLE_SPEECH = "itit_osr";
    public static final String ENGINE_NAME_PTBR_ONLINE_GOOGLE_SPEECH = "ptbr_osr";
    public static final String ENGINE_NAME_PTPT_ONLINE_GOOGLE_SPEECH = "ptpt_osr";
    public static final String ENGINE_NAME_ENIN_ONLINE_GOOGLE_SPEECH = "enin_osr";
    public static final String ENGINE_NAME_TRTR_ONLINE_GOOGLE_SPEECH = "trtr_osr";
    public static final String ENGINE_NAME_IDID_ONLINE_GOOGLE_SPEECH = "idid_osr";
    public static final String ENGINE_NAME_THTH_ONLINE_GOOGLE_SPEECH = "thth_osr";
    public static final String ENGINE_NAME_CZCZ_ONLINE_GOOGLE_SPEECH = "czcz_osr";

    public static final String ENGINE_NAME_HEIS_ONLINE_GOOGLE_SPEECH = "heis_osr";
    public static final String ENGINE_NAME_JAJP_ONLINE_GOOGLE_SPEECH = "jajp_osr";

    public static final String ENGINE_NAME_WHISPER_ENUS = "enus_whisper";
    public static final String ENGINE_NAME_WHISPER_DEDE = "dede_whisper";
    public static final String ENGINE_NAME_WHISPER_FRFR = "frfr_whisper";
    public static final String ENGINE_NAME_WHISPER_ITIT = "itit_whisper";
    public static final String ENGINE_NAME_WHISPER_PTPT = "ptpt_whisper";
    public static final String ENGINE_NAME_WHISPER_PTBR = "ptbr_whisper";
    public static final String ENGINE_NAME_WHISPER_RURU = "ruru_whisper";
    public static final String ENGINE_NAME_WHISPER_ESES = "eses_whisper";
    public static final String ENGINE_NAME_WHISPER_JAJP = "jajp_whisper";
    public static final String ENGINE_NAME_WHISPER_TRTR = "trtr_whisper";
    public static final String ENGINE_NAME_WHISPER_PLPL = "plpl_whisper";
    public static final String ENGINE_NAME_WHISPER_ENIN = "enin_whisper";

    /**
     * The table every lookup scans. Each entry pairs a locale code with a bit id and an engine
     * name, and several codes share one bit (ar-MA/ar-WW, id-ID/in-ID, he-IS/iw-IL, cz-CZ/cs-CZ).
     * Bit-to-code lookups return the first matching entry, so reordering entries changes what
     * getEngineConfig and convertId2Lang report.
     */
    private static final ArrayList<LanguageBean> supportedLanguages = new ArrayList<>();

    static {
        supportedLanguages.add(new LanguageBean("en-US", enu_oversea, "enu_oversea"));
        supportedLanguages.add(new LanguageBean("ru-RU", rur_oversea, "rur_oversea"));
        // ar-EG is the only code on arg_oversea, while ar-MA and ar-WW share arw_oversea;
        // converted back by bit, 4 gives "ar-MA" and 8 gives "ar-EG".
        supportedLanguages.add(new LanguageBean("ar-EG", arg_oversea, "arg_oversea"));
        supportedLanguages.add(new LanguageBean("ar-MA", arw_oversea, "arw_oversea"));
        supportedLanguages.add(new LanguageBean("ar-WW", arw_oversea, "arw_oversea"));
        supportedLanguages.add(new LanguageBean("de-DE", dede_oversea, "dede_oversea"));
        supportedLanguages.add(new LanguageBean("es-ES", eses_oversea, "eses_oversea"));
        supportedLanguages.add(new LanguageBean("es-MX", esmx_oversea, "esmx_oversea"));
        supportedLanguages.add(new LanguageBean("fr-CA", frca_oversea, "frca_oversea"));
        supportedLanguages.add(new LanguageBean("fr-FR", frfr_oversea, "frfr_oversea"));
        supportedLanguages.add(new LanguageBean("it-IT", itit_oversea, "itit_oversea"));
        supportedLanguages.add(new LanguageBean("pt-BR", ptbr_oversea, "ptbr_oversea"));
        supportedLanguages.add(new LanguageBean("pt-PT", ptpt_oversea, "ptpt_oversea"));
        supportedLanguages.add(new LanguageBean("en-AU", enau_oversea, "enau_oversea"));
        supportedLanguages.add(new LanguageBean("en-GB", engb_oversea, "engb_oversea"));
        supportedLanguages.add(new LanguageBean("en-IN", enin_oversea, "enin_oversea"));
        supportedLanguages.add(new LanguageBean("tr-TR", trtr_oversea, "trtr_oversea"));
        supportedLanguages.add(new LanguageBean("id-ID", idid_oversea, "idid_oversea"));
        // 印度尼西亚语支持 in-ID 定位
        supportedLanguages.add(new LanguageBean("in-ID", idid_oversea, "idid_oversea"));
        supportedLanguages.add(new LanguageBean("th-TH", thth_oversea, "thth_oversea"));
        supportedLanguages.add(new LanguageBean("en-IE", enie_oversea, "enie_oversea"));
        supportedLanguages.add(new LanguageBean("en-ZA", enza_oversea, "enza_oversea"));
        supportedLanguages.add(new LanguageBean("en-SC", ensc_oversea, "ensc_oversea"));
        supportedLanguages.add(new LanguageBean("fa-IR", fair_oversea, "fair_oversea"));
        supportedLanguages.add(new LanguageBean("vi-VN", vivn_oversea, "vivn_oversea"));
        supportedLanguages.add(new LanguageBean("ko-KR", kokr_oversea, "kokr_oversea"));
        supportedLanguages.add(new LanguageBean("pl-PL", plpl_oversea, "plpl_oversea"));
        supportedLanguages.add(new LanguageBean("zh-HK", zhhk_oversea, "zhhk_oversea"));
        // iw-IL is listed after he-IS, so the heis bit resolves to "he-IS" when converted back to
        // a code.
        supportedLanguages.add(new LanguageBean("he-IS", heis_oversea, "heis_oversea"));
        supportedLanguages.add(new LanguageBean("iw-IL", heis_oversea, "heis_oversea"));
        supportedLanguages.add(new LanguageBean("ja-JP", jajp_oversea, "jajp_oversea"));
        // "cz-CZ" precedes "cs-CZ", so the czcz bit converts back to "cz-CZ"; getNativeName then
        // rewrites it to "cs-CZ" before building a Locale.
        supportedLanguages.add(new LanguageBean("cz-CZ", czcz_oversea, "czcz_oversea"));
        supportedLanguages.add(new LanguageBean("cs-CZ", czcz_oversea, "czcz_oversea"));
        // Runs last in the static block. langIds is declared later in the file without an
        // initializer, so the list assigned here survives; giving that declaration an initializer
        // would replace the list after this call.
        initLangIds();
    }

    /**
     * Returns the live table rather than a copy, so any change a caller makes to it alters every
     * lookup in this class.
     */
    public static ArrayList<LanguageBean> getSupportedLang() {
        return supportedLanguages;
    }

    /**
     * Exact, case-sensitive match on the code; an unknown or null code yields an empty string
     * rather than null.
     */
    public static String getEngineName(String lang) {
        String engineName = "";
        for (LanguageBean languageBean : supportedLanguages) {
            if (languageBean.getLangCode().equals(lang)) {
                engineName = languageBean.getLocalEngine();
                break;
            }
        }
        return engineName;
    }

    /**
     * Only exact codes count, so "en-NZ" or "en_US" report false; convertLanguage2SupportLanguage
     * maps such values onto a listed code.
     */
    public static boolean isSupportLanguage(String lang) {
        for (LanguageBean languageBean : supportedLanguages) {
            if (languageBean.getLangCode().equals(lang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One entry per distinct bit id, in ascending bit order, filled by initLangIds from the static
     * block; unlike the table, alias codes add no duplicates here.
     */
    private static ArrayList<Long> langIds;

    private static void initLangIds() {
        langIds = new ArrayList<>();
        langIds.add(enu_oversea);
        langIds.add(rur_oversea);
        langIds.add(arw_oversea);
        langIds.add(arg_oversea);
        langIds.add(dede_oversea);
        langIds.add(eses_oversea);
        langIds.add(esmx_oversea);
        langIds.add(frca_oversea);
        langIds.add(frfr_oversea);
        langIds.add(itit_oversea);
        langIds.add(ptbr_oversea);
        langIds.add(ptpt_oversea);
        langIds.add(enau_oversea);
        langIds.add(engb_oversea);
        langIds.add(enin_oversea);
        langIds.add(trtr_oversea);
        langIds.add(idid_oversea);
        langIds.add(thth_oversea);
        langIds.add(enie_oversea);
        langIds.add(enza_oversea);
        langIds.add(ensc_oversea);
        langIds.add(vivn_oversea);
        langIds.add(fair_oversea);
        langIds.add(kokr_oversea);
        langIds.add(plpl_oversea);
        langIds.add(zhhk_oversea);
        langIds.add(heis_oversea);
        langIds.add(jajp_oversea);
        langIds.add(czcz_oversea);
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<Long> getLangList() {
        return langIds;
    }

    public static List<Long> getLangListFromLong(long langBit) {
        List<Long> langs = new ArrayList<>();
        // The position of the highest set bit, plus one, bounds the loop. For langBit 5 (enu|arw),
        // log2 5 ≈ 2.32 gives maxIndex 3, so the loop tests bits 1, 2 and 4 and returns [1, 4].
        // For 0 the logarithm is negative infinity, the cast yields a hugely negative maxIndex,
        // and the result is empty.
        int maxIndex = (int) (Math.log(langBit) / Math.log(2)) + 1;
        for (int i = 0; i < maxIndex; i++) {
            long bit = 1L << i;
            // True only when this single bit is set in the mask.
            if ((bit & langBit) == bit) {
                langs.add(bit);
            }
        }
        return langs;
    }

    /**
     * Walks the bits the same way as getLangListFromLong, but turns each set bit into its code
     * through getEngineConfig. For example, 5 gives ["en-US", "ar-MA"], and a set bit that no
     * entry uses adds an empty string.
     */
    public static List<String> getLangStrListFromLong(long langBit) {
        List<String> langStrs = new ArrayList<>();
        int maxIndex = (int) (Math.log(langBit) / Math.log(2)) + 1;
        for (int i = 0; i < maxIndex; i++) {
            long bit = 1L << i;
            if ((bit & langBit) == bit) {
                langStrs.add(getEngineConfig(bit));
            }
        }
        return langStrs;
    }

    /**
     * Converts element by element, keeping order and duplicates. Each element must be one exact
     * bit id, since a combined mask such as 5 matches no entry and adds "".
     */
    public static List<String> getLangStrListFromLongArr(long[] longArray) {
        List<String> langStrs = new ArrayList<>();
        for(long l : longArray) {
            langStrs.add(getEngineConfig(l));
        }
        return langStrs;
    }

    /**
     * Returns the locale code of the first entry whose bit equals the argument, or "" when none
     * does; a value with more than one bit set never matches.
     */
    public static String getEngineConfig(long bit) {
        for (LanguageBean languageBean : supportedLanguages) {
            if (languageBean.getLang() == bit) {
                return languageBean.getLangCode();
            }
        }
        return "";
    }

    /**
     * Returns -1 for an unknown or null code. As a mask, -1 has every bit set, so test for it
     * before treating the result as a bit id.
     */
    public static long convertLang2Long(String langCode) {
        for (LanguageBean languageBean : supportedLanguages) {
            if (languageBean.getLangCode().equals(langCode)) {
                return languageBean.getLang();
            }
        }
        return -1L;
    }

    /**
     * Same first-match scan as getEngineConfig, so both give "ar-MA" for 4.
     */
    public static String convertId2Lang(long id) {
        for (LanguageBean languageBean : supportedLanguages) {
            if (languageBean.getLang() == id) {
                return languageBean.getLangCode();
            }
        }
        return "";
    }

    /**
     * Picks a code from the table for any locale string in stages: alias prefixes, then an exact
     * supported code, then a language-prefix fallback, and finally "en-US". A null argument throws
     * at startsWith.
     */
    public static String convertLanguage2SupportLanguage(String lang) {
        String supportLanguage = "";
        // Checked before the exact match, so "cs-CZ", although listed itself, is returned as
        // "cz-CZ". Matching is by prefix, so "iw-IL-x" still maps to "he-IS".
        String[][] aliases = {
                {"cs-CZ", "cz-CZ"},
                {"iw-IL", "he-IS"},
                {"in-ID", "id-ID"}
        };
        for (String[] language : aliases) {
            if (lang.startsWith(language[0])) {
                supportLanguage = language[1];
                return supportLanguage;
            }
        }

        // Exact entries such as "es-MX", "fr-CA" or "zh-HK" return unchanged here, before the
        // prefix table could flatten them to "es-ES" or "fr-FR".
        if (isSupportLanguage(lang)) {
            return lang;
        }

        // Regional variants fall onto one default: "en-NZ" gives "en-US", "ar-SA" gives "ar-MA"
        // and "pt-AO" gives "pt-PT". No two prefixes overlap, so their order does not affect the
        // result.
        String[][] prefixFallbacks = {
                {"en-", "en-US"},
                {"ru-", "ru-RU"},
                {"ar-", "ar-MA"},
                {"de-", "de-DE"},
                {"es-", "es-ES"},
                {"fr-", "fr-FR"},
                {"it-", "it-IT"},
                {"pt-", "pt-PT"},
                {"tr-", "tr-TR"},
                {"id-", "id-ID"},
                {"th-", "th-TH"},
                {"fa-", "fa-IR"},
                {"vi-", "vi-VN"},
                {"ko-", "ko-KR"},
                {"pl-", "pl-PL"},
                {"he-", "he-IS"},
                {"ja-", "ja-JP"},
                {"cz-", "cz-CZ"}
        };
        for (String[] language : prefixFallbacks) {
            if (lang.startsWith(language[0])) {
                supportLanguage = language[1];
                return supportLanguage;
            }
        }

        // Anything else ends here as "en-US", for example "zh-TW" (no "zh-" prefix is listed) or
        // an empty string.
        supportLanguage = "en-US";
        return supportLanguage;
    }

    /**
     * Bit ids resolve through getEngineConfig, so an unknown or multi-bit value becomes "" and
     * yields "".
     */
    public static String getNativeName(long language) {
        String langCode = getEngineConfig(language);
        return getNativeName(langCode);
    }

    public static String getNativeName(String langCode) {
        if (TextUtils.isEmpty(langCode)) {
            return "";
        }
        // Needed because "cz" is not an ISO 639 language code, so Locale would find no display
        // name for it; "cs" is the Czech code.
        langCode = normalizeLangCode(langCode);
        // Only "language-country" pairs are handled; "en" alone or "sr-Latn-RS" return "".
        String[] split = langCode.split("-");
        if (split.length == 2) {
            Locale locale = new Locale(split[0], split[1]);
            // Both names come out in the locale's own language, for example "de-DE" gives "Deutsch
            // (Deutschland)"; Locale.ENGLISH below governs only the format call, not the names.
            String country = locale.getDisplayCountry(locale);
            String language = locale.getDisplayLanguage(locale);
            return String.format(Locale.ENGLISH, "%s (%s)", language, country);
        }
        return "";
    }

    private static String normalizeLangCode(String langCode) {
        if (TextUtils.equals("cz-CZ", langCode)) {
            langCode = "cs-CZ";
        }
        return langCode;
    }

    // 此处列出不需要空格做分割的语言
    private static final String[] splitExemptLanguages = {"ja-JP", "th-TH"};

    /**
     * Exact match against the exempt list; every other value, null included, returns true.
     */
    public static boolean isSplitBySpace(String lang) {
        for (String language : splitExemptLanguages) {
            if (language.equals(lang)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exact match on these five codes only.
     */
    public static boolean enableLayoutDirectionRTL(String lang) {
        // Alias forms such as "iw-IL" return false; running a locale through
        // convertLanguage2SupportLanguage first turns it into "he-IS".
        return TextUtils.equals("ar-MA", lang) || TextUtils.equals("ar-WW", lang) || TextUtils.equals("ar-EG", lang) || TextUtils.equals("fa-IR", lang) || TextUtils.equals("he-IS", lang);
    }
}
