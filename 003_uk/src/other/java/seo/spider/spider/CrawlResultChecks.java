/*
 * Static checks that classify a crawled URL record by status and MIME type, plus one mutator that
 * stamps a record built from a bad input line. Several checks pair a 2xx test with a
 * ContentTypeChecks predicate, so their results follow whatever those predicates accept.
 */
package seo.spider.spider;

import java.net.MalformedURLException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.input.InputLine;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.urls.UrlUtils;

public final class CrawlResultChecks {
  private static final Logger log = LogManager.getLogger(CrawlResultChecks.class);

  private CrawlResultChecks() {}

  /**
   * Marks the record as blocked by robots.txt with the matching response message. It also stamps
   * the current time as last-modified, sets the HTTP version to NONE and stores "Line:<number>
   * <content>" from the input line as the page size message.
   */
  public static void markInvalidLine(final InputLine line, final MemorySpiderURL spiderURL) {
    spiderURL.setBlockedByRobotsTxt(true);
    spiderURL.setResponseMessage(ResponseMessages.BLOCKED_BY_ROBOTS);
    spiderURL.setLastModifiedDate(new Date().getTime());
    spiderURL.setHttpVersion(HttpVersion.NONE);
    spiderURL.setPageSizeMessage("Line:" + line.getNumber() + " " + line.getContent());
  }

  /**
   * Integer division keeps the hundreds digit. A level of 204 gives 2 and passes; 301 gives 3 and
   * fails.
   */
  public static boolean isHtmlSuccess(final MemorySpiderURL spiderURL) {
    return (spiderURL.getLevel() / 100 == 2 && ContentTypeChecks.isTextContent(spiderURL));
  }

  /**
   * A 2xx record with an empty MIME type also qualifies, as well as one that isTextContent
   * accepts.
   */
  public static boolean isPageWithoutLinks(final MemorySpiderURL spiderURL) {
    return StatusCodes.isStatus2xx(spiderURL) && (ContentTypeChecks.isTextContent(spiderURL) || spiderURL.getMimeType().isEmpty());
  }

  /**
   * True if the record has any image alts. It is also true for a 2xx record matched by
   * isJsonContent or isArchive, or a 2xx record whose URL file name ends in .xml or .xml.gz. The
   * last three tests cast the argument, so it must be a LinkRecord.
   */
  public static boolean isCrawlable(final AbstractCacheableData spiderURL) {
    return !spiderURL.getImageAlts().isEmpty() ||
        StatusCodes.isStatus2xx((LinkRecord) spiderURL) && ContentTypeChecks.isJsonContent((LinkRecord) spiderURL) ||
        StatusCodes.isStatus2xx((LinkRecord) spiderURL) && ContentTypeChecks.isArchive((LinkRecord) spiderURL) ||
        isXmlFile((LinkRecord) spiderURL);
  }

  public static boolean isSuccessfulResource(final MemorySpiderURL spiderURL) {
    return (spiderURL.getLevel() / 100 == 2 && ContentTypeChecks.isStylesheet(spiderURL));
  }

  /**
   * A malformed URL is logged and counts as having no XML extension, so this returns false instead
   * of throwing.
   */
  private static boolean isXmlFile(final LinkRecord linkRecord) {
    boolean xmlFileExtension = false;
    try {
      final String fileName = UrlUtils.getUrlFileName(linkRecord.getAltText());
      xmlFileExtension = fileName.endsWith(".xml") || fileName.endsWith(".xml.gz");
    } catch (final MalformedURLException e) {
      log.warn("Failed to check file extension on {}", linkRecord.getAltText(), e);
    }
    return StatusCodes.isStatus2xx(linkRecord) && xmlFileExtension;
  }
}
