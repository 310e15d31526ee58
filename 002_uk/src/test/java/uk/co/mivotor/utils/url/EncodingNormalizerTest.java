package uk.co.mivotor.utils.url;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Removing "." and ".." segments from a URL's path.
 */
class EncodingNormalizerTest {

    @Test
    void parentSegmentAfterOnlyEmptySegmentsIsRemoved() {
        SfUri url = new SfUri("https://example.com/a/..//../x");

        assertEquals("https://example.com/x", url.normalizeEncoding().toUriString());
    }
}
