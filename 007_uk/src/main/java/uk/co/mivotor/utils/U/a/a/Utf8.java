package uk.co.mivotor.utils.U.a.a;

import java.nio.charset.StandardCharsets;

/**
 * Request bodies of the test Google Drive server are read as UTF-8 text.
 */
final class Utf8 {

    private Utf8() {
    }

    static String decode(final byte[] bytes) {
        // Malformed bytes become replacement characters rather than throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
