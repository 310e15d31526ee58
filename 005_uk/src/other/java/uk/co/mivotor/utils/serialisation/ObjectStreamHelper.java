/*
 * Keeps an object output stream that writes into memory, so a caller can write through
 * getObjectOutputStream and then take the bytes or reopen them as an input stream. Both of those
 * flush first, so everything written before the call is included.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStreamHelper
{
	private ByteArrayOutputStream byteArrayStream;

	private ObjectOutputStream objectStream;

	public ObjectStreamHelper() throws IOException
	{
		this.byteArrayStream = new ByteArrayOutputStream();
		this.objectStream = new ObjectOutputStream(this.byteArrayStream);
	}

	public ObjectOutputStream getObjectOutputStream()
	{
		return this.objectStream;
	}

	public ObjectInputStream createObjectInputStream() throws IOException
	{
		// Each call builds a fresh input stream over a copy of the bytes written so far; later
		// writes do not reach it.
		return new ObjectInputStream(new ByteArrayInputStream(this.objectOutputStreamToBytes()));
	}

	public byte[] objectOutputStreamToBytes() throws IOException
	{
		this.objectStream.flush(); // Final flushing
		return this.byteArrayStream.toByteArray();
	}

	public static ObjectInputStream toObjectInputStream(final byte[] bytes) throws IOException
	{
		return new ObjectInputStream(new ByteArrayInputStream(bytes));
	}
}
