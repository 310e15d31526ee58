/*
 * Immutable pair of a page address and a location string, forming one row of the
 * affected-locations table; both values are set once in the constructor.
 */
package seo.spider.ui.a;

final class AccessibilityLocation {

    private final String address;

    private final String location;

    public AccessibilityLocation(final String url, final String selector) {
        address = url;
        location = selector;
    }

    /**
     * @return the url
     */
    public final String getAddress() {
        return address;
    }

    /**
     * @return the location
     */
    public final String getLocation() {
        return location;
    }
}
