package seo.spider.seoelements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * A class for checking whether a record is likely to be a html page or a resource
 */
public final class ResourceUrlChecker {
  private static final Logger LOG = LogManager.getLogger(ResourceUrlChecker.class);
  /**
   * Lower-case extensions only; the match is exact list membership.
   */
  private static final List<String> resourceExtensions = new ArrayList<>(Arrays.asList("css", "js", "jpg", "jpeg", "tif", "tiff", "gif", "bmp", "png"));

  private ResourceUrlChecker() {
  }

  /**
   * A method for if a given record may be a Html page. Where the content cannot be checked, it falls back to the url extension,
   * so this may not be exhaustive.
   *
   * @return a boolean value for whether a record is likely a Html page or not
   */
  public static boolean isHtmlCandidate(final AbstractLink record) {
    var candidate = false;
    if (record.isInternal()) { //Must be internal
      //Where response data is available: API crawl or a matching content type
      //Otherwise: filter by extension
      candidate = !((PageRecord) record).isRobotsBlocked() && DataChecks.isStatus2xx((PageRecord) record) ? (AbstractSeoElement.isApiCrawl(record) || ResponseChecks.isXmlContent((PageRecord) record) || ResponseChecks.isXmlContent2(
          (PageRecord) record))
          : isNotResourceExtension(record);
    }
    return candidate;
  }

  private static boolean isNotResourceExtension(final AbstractLink data) {
    var result = true;
    try {
      final var ext = UrlUtils.getUrlExtension(data.getUrl());
      result = !resourceExtensions.contains(ext);
    } catch (final IOException e) {
      LOG.debug("Failed to get extension for {}, defaulting to true", data.getUrl());
    }
    return result;
  }
}
