/*
 * Wraps a byte array so it can be passed through the database layer, compared by content and
 * serialised with a custom stream format.
 */
package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;

import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;

/**
 * A class to wrap a byte[] for use with db layer.
 */
public class ByteArray implements Serializable
{
	private static final long serialVersionUID = 1L;
	private byte[] mByteArray;

	public ByteArray(byte[] bytes)
	{
		// Keeps the caller's array reference without copying, so later changes to that array show
		// through getBytes.
		mByteArray = bytes;
	}

	public ByteArray()
	{
		mByteArray = new byte[0];
	}

	public byte[] getBytes()
	{
		return mByteArray;
	}

	public void setBytes(byte[] array)
	{
		mByteArray = array;
	}

	/**
	 * @return true if the byte array is empty.
	 */
	public boolean isEmpty()
	{
		if (mByteArray.length == 0)
			return true;
		return false;
	}

	/**
	 * @return number of elements in byte array.
	 */
	public int size()
	{
		return mByteArray.length;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result = false;
		if (this == other)
		{
			result = true;
		}
		else if (other instanceof ByteArray)
		{
			ByteArray otherArray = (ByteArray) other;
			// Content equality: wrappers around two distinct arrays holding the same bytes are
			// equal.
			result = Arrays.equals(mByteArray, otherArray.mByteArray);
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		// Hashing is unsupported, so instances must not be used as keys in hash-based maps or
		// sets.
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString()
	{
		return "[ByteArray: " + Hex.encodeHexString(mByteArray) + "]";
	}

	/**
	 * The read order must mirror writeObject exactly; reading the bytes before consuming the long
	 * would misalign the stream.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		/* Skip the version marker written by writeObject. */
		in.readLong();
		mByteArray = ByteArraySerialiser.unserialise(in);
	}

	private void writeObject(ObjectOutputStream out) throws ClassNotFoundException, IOException
	{
		out.writeLong(serialVersionUID);
		ByteArraySerialiser.serialise(mByteArray, out);
	}
}
