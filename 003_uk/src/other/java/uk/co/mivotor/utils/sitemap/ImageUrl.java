/*
 * Mutable wrapper around one image location string held in a JavaFX property. Equality compares
 * only that location, and two null locations count as equal.
 */
package uk.co.mivotor.utils.sitemap;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

/** Stored as part of {@link SiteMapEntry} */
public final class ImageUrl {

	private StringProperty loc;

	public ImageUrl(final String imageLocation) {
		this.loc = new SimpleStringProperty(imageLocation);
	}

	public final void setLoc(final String value) {
		this.loc.set(value);
	}

	public final String getLoc() {
		return this.loc.get();
	}

	@Override
	public final int hashCode() {
		// Always throws, so instances cannot serve as hash keys or sit in hash-based sets, even
		// though equals is overridden.
		throw new NotImplementedException("hashCode should not be called for SiteMapImage");
	}

	/** Treat equal based on location only */
	@Override
	public final boolean equals(final Object other) {
		boolean bEqual = false;
		if (this == other) {
			bEqual = true;
		} else if (other instanceof ImageUrl) {
			final ImageUrl that = (ImageUrl) other;
			// Objects.equals tolerates null on either side, returning true only when both are null
			// or both strings match.
			bEqual = Objects.equals(this.loc.get(), that.loc.get());
		}
		return bEqual;
	}

	@Override
	public final String toString() {
		return "SiteMapImage[, mLoc=" + this.loc.get() + "]";
	}

}
