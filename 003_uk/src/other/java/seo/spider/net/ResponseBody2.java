/*
 * Mutable holder for a response body stream with its encoding and content type, created only
 * inside this package. Encoding and content type start as empty strings rather than null, while
 * the stream may stay null until setStream is called.
 */
package seo.spider.net;

import java.io.InputStream;

/**
 * A holder for the received response body.
 *
 */
public final class ResponseBody2 {
	
    private InputStream stream;
	private String encoding = "";
	private String contentType = "";

	// Prevent external instantiation
	ResponseBody2(InputStream pEntity) {

		stream = pEntity;
	}

	// Prevent external instantiation
	ResponseBody2() {

		// Builds a body with no stream yet.
		this(null);
	}

	public final String getEncoding() {

		return encoding;
	}

	public final void setEncoding(String pEncoding) {

		encoding = pEncoding;
	}

	public final void setContentType(String pContentType) {

		contentType = pContentType;
	}

	public final String getContentType() {

		return contentType;
	}

	public final void setStream(InputStream pStream) {

		stream = pStream;
	}

	public final InputStream getStream() {

		return stream;
	}
}
