package uk.co.mivotor.seospider.data;

/**
 * Builds hreflang links found in XML sitemaps: absolute paths, origin SITEMAP_XML.
 */
public final class HreflangSitemapLinkBuilder extends LinkBuilder<HreflangSitemapLinkBuilder> {

	/**
	 * The path type and origin are preset here, before any builder setter runs.
	 */
	public HreflangSitemapLinkBuilder() {
		pathType = LinkPathType.ABSOLUTE;
		origin = LinkOrigin.SITEMAP_XML;
	}

	@Override
	public final HreflangSitemapLink build() {
		return new HreflangSitemapLink(this);
	}

	@Override
	protected final HreflangSitemapLinkBuilder self() {
		return this;
	}
}
