/*
 * Defines the two crawl diff parity values, changed and not changed, each carrying a translated
 * label and description that are stored at construction. The id1986286646 method returns the
 * translated label, while id142006137 returns the constant name.
 */
package seo.spider.seoelements;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Crawl diff parity types
 */
public enum CrawlDiffParity implements SizeUnit
{
  /**
   * Each translate call runs once, during enum class initialisation, so the stored strings keep
   * whatever translation was current then.
   */
  CHANGED(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_type.changed"),
      uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_type.description.changed")),
  NOT_CHANGED(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_type.not_changed"),
      uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_type.description.not_changed"));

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
