package uk.co.mivotor.seospider.ui.n;

/**
 * The type of the sitemap.
 * 
 */
public enum SiteMapType {
    /** Sitemap export. */
    PAGES,

    /** Images sitemap export. */
    IMAGES;
}
