package uk.co.mivotor.utils.sitemap;

/**
 * <p>
 * This class represents an entry of a site map index file. This represents entries with <sitemap> tags
 * </p>
 * 
 */
public class SiteMapIndexFileEntry extends AbstractSiteMapEntry {

	/**
	 * The loc starts empty; it is set later through setLoc.
	 */
	public SiteMapIndexFileEntry() {
		super();
	}

	/**
	 * The loc is the location of the child site map file.
	 */
	public SiteMapIndexFileEntry(final String loc) {
		super(loc);
	}
}
