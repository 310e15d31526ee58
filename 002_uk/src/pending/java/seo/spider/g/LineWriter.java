package seo.spider.g;

import uk.co.mivotor.seospider.api.pagespeed.json.id142006137;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Writes one line for a crawled url, from its page speed detail, to the given output.
 */
public interface LineWriter {

  void writeLine(
      id142006137 pageSpeedDetail,
      uk.co.mivotor.utils.t.id247932021 csv,
      id995128248 spiderUrl);
}
