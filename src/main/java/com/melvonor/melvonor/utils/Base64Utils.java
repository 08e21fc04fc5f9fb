package com.melvonor.melvonor.utils;

import java.util.regex.Pattern;

/**
 * Base64 checks for image sources given as text.
 */
public final class Base64Utils {

    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]*={0,2}");

    private Base64Utils() {
    }

    /**
     * True when the text, line breaks and spaces aside, is non-empty standard Base64: only the
     * Base64 alphabet, at most two '=' of padding at the end, and a length that is a multiple of
     * four. A URL never passes, since ':' and '.' are outside the alphabet.
     */
    public static boolean isBase64(String text) {
        if (text == null) {
            return false;
        }
        String data = text.replaceAll("\\s", "");
        return !data.isEmpty() && data.length() % 4 == 0 && BASE64.matcher(data).matches();
    }
}
