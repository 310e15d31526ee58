/*
 * Turns a domain name into a URL using the crawl config's link resolution, returning empty instead
 * of throwing when that fails.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

final class RobotsUrlResolver {

    private static final Logger LOG = LogManager.getLogger(RobotsUrlResolver.class);

    private RobotsUrlResolver() {
    }

    /**
     * A null domainName gives empty; otherwise the name goes through LinkResolver, with
     * pageResponseCode as its third argument, and is then rebuilt as a URL.
     */
    static Optional<URL> resolveUrl(String domainName, SpiderCrawlConfig crawlConfig, int pageResponseCode) {
        URL url = null;
        if (domainName != null) {
            try {
                String resolvedUrlString = LinkResolver.resolveUrl(domainName, crawlConfig, pageResponseCode);
                url = UrlUtils.builderFrom(new SfUri(resolvedUrlString), "").toUrl();
            } catch (URISyntaxException | MalformedURLException e) {
                // Bad syntax or an unbuildable URL is logged as a warning and yields empty.
                LOG.warn(e);
            }
        }
        return Optional.ofNullable(url);
    }
}
