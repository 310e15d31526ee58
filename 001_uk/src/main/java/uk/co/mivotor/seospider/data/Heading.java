/*
 * Holds one heading found on a page: its text, passed through Truncator with a limit of 4000, and
 * whether that text came from the element or from an image's alt text. A Normaliser can rewrite
 * the content later, so content is not final, while source is. writeTo and readFrom stream a
 * heading by hand in a fixed order, and equals and hashCode compare both fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Represents a HTML heading on a page
 *
 */
public final class Heading {

	/**
	 * Written first by writeTo; readFrom reads it and discards the value.
	 */
	private static final long serialVersionUID = 1;

	private String content;
	private final HeadingSource source;

	public Heading(String content, HeadingSource source) {
		this.content = Truncator.truncate(content, 4000, "CrawlerModeData mH1s");
		this.source = source;
	}

	/**
	 * @return content of the heading
	 */
	public final String getContent() {
		return content;
	}
	
	/**
	 * @return Source type of the heading
	 */
	public final HeadingSource getSource() {
		return source;
	}

	public final void applyContentFilter(Normaliser normaliser) {
		content = normaliser.normalise(content);
	}
	
	public final void writeTo(ObjectOutputStream out) throws IOException {
		out.writeLong(serialVersionUID);
		out.writeUTF(content);
		out.writeObject(source);
	}
	
	public static Heading readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The read order must match writeTo: the version long, then the UTF content, then the
		// source object.
		in.readLong();
		String content = in.readUTF();
		HeadingSource source = (HeadingSource) in.readObject();
		
		// Going through the constructor passes the read content through Truncator again.
		return new Heading(content, source);
	}

	@SuppressWarnings("null")
	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("Heading", this)
				.append("mContent", content)
				.append("mSource", source)
				.toString();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		
		if ((obj == null) || (getClass() != obj.getClass())) return false;
		
		Heading other = (Heading) obj;

		return new EqualsBuilder()
				.append(content, other.content)
				.append(source, other.source)
				.isEquals();
	}
	
	@Override
	public final int hashCode() {
		return (new HashCodeBuilder(19, 43))
				.append(content)
				.append(source)
				.toHashCode();
	}

	/** Where the heading text came from: the element's own text, or an image's alt text inside it. */
	public enum HeadingSource {
		TEXT,
		IMG_ALT
	}
}
