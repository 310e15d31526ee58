package seo.spider.spider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.html.HtmlPageParser;
import uk.co.mivotor.seospider.html.HtmlReaderConfig;
import uk.co.mivotor.seospider.html.HtmlReaderResults;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Parses a single url and looks up the links found on it that share a given link's encoded
 * destination.
 */
class UrlCrawlResolver {

    private static final Logger logger = LogManager.getLogger(UrlCrawlResolver.class);

    private final HtmlReaderResults crawler;

    /**
     * Parses the given url in {@link CrawlerMode#RENDER} mode with image link and srcset extraction
     * enabled.
     *
     * @param encodedUrl String
     * @param userAgent  String
     * @param crawlContext CrawlContext2
     */
    UrlCrawlResolver(String encodedUrl, String userAgent, CrawlContext2 crawlContext) {
        // The parser runs in render mode with image link and srcset extraction switched on, so
        // image links from srcset attributes are among the outbound links searched later.
        HtmlReaderConfig newConfig = new HtmlReaderConfig(true, 500, CrawlerMode.RENDER);
        newConfig.setExtractImageLinks(true);
        newConfig.setExtractImgSrcSet(true);
        try {
            final SfUri uri = new SfUri(encodedUrl);
            crawler = new HtmlPageParser(encodedUrl, uri, userAgent, crawlContext, newConfig).parse();
        } catch (URISyntaxException e) {
            // Only a malformed url is reported here, as an unchecked exception carrying the url,
            // so callers need not handle URISyntaxException.
            throw new IllegalArgumentException("Must be able to convert encodedUrl '%s' to a URI"
                    .formatted(encodedUrl), e);
        }
    }

    /**
     * Finds the links of the parsed url whose {@link ImageLink#getEncodedDestination()} matches the
     * given link's {@link ImageLink#getEncodedDestination()}.
     *
     * @param imageLink ImageLink
     * @return the matching links, or the given link alone if none match
     */
    final List<ImageLink> findEquivalentUrls(ImageLink imageLink) {
        List<ImageLink> ret = new ArrayList<>();
        // Every outbound link with the same encoded destination is kept, so one destination may
        // yield several links, and duplicates of the given link are included.
        for (ImageLink link : crawler.getOutboundLinkEntries().getLinks()) {
            if (link.getEncodedDestination().equals(imageLink.getEncodedDestination())) {
                logger.debug(() -> "Adding in " + link + " to represent " + imageLink);
                ret.add(link);
            }
        }
        // The result is never empty: when the parsed page holds no match, the given link alone
        // stands for itself.
        if (ret.isEmpty()) {
            // we didn't find any, just add the link in
            ret.add(imageLink);
        }
        return ret;
    }
}
