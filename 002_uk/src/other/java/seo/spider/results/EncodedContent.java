/*
 * Pairs a byte array with its encoding name; the array is stored and returned as the same
 * reference, never copied.
 */
package seo.spider.results;

public final class EncodedContent {
    private final byte[] data;
    private final String encoding;

    public EncodedContent(
        final byte[] data,
        final String encoding
    ) {
        this.data = data;
        this.encoding = encoding;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final String getEncoding() {
        return this.encoding;
    }
}
