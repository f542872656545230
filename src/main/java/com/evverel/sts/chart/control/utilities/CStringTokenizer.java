/*
 * Enumerates tokens like StringTokenizer, but reports an empty string between two adjacent
 * delimiters instead of skipping it. Each constructor first copies the input and inserts a marker
 * character between every pair of neighbouring delimiters. It then hands the result to a wrapped
 * StringTokenizer, and the read methods turn a token equal to the marker back into "".
 */
package com.evverel.sts.chart.control.utilities;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class CStringTokenizer implements Enumeration {

    // marker inserted between adjacent delimiters so that empty tokens are reported
    private final static String emptySign = "\u266a";
    private StringTokenizer st = null;

    /**
     * When returnDelims is true, the inserted marker also comes back between the two delimiter
     * tokens, as an empty string.
     */
    public CStringTokenizer(String str, String delim, boolean returnDelims) {
        if ((str == null) || (delim == null)) {
            this.st = new StringTokenizer(str, delim, returnDelims);
        }
        else {

            final CStringBuffer buffer = new CStringBuffer();
            final char[] cstr = str.toCharArray();
            final char[] cdelim = delim.toCharArray();
            int i = 0;

            // Example with delimiter ",": "a,,b" is copied as "a", ",", marker, ",", "b", which
            // tokenizes to "a", "", "b". Only gaps between two delimiters get a marker, so a
            // leading or trailing delimiter as in ",a," still yields just "a".
            for (i = 0; i < (cstr.length - 1); i++) {
                buffer.append(cstr[i]);
                if (isDelim(cstr[i], cdelim) && isDelim(cstr[i + 1], cdelim)) {
                    buffer.append(emptySign);
                }
            }
            // The loop stops before the last character because it looks one character ahead, so
            // the last character is appended here. An empty input appends nothing.
            if (cstr.length > 0) {
                buffer.append(cstr[cstr.length - 1]);
            }
            this.st = new StringTokenizer(buffer.toString(), delim, returnDelims);
        }
    }

    public CStringTokenizer(String str, String delim) {
        if ((str == null) || (delim == null)) {
            this.st = new StringTokenizer(str, delim);
        }
        else {
            final CStringBuffer buffer = new CStringBuffer();
            final char[] cstr = str.toCharArray();
            final char[] cdelim = delim.toCharArray();
            int i = 0;

            for (i = 0; i < (cstr.length - 1); i++) {
                buffer.append(cstr[i]);
                if (isDelim(cstr[i], cdelim) && isDelim(cstr[i + 1], cdelim)) {
                    buffer.append(emptySign);
                }
            }
            if (cstr.length > 0) {
                buffer.append(cstr[cstr.length - 1]);
            }
            this.st = new StringTokenizer(buffer.toString(), delim);
        }
    }

    /**
     * Uses the same whitespace delimiters as the default StringTokenizer, so two spaces in a row
     * produce an empty token.
     */
    public CStringTokenizer(String str) {
        String delim = " \t\n\r\f";

        if ((str == null) || (delim == null)) {
            this.st = new StringTokenizer(str, delim);
        }
        else {
            final CStringBuffer buffer = new CStringBuffer();
            final char[] cstr = str.toCharArray();
            final char[] cdelim = delim.toCharArray();
            int i = 0;

            for (i = 0; i < (cstr.length - 1); i++) {
                buffer.append(cstr[i]);
                if (isDelim(cstr[i], cdelim) && isDelim(cstr[i + 1], cdelim)) {
                    buffer.append(emptySign);
                }
            }
            if (cstr.length > 0) {
                buffer.append(cstr[cstr.length - 1]);
            }
            this.st = new StringTokenizer(buffer.toString(), delim);
        }
    }

    /**
     * Linear scan over the delimiter characters.
     */
    private boolean isDelim(char c, char[] cdelim) {
        boolean ret = false;

        for (int i = 0; i < cdelim.length; i++) {
            if (c == cdelim[i]) {
                ret = true;
                break;
            }
        }
        return (ret);
    }

    /**
     * The count includes the tokens made from inserted markers.
     */
    public int countTokens() {
        return (this.st.countTokens());
    }

    public boolean hasMoreElements() {
        return (this.st.hasMoreElements());
    }

    public Object nextElement() {
        Object ret = this.st.nextElement();
        // An input token that itself equals the marker character also comes back as an empty
        // string.
        if ((ret != null) && (ret instanceof String) && ((String) ret).equals(emptySign)) {
            ret = "";
        }
        return (ret);
    }

    public boolean hasMoreTokens() {
        return (this.st.hasMoreTokens());
    }

    public String nextToken() {
        String ret = this.st.nextToken();
        if ((ret != null) && ret.equals(emptySign)) {
            ret = "";
        }
        return (ret);
    }
}
