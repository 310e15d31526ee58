/*
 * Value object pairing an hreflang string with a reference string, each held in a JavaFX string
 * property. No setters exist and both properties are final, so the pair is fixed after
 * construction. Equality and hash code both use the two current values, so entries with the same
 * pair compare equal and hash alike.
 */
package uk.co.mivotor.utils.sitemap;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class ImageSitemapEntry {

	private final StringProperty hreflang;

	private final StringProperty href;

	public ImageSitemapEntry(final String hreflang, final String reference) {
		this.hreflang = new SimpleStringProperty(hreflang);
		this.href = new SimpleStringProperty(reference);
	}

	public final String getHreflang() {
		return this.hreflang.get();
	}

	public final String getHref() {
		return this.href.get();
	}

	@Override
	public final int hashCode() {
		// Seeds 17 and 37 fold hreflang then href into the hash; null values are accepted,
		// matching equals, which treats two nulls as equal.
		return new HashCodeBuilder(17, 37).append(this.hreflang.get()).append(this.href.get()).toHashCode();
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true; // reference check
		}

		// Compares exact runtime classes rather than using instanceof, so only another
		// ImageSitemapEntry can match.
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}

		final ImageSitemapEntry that = (ImageSitemapEntry) other;

		return new EqualsBuilder().append(this.hreflang.get(), that.hreflang.get())
				.append(this.href.get(), that.href.get()).isEquals();
	}

	@Override
	public final String toString() {
		// The label and field names printed here differ from the class and field names.
		return new StyledToStringBuilder("SitemapHreflang", this).appendField("mHreflang", this.hreflang.get())
				.appendField("mHref", this.href.get()).toString();
	}

}
