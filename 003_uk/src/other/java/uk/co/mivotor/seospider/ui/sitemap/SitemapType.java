/*
 * Selects which sitemap the dialog configures: pages or images.
 */
package uk.co.mivotor.seospider.ui.sitemap;

public enum SitemapType {
    PAGES, IMAGES;
}
