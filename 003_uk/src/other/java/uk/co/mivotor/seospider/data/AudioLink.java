/*
 * Audio link that adds a per-class version number after the shared link fields. LinkType.AUDIO
 * points at readFrom, which builds a default instance and then fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AudioLink extends AbstractGenericLink
{
	/**
	 * Separate from the inherited format version. It is written after the base fields and read
	 * back without being checked.
	 */
	private static final long serialVersionUID2 = 1L;

	AudioLink(final AudioLinkBuilder builder)
	{
		super(LinkType.AUDIO, builder);
	}

	@Override
	public final void accept(final LinkDataVisitor visitor)
	{
		visitor.visit(this);
	}

	@Override
	public final void writeTo(final ObjectOutputStream stream) throws IOException
	{
		super.writeTo(stream);
		stream.writeLong(serialVersionUID2);
	}

	@Override
	protected final void readFields(final ObjectInputStream stream, final long version) throws IOException, ClassNotFoundException
	{
		super.readFields(stream, version);
		// Must stay after super.readFields so the stream position matches writeTo's order.
		stream.readLong(); // class version
	}

	static AudioLink readFrom(final ObjectInputStream stream, final long version) throws IOException, ClassNotFoundException
	{
		// The builder's values are only placeholders; readFields overwrites them according to the
		// base version.
		final AudioLink audioLink = new AudioLinkBuilder().build();
		audioLink.readFields(stream, version);
		return audioLink;
	}
}
