package uk.co.mivotor.seospider.data;

/**
 * Builds sitemap XML links, with the origin preset to SITEMAP_XML.
 */
public final class SitemapXmlLinkBuilder extends LinkBuilder<SitemapXmlLinkBuilder> {

  public SitemapXmlLinkBuilder() {
    origin = LinkOrigin.SITEMAP_XML;
  }

  public SitemapXmlLink buildLink() {
    return new SitemapXmlLink(this);
  }

  @Override
  protected SitemapXmlLinkBuilder setCrawlable() {
    return this;
  }

  @Override
  public AbstractGenericLink self() {
    return buildLink();
  }
}
