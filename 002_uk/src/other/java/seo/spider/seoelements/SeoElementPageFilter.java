/*
 * A filter rule that matches pages passing ResponseChecks.isXmlContent and reports as its key the
 * value returned by the source's id234677204.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class SeoElementPageFilter implements FilterRule
{

  private id1434253325 source;

  public SeoElementPageFilter(id1434253325 source)
  {
    this.source = source;
  }

  @Override
  public boolean matches(AbstractLink page)
  {
    // Every page is cast to PageRecord, so any other AbstractLink would throw ClassCastException.
    return ResponseChecks.isXmlContent((PageRecord) page);
  }

  @Override
  public SeoElementFilterKey getKey()
  {
    return source.id234677204();
  }
}
