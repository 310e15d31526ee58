package uk.co.mivotor.seospider.data;

/**
 * Builds links found in XML sitemaps, with the origin set to SITEMAP_XML.
 */
public final class SitemapXmlLinkBuilder extends AbstractLinkBuilder {

    public SitemapXmlLinkBuilder() {
        origin = LinkOrigin.SITEMAP_XML;
    }

    @Override
    public final SitemapXmlLink build() {
        return new SitemapXmlLink(this);
    }
}
