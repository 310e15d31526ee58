/*
 * Holds one structured-data document as compressed text plus its format, and decompresses the text
 * on each read. It serialises itself as a version long, the format object and the byte array, and
 * readFrom rebuilds it from those fields without recompressing. Two documents are equal when their
 * formats are the same object and their texts are isomorphic RDF graphs.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;

public final class NTriplesDocument
{
	private static final Long serialVersionUID = 1L;

	private NTriplesDocumentFormat format;
	private byte[] bytes;

	NTriplesDocument(final NTriplesDocumentFormat format, final String text)
	{
		this(format, TextUtils2.compress(text));
	}

	private NTriplesDocument(final NTriplesDocumentFormat format, final byte[] bytes)
	{
		super();
		this.format = format;
		this.bytes = bytes;
	}

	public final String getText()
	{
		String text;
		try
		{
			text = TextUtils2.decompress(this.bytes);
		}
		catch (final IOException e)
		{
			// A decompression failure yields empty text, so a corrupt document reads like an empty
			// one.
			text = "";
		}
		return text;
	}

	public final NTriplesDocumentFormat getFormat()
	{
		return this.format;
	}

	final void writeTo(final ObjectOutputStream stream) throws IOException
	{
		stream.writeLong(serialVersionUID);
		stream.writeObject(this.format);
		ByteArraySerialiser.writeBytes(this.bytes, stream);
	}

	public static NTriplesDocument readFrom(final ObjectInputStream stream)
			throws IOException, ClassNotFoundException
	{
		// The version is read to keep the stream aligned but is not checked.
		stream.readLong();
		final var format = (NTriplesDocumentFormat) stream.readObject();
		final byte[] bytes = ByteArraySerialiser.readBytes(stream);
		return new NTriplesDocument(format, bytes);
	}

	@Override
	public final int hashCode()
	{
		// Instances can't be hash keys or set members, since this always throws.
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object o)
	{
		boolean result = false;
		if(this == o)
		{
			result = true;
		}
		else if(o instanceof NTriplesDocument)
		{
			final var that = (NTriplesDocument) o;
			result =
					(this.format == that.format)
					&& RdfUtils.isomorphic(this.getText(), that.getText());
		}
		return result;
	}

	@Override
	public final String toString()
	{
		return "NTriplesDocument [" + "mFormat=" + this.format
			+ System.lineSeparator() + ", mNTriplesDocument=" + this.getText() + "]";
	}
}
