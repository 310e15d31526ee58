/*
 * Abstract base holding the loc string that identifies an entry and is returned by getId. Equality
 * compares loc against any SiteMapEntry2 subclass; hashCode always throws
 * UnsupportedOperationException.
 */
package uk.co.mivotor.utils.sitemap;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public abstract class SiteMapEntry2 implements Identifiable {

	private StringProperty loc = new SimpleStringProperty("");

	protected SiteMapEntry2() {
		// Delegates so loc starts as the empty string.
		this("");
	}

	protected SiteMapEntry2(final String loc) {
		this.loc.set(loc);
	}

	public final void setLoc(final String loc) {
		this.loc.set(loc);
	}

	@Override
	public final String getId() {
		return this.loc.get();
	}

	@Override
	public String toString() {
		return "SiteMapEntry [mLoc=" + this.loc + "]";
	}

	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object other) {
		boolean bEqual = false;
		if (this == other) {
			// Check common point - same reference
			bEqual = true;

		} else if (other instanceof SiteMapEntry2) {

			final SiteMapEntry2 that = (SiteMapEntry2) other;

			// Only loc is compared here; subclasses add their own fields on top.
			bEqual = Objects.equals(this.loc.get(), that.loc.get());
		}
		return bEqual;
	}

}
