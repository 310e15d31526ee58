package uk.co.mivotor.utils.sitemap;

/**
 * <p>
 * {@link SiteMapEntry} is the interface that defines the <loc> field that is part of every site map entry.
 * </p>
 *
 */
public interface SiteMapEntry {
	/**
	 * Every site map entry has a loc value.
	 */
	public void setLoc(final String loc);

	public String getLoc();
}
