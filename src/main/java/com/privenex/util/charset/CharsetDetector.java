package com.privenex.util.charset;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the charset of a text file from its bytes (juniversalchardet, Mozilla's detector).
 * When the bytes give no answer, plain ASCII reads as UTF-8 and other text takes the usual
 * legacy charset of the {@link #language} the user runs the app in.
 */
public final class CharsetDetector {

    /** Language code of the user's locale (e.g. "ko"), the hint for undecided text. */
    public String language;

    private byte[] data = new byte[0];

    public final void setText(byte[] bytes) {
        this.data = bytes;
    }

    public final Result detect() {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, data.length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        if (name == null) {
            name = isAscii(data) ? Constants.CHARSET_UTF_8 : getLanguageCharset(language);
        }
        return new Result(new Match(name));
    }

    private static boolean isAscii(byte[] bytes) {
        for (byte b : bytes) {
            if ((b & 0x80) != 0)
                return false;
        }
        return true;
    }

    private static String getLanguageCharset(String language) {
        if ("ko".equals(language))
            return Constants.CHARSET_EUC_KR;
        if ("ja".equals(language))
            return Constants.CHARSET_SHIFT_JIS;
        if ("zh".equals(language))
            return Constants.CHARSET_GB18030;
        if ("ru".equals(language) || "uk".equals(language) || "bg".equals(language))
            return Constants.CHARSET_WINDOWS_1251;
        return Constants.CHARSET_WINDOWS_1252;
    }

    /** The charsets that detect() can answer, as offered for a manual choice. */
    public static String[] getEncodingNames() {
        return new String[] {
                Constants.CHARSET_UTF_8, Constants.CHARSET_UTF_16BE, Constants.CHARSET_UTF_16LE,
                Constants.CHARSET_EUC_KR, Constants.CHARSET_ISO_2022_KR,
                Constants.CHARSET_SHIFT_JIS, Constants.CHARSET_EUC_JP, Constants.CHARSET_ISO_2022_JP,
                Constants.CHARSET_GB18030, Constants.CHARSET_HZ_GB_2312, Constants.CHARSET_ISO_2022_CN,
                Constants.CHARSET_BIG5, Constants.CHARSET_EUC_TW,
                Constants.CHARSET_WINDOWS_1251, Constants.CHARSET_KOI8_R, Constants.CHARSET_ISO_8859_5,
                Constants.CHARSET_MACCYRILLIC, Constants.CHARSET_IBM855, Constants.CHARSET_IBM866,
                Constants.CHARSET_WINDOWS_1252, Constants.CHARSET_WINDOWS_1253, Constants.CHARSET_ISO_8859_7,
                Constants.CHARSET_WINDOWS_1255, Constants.CHARSET_ISO_8859_8 };
    }

    public static final class Match {
        private final String name;

        Match(String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }
    }

    public static final class Result {
        public final Match charset;

        Result(Match charset) {
            this.charset = charset;
        }
    }
}
