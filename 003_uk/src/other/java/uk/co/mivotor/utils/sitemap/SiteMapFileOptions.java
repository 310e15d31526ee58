/*
 * Immutable set of five flags choosing which optional elements are written. The no-arg constructor
 * turns every flag on. Equality and hash code both use all five flags, so two options objects
 * match only when every flag agrees.
 */
package uk.co.mivotor.utils.sitemap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Selects which optional elements are written to a sitemap file.
 *
 */
public final class SiteMapFileOptions {

	private final boolean includeImages;

	private final boolean includeHreflang;

	private final boolean includeLastMod;

	private final boolean includeChangeFrequency;

	private final boolean includePriority;

	public SiteMapFileOptions() {
		// Defaults to writing everything: images, hreflang, lastmod, change frequency and
		// priority.
		this(true, true, true, true, true);
	}

	/**
	 * All five parameters are booleans, so swapping two arguments still compiles; the order must
	 * stay images, hreflang, lastmod, change frequency, priority.
	 */
	public SiteMapFileOptions(boolean includeImages, boolean includeHreflang, boolean includeLastMod,
			boolean includeChangeFrequency, boolean includePriority) {
		this.includeImages = includeImages;
		this.includeHreflang = includeHreflang;
		this.includeLastMod = includeLastMod;
		this.includeChangeFrequency = includeChangeFrequency;
		this.includePriority = includePriority;
	}

	public final boolean getIncludeImages() {
		return this.includeImages;
	}

	public final boolean getIncludeHreflang() {
		return this.includeHreflang;
	}

	public final boolean getIncludeLastMod() {
		return this.includeLastMod;
	}

	public final boolean getIncludeChangeFrequency() {
		return this.includeChangeFrequency;
	}

	public final boolean getIncludePriority() {
		return this.includePriority;
	}

	@Override
	public final int hashCode() {
		// Seeds 17 and 37 fold the flags in the same order as equals, keeping hash code consistent
		// with equality.
		return new HashCodeBuilder(17, 37).append(this.includeImages).append(this.includeHreflang)
				.append(this.includeLastMod).append(this.includeChangeFrequency).append(this.includePriority)
				.toHashCode();
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true; // reference check
		}
		// Exact class comparison; the class is final, so this matches only another
		// SiteMapFileOptions.
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}

		final SiteMapFileOptions that = (SiteMapFileOptions) other;

		return new EqualsBuilder().append(this.includeImages, that.includeImages)
				.append(this.includeHreflang, that.includeHreflang).append(this.includeLastMod, that.includeLastMod)
				.append(this.includeChangeFrequency, that.includeChangeFrequency)
				.append(this.includePriority, that.includePriority).isEquals();
	}

	@Override
	public final String toString() {
		// Prints under a label and field names that differ from this class and its fields.
		return new StyledToStringBuilder("SitemapFileWriterConfig", this)
				.appendBoolean("mIncludeImages", this.includeImages)
				.appendBoolean("mIncludeHreflang", this.includeHreflang)
				.appendBoolean("mIncludeLastMod", this.includeLastMod)
				.appendBoolean("mIncludeChangeFrequency", this.includeChangeFrequency)
				.appendBoolean("mIncludePriority", this.includePriority).toString();
	}

}
