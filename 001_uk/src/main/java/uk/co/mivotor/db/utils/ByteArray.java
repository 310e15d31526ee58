package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Wraps a raw byte array so it can be bound and read as a database value, serialised, and compared
 * by content rather than by array identity.
 */
public class ByteArray implements Serializable
{
	private static final Logger LOGGER = LogManager.getLogger(ByteArray.class);

	/** The version UID of this class for serialisation. */
	private static final long	serialVersionUID	= 1L;

	/** The byte array contained 'within' this object. */
	private byte[] mByteArray;

	/**
	 * Keeps the given array as is, without copying, so later changes to it show through this
	 * object.
	 */
	public ByteArray(final byte[] byteArray)
	{
		mByteArray = byteArray;
	}

	public ByteArray()
	{
		// The no-argument form starts empty rather than null, so isEmpty and size work at once.
		mByteArray = new byte[0];
	}

	public byte[] getByteArray()
	{
		return mByteArray;
	}

	public final void setByteArray(final byte[] byteArray)
	{
		mByteArray = byteArray;
	}

	public final boolean isEmpty()
	{
		return (mByteArray.length == 0);
	}

	public final int size()
	{
		return mByteArray.length;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj instanceof ByteArray)
		{
			final ByteArray other = (ByteArray) obj;

			// Two bytes are needed for the gzip check; the length must be above 2 before they are
			// read.
			boolean isGzip = this.mByteArray.length > 2;

			//magic number for gzip: 1f 8b so 31 139
			if (isGzip)
			{
				isGzip = (Byte.toUnsignedInt(this.mByteArray[0]) == 31) && (Byte.toUnsignedInt(this.mByteArray[1]) == 139);
			}

			if (isGzip)
			{
				//Compare the uncompressed text rather than the compressed bytes
				try
				{
					// Only this side is tested for the gzip header; the other side is decompressed
					// on that basis, and an IOException there makes the result false.
					final String uncompM1 = TextUtils2.decompress(this.mByteArray);
					final String uncompM2 = TextUtils2.decompress(other.mByteArray);
					return uncompM1.equals(uncompM2);
				}
				catch (final IOException e)
				{
					// After a failed decompression the method falls through and returns false, so
					// the two values count as unequal.
					LOGGER.error(() -> "Failed to uncompress gzip data ", e);
				}
			}
			else
			{
				final byte[] o1 = this.mByteArray;
				final byte[] o2 = other.mByteArray;
				return Arrays.equals(o1, o2);
			}
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Hashes the raw bytes, so it follows plain byte equality but not the decompressed-text
		// equality above.
		return new HashCodeBuilder(17, 37).append(mByteArray).toHashCode();
	}

	@Override
	public String toString()
	{
		return "[ByteArray: " + Hex.encodeHexString(mByteArray) + "]";
	}

	/**
	 * Reads the object data from the supplied data input stream.
	 * 
	 * @param in
	 *            The input stream with data to read.
	 * @throws IOException
	 *             If an error occurred whilst reading.
	 */
	//Spotless-off
	private void readObject(final ObjectInputStream in) throws IOException
	{
		// The version written by writeObject is read to keep the stream aligned; its value is not
		// used.
		final long version = in.readLong();
		mByteArray = ByteArraySerialiser.readBytes(in);
	}
	//Spotless-on

	/**
	 * Writes the object data to the supplied data output stream.
	 * 
	 * @param out
	 *            The output stream to receive the data.
	 * @throws IOException
	 *             If an error occurred whilst writing.
	 */
	//Spotless-off
	private void writeObject(final ObjectOutputStream out) throws IOException
	{
		// The version goes first and must be read back first in readObject.
		out.writeLong(serialVersionUID);
		ByteArraySerialiser.writeBytes(mByteArray, out);
	}
	//Spotless-on

}
