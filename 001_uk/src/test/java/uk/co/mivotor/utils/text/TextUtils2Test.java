/*
 * Checks that urlDecodeFully turns each multi-byte UTF-8 escape into one character and leaves a
 * trailing lone '%' as it is.
 */
package uk.co.mivotor.utils.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * URL decoding of crawled links, as used to key the Google Analytics 4 metrics of a URL.
 */
class TextUtils2Test {

    @Test
    void characterEncodedInSeveralBytesIsDecodedWhole() {
        assertEquals("example.com/café/menü?q=a%",
                TextUtils2.urlDecodeFully("example.com/caf%C3%A9/men%C3%BC?q=a%"));
    }
}
