package seo.spider.seoelements;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Crawl diff parity types
 */
public enum CrawlDiffParity implements id558649308
{
  CHANGED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_type.changed"),
      uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_type.description.changed")),
  NOT_CHANGED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_type.not_changed"),
      uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.parity_type.description.not_changed"));

  private final String label;
  private final String description;

  CrawlDiffParity(String label, String description)
  {
    this.label = label;
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  @Override
  public String id1986286646()
  {
    return this.label;
  }

  @Override
  public String id142006137()
  {
    // The constant name is the stable identifier, separate from the translated label.
    return this.name();
  }
}
