package com.mivanix.Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HelperClass {
    /**
     * Percent-encodes the characters of an address that a URL cannot carry as they are (non-ASCII
     * letters and spaces), so that e.g. an image named in Persian can be loaded.
     */
    public static String Encode_Url(String url) {
        if (url == null)
            return null;
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cp == ' ')
                res.append("%20");
            else if (cp > 127)
                try {
                    res.append(URLEncoder.encode(ch, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    res.append(ch);
                }
            else
                res.append(ch);
            i += ch.length();
        }
        return res.toString();
    }
}
