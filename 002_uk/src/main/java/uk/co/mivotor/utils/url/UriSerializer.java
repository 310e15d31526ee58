package uk.co.mivotor.utils.url;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.TextUtils;

final class UriSerializer {


    static String serialize(UriParts parts) {

        StringBuilder buf = new StringBuilder();

        if (parts.scheme() != null) {
            var scheme = StringUtils.appendIfMissing(StringUtils.removeEnd(parts.scheme(), "//"), ":");
            // Only the scheme is lowercased; host case is kept here.
            buf.append(StringUtils.lowerCase(scheme));
        }

        if (parts.authority() != null) {
            var authority = parts.authority();
            String host = null;

            if (authority != null) {
                // An empty disallowed set still percent-encodes spaces and control characters in
                // the authority.
                host = encode(authority, "");

            }
            // An empty authority still writes "//".
            buf.append("//").append(host);
        }


        // A leading slash is added only when both scheme and authority are present.
        boolean invalidPath = parts.scheme() == null || parts.authority() == null;

        var rawPath = parts.path();
        String encodedPath = null;
        if (rawPath != null) {
            // Brackets are encoded in the path but not in the query or fragment.
            encodedPath = encode(rawPath, "<>\"{}|^`\\[]");
        }

        String path = "";
        // Spaces were encoded above, so only an empty path counts as blank here, and then no slash
        // is written.
        if (TextUtils.isBlank(encodedPath)) {
            path = "";
        } else {
            if (!invalidPath && !encodedPath.startsWith("/")) {
                encodedPath = "/" + encodedPath;
            }
            path = encodedPath;
        }
        buf.append(path);


        if (parts.query() != null) {
            var query = parts.query();
            String encodedQuery = null;
            if (query != null) {
                encodedQuery = encode(query, "<>\"{}|^`\\");
            }
            // An empty query still writes "?", so the marker is kept.
            buf.append("?").append(encodedQuery);
        }
        if (parts.fragment() != null) {
            var fragment = parts.fragment();
            String encodedFragment = null;
            if (fragment != null) {
                // "#" is encoded inside a fragment, so a second "#" cannot start another fragment.
                encodedFragment = encode(fragment, "<>\"{}|^`\\#");
            }
            buf.append("#").append(encodedFragment);
        }
        return buf.toString();
    }


    /**
     * '%' is never encoded, so escapes already in the input are kept as they are. Non-ASCII
     * letters are copied unencoded too.
     */
    private static String encode(String raw, String disallowedChars) {
        StringBuilder buf = new StringBuilder();

        byte[] bytes;
        for (int i = 0; i < raw.length(); ++i) {
            char ch = raw.charAt(i);
            if (isAllowed(ch, disallowedChars)) {
                buf.append(ch);
            } else {
                // Each char is encoded by itself, so a surrogate pair is split and each half turns
                // into "?" bytes (%3F) instead of the real code point.
                bytes = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                byte[] utf8Bytes = bytes;
                int byteCount = bytes.length;

                for (int j = 0; j < byteCount; ++j) {
                    byte b = utf8Bytes[j];
                    // The mask makes the byte unsigned; for example a space gives %20 and U+00A0
                    // gives %C2%A0.
                    buf.append("%").append(String.format("%02X", b & 255));
                }
            }
        }

        return buf.toString();
    }

    private static boolean isAllowed(char ch, String disallowedChars) {
        // isSpaceChar covers Unicode space separators such as U+00A0 but not tab or newline, which
        // are caught as ISO control characters instead.
        return !Character.isSpaceChar(ch) && !Character.isISOControl(ch) && disallowedChars.indexOf(ch) == -1;
    }
}
