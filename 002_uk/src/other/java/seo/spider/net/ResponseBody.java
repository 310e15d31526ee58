/*
 * Mutable holder for a response's content stream, together with its content type and encoding,
 * both of which stay empty strings until set. Only code in this package can construct one; the
 * no-argument form starts with a null stream to be supplied later through setStream.
 */
package seo.spider.net;

import java.io.InputStream;

public final class ResponseBody {

    private InputStream stream;

    private String contentType = "";
    private String encoding = "";

    ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    ResponseBody() {
        this(null);
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public final String getEncoding() {
        return encoding;
    }

    public final void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Returns null if the object was built with the no-argument constructor and no stream has been
     * set since.
     */
    public final InputStream getStream() {
        return stream;
    }
}
