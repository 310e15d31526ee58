package seo.spider.config;

import java.io.Serializable;

/**
 * Description of robots.txt override configuration.
 */

public class RobotsOverride implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mWebsite; // the website
	private boolean mOverrideEnabled; // is this override enabled
	private String mCustomRobots; // the custom robots.txt file

	/**
	 * Deep copy constructor
	 * @param configToCopy the configuration to copy.
	 */
	public RobotsOverride(final RobotsOverride configToCopy) {
		// Strings are immutable, so copying the references gives an independent copy.
		this.mWebsite = configToCopy.mWebsite;
		this.mCustomRobots = configToCopy.mCustomRobots;
		this.mOverrideEnabled = configToCopy.mOverrideEnabled;
	}

	/**
	 * Create a new override config for a website
	 * @param website the website to create an override for
	 * @param customRobots custom robots.txt file for this website
	 */
	public RobotsOverride(final String website, final String customRobots) {
		this.mWebsite = website;
		this.mCustomRobots = customRobots;
		// A newly created override is always enabled.
		this.mOverrideEnabled = true;
	}

	/**
	 * @return the website to override
	 */
	public final String getWebsite() {
		return mWebsite;
	}

	/**
	 * @param customRobotsTxt the custom robots file text
	 */
	public final void setCustomRobots(final String customRobotsTxt){
		this.mCustomRobots = customRobotsTxt;
	}

	/**
	 * @return the custom robots.txt content
	 */
	public String getCustomRobots () {
		return mCustomRobots;
	}

	/**
	 * @return true if an override is enabled for this website
	 */
	public final boolean isOverrideEnabled() {
		return mOverrideEnabled;
	}

	/**
	 * @param enabled true to enable an override, false otherwise
	 */
	public final void setOverrideEnabled (boolean enabled) {
		mOverrideEnabled = enabled;
	}

	@Override
	public String toString() {
		// The result has no closing bracket.
		return "RobotsOverride[mWebsite=" + mWebsite + ", mOverrideEnabled=" + mOverrideEnabled + ", mCustomRobots=" + mCustomRobots;
	}

}
