package uk.co.mivotor.utils.sitemap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * <p>
 * This class defines the configuration for the {@link SiteMapFileWriter}. This class is immutable.
 * </p>
 * 
 */
public class SiteMapFileWriterConfig {

	private final boolean includeImages;
	private final boolean includeHreflang;
	private final boolean includeLastMod;
	private final boolean includeChangeFrequency;
	private final boolean includePriority;

	/**
	 * <p>
	 * Default constructor that sets up the default values for all the fields.
	 * </p>
	 */
	public SiteMapFileWriterConfig() {
		// By default every optional section is written.
		this(true, true, true, true, true);
	}

	/**
	 * <p>
	 * Constructor that allows for fully overriding the default values.
	 * </p>
	 * 
	 * @param includeImages         - Include the image tags for the site map
	 * @param includeHreflang       - Include hreflang tags for the site map
	 * @param includeLastMod        - Include UrlEntry last modified tags for the site map
	 * @param includeChangeFrequency- Include UrlEntry change frequency tags for the site map
	 * @param includePriority       - Include UrlEntry priority tags for the site map
	 */
	public SiteMapFileWriterConfig(final boolean includeImages, final boolean includeHreflang,
			final boolean includeLastMod, final boolean includeChangeFrequency, final boolean includePriority) {
		this.includeImages = includeImages;
		this.includeHreflang = includeHreflang;
		this.includeLastMod = includeLastMod;
		this.includeChangeFrequency = includeChangeFrequency;
		this.includePriority = includePriority;
	}

	public boolean includeImages() {
		return includeImages;
	}

	public boolean includeHreflang() {
		return includeHreflang;
	}

	public boolean includeLastMod() {
		return includeLastMod;
	}

	public boolean includeChangeFrequency() {
		return includeChangeFrequency;
	}

	public boolean includePriority() {
		return includePriority;
	}

	@Override
	public int hashCode() {
		// Built from the same five flags that equals compares, so equal configs always give equal
		// hash codes.
		return new HashCodeBuilder(17, 37).append(includeImages).append(includeHreflang).append(includeLastMod)
				.append(includeChangeFrequency).append(includePriority).toHashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		boolean ret = false;
		if (this == obj) {
			ret = true;
		} else if (obj != null && getClass() == obj.getClass()) {
			final SiteMapFileWriterConfig otherObj = (SiteMapFileWriterConfig) obj;
			ret = new EqualsBuilder().append(includeImages, otherObj.includeImages)
					.append(includeHreflang, otherObj.includeHreflang).append(includeLastMod, otherObj.includeLastMod)
					.append(includeChangeFrequency, otherObj.includeChangeFrequency)
					.append(includePriority, otherObj.includePriority).isEquals();
		}
		return ret;
	}

	@Override
	public String toString() {
		// The labels keep the "m" prefix, so the printed names differ from the field names.
		return new PrefixedToStringBuilder("SitemapFileWriterConfig", this).append("mIncludeImages", includeImages)
				.append("mIncludeHreflang", includeHreflang).append("mIncludeLastMod", includeLastMod)
				.append("mIncludeChangeFrequency", includeChangeFrequency).append("mIncludePriority", includePriority)
				.toString();
	}
}
