package seo.spider.net;

import java.util.function.LongSupplier;

/**
 * Holds the decoded body text together with live byte counters. discard drops the text for good,
 * while the counters keep reporting.
 */
public final class BodyBuffer
{
    private StringBuilder content;
    private final LongSupplier inputCounter;
    private final LongSupplier outputCounter;
    private final String charset;

    /**
     * Character-buffer holding the retained text of a body.
     * @param maxCharsToStore - initial capacity of the buffer
     * @param inputCounter - supplies the number of raw bytes read
     * @param outputCounter - supplies the number of decoded bytes read
     * @param charset - the content type of the body
     */
    public BodyBuffer(final int maxCharsToStore, LongSupplier inputCounter, LongSupplier outputCounter, String charset) {
        this.content = new StringBuilder(maxCharsToStore);
        this.inputCounter = inputCounter;
        this.outputCounter = outputCounter;
        this.charset = charset;
    }
    public final void append(int c) {
        // Each UTF-16 char read is appended as is, so surrogate pairs arrive as two calls.
        this.content.append((char)c);
    }

    public final void discard() {
        this.content = null; //free memory
    }

    public final String getContent() {
        return this.content != null ? this.content.toString() : "";
    }

    public final int getInputCount(){
        // The long count is cast to int, so bodies over 2 GiB wrap to a wrong value.
        return (int)inputCounter.getAsLong();
    }

    public final int getOutputCount(){
        return (int)outputCounter.getAsLong();
    }

    public final String getCharset(){
        return this.charset;
    }
}
