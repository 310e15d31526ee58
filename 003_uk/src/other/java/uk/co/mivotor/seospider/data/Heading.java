/*
 * Text of a heading plus where it came from, with content truncated on construction. Content can
 * be swapped for a pooled string and written to or read from a stream as version, content, then
 * source. Reading rebuilds through the constructor, so truncation is applied again to loaded text.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class Heading
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not final because applyTransform replaces it with the pool's string.
	 */
	private String mContent;
	private final HeadingSource mSource;

	public enum HeadingSource {CRAWLING_MODE, EXTRACTOR_XML, EXTRACTOR_HTML, EXTRACTOR_CSS, SCRIPT, WEB_CLIENT_KIT}

	/**
	 * @param content The content of the heading
	 * @param source  The source of the heading
	 */
	public Heading(final String content, final HeadingSource source)
	{
		// The label passed here is the one recorded by the truncator, whatever the heading source.
		mContent = TextTruncator.truncate(content, 4000, "CrawlerModeData mH1s");
		mSource = source;
	}

	/**
	 * @return The content of the heading
	 */
	public final String getContent()
	{
		return mContent;
	}

	public final HeadingSource getSource()
	{
		return mSource;
	}

	public final void applyTransform(final StringPool pool)
	{
		mContent = pool.intern(mContent);
	}

	public final void writeTo(final ObjectOutputStream stream) throws IOException
	{
		stream.writeLong(serialVersionUID);
		// writeUTF throws NullPointerException if content is null.
		stream.writeUTF(mContent);
		stream.writeObject(mSource);
	}

	public static Heading readFrom(final ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		// The version is read and discarded; any value is accepted and the same layout assumed.
		stream.readLong(); // version

		final String content = stream.readUTF();
		final HeadingSource source = (HeadingSource) stream.readObject();
		return new Heading(content, source);
	}

	@Override
	public final String toString()
	{
		return new StyledToStringBuilder("Heading", this)
				.appendField("mContent", mContent)
				.appendField("mSource", mSource)
				.toString();
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}
		final Heading other = (Heading) obj;
		return new EqualsBuilder()
				.append(mContent, other.mContent)
				.append(mSource, other.mSource)
				.isEquals();
	}

	@Override
	public final int hashCode()
	{
		// HashCodeBuilder requires both seeds to be odd; the fields match those in equals.
		return new HashCodeBuilder(19, 43)
				.append(mContent)
				.append(mSource)
				.toHashCode();
	}

}
