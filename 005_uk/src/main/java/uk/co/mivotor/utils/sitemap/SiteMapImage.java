package uk.co.mivotor.utils.sitemap;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

/**
 * <p>
 * This class represents a image entity within a site map xml file. This is the element represented by <image> tags.
 * </p>
 * 
 */
public class SiteMapImage {

	private StringProperty locProperty;

	/**
	 * <p>
	 * Constructor for the {@link SiteMapImage} that takes the loc parameter that is mandatory for the <image> tag in the
	 * site map file
	 * </p>
	 * 
	 * @param loc
	 */
	public SiteMapImage(final String loc) {
		locProperty = new SimpleStringProperty(loc);
	}

	/**
	 * <p>
	 * The <loc> tag provides the absolute path to the image file.
	 * </p>
	 * 
	 * @param loc
	 */
	public void setLoc(final String loc) {
		locProperty.set(loc);
	}

	/**
	 * <p>
	 * Returns the current value of the <loc> tag.
	 * </p>
	 * 
	 * @return loc value
	 */
	public String getLoc() {
		return locProperty.get();
	}

	public StringProperty getLocProperty() {
		return locProperty;
	}

	@Override
	public int hashCode() {
		// Always throws, so images must not be put in hash sets or used as map keys; equals
		// compares loc only.
		throw new NotImplementedException("hashCode should not be called for SiteMapImage");
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equals = false;
		if (this == obj) {
			equals = true;
		} else if (obj instanceof SiteMapImage other) {
			// Equal when the loc values match, including when both are null.
			equals = Objects.equals(locProperty.get(), other.locProperty.get());
		}

		return equals;
	}

	@Override
	public String toString() {
		// The label starts with a stray comma, e.g. "SiteMapImage[, mLoc=x]".
		return "SiteMapImage[" + ", mLoc=" + locProperty.get() + "]";
	}

}
