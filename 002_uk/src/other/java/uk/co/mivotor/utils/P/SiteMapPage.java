package uk.co.mivotor.utils.P;

/**
 * Represents a page in the sitemap.
 */
public final class SiteMapPage extends SiteMapEntry {}
