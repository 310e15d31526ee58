/*
 * Holds a replacement robots.txt text for one website, together with a flag saying whether the
 * replacement is switched on. Jackson reads and writes only the text and the flag: the website
 * field is ignored and the two-argument constructor is closed to Jackson, so deserialisation goes
 * through the no-argument constructor and the field defaults. Equality, hashing and the copy
 * constructor all cover the same three fields.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Stores a custom robots.txt, which replaces the robots.txt normally fetched from the site.
 */
public class RobotsOverride implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String CUSTOM_ROBOTS_DESCRIPTION = "Full contents of the replacement robots.txt. Absent or empty leaves the site with " +
			"no rules at all, so nothing is disallowed.";

	@JsonIgnore
	private String mWebsite;

	@JsonPropertyDescription(CUSTOM_ROBOTS_DESCRIPTION)
	@JsonProperty("customRobots")
	private String mCustomRobots = "";

	/**
	 * Starts true, so both the no-argument and the two-argument constructors produce an enabled
	 * override.
	 */
	@JsonProperty("overrideEnabled")
	private boolean mOverrideEnabled = true;

	public RobotsOverride() {
	}

	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public RobotsOverride(String website, String customRobots) {
		mWebsite = website;
		// A null text is stored as an empty string, here and in setCustomRobots.
		mCustomRobots = nullToEmpty(customRobots);
	}

	public RobotsOverride(RobotsOverride other) {
		mWebsite = other.mWebsite;
		mCustomRobots = other.mCustomRobots;
		mOverrideEnabled = other.mOverrideEnabled;
	}

	public final String getWebsite() {
		return mWebsite;
	}

	/**
	 * Package-private, so only code in seo.spider.config can reassign the website.
	 */
	final void setWebsite(String website) {
		mWebsite = website;
	}

	public final void setCustomRobots(String customRobots) {
		mCustomRobots = nullToEmpty(customRobots);
	}

	public String getCustomRobots() {
		return mCustomRobots;
	}

	public final boolean isOverrideEnabled() {
		return mOverrideEnabled;
	}

	public final void setOverrideEnabled(boolean overrideEnabled) {
		mOverrideEnabled = overrideEnabled;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// RobotsOverride.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RobotsOverride that = (RobotsOverride) o;
		return new EqualsBuilder()
				.append(mWebsite, that.mWebsite)
				.append(mCustomRobots, that.mCustomRobots)
				.append(mOverrideEnabled, that.mOverrideEnabled)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mWebsite)
				.append(mCustomRobots)
				.append(mOverrideEnabled)
				.toHashCode();
	}

	@Override
	public String toString() {
		return "RobotsOverride[" +
				"mWebsite=" + mWebsite +
				", mOverrideEnabled=" + mOverrideEnabled +
				", mCustomRobots=" + mCustomRobots;
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
