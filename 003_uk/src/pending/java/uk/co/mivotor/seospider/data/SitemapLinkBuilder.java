package uk.co.mivotor.seospider.data;

/**
 * Sitemap links are always absolute and come from a SITEMAP_XML origin.
 */
public final class SitemapLinkBuilder extends LinkOriginBuilder{

	public SitemapLinkBuilder() {
		pathType = LinkPathType.ABSOLUTE;
		origin = LinkOrigin.SITEMAP_XML;
	}

	public HreflangSitemapLink buildSitemapLink() {
		return new HreflangSitemapLink(this);
	}

	@Override
	public AbstractGenericLink self() {
		return buildSitemapLink();
	}

}
