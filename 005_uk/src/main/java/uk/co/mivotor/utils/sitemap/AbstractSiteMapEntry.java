package uk.co.mivotor.utils.sitemap;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * <p>
 * The basis of all site map entries. It specifies the <loc> tag that is required for all entries
 * </p>
 *
 */
public abstract class AbstractSiteMapEntry implements SiteMapEntry {
	private StringProperty locProperty = new SimpleStringProperty("");

	/**
	 * <p>
	 * Default constructor.
	 * </p>
	 */
	protected AbstractSiteMapEntry() {
		this("");
	}

	/**
	 * <p>
	 * Constructor that assigns the <loc> value of the {@link SiteMapEntry}.
	 * </p>
	 *
	 * @param loc mLoc value.
	 */
	protected AbstractSiteMapEntry(final String loc) {
		locProperty.set(loc);
	}

	@Override
	public final void setLoc(String loc) {
		locProperty.set(loc);
	}

	@Override
	public final String getLoc() {
		return locProperty.get();
	}

	@Override
	public String toString() {
		// Prints the property object itself, not only its string value.
		return "SiteMapEntry [mLoc=" + locProperty + "]";
	}

	@Override
	public int hashCode() {
		// Always throws, so entries cannot be used as keys in hash-based collections even though
		// equals is defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equal = false;
		if (this == obj) {
			equal = true;
		} else if (obj instanceof AbstractSiteMapEntry) {
			// Two entries are equal when their loc strings match, including when both are null;
			// subclass fields are not compared.
			equal = Objects.equals(locProperty.get(), ((AbstractSiteMapEntry) obj).locProperty.get());
		}
		return equal;
	}
}
