/*
 * Matches records that are internal, have status class 2 (a 2xx response) and pass
 * ResponseChecks.isXmlContent; getName returns the fixed description text.
 */
package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;

public final class InternalHtml2xxFilter implements RecordMatcher {
  private static String description = "Internal HTML pages with 2xx response";

  @Override
  public final boolean matches(final PageRecord record){
    final PageRecord r = record;
    return (record.isInternal() && (DataChecks.statusClass(r) == 2) && ResponseChecks.isXmlContent(r));
  }

  @Override
  public final String getName(){
    return description;
  }
}
