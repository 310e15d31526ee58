/*
 * Callback that writes one CSV line from a PageSpeed response for a given link record.
 */
package seo.spider.g;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface LineWriter {

  void writeLine(
      PageSpeedResponse pageSpeedDetail,
      uk.co.mivotor.utils.export.ReportWriter csv,
      AbstractLink spiderUrl);
}
