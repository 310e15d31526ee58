/*
 * Holds a response body stream together with the content type and charset found for it, so a
 * charset search can return the stream it replaced along with its findings; both strings start
 * empty.
 */
package seo.spider.net;

import java.io.InputStream;

public final class DecodingState
{
	private InputStream stream;
	private String contentType = "";
	private String charset = "";

	DecodingState()
	{
		this(null);
	}

	DecodingState(InputStream stream)
	{
		this.stream = stream;
	}

	public final String getContentType()
	{
		return contentType;
	}

	public final void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public final void setCharset(String charset)
	{
		this.charset = charset;
	}

	public final String getCharset()
	{
		return charset;
	}

	public final void setStream(InputStream stream)
	{
		this.stream = stream;
	}

	public final InputStream getStream()
	{
		return stream;
	}
}
