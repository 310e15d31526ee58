/*
 * Holds one sitemap url entry: the loc inherited from SiteMapEntry2, three optional string fields,
 * and ordered lists of hreflang links and images. Setters and the add methods mutate the entry in
 * place. Equality requires every field and both lists to match, while hashCode always throws, so
 * entries must not be used in hash-based collections.
 */
package uk.co.mivotor.utils.sitemap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

/**
 * Container object to store the values of a <url></url> entry in a sitemap,
 * including the images and hreflang links it references.
 */
public final class SiteMapEntry extends SiteMapEntry2 {

	/**
	 * Defaults to the empty string so the no-arg constructor yields non-null values; setters can
	 * still store null.
	 */
	private StringProperty lastMod = new SimpleStringProperty("");

	private StringProperty changeFreq = new SimpleStringProperty("");

	private StringProperty priority = new SimpleStringProperty("");

	private final List<ImageSitemapEntry> hreflangs = new ArrayList<>();

	private final List<ImageUrl> images = new ArrayList<>();

	/**
	 * Leaves loc as the empty string through the base no-arg constructor.
	 */
	public SiteMapEntry() {
		// empty entry
	}

	public SiteMapEntry(final String loc, final String lastMod, final String changeFreq, final String priority) {
		// The base class stores loc, which becomes the value getId returns.
		super(loc);
		this.lastMod.set(lastMod);
		this.changeFreq.set(changeFreq);
		this.priority.set(priority);
	}

	// Mutators

	/** @param lastMod The new lastMod string value */
	public final void setLastMod(final String lastMod) {
		this.lastMod.set(lastMod);
	}

	/** @param changeFrequency The new change frequency value */
	public final void setChangeFreq(final String changeFrequency) {
		this.changeFreq.set(changeFrequency);
	}

	/** @param priority The new priority value */
	public final void setPriority(final String priority) {
		this.priority.set(priority);
	}

	// Getters

	/** @return mLastMod */
	public final String getLastMod() {
		return this.lastMod.get();
	}

	/** @return mChangeFreq */
	public final String getChangeFreq() {
		return this.changeFreq.get();
	}

	/** @return mPriority */
	public final String getPriority() {
		return this.priority.get();
	}

	public final void addImage(final ImageUrl image) {
		this.images.add(image);
	}

	public final List<ImageUrl> getImages() {
		// Returns the internal list itself, so callers that add or remove items change this entry
		// and its equality.
		return this.images;
	}

	public final void addHreflang(final ImageSitemapEntry hreflang) {
		this.hreflangs.add(hreflang);
	}

	public final List<ImageSitemapEntry> getHreflangs() {
		// Also the live internal list, shared with the caller.
		return this.hreflangs;
	}

	@Override
	public final int hashCode() {
		// Always throws, so this type cannot serve as a hash key despite its overridden equals.
		throw new NotImplementedException("hashCode should not be called for SiteMapUrl");
	}

	@Override
	public final boolean equals(final Object other) {
		boolean bEqual = false;
		if (this == other) {
			// Check common point - same reference
			bEqual = true;

		} else if (other instanceof SiteMapEntry) {
			final SiteMapEntry that = (SiteMapEntry) other;

			// super.equals checks loc first; the lists compare element by element in order using
			// each element's equals, so images [a, b] against [b, a] give false.
			bEqual = super.equals(that) && Objects.equals(this.lastMod.get(), that.lastMod.get())

					&& Objects.equals(this.changeFreq.get(), that.changeFreq.get())

					&& Objects.equals(this.priority.get(), that.priority.get())

					&& Objects.equals(this.images, that.images)

					&& Objects.equals(this.hreflangs, that.hreflangs);
		}
		return bEqual;
	}

	@Override
	public final String toString() {
		return "SiteMapUrl [" + super.toString() + ", mLastMod=" + this.lastMod.get() + ", mChangeFreq="
				+ this.changeFreq.get() + ", mPriority=" + this.priority.get() + ", mImages=" + this.images
				+ ", mHreflangs=" + this.hreflangs + "]";
	}

}
