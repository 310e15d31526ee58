/*
 * Turns user text into the URL used as a robots override key: the text is fixed with the crawl's
 * URL rules and length limit, then its path is set to empty. Null input, or text that fails to
 * parse after fixing, gives an empty Optional, with the parse error logged as a warning.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

final class UrlResolver {
    private static final Logger logger = LogManager.getLogger(UrlResolver.class);

    private UrlResolver() {
    }

    static Optional<URL> resolve(String url, SpiderCrawlConfig crawlConfig, int maxUrlLength) {
        URL resolvedUrl = null;
        if (url != null) {
            String fixedUrl;
            try {
                fixedUrl = CrawlUrlFixer.fixUrl(url, crawlConfig, maxUrlLength);
                resolvedUrl = UrlUtils.withPath(new SfUri(fixedUrl), "").toUrl();
            } catch (URISyntaxException | MalformedURLException e) {
                logger.warn(e);
            }
        }

        return Optional.ofNullable(resolvedUrl);
    }
}
