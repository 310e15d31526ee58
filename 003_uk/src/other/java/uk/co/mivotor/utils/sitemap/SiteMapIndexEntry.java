/*
 * Index entry with no members beyond those inherited from AbstractSiteMapEntry.
 */
package uk.co.mivotor.utils.sitemap;

public final class SiteMapIndexEntry extends AbstractSiteMapEntry {

}
