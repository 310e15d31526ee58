package seo.spider.ui.accessibility;

/**
 * Represents a single location within a page where an accessibility issue was found.
 *
 * <p>Each location identifies a specific element on a page, consisting of the page URL
 * and a target identifying the element.</p>
 */
final class AccessibilityLocation {

	/** The URL of the page where the issue was found. */
	private final String address;

	/** The target identifying the element on the page. */
	private final String location;

	/**
	 * Address is the page URL and location is one target string from an axe node.
	 */
	public AccessibilityLocation(String address, String location) {
		this.address = address;
		this.location = location;
	}

	public final String getAddress() {
		return address;
	}

	public final String getLocation() {
		return location;
	}
}
