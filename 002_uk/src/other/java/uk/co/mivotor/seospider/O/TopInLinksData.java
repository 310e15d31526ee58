package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The Class TopInLinksData.
 */
public final class TopInLinksData {

	/** The Constant VERSION. */
	private static final int VERSION = 1;
	
	/** The encoded URL. */
	private String encodedUrl;

	/** The display URL. */
	private String displayUrl;

	/** The number of inlinks. */
	private int numInLinks;

	/**
	 * Instantiates a new top in links data.
	 *
	 * @param encodedUrl
	 *            the encoded URL
	 * @param numInLinks
	 *            the number of inlinks
	 */
	TopInLinksData(final String encodedUrl, final int numInLinks) {
		this.encodedUrl = encodedUrl;
		// The display form is derived once here; read takes it from the stream instead of deriving
		// it again.
		this.displayUrl = uk.co.mivotor.utils.url2.UrlDisplay.toDisplayUrl(encodedUrl);
		this.numInLinks = numInLinks;

	}

	/** Instantiates a new top in links data. */
	private TopInLinksData() {
		//Used when deserialising
	}



	/**
	 * Writes the specified {@link TopInLinksData} to the specified stream.
	 *
	 * @param topInLinksData the top in links data
	 * @param oos            the {@link java.io.ObjectOutputStream} to write to
	 * @throws IOException if an I/O error occurs
	 */
	static void write(final TopInLinksData topInLinksData, final ObjectOutputStream oos) throws IOException {
		oos.writeInt(VERSION);
		// writeUTF throws for null URLs, and the field order must match read.
		oos.writeUTF(topInLinksData.encodedUrl);
		oos.writeUTF(topInLinksData.displayUrl);
		oos.writeInt(topInLinksData.numInLinks);
	}

	/**
	 * Reads a {@link TopInLinksData} from the specified stream.
	 *
	 * @param ois the {@link java.io.ObjectInputStream} to read from
	 * @return the read {@link TopInLinksData}
	 * @throws IOException if an I/O error occurs
	 */
	static TopInLinksData read(final ObjectInputStream ois) throws IOException {

		final TopInLinksData topInLinksData = new TopInLinksData();
		// version, not needed yet
		ois.readInt();
		topInLinksData.encodedUrl = ois.readUTF();
		topInLinksData.displayUrl = ois.readUTF();
		topInLinksData.numInLinks = ois.readInt();

		return topInLinksData;
	}

	/**
	 * Gets the encoded URL.
	 *
	 * @return the encoded URL
	 */
	final String getEncodedUrl() {
		return encodedUrl;
	}

	/**
	 * Gets the display URL.
	 *
	 * @return the display URL
	 */
	public final String getDisplayUrl() {
		return displayUrl;
	}

	/**
	 * Gets the number of inlinks.
	 *
	 * @return the number of inlinks
	 */
	public final int getNumInLinks() {
		return numInLinks;
	}

	/**
	 * Sets the number of inlinks.
	 *
	 * @param numInLinks
	 *            the new number of inlinks
	 */
	final void setNumInLinks(final int numInLinks) {
		// numInLinks is part of equals and hashCode, so changing it while the object sits in a
		// hash set makes it unfindable.
		this.numInLinks = numInLinks;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof TopInLinksData)) {
			return false;
		}

		TopInLinksData rhs = (TopInLinksData) obj;

		return new EqualsBuilder().append(encodedUrl, rhs.encodedUrl)
				.append(displayUrl, rhs.displayUrl)
				.append(numInLinks, rhs.numInLinks)
				.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(encodedUrl)
				.append(displayUrl)
				.append(numInLinks)
				.toHashCode();
	}

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("TopInLinksData", this).append("mEncodedUrl", encodedUrl)
				.append("mDisplayUrl", displayUrl)
				.append("mNumInLinks", numInLinks)
				.toString();
	}
}
