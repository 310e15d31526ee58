/*
 * Processor bound to the MISSING_SIZE_ATTRIBUTES table that decides, for each page and link,
 * whether to record the link.
 */
package seo.spider.seoelements;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Processor for the MISSING_SIZE_ATTRIBUTES storage table.
 */
public final class MissingSizeAttributesProcessor extends id406866189
{
  public MissingSizeAttributesProcessor(final seo.spider.results.id1575318163 results,
                                        final uk.co.mivotor.seospider.J.id234677204 filter)
  {
    super(uk.co.mivotor.seospider.storage.db.id1310657467.MISSING_SIZE_ATTRIBUTES, results, filter);
  }


  @Override
  protected final boolean id185793919(final uk.co.mivotor.seospider.data.id995128248 url,
                                      final uk.co.mivotor.seospider.data.id1777820263 link)
  {
    // The link's id1088717679 value is checked only after the URL passes the check against version
    // 19.0 Beta 1. A new SoftwareVersion is built on every call.
    return url.id1986286646(new SoftwareVersion("19.0 Beta 1")) && link.id1088717679().isEmpty();
  }
}
