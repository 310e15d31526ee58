/*
 * Collects object-stream output in memory: callers write through getStream and then call
 * toByteArray to get everything written so far.
 */
package uk.co.mivotor.utils.N;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class ObjectBytesWriter
{
	private ByteArrayOutputStream bytes;
	private ObjectOutputStream stream;

	public ObjectBytesWriter() throws IOException
	{
		this.bytes = new ByteArrayOutputStream();
		this.stream = new ObjectOutputStream(bytes);
	}

	public final ObjectOutputStream getStream()
	{
		return stream;
	}

	public final byte[] toByteArray() throws IOException
	{
		// Flushing first pushes data still buffered in the ObjectOutputStream into the byte
		// buffer; without it, recent writes could be missing from the result.
		stream.flush();
		return bytes.toByteArray();
	}
}
