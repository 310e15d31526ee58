package seo.spider.spider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import uk.co.mivotor.seospider.htmlreader.PageParser;
import uk.co.mivotor.seospider.html.HtmlReaderConfig;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Renders one page with image links and srcset extraction turned on, then matches its images
 * against existing entries.
 */
class SingleUrlCrawler {
   private static final Logger logger = LogManager.getLogger(SingleUrlCrawler.class);
   private final HtmlReaderResults crawler;

   SingleUrlCrawler(String encodedUrl, String pageUrl, Spider spider) {
      // The page is parsed immediately in the constructor, so building this object does the whole
      // fetch and render.
      HtmlReaderConfig config = new HtmlReaderConfig(true, 500, CrawlerMode.RENDER);
      config.setExtractImageLinks(true);
      config.setExtractImgSrcSet(true);

      try {
         this.crawler = (new PageParser(encodedUrl, new SfUri(encodedUrl), pageUrl, spider, config)).extract();
      } catch (Exception e) {
         // A URL that cannot be turned into a URI becomes an unchecked IllegalArgumentException,
         // with the URL in the message.
         throw new IllegalArgumentException("Must be able to convert encodedUrl '%s' to a URI".formatted(encodedUrl), e);
      }
   }

   final List<ImageLink> findMatchingEntries(ImageLink entry) {
      List<ImageLink> res = new ArrayList<>();

      // Images match when their encoded destination is equal. Several images on the page can match a
      // single entry.
      for (ImageLink imagelink : crawler.getOutboundLinkEntries().getImages()) {
         if (imagelink.getEncodedDestination().equals(entry.getEncodedDestination())) {
            logger.debug(() -> "Adding in " + imagelink + " to represent " + entry);
            res.add(imagelink);
         }
      }

      // With no match, the list holds the original entry, so it is never empty.
      if (res.isEmpty()) {
         res.add(entry);
      }

      return res;
   }
}
