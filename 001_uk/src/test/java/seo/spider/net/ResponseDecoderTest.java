/*
 * Decodes an HTML body given with no Content-Type and checks that the text comes out in the
 * charset the document's meta tag names, and that the label falls back to text/html.
 */
package seo.spider.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Decoding a response body into text.
 */
class ResponseDecoderTest {

    @Test
    void responseWithoutContentTypeTakesTheCharsetDeclaredInTheDocument() {
        // Encoded as ISO-8859-1, so é and ï are single bytes that are not valid UTF-8 on their own
        // and would not decode to these letters under a UTF-8 guess.
        final byte[] body = "<html><head><meta charset=\"ISO-8859-1\"><title>Caf\u00e9</title></head><body>na\u00efve</body></html>"
                .getBytes(StandardCharsets.ISO_8859_1);

        // no Content-Type header: the type passed in is null
        final TimedTextBuffer text = ResponseDecoder.decodeHtml(new ByteArrayInputStream(body), 1_000_000, 1_000_000,
                null, null, false, "https://example.com/");

        assertTrue(text.getText().contains("<title>Caf\u00e9</title>"), text.getText());
        assertTrue(text.getText().contains("na\u00efve"), text.getText());
        assertEquals("text/html", text.getLabel());
    }
}
