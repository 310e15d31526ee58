package uk.co.mivotor.seospider.mcp;

import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Wrapper around a request.
 * Reconstructs the request body from the byte array that was already read,
 * followed by the remaining data of the original input stream.
 */
final class CachedBodyRequestWrapper
	extends HttpServletRequestWrapper
{
	/**
	 * Built once, so every getInputStream() call returns the same stream and its read position.
	 */
	private final ServletInputStream bodyStream;

	CachedBodyRequestWrapper(HttpServletRequest request, byte[] cachedBody, InputStream rawRequestStream)
	{
		super(request);

		// Bytes already read come first, then the rest of the raw stream, so downstream readers
		// see the whole body once, in order.
		InputStream reconstructedStream = new SequenceInputStream(
			new ByteArrayInputStream(cachedBody), rawRequestStream);

		this.bodyStream = new TrackingInputStream(reconstructedStream);
	}

	@Override
	public final ServletInputStream getInputStream()
	{
		return bodyStream;
	}

	/**
	 * Reconstruct the reader to use the new streams
	 * @return a buffered reader that processes the rest of the request
	 */
	@Override
	public final BufferedReader getReader()
	{
		String encoding = this.getCharacterEncoding();
		// Falls back to UTF-8 when the request declares no encoding; an unknown encoding name
		// throws here.
		Charset charset = (encoding != null) ? Charset.forName(encoding) : StandardCharsets.UTF_8;

		// Reads from the same stream as getInputStream(), so mixing the two on one request
		// consumes shared data.
		return new BufferedReader(new InputStreamReader(bodyStream, charset));
	}
}
